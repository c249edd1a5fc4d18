/*
 * Backs the screen that shows one request. It fetches the request from the server and turns the
 * response's action links into permission fields on the Request; getRequestDetailsTask uses the
 * global Permissions flags instead. It saves the request through the base class's database helpers
 * and posts it to observers. It also runs the pickup, delete and close actions, loads
 * conversations, billing details and account contracts, and associates contracts or toggles
 * billability. Each server call is enqueued and answered later through SDPCallback, so results
 * arrive through a caller's lambda or a LiveData filled with postValue. Mutable fields such as
 * requestId and isRequestBillable are page state that callers set before the calls that read them.
 */
package com.calvodex.sdp.msp.viewmodel

import android.app.Application
import android.text.Spanned

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AccountContractResponse
import com.calvodex.sdp.msp.model.AccountDetailsModel
import com.calvodex.sdp.msp.model.ActiveContractsModel
import com.calvodex.sdp.msp.model.AssociateBillingContractResponse
import com.calvodex.sdp.msp.model.AssociateContractResponse
import com.calvodex.sdp.msp.model.AssociateContractsResponseModel
import com.calvodex.sdp.msp.model.BillabilityResponse
import com.calvodex.sdp.msp.model.BillingDetailsModel
import com.calvodex.sdp.msp.model.ConversationDetailResponseModel
import com.calvodex.sdp.msp.model.ConversationListResponseModel
import com.calvodex.sdp.msp.model.LinkObjectModel
import com.calvodex.sdp.msp.model.Request
import com.calvodex.sdp.msp.model.RequestActionResponseData
import com.calvodex.sdp.msp.model.RequestDetailsInfoResponse
import com.calvodex.sdp.msp.model.RequestDetailsResponseModel
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.model.Summary
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.rest.ApiInterface
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult.FAILURE
import com.calvodex.sdp.msp.rest.ApiResult.SUCCESS
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.getAccountContractSCInputData
import com.calvodex.sdp.msp.util.getAssociateContractInputData
import com.calvodex.sdp.msp.util.getAssociateContractInputDataV3
import com.calvodex.sdp.msp.util.getMarkBillabilityInputData

class RequestViewPageViewModel(application: Application) : RequestBaseViewModel(application) {

    var showSingleRequest: Boolean = false
    /**
     * Set by updateRequest only after the database write has run, and read by
     * getRequesterPhoneNumbers; it stays null until a request has been stored.
     */
    var currentRequest: Request? = null
    /**
     * Overwritten for each requestInfo entry in getRequestDetailsIncludesTask, so with several
     * entries the last one's summary is kept.
     */
    var currentRequestSummary: Summary? = null
    var contractText: Spanned? = null
    var isContractActive = false

    /**
     * Used by the delete, close, pickup, details, billing and billability calls. It starts empty,
     * so it must be set before any of them runs; the conversation and contract methods take their
     * own requestId parameter instead.
     */
    var requestId: String = ""
    var accountId: String = ""
    var accountName: String = ""
    var accountDetailsModel: AccountDetailsModel? = null
    /**
     * Receives the copy read back from the database in updateRequest, not the object that came
     * from the server.
     */
    val updateRequestFieldsObserver = MutableLiveData<Request>()
    val currentAccountAndId = ArrayList<String>()
    var markNotificationAsRead = false
    /**
     * Alias for the Permissions object. Its modifyRequests and isRequesterLogin flags feed
     * hasEditPermission in both detail fetches, and getRequestDetailsTask also reads its other
     * flags.
     */
    private val permissionInstance = Permissions
    /**
     * markBillability sends the negation of this value, so it must be non-null when that method is
     * called. It starts as false, meaning the first toggle asks for billable.
     */
    var isRequestBillable: Boolean? = false
    var contractId: String = ""
    var activeContracList: List<ActiveContractsModel.Operation.ContractDetails> = listOf()
    var isNotesFirstResponseAdded: Boolean = false
    var isFromAddRequest: Boolean = false
    var isFromTasks: Boolean = false
    var contractName: String? = null
    var contractPlanType: String? = null
    var associateContractId: String? = null


