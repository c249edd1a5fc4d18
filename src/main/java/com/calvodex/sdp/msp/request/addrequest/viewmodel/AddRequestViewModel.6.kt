package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.AttachmentUIObject
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.isNotNullOrEmpty
import com.calvodex.sdp.msp.request.DisplayType
import com.calvodex.sdp.msp.request.toRequestStatusObject
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.SDPUtil
import java.lang.reflect.Type

/**
 * Holds the add/edit request form state and turns it into the submit payload.
 */
class AddRequestViewModel(application: Application) : AndroidViewModel(application) {

    //saved data for edit request
    private var initialRequestDetail: HashMap<String, JsonElement>? = null

    private var isEdit = false

    private var isRequestPriorityEditedByUser = false

    private var requestStatus: RequestStatusObject? = null

    private var selectedEditor: SDPUserModel? = null

    private var selectedRequester: SDPUserModel? = null

    private var canAddAttachment = false

    private var templateId: String? = null

    private val valuesInForms: MutableMap<String, AddRequestData> = mutableMapOf()

    private val resourcesDataInForm: MutableMap<String, AddRequestResourcesData> = mutableMapOf()

    private val selectedServiceApprover = ServiceApprover()

    private val attachmentsList = ArrayList<AttachmentUIObject>()

    private val nonEditableFields = HashSet<String>()

    private fun submitFormAfterUploadingAttachment() {
        // Submission waits until every attachment has upload data. Any pending one triggers an
        // upload instead.
        if (attachmentsList.any { it.dataAfterUploading == null }) {
            uploadAttachments()
        } else {
            validateAndSubmitForm()
        }
    }

