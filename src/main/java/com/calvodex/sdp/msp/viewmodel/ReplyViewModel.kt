package com.calvodex.sdp.msp.viewmodel

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AttachmentModel
import com.calvodex.sdp.msp.model.InlineImageResponse
import com.calvodex.sdp.msp.model.ReplyTemplate
import com.calvodex.sdp.msp.model.ReplyTemplateDetailsModel
import com.calvodex.sdp.msp.model.ReplyTemplateEmailSuggestionModel
import com.calvodex.sdp.msp.model.ReplyTemplateInitialDataModel
import com.calvodex.sdp.msp.model.ReplyTemplateModel
import com.calvodex.sdp.msp.model.ReplyTemplatePostResult
import com.calvodex.sdp.msp.model.UploadAttachmentResponse
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UploadUtil
import com.calvodex.sdp.msp.util.getReplayTemplatePostBody
import com.calvodex.sdp.msp.util.getReplyTemplateInputData

import java.util.TreeSet

import kotlin.math.pow

import okhttp3.MultipartBody

class ReplyViewModel : ViewModel() {
    val res = MutableLiveData<JsonElement>()
    /**
     * Index into attachmentMultipartBody of the part currently being uploaded; starts at 0.
     */
    var position = 0
    val selectedReplyTemplate = MutableLiveData<ReplyTemplate>()
    val replyTemplateResponse = MutableLiveData<ReplyTemplateModel>()
    val replyTemplateDetailResponse = MutableLiveData<ReplyTemplateDetailsModel>()
    val replyPostContentResponse = MutableLiveData<ReplyTemplatePostResult>()
    val replyInitialDataResponse = MutableLiveData<ReplyTemplateInitialDataModel>()
    val attachmentResponse = MutableLiveData<UploadAttachmentResponse>()
    /**
     * Sorted set of distinct, non-empty email IDs from the latest suggestion query.
     */
    val emailSuggestionList = MutableLiveData<TreeSet<String>>()
    val inLineImageResponse = MutableLiveData<InlineImageResponse>()
    val errorMessageLiveData = MutableLiveData<String>()
    var workerOrderId: String = ""
    var toMail: MutableList<String> = ArrayList()
    var ccMail: MutableList<String> = ArrayList()
    var bccMail: MutableList<String> = ArrayList()
    var subject: String = ""
    var description: String = ""
    val attachmentsList = ArrayList<Uri>()
    /**
     * Not set until attachments are chosen; read it only after hasAttachmentBody returns true.
     */
    lateinit var attachmentMultipartBody: Array<MultipartBody.Part>
    /**
     * Filled with the results of finished uploads and sent with the reply body; cleared when
     * posting fails.
     */
    val uploadedAttachments: ArrayList<AttachmentModel> = arrayListOf()
    var sdpUtil: SDPUtil = SDPUtil
    val apiInterface = ApiClient.client.create(ApiInterface::class.java)
    val progressLiveData = MutableLiveData<Boolean>()
    val emailListProgressStatus= MutableLiveData<Boolean>()
    val emailListErrorMessage = MutableLiveData<String>()

