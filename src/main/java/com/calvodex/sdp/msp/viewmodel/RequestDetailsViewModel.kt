/*
 * Loads one service request and turns it into display rows that are posted through LiveData, with
 * account and contract lookups alongside. getRequestDetailsV3 is the entry point and chooses a
 * path by sdpUtil.buildNumber. At 14900 or above, one request-info call supplies the template and
 * metainfo, and then the request JSON is fetched. Below that, the request JSON is fetched first,
 * then its template, then its metainfo, each call starting inside the previous one's callback.
 * Both paths map the JSON into (key, label, value) rows and resource rows, add email recipients
 * and, for approvals, requester job title and department, then post requestDetailsLiveData and
 * clear showProgress. Failures are posted to showErrorMessageLiveData, either directly or through
 * handleFailure.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AccountDetailsModel
import com.calvodex.sdp.msp.model.ContractDetailsModel
import com.calvodex.sdp.msp.model.RequestDetailsInfoResponse
import com.calvodex.sdp.msp.model.RequestDetailsV3ResponseModel
import com.calvodex.sdp.msp.model.RequestTemplateData
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.RequestTemplateMetaInfo
import com.calvodex.sdp.msp.model.RequestTemplateResourcesDataSet
import com.calvodex.sdp.msp.model.RequestTemplateResponse
import com.calvodex.sdp.msp.model.SDP400ResponseModel
import com.calvodex.sdp.msp.model.SDPContentObject
import com.calvodex.sdp.msp.model.SDPDateObject
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.RequestTemplateInputDataUtil
import com.calvodex.sdp.msp.util.RequestTemplateParserUtil
import com.calvodex.sdp.msp.util.ResponseFailureException

/**
 * Holds request state that the chained API callbacks read and overwrite. Every request call puts
 * currentRequestId in its path, so setRequestId must run before getRequestDetailsV3.
 */
class RequestDetailsViewModel(application: Application) : RequestBaseViewModel(application) {

    /**
     * The first list holds (jsonKey or templateId, label, display value) rows in insertion order.
     * The second list pairs each resource row with a flag that is true only for header entries.
     */
    val requestDetailsLiveData =
        MutableLiveData<Pair<ArrayList<Triple<String, String, CharSequence>>, ArrayList<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>>>>()
    /**
     * Overwritten by getTemplateDetailsValue each time request properties are built. It becomes
     * empty when the response's template has no id.
     */
    var templateId: String = ""
    private var templateName: String = ""
    private val appDelegate = AppDelegate.delegate
    var asscociatedContractId = ""
    var isContractActive = false
    /**
     * Forms the path of every request API call. The legacy path replaces it with the "id" from the
     * fetched request, or an empty string if that id is absent.
     */
    var currentRequestId: String = ""
    /**
     * When true, the description row is kept, the image token is captured, requester job title and
     * department rows are fetched, and status 4002 opens approval actions instead of showing an
     * error.
     */
    internal var isFromApproval = false
    var currentAccountId: String = ""
    /**
     * Assigned only on the legacy path. It falls back to the default account text when "account"
     * is JSON null or has no name.
     */
    var currentAccountName: String = ""
    /**
     * The flag is true for request-loading errors. It is false for field-specific errors and for
     * account or contract call failures.
     */
    val showErrorMessageLiveData = MutableLiveData<Pair<Boolean, String>>()
    /**
     * Posted true only by handleFailure, when an approval-mode failure carries status code 4002.
     */
    val openApprovalActions = MutableLiveData<Boolean>()
    /**
     * Every getAccountDetails call returns this same instance, so observers receive the most
     * recent parsed account.
     */
    var accountDetailsModelLiveData: MutableLiveData<ArrayList<Pair<String, Any?>>> = MutableLiveData()


    fun setRequestId(requestId: String) {
        currentRequestId = requestId
    }

    fun setTemplateName(templateName: String) {
        this.templateName = templateName
    }

