/*
 * Builds the JSON request bodies that the app sends to its help-desk API, one function per call,
 * each returning a string or a pair of endpoint name and body. Most builders fill a list_info map
 * with paging, sorting and search criteria, using either a fresh SDPInputListInfo or a plain
 * HashMap, and then serialize it with Gson; the login bodies use org.json instead. Several
 * branches read the server build number from AppDelegate or SDPUtil and switch key names or the
 * whole shape at thresholds 12000, 14000 and 14200. Default Gson drops map entries whose value is
 * null, so optional fields disappear unless a builder with serializeNulls is used.
 */
package com.calvodex.sdp.msp.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AttachmentModel
import com.calvodex.sdp.msp.model.CommonListInfo
import com.calvodex.sdp.msp.model.EstimatedEffort
import com.calvodex.sdp.msp.model.SDPInputListInfo
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.WorkLogDetailsModel
import com.calvodex.sdp.msp.model.WorklogTimeSplitModel
import org.json.JSONObject
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.JSONUtil.INSTANCE as JSONUtil

/**
 * Shared Gson with the default configuration, so null map values are omitted and HTML characters
 * such as < are written as unicode escapes; builders that need other behaviour create their own
 * instance.
 */
val gson = Gson()

/**
 * Body for looking up the login domains of a user; both fields are always sent exactly as given.
 */
fun getDomainsInputData(username: String, authType: String): String {
    return JSONObject().apply {
        put("username", username)
        put("auth_type", authType)
    }.toString()
}

/**
 * Builds the login body with org.json: the captcha is added only when it has non-blank text, and
 * the domain only when it is non-empty, so a domain of only spaces is still sent.
 */
fun getLoginAuthenticationInputData(
    username: String,
    authType: String,
    domain: String?,
    password: String,
    captchaText: String? = null
): String {
    return JSONObject().apply {
        put("username", username)
        put("password", password)
        if (!captchaText.isNullOrBlank())
            put("captcha_text", captchaText)
        if (!domain.isNullOrEmpty())
            put("domain", domain)
        put("auth_type", authType)
    }.toString()
}

/**
 * Asks for all filters of the request module; row_count is sent as the string "100" rather than as
 * a number.
 */
fun getRequestFiltersInputData(): String {
    return gson.toJson(
        mapOf(
            "show_all" to mapOf("module" to "request"), "list_info" to mapOf("row_count" to "100")
        )
    )
}

/**
 * Builds one page of the request list: 50 rows from startIndex, newest first, with the total
 * count, optionally filtered and searched.
 */
fun getV3RequestsListInputData(
    startIndex: Int, filterID: String?, searchQuery: String? = null
): String {
    val sdpInputListInfo = SDPInputListInfo()
    val listInfoObject = sdpInputListInfo.listInfo
    // filter_by is added only when the user may view requests; without that permission the list
    // goes out unfiltered.
    if (Permissions.viewRequests) {
        // From build 12000 a numeric filter is sent under "id" and anything else under "name",
        // e.g. "7" gives {"id":"7"} while "open_requests" gives {"name":"open_requests"}; older
        // builds always use "name". A null filter becomes an empty string.
        if (AppDelegate.delegate.buildNumber.toInt() >= 12000) {
            val key = if (SDPUtil.isNumber(filterID)) "id" else "name"
            listInfoObject["filter_by"] = mapOf(key to (filterID
                ?: ""))
        } else {
            listInfoObject["filter_by"] = mapOf("name" to (filterID
                ?: ""))
        }
    }

    listInfoObject["sort_order"] = "desc"

    listInfoObject["get_total_count"] = true

    listInfoObject["start_index"] = startIndex

    listInfoObject["row_count"] = 50

    // The search field follows the saved search spinner position, and position 0 or any value
    // outside 1..4 keeps "id"; e.g. position 2 with query "Ann" gives search_fields
    // {"requester.name":"Ann"}.
    if (!searchQuery.isNullOrBlank()) {
        var searchKey = "id"
        when (AppDelegate.delegate.searchRequestFilterPosition) {
            1 -> searchKey = "subject"
            2 -> searchKey = "requester.name"
            3 -> searchKey = "technician.name"
            4 -> searchKey = "priority.name"
        }
        listInfoObject["search_fields"] = mapOf(searchKey to searchQuery)
    }
    return gson.toJson(sdpInputListInfo)
}

/**
 * Technician and group are each included only when their id is non-blank, so with both blank the
 * body is {"request":{}}.
 */
fun constructAssignRequest(technicianId: String?, groupId: String?): String {
    val requestObject = HashMap<String, Any?>()
    if (!technicianId.isNullOrBlank()) requestObject["technician"] =
        mapOf("id" to technicianId)
    if (!groupId.isNullOrBlank()) requestObject["group"] =
        mapOf("id" to groupId)

    return gson.toJson(mapOf("request" to requestObject))
}

/**
 * One page of notes: 50 rows from startIndex, sorted by id descending, with the total count.
 */
fun getNotesListInputData(startIndex: Int): String {
    val sdpInputListInfo = SDPInputListInfo()
    val listInfoObject = sdpInputListInfo.listInfo
    listInfoObject["sort_order"] = "desc"
    listInfoObject["sort_field"] = "id"
    listInfoObject["get_total_count"] = true
    listInfoObject["start_index"] = startIndex
    listInfoObject["row_count"] = 50

    return gson.toJson(sdpInputListInfo)
}

/**
 * Returns the endpoint name and the body of an asset search, 100 rows from startIndex; the
 * selection list passed in may be changed by this call.
 */