    /**
     * Fetches the request through the includes endpoint, stores it with updateRequest, then hands
     * the same Request to callBack. On a failed fetch neither step runs and only the error
     * LiveData is posted.
     */
    fun updateCurrentRequestDetails(callBack: ((Request) -> Unit)? = null) {
        getRequestDetailsIncludesTask { request ->
            updateRequest(request)
            callBack?.invoke(request)
        }
    }

    /**
     * Returns the details fetched before; the ones this call fetches reach callBack when they
     * arrive.
     */
    fun getAccountDetails(accountId: Int, callBack: ((AccountDetailsModel) -> Unit)? = null): AccountDetailsModel? {
        apiInterface.getAccountDetails(accountId)
            .enqueue(object : SDPCallback<AccountDetailsModel>() {

                override fun onResponse(apiResponse: ApiResponse<AccountDetailsModel>) {
                    if (apiResponse.apiResponseStatus == SUCCESS) {
                        apiResponse.response?.let {
                            // Cached so that later calls can return it at once. When the response
                            // is a success but empty, neither the cache nor callBack is touched,
                            // and no error is posted.
                            accountDetailsModel = apiResponse.response
                            callBack?.invoke(it)
                        }
                    } else {
                        showErrorMessage.postValue(apiResponse.exception.message)
                    }
                }

            })

        return accountDetailsModel
    }


    /**
     * The order matters: the request is written first, and only then is currentRequest replaced.
     * The row is then re-read by id, so observers of updateRequestFieldsObserver get the stored
     * version.
     */
    fun updateRequest(request: Request) {

        updateRequestInDB(request) {
            currentRequest = request
            getRequestFromDB(request.id) {
                updateRequestFieldsObserver.postValue(it)
            }
        }

    }

    fun getRequestActionResult(
        action: String,
        callBack: (ApiResponse<RequestActionResponseData>) -> Unit
    ) {
        // The keys match those built by getRequestPermissions. Any other action string matches no
        // branch, so nothing is sent and callBack is never invoked.
        when (action) {
            "pickup_request" -> pickUpRequestTask(callBack)

            "delete_request" -> deleteRequestTask(callBack)

            "close_request" -> closeRequestTask(callBack = callBack)

        }

    }

    /**
     * The server delete comes first. The local row is removed only after the server reports
     * success, so a failed delete leaves the cached request in place.
     */
    private fun deleteRequestTask(callBack: (ApiResponse<RequestActionResponseData>) -> Unit) {
        val client = ApiClient.client
        client.create(ApiInterface::class.java).deleteRequest(requestId)
            .enqueue(object : SDPCallback<RequestActionResponseData>() {
                override fun onResponse(apiResponse: ApiResponse<RequestActionResponseData>) {
                    if (apiResponse.apiResponseStatus == SUCCESS) {
                        deleteRequestInDB(requestId) {
                            callBack(apiResponse)
                        }
                    } else {
                        // On success, the callback is invoked only from inside deleteRequestInDB
                        // once the local row is removed.
                        callBack(apiResponse)
                    }
                }
            })
    }

    /**
     * The only caller passes no inputData, so closeRequest is sent with null here. Success and
     * failure are both forwarded unchanged, and the local database is not updated.
     */
    private fun closeRequestTask(
        inputData: String? = null,
        callBack: (ApiResponse<RequestActionResponseData>) -> Unit
    ) {
        val client = ApiClient.client
        client.create(ApiInterface::class.java).closeRequest(requestId, inputData)
            .enqueue(object : SDPCallback<RequestActionResponseData>() {
                override fun onResponse(apiResponse: ApiResponse<RequestActionResponseData>) {
                    callBack(apiResponse)
                }

            })
    }

