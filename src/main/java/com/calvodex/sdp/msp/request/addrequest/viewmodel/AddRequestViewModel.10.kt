package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.ActionPropertiesModel
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.FafrAddOptionRemoveOption
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.MandatoryState
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.request.toRequestFormItem
import com.calvodex.sdp.msp.request.toRequestStatusObject
import com.calvodex.sdp.msp.request.toUdfDataArrayList
import com.calvodex.sdp.msp.util.toDateString
import java.lang.reflect.Type

class AddRequestViewModel(application: Application) : AndroidViewModel(application) {

    private var requestStatus: RequestStatusObject? = null

    //Data used to create and edit request
    private val valuesInForms: MutableMap<String, AddRequestData> = LinkedHashMap()
    private val resourcesDataInForm: MutableMap<String, AddRequestResourcesData> = HashMap()
    private val nonEditableFields = HashSet<String>()
    /**
     * Holds each field's initial mandatory state, so non-mandate rules can tell which fields the
     * form made mandatory to begin with.
     */
    private val mandatoryStateOfFields = LinkedHashMap<String, MandatoryState>()
    /**
     * Add and remove option rules are kept in the order they ran. getRemovedValueOfFields depends
     * on that order.
     */
    private val optionsToAddOrRemove = ArrayList<FafrAddOptionRemoveOption>()

    /**
     * Function responsible to set value for date field that are array type.
     * **/
    private fun setValueForSdpDateArrayFields(action: ActionPropertiesModel, field: String) {
        action.listValues?.let {
            toUdfDataArrayList(it)?.let { udfDataList ->
                udfDataList.forEach { udfData ->
                    val addRequestData = if (udfData.isEmpty())
                        AddRequestData()
                    else {
                        // A missing or blank display value is filled from the raw value via
                        // toDateString, so the date can still be shown.
                        if (udfData.getDisplayValue()?.isBlank() == true || udfData.getDisplayValue() == null) {
                            udfData.setDisplayValue(toDateString(udfData.getValue()))
                        }
                        AddRequestData(udfDataObject = udfData)
                    }
                    updateValuesInForms(field, addRequestData)
                }
            }

        }
    }

    /**
     * Function responsible to set value for Array field that are single entity.
     * **/
    private fun setValueForRequestElementArrayFields(
        field: String,
        fafrRuleType: FafrRuleType,
        action: ActionPropertiesModel
    ) {
        // Group, status, subcategory and item depend on other field values or on a status object,
        // so they get their own handlers. All other fields take the plain path.
        when (field) {
            "group" -> {
                setValueForGroup(action, field)
            }

            "status" -> {
                setValueForStatus(field, fafrRuleType, action)
            }

            "subcategory" -> {
                setValueForSubCategory(field, action)
            }

            "item" -> {
                setValueForItem(action, field)
            }

            else -> {
                setValueForRequestElementArrayField(action, field)
            }
        }
    }

    /**
     * Function responsible to set value for group field.
     * **/
    private fun setValueForGroup(
        action: ActionPropertiesModel, field: String
    ) {
        val listValues = action.listValues.toRequestFormItem()
        if (isValidForSetValueAction(listValues)) {
            // Group names arrive as "Group>>Site". A single part means the group has no site and
            // is set as is. With two parts, the group is set only when the site already in the
            // form equals the site part. That check is case-sensitive and uses trimmed parts, so
            // "L1 >> East" sets "L1" only when the current site is "East".
            val hierarchyItems = listValues?.name?.split(">>")
            if (hierarchyItems?.size == 1) {
                val itemToSet = RequestFormItem(listValues!!.id, hierarchyItems[0].trim())
                val removedFromCurrentField = getRemovedValueOfFields(field)
                // This return leaves the whole method, not just the loop, so a value that a
                // remove-option rule took out of this field is never set.
                removedFromCurrentField.forEach {
                    if (listValues == it) return
                }
                if (canSetValueForField(field, itemToSet)) {
                    updateValuesInForms(
                        field, AddRequestData(addRequestObjectItem = itemToSet)
                    )
                }
            } else if (hierarchyItems?.size == 2) {
                val currentSiteName = valuesInForms["site"]?.addRequestObjectItem?.name
                if (currentSiteName == hierarchyItems[1].trim()) {
                    val itemToSet = RequestFormItem(listValues!!.id, hierarchyItems[0].trim())
                    val removedFromCurrentField = getRemovedValueOfFields(field)
                    removedFromCurrentField.forEach {
                        if (listValues == it) return
                    }
                    if (canSetValueForField(field, itemToSet)) {
                        updateValuesInForms(
                            field, AddRequestData(addRequestObjectItem = itemToSet)
                        )
                    }
                }
            }
        }
    }