fun searchAssetInputData(
    searchQuery: String, startIndex: Int, isScanAsset: Boolean, selectedAssetSearchField: ArrayList<Int>,
    isWorkStation: Boolean = false
): Pair<String, String> {
    // Maps the selected search field position to its API field name
    val fieldKeyObject = hashMapOf(
        0 to "name",
        1 to "barcode",
        2 to "org_serial_number",
        3 to "product_type.name",
        4 to "product.name",
        5 to "state.name",
        6 to "site.name",
        7 to "user.name",
        8 to "service_tag"
    )

    val sdpInputListInfo = SDPInputListInfo()

    val listInfoObject = sdpInputListInfo.listInfo

    listInfoObject["start_index"] = startIndex
    listInfoObject["row_count"] = 100

    // An empty selection gets 0 added in the caller's own list, so the default is a name search
    // and the caller sees the added element afterwards.
    if (selectedAssetSearchField.isEmpty()) selectedAssetSearchField.add(0)

    // Position 8 (service_tag) anywhere in the selection switches the endpoint to workstations,
    // e.g. [0, 8] returns "workstations" with children for name and service_tag.
    val api = if (selectedAssetSearchField.contains(8)) "workstations" else "assets"

    val searchKey = HashMap<String, Any>()
    val searchConditionsChildrenArrayList = ArrayList<Any>()

    if (!isScanAsset) {
        searchKey["condition"] = "contains"
        // The top-level field comes from the first selected position, and every position with a
        // known key adds one contains child; e.g. [1, 4] gives field "barcode" with children for
        // barcode and product.name. Positions outside 0..8 add no child.
        searchKey["field"] = fieldKeyObject[selectedAssetSearchField[0]].toString()
        for (i in selectedAssetSearchField.indices) {
            fieldKeyObject[selectedAssetSearchField[i]]?.let {
                searchConditionsChildrenArrayList.add(
                    getFilterChildren(it, searchQuery)
                )
            }
        }
        searchKey["children"] = searchConditionsChildrenArrayList
    } else {
        // Scan mode ignores the selection, matches the scanned text against both name and barcode,
        // and uses condition "is" on the top-level criterion.
        searchConditionsChildrenArrayList.add(
            getFilterChildren(
                "name",
                searchQuery
            )
        )
        searchConditionsChildrenArrayList.add(
            getFilterChildren(
                "barcode",
                searchQuery
            )
        )
        searchKey["condition"] = "is"
        searchKey["field"] = "name"
        searchKey["children"] = searchConditionsChildrenArrayList
    }

    // In both modes the query is also attached as the values of the top-level criterion.
    val list = arrayOf(searchQuery)

    searchKey["values"] = list

    listInfoObject["search_criteria"] = searchKey

    val requestString = Gson().toJson(sdpInputListInfo)

    return Pair(api, requestString)
}

/**
 * Builds one OR-joined contains criterion on the given field, with the query wrapped in a
 * one-element array.
 */
fun getFilterChildren(selectedAssetSearchField: String, query: String?): Map<String, Any> {
    return mapOf(
        "logical_operator" to "OR",
        "values" to arrayOf(query),
        "field" to selectedAssetSearchField,
        "condition" to "contains"
    )
}

/**
 * Matches products whose product_type is the given id; with a null id the value entry is dropped
 * by default Gson.
 */
fun getProductsInputData(productTypeId: String?, productName: String?): String {
    val searchKey = HashMap<String, Any?>()

    searchKey["condition"] = "is"
    searchKey["field"] = "product_type"
    searchKey["value"] = productTypeId

    val sdpInputListInfo = SDPInputListInfo()

    val listInfoObject = sdpInputListInfo.listInfo

    listInfoObject["search_criteria"] = searchKey

    return Gson().toJson(sdpInputListInfo)
}

/**
 * Wraps the resolution text as resolution.content.
 */
fun getAddResolutionInputData(resolutionString: String): String {
    return Gson().toJson(mapOf("resolution" to mapOf("content" to resolutionString)))
}

/**
 * Note body for adding a note; add_to_linked_requests is always sent as true.
 */
fun getAddNoteInputData(
    noteDescription: String, isFirstResponse: Boolean, showToRequester: Boolean, mailToTech: Boolean
): String {
    val rootHashMap = mapOf(
        "note" to mapOf(
            "description" to noteDescription,
            "show_to_requester" to showToRequester,
            "mark_first_response" to isFirstResponse,
            "add_to_linked_requests" to true,
            "notify_technician" to mailToTech
        )
    )

    return gson.toJson(rootHashMap)
}

/**
 * Older form of contract association; the three flags are passed through as strings, and the id is
 * sent as a number.
 */
fun getAssociateContractInputData(
    contractId: Int, worklogNonbillable: String, convertWorklog: String, requestNonbillable: String
): String {
    return Gson().toJson(
        mapOf(
            "request" to mapOf(
                "associate_billing_contract" to mapOf(
                    "contract_id" to contractId,
                    "mark_worklogs_non_billable" to worklogNonbillable,
                    "convert_all_worklogs" to convertWorklog,
                    "mark_workorder_non_billable" to requestNonbillable,
                )
            )
        )
    )
}

/**
 * Note body for an update, which sends neither the first-response nor the linked-request flag that
 * adding sends.
 */
fun getUpdateNoteInputData(
    noteDescription: String, showToRequester: Boolean, mailToTech: Boolean
): String {
    return gson.toJson(
        mapOf(
            "note" to mapOf(
                "description" to noteDescription,
                "show_to_requester" to showToRequester,
                "notify_technician" to mailToTech
            )
        )
    )
}

/**
 * First page of account contracts: 100 rows from index 0 sorted by name, with a name like filter
 * only when a name is given.
 */
fun getAccountContractInputData(contractName: String?): String {
    val inputData = HashMap<String, Any>()

    inputData["row_count"] = 100
    inputData["start_index"] = 0
    inputData["sort_field"] = "name"
    if (!contractName.isNullOrEmpty()) {
        inputData["search_criteria"] = listOf(
            mapOf(
                "field" to "name",
                "condition" to "like",
                "values" to listOf(contractName),
                "logical_operator" to "or",
            )
        )
    }

    return Gson().toJson(
        mapOf(
            "list_info" to inputData
        )
    )
}

/**
 * Same shape as the contract chooser but without a sort field.
 */
fun getItemChooserInputData(searchQuery: String?): String {
    val inputData = HashMap<String, Any>()

    inputData["row_count"] = 100
    inputData["start_index"] = 0
    if (!searchQuery.isNullOrEmpty()) {
        inputData["search_criteria"] = listOf(
            mapOf(
                "field" to "name",
                "condition" to "like",
                "values" to listOf(searchQuery),
                "logical_operator" to "or",
            )
        )
    }
    return Gson().toJson(
        mapOf(
            "list_info" to inputData
        )
    )
}

