/*
 * Loads a request's resolution and posts new resolutions through one API service instance,
 * delivering results through LiveData. getResolutions pushes either the resolution into
 * resolutionLiveData or the exception message into errorLiveData, both shared by all callers.
 * addResolutions instead returns a fresh LiveData per call, which receives a single pair of the
 * submitted text and a status message.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.RequestActionResponseData
import com.calvodex.sdp.msp.model.ResolutionModel
import com.calvodex.sdp.msp.model.ResolutionResponseModel
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.getAddResolutionInputData

class ResolutionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created once per view model from the shared ApiClient.client and reused for both calls.
     */
    private val api : ApiInterface = ApiClient.client.create(ApiInterface::class.java)

    val resolutionLiveData : MutableLiveData<ResolutionModel> = MutableLiveData()
    val errorLiveData : MutableLiveData<String> = MutableLiveData()

    var currentAccountId = 0

    var currentRequestId = 0

    var currentAccountName = ""

    var addResPermission = false

    /**
     * Used only for the localized fallback messages in addResolutions.
     */
    var sdpUtil = SDPUtil

    fun getResolutions(requestId : String) {
        val call = api.getResolutions(requestId)
        call.enqueue(object : SDPCallback<ResolutionResponseModel>() {
            override fun onResponse(apiResponse: ApiResponse<ResolutionResponseModel>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    // A success with a null body posts null, so observers of resolutionLiveData
                    // must accept null.
                    resolutionLiveData.postValue(apiResponse.response?.resolution)
                } else {
                    errorLiveData.postValue(apiResponse.exception.message)
                }
            }
        })
    }

    /**
     * Because each call gets its own LiveData, an observer sees only the outcome of its own
     * submission. The first element echoes resolutionString so the caller can match the message to
     * the text it sent.
     */
    fun addResolutions(requestId : String, resolutionString: String) : MutableLiveData<Pair<String,String>>{
        val resultLiveData : MutableLiveData<Pair<String,String>> = MutableLiveData()
        api.addRequestResolution(requestId, getAddResolutionInputData(resolutionString))
            .enqueue(object : SDPCallback<RequestActionResponseData>() {
                override fun onResponse(apiResponse: ApiResponse<RequestActionResponseData>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        // Uses the server's first message when present, otherwise the localized
                        // common success string; the failure branch likewise falls back to
                        // sdp_status_failure.
                        val successMessage = apiResponse.response?.responseStatus?.messages?.firstOrNull()?.message ?: sdpUtil.getString(R.string.sdp_common_success)
                        resultLiveData.postValue(Pair(resolutionString,successMessage))
                    } else {
                        val failureStatusMessage = apiResponse.exception.message ?: sdpUtil.getString(R.string.sdp_status_failure)
                        resultLiveData.postValue(Pair(resolutionString,failureStatusMessage))
                    }
                }
            })
        return resultLiveData
    }

}