    /**
     * Request-info path. For each info entry returned, the request JSON is fetched again, so N
     * entries cause N request calls and N posts to requestDetailsLiveData. The template from the
     * info and its metainfo map supply the field definitions.
     */
    private fun getRequestDetailsInfo() {
        getRequestDetailsInfo { requestInfos ->
            requestInfos.forEach { requestInfo ->
                getRequestDetailsV3Response { response ->

                    val requestTemplate = requestInfo.requestTemplate
                    val metaInfo = requestInfo.metainfo

                    val requestDetails =
                        RequestTemplateParserUtil.createRequestTemplateDataSet(requestTemplate, metaInfo)
                    // The builds split on which metainfo key holds resource definitions,
                    // "udf_fields" or "resources". A missing key casts to null.
                    val resourcesDataSet = if (sdpUtil.buildNumber >= 14900) {
                        RequestTemplateParserUtil.createResourcesDataSet(
                            metaInfo["udf_fields"] as Map<String, Any>?, requestTemplate)
                    } else {
                        RequestTemplateParserUtil.createResourcesDataSet(metaInfo["resources"] as Map<String, Any>?, requestTemplate)
                    }

                    // Built before the email rows, so to, cc and bcc always follow the template
                    // and field rows.
                    val requestDetailsList = getRequestDetailsPropertiesV3(response, requestDetails)
                    val resourcesList = if (sdpUtil.buildNumber >= 14900) {
                        getResourceDetailsPropertiesV3(response.get("udf_fields")?.asJsonObject, resourcesDataSet)
                    } else {
                        getResourceDetailsPropertiesV3(response.get("resources")?.asJsonObject, resourcesDataSet)
                    }

                    // The image token is read from the request JSON only in approval mode, and it
                    // is stored in the inherited imageToken.
                    if (isFromApproval) {
                        setImageToken(response)
                    }
                    /* Adding email_to */
                    getEmailRecipients(
                        response,
                        "email_to"
                    )?.also { emailTo ->
                        requestDetailsList.apply {
                            // Each email row is added only when getEmailRecipients returns text.
                            // The order is always to, cc, bcc.
                            add(
                                Triple(
                                    "email_to",
                                    sdpUtil.getString(R.string.sdp_msp_to),
                                    emailTo
                                )
                            )
                        }
                    }
                    getEmailRecipients(
                        response,
                        "email_cc"
                    )?.also { emailCc ->
                        requestDetailsList.apply {
                            add(
                                Triple(
                                    "email_cc",
                                    sdpUtil.getString(R.string.sdp_msp_cc),
                                    emailCc
                                )
                            )
                        }
                    }
                    getEmailRecipients(response, "email_bcc")?.also { emailBcc ->
                        requestDetailsList.apply {
                            add(
                                Triple(
                                    "email_bcc",
                                    sdpUtil.getString(R.string.sdp_msp_bcc),
                                    emailBcc
                                )
                            )
                        }
                    }
                    // In approval mode, requesters excepted, posting waits for an extra requester
                    // lookup. A request without a requester id posts the generic error and never
                    // posts the details.
                    if (isFromApproval && !Permissions.isRequesterLogin) {
                        val requesterId = response.get("requester")?.asJsonObject?.get("id")?.asString
                        // The id arrives as a JSON string and must parse as an Int for the lookup.
                        requesterId?.let { id ->
                            getRequesterDetail(id.toInt()) { userDetail ->

                                val jobTitle = userDetail.jobTitle?.ifBlank { sdpUtil.getString(R.string.sdp_msp_not_assigned) } ?: sdpUtil.getString(R.string.sdp_msp_not_assigned)
                                // A job title or department that is null or blank shows the
                                // not-assigned string.
                                val requesterDepartmentName = userDetail.department?.name?.ifBlank { sdpUtil.getString(R.string.sdp_msp_not_assigned) } ?: sdpUtil.getString(R.string.sdp_msp_not_assigned)
                                // Both rows are inserted at index 3, which needs at least three
                                // existing rows. The two template rows always come first. After
                                // both inserts, the department sits at index 3 and the job title
                                // moves to index 4.
                                requestDetailsList.add(3, Triple("requester_job_title",sdpUtil.getString(R.string.requester_job_title), jobTitle))
                                requestDetailsList.add(3, Triple("requester_department",sdpUtil.getString(R.string.requester_department_name), requesterDepartmentName))
                                // Details are posted only after the requester lookup succeeds.
                                // getRequesterDetail has already cleared progress on any response.
                                requestDetailsLiveData.postValue(Pair(requestDetailsList, resourcesList))
                                showProgress.postValue(false)
                            }
                        } ?: showErrorMessageLiveData.postValue(
                            Pair(
                                true,
                                sdpUtil.getString(R.string.requestDetails_error)
                            )
                        )
                    } else {
                        // Other cases post immediately, without the requester lookup.
                        requestDetailsLiveData.postValue(Pair(requestDetailsList, resourcesList))
                        showProgress.postValue(false)
                    }
                }
            }
        }
    }


    /**
     * Generating input_data for get request details info API
     */
    private fun getIncludesInputData(): String {

        // Gson serialises this list as a JSON array string,
        // ["request_template","_links","summary","metainfo"], which is sent as the request's input
        // data.
        val getRequestDetailsIncludesList = listOf(
            "request_template",
            "_links",
            "summary",
            "metainfo"
        )
        return Gson().toJson(getRequestDetailsIncludesList)
    }
    
    // request_details_info 
    private fun getRequestDetailsInfo(callBack: (requestInfoDetail: List<RequestDetailsInfoResponse.RequestInfoModel>) -> Unit) {
        // The callback runs only when the status text equals "success" ignoring case and
        // requestInfo is non-null. A null requestInfo leads to neither a callback nor an error
        // post.
        apiInterface.getRequestDetailsInfo(currentRequestId, getIncludesInputData())
            .enqueue(object : SDPCallback<RequestDetailsInfoResponse>() {
                override fun onResponse(apiResponse: ApiResponse<RequestDetailsInfoResponse>) {
                    when (apiResponse.apiResponseStatus) {
                        ApiResult.SUCCESS -> {
                            val response = apiResponse.response
                            if (response?.responseStatus?.status?.equals(
                                    "success",
                                    true
                                ) == true
                            ) {
                                apiResponse.response.requestInfo?.let {
                                    callBack(it)
                                }

                            } else {
                                // The message comes from the first server message, then the
                                // exception message, then the generic request-details error.
                                showErrorMessageLiveData.postValue(
                                    Pair(
                                        true,
                                        response?.responseStatus?.messages?.get(0)?.message
                                            ?: apiResponse.exception.message
                                            ?: sdpUtil.getString(R.string.requestDetails_error)
                                    )
                                )
                            }

                        }
                        // Transport or HTTP failures are interpreted by handleFailure, which may
                        // open approval actions instead of showing an error.
                        ApiResult.FAILURE -> {
                            handleFailure(apiResponse.exception)
                        }

                        else -> {}
                    }
                }
            })
    }