/**
 * Builds the technician-list criterion: a non-empty group id filters by support_group.id and
 * siteId is then ignored; otherwise the list is filtered by associated_sites.
 */
fun getTechniciansV3InputData(
    siteId: String?,
    groupId: String?,
    technicianNameSearchQuery: String? = null
): String {
    val field: String
    val value: String?

    if (!groupId.isNullOrEmpty()) {
        field = "support_group.id"
        value = groupId
    } else {
        // Sites without a real id are searched with -1
        value =
            if (siteId.isNullOrEmpty() || siteId.equals(
                    "Not in any site",
                    true
                )
                || siteId.equals(
                    "Not associated to any site",
                    true
                )
                || siteId == "-1"
                || siteId == "0"
                || siteId.equals("Not assigned", true)
            ) {
                "-1"
            } else {
                // A real site id passes through unchanged; in this branch value is never null, so
                // default Gson keeps it.
                siteId
            }
        field = "associated_sites"
    }

    val techniciansSearchCriteria = hashMapOf<String, Any?>(
        "field" to field,
        "condition" to "is",
        "value" to value
    )

    // A name search is nested as an AND child, e.g. group "12" with query "jo" gives
    // support_group.id is "12" AND name contains "jo".
    if (technicianNameSearchQuery.isNullOrBlank().not()) techniciansSearchCriteria["children"] =
        arrayListOf<Map<String, Any?>>(
            mapOf(
                "field" to "name",
                "condition" to "contains",
                "logical_operator" to "AND",
                "value" to technicianNameSearchQuery
            )
        )

    val sdpInputListInfo = SDPInputListInfo()

    sdpInputListInfo.listInfo["search_criteria"] = techniciansSearchCriteria
    return gson.toJson(sdpInputListInfo)
}

/**
 * Builds the group-list criterion on site, with an optional name search nested as an AND child.
 */
fun getGroupsV3InputData(
    siteId: String?, groupNameQuery: String?
): String {
    // noSiteState is 1 for the same placeholder values that the technician builder maps to -1:
    // null, empty, "0", "-1", or the three labels compared without case.
    val noSiteState =
        if (siteId.isNullOrEmpty() || siteId.equals("Not in any site", true)
            || siteId.equals(
                "Not associated to any site",
                true
            )
            || siteId == "-1"
            || siteId == "0"
            || siteId.equals("Not assigned", true)
        ) {
            1
        } else {
            0
        }

    // For a placeholder site the value is null rather than -1, e.g. "Not assigned" sends site is
    // null.
    val groupsSearchCriteria = hashMapOf<String, Any?>(
        "field" to "site",
        "condition" to "is",
        "value" to (if (noSiteState == 0) siteId else null)
    )

    if (!groupNameQuery.isNullOrBlank()) groupsSearchCriteria["children"] =
        arrayListOf<Map<String, Any?>>(
            mapOf(
                "field" to "name",
                "condition" to "contains",
                "logical_operator" to "AND",
                "value" to groupNameQuery
            )
        )

    val sdpInputListInfo = SDPInputListInfo()

    sdpInputListInfo.listInfo["search_criteria"] = groupsSearchCriteria

    // serializeNulls keeps "value": null in the output, which the shared default gson would drop,
    // so the no-site case relies on this builder.
    return GsonBuilder().serializeNulls().create().toJson(sdpInputListInfo)

}

/**
 * Builds the task creation body under the key read from task_api_key, filling taskObject through
 * JSONUtil helpers.
 */
fun constructAddTaskInputData(
    spinnerValues: HashMap<String, SDPObject?>, comment: String?, description: String?,
    estimatedEffortField: HashMap<String, String?>, percentageCompletion: String?,
    additionalCost: String?, title: String, spinnerAccountValue: HashMap<String, Any?>?
): String {
    val appDelegate = AppDelegate.delegate

    val taskApiKey = JSONUtil.getString(R.string.task_api_key)

    val taskObject = HashMap<String, Any?>()

    // From build 14000 the type spinner is stored under type_api_key and the effort is sent as an
    // EstimatedEffort object, with "0" for any missing days, hours or minutes; older builds use
    // task_type_key, pass true instead of false to parseDateAndTimeFields, and also send the
    // comment.
    if (appDelegate.buildNumber.toInt() >= 14000) {
        JSONUtil.parseAddTaskSpinnerValues(spinnerValues, taskObject, JSONUtil.getString(R.string.type_api_key))
        taskObject[JSONUtil.getString(R.string.task_estimated_effort_key)] = EstimatedEffort(
            estimatedEffortField[JSONUtil.getString(R.string.task_estimated_effort_days_key)] ?: "0",
            estimatedEffortField[JSONUtil.getString(R.string.task_estimated_effort_hrs_key)] ?: "0",
            estimatedEffortField[JSONUtil.getString(R.string.task_estimated_effort_mins_key)] ?: "0"
        )
        JSONUtil.parseDateAndTimeFields(estimatedEffortField, taskObject, false)
    } else {
        JSONUtil.parseAddTaskSpinnerValues(spinnerValues, taskObject, JSONUtil.getString(R.string.task_type_key))
        JSONUtil.parseDateAndTimeFields(estimatedEffortField, taskObject, true)
        JSONUtil.checkIfValueExists(taskObject, JSONUtil.getString(R.string.comment_api_key), comment)
    }

    JSONUtil.checkIfValueExists(taskObject, JSONUtil.getString(R.string.task_additional_cost_key), additionalCost)
    JSONUtil.checkIfValueExists(taskObject, JSONUtil.getString(R.string.task_ptage_completion_key), percentageCompletion)
    // Line breaks in the description become <br> before it is stored.
    JSONUtil.checkIfValueExists(taskObject, JSONUtil.getString(R.string.description_key), description?.replace("\n", "<br>"))
    // The account entry is copied only when the map holds a non-null value under that key.
    spinnerAccountValue?.get(JSONUtil.getString(R.string.account_input_api_key))?.let {
        taskObject[JSONUtil.getString(R.string.account_input_api_key)] =
            spinnerAccountValue[JSONUtil.getString(R.string.account_input_api_key)]
    }
    taskObject[JSONUtil.getString(R.string.title_api_key)] = title

    // serializeNulls is used, so any null values the helpers placed in taskObject are sent as JSON
    // null instead of being dropped.
    return GsonBuilder().serializeNulls().create()
        .toJson(hashMapOf<String, Any?>(taskApiKey to taskObject))
}

