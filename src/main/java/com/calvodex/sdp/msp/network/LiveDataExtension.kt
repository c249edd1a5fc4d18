/*
 * Extension functions that publish a state-tagged Resource into a MutableLiveData. The set*
 * variants assign value directly and must run on the main thread. The post* variants use postValue
 * and can be called from any thread. Loading and error updates carry forward the current data, so
 * observers keep the last result while the state changes.
 */
package com.calvodex.sdp.msp.network

import androidx.lifecycle.MutableLiveData
import com.calvodex.sdp.msp.network.ResourceState.ERROR
import com.calvodex.sdp.msp.network.ResourceState.ERROR_LOAD_MORE
import com.calvodex.sdp.msp.network.ResourceState.LOADING
import com.calvodex.sdp.msp.network.ResourceState.SUCCESS
import com.calvodex.sdp.msp.util.ResponseFailureException

fun <T> MutableLiveData<Resource<T>>.setData(data: T? = null, apiName: String? = null) {
    value = Resource(SUCCESS, data, apiName = apiName)
}
fun <T> MutableLiveData<Resource<T>>.postSuccess(data: T? = null, apiName: String? = null) {
    postValue(Resource(SUCCESS, data, apiName = apiName))
}

fun <T> MutableLiveData<Resource<T>>.setLoading(apiName: String? = null) {
    // This reads value on the calling thread. A value still pending from an earlier postValue is
    // not visible yet, so the carried data can be older.
    value = Resource(LOADING, value?.data, apiName = apiName)
}
fun <T> MutableLiveData<Resource<T>>.postLoading(apiName: String? = null) {
    postValue(Resource(LOADING, value?.data, apiName = apiName))
}

fun <T> MutableLiveData<Resource<T>>.setError(exception: ResponseFailureException? = null, apiName: String? = null, isLoadMoreError: Boolean = false) {
    value = Resource(if(isLoadMoreError) ERROR_LOAD_MORE else ERROR, value?.data, exception, apiName)
}
fun <T> MutableLiveData<Resource<T>>.postError(exception: ResponseFailureException? = null, apiName: String? = null, isLoadMoreError: Boolean = false) {
    postValue(Resource(if(isLoadMoreError) ERROR_LOAD_MORE else ERROR, value?.data, exception, apiName))
}