    /**
     * Derives permissions from the global Permissions flags and the request's own fields rather
     * than from response links. When the response or its request is null, callBack is not invoked
     * and no error is posted.
     */
    private fun getRequestDetailsTask(callBack: ((Request) -> Unit)?) {

        apiInterface.getRequestDetails(requestId, approvalKey)
            .enqueue(object : SDPCallback<RequestDetailsResponseModel>() {

                override fun onResponse(apiResponse: ApiResponse<RequestDetailsResponseModel>) {

                    when (apiResponse.apiResponseStatus) {

                        SUCCESS -> {
                            apiResponse.response?.let {

                                val request = it.request
                                request?.let {

                                    // Both pickup and assign depend on this, so a request with no
                                    // technician gets neither permission, even for users allowed
                                    // to assign.
                                    val hasTechnician = it.technician != null

                                    it.hasEditPermission =
                                        permissionInstance.modifyRequests && !permissionInstance.isRequesterLogin
                                    it.hasPickupPermission =
                                        permissionInstance.assigningTechnician && hasTechnician
                                    it.hasDeletePermission = permissionInstance.deleteRequests
                                    it.hasAssignPermission =
                                        permissionInstance.assigningTechnician && hasTechnician
                                    // With closingRequest, close is allowed unless the status is
                                    // already Closed, compared without case. Without it, close is
                                    // allowed only for a Resolved request whose requester id
                                    // equals the logged-in technicianId. For example,
                                    // closingRequest false, status "resolved" and requester id
                                    // equal to technicianId gives true.
                                    it.hasClosePermission = if (permissionInstance.closingRequest) {
                                        it.status?.internalName?.equals("Closed", true) != true
                                    }else{
                                        it.status?.internalName?.equals("Resolved",true) == true && AppDelegate.delegate.technicianId == it.requester?.id
                                    }

                                    // Reopen needs all three: closingRequest, a Resolved or Closed
                                    // status, and the logged-in technician being the requester.
                                    // Without closingRequest it is always false.
                                    it.hasReOpenPermission = if (permissionInstance.closingRequest) {
                                        (it.status?.internalName?.equals("Resolved",true) == true || it.status?.internalName?.equals("Closed",true) == true) && AppDelegate.delegate.technicianId == it.requester?.id
                                    } else {
                                        false
                                    }
                                    callBack?.invoke(it)
                                }

                            }

                        }
                        FAILURE -> {

                            // Progress is hidden before the message is posted. The server's
                            // exception text is preferred, with the generic request-details string
                            // as the fallback.
                            showProgress.postValue(false)
                            showErrorMessage.postValue(
                                apiResponse.exception.message
                                    ?: sdpUtil.getString(R.string.requestDetails_error)
                            )
                        }
                        else -> {}
                    }

                }

            })
    }


    /**
     * The second argument is sent as null. On failure only showErrorMessage is posted and callBack
     * is never called, so callers see only successful responses.
     */
    fun getConversationList(
        requestId: String,
        callBack: (ApiResponse<ConversationListResponseModel>) -> Unit
    ) {

        apiInterface.getRequestConversations(requestId, null, approvalKey)
            .enqueue(object : SDPCallback<ConversationListResponseModel>() {

                override fun onResponse(apiResponse: ApiResponse<ConversationListResponseModel>) {

                    if (apiResponse.apiResponseStatus == SUCCESS) {
                        callBack(apiResponse)
                    } else {
                        showErrorMessage.postValue(apiResponse.exception.message)
                    }

                }

            })

    }


    /**
     * Returns the LiveData at once; it is filled later, and only on success. A failed call leaves
     * it without a value and posts no error.
     */
    fun getConversationDetails(
        url: String,
        pInputData: String?
    ): MutableLiveData<ConversationDetailResponseModel> {
        var inputData: String? = pInputData
        // buildNumber is parsed as an integer. At 14200 or above, the caller's pInputData is
        // dropped and the detail request is sent with null input.
        if (AppDelegate.delegate.buildNumber.toInt() >= 14200) {
            inputData = null
        }
        val conversationData = MutableLiveData<ConversationDetailResponseModel>()
        apiInterface.getRequestConversationDetail(url, inputData)
            .enqueue(object : SDPCallback<ConversationDetailResponseModel>() {

                override fun onResponse(apiResponse: ApiResponse<ConversationDetailResponseModel>) {
                    if (apiResponse.apiResponseStatus == SUCCESS) {
                        conversationData.postValue(apiResponse.response)
                    }
                }

            })
        return conversationData
    }