    /* This method is used for fetch the reply Template screen loading data. */
    fun getReplyTemplateInitialData() {
        // On the offline path progressLiveData is left untouched, so no spinner is shown for a
        // request that never starts.
        if (!sdpUtil.checkNetworkConnection()) {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }
        // value is set synchronously, which LiveData allows only on the main thread, so this must
        // be called from there. Error messages use postValue, which works from any thread.
        progressLiveData.value = true
        apiInterface.getReplyTemplateInitialData(workerOrderId, getReplyTemplateInitialScreenLoadingInputData())
            .enqueue(object : SDPCallback<ReplyTemplateInitialDataModel>() {
                override fun onResponse(apiResponse: ApiResponse<ReplyTemplateInitialDataModel>) {
                    progressLiveData.value = false
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        replyInitialDataResponse.value = apiResponse.response
                    } else {
                        errorMessageLiveData.postValue(apiResponse.exception.message)
                    }
                }
            })
    }

    /* This Method is used to fetch the reply Template Data List. */
    fun getReplyTemplate(queryText: String = "") {
        if (!sdpUtil.checkNetworkConnection()) {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }
        progressLiveData.value = true
        apiInterface.getReplyTemplate(getReplyTemplateInputData(queryText))
            .enqueue(object : SDPCallback<ReplyTemplateModel>() {
                override fun onResponse(apiResponse: ApiResponse<ReplyTemplateModel>) {
                    progressLiveData.value = false
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        replyTemplateResponse.value = apiResponse.response
                    } else {
                        errorMessageLiveData.postValue(apiResponse.exception.message)
                    }
                }
            })
    }

    /* This Method is used to fetch the reply Template detail Data. */
    fun getReplyTemplateDataBasedOnId(requestId: String, templateId: String) {
        if (!sdpUtil.checkNetworkConnection()) {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }
        progressLiveData.value = true
        apiInterface.getReplyTemplateDataBasedOnId(requestId, templateId)
            .enqueue(object : SDPCallback<ReplyTemplateDetailsModel>() {
                override fun onResponse(apiResponse: ApiResponse<ReplyTemplateDetailsModel>) {
                    progressLiveData.value = false
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        replyTemplateDetailResponse.value = apiResponse.response
                    } else {
                        errorMessageLiveData.postValue(apiResponse.exception.message)
                    }
                }
            })
    }

    /* This Method is used to Post the Reply Content. */
    private fun postReplyContent() {
        if (!sdpUtil.checkNetworkConnection()) {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }
        progressLiveData.value = true
        // workerOrderId is passed both as the request target and inside the body built from the
        // current recipients, subject, description and uploaded attachments.
        apiInterface.postReplyContent(
            workerOrderId,
            getReplayTemplatePostBody(
                workerOrderId,
                toMail,
                ccMail,
                bccMail,
                subject,
                description,
                uploadedAttachments,
            ),
        )
            .enqueue(object : SDPCallback<ReplyTemplatePostResult>() {
                override fun onResponse(apiResponse: ApiResponse<ReplyTemplatePostResult>) {
                    progressLiveData.value = false
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        replyPostContentResponse.value = apiResponse.response
                    } else {
                        // A failed post drops the collected attachment records, so a later post
                        // carries none of the earlier uploads unless they are added again.
                        uploadedAttachments.clear()
                        errorMessageLiveData.postValue(apiResponse.exception.message)
                    }
                }
            })
    }

    /**
     * Fetches Email ID suggestions for autocomplete or autofill functionality.
     *
     * This function initiates an API call to retrieve a list of email ID suggestions
     * based on the provided query text. It first checks for network connectivity, and
     * if no network is available, it posts an error message. If the network is available,
     * it proceeds to enqueue the API request and processes the response.
     *
     * The function updates the provided LiveData objects to manage the UI state, including
     * showing or hiding progress indicators, updating the email suggestion list, and posting
     * any error messages.
     *
     * @param queryText The text input by the user, used as the basis for filtering and
     *                  fetching relevant email ID suggestions.
     */
    fun getReplyEmailIdSuggestion(queryText: String) {
        // Suggestion lookups report progress and errors through their own LiveData, so typing in
        // an address field does not toggle the screen-wide progress or error state.
        if (!sdpUtil.checkNetworkConnection()) {
            emailListErrorMessage.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }
        emailListProgressStatus.value = true
        apiInterface.getEmailSuggestionData(queryText)
            .enqueue(object : SDPCallback<ReplyTemplateEmailSuggestionModel>() {
                override fun onResponse(apiResponse: ApiResponse<ReplyTemplateEmailSuggestionModel>) {
                    emailListProgressStatus.value = false
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        // TreeSet keeps the suggestions sorted and drops duplicate addresses, so
                        // the same email from several users appears once.
                        var resultList: TreeSet<String> = TreeSet()
                        for(user in apiResponse.response!!.emailSuggestionList){
                            // Null or empty email IDs are skipped, so they never reach the
                            // suggestion list.
                            if(user.emailId.isNullOrEmpty()){
                                continue
                            }
                            resultList.add(user.emailId ?: "")
                        }
                            emailSuggestionList.value = resultList
                    } else {
                        emailListErrorMessage.postValue(apiResponse.exception.message)
                    }
                }
            })
    }

    /**
     * This function is used to reply the Attachments files.
     */
    fun uploadAttachments() {
        if (!sdpUtil.checkNetworkConnection()) {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }
        progressLiveData.value = true
        if (hasAttachmentBody()) {
            // Sends only the part at position, one part per request; the next part goes out
            // through runAddAttachmentOrPostReplyData, which steps position forward.
            apiInterface.uploadReplyAttachments(workerOrderId, arrayOf(attachmentMultipartBody[position]))
                .enqueue(object : SDPCallback<UploadAttachmentResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<UploadAttachmentResponse>) {
                        progressLiveData.value = false
                        if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                            attachmentResponse.value = apiResponse.response
                        } else {
                            errorMessageLiveData.postValue(apiResponse.exception.message)
                        }
                    }
                })
        } else {
            // With no attachment parts, or none set yet, the reply is posted straight away without
            // any upload.
            postReplyContent()
        }
    }

    /**
     * This function is used to upload inline images.
     *
     * @param filePart This parameter is represent the MultipartBody.
     */
    fun uploadInLineImage(filePart: MultipartBody) {
        if (!sdpUtil.checkNetworkConnection()) {
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }
        progressLiveData.value = true
        apiInterface.postInlineImage(workerOrderId, filePart)
            .enqueue(object : SDPCallback<InlineImageResponse>() {
                override fun onResponse(apiResponse: ApiResponse<InlineImageResponse>) {
                    progressLiveData.value = false
                    if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                        inLineImageResponse.value = apiResponse.response
                    } else {
                        errorMessageLiveData.postValue(apiResponse.exception.message)
                    }
                }
            })
    }

    /**
     * This function is used to check the list is initialized and not empty.
     *
     * @return boolean value true or false.
     */
    fun hasAttachmentBody(): Boolean {
        // The isInitialized check comes first so an unset lateinit array reads as "no attachments"
        // instead of throwing UninitializedPropertyAccessException.
        return this::attachmentMultipartBody.isInitialized && attachmentMultipartBody.isNotEmpty()
    }

    /* This Method is used to create a input data for reply Template initial data. */
    private fun getReplyTemplateInitialScreenLoadingInputData(): String {
        // Serializes to
        // {"notification_template":{"type":"RequestReply_E-Mail","module":"request"}}.
        return Gson().toJson(mapOf("notification_template" to mapOf("type" to "RequestReply_E-Mail", "module" to "request")))
    }

    /**
     * This function is used to get the file size from the file uri.
     * The size is converted into MB and returned in decimal format with MB as suffix.
     *
     * @param uri This parameter is represent the Uri.
     *
     * @return This function is returning the file size.
     */
    fun getFileSizeInMB(uri: Uri): String {
        val size = UploadUtil.getImageSize(uri).toDouble()
        // Divides bytes by 1024², so 1572864 bytes gives 1.5.
        val sizeInMB = size / 1024.0.pow(2.0)
        // Two decimals with an " MB" suffix, for example "1.50 MB". The default locale applies, so
        // the decimal separator may be a comma.
        return String.format("%.2f MB", sizeInMB)
    }

    /* Uploads the next attachment, or posts the reply once the last one is uploaded. */
    fun runAddAttachmentOrPostReplyData() {
        // Requires attachmentMultipartBody to be initialized. position is the index of the part
        // just uploaded, so with 3 parts the uploads run at 0, 1 and 2, and the reply is posted
        // once position reaches 2.
        if (position < attachmentMultipartBody.size - 1) {
            position++
            uploadAttachments()
        } else {
            postReplyContent()
        }
    }
}
