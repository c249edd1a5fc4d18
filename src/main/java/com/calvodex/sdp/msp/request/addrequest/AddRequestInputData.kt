/*
 * Builds JSON request bodies for list and search calls by nesting plain Kotlin maps, arrays and
 * lists and serializing them with Gson. The functions are independent and share no state, and each
 * returns a string for the caller to send as input data. Every body wraps a "list_info" object
 * holding search criteria and, in most builders, paging or a row limit. The two membership checks
 * combine a site condition, an id match and an optional extra condition on a list of ids.
 */
package com.calvodex.sdp.msp.request.addrequest

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The result matches groupId within the site. When groupList is given, a third id condition is
 * added against those values, using "!=" when removeListItems is true and "=" when it is false.
 */
fun isGroupPresentInGivenSiteInputData(siteId: String?, groupId: String, groupList: List<String>?=null, removeListItems:Boolean = true) : String {
    val searchCriteriaList = arrayListOf<Map<String,Any?>?>(
        mapOf(
            "field" to "site",
            "condition" to "like",
            "value" to siteId,
            "children" to arrayOf<Map<String,Any?>?>()
        ),
        mapOf(
            "field" to "id",
            "condition" to "=",
            "value" to groupId,
            "logical_operator" to "and"
        )
    )
    // A null or empty list adds nothing, so only the site and id criteria remain.
    if(!groupList.isNullOrEmpty()){
        val condition = if(removeListItems) "!=" else "="
        searchCriteriaList.add(
            mapOf(
                "field" to "id",
                "condition" to condition,
                "values" to groupList,
                "logical_operator" to "and"
            )
        )
    }
    val inputMap = mapOf(
        "list_info" to mapOf(
            "start_index" to 1,
            "row_count" to 100,
            "search_criteria" to searchCriteriaList
        )
    )
    // serializeNulls keeps "value": null in the output when siteId is null; without it, Gson omits
    // map entries whose value is null.
    return GsonBuilder().serializeNulls().create().toJson(inputMap)
}

fun isTechnicianPresentInGivenSiteAndGroupInputData(siteId: String?, groupId: String?, technicianId:String, technicianList: List<String>?=null, removeListItems:Boolean = true) : String {
    val searchCriteriaList = arrayListOf<Any?>()

    // Without a groupId, the site criterion gets an empty children array, so only site and
    // technician id are matched. Otherwise the group condition is nested under the site criterion.
    val groupArray = if(groupId == null) {
        arrayOf<Any?>()
    }else{
        arrayOf<Any?>(
            mapOf(
                "field" to "groups",
                "condition" to "like",
                "value" to mapOf("id" to groupId),
                "logical_operator" to "and",
            )
        )
    }

    // Site and group values are sent as objects such as {"id": "3"}, unlike the group check, which
    // sends the raw siteId string.
    val parentCriteria : Map<String, Any?>? = mapOf(
        "field" to "sites",
        "condition" to "like",
        "value" to siteId?.let { mapOf("id" to it) },
        "children" to groupArray
    )

    searchCriteriaList.add(parentCriteria)
    searchCriteriaList.add(
        mapOf(
            "field" to "id",
            "condition" to "=",
            "value" to technicianId,
            "logical_operator" to "and"
        )
    )


    // This works the same way as the group check: the extra id condition uses "!=" or "="
    // depending on removeListItems.
    if(!technicianList.isNullOrEmpty()){
        val condition = if(removeListItems) "!=" else "="
        searchCriteriaList.add(
            mapOf(
                "field" to "id",
                "condition" to condition,
                "values" to technicianList,
                "logical_operator" to "and"
            )
        )
    }
    val inputMap = mapOf(
        "list_info" to mapOf(
            "start_index" to 1,
            "row_count" to 100,
            "search_criteria" to searchCriteriaList
        )
    )
    return GsonBuilder().serializeNulls().create().toJson(inputMap)
}

/**
 * Filters by module, template id and account, sorted by name ascending. It returns 100 rows per
 * page starting at startIndex, so a second page would pass 101.
 */
fun getRequestFafrInputData(startIndex: Int, isServiceRequest: Boolean, requestTemplateId: String, accountId : String?) : String {
    val module = if(isServiceRequest) "service" else "incident"

    val listInfoMap = mapOf(
        "search_criteria" to arrayOf(
            mapOf(
                "field" to "module",
                "condition" to "is",
                "values" to arrayOf(module),
                "logical_operator" to "and",
            ),
            mapOf(
                "field" to "request_templates.id",
                "condition" to "eq",
                "values" to arrayOf(requestTemplateId),
                "logical_operator" to "and",
            ),
            mapOf(
                "field" to "account.id",
                "condition" to "is",
                "values" to arrayOf(accountId),
                "logical_operator" to "and",
            )
        ),
        "sort_field" to "name",
        "sort_order" to "asc",
        "row_count" to 100,
        "start_index" to startIndex
    )

    // "for" sits at the top level beside list_info, not inside it.
    val inputDataObj = mapOf(
        "for" to "execution",
        "list_info" to listInfoMap
    )

    return Gson().toJson(inputDataObj)
}

fun getApproversInputData(query: String? = null): String {

    val gson = Gson()
    val requestDataMap = mutableMapOf<String, Any>()
    val listInfo = mutableMapOf<String, Any>()
    val searchFields = mutableMapOf<String, Any>()

    // A null or blank query omits the name filter, leaving only the service_request_approver flag
    // and the 50-row limit.
    if (!query.isNullOrBlank()) {
        searchFields["name"] = query
    }
    searchFields["service_request_approver"] = true

    listInfo["search_fields"] = searchFields
    listInfo["row_count"] = 50

    requestDataMap["list_info"] = listInfo

    return gson.toJson(requestDataMap)
}

/**
 * Returns null when both inputs are null or blank. A non-blank id wins over the name; for example,
 * id "" with name "Hardware" searches category is "Hardware". Here search_criteria is a single
 * object, not an array.
 */
fun getSubCategoryInputData(categoryId: String?, categoryName: String? = null): String? {
    if (categoryId.isNullOrBlank() && categoryName.isNullOrBlank()) {
        return null
    }

    val gson = Gson()
    val requestDataMap = mutableMapOf<String, Any>()
    val listInfo = mutableMapOf<String, Any>()
    val searchCriteria = mutableMapOf<String, Any?>()

    val valueToUse = if (!categoryId.isNullOrBlank()) categoryId else categoryName
    val valueField = "category"

    searchCriteria["field"] = valueField
    searchCriteria["condition"] = "is"
    searchCriteria["value"] = valueToUse

    listInfo["search_criteria"] = searchCriteria
    requestDataMap["list_info"] = listInfo

    return gson.toJson(requestDataMap)
}

/**
 * Same shape and fallback as the category builder, but it matches on "subcategory".
 */
fun getItemInputData(subCategoryId: String?, subCategoryName: String? = null): String? {
    if (subCategoryId.isNullOrBlank() && subCategoryName.isNullOrBlank()) {
        return null
    }

    val gson = Gson()
    val requestDataMap = mutableMapOf<String, Any>()
    val listInfo = mutableMapOf<String, Any>()
    val searchCriteria = mutableMapOf<String, Any?>()

    val valueToUse = if (!subCategoryId.isNullOrBlank()) subCategoryId else subCategoryName
    val valueField = "subcategory"

    searchCriteria["field"] = valueField
    searchCriteria["condition"] = "is"
    searchCriteria["value"] = valueToUse

    listInfo["search_criteria"] = searchCriteria
    requestDataMap["list_info"] = listInfo

    return gson.toJson(requestDataMap)
}
