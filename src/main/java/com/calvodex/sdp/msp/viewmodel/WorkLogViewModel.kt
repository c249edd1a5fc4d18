/*
 * Holds the state of a worklog add or edit form and sends it to the module's worklog endpoints.
 * Screens fill the public fields, or getWorkLogDetails copies them from the server. Then
 * addWorkLog or editWorkLogDetails builds a payload from those fields, picking either the general
 * worklog payload or the time-split billing payload from the server build number, the contract and
 * the plan type. Each helper fetch creates a fresh LiveData that its callback fills once. Set
 * workLogId, isEdit, startTime and endTime before any call whose URL or payload depends on them.
 */
package com.calvodex.sdp.msp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calvodex.sdp.msp.model.AccountContractResponse
import com.calvodex.sdp.msp.model.ResponseType
import com.calvodex.sdp.msp.model.SDPDateObject
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.WorkLogDetailsModel
import com.calvodex.sdp.msp.model.WorkLogDetailsModel.AdditionalCostItem
import com.calvodex.sdp.msp.model.WorkLogDetailsModel.TimeSpentObject
import com.calvodex.sdp.msp.model.WorkLogDetailsModel.WorkLogType
import com.calvodex.sdp.msp.model.selectUserWlogModel
import com.calvodex.sdp.msp.model.WorkLogResponseModel
import com.calvodex.sdp.msp.model.WorklogContractsModel.Accountcontract
import com.calvodex.sdp.msp.model.WorklogCostDetailsModel
import com.calvodex.sdp.msp.model.WorklogMetaInfoModel
import com.calvodex.sdp.msp.model.WorklogTimeSplitModel
import com.calvodex.sdp.msp.model.WorklogTimeSplitModel.Worklog.TimeSplit.HolidayHours
import com.calvodex.sdp.msp.model.WorklogTimeSplitModel.Worklog.TimeSplit.NonOperHours
import com.calvodex.sdp.msp.model.WorklogTimeSplitModel.Worklog.TimeSplit.OperHours
import com.calvodex.sdp.msp.model.WorklogTimeSplitModel.Worklog.TimeSplit.WeekendHours
import com.calvodex.sdp.msp.rest.ApiResponse
import com.calvodex.sdp.msp.rest.ApiResult.FAILURE
import com.calvodex.sdp.msp.rest.ApiResult.SUCCESS
import com.calvodex.sdp.msp.rest.SDPCallback
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.gson
import com.calvodex.sdp.msp.util.getAddEditWorkLogInputData
import com.calvodex.sdp.msp.util.getAddEditWorklogBillingInputData
import com.calvodex.sdp.msp.util.getFormInputData
import com.calvodex.sdp.msp.util.getNonEditableWorkLogInputData
import com.calvodex.sdp.msp.util.getWorkLogCostDetailsInputData
import com.calvodex.sdp.msp.util.getWorkLogTimeSplitInputData
import com.calvodex.sdp.msp.util.getWorkLogTimeTakenInputData

/**
 * Submitted results reach observers through onFormSubmittedLiveData, and failures go through
 * updateShowMessageLiveData or errorMessageLiveData. No fetch returns a value directly.
 */
class WorkLogViewModel : SDPCommonModuleViewModel() {