    /**
     * Builds the JSON body as {"request": {...}} from the form state. It needs
     * initialRequestDetail to be set before it runs.
     */
    private fun getSubmitRequestFormInputData(): String {
        val currentRequestData = valuesInForms
        val currentUdfRequestData: MutableMap<String, Any?> = mutableMapOf()
        val requestInputData: MutableMap<String, Any?> = mutableMapOf()
        val resourceInputData: HashMap<String, HashMap<String, Any?>> = hashMapOf()

        // When the chosen status equals the status loaded with the request, both comment fields
        // are cleared so no status-change or closure comment is sent.
        if (initialRequestDetail!!["status"].toRequestStatusObject() == requestStatus) {
            clearValueForField("status_change_comments")
            clearValueForField("closure_comments")
        }


        if (isEdit) {
            // currentRequestData is the same map object as valuesInForms, so this removal also
            // drops the description from the stored form values.
            currentRequestData.remove("description")
        }
        // requester is skipped here and always set later from selectedRequester, even when null.
        currentRequestData.forEach { (key, _) ->
            if (key.startsWith("udf_")) {
                currentUdfRequestData[key] =
                    getRequestInputDataEntry(
                        currentRequestData.entries.find { it.key == key },
                        isUdf = true,
                        isDateUdf = key.startsWith("udf_date_")
                    )
            } else {
                // udf_ keys are gathered into udf_fields. Other keys go directly under request.
                when (key) {
                    "status_change_comments" -> {
                        if (isEdit && getRequestInputDataEntry(currentRequestData.entries.find { it.key == key }) != null) {
                            requestInputData[key] =
                                getRequestInputDataEntry(currentRequestData.entries.find { it.key == key })
                            // Status-change comments and closure_info are mutually exclusive. Both
                            // maps iterate in insertion order, so whichever key was entered into
                            // valuesInForms later is the one sent.
                            requestInputData.remove("closure_info")
                        }
                    }

                    "closure_comments" -> {
                        if (isEdit) {
                            val closureCommentData =
                                getRequestInputDataEntry(currentRequestData.entries.find { it.key == key })
                            if (closureCommentData != null) {
                                requestInputData["closure_info"] = mapOf(
                                    Pair(
                                        "closure_comments",
                                        closureCommentData
                                    )
                                )
                                requestInputData.remove("status_change_comments")
                            }
                        }
                    }

                    "priority" -> {
                        val priorityInputData =
                            getRequestInputDataEntry(currentRequestData.entries.find { it.key == key })
                        // A null priority is still sent when the user changed it, so clearing the
                        // priority is kept. An untouched empty priority is left out.
                        if (priorityInputData != null || isRequestPriorityEditedByUser) {
                            requestInputData[key] = priorityInputData
                        }
                    }

                    "requester" -> {}
                    else -> {
                        requestInputData[key] =
                            getRequestInputDataEntry(currentRequestData.entries.find { it.key == key })
                    }
                }
            }
        }
        if (currentUdfRequestData.isNotEmpty()) {
            requestInputData["udf_fields"] = currentUdfRequestData
        }

        // Before build 14900, resources are grouped by parent section key. A resource with no
        // parentSectionKey is never sent.
        if (SDPUtil.getBuildNumber() < 14900 && resourcesDataInForm.isNotEmpty()) {
            resourcesDataInForm.forEach { (resourceKey, resourceData) ->
                resourceData.parentSectionKey?.let { sectionKey ->
                    if (resourceInputData.containsKey(sectionKey)) {
                        val resourcesDataForParentSection =
                            resourceInputData[sectionKey] ?: hashMapOf()
                        resourcesDataForParentSection[resourceKey] =
                            getResourceInputDataEntry(resourcesDataInForm.entries.find { it.key == resourceKey })
                        resourceInputData[sectionKey] = resourcesDataForParentSection
                    } else {
                        resourceInputData[sectionKey] = hashMapOf(
                            resourceKey to getResourceInputDataEntry(resourcesDataInForm.entries.find { it.key == resourceKey })
                        )
                    }
                }
            }
        }

        if (resourceInputData.isNotEmpty()) {
            val requestInputDataResources: MutableMap<String, Any?> = mutableMapOf()
            resourceInputData.forEach { (sectionKey, resourcesDataForParentSection) ->
                requestInputDataResources[sectionKey] = resourcesDataForParentSection
            }
            requestInputData["resources"] = requestInputDataResources
        }

        if (canAddAttachment) {
            if (attachmentsList.isNotEmpty()) {
                val attachmentIdWrappers = ArrayList<Any?>()
                attachmentsList.forEach {
                    // Only attachments that finished uploading contribute an id.
                    it.dataAfterUploading?.id?.let { id ->
                        attachmentIdWrappers.add(mapOf("id" to id))
                    }
                }
                requestInputData["attachments"] = attachmentIdWrappers
            } else if (initialRequestDetail?.containsKey("has_attachments") == true) {
                if (initialRequestDetail?.get("has_attachments")?.asBoolean == true) {
                    requestInputData["attachments"] =
                        ArrayList<HashMap<String, String>>()
                }
            }
        }


        //This will be used in both create and edit
        requestInputData["requester"] = mutableMapOf<String, String?>().apply {
            this["id"] = selectedRequester?.id
        }

        // The editor is sent only when one is selected. The status is sent only when it has an id.
        if (selectedEditor.isNotEmpty()) {
            requestInputData["editor"] = mutableMapOf<String, String?>().apply {
                this["id"] = selectedEditor?.id
            }
        }
        requestStatus?.id?.let {
            requestInputData["status"] = mutableMapOf<String, String?>().apply {
                this["id"] = it
            }
        }
        if (getEmailIdsToNotify().isNotEmpty()) {
            requestInputData["email_ids_to_notify"] = getEmailIdsToNotify()
        }
        // The template and service approvers are sent only on create.
        if (!isEdit) {
            requestInputData["template"] = mutableMapOf<String, String?>().apply {
                this["id"] = templateId
            }
            if (!selectedServiceApprover.isEmpty()) {
                requestInputData["service_approvers"] =
                    mutableMapOf<String, Any?>().apply {
                        if (selectedServiceApprover.users.isNotEmpty()) {
                            this["users"] = ArrayList<Any>().apply {
                                selectedServiceApprover.users.forEach {
                                    // Approvers that map to nothing are dropped rather than sent
                                    // as null.
                                    val inputDataMap = getInputDataMapForFormValues(it)
                                    if (inputDataMap != null) {
                                        add(inputDataMap)
                                    }
                                }
                            }
                        }
                        if (selectedServiceApprover.orgRoles.isNotEmpty()) {
                            this["org_roles"] = ArrayList<Any>().apply {
                                selectedServiceApprover.orgRoles.forEach {
                                    val inputDataMap = getInputDataMapForFormValues(it)
                                    if (inputDataMap != null) {
                                        add(inputDataMap)
                                    }
                                }
                            }
                        }
                    }
            }
        }

        if (isEdit) {
            // This runs after every other key is set, so a non-editable field is never sent on
            // edit, even requester or status.
            nonEditableFields.forEach {
                requestInputData.remove(it)
            }
        }
        val input = mutableMapOf(
            "request" to requestInputData
        )
        // Map keys are written as given. The naming policy only renames fields of reflected model
        // classes.
        var gsonBuilder = GsonBuilder().disableHtmlEscaping()
        gsonBuilder = gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
        gsonBuilder = gsonBuilder.setPrettyPrinting()
        if (isEdit)
            // On edit, null entries are written as JSON null so cleared fields reach the server.
            // On create they are omitted.
            gsonBuilder = gsonBuilder.serializeNulls()
        return gsonBuilder.create().toJson(input)
    }