    /**
     * Function responsible to set value of subcategory field.
     * **/
    private fun setValueForSubCategory(
        field: String, action: ActionPropertiesModel
    ) {
        val listValues = action.listValues.toRequestFormItem()
        if (isValidForSetValueAction(listValues)) {
            // Subcategory names arrive as "Subcategory>>Category". The value is set only when the
            // category in the form matches the second part, ignoring case.
            val hierarchyItems = listValues?.name?.split(">>")
            if (hierarchyItems != null && valuesInForms.containsKey("category")) {
                val currentCategory =
                    valuesInForms["category"]?.addRequestObjectItem?.name
                if (currentCategory.equals(hierarchyItems[1].trim(), true)) {
                    val itemToSet =
                        RequestFormItem(
                            listValues!!.id,
                            hierarchyItems[0].trim()
                        )
                    val removedFromCurrentField = getRemovedValueOfFields(field)
                    removedFromCurrentField.forEach {
                        if (listValues == it) return
                    }
                    if (canSetValueForField(field, itemToSet)) {
                        updateValuesInForms(
                            field, AddRequestData(
                                addRequestObjectItem = itemToSet
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Function responsible to set value of item field.
     * **/
    private fun setValueForItem(
        action: ActionPropertiesModel, field: String
    ) {
        val listValues = action.listValues.toRequestFormItem()
        if (isValidForSetValueAction(listValues)) {
            // Item names arrive as "Item>>Subcategory>>Category". Both the subcategory and the
            // category in the form must match, ignoring case, before the first part is set.
            val hierarchyItems = listValues?.name?.split(">>")
            if (hierarchyItems != null) {
                val currentSubcategory = valuesInForms["subcategory"]?.addRequestObjectItem?.name
                if (currentSubcategory.equals(hierarchyItems[1].trim(), true)) {
                    val currentCategory = valuesInForms["category"]?.addRequestObjectItem?.name
                    if (currentCategory.equals(hierarchyItems[2].trim(), true)) {
                        val itemToSet = RequestFormItem(listValues!!.id, hierarchyItems[0].trim())
                        val removedFromCurrentField = getRemovedValueOfFields(field)
                        removedFromCurrentField.forEach {
                            if (listValues == it) return
                        }
                        if (canSetValueForField(field, itemToSet)) {
                            updateValuesInForms(
                                field, AddRequestData(
                                    addRequestObjectItem = itemToSet
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Function responsible to set value for simple Request elements.
     * **/
    private fun setValueForRequestElementArrayField(
        action: ActionPropertiesModel,
        field: String
    ) {
        val listValues = action.listValues.toRequestFormItem()
        if (listValues != null && isValidForSetValueAction(listValues)) {
            val removedFromCurrentField =
                getRemovedValueOfFields(field)
            removedFromCurrentField.forEach {
                if (listValues == it) return
            }
            // This is the only setter here that passes forceUpdate = true to updateValuesInForms.
            if (canSetValueForField(field, listValues)) {
                updateValuesInForms(
                    field,
                    AddRequestData(addRequestObjectItem = listValues),
                    forceUpdate = true
                )
            }
        }
    }

    /**
     * Function responsible to get the values removed from a particular field
     * by the FafrAddOptionRemoveOption entries of that field.
     * **/
    private fun getRemovedValueOfFields(fieldKey: String): ArrayList<RequestFormItem> {
        // Order of entries matters. An "add" only takes back options that an earlier "remove" of
        // the same field listed, and an "add" that comes before the "remove" has no effect. Empty
        // options are ignored.
        val removedValues = ArrayList<RequestFormItem>()
        val currentFieldRemoveOptions =
            optionsToAddOrRemove.filter { it.field == fieldKey }
        currentFieldRemoveOptions.forEach {
            if (it.operation == "add") {
                it.options.forEach { option ->
                    if (option.isNotEmpty() && removedValues.containsItem(option)) {
                        removedValues.removeItem(option)
                    }
                }
            } else if (it.operation == "remove") {
                it.options.forEach { option ->
                    if (option.isNotEmpty()) {
                        removedValues.add(option)
                    }
                }
            }
        }
        return removedValues
    }

    /**
     * Function responsible to set value of status field.
     * On form load and form submit rules a status change comment is also set.
     * **/
    private fun setValueForStatus(
        field: String, fafrRuleType: FafrRuleType, action: ActionPropertiesModel
    ) {
        val statusObject = action.listValues.toRequestStatusObject()
        if (statusObject != null && isValidForSetValueAction(statusObject)) {
            val itemToSet = RequestFormItem(statusObject.id, statusObject.name)
            val removedFromCurrentField = getRemovedValueOfFields(field)
            removedFromCurrentField.forEach {
                if (itemToSet == it) return
            }
            if (canSetValueForField(field, itemToSet)) {
                // Status is kept in requestStatus rather than in valuesInForms, and the UI is told
                // through emitFieldUpdate.
                requestStatus = statusObject
                emitFieldUpdate(field, "set_field_action")
                // A status change comment is added only for form-load and form-submit rules, not
                // for other rule types.
                if (fafrRuleType == FafrRuleType.ON_FORM_LOAD || fafrRuleType == FafrRuleType.ON_FORM_SUBMIT) {
                    updateValuesInForms(
                        "status_change_comments",
                        AddRequestData(
                            comments = "Status is updated through form rule."
                        )
                    )
                }
            }
        }
    }

    /**
     * Function responsible to set mandate or non-mandate field
     * **/
    private fun executeRuleMandateOrNonMandateField(
        action: JsonObject
    ) {
        val fieldsList: List<String>
        val isMandateAction: Boolean
        // If "non_mandate_action" is present it wins. Otherwise the action is read as
        // "mandate_action".
        if (action.has("non_mandate_action")) {
            action.getAsJsonObject("non_mandate_action").let {
                fieldsList = getFieldListFromAction(it)
            }
            isMandateAction = false
        } else {
            action.getAsJsonObject("mandate_action").let {
                fieldsList = getFieldListFromAction(it)
            }
            isMandateAction = true
        }
        fieldsList.forEach {
            val field = validateFieldKeys(it)
            if (nonEditableFields.contains(field)) return@forEach
            // Fields with no recorded mandatory state are left alone. Non-editable fields are
            // skipped before this check.
            if (mandatoryStateOfFields.containsKey(field)) {
                val mandatoryState = mandatoryStateOfFields[field]
                // A rule can make a field non-mandatory only if it was not mandatory at first.
                // Fields that start mandatory stay mandatory.
                if (!isMandateAction && !mandatoryState!!.initialMandatoryState) {
                    emitFieldUpdate(
                        field, "non_mandate_action"
                    )
                }
                if (isMandateAction) {
                    emitFieldUpdate(
                        field,
                        "mandate_action"
                    )
                }
            }
        }
    }

    private fun getActionModel(actionObject: JsonElement): ActionPropertiesModel? {
        return GsonBuilder().serializeNulls().create()
            .fromJson(actionObject, object : TypeToken<ActionPropertiesModel>() {}.type)
    }

    /**
     * Function responsible to enable or disable field.
     * @param action contains the actions of the rule
     * @param actionName contains the action "enable or disable"
     * **/
    private fun executeRuleEnableOrDisableField(
        action: JsonObject, actionName: String
    ) {
        val fieldsListToEnableOrDisable =
            getFieldListFromAction(
                action.getAsJsonObject(
                    actionName
                )
            )
        fieldsListToEnableOrDisable.forEach {
            val field = validateFieldKeys(it)
            if (nonEditableFields.contains(field)) return@forEach
            emitFieldUpdate(field, actionName)
        }
    }

    /**
     * Function responsible to set hide or show field
     * **/
    private fun executeRuleHideOrShowField(action: JsonObject, actionName: String) {
        val fieldsListToHideOrShow = getFieldListFromAction(
            action.getAsJsonObject(
                actionName
            )
        )
        fieldsListToHideOrShow.forEach {
            val field = validateFieldKeys(it)
            if (!nonEditableFields.contains(field))
                emitFieldUpdate(field, actionName)
        }
    }

    /**
     * Function responsible to set hide or show resource
     * **/
    private fun executeRuleHideOrShowResource(action: JsonObject, actionName: String) {
        val fieldsListToHideOrShow =
            getFieldListFromAction(
                action.getAsJsonObject(
                    actionName
                )
            )
        fieldsListToHideOrShow.forEach {
            val resourceSection = validateFieldKeys(it)
            // The section itself gets the original action name. Every resource whose
            // parentSectionKey is this section then gets "hide_action" for "hide_resource_action"
            // and "show_action" for any other name.
            emitFieldUpdate(resourceSection, actionName)
            val resourceListToHideOrShow = resourcesDataInForm
                .filter { resource -> resource.value.parentSectionKey == resourceSection }
            resourceListToHideOrShow.forEach { resource ->
                emitFieldUpdate(
                    resource.key,
                    if (actionName == "hide_resource_action") "hide_action" else "show_action"
                )
            }
        }
    }

    /**
     * Function responsible to get field list from action.
     * **/
    private fun getFieldListFromAction(actionObject: JsonObject): List<String> {
        val gson = GsonBuilder().serializeNulls().create()
        val fieldListType: Type = object : TypeToken<List<String>>() {}.type
        // Reads the "field" array of an action object as a list of field keys. Each key is passed
        // through validateFieldKeys before use.
        return gson.fromJson(actionObject.get("field"), fieldListType)
    }
}
