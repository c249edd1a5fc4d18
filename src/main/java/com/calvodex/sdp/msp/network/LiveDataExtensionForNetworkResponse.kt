/*
 * These are the same set/post helpers for a LiveData holding NetWorkResponseResource. Its untyped
 * data lets one LiveData carry results of different calls, told apart by apiName. Loading and
 * error updates keep the previous data. The isLoadMore flag picks LOADING_MORE or ERROR_LOAD_MORE,
 * so a paginated screen can tell a page fetch from a first load.
 */
package com.calvodex.sdp.msp.network

import androidx.lifecycle.MutableLiveData
import com.calvodex.sdp.msp.network.ResourceState.CLEAR_VALUE
import com.calvodex.sdp.msp.network.ResourceState.ERROR
import com.calvodex.sdp.msp.network.ResourceState.ERROR_LOAD_MORE
import com.calvodex.sdp.msp.network.ResourceState.LOADING
import com.calvodex.sdp.msp.network.ResourceState.LOADING_MORE
import com.calvodex.sdp.msp.network.ResourceState.SUCCESS
import com.calvodex.sdp.msp.util.ResponseFailureException

/**
 * T only types the parameter. The stored data is Any?, so observers must cast it back.
 */
fun <T> MutableLiveData<NetWorkResponseResource>.setData(data: T? = null, apiName: String? = null) {
    value = NetWorkResponseResource(SUCCESS, data, apiName = apiName)
}

fun <T> MutableLiveData<NetWorkResponseResource>.postSuccess(data: T? = null, apiName: String? = null) {
    postValue(NetWorkResponseResource(SUCCESS, data, apiName = apiName))
}

fun <T> MutableLiveData<NetWorkResponseResource>.setLoading(apiName: String? = null, isLoadMore: Boolean = false) {
    value = NetWorkResponseResource(if (isLoadMore) LOADING_MORE else LOADING, value?.data, apiName = apiName)
}

fun MutableLiveData<NetWorkResponseResource>.postLoading(apiName: String? = null, isLoadMore: Boolean = false) {
    postValue(NetWorkResponseResource(if (isLoadMore) LOADING_MORE else LOADING, value?.data, apiName = apiName))
}

/**
 * isLoadMoreError both chooses the state and is stored in isLoadMore. imgRes defaults to 0 when
 * not given.
 */
fun MutableLiveData<NetWorkResponseResource>.setError(
    exception: ResponseFailureException? = null,
    apiName: String? = null,
    isLoadMoreError: Boolean = false,
    imgRes: Int = 0) {
    value = NetWorkResponseResource(
        if (isLoadMoreError) ERROR_LOAD_MORE else ERROR,
        value?.data,
        exception,
        apiName,
        isLoadMoreError,
        imgRes)
}

fun MutableLiveData<NetWorkResponseResource>.postError(
    exception: ResponseFailureException? = null,
    apiName: String? = null,
    isLoadMoreError: Boolean = false,
    imgRes: Int = 0) {
    postValue(
        NetWorkResponseResource(
            if (isLoadMoreError) ERROR_LOAD_MORE else ERROR,
            value?.data,
            exception,
            apiName,
            isLoadMoreError,
            imgRes)
    )
}

/**
 * This posts a CLEAR_VALUE state with no data. It discards the previous data, unlike the other
 * updates, and is delivered asynchronously.
 */
fun MutableLiveData<NetWorkResponseResource>.clearValue() {
    postValue(NetWorkResponseResource(CLEAR_VALUE, apiName = ""))
}