    /**
     * Chooses between the plain worklog URL and the id-scoped URL for time split and cost rules.
     * It is also passed into the general payload.
     */
    var isEdit = false
    var imageToken: String? = null
    /**
     * Echoed back as the first element of the submitted pair. Only the hourly billing payload on
     * add sends it to the server, and the edit billing payload always sends false in its place.
     */
    var markFirstResponse: Boolean = false
    /**
     * After a successful add or edit, receives the markFirstResponse value paired with the created
     * time of the returned worklog. The created time is null when the response has no worklog.
     */
    val onFormSubmittedLiveData = MutableLiveData<Pair<Boolean, SDPDateObject?>>()
    /**
     * getWorkLogDetails replaces this with the technician on the loaded worklog, and its id is
     * what both payloads send.
     */
    var technician = selectUserWlogModel
    /**
     * Numeric copy of the technician id, sent as a string to the cost-rules call. It stays 0 when
     * no id is loaded or the id is blank.
     */
    var technicianId = 0
    /**
     * Both times default to the form's current time, so the time-spent and time-split calls can
     * run before the user picks anything. Those calls fail with an exception if a caller sets
     * either time to null.
     */
    var startTime: Long? = SDPUtil.currentTimeMillisForForm()
    var endTime: Long? = SDPUtil.currentTimeMillisForForm()
    /**
     * Each time value is an hours/minutes/seconds-like triple of strings, and the default triple
     * is all "0".
     */
    var timeTaken: TimeSpentObject? = TimeSpentObject("0", "0", "0")
    var isBillable: Boolean = false
    var includeNonOperationalHrs: Boolean = false
    var enabledHolidayTimeSpent: Boolean = false
    var enabledWeekendTimeSpent: Boolean = false
    var enabledNonOperTimeSpent: Boolean = false
    var enabledOperTimeSpent: Boolean = false
    /**
     * The four billing buckets start as zero triples and are filled only from billable worklogs in
     * getWorkLogDetails. They are sent only in the hourly billing payload.
     */
    var operHours: OperHours? = OperHours("0", "0", "0")
    var nonOperHours: NonOperHours? = NonOperHours("0", "0", "0")
    var weekendHours: WeekendHours? = WeekendHours("0", "0", "0")
    var holidayHours: HolidayHours? = HolidayHours("0", "0", "0")
    var description: String? = null
    var currencySymbol: String? = null
    var worklogType: WorkLogType? = null
    var worklogContract: Accountcontract? = null
    /**
     * When false and isPaidStatusChanged is true, editWorkLogDetails sends only the paid flag
     * instead of the full form.
     */
    var isWorklogEditable: Boolean = true
    var otherCharges: String? = null

    var opCostPerHour: Float = 0F
    var nonOpCostPerHour: Float = 0F
    var weekendCostPerHour: Float = 0F
    var holidayCostPerHour: Float = 0F
    var totalCost: Float = 0F
    var holidayHourCost: Float = 0F
    var opHourCost: Float = 0F
    var nonOpHourCost: Float = 0F
    var weekendHourCost: Float = 0F
    var totalAdditionalCost: Float = 0F
    /**
     * Account contract id used by the cost-rules call. It is 0 when no contract is loaded or its
     * id is blank, and is then sent as "0".
     */
    var contractId = 0
    var billingStatus: SDPObject? = null
    var billMode: SDPObject? = null
    var billingStatusHref: String? = null
    var billModeHref: String? = null
    var allowTechAddCharges: Boolean = false
    var isBilledAndPaidManually: Boolean = false
    var isPaid: Boolean = false
    var isPaidStatusChanged: Boolean = false
    /**
     * Holds one JSON string per additional cost item, built by parseAdditionalCostArray and sent
     * back unchanged in both payload kinds.
     */
    var additionalCostList = arrayListOf<String>()
    var allowTechOverwriteTime: Boolean = false
    var isWorklogTypeMandatory: Boolean = false
    var dateChanged: Boolean = false
    var accountContractHrefUrl: String? = null
    /**
     * Empty until a caller or the edit flow sets it. The edit, details, edit-meta-info and
     * id-scoped URLs all embed it.
     */
    var workLogId : String = ""

    /**
     * Receives only meta-info failures. Other calls report through updateShowMessageLiveData.
     */
    var errorMessageLiveData = MutableLiveData<String>()
    /**
     * The getter runs getWorkLogUrl() on every access rather than caching it. The JvmName keeps
     * this property's JVM getter from clashing with the getWorkLogUrl() method signature.
     */
    private val workLogUrl @JvmName("moduleWorkLogUrl") get() = getWorkLogUrl()

