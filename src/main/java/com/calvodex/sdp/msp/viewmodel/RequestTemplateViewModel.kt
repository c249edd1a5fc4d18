/*
 * Holds the state of a request create or edit screen and runs its server calls, each enqueued
 * asynchronously and handed back as a new LiveData that is filled when the callback fires.
 * currentRequestId and isEdit must be set before the template, meta info and details calls,
 * because they build URL suffixes from them. Template results are processed before they are
 * published: the request map is reparsed, layouts are sorted, and for requester logins on new
 * requests a missing site is filled in from the user's department. The selected account and site
 * fields feed getAccountId, and the attachment fields hold parts waiting to be sent.
 */
package com.calvodex.sdp.msp.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.fragment.SearchDialogFragment
import com.calvodex.sdp.msp.model.AddAttachmentResponse
import com.calvodex.sdp.msp.model.AddRequestResponse
import com.calvodex.sdp.msp.model.AttachmentModel
import com.calvodex.sdp.msp.model.RequestDetailsV3ResponseModel
import com.calvodex.sdp.msp.model.RequestTemplateData
import com.calvodex.sdp.msp.model.RequestTemplateMetaInfo
import com.calvodex.sdp.msp.model.RequestTemplateResponse
import com.calvodex.sdp.msp.model.RequestTemplatesList
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.ServiceCatalogList
import com.calvodex.sdp.msp.model.UploadAttachmentResponse
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.JSONUtil
import com.calvodex.sdp.msp.util.JSONUtil.INSTANCE as JSONUtil
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.RequestTemplateInputDataUtil
import com.calvodex.sdp.msp.util.RequestTemplateParserUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import okhttp3.MultipartBody
import org.json.JSONException

class RequestTemplateViewModel : ViewModel() {

    /**
     * A single service instance is created per ViewModel from the shared client, and every network
     * method below enqueues its calls on it.
     */
    private val api: ApiInterface = ApiClient.client.create(ApiInterface::class.java)

