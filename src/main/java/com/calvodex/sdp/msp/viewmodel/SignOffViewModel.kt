/*
 * Runs a signature sign-off in two network steps. uploadSignAttachment sends the multipart
 * attachment for workerId and returns a new LiveData holding the upload result. signOffRequest
 * sends the sign-off, built from requesterId, a signature id and an optional comment, and
 * publishes the outcome into the shared signOffResponseLiveData. Callers set workerId, requesterId
 * and attachmentMultipartBody on the instance before calling. Both requests are enqueued, and
 * their results arrive later through callbacks.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.model.SignOffResponse
import com.calvodex.sdp.msp.model.UploadAttachmentResponse
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.getSignOffInputData

import okhttp3.MultipartBody

class SignOffViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * This is shared by every signOffRequest call, so observers see only the latest sign-off
     * outcome rather than one result per call.
     */
    val signOffResponseLiveData = MutableLiveData<ApiResponse<SignOffResponse>>()
    val apiInterface: ApiInterface =
        ApiClient.client.create(ApiInterface::class.java)
    var workerId = ""
    var requesterId = ""
    /**
     * This must be assigned before uploadSignAttachment runs, because the `!!` there throws
     * NullPointerException while it is null.
     */
    var attachmentMultipartBody: MultipartBody.Part? = null

    /**
     * Each call creates its own LiveData, so a caller must observe the returned instance. That
     * instance stays empty until the callback delivers the response.
     */
    fun uploadSignAttachment(): LiveData<ApiResponse<UploadAttachmentResponse>> {
        val result = MutableLiveData<ApiResponse<UploadAttachmentResponse>>()
        apiInterface.uploadSignAttachment(
            workerId,
            attachmentMultipartBody!!
        ).enqueue(object : SDPCallback<UploadAttachmentResponse>() {
            override fun onResponse(apiResponse: ApiResponse<UploadAttachmentResponse>) {
                // The callback assigns `value`, not `postValue`, and LiveData only permits that on
                // the main thread.
                result.value = apiResponse
            }
        })
        return result
    }

    /**
     * The sign-off payload reads requesterId at call time, so it must already be set. The comment
     * may be null.
     */
    fun signOffRequest(signatureId: String, comment: String?) {
        apiInterface.signOffRequest(
            workerId, getSignOffInputData(
                requesterId,
                signatureId, comment
            )
        ).enqueue(object : SDPCallback<SignOffResponse>() {
            override fun onResponse(apiResponse: ApiResponse<SignOffResponse>) {
                signOffResponseLiveData.value = apiResponse
            }
        })
    }
}
