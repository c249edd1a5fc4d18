/*
 * Turns service-request template JSON and field metadata into flat lists of form rows. Each layout
 * section becomes a header row followed by one row per field, carrying its key, label, display
 * type, default value and permissions. parseRequestMetaInfo fills a MetaInfo's fieldsMap and
 * resources, and the create...DataSet methods then build rows from a template plus that metadata.
 * The ...WithDetails methods then overwrite row defaults with values from a request JSON, through
 * getDefaultValues. SDPUtil.buildNumber below 14900 selects the older metadata shape, where
 * resources sit in a separate "resources" object; otherwise resource questions sit inside
 * udf_fields. Several methods mutate their arguments in place: section and field lists,
 * displayType on metadata entries, and defaultValue on rows.
 */
package com.calvodex.sdp.msp.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.RequestTemplateData
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.RequestTemplateMetaInfo.MetaInfo
import com.calvodex.sdp.msp.model.RequestTemplateResourcesDataSet
import com.calvodex.sdp.msp.model.ResourcesQuestionModel
import com.calvodex.sdp.msp.model.SDPContentObject
import com.calvodex.sdp.msp.model.SDPDateObject
import com.calvodex.sdp.msp.model.SDPObject
import org.json.JSONObject
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

/**
 * Holds no state of its own; everything it reads or changes comes in through parameters.
 */
object RequestTemplateParserUtil {

    /**
     * Sorts each layout's sections, and each section's fields, by column and then by row, and
     * stores the sorted copies back into the sections and fields properties. For example,
     * positions (col 1,row 0), (col 0,row 2), (col 0,row 1) come out as (0,1), (0,2), (1,0).
     * sortedWith is stable, so entries with equal positions keep their input order.
     */
    fun sortLayoutsBasedOnPosition(layouts: List<RequestTemplateData.RequestTemplate.Layout>): List<RequestTemplateData.RequestTemplate.Layout> {
        for (layout in layouts) {
            layout.sections = layout.sections.sortedWith { o1, o2 ->
                val col1 = o1.position.col.toInt()
                val col2 = o2.position.col.toInt()
                val row1 = o1.position.row.toInt()
                val row2 = o2.position.row.toInt()
                // A non-zero column comparison decides the order; the row only breaks ties within
                // the same column.
                when (val colCompare = col1.compareTo(col2)) {
                    0 -> row1.compareTo(row2)
                    else -> colCompare
                }
            }
            for (section in layout.sections) {
                section.fields = section.fields.sortedWith { o1, o2 ->
                    val col1 = o1.position.col.toInt()
                    val col2 = o2.position.col.toInt()
                    val row1 = o1.position.row.toInt()
                    val row2 = o2.position.row.toInt()
                    when (val colCompare = col1.compareTo(col2)) {
                        0 -> row1.compareTo(row2)
                        else -> colCompare
                    }
                }
            }
        }
        // Returns the same list instance it received, whose layouts now hold the re-sorted
        // sections.
        return layouts
    }