/**
 * Asks the server to include the allowed values of each field of the edit form.
 */
fun constructEditTaskFormValuesInputData(): String {
    val inputDataHashMap = HashMap<String, Any>()

    inputDataHashMap["includes"] = arrayOf("allowed_values")

    return GsonBuilder().serializeNulls().create().toJson(inputDataHashMap)
}

/**
 * Approval status body carrying only the comment.
 */
fun constructUpdateApprovalStatusInputData(comment: String): String =
    gson.toJson(
        mapOf(
            "approval" to mapOf("comments" to comment)
        )
    )

/**
 * Adds one approval per approver id in list order, all sharing one notification whose title is the
 * subject; a null description is dropped by default Gson.
 */
fun constructAddApprovalV3InputData(
    subject: String, approverId: ArrayList<String>,
    description: String?
): String {
    val approvalsList = ArrayList<Any>()
    for (i in approverId.indices) {
        val approvalObject = mapOf("approver" to mapOf("id" to approverId[i]))
        approvalsList.add(approvalObject)
    }
    val notificationObject =
        mapOf("title" to subject, "description" to description)
    return gson.toJson(
        mapOf("approvals" to approvalsList, "notification" to notificationObject)
    )
}

/**
 * From build 14200 the filter is filter_by my_pending_approvals and only the key field is
 * requested; older builds send filter MyPendingApprovals.
 */
fun constructMyPendingApprovalsInputData(): String {
    val filterMap = HashMap<String, Any>()
    if (AppDelegate.delegate.buildNumber.toInt() >= 14200) {
        filterMap["filter_by"] = mapOf("name" to "my_pending_approvals")
        filterMap["fields_required"] = arrayListOf("key")
    } else {
        filterMap["filter"] = mapOf("name" to "MyPendingApprovals")
    }
    return gson.toJson(
        mapOf("list_info" to filterMap)
    )
}

/**
 * Approver search: name OR email like the query, 20 rows from index 1 sorted by name, with "for"
 * set to submit_for_approval.
 */
fun constructGetApproverListInputData(query: String?): String {
    val approverListHashMap = HashMap<String, Any?>()
    val listInfoHashMap = HashMap<String, Any?>()

    listInfoHashMap["sort_field"] = "name"

    val nameCriteria = mapOf(
        "field" to "name",
        "condition" to "like",
        "values" to listOf(query),
        "logical_operator" to "or"
    )

    val emailIdCriteria = mapOf(
        "field" to "email_id",
        "condition" to "like",
        "values" to listOf(query),
        "logical_operator" to "or"
    )

    listInfoHashMap["search_criteria"] = listOf(nameCriteria, emailIdCriteria)

    listInfoHashMap["start_index"] = 1
    listInfoHashMap["row_count"] = 20

    approverListHashMap["list_info"] = listInfoHashMap
    approverListHashMap["for"] = "submit_for_approval"

    return gson.toJson(approverListHashMap)
}

/**
 * Name search of 20 rows from index 1 sorted by name.
 */
fun constructSearchInputData(key: String, query: String?): String {
    val searchHashMap = HashMap<String, Any?>()
    val listInfoHashMap = HashMap<String, Any?>()

    listInfoHashMap["sort_field"] = "name"

    val nameList = listOf(
        mapOf(
            "field" to "name",
            "values" to query
        )
    )

    listInfoHashMap["search_criteria"] = nameList

    listInfoHashMap["start_index"] = 1
    listInfoHashMap["row_count"] = 20

    searchHashMap["list_info"] = listInfoHashMap

    return gson.toJson(searchHashMap)
}

/**
 * Body with the account URI; a null URI is dropped by default Gson, which leaves {}.
 */
fun getLoginPropertiesInputData(accountUri: String?) =
    gson.toJson(
        hashMapOf("account_uri" to accountUri)
    )

/**
 * One page of worklogs: 100 rows from startIndex (1 by default), sorted by id descending.
 */
fun getV3WorkLogListEndPointAndInputData(
    startIndex: Int = 1, parentEntity: String, parentEntityId: String
): String {

    val v3WorkLogInputRequestHashMap = HashMap<String, Any>()

    val listInfo = CommonListInfo(
        rowCount = 100,
        hasMoreRows = true,
        startIndex = startIndex,
        sortField = "id",
        sortOrder = "desc"
    )

    v3WorkLogInputRequestHashMap["list_info"] = listInfo

    return Gson().toJson(v3WorkLogInputRequestHashMap)
}

/**
 * Builds the billing-aware worklog body under "worklog" for both create and edit.
 */
