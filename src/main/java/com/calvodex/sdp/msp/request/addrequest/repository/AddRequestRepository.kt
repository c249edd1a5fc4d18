/*
 * Loads the data needed to create or edit a request and sends the finished request back through
 * the injected ApiInterfaceNew. Two reporting styles are mixed: some methods post loading, success
 * or error states with an action tag to a MutableLiveData the caller passes in, while others
 * return a NetWorkResponseResource, a nullable payload or a raw NetworkResult for the caller to
 * handle. Every method except getRequestFormData moves its work onto Dispatchers.IO itself. The
 * class holds no state of its own beyond the API interface.
 */
package com.calvodex.sdp.msp.request.addrequest.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.di.ApiInterfaceNew
import com.calvodex.sdp.msp.model.PriorityMatricesResponse
import com.calvodex.sdp.msp.model.RequestFormLoadData
import com.calvodex.sdp.msp.model.UploadAttachmentResponse
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.NetworkResult
import com.calvodex.sdp.msp.network.Resource
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.network.postError
import com.calvodex.sdp.msp.network.postLoading
import com.calvodex.sdp.msp.network.postSuccess
import com.calvodex.sdp.msp.request.addrequest.getRequestFafrInputData
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.getAccountsListInputData
import com.calvodex.sdp.msp.util.getDefaultListInfo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

/**
 * Stateless wrapper, so one injected instance can serve many screens at once.
 */
