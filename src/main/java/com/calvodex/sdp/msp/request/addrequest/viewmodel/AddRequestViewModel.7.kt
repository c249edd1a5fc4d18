package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.toAddRequestData
import com.calvodex.sdp.msp.request.DisplayType
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.SDPUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddRequestViewModel(application: Application) : AndroidViewModel(application) {

    internal lateinit var sdpUtil: SDPUtil
    private lateinit var requestId: String
    private var requestMetainfoData: HashMap<String, JsonElement>? = null
    private var requestStatus: RequestStatusObject? = null
    private lateinit var statusAllowedValues: ArrayList<RequestStatusObject>
    private var selectedRequester: SDPUserModel? = null
    private var selectedEditor: SDPUserModel? = null
    private lateinit var selectedServiceApprover: ServiceApprover
    private lateinit var onFieldChangeRules: ArrayList<FafrModel>
    private lateinit var sdpRequestItemArray: Array<String>
    private lateinit var valuesInForms: MutableMap<String, AddRequestData>
    private lateinit var resourcesDataInForm: MutableMap<String, AddRequestResourcesData>
    private var isEdit: Boolean = false

    private fun getRequestFieldMetaData(fieldName: String): Fields.FieldProperties? {
        // Null means the field is unknown or deliberately hidden from the form.
        return if (requestMetainfoData?.containsKey(fieldName) == true) {
            val fieldMetaInfoJsonObject = requestMetainfoData?.get(fieldName)
            fieldMetaInfoJsonObject?.let {
                when (fieldName) {
                    "onhold_scheduler",
                    "resolution",
                    "linked_to_request",
                    "closure_info"
                    -> {
                        // This non-local return exits the whole function, not just the let block.
                        return null
                    }
                    "service_approvers" -> {
                        // Approvers get fixed properties instead of ones parsed from the metadata.
                        return Fields.FieldProperties(
                            name = "service_approvers",
                            displayType = "MultiSelect",
                            hint = sdpUtil.getString(R.string.select_approver_label)
                        )
                    }
                }
                val typ = object : TypeToken<Fields.FieldProperties>() {}.type
                val fieldMetaData = GsonUtil.getGson().fromJson<Fields.FieldProperties>(it.asJsonObject, typ)
                fieldMetaData?.apply {
                    when (fieldName) {
                        "due_by_time",
                        "completed_time",
                        "created_time",
                        "responded_time",
                        "resolved_time",
                        "first_response_due_by_time",
                        "scheduled_start_time",
                        "scheduled_end_time"
                        -> {
                            // Time fields are always shown as date/time, whatever display type the
                            // metadata gives.
                            this.displayType = "Date/Time"
                        }
                    }
                }
            }
        } else {
            null
        }
    }

    private fun getResourceFieldMetaData(fieldName: String, resourceKey: String? = null): Fields.FieldProperties? {
        if (requestMetainfoData?.containsKey("resources") == true) {
            val resourcesMetaData = requestMetainfoData?.get("resources")?.asJsonObject
            // The question number is the text after the last underscore, so "question_12" gives
            // "12". A name without an underscore is used whole, since lastIndexOf returns -1.
            val url = if (requestId.isBlank()) {
                val questionNumber = fieldName.substring(fieldName.lastIndexOf("_") + 1)
                "/requests/questions/$questionNumber/options"
            } else {
                "/requests/$requestId/questions/${fieldName.substring(fieldName.lastIndexOf("_") + 1)}/options"
            }
            if (resourceKey?.isNotBlank() == true) {
                // An explicit resourceKey limits the lookup to that one section.
                val dynamicResourceMetaData = resourcesMetaData?.get(resourceKey)?.asJsonObject
                val fieldMetaInfoJsonObject = dynamicResourceMetaData?.get(fieldName)
                fieldMetaInfoJsonObject?.let {
                    return convertToFieldPropertiesObject(it)?.apply {
                        // Below build 14900 the options URL is built here. From that build on, the
                        // href parsed from the metadata is kept.
                        if (SDPUtil.getBuildNumber() < 14900) {
                            this.href = url
                        }
                        this.parentObjectKey = resourceKey
                    }
                }
            } else {
                // The first resource section that declares this field wins, and its key becomes
                // the parent object key.
                resourcesMetaData?.entrySet()?.forEach {
                    if (it.value?.asJsonObject?.has(fieldName) == true) {
                        val fieldMetaInfoJsonObject = it.value?.asJsonObject?.get(fieldName)
                        fieldMetaInfoJsonObject?.let { value ->
                            return convertToFieldPropertiesObject(value)?.apply {
                                if (SDPUtil.getBuildNumber() < 14900) {
                                    this.href = url
                                }
                                this.parentObjectKey = it.key
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    fun updateValuesInForms(fieldKey: String, addRequestData: Any?, onFieldChange: Boolean = false, fromSetValueRule: Boolean = false, isEditText: Boolean = false) {
        // If the value is unchanged, nothing happens: no update is emitted and no rules or
        // priority matrix run. This stops rules that set values from retriggering each other.
        if (!isUpdatedValueAlreadyInForm(fieldKey, addRequestData)) {
            if (addRequestData == null) {
                clearValueForField(fieldKey)
            } else {
                if (toBeAddedInResourceDataForm(fieldKey)) {
                    setResourceDataValueInForm(fieldKey, addRequestData as AddRequestResourcesData)
                } else {
                    when (fieldKey) {
                        "status" -> {
                            val selectedStatus = addRequestData as RequestStatusObject
                            requestStatus = RequestStatusObject(
                                inProgress = selectedStatus.inProgress,
                                internalName = selectedStatus.internalName,
                                name = selectedStatus.name,
                                id = selectedStatus.id
                            )
                            // The copy made above is replaced by the allowed status with the same
                            // id, if there is one.
                            statusAllowedValues.find { selectedStatus.id == it.id }?.let {
                                requestStatus = it
                            }
                        }
                        "requester" -> {
                            if (addRequestData is SDPUserModel) {
                                selectedRequester = addRequestData
                            } else {
                                // Values that are not already an SDPUserModel are converted, and
                                // only their id and name are kept.
                                val requestItem = toAddRequestData(addRequestData).addRequestObjectItem
                                requestItem?.let {
                                    selectedRequester = SDPUserModel(id = it.id, name = it.name)
                                }
                            }
                        }
                        "editor" -> {
                            val addRequestObjectItem = toAddRequestData(addRequestData).addRequestObjectItem
                            selectedEditor = addRequestObjectItem?.let { SDPUserModel(id = it.id, name = it.name) }
                        }
                        "email_ids_to_notify" -> {
                            // The previous list is always dropped, even when the new value is not
                            // a list. Each string may hold several comma-separated addresses;
                            // "a@x, b@x" adds "a@x" and "b@x" after trimming.
                            getEmailIdsToNotify().clear()
                            if (addRequestData is ArrayList<*>) {
                                addRequestData.forEach {
                                    if (it != null && it is String) {
                                        val emailIds = it.split(",").toSet()
                                        emailIds.forEach { emailId ->
                                            getEmailIdsToNotify().add(emailId.trim())
                                        }
                                    }
                                }
                            }
                        }
                        "service_approvers" -> {
                            if (addRequestData is ServiceApprover) {
                                // The existing approver object is refilled in place rather than
                                // replaced.
                                selectedServiceApprover.clearItems()
                                selectedServiceApprover.users.addAll(addRequestData.users)
                                selectedServiceApprover.orgRoles.addAll(addRequestData.orgRoles)
                            }
                        }
                        "status_change_comments",
                        "closure_comments"
                        -> {
                            // These comments are stored only when editing. Storing one clears the
                            // other, so at most one of the two is held.
                            if (isEdit) {
                                valuesInForms[fieldKey] = toAddRequestData(addRequestData)
                                if (fieldKey == "status_change_comments") {
                                    clearValueForField("closure_comments")
                                } else {
                                    clearValueForField("status_change_comments")
                                }
                            }
                        }
                        else -> {
                            val actualFieldKey = validateFieldKeys(fieldKey)
                            val addRequestDataObject = toAddRequestData(addRequestData)
                            // An invalid number still gets stored below. Only an "invalid_input"
                            // update is emitted.
                            if (DisplayType.isNumericField(getFieldProperties(actualFieldKey)?.displayType)) {
                                if (!addRequestDataObject.string.isNullOrBlank() && !sdpUtil.isNumber(addRequestDataObject.string)) {
                                    emitFieldUpdate(fieldKey, "invalid_input")
                                }
                            }
                            valuesInForms[actualFieldKey] = addRequestDataObject
                        }
                    }
                }
            }

            //no field update for changes typed into an edit text
            if (!isEditText) {
                emitFieldUpdate(fieldKey, "set_field_action")
            }

            refreshDependencyFieldsInMap(fieldKey)

            //execute priorityMatrix onFieldChange or Action's setValue rule changes the value of these fields alone
            if (onFieldChange || fromSetValueRule) {
                if (fieldKey == "urgency" || fieldKey == "impact") {
                    executePriorityMatrix()
                }
            }

            if (onFieldChange) {
                // Form rules run only for user-driven changes, not for values set by rules or
                // code.
                executeFormRules(ruleType = FafrRuleType.ON_FIELD_CHANGE, field = fieldKey)
            }
        }
    }

    private fun isUpdatedValueAlreadyInForm(fieldKey: String, addRequestData: Any?): Boolean {
        val actualValuesInForms = getValuesInFormForField(fieldKey)
        // For keys in sdpRequestItemArray only the wrapped item is compared, so two wrappers
        // around the same item count as equal.
        if (sdpRequestItemArray.contains(fieldKey)) {
            if (actualValuesInForms is AddRequestData && addRequestData is AddRequestData) {
                return actualValuesInForms.addRequestObjectItem == addRequestData.addRequestObjectItem
            }
        }
        return actualValuesInForms == addRequestData
    }

    private suspend fun executeOnFieldChangeRules(field: String) {
        withContext(Dispatchers.Default) {
            // Rule field names are normalised with validateFieldKeys before matching, so they
            // compare with the normalised key passed in.
            val rulesToBeExecuted = onFieldChangeRules.filter {
                val onFieldChange = it.onFieldChange?.let { fieldName ->
                    validateFieldKeys(fieldName)
                }
                onFieldChange == field
            }
            rulesToBeExecuted.forEach {
                executeRule(it, FafrRuleType.ON_FIELD_CHANGE)
            }
        }
    }

    fun getValuesInFormForField(fieldKey: String, resourceKey: String? = null): Any? {
        // Resource fields are read from the resource map, and everything else from the fixed
        // fields or valuesInForms.
        return if (toBeAddedInResourceDataForm(fieldKey, resourceKey)) {
            getResourceDataValueInForm(fieldKey)
        } else {
            when (fieldKey) {
                "requester" -> {
                    selectedRequester
                }
                "jobtitle" -> {
                    // Job title and email come from the selected requester and are not stored as
                    // fields of their own.
                    selectedRequester?.jobTitle
                }
                "editor" -> {
                    selectedEditor
                }
                "email_id" -> {
                    selectedRequester?.emailId
                }
                "status" -> {
                    requestStatus
                }
                "service_approvers" -> {
                    selectedServiceApprover
                }
                "email_ids_to_notify" -> {
                    getEmailIdsToNotify()
                }
                else -> {
                    val addRequestData = if (valuesInForms.containsKey(fieldKey)) {
                        valuesInForms[fieldKey]
                    } else {
                        null
                    }
                    addRequestData
                }
            }
        }
    }

    private fun getStringValuesInForm(fieldKey: String): String? {
        val addRequestData = getValuesInFormForField(fieldKey)
        // Only the string part is returned. Any other value type gives null.
        return when {
            addRequestData is AddRequestData -> {
                addRequestData.string
            }
            addRequestData is AddRequestResourcesData -> {
                addRequestData.string
            }
            addRequestData is String -> {
                addRequestData
            }
            else -> {
                null
            }
        }
    }

    private fun getResourceDataValueInForm(fieldName: String): AddRequestResourcesData? {
        val actualFieldKey = validateFieldKeys(fieldName)
        return if (resourcesDataInForm.containsKey(actualFieldKey)) {
            resourcesDataInForm[actualFieldKey]
        } else {
            null
        }
    }

    private fun setResourceDataValueInForm(fieldName: String, value: AddRequestResourcesData) {
        val actualFieldKey = validateFieldKeys(fieldName)
        // The numeric check only emits a warning, and the value is still stored.
        if (DisplayType.isNumericField(getFieldProperties(fieldName)?.displayType)) {
            if (!value.string.isNullOrBlank() && !sdpUtil.isNumber(value.string)) {
                emitFieldUpdate(actualFieldKey, "invalid_input")
            }
        }
        if (resourcesDataInForm.containsKey(actualFieldKey)) {
            // An existing entry keeps its stored parent section. If it has none, the section is
            // looked up. If neither gives a key, the update is dropped.
            val parentKey = resourcesDataInForm[actualFieldKey]?.parentSectionKey.takeIf { !it.isNullOrBlank() } ?: getResourceSectionKey(actualFieldKey)
            if (!parentKey.isNullOrBlank()) {
                resourcesDataInForm[actualFieldKey] = AddRequestResourcesData(parentSectionKey = parentKey, string = value.string, resourceData = value.resourceData, resourcesListData = value.resourcesListData)
            }
        } else {
            // A new entry is stored only when it carries its own parent section key.
            if (!value.parentSectionKey.isNullOrBlank()) {
                resourcesDataInForm[actualFieldKey] = value
            }
        }
    }

    private fun inResourcesDataInForm(key: String): Boolean {
        // The key is normalised the same way as on write, so lookups match stored entries.
        val actualFieldKey = validateFieldKeys(key)
        return resourcesDataInForm.containsKey(actualFieldKey)
    }

}