    /**
     * Passes the server result straight to callBack; unlike delete, nothing local is changed here.
     */
    private fun pickUpRequestTask(callBack: (ApiResponse<RequestActionResponseData>) -> Unit) {
        val client = ApiClient.client
        client.create(ApiInterface::class.java).pickUpRequest(requestId)
            .enqueue(object : SDPCallback<RequestActionResponseData>() {
                override fun onResponse(apiResponse: ApiResponse<RequestActionResponseData>) {
                    callBack(apiResponse)
                }
            })
    }

    private fun getRequestDetailsIncludesTask(callBack: ((Request) -> Unit)?) {
        // includesInputData asks the endpoint for the extra sections listed in that getter,
        // alongside the request.
        apiInterface.getRequestDetailsInfo(requestId, includesInputData)
            .enqueue(object : SDPCallback<RequestDetailsInfoResponse>() {
                override fun onResponse(apiResponse: ApiResponse<RequestDetailsInfoResponse>) {

                    when (apiResponse.apiResponseStatus) {

                        SUCCESS -> {


                            // An empty or missing requestInfo list skips the loop and reports the
                            // response status as an error through handleApiErrorOnSuccess.
                            if (apiResponse.response?.requestInfo.isNullOrEmpty().not()) {

                                apiResponse.response?.requestInfo?.let {
                                    // Each entry is handled independently. currentRequestSummary
                                    // and the AppDelegate permission flags are overwritten per
                                    // entry, so the last entry wins, and callBack fires once for
                                    // every entry that carries a request.
                                    for (requestInfo in it) {

                                        currentRequestSummary = requestInfo.summary

                                        // The map only ever holds true values for the links found,
                                        // so a missing key means the action is not offered.
                                        val permissions = getRequestPermissions(requestInfo.links)

                                        // Stays false when the entry has no request, or when no
                                        // callBack was passed. Either way, handleApiErrorOnSuccess
                                        // then reports the response status for that entry.
                                        var requestDetailsUpdated = false
                                        requestInfo.request?.let { request ->
                                            request.hasEditPermission =
                                                permissionInstance.modifyRequests && !permissionInstance.isRequesterLogin

                                            // Because getRequestPermissions stores only true,
                                            // containsKey plus == true gives the same result as ==
                                            // true alone. For example, a link with method "PUT"
                                            // and name "Pickup" yields true here.
                                            request.hasPickupPermission =
                                                permissions.containsKey("pickup_request")
                                                        && permissions["pickup_request"] == true

                                            request.hasDeletePermission =
                                                permissions.containsKey("delete_request")
                                                        && permissions["delete_request"] == true

                                            request.hasAssignPermission =
                                                permissions.containsKey("assign_request")
                                                        && permissions["assign_request"] == true

                                            request.hasClosePermission =
                                                permissions.containsKey("close_request") && permissions["close_request"] == true

                                            request.hasReOpenPermission =
                                                permissions.containsKey("reopen_request") && permissions["reopen_request"] == true

                                            // These three flags live on AppDelegate rather than on
                                            // the request. Other screens read whatever the most
                                            // recently loaded request set.
                                            AppDelegate.delegate.hasAddWorkLogPermission =
                                                permissions.containsKey("worklog") && permissions["worklog"] == true

                                            AppDelegate.delegate.hasAddResolutionPermission =
                                                permissions.containsKey("resolution") && permissions["resolution"] == true

                                            request.hasAssociateContractPermission =
                                                permissions.containsKey("associate_contract") && permissions["associate_contract"] == true

                                            AppDelegate.delegate.hasAddApprovalPermission =
                                                permissions.containsKey("submit_approval") && permissions["submit_approval"] == true

                                            if (callBack != null) {
                                                callBack(request)
                                                requestDetailsUpdated = true
                                            }
                                        }

                                        if (requestDetailsUpdated.not()) {
                                            handleApiErrorOnSuccess(apiResponse.response?.responseStatus)
                                        }
                                    }
                                } ?: handleApiErrorOnSuccess(apiResponse.response?.responseStatus)

                            } else {
                                handleApiErrorOnSuccess(apiResponse.response?.responseStatus)
                            }
                        }
                        FAILURE -> {

                            showProgress.postValue(false)
                            showErrorMessage.postValue(
                                apiResponse.exception.message
                                    ?: sdpUtil.getString(R.string.requestDetails_error)
                            )
                        }
                        else -> {}
                    }

                }

            })

    }