class AddRequestRepository @Inject constructor(
    private val apiInterface: ApiInterfaceNew
) {
    /**
     * Returns the rules payload on success, or null on failure after posting the error. It never
     * posts a loading state, so the caller must manage that before calling.
     */
    suspend fun getFafrResponse(
        liveData: MutableLiveData<Resource<Any>>,
        startIndex: Int = 1,
        isServiceTemplate: Boolean,
        templateId: String,
        accountId: String?
    ) = withContext(Dispatchers.IO) {
        val inputData = getRequestFafrInputData(
            startIndex,
            isServiceTemplate,
            templateId,
            accountId
        )

        when (val result = apiInterface.getFFRRules(inputData)) {
            is NetworkResult.Success -> {
                result.data
            }

            is NetworkResult.Error -> {
                // The "load_form" tag matches onGetFormError, so observers handle a rules failure
                // the same way as a failed form load.
                liveData.postError(result.exception, "load_form")
                null
            }
        }
    }

    /**
     * Posts a "get_details" loading state but, on failure, only returns null without posting an
     * error. Whatever the caller does next decides what replaces that loading state.
     */
    suspend fun getUserDetails(
        liveData: MutableLiveData<Resource<Any>>,
        userId: String
    ) = withContext(Dispatchers.IO) {
        liveData.postLoading("get_details")

        when (val result = apiInterface.getUser(userId)) {
            is NetworkResult.Success -> {
                result.data
            }

            is NetworkResult.Error -> {
                null
            }
        }
    }

    /**
     * Both branches carry the apiName "api/v3/sites", so a consumer that receives several
     * resources can tell which call produced this one.
     */
    suspend fun getSiteResponse(): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            when (val result = apiInterface.getSiteResponse()) {
                is NetworkResult.Success -> {
                    NetWorkResponseResource(
                        state = ResourceState.SUCCESS,
                        data = result.data,
                        exception = null,
                        apiName = "api/v3/sites"
                    )
                }

                is NetworkResult.Error -> {
                    NetWorkResponseResource(
                        state = ResourceState.ERROR,
                        data = null,
                        exception = result.exception,
                        apiName = "api/v3/sites"
                    )
                }
            }
        }
    }

    /**
     * Same pattern as getSiteResponse, tagged "api/v3/accounts". The startIndex and the optional
     * query are turned into the list request body by getAccountsListInputData.
     */
    suspend fun getAccountsList(startIndex: Int, query: String?): NetWorkResponseResource =
        withContext(Dispatchers.IO) {
            val inputData = getAccountsListInputData(startIndex, query)

            when (val result = apiInterface.getAccountsList(inputData)) {
                is NetworkResult.Success -> {
                    NetWorkResponseResource(
                        state = ResourceState.SUCCESS,
                        data = result.data,
                        exception = null,
                        apiName = "api/v3/accounts"
                    )
                }

                is NetworkResult.Error -> {
                    NetWorkResponseResource(
                        state = ResourceState.ERROR,
                        data = null,
                        exception = result.exception,
                        apiName = "api/v3/accounts"
                    )
                }
            }
        }

    /**
     * A null or blank requestId loads a fresh form for templateId; any other value loads the
     * existing request for editing. A loading state with no tag is posted first. This method does
     * not switch dispatchers itself, and on any failure it returns null after posting a
     * "load_form" error.
     */
    suspend fun getRequestFormData(
        liveData: MutableLiveData<Resource<Any>>,
        requestId: String? = null,
        templateId: String? = null
    ): RequestFormLoadData? {
        liveData.postLoading()

        if (requestId.isNullOrBlank()) {
            // The new-form request body is a JSON object listing the sections to include, plus a
            // nested template object carrying the id.
            val inputData = Gson().toJson(
                mapOf(
                    "includes" to listOf(
                        "template",
                        "metainfo",
                        "self_service_portal",
                        "_links",
                        "status"
                    ),
                    "template" to mapOf("id" to templateId)
                )
            )

            return when (val result = apiInterface.getRequestNewForm(inputData)) {
                is NetworkResult.Success -> {
                    // newForm may be null. In that case every result field is null,
                    // overridePriorityMatrix is false and statusAllowedValues is an empty list,
                    // rather than the call failing.
                    val newForm = result.data.newForm
                    RequestFormLoadData(
                        templateResult = newForm?.template,
                        metaInfoResult = newForm?.metainfo,
                        linksResult = newForm?.links,
                        requestDetailsResult = null,
                        overridePriorityMatrix = newForm?.selfServicePortal?.priorityMatrixTechoverride
                            ?: false,
                        priorityMatrices = newForm?.priorityMatrices,
                        statusAllowedValues = newForm?.statuses ?: arrayListOf()
                    )
                }

                is NetworkResult.Error -> {
                    onGetFormError(liveData, result.exception)
                }
            }
        } else {
            // Unlike the new-form path, the edit path sends a bare JSON array of section names
            // with no template object, because the request id already identifies the form.
            val inputData = Gson().toJson(
                listOf(
                    "request_template",
                    "metainfo",
                    "self_service_portal",
                    "_links",
                    "status",
                    "requester_detail"
                )
            )

            return when (val result = apiInterface.getRequestEditForm(requestId, inputData)) {
                is NetworkResult.Success -> {
                    val requestInfos = result.data.requestInfo
                    // Only the first entry of requestInfo is used. A null or empty list counts as
                    // a failure even though the network call succeeded.
                    if (requestInfos.isNullOrEmpty().not()) {
                        val requestInfo = requestInfos?.get(0)

                        // Only the edit path fills requester and requestDetailsResult from the
                        // existing request.
                        RequestFormLoadData(
                            templateResult = requestInfo?.template,
                            metaInfoResult = requestInfo?.metainfo,
                            linksResult = requestInfo?.links,
                            requestDetailsResult = requestInfo?.request,
                            overridePriorityMatrix = requestInfo?.selfServicePortal?.priorityMatrixTechoverride
                                ?: false,
                            priorityMatrices = requestInfo?.priorityMatrices,
                            statusAllowedValues = requestInfo?.statuses ?: arrayListOf(),
                            requester = requestInfo?.requesterDetail?.requester
                        )
                    } else {
                        // Falls back to the localized requestDetails_error string when there is no
                        // response status or it yields no message.
                        val message = result.data.responseStatus?.getResponseMessage()
                            ?: SDPUtil.getString(R.string.requestDetails_error)
                        val exception = ResponseFailureException(message)
                        onGetFormError(liveData, exception)
                    }
                }

                is NetworkResult.Error -> {
                    onGetFormError(liveData, result.exception)
                }
            }
        }
    }

    /**
     * Posts the error and returns null, so a single call can serve as the value of a when branch
     * in getRequestFormData.
     */
    private fun onGetFormError(
        liveData: MutableLiveData<Resource<Any>>,
        exception: ResponseFailureException
    ): RequestFormLoadData? {
        liveData.postError(exception, "load_form")
        return null
    }

    /**
     * startIndex defaults to 1 for the first page. Failures return null without posting anything
     * anywhere.
     */
    suspend fun getPriorityMatrices(startIndex: Int = 1): PriorityMatricesResponse? =
        withContext(Dispatchers.IO) {
            val inputData = getDefaultListInfo(startIndex)

            when (val result = apiInterface.getPriorityMatrices(inputData)) {
                is NetworkResult.Success -> {
                    result.data
                }

                is NetworkResult.Error -> {
                    null
                }
            }
        }

    /**
     * A null or blank requestId creates a new request; otherwise the request with that id is
     * updated. The loading, success and error states all carry the same "add" or "update" tag, so
     * observers can match the result to the action.
     */
    suspend fun onRequestFormSubmit(
        liveData: MutableLiveData<Resource<Any>>,
        requestId: String? = null,
        inputData: String
    ) = withContext(Dispatchers.IO) {

        val result =
            if (requestId.isNullOrBlank()) {
                liveData.postLoading("add")
                apiInterface.addRequestDetails(inputData)
            } else {
                liveData.postLoading("update")
                apiInterface.editRequestDetails(requestId, inputData)
            }

        // Repeats the blank check from the branch above, so the tag always agrees with whichever
        // API call was made.
        val action = if (requestId.isNullOrBlank().not()) "update" else "add"
        when (result) {
            is NetworkResult.Success -> {
                liveData.postSuccess(result.data, action)
            }

            is NetworkResult.Error -> {
                liveData.postError(result.exception, action)
            }
        }
    }

    /**
     * Returns the NetworkResult unchanged, so the caller must handle both Success and Error
     * itself.
     */
    suspend fun uploadAttachments(attachments: Array<MultipartBody.Part>): NetworkResult<UploadAttachmentResponse> =
        withContext(Dispatchers.IO) {
            apiInterface.uploadAttachments(attachments)
        }
}