fun getAddEditWorklogBillingInputData(
    ownerId: String?,
    contractId: String?,
    wlogTypeId: String?,
    startTime: Long?,
    endTime: Long?,
    isBillable: Boolean,
    incNonOpHrs: Boolean,
    otherCharge: String?,
    enabledOperational: Boolean,
    enabledNonOperational: Boolean,
    enabledWeekend: Boolean,
    enabledHoliday: Boolean,
    operationalHoursObj: WorklogTimeSplitModel.Worklog.TimeSplit.OperHours?,
    nonOperationalHoursObj: WorklogTimeSplitModel.Worklog.TimeSplit.NonOperHours?,
    weekendHoursObj: WorklogTimeSplitModel.Worklog.TimeSplit.WeekendHours?,
    holidayHoursObj: WorklogTimeSplitModel.Worklog.TimeSplit.HolidayHours?,
    timeSpent: WorkLogDetailsModel.TimeSpentObject?,
    description: String?,
    isEdit: Boolean,
    markFirstResponse: Boolean = false,
    additionalCostList: ArrayList<String>,
    isAllowTechAddCharges: Boolean,
    isBilledAndPaidManually: Boolean = false,
    isPaid: Boolean,
    billMode: SDPObject?,
    billingStatus: SDPObject?,
    dateChanged: Boolean
): String {
    val worklogHm = HashMap<String, Any?>()

    // Owner, contract and type are each sent only when their id is non-blank.
    if (ownerId.isNullOrBlank().not()) worklogHm["owner"] = mapOf(
        "id" to ownerId
    )
    if (contractId.isNullOrBlank().not()) worklogHm["accountcontract"] =
        mapOf("id" to contractId)
    if (wlogTypeId.isNullOrBlank().not()) worklogHm["type"] =
        mapOf("id" to wlogTypeId)

    // Start and end times are sent only when the date was changed, so an edit that leaves the
    // dates alone does not send them; each goes as its raw Long value.
    if (dateChanged) {
        startTime?.let {
            worklogHm["start_time"] = mapOf(
                "value" to (startTime)
            )
        }
        endTime?.let {
            worklogHm["end_time"] = mapOf("value" to (endTime))
        }
    }

    worklogHm["is_billable"] = isBillable

    // Billable worklogs send all four enable flags and four hour and minute splits; a null split
    // object gives a map of nulls, which default Gson writes as {}.
    if (isBillable) {
        worklogHm["enable_operational_time_spent"] = enabledOperational
        worklogHm["enable_non_operational_time_spent"] = enabledNonOperational
        worklogHm["enable_weekend_time_spent"] = enabledWeekend
        worklogHm["enable_holiday_time_spent"] = enabledHoliday
        worklogHm["operational_time_spent"] = mapOf(
            "hours" to operationalHoursObj?.hours,
            "minutes" to operationalHoursObj?.minutes
        )
        worklogHm["non_operational_time_spent"] = mapOf(
            "hours" to nonOperationalHoursObj?.hours,
            "minutes" to nonOperationalHoursObj?.minutes
        )
        worklogHm["weekend_time_spent"] = mapOf(
            "hours" to weekendHoursObj?.hours,
            "minutes" to weekendHoursObj?.minutes
        )
        worklogHm["holiday_time_spent"] = mapOf(
            "hours" to holidayHoursObj?.hours,
            "minutes" to holidayHoursObj?.minutes
        )
    } else {
        // Non-billable worklogs always enable operational time and put the whole timeSpent there,
        // e.g. 2 h 30 min becomes operational_time_spent {hours: 2, minutes: 30}.
        worklogHm["enable_operational_time_spent"] = true
        timeSpent?.let {
            worklogHm["operational_time_spent"] =
                mapOf("hours" to it.hours, "minutes" to it.minutes)
        }
    }

    worklogHm["include_nonoperational_hours"] = incNonOpHrs

    if (description.isNullOrBlank().not()) worklogHm["description"] = description

    // mark_first_response is sent only on create, never on edit.
    if (!isEdit) worklogHm["mark_first_response"] = markFirstResponse

    // Billing status, billed-through mode and the paid flag are sent only when billing is marked
    // manually, and a null SDPObject is skipped.
    if (isBilledAndPaidManually) {
        billingStatus?.let {
            worklogHm["billing_status"] = it
        }
        billMode?.let {
            worklogHm["billed_through"] = it
        }

        worklogHm["is_paid"] = isPaid
    }

    // Each additional cost is a JSON string: a malformed one makes JSONObject throw JSONException,
    // and optString gives "" for a missing key, so a partial entry still yields all three keys.
    if (isAllowTechAddCharges) {
        val additionalChargeList = ArrayList<Any>()
        additionalCostList.forEach {
            val additionalChargeObject = HashMap<String, Any?>()

            val obj = JSONObject(it)
            additionalChargeObject[JSONUtil.getString(R.string.price_worklogs_input_api_key)] = obj.optString(
                JSONUtil.getString(R.string.price_worklogs_input_api_key)
            )
            additionalChargeObject[JSONUtil.getString(R.string.quantity_worklogs_input_api_key)] = obj.optString(
                JSONUtil.getString(R.string.quantity_worklogs_input_api_key)
            )
            additionalChargeObject[JSONUtil.getString(R.string.description_additional_cost_worklogs_input_api_key)] = obj.optString(
                JSONUtil.getString(R.string.description_additional_cost_worklogs_input_api_key)
            )

            additionalChargeList.add(additionalChargeObject)
        }
        worklogHm["additional_cost_items"] = additionalChargeList
    }

    return Gson().toJson(
        mapOf(
            "worklog" to worklogHm
        )
    )
}

/**
 * The cost-details body uses camelCase keys; the worklog type is sent only when it is non-null.
 */
fun getWorkLogCostDetailsInputData(
    contractId: String, techId: String, worklogTypeId: String?
): String {
    val contractDetailsRequestObject: Map<String, Any>

    val worklogRequestObject = HashMap<String, Any>()
    worklogRequestObject["contractId"] = contractId
    worklogRequestObject["techId"] = techId
    worklogTypeId?.let { worklogRequestObject["worklogTypeId"] = it }

    contractDetailsRequestObject =
        mapOf("worklog" to worklogRequestObject)

    return Gson().toJson(contractDetailsRequestObject)
}

/**
 * Both times are sent as decimal strings, unlike the add and edit bodies, which send Long numbers.
 */
fun getWorkLogTimeSplitInputData(startTime: Long, endTime: Long): String {
    val requestMap = HashMap<String, Any>()
    requestMap["start_time"] =
        mapOf("value" to startTime.toString())
    requestMap["end_time"] =
        mapOf("value" to endTime.toString())

    return Gson().toJson(mapOf("worklog" to requestMap))
}

/**
 * Asks for the worklog form definition.
 */
fun getFormInputData(): String {
    val worklogMap = HashMap<String, Any>()
    worklogMap["for"] = "form"
    return Gson().toJson(worklogMap)
}

/**
 * Builds the worklog body for the path without billing splits, under "worklog".
 */