    /**
     * Hides progress, then posts the first server message when one exists. For example, messages
     * [{message: "Invalid id"}] posts "Invalid id", while null or empty messages, or a null first
     * message, post the generic request-details string.
     */
    private fun handleApiErrorOnSuccess(responseStatus: SDPV3ResponseStatus?) {
        showProgress.postValue(false)
        if (responseStatus?.messages.isNullOrEmpty().not()) {
            showErrorMessage.postValue(
                responseStatus?.messages?.get(0)?.message ?: sdpUtil.getString(
                    R.string.requestDetails_error
                )
            )
        } else {
            showErrorMessage.postValue(sdpUtil.getString(R.string.requestDetails_error))
        }
    }

    /**
     * Walks every link and compares method and name without case, recording a true entry per
     * recognised pair. Names it does not know are ignored, and several links setting the same key
     * leave it true.
     */
    private fun getRequestPermissions(links: ArrayList<LinkObjectModel>): HashMap<String, Boolean> {

        val requestPermissions = HashMap<String, Boolean>()

        for (link in links) {


            if (link.method?.equals("put", true) == true
                && link.name?.equals("edit", true) == true
            ) {
                if (link.disabledReason.isNullOrBlank()) {
                    // This condition prevents to display edit option in action menu when user
                    // doesn't have edit permission for a particular request.
                    requestPermissions["edit_request"] = true
                }
            }

            if (link.method?.equals("put", true) == true
                && link.name?.equals("pickup", true) == true
            ) {
                requestPermissions["pickup_request"] = true
            }

            if (link.method?.equals("put", true) == true
                && link.name?.equals("assign", true) == true
            ) {
                requestPermissions["assign_request"] = true
            }

            if (link.method?.equals("put", true) == true
                && link.name?.equals("close", true) == true
            ) {
                requestPermissions["close_request"] = true
            }

            // The delete permission comes from a DELETE link named move_to_trash, not from a link
            // named delete.
            if (link.method?.equals("delete", true) == true
                && link.name?.equals("move_to_trash", true) == true
            ) {
                requestPermissions["delete_request"] = true
            }

            if (link.method?.equals("put", true) == true
                && link.name?.equals("reopen", true) == true
            ) {
                requestPermissions["reopen_request"] = true
            }

            // The worklog, resolution, associate_contract and submit_approval checks need method
            // post; a put link with those names is not recorded.
            if (link.method?.equals("post", true) == true
                && link.name?.equals("worklog", true) == true
            ) {
                requestPermissions["worklog"] = true
            }
            if (link.method?.equals("post", true) == true
                && link.name?.equals("resolution", true) == true
            ) {
                requestPermissions["resolution"] = true
            }
            if (link.method?.equals("post", true) == true
                && link.name?.equals("associate_contract", true) == true
            ) {
                requestPermissions["associate_contract"] = true
            }

            if (link.method?.equals("post", true) == true
                && link.name?.equals("submit_approval", true) == true
            ) {
                requestPermissions["submit_approval"] = true
            }


        }

        return requestPermissions
    }

    /**
     * Rebuilt on every access. Gson serialises the list as the JSON array
     * ["request_template","_links","summary","metainfo"], which getRequestDetailsIncludesTask
     * sends as its input.
     */
    private val includesInputData: String
        get() {
            val requiredData = listOf("request_template", "_links", "summary", "metainfo")
            return Gson().toJson(requiredData)
        }

    /**
     * The pair's first element is the mobile number and its second the landline. Both are null
     * until updateRequest has set currentRequest.
     */
    fun getRequesterPhoneNumbers(callBack: (Pair<String?, String?>) -> Unit) {
        val landlineNumber = currentRequest?.requester?.telephoneNumber
        val mobileNumber = currentRequest?.requester?.mobile
        callBack(Pair(mobileNumber, landlineNumber))
    }