    /**
     * Maps each top-level key of the request JSON to its value. Strings are kept as-is, and JSON
     * objects become typed models through getAsValidObject. Any other value type (number, boolean,
     * array, JSONObject.NULL) fails the cast with ClassCastException, and malformed text makes the
     * JSONObject constructor throw.
     */
    fun parseRequestObject(request: String): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val responseJson = JSONObject(request)
        val iterator = responseJson.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val requestKeyJson = responseJson[key]
            // udf_fields must be a JSON object; its members are converted one level down with the
            // same string-or-object rule and stored as a nested map.
            if (key == "udf_fields") {
                val udfMap = HashMap<String, Any?>()
                requestKeyJson as JSONObject
                val udfIterator = requestKeyJson.keys()
                while (udfIterator.hasNext()) {
                    val udfKey = udfIterator.next()
                    val udfKeyJson = requestKeyJson[udfKey]
                    if (udfKeyJson is String) {
                        udfMap[udfKey] = udfKeyJson
                    } else {
                        udfMap[udfKey] = getAsValidObject(udfKeyJson as JSONObject)
                    }
                }
                map[key] = udfMap
            } else {
                if (requestKeyJson is String) {
                    map[key] = requestKeyJson
                } else {
                    map[key] = getAsValidObject(requestKeyJson as JSONObject)
                }
            }
        }
        return map
    }

    /**
     * Chooses the model by which keys are present, checked in this order: "content" gives
     * SDPContentObject, "id" plus "name" gives SDPObject, and "display_value" plus "value" gives
     * SDPDateObject. For example, {"id":"5","name":"High"} becomes an SDPObject, while an object
     * holding both content and id becomes an SDPContentObject. If no rule matches, the raw
     * JSONObject is returned.
     */
    private fun getAsValidObject(requestKeyJson: JSONObject): Any {
        val keyString = requestKeyJson.toString()
        return if (requestKeyJson.has("content")) {
            val type = object : TypeToken<SDPContentObject>() {}.type
            Gson().fromJson<SDPContentObject>(keyString, type)
        } else if (requestKeyJson.has("id") && requestKeyJson.has("name")) {
            val type = object : TypeToken<SDPObject>() {}.type
            Gson().fromJson<SDPObject>(keyString, type)
        } else if (requestKeyJson.has("display_value") && requestKeyJson.has("value")) {
            val type = object : TypeToken<SDPDateObject>() {}.type
            Gson().fromJson<SDPDateObject>(keyString, type)
        } else
            requestKeyJson
    }

    /**
     * Null checks run first, so createMetaInfoDataSet can take non-null parameters.
     */
    fun createRequestTemplateDataSet(
        requestTemplateData: RequestTemplateData.RequestTemplate?,
        metaInfo: Any?
    ): List<RequestTemplateDataSet> {
        if (requestTemplateData == null) {
            throw IllegalArgumentException("request template data cannot be null")
        }
        if (metaInfo == null) {
            throw IllegalArgumentException("request metainfo cannot be null")
        }
        return createMetaInfoDataSet(metaInfo, requestTemplateData)
    }

    /**
     * Builds rows from the first layout only. For each section it emits one header row, then one
     * row per field that is not skipped.
     */
    private fun createMetaInfoDataSet(
        metaInfo: Any,
        requestTemplate: RequestTemplateData.RequestTemplate
    ): List<RequestTemplateDataSet> {
        val requestTemplateDataSetList = arrayListOf<RequestTemplateDataSet>()
        // On older builds, metaInfo must be a MetaInfo whose fieldsMap was already filled by
        // parseRequestMetaInfo, and the displayType writes below land on that shared map. On newer
        // builds, metaInfo is serialized and re-read as a fresh map, so those writes stay local to
        // this call.
        val metaInfoMap = if (SDPUtil.buildNumber < 14900) {
            metaInfo as MetaInfo
            metaInfo.fieldsMap
        } else {
            val type = object: TypeToken<Map<String, MetaInfo.FieldProperties>>() {}.type
            gson.fromJson<Map<String, MetaInfo.FieldProperties>>(gson.toJson(metaInfo), type)
        }
        // An empty layouts list makes this index throw.
        val layout = requestTemplate.layouts[0]
        val request = requestTemplate.request
        // This is an unchecked cast; the value is null when the request has no udf_fields entry.
        val udfDataMap = request["udf_fields"] as Map<String, Any>?
        layout.sections.forEach { section ->
            val sectionDataSet = RequestTemplateDataSet(headerString = section.name)
            requestTemplateDataSetList.add(sectionDataSet)
            // Fields named editor or approvers produce no row, because return@forEach ends only
            // the current field's lambda. The mapping below turns a layout name into its request
            // key, for example "DUEBYDATE" becomes "due_by_time".
            section.fields.forEach { field ->
                // Layout field names differ from the keys used in the request JSON
                val key =
                    when (val fieldName = field.name) {
                        "editor", "approvers" -> return@forEach
                        "CREATEDDATE" -> "created_time"
                        "RESOLVEDDATE" -> "resolved_time"
                        "RESPONDEDDATE" -> "responded_time"
                        "FR_DUETIME" -> "first_response_due_by_time"
                        "DUEBYDATE" -> "due_by_time"
                        "requester_name" -> "requester"
                        "asset" -> "assets"
                        "SCHEDULEDSTARTTIME" -> "scheduled_start_time"
                        "SCHEDULEDENDTIME" -> "scheduled_end_time"
                        "COMPLETEDDATE" -> "completed_time"
                        else -> fieldName
                    }
                // The UDF check uses the layout name. None of the mapped keys start with "udf", so
                // checking the key would give the same answer.
                val isUDF = field.name.startsWith("udf")
                // These fixed display types are written before getDisplayType runs, so its
                // type-based fallback does not replace them. Nothing changes when the key has no
                // metadata entry.
                if (key == "assets") {
                    metaInfoMap[key]?.displayType = "assets"
                }
                if (key == "requester") {
                    metaInfoMap[key]?.displayType = "requester"
                }
                if (key == "email_ids_to_notify") {
                    metaInfoMap[key]?.displayType = "email_ids_to_notify"
                }
                // The default value of a UDF row comes from the request's udf_fields map; every
                // other row reads the top-level request map under the mapped key.
                val fieldDataSet = RequestTemplateDataSet(
                    jsonKey = key,
                    displayName = getDisplayName(metaInfoMap, key, isUDF),
                    displayType = getDisplayType(metaInfoMap, key, isUDF),
                    defaultValue = if (isUDF) udfDataMap?.get(key) else request?.get(key),
                    isMandatory = field.mandatory,
                    requesterCanView = field.requesterCanView,
                    requesterCanEdit = field.requesterCanEdit,
                    isUDF = isUDF,
                    href = getHref(metaInfoMap, key, isUDF),
                    maxLength = getMaxLengthConstraint(metaInfoMap, key, isUDF),
                    isReadOnly = metaInfoMap[key]?.isReadOnly ?: false
                )
                requestTemplateDataSetList.add(fieldDataSet)
            }
        }
        return requestTemplateDataSetList
    }

    /**
     * UDF keys are resolved through the udfFieldsMap of the "udf_fields" entry, and other keys
     * directly in the map. Any missing link along the way yields null.
     */
    private fun getHref(
        metaInfoMap: Map<String, MetaInfo.FieldProperties>,
        keyString: String,
        isUDF: Boolean
    ): String? = if (isUDF) {
        metaInfoMap["udf_fields"]?.udfFieldsMap?.get(keyString)?.href
    } else {
        metaInfoMap[keyString]?.href
    }

    /**
     * Uses the same two-way lookup as getHref, returning the label.
     */
    private fun getDisplayName(
        metaInfoMap: Map<String, MetaInfo.FieldProperties>,
        keyString: String,
        isUDF: Boolean
    ): String? = if (isUDF) {
        metaInfoMap["udf_fields"]?.udfFieldsMap?.get(keyString)?.displayName
    } else {
        metaInfoMap[keyString]?.displayName
    }

    /**
     * Uses the same two-way lookup, returning the constraint's maxLength as text, or null if any
     * link is missing.
     */
    private fun getMaxLengthConstraint(
        metaInfoMap: Map<String, MetaInfo.FieldProperties>,
        keyString: String,
        isUDF: Boolean
    ): String? = if (isUDF) {
        metaInfoMap["udf_fields"]?.udfFieldsMap?.get(keyString)?.constraint?.maxLength
    } else {
        metaInfoMap[keyString]?.constraint?.maxLength
    }

    /**
     * Keeps an existing displayType. Otherwise it derives one from type: lookup becomes Pick List,
     * string becomes Single Line, html becomes Multi Line, and datetime becomes Date/Time. The
     * derived value is written back onto the metadata entry, so later calls return it directly;
     * for example, a UDF with type "html" and no displayType yields "Multi Line" now and on every
     * later call. Other types, and missing entries, give null.
     */
    private fun getDisplayType(
        metaInfoMap: Map<String, MetaInfo.FieldProperties>,
        keyString: String,
        isUDF: Boolean
    ): String? {
        if (isUDF) {
            val udfFieldsMap = metaInfoMap["udf_fields"]?.udfFieldsMap
            val udfFieldProperties = udfFieldsMap?.get(keyString)
            return if (udfFieldProperties?.displayType == null) {
                when (udfFieldProperties?.type) {
                    "lookup" -> {
                        udfFieldProperties.displayType = "Pick List"
                    }
                    "string" -> {
                        udfFieldProperties.displayType = "Single Line"
                    }
                    "html" -> {
                        udfFieldProperties.displayType = "Multi Line"
                    }
                    "datetime" -> {
                        udfFieldProperties.displayType = "Date/Time"
                    }
                    else -> null
                }
                // Reads back whatever was just stored; this is null when the type was not one of
                // the four cases or the entry is absent.
                udfFieldProperties?.displayType
            } else {
                udfFieldProperties.displayType
            }
        } else {
            // The non-UDF path looks the entry up in the map again for each access, with the same
            // fallback rules as the UDF path.
            if (metaInfoMap[keyString]?.displayType == null) {
                when (metaInfoMap[keyString]?.type) {
                    "lookup" -> {
                        metaInfoMap[keyString]?.displayType = "Pick List"
                    }
                    "string" -> {
                        metaInfoMap[keyString]?.displayType = "Single Line"
                    }
                    "html" -> {
                        metaInfoMap[keyString]?.displayType = "Multi Line"
                    }
                    "datetime" -> {
                        metaInfoMap[keyString]?.displayType = "Date/Time"
                    }
                    else -> null
                }
            }
            return metaInfoMap[keyString]?.displayType
        }
    }

    // From build 14900 the resource questions are part of udf_fields
    fun parseRequestMetaInfo(requestMetaInfo: MetaInfo) {
        // Both branches fill fieldsMap, and sometimes resources, on the MetaInfo passed in. They
        // use the same build threshold as createMetaInfoDataSet and createResourcesDataSet, so the
        // metadata shape matches what those methods read.
        if (SDPUtil.buildNumber < 14900) {
            parseRequestMetaInfoWithoutRAF(requestMetaInfo)
        } else {
            parseRequestMetaInfoWithRAF(requestMetaInfo)
        }
    }

    /**
     * "resources" is taken out of the fields JSON before mapping, so every remaining member parses
     * as FieldProperties, while resources are kept as a generic map. remove mutates fieldsJson
     * itself, so a repeat call finds no resources and leaves the previous value in
     * requestMetaInfo.resources.
     */
    private fun parseRequestMetaInfoWithoutRAF(requestMetaInfo: MetaInfo) {
        val fieldsJson = requestMetaInfo.fieldsJson
        val resources = fieldsJson.asJsonObject.remove("resources")
        val type = object : TypeToken<Map<String, MetaInfo.FieldProperties>>() {}.type
        requestMetaInfo.fieldsMap = Gson().fromJson<Map<String, MetaInfo.FieldProperties>>(fieldsJson, type)
        if (resources != null) {
            val resourceType = object : TypeToken<Map<String, Any>>() {}.type
            requestMetaInfo.resources = Gson().fromJson<Map<String, Any>>(resources, resourceType)
        }
    }

    /**
     * udf_fields stays in fieldsMap, and resources becomes the subset of its UDF entries flagged
     * isResourceQuestion. The JSON udf_fields object serves only as a presence check; when it is
     * absent, resources is left unchanged.
     */
    private fun parseRequestMetaInfoWithRAF(requestMetaInfo: MetaInfo) {
        val fieldsJson = requestMetaInfo.fieldsJson
        val metaInfo = fieldsJson.asJsonObject
        val resources = metaInfo.getAsJsonObject("udf_fields")
        val type = object : TypeToken<Map<String, MetaInfo.FieldProperties>>() {}.type
        requestMetaInfo.fieldsMap = Gson().fromJson<Map<String, MetaInfo.FieldProperties>>(fieldsJson, type)
        resources?.let {
            val udfFields = requestMetaInfo.fieldsMap["udf_fields"]?.udfFieldsMap
            udfFields?.let {
                requestMetaInfo.resources = it.filter { udfFieldsEntry ->
                    udfFieldsEntry.value.isResourceQuestion
                }
            }
        }
    }

    /**
     * Uses the layout named "resource_layout"; if there is no such layout, or resource is null,
     * the result is an empty list. Each section adds a header row and then one question row per
     * field. Older builds read questions from resource[section name][field name], and newer builds
     * read them from resource["fields"][field name] as UdfFieldProperties, which also carries
     * href.
     */
    fun createResourcesDataSet(
        resource: Map<String, Any>?,
        requestTemplate: RequestTemplateData.RequestTemplate?
    ): List<RequestTemplateResourcesDataSet> {
        val resourcesDataSetList = arrayListOf<RequestTemplateResourcesDataSet>()
        val layout = requestTemplate?.layouts?.firstOrNull {layout ->
            layout.name == "resource_layout"
        }
        if (layout != null && resource != null) {
            layout.sections.forEach { section ->
                val sectionName = section.name
                if (SDPUtil.buildNumber < 14900) {
                    val resourceSectionMap = resource[sectionName] as Map<String, Any>?
                    val label = resourceSectionMap?.get("label")?.toString()
                    val resourceSectionDataSet = RequestTemplateResourcesDataSet(headerString = label)
                    resourcesDataSetList.add(resourceSectionDataSet)
                } else {
                    // This name is local to the else block and affects only the header. Question
                    // rows still use section.name as their resourceKey.
                    val sectionName = section.title
                    val resourceSectionDataSet = RequestTemplateResourcesDataSet(headerString = sectionName)
                    resourcesDataSetList.add(resourceSectionDataSet)
                }
                section.fields.forEach { field ->
                    if (SDPUtil.buildNumber < 14900) {
                        val sectionMap = resource[sectionName] as Map<String, Any>?
                        val position = field.name.substring(field.name.lastIndexOf("_") + 1)
                        // Round-trips the generic map through JSON to bind it to the question
                        // model.
                        val questionItem = Gson().toJson(sectionMap?.get(field.name), Map::class.java)
                        val resourcesQuestionModel = Gson().fromJson(questionItem, ResourcesQuestionModel::class.java)
                        val displayName = resourcesQuestionModel.label
                        val displayType = resourcesQuestionModel.displayType
                        val isMandatory = field.mandatory
                        val hasImages = resourcesQuestionModel.hasImages ?: false
                        // Elvis binds tighter than &&, so cost is shown only when the question has
                        // cost, the template enables cost, and the user may view service cost.
                        val hasCost = resourcesQuestionModel.hasCost ?: false &&
                                requestTemplate?.isCostEnabled == true &&
                                Permissions.canViewServiceCost
                        val resourcesDataSet = RequestTemplateResourcesDataSet(
                            resourceKey = sectionName,
                            apiKey = field.name,
                            apiKeyId = position,
                            question = displayName,
                            displayType = displayType,
                            isMandatory = isMandatory,
                            hasImages = hasImages,
                            hasCost = hasCost
                        )
                        resourcesDataSetList.add(resourcesDataSet)
                    } else {
                        val resourceFields = resource["fields"] as Map<String, Any>?
                        val questionItem = gson.toJson(resourceFields?.get(field.name) as Map<*, *>?)
                        val resourcesQuestionModel = gson.fromJson(questionItem, MetaInfo.FieldProperties.UdfFieldProperties::class.java)
                        val position = field.name.substring(field.name.lastIndexOf("_") + 1)
                        val displayName = resourcesQuestionModel.displayName
                        val displayType = resourcesQuestionModel.displayType
                        val isMandatory = field.mandatory
                        val hasImages = resourcesQuestionModel.hasImages ?: false
                        val hasCost = resourcesQuestionModel.hasCost ?: false &&
                                requestTemplate?.isCostEnabled == true &&
                                Permissions.canViewServiceCost
                        val resourcesDataSet = RequestTemplateResourcesDataSet(
                            resourceKey = sectionName,
                            apiKey = field.name,
                            apiKeyId = position,
                            question = displayName,
                            href = resourcesQuestionModel.href,
                            displayType = displayType,
                            isMandatory = isMandatory,
                            hasImages = hasImages,
                            hasCost = hasCost
                        )
                        resourcesDataSetList.add(resourcesDataSet)
                    }
                }
            }
        }
        return resourcesDataSetList
    }

    /**
     * Overwrites each row's default with values from the request. UDF rows first take the value
     * from udf_fields[jsonKey]; then every row takes a top-level value under the same key, so the
     * top-level value wins when both exist. A value that parses to null leaves the earlier default
     * in place.
     */
    fun createRequestDataSetWithDetails(
        request: JsonObject?,
        requestTemplateDataSet: List<RequestTemplateDataSet>?
    ): List<RequestTemplateDataSet>? {
        requestTemplateDataSet?.forEach {  dataSet ->
            if (dataSet.isUDF && request != null) {
                request["udf_fields"]?.asJsonObject?.let { udfFields ->
                    udfFields[dataSet.jsonKey]?.let { udfField ->
                        getDefaultValues(udfField)?.let { parsedValue ->
                            dataSet.defaultValue = parsedValue
                        }
                    }
                }
            }
            request?.get(dataSet.jsonKey)?.let { field ->
                getDefaultValues(field)?.let { parsedValue ->
                    dataSet.defaultValue = parsedValue
                }
            }
        }
        // The rows themselves were mutated in place, description row included; only the returned
        // list leaves out rows keyed "description".
        return requestTemplateDataSet?.filter {
            it.jsonKey != "description"
        }
    }

    /**
     * Looks up request.resources[resourceKey][apiKey] for each row and overwrites its default in
     * place. Resource-field mode keeps objects that carry a "value" key as raw JsonObject values.
     */
    fun createResourceDataSetWithDetails(
        request: JsonObject?,
        resourcesDataSet: List<RequestTemplateResourcesDataSet>?
    ): List<RequestTemplateResourcesDataSet>? {
        resourcesDataSet?.forEach { dataSet ->
            request?.get("resources")?.asJsonObject?.let { resources ->
                resources[dataSet.resourceKey]?.asJsonObject?.let { resourceQuestion ->
                    resourceQuestion[dataSet.apiKey]?.let { field ->
                        getDefaultValues(field, true)?.let { parsedValue ->
                            dataSet.defaultValue = parsedValue
                        }
                    }
                }
            }
        }
        return resourcesDataSet
    }

    /**
     * Converts a request value recursively. A primitive becomes a string, and an array becomes a
     * list of its converted elements with null results dropped. An object with non-null value and
     * display_value becomes SDPDateObject. An object with only a usable "value" yields that
     * value's string, or the whole object in resource mode. An object without "value" becomes
     * SDPObject when id or name is non-blank. Anything else gives null.
     */
    private fun getDefaultValues(json: JsonElement, isResourceField: Boolean = false): Any? {
        if (json.isJsonPrimitive) {
            return checkNullAndReturnValue(json)
        } else if (json.isJsonArray) {
            return arrayListOf<Any>().apply {
                json.asJsonArray.forEach {
                    getDefaultValues(it, isResourceField)?.let {
                        add(it)
                    }
                }
            }
        } else if (json.isJsonObject) {
            // With {"value":"x","display_value":null}, the date check fails and the non-resource
            // path returns "x".
            if (json.asJsonObject.has("value")) {
                if (json.asJsonObject.has("display_value")) {
                    if (
                        checkNullAndReturnValue(json.asJsonObject["value"]) != null &&
                        checkNullAndReturnValue(json.asJsonObject["display_value"]) != null
                    ) {
                        return SDPDateObject(
                            value = checkNullAndReturnValue(json.asJsonObject["value"])!!,
                            displayValue = checkNullAndReturnValue(json.asJsonObject["display_value"])!!
                        )
                    }
                }
                return if (isResourceField) {
                    json.asJsonObject
                } else {
                    checkNullAndReturnValue(json.asJsonObject["value"])
                }
            } else {
                // A missing or non-primitive name or id counts as blank. For example, {"id":3}
                // becomes SDPObject("3", "") because asString turns the number into text.
                val name = if (json.asJsonObject.has("name")) json.asJsonObject["name"].takeIf { it.isJsonPrimitive }?.asString ?: "" else ""
                val id = if (json.asJsonObject.has("id")) json.asJsonObject["id"].takeIf { it.isJsonPrimitive }?.asString ?: "" else ""
                if (name.isNotBlank() || id.isNotBlank()) {
                    return SDPObject(id, name)
                }
            }
        }
        return null
    }

    /**
     * Missing elements, JsonNull and anything whose JSON text is null give null; a string
     * primitive "null" serializes with quotes, so it is returned as the string "null". A
     * NullPointerException from asString also gives null. Any other exception, such as asString on
     * an object, returns the element's JSON text instead.
     */
    private fun checkNullAndReturnValue(jsonElement: JsonElement?): String? {
        return if (jsonElement == null || jsonElement.isJsonNull || jsonElement.toString() == "null") {
            null
        } else try {
            jsonElement.asString
        } catch (e: NullPointerException) {
            null
        } catch (e: Exception) {
            jsonElement.toString()
        }
    }
}