    /** The request of currentRequestId as the v3 API gives it; fetched when first observed. */
    val requestDetailsV3Response: LiveData<ApiResponse<RequestDetailsV3ResponseModel>> by lazy {
        // Because the property is lazy, the request uses whatever currentRequestId holds at first
        // access, and later changes to the id never trigger a refetch. getRequestDetailsV3Response
        // makes a fresh call each time.
        MutableLiveData<ApiResponse<RequestDetailsV3ResponseModel>>().also { data ->
            api.getRequestDetailsV3(currentRequestId).enqueue(object : SDPCallback<RequestDetailsV3ResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<RequestDetailsV3ResponseModel>) {
                    data.value = apiResponse
                }
            })
        }
    }

    /**
     * Stays empty until a caller sets it. With isEdit true it becomes the first segment of the
     * template and meta info URL suffixes.
     */
    var currentRequestId: String = ""

    private val sdpUtil = SDPUtil

    /**
     * An alias: reads and writes go straight to currentRequestId, so both names always hold the
     * same value.
     */
    var requestId: String
        get() = currentRequestId
        set(value) {
            currentRequestId = value
        }

    var isEdit: Boolean = false
    val requestDetailsInputData = hashMapOf<String, Any?>()
    var savedRequestStatusId = ""
        private set
    val uploadedAttachments = arrayListOf<AttachmentModel>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so callers
     * check hasAttachmentBody first.
     */
    lateinit var attachmentMultipartBody: Array<MultipartBody.Part>

    var siteObject: SDPObject? = null

    /**
     * Taken from the first entry of the account list when the ViewModel is constructed, so
     * construction needs at least one account in that list.
     */
    var selectedAccount: SDPObject = sdpUtil.getAccountObjectList()[0]
    /**
     * Holds the id and display name of the default fetch account from string resources.
     * getAccountId compares selectedAccount's name against the same display string to decide when
     * to substitute this object.
     */
    var selectedSiteAccount: SDPObject = SDPObject(
        sdpUtil.getString(R.string.sdp_msp_default_fetch_account_id),
        sdpUtil.getString(R.string.sdp_msp_default_fetch_account)
    )
    /**
     * The id "-1" marks that no site is chosen yet. getUser and getRequester use the same id for a
     * user with no site.
     */
    var selectedSite: SDPObject = SDPObject("-1" , sdpUtil.getString(R.string.sdp_msp_select_message))

    /**
     * Sets edit mode, which changes the URL suffixes in getRequestTemplate and getRequestMetaInfo
     * and turns off the requester site lookup.
     */
    fun setIsEdit(requestId: Boolean) {
        isEdit = requestId
    }

    fun getIsEdit(): Boolean = isEdit

    /**
     * Each call builds its filter input, issues a separate request and returns a new LiveData.
     * Observers of an earlier page therefore never receive later pages.
     */
    fun getServiceTemplateList(
        isServiceTemplate: Boolean,
        query: String,
        startIndex: Int,
        rowCount: Int
    ): LiveData<ApiResponse<ServiceCatalogList>> {
        val inputData = RequestTemplateInputDataUtil.getServiceTemplateListInputData(
            isServiceTemplate,
            query,
            startIndex,
            rowCount
        )
        val serviceTemplateListLiveData = MutableLiveData<ApiResponse<ServiceCatalogList>>()

        api.getServiceCategoryList(inputData)
            .enqueue(object : SDPCallback<ServiceCatalogList>() {
                override fun onResponse(apiResponse: ApiResponse<ServiceCatalogList>) {
                    serviceTemplateListLiveData.value = apiResponse
                }
            })

        return serviceTemplateListLiveData
    }

    /**
     * Works the same way as the service template list, with query defaulting to empty. The utility
     * takes startIndex first, so the arguments are passed in a different order than declared.
     */
    fun getRequestTemplatesTemplatesListByCategory(
        category: String?,
        isServiceTemplate: Boolean,
        query: String = "",
        startIndex: Int,
        rowCount: Int
    ): LiveData<ApiResponse<RequestTemplatesList>> {
        val inputData = RequestTemplateInputDataUtil.getTemplatesInputData(
            startIndex,
            category,
            isServiceTemplate,
            query,
            rowCount
        )
        val requestTemplateListByCategoryLiveData =
            MutableLiveData<ApiResponse<RequestTemplatesList>>()

        api.getRequestTemplateListByCategory(inputData)
            .enqueue(object : SDPCallback<RequestTemplatesList>() {
                override fun onResponse(apiResponse: ApiResponse<RequestTemplatesList>) {
                    requestTemplateListByCategoryLiveData.value = apiResponse
                }
            })

        return requestTemplateListByCategoryLiveData
    }

    fun getRequestTemplate(templateId: String): LiveData<ApiResponse<RequestTemplateData>> {
        val requestTemplateLiveData = MutableLiveData<ApiResponse<RequestTemplateData>>()
        // With isEdit true, currentRequestId "42" and templateId "7", the suffix is
        // "42/template/7". Otherwise it is just "template/7".
        val suffixUrl = (if (isEdit) currentRequestId + "/" else "") + "template/$templateId"

        api.getRequestTemplate(suffixUrl)
            .enqueue(object : SDPCallback<RequestTemplateData>() {
                @Throws(JSONException::class)
                override fun onResponse(apiResponse: ApiResponse<RequestTemplateData>) {
                    // When a body exists, the request map is serialized with Gson and reparsed,
                    // and layouts are sorted by position, so observers only ever see processed
                    // data. A missing body is published untouched.
                    if (apiResponse.response != null) {
                        val requestTemplateData = apiResponse.response
                        requestTemplateData.requestTemplate.request =
                            RequestTemplateParserUtil.parseRequestObject(
                                Gson().toJson(
                                    requestTemplateData.requestTemplate.request
                                )
                            )
                        requestTemplateData.requestTemplate.layouts =
                            RequestTemplateParserUtil.sortLayoutsBasedOnPosition(
                                requestTemplateData.requestTemplate.layouts
                            )

                        val siteObject = requestTemplateData.requestTemplate.request["site"]
                        // Only a requester login creating a new request with no site in the
                        // template waits for getUser to resolve the user's department site. The
                        // LiveData is then set inside that callback. In every other case it is set
                        // at once.
                        if (Permissions.isRequesterLogin && siteObject == null && !isEdit) {
                            getUser(Permissions.technicianId) {
                                requestTemplateData.requestTemplate.request["site"] = it
                                requestTemplateLiveData.value = apiResponse
                            }
                        } else {
                            requestTemplateLiveData.value = apiResponse
                        }
                    } else {
                        requestTemplateLiveData.value = apiResponse
                    }

                }
            })

        return requestTemplateLiveData
    }

    /**
     * Loads the template attached to the existing request currentRequestId. It takes the first
     * template in the returned list, pairs it with the response status as RequestTemplateData, and
     * then applies the same processing as getRequestTemplate.
     */
    fun getRequestTemplateForEdit(): LiveData<ApiResponse<RequestTemplateData>> =
        MutableLiveData<ApiResponse<RequestTemplateData>>().also { requestTemplateLiveData ->
            api.getRequestDetailsTemplate(currentRequestId)
                .enqueue(object : SDPCallback<RequestTemplateResponse>() {
                    @Throws(JSONException::class)
                    override fun onResponse(apiResponse: ApiResponse<RequestTemplateResponse>) {

                        // A missing body or an empty template list publishes a response with a
                        // null body that keeps the original status and exception.
                        if (apiResponse.response != null && apiResponse.response.requestTemplate?.isNotEmpty() == true) {
                            val requestDetailsTemplate = apiResponse.response.requestTemplate[0]
                            val responseStatus = apiResponse.response.responseStatus

                            val requestTemplateData =
                                RequestTemplateData(requestDetailsTemplate, responseStatus)

                            requestTemplateData.requestTemplate.request =
                                RequestTemplateParserUtil.parseRequestObject(
                                    Gson().toJson(requestTemplateData.requestTemplate.request)
                                )
                            requestTemplateData.requestTemplate.layouts =
                                RequestTemplateParserUtil.sortLayoutsBasedOnPosition(
                                    requestTemplateData.requestTemplate.layouts
                                )

                            val siteObject = requestTemplateData.requestTemplate.request["site"]
                            // Same site rule as getRequestTemplate. When isEdit is true the lookup
                            // is skipped and the data is published immediately.
                            if (Permissions.isRequesterLogin && siteObject == null && !isEdit) {
                                getUser(Permissions.technicianId) {
                                    requestTemplateData.requestTemplate.request["site"] = it
                                    requestTemplateLiveData.value =
                                        ApiResponse(
                                            apiResponse.apiResponseStatus,
                                            requestTemplateData,
                                            apiResponse.exception
                                        )
                                }
                            } else {
                                requestTemplateLiveData.value =
                                    ApiResponse(apiResponse.apiResponseStatus, requestTemplateData, apiResponse.exception)
                            }
                        } else {
                            requestTemplateLiveData.value = ApiResponse(apiResponse.apiResponseStatus, null, apiResponse.exception) as ApiResponse<RequestTemplateData>
                        }
                    }
                })
        }


    /**
     * The suffix is "42/metainfo" in edit mode with id "42", otherwise "metainfo".
     * parseRequestMetaInfo runs on the meta info before publishing, and its return value, if any,
     * is not used.
     */
    fun getRequestMetaInfo(templateId: String): LiveData<ApiResponse<RequestTemplateMetaInfo>> {
        val inputData = RequestTemplateInputDataUtil.getRequestMetaInfoInputData(templateId)

        val requestMetaInfoLiveData = MutableLiveData<ApiResponse<RequestTemplateMetaInfo>>()

        val suffixUrl = (if (isEdit) currentRequestId + "/" else "") + "metainfo"
        api.getRequestMetaInfo(suffixUrl, inputData)
            .enqueue(object : SDPCallback<RequestTemplateMetaInfo>() {
                override fun onResponse(apiResponse: ApiResponse<RequestTemplateMetaInfo>) {
                    apiResponse.response?.metaInfo?.let {
                        RequestTemplateParserUtil.parseRequestMetaInfo(it)
                    }
                    requestMetaInfoLiveData.value = apiResponse
                }
            })

        return requestMetaInfoLiveData
    }

    /**
     * Resolves the user's department site. If the body, user, department or site is missing, the
     * callback receives a "-1" placeholder instead, so every onResponse invokes the callback
     * exactly once.
     */
    fun getUser(userId: String, callback: (SDPObject) -> Unit) {
        api.getUser(userId)
            .enqueue(object : SDPCallback<SDPUser>() {
                override fun onResponse(apiResponse: ApiResponse<SDPUser>) {
                    val site = apiResponse.response?.user?.department?.site
                        ?: SDPObject("-1", "Not associated to any site")

                    callback(site)
                }
            })
    }

    /**
     * Same site resolution as getUser, but it uses the v3 requester endpoint with an integer id.
     */
    fun getRequester(userId: Int, callback: (SDPObject) -> Unit) {
        api.getRequesterV3(userId)
            .enqueue(object : SDPCallback<SDPUser>() {
                override fun onResponse(apiResponse: ApiResponse<SDPUser>) {
                    val site = apiResponse.response?.user?.department?.site
                        ?: SDPObject("-1", "Not associated to any site")

                    callback(site)
                }

            })
    }

    /**
     * inputData is an already serialized request body, and currentAccountId is forwarded with it.
     * A new LiveData is returned per call.
     */
    fun addRequest(inputData: String, currentAccountId: Int): LiveData<ApiResponse<AddRequestResponse>> =
        MutableLiveData<ApiResponse<AddRequestResponse>>().also { addRequestLiveData ->
            api.addRequestV3(inputData, currentAccountId)
                .enqueue(object : SDPCallback<AddRequestResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<AddRequestResponse>) {
                        addRequestLiveData.value = apiResponse
                    }
                })
        }

    /**
     * Edits the request named by the requestId argument, not currentRequestId.
     */
    fun editRequest(requestId: String, inputData: String): LiveData<ApiResponse<AddRequestResponse>> =
        MutableLiveData<ApiResponse<AddRequestResponse>>().also { addRequestLiveData ->

            api.editRequestV3(requestId, inputData)
                .enqueue(object : SDPCallback<AddRequestResponse>() {
                    override fun onResponse(apiResponse: ApiResponse<AddRequestResponse>) {
                        addRequestLiveData.value = apiResponse
                    }

                })
        }

    @Throws(Exception::class)
    fun addAttachments(
        requestId: String,
        attachments: Array<MultipartBody.Part>
    ): LiveData<ApiResponse<AddAttachmentResponse>> {
        // If the built input string is null, the !! below throws NullPointerException before any
        // call is enqueued.
        val inputDataString = JSONUtil.constructGetV3Attachment(requestId, false, false, false)
        val attachmentLiveData = MutableLiveData<ApiResponse<AddAttachmentResponse>>()

        api.addAttachments(inputDataString!!, attachments)
            .enqueue(object : SDPCallback<AddAttachmentResponse>() {
                override fun onResponse(apiResponse: ApiResponse<AddAttachmentResponse>) {
                    attachmentLiveData.value = apiResponse
                }
            })

        return attachmentLiveData
    }

    /**
     * Sends the parts without a request id, unlike addAttachments, which ties them to a request.
     */
    fun uploadAttachments(attachments: Array<MultipartBody.Part>): LiveData<ApiResponse<UploadAttachmentResponse>> {
        val attachmentLiveData = MutableLiveData<ApiResponse<UploadAttachmentResponse>>()

        api.uploadAttachments(attachments).enqueue(object : SDPCallback<UploadAttachmentResponse>() {
            override fun onResponse(apiResponse: ApiResponse<UploadAttachmentResponse>) {
                attachmentLiveData.value = apiResponse
            }
        })
        return attachmentLiveData
    }

    /**
     * Unlike the lazy requestDetailsV3Response property, every call issues a new request with the
     * current id and returns a new LiveData.
     */
    fun getRequestDetailsV3Response() =
        MutableLiveData<ApiResponse<RequestDetailsV3ResponseModel>>().also { requestDetailsLiveData ->
            api.getRequestDetailsV3(currentRequestId)
                .enqueue(object : SDPCallback<RequestDetailsV3ResponseModel>() {
                    override fun onResponse(apiResponse: ApiResponse<RequestDetailsV3ResponseModel>) {
                        requestDetailsLiveData.value = apiResponse
                    }
                })
        }

    /**
     * The account id, if an account is given, is sent along with the URL and input. Only SUCCESS
     * posts a value, which can be null when the status is not success. FAILURE just logs, so
     * observers get nothing, and any other status is ignored.
     */
    fun getSitesResponse(apiUrlString: String, inputData: String? , account: SDPObject?) =
        MutableLiveData<ArrayList<SDPObject>>().also { modelsLiveData ->
            api.getResponse(apiUrlString, inputData , account?.id )
                .enqueue(object : SDPCallback<JsonElement>() {
                    override fun onResponse(apiResponse: ApiResponse<JsonElement>) {
                        when (apiResponse.apiResponseStatus) {
                            ApiResult.SUCCESS -> modelsLiveData.postValue(handleResponse(apiResponse))
                            ApiResult.FAILURE -> Log.d(
                                "siteListResponse",
                                apiResponse.exception.message
                                    ?: apiResponse.exception.localizedMessage
                            )
                            else -> Unit
                        }
                    }
                })
        }

    /**
     * First reads the response status. Only when it equals "success", ignoring case, does it find
     * the array key and deserialize that array as SDPObjects. For example, {"response_status":…,
     * "list_info":…, "sites":[…]} yields the "sites" list. Any other status returns null.
     */
    private fun handleResponse(apiResponse: ApiResponse<JsonElement>): ArrayList<SDPObject>? {
        val responseModel =
            Gson().fromJson(apiResponse.response, SearchDialogFragment.ResponseModel::class.java)

        if (responseModel.responseStatus.status.equals(
                "success", true
            )
        ) {
            val modelList =
                object : TypeToken<List<SDPObject>>() {}.type

            val listKey = getResponseAttribute(apiResponse.response)

            val response = Gson().fromJson<List<SDPObject>>(
                apiResponse.response?.asJsonObject?.get(listKey),
                modelList
            )
            responseModel.list = response
            // A missing array deserializes as null, and orEmpty turns that into an empty list
            // rather than null.
            return ArrayList(responseModel.list.orEmpty())
        }
        return null
    }

    // Returns the first key, other than the status and list info, whose value is an array.
    private fun getResponseAttribute(response: JsonElement?): String? {
        if (response != null) {
            // Gson's JsonObject keeps keys in document order, so the first array key in the JSON
            // wins when several are present.
            for (key in response.asJsonObject.keySet()) {
                if (key != "response_status" && key != "list_info") {
                    if (response.asJsonObject[key].isJsonArray) {
                        return key
                    }
                }
            }
        }
        return null
    }

    // Picks the account to query for the given field, depending on the server build.
    fun getAccountId(jsonKey: String): SDPObject = if (sdpUtil.buildNumber >= 14200) {
        // On builds from 14200 onward, the requester and site fields always query selectedAccount.
        if (jsonKey == "requester" || jsonKey == "site") {
            selectedAccount
        }else {
            // For other fields, if the selected account is the default fetch account (matched by
            // display name), the site account is used instead.
            if (selectedAccount.name == sdpUtil.getString(R.string.sdp_msp_default_fetch_account)) selectedSiteAccount else selectedAccount
        }
    } else {
        // On older builds the requester field gets an object whose id and name are both the
        // default fetch account id string, and every other field uses selectedSiteAccount.
        if (jsonKey == "requester") {
            SDPObject(
                sdpUtil.getString(R.string.sdp_msp_default_fetch_account_id),
                sdpUtil.getString(R.string.sdp_msp_default_fetch_account_id)
            )
        } else {
            selectedSiteAccount
        }

    }

    /**
     * True only when the parts were assigned and contain at least one entry. Checking
     * isInitialized first avoids the exception from reading an unassigned lateinit.
     */
    fun hasAttachmentBody() = this::attachmentMultipartBody.isInitialized && attachmentMultipartBody.isNotEmpty()
}
