/*
 * Holds the state of an attachment screen and calls the attachment REST endpoints to list, upload
 * and delete attachments and to build download URLs. Callers set the module flags and entityId
 * first, because getModuleKey turns those flags into the path segment that every v3 URL built here
 * pairs with entityId. Results come back through LiveData: fetched lists go to
 * allAttachmentsLiveData, status text goes to message as a ("error" or "success", text) pair, and
 * each upload gets its own returned LiveData. A server build number of 14000 or higher selects the
 * newer URL forms for delete and upload.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AddAttachmentResponse
import com.calvodex.sdp.msp.model.AttachmentsResponseModel
import com.calvodex.sdp.msp.model.ConversationAttachmentModel
import com.calvodex.sdp.msp.model.SDPResponseStatusTypeAdapterResponse
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.JSONUtil
import com.calvodex.sdp.msp.util.JSONUtil.INSTANCE as JSONUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

import okhttp3.MultipartBody

class AttachmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Created once per ViewModel from the shared client and reused by every call below.
     */
    private var apiInterface =
        ApiClient.client.create(ApiInterface::class.java)
    private val jsonUtil = JSONUtil
    private val sdpUtil = SDPUtil
    private var entityId: String = ""
    private var requestId: String = ""
    /**
     * Replaced whole by each successful fetch. The elements are untyped because the module and
     * conversation endpoints return different attachment models.
     */
    private var allAttachments: ArrayList<Any> = ArrayList()
    private val allAttachmentsLiveData = MutableLiveData<ArrayList<Any>>()
    private var addAttachmentLiveData = MutableLiveData<String>()
    /**
     * The first value of each pair is "error" or "success"; the second is the user-facing text.
     */
    private val message = MutableLiveData<Pair<String, String>>()
    private val appDelegate = AppDelegate.delegate
    private var isRequest = false
    private var isTask = false
    private var isSolutions = false
    private var isChangeApproval = false
    private var isFromApproval = false
    /**
     * Stored and returned here but never read by any request method in this class.
     */
    private var conversationAttachmentUrl: String? = null
    private var isFromConversations = false
    /**
     * Like conversationAttachmentUrl, only kept for callers; no URL built here reads it.
     */
    private var approvalKey: String? = null

    /**
     * getModuleKey maps this flag to "changes", the same key as isChangeApproval.
     */
    private var isFromChangeWebViewAttachments = false

    fun isSolutions(): Boolean {
        return isSolutions
    }

    fun setSolutions(solutions: Boolean) {
        isSolutions = solutions
    }

    fun isTask(): Boolean {
        return isTask
    }

    fun setTask(task: Boolean) {
        isTask = task
    }

    fun isRequest(): Boolean {
        return isRequest
    }

    fun setRequest(request: Boolean) {
        isRequest = request
    }

    fun isChangeApproval(): Boolean {
        return isChangeApproval
    }

    fun setChangeApproval(changeApproval: Boolean) {
        isChangeApproval = changeApproval
    }

    fun isFromApproval(): Boolean {
        return isFromApproval
    }

    fun setFromApproval(fromApproval: Boolean) {
        isFromApproval = fromApproval
    }

    fun isFromChangeWebViewAttachments(): Boolean = isFromChangeWebViewAttachments
    fun setFromChangeWebViewAttachments(fromChangeWebView: Boolean) {
        isFromChangeWebViewAttachments = fromChangeWebView
    }

    fun isFromConversations(): Boolean {
        return isFromConversations
    }

    fun setFromConversations(fromConversations: Boolean) {
        isFromConversations = fromConversations
    }

    fun getConversationAttachmentUrl(): String? {
        return conversationAttachmentUrl
    }

    fun setConversationAttachmentUrl(conversationAttachmentUrl: String?) {
        this.conversationAttachmentUrl = conversationAttachmentUrl
    }


    fun getEntityId(): String {
        return entityId
    }

    fun setEntityId(entityId: String) {
        this.entityId = entityId
    }


    fun getRequestId(): String {
        return requestId
    }

    fun setRequestId(requestId: String) {
        this.requestId = requestId
    }

    fun getAllAttachmentsLiveData(): MutableLiveData<ArrayList<Any>> {
        return allAttachmentsLiveData
    }

    fun getAddAttachmentLiveData(): MutableLiveData<String> {
        return addAttachmentLiveData
    }

    /**
     * Observers attached to the previous instance get no further values, so callers must re-read
     * the getter after replacing it.
     */
    fun setAddAttachmentLiveData(addAttachmentLiveData: MutableLiveData<String>) {
        this.addAttachmentLiveData = addAttachmentLiveData
    }


    fun getMessage(): MutableLiveData<Pair<String, String>> {
        return message
    }

    fun getAppDelegate(): AppDelegate {
        return appDelegate
    }

    fun getApprovalKey(): String? {
        return approvalKey
    }

    fun setApprovalKey(approvalKey: String?) {
        this.approvalKey = approvalKey
    }

    /**
     * The template is filled with module and moduleID in that order, for example "requests" and
     * "42". When there is no network, only an error message is posted and no call is made.
     */
    fun getAttachments(module: String, moduleID: String) {
        if (sdpUtil.checkNetworkConnection()) {
            val url = sdpUtil.getString(R.string.url_get_attachment_v3_latest)
            val endPoint = String.format(url, module, moduleID)
            apiInterface.getAttachmentsV3(endPoint)
                .enqueue(object :
                    SDPCallback<AttachmentsResponseModel.AttachmentsResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<AttachmentsResponseModel.AttachmentsResponse>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            allAttachments =
                                apiResponse.response?.attachments as ArrayList<Any>
                            // postValue rather than setValue lets delivery happen from any thread.
                            getAllAttachmentsLiveData().postValue(allAttachments)
                        } else {
                            // The exception message is shown when present; otherwise the generic
                            // request-details error is used.
                            getMessage().postValue(
                                Pair(
                                    "error",
                                    apiResponse.exception.message
                                        ?: sdpUtil.getString(R.string.requestDetails_error)
                                )
                            )
                        }
                    }

                })
        } else {
            message.postValue(
                Pair(
                    "error",
                    sdpUtil.getString(R.string.sdp_msp_no_network_available)
                )
            )
        }
    }

    fun getConversationAttachments(url: String) {
        if (sdpUtil.checkNetworkConnection()) {
            apiInterface.getConversationAttachmentsV3(url)
                .enqueue(object : SDPCallback<ConversationAttachmentModel>() {
                    override fun onResponse(apiResponse: ApiResponse<ConversationAttachmentModel>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            // The safe cast with an empty-list fallback means a null response, a
                            // missing notification or a list of another type still posts an empty
                            // list, so observers always get a value on success.
                            allAttachments = apiResponse.response?.notification
                                ?.attachments as? ArrayList<Any> ?: ArrayList()
                            getAllAttachmentsLiveData().postValue(allAttachments)
                        } else {
                            getMessage().postValue(
                                Pair(
                                    "error",
                                    apiResponse.exception.message
                                        ?: sdpUtil.getString(R.string.requestDetails_error)
                                )
                            )
                        }
                    }
                })
        } else {
            message.postValue(
                Pair(
                    "error",
                    sdpUtil.getString(R.string.sdp_msp_no_network_available)
                )
            )
        }
    }

    /**
     * A transport that succeeds while the server rejects the upload leaves the exception message
     * as "success" (compared ignoring case). In that case the first server message is used, or the
     * generic upload error if there are none. Otherwise the exception's message, or failing that
     * its localized message, is returned.
     */
    fun handleUploadAttachmentError(apiResponse: ApiResponse<AddAttachmentResponse>): String {
        return try {
            val message = if (apiResponse.exception.message.toString()
                    .equals("success", true)
            ) {
                val apiResponseStatus = apiResponse.response?.responseStatus
                val messages = apiResponseStatus?.messages
                if (!messages.isNullOrEmpty()) {
                    messages[0].message
                } else {
                    sdpUtil.getString(R.string.upload_attachment_error)
                }
            } else {
                apiResponse.exception.message
                    ?: apiResponse.exception.localizedMessage
            }
            // If every source is null, this throws. The catch below turns that into the generic
            // upload error, so the method always returns a string.
            message!!
        } catch (ex: Exception) {
            sdpUtil.handleException(ex)
            sdpUtil.getString(R.string.upload_attachment_error)
        }
    }

    /**
     * On build 14000 and later, the template is filled with the module key and entityId, for
     * example "changes" and "7". Older builds use a fixed template with no arguments, and the
     * attachment id is passed separately in the call.
     */
    private fun constructDeleteAttachmentUrl(): String {
        val endPoint: String
        if (sdpUtil.getBuildNumber() >= 14000) {
            val url =
                sdpUtil.getString(R.string.url_delete_attachment_v3_latest)
            endPoint =
                String.format(url, getModuleKey(), entityId)
        } else {
            endPoint =
                sdpUtil.getString(R.string.url_delete_attachment_v3)
        }
        return endPoint
    }

    /**
     * Deletes the attachment with the given id.
     *
     * @param attachmentId ID of selected attachment
     */
    fun deleteAttachments(attachmentId: String) {

        // The outcome reaches the UI only through message. allAttachments is left unchanged, so
        // the list shows the removal only after it is fetched again.
        apiInterface.deleteAttachment(constructDeleteAttachmentUrl(), attachmentId)
            .enqueue(object :
                SDPCallback<SDPResponseStatusTypeAdapterResponse>() {
                override fun onResponse(apiResponse: ApiResponse<SDPResponseStatusTypeAdapterResponse>) {
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        getMessage().postValue(
                            Pair(
                                "success",
                                sdpUtil.getString(R.string.sdp_msp_attachment_deleted)
                            )
                        )
                    } else {
                        getMessage().postValue(
                            Pair("error", apiResponse.exception.message
                                    ?: sdpUtil.getString(R.string.requestDetails_error)
                            )
                        )
                    }
                }
            })
    }

    /**
     * Uploads the given attachments; the response is posted to the returned LiveData.
     *
     * @param requestId ID of the request, used on older builds
     * @param attachments files to upload
     */
    fun addAttachment(
        requestId: String,
        attachments: Array<MultipartBody.Part>
    ): LiveData<ApiResponse<AddAttachmentResponse>> {
        // A new LiveData per call keeps the results of separate uploads apart.
        val data = MutableLiveData<ApiResponse<AddAttachmentResponse>>()
        if (sdpUtil.getBuildNumber() >= 14000) {
            // Newer builds address the entity by path, for example "requests/42". The requestId
            // parameter is not used in this branch.
            val endPoint: String = getModuleKey() + "/" + entityId
            apiInterface.addAttachmentV3(endPoint, attachments)
                .enqueue(object : SDPCallback<AddAttachmentResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<AddAttachmentResponse>) {
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            // Whether or not the server status reads "success", the same response
                            // ends up in data. The early return only keeps the value from being
                            // set twice, so callers check the response themselves, for example
                            // with handleUploadAttachmentError.
                            apiResponse.response?.responseStatus?.status
                                ?.let { status ->
                                    if (status.equals(
                                            "success",
                                            true
                                        )
                                    ) {
                                        data.value = apiResponse
                                        return
                                    }
                                }
                        }
                        data.value = apiResponse
                    }
                })
        } else
            if (sdpUtil.checkNetworkConnection()) {
                // Older builds describe the target in a JSON body built from the requestId
                // argument, not from the stored requestId field.
                val inputData = jsonUtil.constructGetV3Attachment(
                    requestId,
                    false,
                    false,
                    false
                )
                apiInterface.addAttachments(inputData!!, attachments)
                    .enqueue(object : SDPCallback<AddAttachmentResponse>() {
                        override fun onResponse(apiResponse: ApiResponse<AddAttachmentResponse>) {
                            data.value = apiResponse
                        }
                    })
            } else {
                // In this offline case the returned LiveData never receives a value; the failure
                // is reported only on message.
                message.postValue(
                    Pair(
                        "error",
                        sdpUtil.getString(R.string.sdp_msp_no_network_available)
                    )
                )
            }
        return data
    }

    /**
     * Fills the template with the module key, entityId and attachment id in that order. Unlike
     * delete, this does not depend on the build number.
     */
    fun getDownloadUrlV3(id: String): String {
        val url =
            sdpUtil.getString(R.string.url_download_attachment_v3_latest)
        return String.format(url, getModuleKey(), entityId, id)
    }

    /**
     * Same effect as setRequest; both write isRequest.
     */
    fun setIsRequest(request: Boolean){
        isRequest = request
    }

    /**
     * Checked in order: change approval, then change web view, then request. isTask, isSolutions
     * and isFromApproval are not consulted. With no matching flag set the key is empty, so
     * addAttachment would build a path like "/42".
     */
    fun getModuleKey(): String {
        val moduleKey = when {
            isChangeApproval -> "changes"
            isFromChangeWebViewAttachments -> "changes"
            isRequest -> "requests"
            else -> ""
        }
        return moduleKey
    }

}
