/*
 * Fetches a request's history from the REST API in two response formats, and each call returns a
 * new LiveData that is filled when its enqueued call completes. currentRequestId is read at the
 * moment a method is called, so it must be set first. Failures go to the shared errorLiveData
 * rather than the returned LiveData, so a screen observes both. currentAccountId and
 * currentAccountName are held here but not read by these methods.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.model.HistoryListResponse
import com.calvodex.sdp.msp.model.HistoryListResponseV1
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback

class HistoryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared by both fetch methods, so one observer receives the exception message of a failed
     * call from either of them.
     */
    val errorLiveData = MutableLiveData<String>()
    /**
     * Sent as a string path argument, so 42 becomes "42".
     */
    var currentRequestId = 0
    var currentAccountId = 0
    var currentAccountName = ""

    /**
     * Builds a new service object and a new LiveData on every call, so each observer sees only its
     * own result. On failure this LiveData never receives a value.
     */
    fun getHistory(): MutableLiveData<HistoryListResponse> {
        val api = ApiClient.client.create(ApiInterface::class.java)
        val historyListLiveData = MutableLiveData<HistoryListResponse>()

        api.getHistory(currentRequestId.toString()).enqueue(object : SDPCallback<HistoryListResponse>() {
            override fun onResponse(apiResponse: ApiResponse<HistoryListResponse>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    historyListLiveData.postValue(apiResponse.response)
                } else {
                    // postValue can be called from any thread, so this does not depend on which
                    // thread delivers the callback.
                    errorLiveData.postValue(apiResponse.exception!!.message)
                }
            }
        })
        return historyListLiveData
    }

    /**
     * Same flow as getHistory, but it calls the V1 endpoint and parses into the V1 model.
     */
    fun getHistoryV1(): MutableLiveData<HistoryListResponseV1> {
        val api = ApiClient.client.create(ApiInterface::class.java)
        val historyListLiveData = MutableLiveData<HistoryListResponseV1>()

        api.getHistoryV1(currentRequestId.toString()).enqueue(object : SDPCallback<HistoryListResponseV1>() {
            override fun onResponse(apiResponse: ApiResponse<HistoryListResponseV1>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    historyListLiveData.postValue(apiResponse.response)
                } else {
                    errorLiveData.postValue(apiResponse.exception!!.message)
                }
            }
        })
        return historyListLiveData
    }

}