fun getAddEditWorkLogInputData(
    entity: String,
    entityId: String,
    technicianId: String?,
    wlogTypeId: String?,
    startTime: Long?,
    endTime: Long?,
    description: String?,
    otherCharge: String?,
    incNonOpHrs: Boolean,
    totalTime: WorkLogDetailsModel.TimeSpentObject?,
    isEdit: Boolean,
    isBillable: Boolean,
    markFirstResponse: Boolean = false,
    additionalCostList: ArrayList<String>,
    isContractWorklog: Boolean,
    isAllowTechAddCharges: Boolean,
    isBilledAndPaidManually: Boolean = false,
    isPaid: Boolean,
    billMode: SDPObject?,
    billingStatus: SDPObject?,
    dateChanged: Boolean
): String {

    val requestWorkLogMap = HashMap<String, Any>()
    if (technicianId.isNullOrBlank().not()) requestWorkLogMap["owner"] =
        mapOf("id" to technicianId)
    if (wlogTypeId.isNullOrBlank().not()) requestWorkLogMap["type"] =
        mapOf("id" to wlogTypeId)
    requestWorkLogMap["include_nonoperational_hours"] = incNonOpHrs
    // Other cost is sent only for worklogs not charged through a contract
    if (isContractWorklog.not() && !otherCharge.isNullOrBlank()) {
        requestWorkLogMap["other_cost"] = otherCharge
    }

    // The total time is sent as time_spent hours and minutes only when given.
    totalTime?.let {
        requestWorkLogMap["time_spent"] = mapOf("hours" to it.hours, "minutes" to it.minutes)
    }
    if (dateChanged) {
        startTime?.let {
            requestWorkLogMap["start_time"] =
                mapOf("value" to startTime)
        }
        endTime?.let {
            requestWorkLogMap["end_time"] =
                mapOf("value" to endTime)
        }
    }
    // Line breaks in a non-blank description become <br>.
    if (!description.isNullOrBlank()) {
        requestWorkLogMap["description"] = description.replace("\n", "<br>")
    }
    // is_billable is sent only from build 14200.
    if (SDPUtil.getBuildNumber() >= 14200) {
        requestWorkLogMap["is_billable"] = isBillable
    }

    // mark_first_response is added whenever the entity name contains "request", on edit as well as
    // on create, e.g. "requests" adds it but "changes" does not.
    if (entity.contains("request")) {
        requestWorkLogMap["mark_first_response"] = markFirstResponse
    }

    // Additional costs are parsed as in the billing builder, with the same JSONException and ""
    // behaviour.
    if (isAllowTechAddCharges) {
        val additionalChargeList = ArrayList<Any>()
        additionalCostList.forEach {
            val additionalChargeObject = HashMap<String, Any?>()

            val obj = JSONObject(it)
            additionalChargeObject[JSONUtil.getString(R.string.price_worklogs_input_api_key)] = obj.optString(
                JSONUtil.getString(R.string.price_worklogs_input_api_key)
            )
            additionalChargeObject[JSONUtil.getString(R.string.quantity_worklogs_input_api_key)] = obj.optString(
                JSONUtil.getString(R.string.quantity_worklogs_input_api_key)
            )
            additionalChargeObject[JSONUtil.getString(R.string.description_additional_cost_worklogs_input_api_key)] = obj.optString(
                JSONUtil.getString(R.string.description_additional_cost_worklogs_input_api_key)
            )

            additionalChargeList.add(additionalChargeObject)
        }
        requestWorkLogMap["additional_cost_items"] = additionalChargeList
    }

    // Billing status, billed-through mode and the paid flag are sent only when billing is marked
    // manually.
    if (isBilledAndPaidManually) {
        billingStatus?.let {
            requestWorkLogMap["billing_status"] = it
        }
        billMode?.let {
            requestWorkLogMap["billed_through"] = it
        }
        requestWorkLogMap["is_paid"] = isPaid
    }

    return if (isEdit) GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).setPrettyPrinting().serializeNulls().create()
        .toJson(
            mapOf("worklog" to requestWorkLogMap)
        )
    else Gson().toJson(mapOf("worklog" to requestWorkLogMap))
}

/**
 * Time-taken body that sends only the two times, as decimal strings.
 */
fun getWorkLogTimeTakenInputData(
    startTime: Long,
    endTime: Long,
    moduleName: String?,
    moduleId: String?
): String {

    val requestWorkLogMap = HashMap<String, Any>()

    requestWorkLogMap["start_time"] =
        mapOf("value" to startTime.toString())

    requestWorkLogMap["end_time"] =
        mapOf("value" to endTime.toString())

    return Gson().toJson(mapOf("worklog" to requestWorkLogMap))
}

/**
 * Accounts page of 100 from startIndex, sorted by name ascending with the total count; a null
 * query leaves search_fields as {}.
 */
fun getAccountsListInputData(startIndex: Int, query: String?): String {
    val requestMap = HashMap<String, Any>()
    requestMap["search_fields"] =
        mapOf("name" to query)
    requestMap["row_count"] = 100
    requestMap["start_index"] = startIndex
    requestMap["sort_field"] = "name"
    requestMap["sort_order"] = "asc"
    requestMap["get_total_count"] = true
    return Gson().toJson(mapOf("list_info" to requestMap))
}

/**
 * First 100 approval levels from index 0, sorted by id ascending.
 */
fun getApprovalLevelInputData(): String {
    val requestMap = HashMap<String, Any>()
    requestMap["row_count"] = 100
    requestMap["start_index"] = 0
    requestMap["sort_field"] = "id"
    requestMap["sort_order"] = "asc"
    return Gson().toJson(mapOf("list_info" to requestMap))
}

/**
 * Builds one page of the task list: 100 rows from startIndex, newest first, optionally narrowed by
 * filter and search.
 */