    //This part gets the input data values (id, name) that want to pass for a corresponding requestInputData field.

    private fun getRequestInputDataEntry(
        entry: MutableMap.MutableEntry<String, AddRequestData>?,
        isUdf: Boolean = false,
        isDateUdf: Boolean = false
    ): Any? {
        var requestInputData: Any? = null
        // The first populated kind of value wins, in this order. With none populated, the result
        // is null.
        if (entry?.value?.addRequestObjectItem?.isNotNullOrEmpty() == true) {
            requestInputData = getInputDataValueForPickList(
                getInputDataMapForFormValues(
                    item = entry.value.addRequestObjectItem!!,
                    acceptMinusValuesInId = entry.key == "site"
                ), isUdf = isUdf
            )
        } else if (entry?.value?.addRequestListItem?.isNotEmpty() == true) {
            // Build 14900 and later, and all non-UDF lists, take a list of id/name maps. Older
            // builds take UDF lists as plain strings.
            requestInputData = if (SDPUtil.getBuildNumber() >= 14900 || !isUdf) {
                ArrayList<Map<String, String?>>().apply {
                    entry.value.addRequestListItem?.forEach {
                        val inputMap = getInputDataMapForFormValues(it)
                        if (inputMap != null) {
                            add(inputMap)
                        }
                    }
                }
            } else {
                getInputDataValuesForUDF(entry)
            }
        } else if (entry?.value?.udfDataItem?.isNotNullOrEmpty() == true) {
            requestInputData = getInputDataValueForPickList(
                getInputDataMapForFormValues(entry.value.udfDataItem!!),
                isUdf = isUdf, isDateUdf = isDateUdf
            )
        } else if (entry?.value?.boolean != null) {
            requestInputData = entry.value.boolean
        } else if (entry?.value?.string != null) {
            requestInputData = entry.value.string
        } else if (entry?.value?.listOfStrings?.isNotEmpty() == true) {
            requestInputData = entry.value.listOfStrings
        } else if (entry?.value?.requestUdfReferenceEntity != null) {
            requestInputData = entry.value.requestUdfReferenceEntity?.getIdAsMap()
        }
        return requestInputData
    }

    /**
     * Converts one resource entry into its JSON value: a single map, a list of maps, {"value":
     * string}, or an empty list.
     */
    private fun getResourceInputDataEntry(entry: MutableMap.MutableEntry<String, AddRequestResourcesData>?): Any? {
        var resourcesforKey: Any? = null
        if (entry?.value?.resourceData?.isNotNullOrEmpty() == true) {
            resourcesforKey = getInputDataMapForFormValues(entry.value.resourceData!!)
        } else if (entry?.value?.resourcesListData?.isNotEmpty() == true) {
            resourcesforKey = ArrayList<Map<String, String?>>().apply {
                entry.value.resourcesListData.forEach {
                    val inputResourceMap = getInputDataMapForFormValues(it)
                    if (inputResourceMap != null) {
                        add(inputResourceMap)
                    }
                }
            }

        } else if (entry?.value?.string != null) {
            resourcesforKey = mapOf("value" to entry.value.string)
        } else {
            // A null entry returns null. With no value, a multi-select or checkbox field sends an
            // empty list, and other fields send nothing.
            val displayType = getFieldProperties(entry?.key ?: return null)?.displayType
            if (DisplayType.isMultiSelect(displayType) || DisplayType.isCheckBox(displayType)) {
                resourcesforKey = emptyList<String>()
            }
        }
        return resourcesforKey
    }

    //This is only specific for pick list like site, category, group, requester, technician and so on
    private fun getInputDataValueForPickList(
        item: Map<String, String?>?,
        isUdf: Boolean = false,
        isDateUdf: Boolean = false
    ): Any? {
        var requestInputData: Any? = item
        // Older APIs take a bare value for non-date UDFs. For example, {"id" to "5"} becomes "5",
        // and an empty map becomes null.
        if (SDPUtil.getBuildNumber() < 14900 && isUdf && !isDateUdf) {
            //only udf wants the value in old api
            if (item?.values?.isNotEmpty() == true) {
                requestInputData = item.values.first()
            } else {
                requestInputData = null
            }
        }
        return requestInputData
    }