    /**
     * The value is posted only when the call succeeds and operation.result.status equals
     * "success", ignoring case. Any other outcome leaves the returned LiveData empty, with no
     * error posted.
     */
    fun getBillingDetails(): MutableLiveData<BillingDetailsModel> {
        val billingDetails = MutableLiveData<BillingDetailsModel>()
        apiInterface.getBillingDetails(requestId).enqueue(object : SDPCallback<BillingDetailsModel>(){
            override fun onResponse(apiResponse: ApiResponse<BillingDetailsModel>) {
                if (apiResponse.apiResponseStatus == SUCCESS){
                    apiResponse.response?.operation?.result?.status?.let {
                        if (it.equals("success", true)){
                            billingDetails.postValue(apiResponse.response)
                        }
                    }
                }
            }
        })
        return billingDetails
    }

    /**
     * Same rule as getBillingDetails: only a transport success whose operation result status is
     * "success", ignoring case, reaches the returned LiveData.
     */
    fun getAccountActiveContracts(accountId: String): MutableLiveData<ActiveContractsModel> {
        val activeContractsLiveData = MutableLiveData<ActiveContractsModel>()
        apiInterface.getAccountActiveContracts(accountId).enqueue(object : SDPCallback<ActiveContractsModel>(){
            override fun onResponse(apiResponse: ApiResponse<ActiveContractsModel>) {
                if (apiResponse.apiResponseStatus == SUCCESS){
                    apiResponse.response?.operation?.result?.status?.let {
                        if (it.equals("success", true)){
                            activeContractsLiveData.postValue(apiResponse.response)
                        }
                    }
                }
            }
        })
        return activeContractsLiveData
    }

    /**
     * Matches by comparing each contractid's string form with contractId. With no match the list
     * is empty; with several matches the last one's rows are returned.
     */
    fun getCurrentContract(
        contractDetailsList: List<ActiveContractsModel.Operation.ContractDetails>,
        contractId: String
    ): ArrayList<Pair<String, Any>> {
        var currentContractDetails = ArrayList<Pair<String, Any>>()
        currentContractDetails.clear()
        contractDetailsList.forEach {
            if (it.contractid.toString() == contractId) {
                currentContractDetails = getContractList(it)
            }
        }
        return currentContractDetails
    }

    /**
     * Builds five label-value rows in a fixed order: name, start date, expiry date, consumed units
     * and remaining allowance. The two unit rows append a space and the working-hours hint, so
     * consumedunits 12 becomes "12 " followed by that hint string.
     */
    fun getContractList(contractDetails: ActiveContractsModel.Operation.ContractDetails): ArrayList<Pair<String, Any>> {
        val activeContractItems = ArrayList<Pair<String, Any>>()
        activeContractItems.clear()
        val contractName = contractDetails.contractname.toString()
        val startDate = sdpUtil.getDate(contractDetails.contractstartdate.toLong())
        val expiryDate = sdpUtil.getDate(contractDetails.contractexpirydate.toLong())
        val consumedUnits = contractDetails.consumedunits.toString()+" "+sdpUtil.getString(
            R.string.sdp_msp_working_hours_hint
        )
        val allowance = contractDetails.remainingallowance.toString()+" "+sdpUtil.getString(
            R.string.sdp_msp_working_hours_hint
        )

        activeContractItems.add(0, Pair(sdpUtil.getString(R.string.sdp_msp_contract_contractname), contractName))
        activeContractItems.add(1, Pair(sdpUtil.getString(R.string.sdp_msp_contract_startdate), startDate))
        activeContractItems.add(2, Pair(sdpUtil.getString(R.string.sdp_msp_contract_expirydate), expiryDate))
        activeContractItems.add(3, Pair(sdpUtil.getString(R.string.sdp_msp_contract_consumed), consumedUnits))
        activeContractItems.add(4, Pair(sdpUtil.getString(R.string.sdp_msp_contract_allowance), allowance))


        return activeContractItems
    }