    /**
     * Entry point for loading details. Progress is switched on here and cleared by whichever
     * branch posts the details.
     */
    fun getRequestDetailsV3() {
        showProgress.postValue(true)

        if(sdpUtil.buildNumber >= 14900){
            getRequestDetailsInfo()
        }else{
            // Legacy path: request JSON, then template, then metainfo. Each call starts only after
            // the previous one succeeds, so a failure at any step stops the rest.
            getRequestDetailsV3Response { response ->
                currentRequestId =
                    response["id"]?.asString ?: ""
                currentAccountName = if (!response["account"].isJsonNull) {
                    (response["account"]?.asJsonObject?.get("name")?.asString
                        ?: sdpUtil.getString(R.string.sdp_msp_default_fetch_account))
                } else {
                    sdpUtil.getString(R.string.sdp_msp_default_fetch_account)
                }

                // This local id feeds the metainfo lookup. The templateId property is set later by
                // getTemplateDetailsValue. A request with no template id posts the generic error.
                val templateId = response["template"]?.asJsonObject?.get("id")?.asString
                templateId?.let {
                    // For request template details
                    getRequestTemplate { requestTemplate ->
                        // For request meta-info
                        getRequestMetaInfo(it) { metaInfo ->
                            val requestDetails =
                                RequestTemplateParserUtil.createRequestTemplateDataSet(
                                    requestTemplate,
                                    metaInfo
                                )
                            // Here resources come from the typed metaInfo.resources, not from a
                            // raw map key.
                            val resourcesDataSet =
                                RequestTemplateParserUtil.createResourcesDataSet(
                                    metaInfo.resources,
                                    requestTemplate
                                )

                            // From this point the row assembly matches getRequestDetailsInfo. A
                            // change to row order or content here usually needs the same change
                            // there.
                            val requestDetailsList =
                                getRequestDetailsPropertiesV3(response, requestDetails)
                            val resourcesList = if (sdpUtil.buildNumber >= 14900) {
                                getResourceDetailsPropertiesV3(response.get("udf_fields")?.asJsonObject, resourcesDataSet)
                            } else {
                                getResourceDetailsPropertiesV3(response.get("resources")?.asJsonObject, resourcesDataSet)
                            }

                            if (isFromApproval) {
                                setImageToken(response)
                            }
                            /* Adding email_to */
                            getEmailRecipients(
                                response,
                                "email_to"
                            )?.also { emailTo ->
                                requestDetailsList.apply {
                                    add(
                                        Triple(
                                            "email_to",
                                            sdpUtil.getString(R.string.sdp_msp_to),
                                            emailTo
                                        )
                                    )
                                }
                            }
                            getEmailRecipients(
                                response,
                                "email_cc"
                            )?.also { emailCc ->
                                requestDetailsList.apply {
                                    add(
                                        Triple(
                                            "email_cc",
                                            sdpUtil.getString(R.string.sdp_msp_cc),
                                            emailCc
                                        )
                                    )
                                }
                            }
                            getEmailRecipients(response, "email_bcc")?.also { emailBcc ->
                                requestDetailsList.apply {
                                    add(
                                        Triple(
                                            "email_bcc",
                                            sdpUtil.getString(R.string.sdp_msp_bcc),
                                            emailBcc
                                        )
                                    )
                                }
                            }
                            // The same requester lookup and index-3 insertion as in the
                            // request-info path.
                            if (isFromApproval && !Permissions.isRequesterLogin) {
                                val requesterId = response.get("requester")?.asJsonObject?.get("id")?.asString
                                requesterId?.let { id ->
                                    getRequesterDetail(id.toInt()) { userDetail ->

                                        val jobTitle = userDetail.jobTitle?.ifBlank { sdpUtil.getString(R.string.sdp_msp_not_assigned) } ?: sdpUtil.getString(R.string.sdp_msp_not_assigned)
                                        val requesterDepartmentName = userDetail.department?.name?.ifBlank { sdpUtil.getString(R.string.sdp_msp_not_assigned) } ?: sdpUtil.getString(R.string.sdp_msp_not_assigned)
                                        requestDetailsList.add(3, Triple("requester_job_title",sdpUtil.getString(R.string.requester_job_title), jobTitle))
                                        requestDetailsList.add(3, Triple("requester_department",sdpUtil.getString(R.string.requester_department_name), requesterDepartmentName))
                                        requestDetailsLiveData.postValue(Pair(requestDetailsList, resourcesList))
                                        showProgress.postValue(false)
                                    }
                                } ?: showErrorMessageLiveData.postValue(
                                    Pair(
                                        true,
                                        sdpUtil.getString(R.string.requestDetails_error)
                                    )
                                )
                            } else {
                                requestDetailsLiveData.postValue(Pair(requestDetailsList, resourcesList))
                                showProgress.postValue(false)
                            }
                        }
                    }
                } ?: showErrorMessageLiveData.postValue(
                    Pair(
                        true,
                        sdpUtil.getString(R.string.requestDetails_error)
                    )
                )
            }
        }
    }

