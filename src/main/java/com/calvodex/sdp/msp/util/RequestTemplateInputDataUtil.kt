/*
 * Builds the JSON request bodies for template, category, subcategory, item and search lookups.
 * Each function starts a list_info map, either through SDPInputListInfo or from plain maps, fills
 * in search_fields or search_criteria from its arguments, and serializes the result with Gson into
 * a String. No state is shared between calls, and every call creates its own Gson. Most builders
 * use default Gson, which drops null entries; the by-category builder keeps them.
 */
package com.calvodex.sdp.msp.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.calvodex.sdp.msp.model.SDPInputListInfo

object RequestTemplateInputDataUtil {
    /**
     * Filters on a flag name chosen by isServiceTemplate; the query is added only when it is not
     * exactly empty.
     */
    fun getServiceTemplateListInputData(
        isServiceTemplate: Boolean,
        query: String,
        startIndex: Int,
        rowCount: Int
    ): String {
        val sdpInputListInfo = SDPInputListInfo(startIndex, rowCount)
        val builder = sdpInputListInfo.listInfo
        val filter: Map<String, Any?> =
            mapOf(Pair("name", if (isServiceTemplate) "hasServiceTemplates" else "hasIncidentTemplates"))
        builder["filter_by"] = filter
        // Only "" is skipped here, so a blank query such as " " still adds the three search
        // fields.
        if (query != "") {
            val searchFields: Map<String, Any?> = mapOf(
                Pair("name", query),
                Pair("description", query),
                Pair("request_templates", query)
            )
            builder["search_fields"] = searchFields
            // With the "or" condition, a match on any one of name, description or
            // request_templates is enough.
            builder["search_fields_condition"] = "or"
        }
        val gson = Gson()
        return gson.toJson(sdpInputListInfo)
    }

    /**
     * Matches on category id and template kind as plain search fields, and adds a name field for a
     * non-empty query; e.g. ("12", true, "vpn") gives search_fields with service_category.id "12",
     * is_service_template true and name "vpn".
     */
    fun getRequestTemplatesListByCategoryInputData(
        category: String?,
        isServiceTemplate: Boolean,
        query: String,
        startIndex: Int,
        rowCount: Int
    ): String {
        val sdpInputListInfo = SDPInputListInfo(startIndex, rowCount)
        val searchFields: MutableMap<String, Any?> = mutableMapOf(
            Pair("service_category.id", category),
            Pair("is_service_template", isServiceTemplate)
        )
        if (query != "") {
            searchFields["name"] = query
        }
        val requestTemplatesListInfo = sdpInputListInfo.listInfo
        requestTemplatesListInfo["search_fields"] = searchFields
        // serializeNulls keeps service_category.id in the body as null when category is null,
        // where default Gson would leave it out.
        val gson = GsonBuilder().serializeNulls().create()
        return gson.toJson(sdpInputListInfo)
    }

    /**
     * Unlike the other builders, this writes a nested search_criteria. The top condition tests
     * is_service_template, and the children are ANDed onto it: the category always, and a name
     * "contains" match only for a non-blank query. startIndex and rowCount default to 0 and 25.
     */
    fun getTemplatesInputData(
            startIndex: Int = 0,
            categoryId: String?,
            isServiceTemplate: Boolean,
            query: String? = null,
            rowCount: Int = 25
    ): String {
        /*{"list_info":{"start_index":0,"row_count":25
                                 ,"search_criteria":{"field":"is_service_template","condition":"is","value":false
                                ,"children":[{"field":"service_category","condition":"is","value":"9287","logical_operator":"AND"}]}}}*/
        val gson = Gson()
        val inputData: MutableMap<String, Any> = mutableMapOf()
        val listInfo: MutableMap<String, Any> = mutableMapOf();
        listInfo.put("start_index", startIndex)
        listInfo.put("row_count", rowCount)

        var searchCriteria: MutableMap<String, Any> = mutableMapOf();
        searchCriteria.put("field", "is_service_template")
        searchCriteria.put("condition", "is")
        searchCriteria.put("value", isServiceTemplate)
        val children: MutableList<Map<String, Any?>> = arrayListOf();
        val categoryCriteria: MutableMap<String, Any?> = mutableMapOf()
        categoryCriteria.put("condition", "is")
        categoryCriteria.put("field", "service_category")
        // With default Gson, a null categoryId leaves this child without a value key.
        categoryCriteria.put("value", categoryId)
        categoryCriteria.put("logical_operator", "AND")
        children.add(categoryCriteria)
        if (!query.isNullOrBlank()) {
            val nameCriteria: MutableMap<String, Any?> = mutableMapOf()
            nameCriteria.put("field", "name")
            nameCriteria.put("condition", "contains")
            nameCriteria.put("logical_operator", "AND")
            nameCriteria.put("value", query)
            children.add(nameCriteria)
        }
        searchCriteria["children"] = children
        listInfo.put("search_criteria", searchCriteria)
        inputData.put("list_info", listInfo);
        return gson.toJson(inputData)
    }
    

    /**
     * Produces {"template":{"id":templateId}} with no list_info wrapper.
     */
    fun getRequestMetaInfoInputData(templateId: String): String {
        val requestMetaInfo: Map<String, Any> = mapOf(
            Pair("template", mapOf(Pair("id", templateId))),
        )
        val gson = Gson()
        return gson.toJson(requestMetaInfo)
    }

    /**
     * Scopes the lookup to the template and the parent category id; default Gson drops a null
     * categoryId, leaving only the template filter.
     */
    fun getSubCategoryInputData(templateId: String, categoryId: String?): String {
        val listInfo = SDPInputListInfo()
        val builder = listInfo.listInfo
        val searchFields: Map<String, Any?> = mapOf(
            Pair("template", templateId),
            Pair("category.id", categoryId)
        )
        builder["search_fields"] = searchFields
        val gson = Gson()
        return gson.toJson(listInfo)
    }

    /**
     * Same shape as the subcategory builder, keyed on subcategory.id; a null subCategoryId is
     * dropped from the JSON.
     */
    fun getItemInputData(templateId: String, subCategoryId: String?): String {
        val listInfo = SDPInputListInfo()
        val builder = listInfo.listInfo
        val searchFields: Map<String, Any?> = mapOf(
            Pair("template", templateId),
            Pair("subcategory.id", subCategoryId)
        )
        builder["search_fields"] = searchFields
        val gson = Gson()
        return gson.toJson(listInfo)
    }

    /**
     * A null apiKey, or any key other than the two excluded ones, keeps the template filter.
     */
    fun getSearchInputData(templateId: String, apiKey: String? = null): String {
        val listInfo = SDPInputListInfo()
        val builder = listInfo.listInfo
        val searchFields = hashMapOf<String, String?>()
        // Space and requester lookups are not filtered by template
        if(apiKey != "space" && apiKey != "requester"){
            searchFields["template"] = templateId
        }
        builder["search_fields"] = searchFields
        val gson = Gson()
        return gson.toJson(listInfo)
    }

    /**
     * Sends list_info with an empty search_fields map, so no field filter is set.
     */
    fun getSearchInputData(): String {
        val listInfo = SDPInputListInfo()
        val builder = listInfo.listInfo
        val searchFields = hashMapOf<String, String?>()
        builder["search_fields"] = searchFields
        val gson = Gson()
        return gson.toJson(listInfo)
    }
}