    /**
     * Sends a new worklog. It always builds the general payload first, then replaces it with the
     * billing time-split payload when the server build is 14200 or newer, a contract is chosen and
     * the plan is "charge per hour". An incident or fixed-charge plan instead sets the
     * fixed-charge flag inside the general payload.
     */
    fun addWorkLog() {
        val isFixedCharge = contractPlanType.equals("charge per incident", true)
                || contractPlanType.equals("fixed charge", true)
        var workLogInputData = getAddEditWorkLogInputData(
            moduleName, moduleId, technician.id, worklogType?.id, startTime, endTime, description,
            otherCharges, includeNonOperationalHrs, timeTaken, isEdit, isBillable, isFirstResponse,
            additionalCostList, isFixedCharge, allowTechAddCharges, isBilledAndPaidManually,
            isPaid, billMode, billingStatus, dateChanged
        )
        // Hourly contracts send the billing time split instead
        if(SDPUtil.buildNumber >= 14200 && worklogContract != null && contractPlanType.equals("charge per hour", true)){
            // The billing payload takes markFirstResponse, while the general payload above takes
            // isFirstResponse. Its edit argument is false here.
            workLogInputData = getAddEditWorklogBillingInputData(
                technician.id, worklogContract?.id, worklogType?.id, startTime, endTime, isBillable,
                includeNonOperationalHrs, otherCharges, enabledOperTimeSpent, enabledNonOperTimeSpent,
                enabledWeekendTimeSpent, enabledHolidayTimeSpent, operHours, nonOperHours, weekendHours,
                holidayHours, timeTaken, description, false, markFirstResponse, additionalCostList,
                allowTechAddCharges, isBilledAndPaidManually, isPaid, billMode, billingStatus, dateChanged
            )
        }
        // The callback only posts results; it does not clear or reset any form field.
        apiInterface.addWorkLog(workLogUrl, workLogInputData)
            .enqueue(object : SDPCallback<WorkLogResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<WorkLogResponseModel>) {
                    when (apiResponse.apiResponseStatus) {
                        // Success at the transport level is not enough. The first response status
                        // must read exactly "success" before the form counts as submitted. Any
                        // other status is shown as an add error.
                        SUCCESS -> apiResponse.response?.responseStatus?.get(0)?.status
                            .let { endResponseStatus ->
                                if (endResponseStatus == "success") {
                                    onFormSubmittedLiveData.postValue(
                                        Pair(
                                            markFirstResponse,
                                            apiResponse.response!!.worklog?.createdTime
                                        )
                                    )
                                } else updateShowMessageLiveData(
                                    ResponseType.ADD,
                                    responseStatuses = apiResponse.response?.responseStatus,
                                    message = apiResponse.exception.message
                                )
                            }
                        // Builds a readable error from the first message's "field" in the response
                        // JSON, for example "Invalid value" with field "start_time" becomes
                        // "Invalid value start_time". The field "accountcontract" in any letter
                        // case replaces the whole message with the fixed expiry text, and an empty
                        // or missing field keeps the message as it is.
                        FAILURE -> {
                            var errorMsg = apiResponse.exception.message
                            val errorField = apiResponse.exception.responseJson?.optJSONObject(
                                "response_status"
                            )
                                ?.optJSONArray("messages")
                                ?.optJSONObject(0)?.optString("field")

                            errorMsg = if (errorField.isNullOrEmpty()) errorMsg
                            else if (errorField.equals("accountcontract", true)) {
                                "Request's contract has been expired."
                            } else "$errorMsg $errorField"

                            updateShowMessageLiveData(
                                ResponseType.ADD, responseStatuses = apiResponse.response?.responseStatus,
                                message = errorMsg
                            )
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * Sends changes to the worklog named by workLogId. It uses the same payload choice as
     * addWorkLog, except that the billing payload gets true for its edit argument and false for
     * first response.
     */
    fun editWorkLogDetails() {
        val isFixedCharge = contractPlanType.equals("charge per incident", true)
                || contractPlanType.equals("fixed charge", true)
        var workLogInputData = getAddEditWorkLogInputData(
            moduleName, moduleId, technician.id, worklogType?.id, startTime, endTime, description,
            otherCharges, includeNonOperationalHrs, timeTaken, isEdit, isBillable, isFirstResponse,
            this.additionalCostList, isFixedCharge, allowTechAddCharges, isBilledAndPaidManually,
            isPaid, billMode, billingStatus, dateChanged
        )
        if(SDPUtil.buildNumber >= 14200 && worklogContract != null && contractPlanType.equals("charge per hour", true)){
            workLogInputData = getAddEditWorklogBillingInputData(
                technician.id, worklogContract?.id, worklogType?.id, startTime, endTime, isBillable,
                includeNonOperationalHrs, otherCharges, enabledOperTimeSpent, enabledNonOperTimeSpent,
                enabledWeekendTimeSpent, enabledHolidayTimeSpent, operHours, nonOperHours, weekendHours,
                holidayHours, timeTaken, description, true, false, additionalCostList, allowTechAddCharges,
                isBilledAndPaidManually, isPaid, billMode, billingStatus, dateChanged
            )
        }
        // Runs after the billing choice, so a paid-status change on a non-editable worklog always
        // wins. In that case the request carries only isPaid and drops every other field.
        if (isPaidStatusChanged && !isWorklogEditable) workLogInputData = getNonEditableWorkLogInputData(isPaid)
        apiInterface.updateWorkLogDetails(workLogUrl, workLogId, workLogInputData)
            .enqueue(object : SDPCallback<WorkLogResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<WorkLogResponseModel>) {
                    when (apiResponse.apiResponseStatus) {
                        // Same "success" check as in addWorkLog, but errors are reported as
                        // UPDATE.
                        SUCCESS -> apiResponse.response?.responseStatus?.get(0)?.status
                            .let { endResponseStatus ->
                                if (endResponseStatus == "success") {
                                    onFormSubmittedLiveData.postValue(
                                        Pair(
                                            markFirstResponse,
                                            apiResponse.response!!.worklog?.createdTime
                                        )
                                    )
                                } else updateShowMessageLiveData(
                                    ResponseType.UPDATE,
                                    responseStatuses = apiResponse.response?.responseStatus,
                                    message = apiResponse.exception.message
                                )
                            }
                        // Unlike addWorkLog, the edit failure path shows the raw exception message
                        // without looking up the field.
                        FAILURE -> {
                            updateShowMessageLiveData(
                                ResponseType.UPDATE, responseStatuses = apiResponse.response?.responseStatus,
                                message = apiResponse.exception.message
                            )
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * Asks the server how much time lies between startTime and endTime, and returns a new LiveData
     * that gets the resulting timeTaken. Build 13000 or newer uses the module worklog URL with
     * "/get_time_spent". Older builds use the fixed "worklog_timetaken" path.
     */
    fun getWorkLogTimeSpentValue(): MutableLiveData<TimeSpentObject> {

        val timeTakenResponse = MutableLiveData<TimeSpentObject>()
        val url = if (SDPUtil.buildNumber >= 13000) "$workLogUrl/get_time_spent" else "worklog_timetaken"
        val workLogInputData = getWorkLogTimeTakenInputData(startTime!!, endTime!!, moduleName, moduleId)
        apiInterface.updateWorkLogTimeTaken(url, workLogInputData)
            .enqueue(object : SDPCallback<WorkLogResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<WorkLogResponseModel>) {
                    when (apiResponse.apiResponseStatus) {
                        SUCCESS -> apiResponse.response?.worklog.let { workLog ->
                            if (workLog != null) {
                                // Resets to zeros first. On builds older than 13000,
                                // setTimeTakenData changes nothing, so the observer receives
                                // all-zero time there.
                                timeTaken = TimeSpentObject("0", "0", "0")
                                setTimeTakenData(workLog)
                                // A null worklog in a successful response shows a details error
                                // and leaves the returned LiveData without a value.
                                timeTakenResponse.value = timeTaken
                            } else updateShowMessageLiveData(
                                ResponseType.GET_DETAILS,
                                responseStatuses = apiResponse.response?.responseStatus,
                                message = apiResponse.exception.message
                            )
                        }
                        FAILURE -> {
                            updateShowMessageLiveData(
                                ResponseType.GET_DETAILS, responseStatuses = apiResponse.response?.responseStatus,
                                message = apiResponse.exception.message
                            )
                        }
                        else -> {}
                    }
                }
            })
        return timeTakenResponse
    }

    /**
     * Fetches a user by id. Only a successful response reaches the returned LiveData, and a
     * failure is shown through the common message path instead.
     */
    fun getUserDetails(userId: String): LiveData<ApiResponse<SDPUser>> {
        val userApiResponse = MutableLiveData<ApiResponse<SDPUser>>()

        apiInterface.getUser(userId)
            .enqueue(object : SDPCallback<SDPUser>() {
                override fun onResponse(apiResponse: ApiResponse<SDPUser>) {
                    when (apiResponse.apiResponseStatus) {
                        SUCCESS -> {
                            userApiResponse.value = apiResponse
                        }
                        FAILURE -> {
                            // This call passes the single responseStatus argument, while the other
                            // calls pass responseStatuses.
                            updateShowMessageLiveData(
                                ResponseType.GET_DETAILS, responseStatus = apiResponse.response?.responseStatus,
                                message = apiResponse.exception.message
                            )
                        }
                        else -> {}
                    }
                }
            })
        return userApiResponse
    }

    /**
     * Runs the server's bill rules for the current contract, technician and worklog type. Unset
     * ids go out as "0", and the type id may be null. Every response, failed or not, is pushed to
     * the returned LiveData, so the caller must check its status.
     */
    fun getWorklogCostDetails(): LiveData<ApiResponse<WorklogCostDetailsModel>> {
        val worklogCostResponse = MutableLiveData<ApiResponse<WorklogCostDetailsModel>>()
        val url = getWorkLogCostDetailsUrl()
        val type = worklogType?.id
        val workLogInputData =
            getWorkLogCostDetailsInputData(contractId.toString(), technicianId.toString(), type)
        apiInterface.getWorkLogCostDetails(url, workLogInputData)
            .enqueue(object : SDPCallback<WorklogCostDetailsModel>() {
                override fun onResponse(apiResponse: ApiResponse<WorklogCostDetailsModel>) {
                    worklogCostResponse.value = apiResponse
                }
            })
        return worklogCostResponse
    }

    /**
     * Asks the server to split startTime..endTime into billing buckets. It needs both times
     * non-null, and it uses the id-scoped URL when editing. Every outcome is delivered for the
     * caller to check.
     */
    fun getWorklogTimeSplit(): LiveData<ApiResponse<WorklogTimeSplitModel>> {
        val worklogTimeSplitResponse = MutableLiveData<ApiResponse<WorklogTimeSplitModel>>()
        val url = getWorkLogTimeSplitUrl()
        val workLogInputData = getWorkLogTimeSplitInputData(startTime!!, endTime!!)
        apiInterface.getWorklogTimeSplit(url, workLogInputData)
            .enqueue(object : SDPCallback<WorklogTimeSplitModel>() {
                override fun onResponse(apiResponse: ApiResponse<WorklogTimeSplitModel>) {
                    worklogTimeSplitResponse.value = apiResponse
                }
            })
        return worklogTimeSplitResponse
    }

    /**
     * Loads form meta info for a new worklog. Success fills the returned LiveData, and failure
     * only posts the message to errorMessageLiveData, so the returned LiveData stays empty.
     */
    fun getWorklogMetaInfo(): LiveData<ApiResponse<WorklogMetaInfoModel>> {
        val worklogMetaInfoResponse = MutableLiveData<ApiResponse<WorklogMetaInfoModel>>()
        val url = getWorkLogMetaInfoUrl()
        val metaInfoInputData = getFormInputData()
        apiInterface.getWorklogMetaInfo(url, metaInfoInputData)
            .enqueue(object : SDPCallback<WorklogMetaInfoModel>() {
                override fun onResponse(apiResponse: ApiResponse<WorklogMetaInfoModel>) {
                    when (apiResponse.apiResponseStatus) {
                        SUCCESS -> {
                            worklogMetaInfoResponse.value = apiResponse
                        }
                        FAILURE -> {
                            errorMessageLiveData.postValue(apiResponse.exception.message)
                        }
                        else -> {}
                    }
                }
            })
        return worklogMetaInfoResponse
    }

    /**
     * Same as getWorklogMetaInfo but scoped to workLogId, for the edit form.
     */
    fun getEditWorklogMetaInfo(): LiveData<ApiResponse<WorklogMetaInfoModel>> {
        val worklogMetaInfoResponse = MutableLiveData<ApiResponse<WorklogMetaInfoModel>>()
        val url = getEditWorkLogMetaInfoUrl()
        val metaInfoInputData = getFormInputData()
        apiInterface.getWorklogMetaInfo(url, metaInfoInputData)
            .enqueue(object : SDPCallback<WorklogMetaInfoModel>() {
                override fun onResponse(apiResponse: ApiResponse<WorklogMetaInfoModel>) {
                    when (apiResponse.apiResponseStatus) {
                        SUCCESS -> {
                            worklogMetaInfoResponse.value = apiResponse
                        }
                        FAILURE -> {
                            errorMessageLiveData.postValue(apiResponse.exception.message)
                        }
                        else -> {}
                    }
                }
            })
        return worklogMetaInfoResponse
    }

    /**
     * Fetches the contract at the given href as is, and delivers every outcome to the caller.
     */
    fun getAccountContractDetails(href: String): LiveData<ApiResponse<AccountContractResponse>> {
        val accountContractResponse = MutableLiveData<ApiResponse<AccountContractResponse>>()
        apiInterface.getAccountContractDetails(href)
            .enqueue(object : SDPCallback<AccountContractResponse>() {
                override fun onResponse(apiResponse: ApiResponse<AccountContractResponse>) {
                    accountContractResponse.value = apiResponse
                }
            })
        return accountContractResponse
    }

    /**
     * Loads the worklog named by workLogId into the form fields. A field is overwritten only when
     * the server value is non-null, so earlier values survive missing data. The returned LiveData
     * becomes true only on a "success" status, even if the worklog itself was absent, and gets no
     * value on any error.
     */
    fun getWorkLogDetails(): MutableLiveData<Boolean> {
        val isWorkLogDetailsAvailable = MutableLiveData<Boolean>()
        apiInterface.getWorkLogDetails(workLogUrl, workLogId)
            .enqueue(object : SDPCallback<WorkLogResponseModel>() {
                override fun onResponse(apiResponse: ApiResponse<WorkLogResponseModel>) {
                    when (apiResponse.apiResponseStatus) {
                        SUCCESS -> apiResponse.response?.responseStatus?.get(0)?.status
                            .let { endResponseStatus ->
                                if (endResponseStatus == "success") {
                                    apiResponse.response?.worklog?.let { workLog ->
                                        workLog.technician?.let { tech ->
                                            technician = tech
                                            // A blank or missing technician id becomes 0 rather
                                            // than being parsed.
                                            technicianId = if (!tech.id.isNullOrBlank()) tech.id!!.toInt() else 0
                                        }
                                        workLog.type?.let { worklogType = it }
                                        workLog.startTime?.value?.let { startTime = it.toLong() }
                                        workLog.endTime?.value?.let { endTime = it.toLong() }
                                        // Runs before the timeSpent copy below. When the worklog
                                        // carries a time spent value, that later assignment
                                        // decides timeTaken on every build.
                                        setTimeTakenData(workLog)
                                        workLog.otherCharge?.let { otherCharges = it }
                                        // These boolean flags are copied whether or not the server
                                        // sent them, unlike the nullable fields around them.
                                        includeNonOperationalHrs = workLog.incNonOperationalHours
                                        workLog.description?.let { description = it }
                                        workLog.timeSpent?.let { timeTaken = it }
                                        workLog.imageToken?.let { imageToken = it }
                                        enabledWeekendTimeSpent = workLog.enableWeekendTimeSpent
                                        enabledOperTimeSpent = workLog.enableOperationalTimeSpent
                                        enabledNonOperTimeSpent =
                                            workLog.enableNonOperationalTimeSpent
                                        enabledHolidayTimeSpent = workLog.enableHolidayTimeSpent
                                        workLog.accountcontract?.let {
                                            worklogContract = it
                                            contractId = if (!it.id.isNullOrBlank()) it.id.toInt() else 0
                                        }
                                        workLog.isPaid?.let { isPaid = it }
                                        workLog.billingStatus?.let { billingStatus = it }
                                        workLog.billMode?.let { billMode = it }

                                        // The four hour buckets and the total charge are copied
                                        // only for billable worklogs. A non-billable worklog
                                        // leaves them at their previous or default values.
                                        isBillable = workLog.isBillable
                                        if (isBillable) {
                                            enabledHolidayTimeSpent =
                                                workLog.enableHolidayTimeSpent
                                            enabledNonOperTimeSpent =
                                                workLog.enableNonOperationalTimeSpent
                                            enabledOperTimeSpent =
                                                workLog.enableOperationalTimeSpent
                                            enabledWeekendTimeSpent =
                                                workLog.enableWeekendTimeSpent

                                            workLog.operationalTimeSpent?.let { operHours = it }
                                            workLog.nonOperationalTimeSpent?.let {
                                                nonOperHours = it
                                            }
                                            workLog.weekendTimeSpent?.let { weekendHours = it }
                                            workLog.holidayTimeSpent?.let { holidayHours = it }
                                            // The total charge is converted with toFloat, so it
                                            // must be a numeric string.
                                            workLog.total_charge?.let { totalCost = it.toFloat() }
                                        }

                                        // Stored as JSON strings so they can be sent back as they
                                        // are in the next add or edit payload.
                                        workLog.additionalCostItems?.let {
                                            additionalCostList = parseAdditionalCostArray(it)
                                        }
                                    }
                                    isWorkLogDetailsAvailable.value = true
                                } else updateShowMessageLiveData(
                                    ResponseType.GET_DETAILS,
                                    responseStatuses = apiResponse.response?.responseStatus,
                                    message = apiResponse.exception.message
                                )
                            }
                        FAILURE -> {
                            updateShowMessageLiveData(
                                ResponseType.GET_DETAILS, responseStatuses = apiResponse.response?.responseStatus,
                                message = apiResponse.exception.message
                            )
                        }
                        else -> {}
                    }
                }
            })
        return isWorkLogDetailsAvailable
    }

    /**
     * Serializes each cost item to its own JSON string with the shared gson instance and keeps the
     * input order. An empty list gives an empty list.
     */
    fun parseAdditionalCostArray(additionalCostArray: List<AdditionalCostItem>): ArrayList<String> {

        val costArray = arrayListOf<String>()

        for (i in additionalCostArray.indices) {
            costArray.add(gson.toJson(additionalCostArray[i]).toString())
        }
        return costArray
    }

    private fun getWorkLogMetaInfoUrl(): String = "$workLogUrl/metainfo"

    private fun getEditWorkLogMetaInfoUrl(): String = "$workLogUrl/$workLogId/metainfo"

    /**
     * For example, when editing worklog "42" this becomes the worklog URL plus
     * "/42/get_time_split". For a new worklog the id segment is left out.
     */
    private fun getWorkLogTimeSplitUrl(): String = (if (isEdit) "$workLogUrl/$workLogId" else workLogUrl) +
            "/get_time_split"

    private fun getWorkLogCostDetailsUrl(): String = (if (isEdit) "$workLogUrl/$workLogId" else workLogUrl) +
            "/run_through_billrules"

    private fun getAdditionalCostItemsUrl(): String = "$workLogUrl/$workLogId/additional_cost_items"

    /**
     * Only builds 13000 and newer trust the server's time spent, and they fall back to zero when
     * it is null. Older builds leave timeTaken untouched.
     */
    private fun setTimeTakenData(workLogDetails: WorkLogDetailsModel) {
        if (SDPUtil.buildNumber >= 13000) {
            timeTaken = workLogDetails.timeSpent ?: TimeSpentObject("0", "0", "0")
        }
    }

}