    /**
     * Sends the older input format built by getAssociateContractInputData through
     * associateBillingContract. Only a success posts to the returned LiveData, and failures are
     * silent.
     */
    fun associateContract(
        contractId: Int,
        requestId: String,
        worklogNonbillable: String,
        convertWorklog: String,
        requestNonbillable: String
    ): MutableLiveData<AssociateContractsResponseModel> {
        val associateContractsResponse = MutableLiveData<AssociateContractsResponseModel>()
        apiInterface.associateBillingContract(requestId, getAssociateContractInputData(contractId, worklogNonbillable, convertWorklog, requestNonbillable))
            .enqueue(object : SDPCallback<AssociateContractsResponseModel>(){
                override fun onResponse(apiResponse: ApiResponse<AssociateContractsResponseModel>) {
                    if (apiResponse.apiResponseStatus == SUCCESS){
                        associateContractsResponse.postValue(apiResponse.response)
                    }
                }

            })
        return associateContractsResponse
    }

    /**
     * Posts the response on success. Any other status leaves the returned LiveData empty without
     * an error.
     */
    fun getAssociateBillingContract(requestId: String): MutableLiveData<AssociateBillingContractResponse> {
        val associateBillingContractResponse = MutableLiveData<AssociateBillingContractResponse>()
        apiInterface.getAssociateBillingContract(requestId).enqueue(object :
            SDPCallback<AssociateBillingContractResponse>() {
            override fun onResponse(apiResponse: ApiResponse<AssociateBillingContractResponse>) {
                when (apiResponse.apiResponseStatus){
                    SUCCESS ->{
                        associateBillingContractResponse.postValue(apiResponse.response)
                    }
                    else -> {}
                }
            }
        })
        return associateBillingContractResponse
    }

    /**
     * These LiveData fields are shared across calls, so every call of the matching method posts
     * into the same field. errorMessageLiveData carries failures only for the contract and
     * billability methods below, not the base showErrorMessage.
     */
    var accountContractListLiveData = MutableLiveData<AccountContractResponse>()
    var accountContractLiveData = MutableLiveData<AccountContractResponse>()
    var associateContractLiveData = MutableLiveData<AssociateContractResponse>()
    var billabilityLiveData = MutableLiveData<BillabilityResponse>()
    val errorMessageLiveData = MutableLiveData<String>()

    fun getAccountContractList(requestId: String) {
        // With no network, the message is posted and no request is sent.
        if (!sdpUtil.checkNetworkConnection()){
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }

        // The null input asks for the account's contracts without the filter that
        // getAccountContract can add.
        apiInterface.getAccountContract(requestId, null)
            .enqueue(object : SDPCallback<AccountContractResponse>() {
                override fun onResponse(apiResponse: ApiResponse<AccountContractResponse>) {
                    when (apiResponse.apiResponseStatus) {

                        SUCCESS -> {
                            // The status is lower-cased before comparing, so "SUCCESS" and
                            // "Success" both count. Any other status posts the first server
                            // message instead of the response.
                            val response = apiResponse.response?.responseStatus?.status?.lowercase()
                            if (response == "success")
                                accountContractListLiveData.postValue(apiResponse.response)
                            else
                                errorMessageLiveData.postValue(apiResponse.response!!.responseStatus.messages[0].message)
                        }
                        else -> {
                            // Joins the exception message with the field named in
                            // response_json.response_status.messages[0].field. For example,
                            // "Invalid input" with field "contract" becomes "Invalid input
                            // contract", and with no field the message is posted alone.
                            var errorMsg: String?
                            var errorField = apiResponse.exception.responseJson
                                ?.optJSONObject("response_status")
                                ?.optJSONArray("messages")
                                ?.optJSONObject(0)
                                ?.optString("field")
                            errorMsg = apiResponse.exception.message
                            if (errorField.isNullOrEmpty().not()){
                                errorMsg += " $errorField"
                            }
                            errorMessageLiveData.postValue(errorMsg)
                        }
                    }
                }
            })
    }