fun getUpdatedV3TaskListInputData(
    startIndex: Int = 0,
    associatedEntityId: String?,
    query: String? = "",
    fieldName: String? = null
): String {
    val requestMap = HashMap<String, Any>()

    val requestInfo = CommonListInfo(
        rowCount = 100,
        hasMoreRows = true,
        startIndex = startIndex,
        sortField = "id",
        sortOrder = "desc"
    )

    // Without an associated entity the current task filter applies
    if (associatedEntityId.isNullOrBlank()) {
        requestInfo.filter = mapOf("id" to SDPUtil.currentTaskFilterId)
    }

    if (query.isNullOrBlank().not()) {
        // The spinner position picks the field: 1 title, 2 owner.name, 3 priority.name, anything
        // else id; id uses "is" and the others "contains", e.g. position 2 with "sam" gives
        // owner.name contains "sam".
        val searchKey = when (AppDelegate.delegate.searchTaskFilterPosition) {
            1 -> "title"
            2 -> "owner.name"
            3 -> "priority.name"
            else -> "id"
        }

        val conditionKey =
            if (searchKey == "id") "is" else "contains"

        // An explicit fieldName overrides the spinner and always uses condition "is"; a blank or
        // default empty query adds no criterion at all.
        requestInfo.searchCriteria = fieldName?.let {
                mapOf(
                    "value" to query,
                    "logical_operator" to "AND",
                    "field" to fieldName,
                    "condition" to "is"
                )
        } ?: mapOf(
                "value" to query,
                "logical_operator" to "AND",
                "field" to searchKey,
                "condition" to conditionKey
            )
    }

    requestMap["list_info"] = requestInfo

    return Gson().toJson(requestMap)
}

/**
 * Sends only the inner list map under list_info, sorted by name, with an email_id like criterion
 * only when the query is non-blank.
 */
fun getReplayEmailIdSuggestionTest(searchQuery: String): String {
    val mapReq = hashMapOf<String, Any?>()

    val listInfoObject = SDPInputListInfo()

    val listMap = listInfoObject.listInfo

    listMap["sort_field"] = "name"

    if (searchQuery.isNotBlank()) {
        listMap["search_criteria"] = arrayListOf(
            mapOf(
                "field" to "email_id",
                "condition" to "like",
                "logical_operator" to "or",
                "values" to arrayListOf(searchQuery)
            )
        )
    }

    mapReq["list_info"] = listInfoObject.listInfo

    return Gson().toJson(mapReq)
}

/**
 * Builds the e-mail reply notification for a request, tied to it through copied_from.
 */
fun getReplayTemplatePostBody(
    requestId: String,
    toMail: List<String>,
    ccMail: List<String>,
    bccMail: List<String>,
    subject: String,
    description: String,
    attachments: List<AttachmentModel>
): String {
    val postBody = mutableMapOf<String, Any?>()

    val notification = mutableMapOf<String, Any?>()

    notification["description"] = description

    notification["subject"] = subject

    notification["content_type"] = "text/html"

    // A requester login sends the mail as a conversation, and any other login as a reply.
    val type =
        if (Permissions.isRequesterLogin) "conversation" else "reply"

    notification["type"] = type

    notification["mode"] = "E-Mail"

    // The to list is always set, so an empty list goes out as [].
    notification["to"] = getEmailSplitStrings(toMail)

    // Cc and bcc are added only when they have entries.
    if (ccMail.isNotEmpty()) notification["cc"] = getEmailSplitStrings(ccMail)

    if (bccMail.isNotEmpty()) notification["bcc"] = getEmailSplitStrings(bccMail)

    // If no attachment has an id, the helper returns null and default Gson then omits the key.
    if (attachments.isNotEmpty()) {
        notification["attachments"] = getUploadedAttachmentsInputData(attachments)
    }

    val copiedFrom = mutableMapOf<String, Any?>()

    copiedFrom["module"] = "request"

    copiedFrom["id"] = requestId

    notification["copied_from"] = copiedFrom

    postBody["notification"] = notification

    return Gson().toJson(postBody)
}

/**
 * Makes one email_id object per address, trimmed of surrounding spaces, in input order.
 */
fun getEmailSplitStrings(emailList: List<String>): ArrayList<HashMap<String, Any>> {
    val list = ArrayList<HashMap<String, Any>>()
    for (email in emailList) {
        list.add(hashMapOf("email_id" to email.trim()))
    }
    return list
}

/**
 * Keeps only attachments that have an id and returns null instead of an empty list; the return
 * inside ifEmpty exits the whole function.
 */
fun getUploadedAttachmentsInputData(attachments: List<AttachmentModel>?): List<Map<String, String>>? {
    val attachmentInputData = mutableListOf<Map<String, String>>()

    attachments?.forEach {
        it.id?.let {
            attachmentInputData.add(mapOf("id" to it))
        }
    }
    return attachmentInputData.ifEmpty { return null }
}

/**
 * Reply-template search returning id, name and is_public, matching name contains the query AND
 * inactive equal to false, so only active templates match.
 */
fun getReplyTemplateInputData(searchQuery: String): String {
    val requestObject = hashMapOf<String, Any?>()

    val listMap = SDPInputListInfo()

    requestObject["fields_required"] = listOf("id", "name", "is_public")
    val searchCriteria: HashMap<String, Any?> = hashMapOf(
        "field" to "name",
        "condition" to "contains",
        "value" to searchQuery
    )

    val inactiveCriteria = arrayListOf(
        mapOf(
            "field" to "inactive",
            "condition" to "eq",
            "logical_operator" to "and",
            "value" to false
        )
    )

    searchCriteria["children"] = inactiveCriteria

    listMap.listInfo["search_criteria"] = searchCriteria

    requestObject["list_info"] = listMap.listInfo

    return Gson().toJson(requestObject)
}

/**
 * Serializes an SDPInputListInfo built from the given start index.
 */
fun getDefaultListInfo(startIndex: Int = 1): String {
    return Gson().toJson(SDPInputListInfo(startIndex))
}

/**
 * Product types whose type.name is neither Consumable nor Software, visible ones only, with an
 * optional name contains child joined by AND.
 */
fun getProductTypeInputData(productTypeName: String?): String {
    val existsSearchCriteria: List<String> = listOf("Consumable", "Software")

    val inputDataHM = hashMapOf<String, Any>(
        "field" to "type.name",
        "condition" to "neq",
        "values" to existsSearchCriteria
    )

    val visibleSearchCriteria: ArrayList<Map<String, Any?>> = arrayListOf(
        mapOf(
            "field" to "is_visible",
            "condition" to "is",
            "logical_operator" to "AND",
            "value" to true
        )
    )

    if (productTypeName.isNullOrBlank().not()) {
        visibleSearchCriteria.add(
            mapOf(
                "field" to "name",
                "condition" to "contains",
                "logical_operator" to "AND",
                "value" to productTypeName
            )
        )
    }

    inputDataHM["children"] = visibleSearchCriteria

    val inputProductType = SDPInputListInfo()
    val listInfo = inputProductType.listInfo
    listInfo["search_criteria"] = inputDataHM
    return Gson().toJson(inputProductType)
}