    /**
     * Exceptions such as a JSON null or a non-string token are passed to sdpUtil.handleException,
     * and any earlier imageToken stays in place.
     */
    private fun setImageToken(response: JsonObject) {
        try {
            if (response.has("image_token")) {
                imageToken = response.get("image_token").asString
            }
        } catch (exception: Exception) {
            sdpUtil.handleException(exception)
        }
    }

    /**
     * Recipients are flattened with isEmail set to true, so an array of addresses becomes one ",
     * "-separated string. The result is null when the key is absent, the value is blank, or
     * flattening throws.
     */
    internal fun getEmailRecipients(response: JsonObject, emailRecipientRemovePrefix: String): String? {
        try {
            if (response.has(emailRecipientRemovePrefix)) {
                return getRequestPropValueV3(response.get(emailRecipientRemovePrefix), true)
            }
        } catch (exception: Exception) {
            sdpUtil.handleException(exception)
        }
        return null
    }


    /**
     * The callback receives only the "request" object of the response, and only when the status
     * text equals "success" ignoring case.
     */
    private fun getRequestDetailsV3Response(callBack: (response: JsonObject) -> Unit) {
        apiInterface.getRequestDetailsV3(currentRequestId)
            .enqueue(object : SDPCallback<RequestDetailsV3ResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<RequestDetailsV3ResponseModel>) {
                    when (apiResponse.apiResponseStatus) {
                        ApiResult.SUCCESS -> {
                            val response = apiResponse.response
                            if (response?.responseStatus?.status?.equals(
                                    "success",
                                    true
                                ) == true
                            ) {

                                callBack(response.request)

                            } else {
                                showErrorMessageLiveData.postValue(
                                    Pair(
                                        true,
                                        response?.responseStatus?.messages?.get(0)?.message
                                            ?: apiResponse.exception.message
                                            ?: sdpUtil.getString(R.string.requestDetails_error)
                                    )
                                )
                            }

                        }
                        ApiResult.FAILURE -> {
                            handleFailure(apiResponse.exception)
                        }

                        else -> {}
                    }
                }
            })
    }

    /**
     * approvalKey is inherited and sent with the call. Only the first template in the response is
     * used, so the list must not be empty. A SUCCESS result with a null body is also sent to
     * handleFailure.
     */
    private fun getRequestTemplate(callBack: (requestTemplate: RequestTemplateData.RequestTemplate) -> Unit) {
        apiInterface.getRequestDetailsTemplate(currentRequestId, approvalKey)
            .enqueue(object :
                SDPCallback<RequestTemplateResponse>() {

                override fun onResponse(apiResponse: ApiResponse<RequestTemplateResponse>) {
                    when (apiResponse.apiResponseStatus) {
                        ApiResult.SUCCESS -> {
                            val response = apiResponse.response
                            if (response != null) {
                                val requestTemplateData = RequestTemplateData(
                                    response.requestTemplate[0],
                                    response.responseStatus
                                )
                                // The request part is serialised back to JSON with Gson and handed
                                // to RequestTemplateParserUtil.parseRequestObject. Its result
                                // replaces the field before the callback.
                                requestTemplateData.requestTemplate.request =
                                    RequestTemplateParserUtil.parseRequestObject(
                                        Gson().toJson(requestTemplateData.requestTemplate.request)
                                    )
                                // Layouts are replaced with the sorted list from
                                // sortLayoutsBasedOnPosition before the template reaches the
                                // callback.
                                requestTemplateData.requestTemplate.layouts =
                                    RequestTemplateParserUtil.sortLayoutsBasedOnPosition(
                                        requestTemplateData.requestTemplate.layouts
                                    )
                                callBack(requestTemplateData.requestTemplate)
                            } else {
                                handleFailure(apiResponse.exception)
                            }

                        }
                        ApiResult.FAILURE -> {
                            handleFailure(apiResponse.exception)
                        }

                        else -> {}
                    }
                }

            })
    }

    /**
     * The path is the request id followed by "/metainfo", so request 123 queries "123/metainfo".
     * Input data comes from the template id.
     */
    internal fun getRequestMetaInfo(
        templateId: String,
        callBack: (metaInfo: RequestTemplateMetaInfo.MetaInfo) -> Unit
    ) {
        val inputData = RequestTemplateInputDataUtil.getRequestMetaInfoInputData(templateId)
        apiInterface.getRequestMetaInfo(
            "$currentRequestId/metainfo",
            inputData,
            approvalKey
        )
            .enqueue(object : SDPCallback<RequestTemplateMetaInfo>() {

                override fun onResponse(apiResponse: ApiResponse<RequestTemplateMetaInfo>) {
                    when (apiResponse.apiResponseStatus) {
                        ApiResult.SUCCESS -> {
                            val response = apiResponse.response
                            if (response?.responseStatus?.status?.equals(
                                    "success",
                                    true
                                ) == true
                            ) {
                                // The return value is not used. The same response.metaInfo object
                                // is then passed to the callback.
                                RequestTemplateParserUtil.parseRequestMetaInfo(response.metaInfo)
                                callBack(response.metaInfo)
                            } else {
                                showErrorMessageLiveData.postValue(
                                    Pair(
                                        true,
                                        response?.responseStatus?.messages?.get(0)?.message
                                            ?: apiResponse.exception.message
                                            ?: sdpUtil.getString(R.string.requestDetails_error)
                                    )
                                )
                            }

                        }
                        ApiResult.FAILURE -> {
                            handleFailure(apiResponse.exception)
                        }

                        else -> {}
                    }
                }

            })
    }

    /**
     * The callback runs only when the response contains a user. Otherwise the server message or a
     * fallback is posted as an error.
     */
    internal fun getRequesterDetail(
        userId: Int,
        callBack: (userDetail: SDPUser.User) -> Unit
    ) {
        apiInterface.getRequesterForRequestV3(currentRequestId, userId)
            .enqueue(object : SDPCallback<SDPUser>() {

                override fun onResponse(apiResponse: ApiResponse<SDPUser>) {
                    // Progress is cleared before the result is inspected, so it is off after
                    // success, error or failure alike.
                    showProgress.postValue(false)
                    when (apiResponse.apiResponseStatus) {
                        ApiResult.SUCCESS -> {
                            val response = apiResponse.response
                            if (response?.user != null) {
                                callBack(apiResponse.response.user!!)
                            } else {
                                showErrorMessageLiveData.postValue(
                                    Pair(
                                        true,
                                        response?.responseStatus?.messages?.get(0)?.message
                                            ?: apiResponse.exception.message
                                            ?: sdpUtil.getString(R.string.requestDetails_error)
                                    )
                                )
                            }
                        }
                        ApiResult.FAILURE -> {
                            handleFailure(apiResponse.exception)
                        }
                        else -> {}
                    }
                }
            })
    }


    /**
     * Walks the resource definitions in order. Each header becomes one row with an empty SDPObject
     * and the flag set true. Each question becomes one or more rows flagged false.
     */
    internal fun getResourceDetailsPropertiesV3(
        jsonElement: JsonObject?,
        resourcesDataSet: List<RequestTemplateResourcesDataSet>
    ): ArrayList<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>> {

        val resourcesList =
            ArrayList<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>>()

        resourcesDataSet.forEach { resources ->
            if (resources.headerString != null) {
                resourcesList.add(
                    Pair(
                        Triple(
                            resources.headerString!!,
                            SDPObject("", ""),
                            resources
                        ), true
                    )
                )
            } else {
                // Entries with neither a question nor an apiKey are skipped. The question text is
                // preferred as the label.
                val question = resources.question ?: resources.apiKey ?: return@forEach
                // Newer builds look the value up directly by apiKey in the udf_fields object.
                // Older builds go through resources[resourceKey][apiKey]. A missing value becomes
                // a single empty SDPObject.
                val propList = if(sdpUtil.buildNumber >= 14900){
                    getResourcesPropValueV3(jsonElement?.get(resources.apiKey), false)
                        ?: arrayListOf(
                            SDPObject(
                                "",
                                ""
                            )
                        )
                }else{
                    getResourcesPropValueV3(
                        jsonElement?.get(resources.resourceKey)?.asJsonObject?.get(resources.apiKey),
                        false
                    ) ?: arrayListOf(SDPObject("", ""))
                }
                // Arrays always come back with a leading empty placeholder. For example,
                // [{"id":"5","name":"A"}] yields [("",""),("5","A")], which has size 2 and goes to
                // parseResourcePropValueList, where the placeholder is dropped and one row "A"
                // remains. An empty array yields size 1 and a single blank row.
                if (propList.size > 1) {
                    resourcesList.addAll(
                        parseResourcePropValueList(
                            question,
                            propList,
                            resources,
                            false
                        )
                    )
                } else {
                    resourcesList.add(
                        Pair(
                            Triple(
                                question,
                                propList[0],
                                resources
                            ), false
                        )
                    )
                }
            }
        }
        return resourcesList
    }

    /**
     * propValues must not be empty, and it is changed in place. Only the first produced row
     * carries the label, and later rows get "" so that they read as continuations of the same
     * question.
     */
    private fun parseResourcePropValueList(
        propName: String,
        propValues: ArrayList<SDPObject>,
        resourcesData: RequestTemplateResourcesDataSet,
        isHeader: Boolean
    ): ArrayList<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>> {
        val resourcesList =
            ArrayList<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>>()

        // Removing the empty placeholder value.
        if (propValues[0].name.isEmpty()) {
            // The empty first entry is the placeholder that getResourcesPropValueV3 seeds when
            // folding an array.
            propValues.removeAt(0)
        }
        // Index 0 here is the first real value after the placeholder is removed. Entries with
        // blank names keep their id and display "Not Assigned".
        propValues.mapIndexed { index, sdpObject ->
            resourcesList.add(
                Pair(
                    Triple(
                        if (index == 0) propName else "",
                        if (sdpObject.name.isEmpty()) {
                            SDPObject(sdpObject.id, "Not Assigned")
                        } else {
                            sdpObject
                        },
                        resourcesData
                    ), isHeader
                )
            )
        }
        return resourcesList
    }

    /**
     * Rows start with the two template rows. Each non-header definition then adds one row in
     * data-set order, keyed by its jsonKey and labelled with displayName, or with the key when
     * there is no displayName.
     */
    internal fun getRequestDetailsPropertiesV3(
        response: JsonObject,
        requestTemplateDataSet: List<RequestTemplateDataSet>
    ): ArrayList<Triple<String, String, CharSequence>> {

        val requestDetailProperties = arrayListOf<Triple<String, String, CharSequence>>()
        requestDetailProperties.addAll(
            getTemplateDetailsValue(response["template"])
        )

        requestTemplateDataSet.forEach requestInfoSet@{ property ->
            if (property.headerString != null) {
                return@requestInfoSet
            }

            val key = property.jsonKey
            val prop = property.jsonKey
            // The description row appears only in approval mode. Outside it, the description is
            // skipped entirely.
            if (prop == "description") {
                if (isFromApproval) {
                    // The template default is used only when the request has no description. A
                    // blank result is shown as the no-description string.
                    var description: CharSequence = getDefaultValueString(property.defaultValue) ?: ""
                    val displayName = property.displayName ?: prop
                    getRequestPropValueV3(response.get(prop))?.let {
                        description = it
                    }
                    if (description.trim() == "") {
                        description = sdpUtil.getString(R.string.sdp_msp_no_description)
                    }
                    requestDetailProperties.add(
                        Triple(
                            key,
                            displayName,
                            description
                        )
                    )
                }
                return@requestInfoSet
            }
            val uiVal = property.displayName ?: prop

            // UDF values are read from the nested "udf_fields" object. Other fields are read from
            // the top level, and any key containing "email" is joined with ", " rather than
            // newlines.
            var value: CharSequence = if (property.isUDF) {
                getRequestPropValueV3(
                    response.get("udf_fields")?.asJsonObject?.get(
                        prop
                    ),
                    false
                )
            } else {
                getRequestPropValueV3(
                    response.get(prop),
                    prop.contains("email")
                )
            } ?: ""

            // An empty or blank value shows "not in any site" for the site field and "not
            // assigned" for every other field.
            if (value.trim() == "") {
                value = if (prop == "site") {
                    sdpUtil.getString(R.string.sdp_msp_not_in_any_site)
                } else {
                    sdpUtil.getString(R.string.sdp_msp_not_assigned)
                }
            }
            requestDetailProperties.add(Triple(key, uiVal, value))
        }
        return requestDetailProperties
    }

    /**
     * Assigns templateName and templateId as a side effect. Both rows use templateId as their key.
     * A missing name shows "not assigned". The type is service catalog only when
     * is_service_template is true, and incident catalog otherwise, including when the flag is
     * absent.
     */
    private fun getTemplateDetailsValue(templateObj: JsonElement?): ArrayList<Triple<String, String, CharSequence>> {

        templateName = templateObj?.asJsonObject?.get("name")?.asString
            ?: sdpUtil.getString(R.string.sdp_msp_not_assigned)

        templateId = templateObj?.asJsonObject?.get("id")?.asString ?: ""

        val templateType = if (templateObj?.asJsonObject?.get("is_service_template")?.asBoolean == true) {
            sdpUtil.getString(R.string.service_catalog)
        } else {
            sdpUtil.getString(R.string.incident_catalog)
        }

        return arrayListOf(
            Triple(
                templateId,
                sdpUtil.getString(R.string.template_name_title),
                templateName
            ),
            Triple(
                templateId,
                sdpUtil.getString(R.string.template_type_title),
                templateType
            )
        )
    }

    /**
     * Turns a template default into display text. Rich content is parsed as HTML with flags 0, and
     * any unrecognised type returns null.
     */
    private fun getDefaultValueString(defaultValue: Any?): CharSequence? {
        return when (defaultValue) {
            is String -> {
                defaultValue
            }
            is Number -> defaultValue.toString()
            is SDPContentObject -> {
                HtmlCompat.fromHtml(defaultValue.content, 0)
            }
            is SDPDateObject -> {
                defaultValue.displayValue
            }
            else -> null
        }
    }

    /**
     * Same type mapping as getDefaultValueString, but each result is wrapped in a single-element
     * list.
     */
    private fun getDefaultResourceValueString(defaultValue: Any?): ArrayList<out CharSequence>? {
        return when (defaultValue) {
            is String -> {
                arrayListOf(defaultValue)
            }
            is Number -> arrayListOf(defaultValue.toString())
            is SDPContentObject -> {
                arrayListOf(HtmlCompat.fromHtml(defaultValue.content, 0))
            }
            is SDPDateObject -> {
                arrayListOf(defaultValue.displayValue)
            }
            else -> null
        }
    }

    /**
     * Flattens any JSON value into display text, recursing into arrays. Object results return
     * directly. Array and primitive results are trimmed, and a blank result becomes null.
     */
    private fun getRequestPropValueV3(
        value: JsonElement?,
        isEmail: Boolean = false
    ): String? {

        if (value == null) {
            return null
        }

        if (value.isJsonObject) {
            // TODO :  Check for Drop Down and TextArea FieldType
            val valueObject = value.asJsonObject
            // An object is read through the first key it has, checked in this order: "name",
            // "display_value", "value". An object with none of these falls through to its JSON
            // text.
            return when {
                valueObject.has("name") -> {
                    checkNullAndReturnValue(valueObject.get("name"))
                }
                valueObject.has("display_value") -> {
                    checkNullAndReturnValue(valueObject.get("display_value"))
                }
                valueObject.has("value") -> {
                    checkNullAndReturnValue(valueObject.get("value"))
                }
                else -> {
                    // asString throws for an object, so checkNullAndReturnValue returns the
                    // object's JSON text.
                    checkNullAndReturnValue(value)
                }
            }
        }

        // Elements that flatten to null are skipped. For emails, [{"name":"x"},{"name":"y"}] folds
        // to "x, y". Other arrays prefix every element with a newline, so ["a","b"] becomes
        // "\na\nb", and the later trim leaves "a\nb".
        var valueString: String? = if (value.isJsonArray) {
            // TODO : Need to check Cascading Boolean
            (value.asJsonArray).fold("") { acc, element ->
                getRequestPropValueV3(element, isEmail)?.let {
                    if (isEmail) {
                        if (acc.isBlank()) {
                            "$acc$it"
                        } else {
                            "$acc, $it"
                        }
                    } else {
                        "$acc\n$it"
                    }
                } ?: acc
            }
        } else if (value.isJsonNull) {
            null
        } else {
            checkNullAndReturnValue(value)
            // TODO : Check for Date FieldType (Already using "display_value", "value" based on the configuration)
        }
        valueString = valueString?.trim()

        return if (valueString.isNullOrBlank()) null else valueString
    }

    /**
     * Converts a resource value into SDPObject(id, name) entries. A missing element gives null,
     * which callers replace with a placeholder. A JSON null gives one empty entry. An object gives
     * one entry with its id and name. A primitive gives one entry with an empty id.
     */
    private fun getResourcesPropValueV3(
        value: JsonElement?,
        isMulti: Boolean = false
    ): ArrayList<SDPObject>? {

        val propValues: Any?

        if (value == null) {

            return null

        } else if (value.isJsonNull) {

            propValues = arrayListOf(SDPObject("", ""))

        } else if (value.isJsonObject) {

            // TODO :  Check for Drop Down and TextArea FieldType
            val valueObject = value.asJsonObject
            // The name is taken from "name", then "display_value", then "value". The id is taken
            // from "id", and is "" when "id" is absent or null.
            return when {
                valueObject.has("name") -> {
                    val id = checkNullAndReturnValue(valueObject.get("id")) ?: ""
                    val name = checkNullAndReturnValue(valueObject.get("name")) ?: ""
                    arrayListOf(
                        SDPObject(id, name)
                    )
                }
                valueObject.has("display_value") -> {
                    val id = checkNullAndReturnValue(valueObject.get("id")) ?: ""
                    val name =
                        checkNullAndReturnValue(valueObject.get("display_value")) ?: ""
                    arrayListOf(
                        SDPObject(id, name)
                    )
                }
                valueObject.has("value") -> {
                    val id = checkNullAndReturnValue(valueObject.get("id")) ?: ""
                    val name = checkNullAndReturnValue(valueObject.get("value")) ?: ""
                    arrayListOf(
                        SDPObject(id, name)
                    )
                }
                else -> {
                    arrayListOf(SDPObject("", ""))
                }
            }

        } else if (value.isJsonArray) {

            // TODO : Need to check Cascading Boolean
            propValues =
                (value.asJsonArray).fold(arrayListOf(SDPObject("", ""))) { acc, element ->
                    getResourcesPropValueV3(element, true)?.let { propElementValue ->
                        if (propElementValue.size > 1) {
                            acc.addAll(propElementValue)
                        } else {
                            acc.add(propElementValue[0])
                        }
                    }
                    acc
                }
        } else {
            // TODO : Check for Date FieldType (Already using "display_value", "value" based on the configuration)
            propValues = checkNullAndReturnValueResources(value)?.let { arrayListOf(SDPObject("", it)) }
        }
        // Anything that is not a list of SDPObject yields null, so callers fall back to an empty placeholder
        return propValues as? ArrayList<SDPObject>
    }

    /**
     * Returns null for a Kotlin null or JSON null. Primitives come back as their string form.
     * Objects and arrays, where asString throws, come back as their JSON text.
     */
    private fun checkNullAndReturnValue(jsonElement: JsonElement?): String? {
        return if (jsonElement == null || jsonElement.isJsonNull || jsonElement.toString() == "null") {
            null
        } else {
            try {
                jsonElement.asString
            } catch (e: NullPointerException) {
                null
            } catch (e: Exception) {
                jsonElement.toString()
            }
        }
    }

    /**
     * Applies the same null checks and fallbacks to resource values.
     */
    private fun checkNullAndReturnValueResources(jsonElement: JsonElement?): String? {
        return if (jsonElement == null || jsonElement.isJsonNull || jsonElement.toString() == "null") {
            null
        } else {
            try {
                jsonElement.asString
            } catch (e: NullPointerException) {
                null
            } catch (e: Exception) {
                jsonElement.toString()
            }
        }
    }

    /**
     * A 404 always shows the failed-result message. Otherwise, the error body, if there is one, is
     * parsed for its first message's status code and field.
     */
    internal fun handleFailure(exception: ResponseFailureException) {
        if (exception.responseStatusCode == 404) {
            showErrorMessageLiveData.postValue(
                Pair(
                    true,
                    sdpUtil.getString(R.string.result_failed_message)
                )
            )
        } else {
            var errorMessage = exception.message
            val model = exception.responseJson?.let {
                // The raw error JSON is re-parsed into the typed 400 model to reach its response
                // status messages.
                Gson().fromJson(it.toString(), SDP400ResponseModel::class.java)
            }
            exception.responseJson?.let {
                val responseStatusCode =
                    model?.responseStatus?.messages?.get(0)?.statusCode
                // 4002: the request has already been acted upon
                if (isFromApproval && responseStatusCode != null && responseStatusCode == 4002) {
                    openApprovalActions.postValue(true)
                } else {
                    // When the server names a field, the field is added to the message. For
                    // example, "Invalid input" with field "subject" becomes "Invalid input\nField:
                    // SUBJECT", posted with the flag false.
                    val field = model?.responseStatus?.messages?.get(0)?.field
                    if (field != null) {
                        errorMessage += "\nField: ${field.uppercase()}"
                        showErrorMessageLiveData.postValue(
                            Pair(
                                false,
                                errorMessage ?: sdpUtil.getString(R.string.problem_try_again)
                            )
                        )
                    } else {
                        // A structured error without a field name is posted with the flag true and
                        // the exception message, or the generic text when there is none.
                        showErrorMessageLiveData.postValue(
                            Pair(
                                true,
                                errorMessage ?: sdpUtil.getString(R.string.requestDetails_error)
                            )
                        )
                    }
                }
            } ?: showErrorMessageLiveData.postValue(
                Pair(
                    true,
                    errorMessage ?: sdpUtil.getString(R.string.requestDetails_error)
                )
            )
        }
    }

    /**
     * Returns the shared LiveData at once, and the value arrives later. Only a successful call
     * with a non-null body posts parsed details. Failures post the exception message with the flag
     * false.
     */
    fun getAccountDetails(accountId: Int): MutableLiveData<ArrayList<Pair<String, Any?>>> {
        val apiCall = apiInterface.getAccountDetails(accountId)
        apiCall.enqueue(object : SDPCallback<AccountDetailsModel>() {
            override fun onResponse(apiResponse: ApiResponse<AccountDetailsModel>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    if (apiResponse.response != null)
                        accountDetailsModelLiveData.postValue(parseAccountDetails(apiResponse.response.account))
                } else {
                    showErrorMessageLiveData.postValue(
                        Pair(
                            false,
                            apiResponse.exception.message
                                ?: apiResponse.exception.localizedMessage
                        )
                    )
                }
            }
        })
        return accountDetailsModelLiveData
    }

    /**
     * Produces (key, value) pairs in the map's iteration order. Scalars pass through unchanged.
     * Nested objects and arrays become "not assigned", except "site" and "default_site", which
     * show a site name.
     */
    private fun parseAccountDetails(accountDetails: Map<String, Any?>): ArrayList<Pair<String, Any?>> {
        val keys = ArrayList<String>()
        keys.clear()
        val values = ArrayList<Pair<String, Any?>>()
        // The keys are copied into an indexable list so that index i can look up each value
        // through its key.
        accountDetails.keys.forEach { s -> keys.add(s) }
        values.clear()
        for (i in 0 until accountDetails.size) {
            // LinkedTreeMap and ArrayList are what Gson produces for nested objects and arrays
            // when it parses into an untyped Map.
            if (accountDetails[keys[i]] is LinkedTreeMap<*, *> || accountDetails[keys[i]] is ArrayList<*>) {
                if (keys[i] == "site" || keys[i] == "default_site") {
                    if (accountDetails[keys[i]] is LinkedTreeMap<*, *>) {
                        val site: LinkedTreeMap<*, *> =
                            accountDetails[keys[i]] as LinkedTreeMap<*, *>
                        values.add(Pair(keys[i], "${site["name"]}"))
                    } else if (accountDetails[keys[i]] is ArrayList<*>) {
                        val list: ArrayList<*> = accountDetails[keys[i]] as ArrayList<*>
                        // An empty site list shows "not assigned". Otherwise the first site's
                        // "name" is used, so [{"name":"HQ"},{"name":"Branch"}] shows "HQ".
                        if (list.size < 1) {
                            values.add(Pair(keys[i], sdpUtil.getString(R.string.sdp_msp_not_assigned)))
                        } else {
                            val site: LinkedTreeMap<*, *> =
                                (accountDetails[keys[i]] as ArrayList<*>)[0] as LinkedTreeMap<*, *>
                            values.add(Pair(keys[i], "${site["name"]}"))
                        }
                    }
                } else {
                    values.add(Pair(keys[i], sdpUtil.getString(R.string.sdp_msp_not_assigned)))
                }
            } else {
                values.add(Pair(keys[i], accountDetails[keys[i]]))
            }
        }
        return values
    }

    /**
     * Creates a new LiveData on each call, unlike getAccountDetails. On success it posts the
     * response body as is. Failures post the exception message with the flag false.
     */
    fun getContractDetails(): MutableLiveData<ContractDetailsModel> {
        val contractDetailsLiveData: MutableLiveData<ContractDetailsModel> = MutableLiveData()
        val apiCall = apiInterface.getContractsDetail()
        apiCall.enqueue(object : SDPCallback<ContractDetailsModel>() {
            override fun onResponse(apiResponse: ApiResponse<ContractDetailsModel>) {
                if (apiResponse.apiResponseStatus == ApiResult.SUCCESS) {
                    contractDetailsLiveData.postValue(apiResponse.response)
                } else {
                    showErrorMessageLiveData.postValue(
                        Pair(
                            false,
                            apiResponse.exception.message
                                ?: apiResponse.exception.localizedMessage
                        )
                    )
                }
            }
        })
        return contractDetailsLiveData
    }

}