    //This is the actual part where we give the id, name in a map format based on the requirement.
    private fun getInputDataMapForFormValues(
        item: Any, acceptMinusValuesInId: Boolean = false
    ): Map<String, String?>? {
        return when (item) {
            is RequestFormItem -> {
                val valueMap: MutableMap<String, String?> = mutableMapOf()
                item.isValidID()
                if (item.isEmpty() == false) {
                    // && binds tighter than ||. The name is sent when the id is invalid, or when
                    // the id is "-1" outside the site field.
                    if (item.isValidID() == false || item.id == "-1" && acceptMinusValuesInId == false) {
                        valueMap["name"] = item.name
                    } else if (item.isValidID()) {
                        valueMap["id"] = item.id
                    } else if (!item.name.isNullOrBlank()) { //in case of only name
                        valueMap["name"] =
                            item.name
                    }
                }

                // An empty map becomes null so callers can skip the item.
                valueMap.ifEmpty { null }
            }

            is UdfData -> {
                val valueMap: MutableMap<String, String?> = mutableMapOf()
                if (item.isEmpty() == false) {
                    // value takes precedence over display_value.
                    if (!item.value.isNullOrBlank()) {
                        valueMap["value"] = item.value
                    } else if (!item.displayValue.isNullOrBlank()) {
                        valueMap["display_value"] = item.displayValue
                    }
                }

                valueMap.ifEmpty { null }
            }

            is ResourceData -> {
                val valueMap: MutableMap<String, String?> = mutableMapOf()
                if (item.isEmpty() == false) {
                    // "id_not_available" counts as no id, so the name is sent instead.
                    if (!item.id.isNullOrBlank() && item.id != "id_not_available") {
                        valueMap["id"] = item.id
                    } else if (!item.name.isNullOrBlank()) { //in case of only name
                        valueMap["name"] =
                            item.name
                    }
                }

                valueMap.ifEmpty { null }
            }

            is SDPUserModel -> {
                val valueMap: MutableMap<String, String?> = mutableMapOf()
                if (item.isEmpty() == false) {
                    if (!item.id.isNullOrBlank() && item.id != "id_not_available") {
                        valueMap["id"] = item.id
                    } else if (!item.name.isNullOrBlank()) { //in case of only name
                        valueMap["name"] =
                            item.name
                    }
                }

                valueMap.ifEmpty { null }
            }

            else -> {
                null
            }
        }
    }

    private fun getInputDataValuesForUDF(entry: MutableMap.MutableEntry<String, AddRequestData>): ArrayList<String> {
        val udfValueInputdata: ArrayList<String> = arrayListOf()
        // Callers reach this only when addRequestListItem is non-empty. Each item adds whichever
        // of name, id, display_value or value its map holds.
        entry.value.addRequestListItem!!.forEach { requestFormItem ->
            getInputDataMapForFormValues(requestFormItem)?.let { itemMap ->
                listOf(
                    "name",
                    "id",
                    "display_value",
                    "value"
                ).forEach { key ->
                    if (itemMap.containsKey(key) && itemMap[key] != null) {
                        udfValueInputdata.add(itemMap[key]!!)
                    }
                }
            }
        }
        return udfValueInputdata
    }

    /**
     * UDF keys are looked up in UDF metadata. Read-only fields yield null, just like unknown ones.
     */
    fun getFieldProperties(fieldKey: String, resourceKey: String? = null): Fields.FieldProperties? {
        val fieldProperties = if (fieldKey.contains("udf_")) {
            getUdfFieldMetaData()?.get(fieldKey).convertToFieldPropertiesObject()
        } else {
            if (toBeAddedInResourceDataForm(fieldKey, resourceKey)) {
                getResourceFieldMetaData(fieldKey, resourceKey)
            } else {
                getRequestFieldMetaData(fieldKey)
            }
        }
        return if (fieldProperties?.readOnly == true) null else fieldProperties
    }

    private fun JsonElement?.convertToFieldPropertiesObject(): Fields.FieldProperties? {
        val listType: Type = object : TypeToken<Fields.FieldProperties>() {}.type
        // The TypeToken keeps the target type for Gson. A null element gives null.
        return GsonUtil.gson.fromJson<Fields.FieldProperties>(this, listType)
    }
}