    fun getAccountContract(requestId: String, accountContractId: String? = null) {
        if (!sdpUtil.checkNetworkConnection()){
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }

        // When accountContractId is null, no input is sent and the call matches
        // getAccountContractList, but the result goes to accountContractLiveData instead.
        val inputData = accountContractId?.let { getAccountContractSCInputData(it) }

        apiInterface.getAccountContract(requestId, inputData)
            .enqueue(object : SDPCallback<AccountContractResponse>() {
                override fun onResponse(apiResponse: ApiResponse<AccountContractResponse>) {
                    when (apiResponse.apiResponseStatus) {

                        SUCCESS -> {
                            val response = apiResponse.response?.responseStatus?.status?.lowercase()
                            if (response == "success")
                                accountContractLiveData.postValue(apiResponse.response)
                            else
                                errorMessageLiveData.postValue(apiResponse.response!!.responseStatus.messages[0].message)
                        }
                        else -> {
                            var errorMsg: String?
                            var errorField = apiResponse.exception.responseJson
                                ?.optJSONObject("response_status")
                                ?.optJSONArray("messages")
                                ?.optJSONObject(0)
                                ?.optString("field")
                            errorMsg = apiResponse.exception.message
                            if (errorField.isNullOrEmpty().not()){
                                errorMsg += " $errorField"
                            }
                            errorMessageLiveData.postValue(errorMsg)
                        }
                    }
                }
            })
    }

    /**
     * The newer association call, built by getAssociateContractInputDataV3. The three flags are
     * passed through unchanged and may be null.
     */
    fun associateContractV3(contractId: String, requestId: String, convertWorklogs: Boolean?, markExistingWorklogsNonBillable: Boolean?, markRequestAsNonBillable: Boolean?) {

        if (!sdpUtil.checkNetworkConnection()){
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }

        apiInterface.associateContract(
            requestId, getAssociateContractInputDataV3(
                contractId, convertWorklogs,
                markExistingWorklogsNonBillable, markRequestAsNonBillable)
        )
            .enqueue(object : SDPCallback<AssociateContractResponse>() {
                override fun onResponse(apiResponse: ApiResponse<AssociateContractResponse>) {
                    when (apiResponse.apiResponseStatus) {

                        SUCCESS -> {
                            val response = apiResponse.response?.responseStatus?.status?.lowercase()
                            if (response == "success") {
                                associateContractLiveData.postValue(apiResponse.response)
                                // Recorded on AppDelegate only after a successful association and
                                // after the response is posted. The contractId parameter, not the
                                // field of the same name, is parsed to Int here.
                                AppDelegate.delegate.associateContractId = contractId.toInt()
                            }
                            else
                                errorMessageLiveData.postValue(apiResponse.response!!.responseStatus?.messages?.get(0)?.message)
                        }
                        else -> {
                            var errorMsg: String?
                            var errorField = apiResponse.exception.responseJson
                                ?.optJSONObject("response_status")
                                ?.optJSONArray("messages")
                                ?.optJSONObject(0)
                                ?.optString("field")
                            errorMsg = apiResponse.exception.message
                            if (errorField.isNullOrEmpty().not()){
                                errorMsg += " $errorField"
                            }
                            errorMessageLiveData.postValue(errorMsg)
                        }

                    }
                }
            })
    }

    /**
     * Toggles billability: the request's current flag is inverted before sending, so a billable
     * request (true) is sent as false. Its error branch posts only the exception message, without
     * the field name the contract methods add.
     */
    fun markBillability(comment: String?, isAcknowledged: Boolean?) {
        if (!sdpUtil.checkNetworkConnection()){
            errorMessageLiveData.postValue(sdpUtil.getString(R.string.sdp_msp_no_network_available))
            return
        }

        // comment and isAcknowledged are passed through as given, and may be null.
        val inputData = getMarkBillabilityInputData(comment, isAcknowledged, !isRequestBillable!!)

        apiInterface.markBillability(requestId, inputData)
            .enqueue(object : SDPCallback<BillabilityResponse>() {
                override fun onResponse(apiResponse: ApiResponse<BillabilityResponse>) {
                    when (apiResponse.apiResponseStatus) {

                        SUCCESS -> {
                            val response = apiResponse.response?.responseStatus?.status?.lowercase()
                            if (response == "success")
                                billabilityLiveData.postValue(apiResponse.response)
                            else
                                errorMessageLiveData.postValue(apiResponse.response!!.responseStatus?.messages?.get(0)?.message)
                        }
                        else -> {
                            errorMessageLiveData.postValue(apiResponse.exception.message)
                        }
                    }
                }
            })
    }

}