/**
 * Product type page of 100 from startIndex sorted by id ascending, with a name contains criterion
 * only for a non-blank query.
 */
fun getSearchProductTypeInputData(searchQuery: String?, startIndex: Int): String {
    val rootHashMap = mutableMapOf<String, Any?>()
    val searchCondition = mutableMapOf<String, Any?>()
    searchCondition["start_index"] = startIndex
    searchCondition["row_count"] = 100
    searchCondition["sort_field"] = "id"
    searchCondition["sort_order"] = "asc"
    if (searchQuery.isNullOrBlank().not()) {
        val searchCriteriaObject = mutableMapOf<String, Any?>()
        searchCriteriaObject["condition"] = "contains"
        searchCriteriaObject["field"] = "name"
        searchCriteriaObject["value"] = searchQuery
        searchCondition["search_criteria"] = searchCriteriaObject
    }
    rootHashMap["list_info"] = searchCondition
    return Gson().toJson(rootHashMap)
}

/**
 * Always targets workstations, 25 rows from startIndex, where os contains Windows; a non-blank
 * query adds a name contains child joined by AND.
 */
fun getWebRdpInputData(
    searchQuery: String? = "",
    startIndex: Int
): Pair<String, String> {
    val searchRootParam = "search_criteria"

    val apiWrappedRequestMap = mutableMapOf<String, Any?>()

    val requestMap = mutableMapOf<String, Any?>()

    requestMap["start_index"] = startIndex

    requestMap["row_count"] = 25

    val searchCriteriaFirstList = mutableMapOf<String, Any?>()

    searchCriteriaFirstList["condition"] = "contains"

    searchCriteriaFirstList["field"] = "os"

    searchCriteriaFirstList["values"] = arrayOf("Windows")

    if (searchQuery.isNullOrBlank().not()) {
        val childrenListItemOne = mutableMapOf<String, Any?>()

        childrenListItemOne["field"] = "name"

        childrenListItemOne["condition"] = "contains"

        childrenListItemOne["logical_operator"] = "AND"

        childrenListItemOne["value"] = searchQuery

        searchCriteriaFirstList["children"] = arrayListOf(childrenListItemOne)
    }

    requestMap[searchRootParam] = searchCriteriaFirstList

    apiWrappedRequestMap["list_info"] = requestMap

    val api = "workstations"

    return Pair(api, Gson().toJson(apiWrappedRequestMap))
}

/**
 * Computed property, so each access builds a new body of 50 rows with an empty name search field.
 */
val commonSearchInputData: String
    get() {
        val inputObject = SDPInputListInfo()
        val listObject = inputObject.listInfo

        val searchMap = hashMapOf<String, Any?>()

        searchMap["name"] = ""

        listObject["search_fields"] = searchMap
        listObject["row_count"] = 50

        return Gson().toJson(inputObject)
    }

/**
 * Sign-off body with requester id and signature id; a null comment is dropped by default Gson.
 */
fun getSignOffInputData(requesterId: String, signatureId: String, comment: String?): String {
    val rootMap = mutableMapOf<String, Any?>()

    val innerMap = mutableMapOf<String, Any?>()

    innerMap["requesterid"] = requesterId

    val signatureMap = mutableMapOf<String, Any?>()

    signatureMap["id"] = signatureId

    innerMap["signature"] = signatureMap

    innerMap["comments"] = comment

    rootMap["request_signoff"] = innerMap

    return Gson().toJson(rootMap)
}

/**
 * The contract id is always sent, and each flag only when it is non-null.
 */
fun getAssociateContractInputDataV3(
    contractId: String,
    convertWorklogs: Boolean?,
    markExistingWorklogsNonBillable: Boolean?,
    markRequestAsNonBillable: Boolean?
): String {
    val rootMap = mutableMapOf<String, Any?>()

    val accountContractMap = mutableMapOf<String, Any?>()

    accountContractMap["id"] = contractId

    rootMap["accountcontract"] = accountContractMap

    convertWorklogs?.let {
        rootMap["convertworklogs"] = convertWorklogs
    }

    markExistingWorklogsNonBillable?.let {
        rootMap["markexistingworklogsnonbillable"] = markExistingWorklogsNonBillable
    }

    markRequestAsNonBillable?.let {
        rootMap["markrequestasnonbillable"] = markRequestAsNonBillable
    }

    return Gson().toJson(rootMap)
}

/**
 * List query with a single criterion: id is the given contract id.
 */
fun getAccountContractSCInputData(accountContractId: String): String {
    val rootMap = mutableMapOf<String, Any?>()

    val requestMap = mutableMapOf<String, Any?>()

    val idMap = mutableMapOf<String, Any?>()

    idMap["field"] = "id"

    idMap["condition"] = "is"

    idMap["value"] = accountContractId

    requestMap["search_criteria"] = arrayListOf(idMap)

    rootMap["list_info"] = requestMap

    return Gson().toJson(rootMap)
}

/**
 * billable and comments are assigned every time, but default Gson drops them when they are null;
 * unbilloldworklogs is added only for a non-null acknowledgement.
 */
fun getMarkBillabilityInputData(
    comment: String?,
    isAcknowledged: Boolean?,
    isRequestBillable: Boolean?
): String {
    val rootMap = mutableMapOf<String, Any?>()

    rootMap["billable"] = isRequestBillable

    isAcknowledged?.let { rootMap["unbilloldworklogs"] = isAcknowledged }

    rootMap["comments"] = comment

    return Gson().toJson(rootMap)
}

/**
 * Worklog body carrying only the paid flag.
 */
fun getNonEditableWorkLogInputData(isPaid: Boolean): String {

    val worklogHM = HashMap<String, Any?>()

    worklogHM["is_paid"] = isPaid

    return Gson().toJson(mapOf("worklog" to worklogHM))
}
