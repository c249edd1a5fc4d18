package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.ActionPropertiesModel
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.AttachmentUIObject
import com.calvodex.sdp.msp.model.FafrAddOptionRemoveOption
import com.calvodex.sdp.msp.model.PriorityMatrix
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.RequestUdfReferenceEntity
import com.calvodex.sdp.msp.model.SDPBaseObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.model.isNullOrEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.request.DisplayType
import com.calvodex.sdp.msp.request.toRequestFormItem
import com.calvodex.sdp.msp.request.toRequestFormItemArrayList
import com.calvodex.sdp.msp.request.toResourceData
import com.calvodex.sdp.msp.request.toResourceDataArrayList
import com.calvodex.sdp.msp.request.toStringArrayList
import com.calvodex.sdp.msp.request.toStringItem
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.toDateString

/**
 * Holds form state while a request is being added. The collections passed in are kept by
 * reference, so changes through them are shared with the caller.
 */
class AddRequestViewModel(
    application: Application,
    val sdpUtil: SDPUtil,
    private val valuesInForms: MutableMap<String, AddRequestData?>,
    private val selectedServiceApprover: ServiceApprover,
    private val attachmentsList: ArrayList<AttachmentUIObject>,
    private val optionsToAddOrRemove: ArrayList<FafrAddOptionRemoveOption>
) : AndroidViewModel(application) {

    private lateinit var priorityMatrices: ArrayList<PriorityMatrix>
    private var requestMetainfoData: HashMap<String, JsonElement?>? = null
    private var selectedEditor: SDPUserModel? = null
    private var selectedRequester: SDPUserModel? = null
    private var requestStatus: RequestStatusObject? = null

    /**
     * True when the named field has no value. Special keys check session or selection state
     * instead of the form map.
     */
    private fun checkIsEmpty(field: String): Boolean {
        return when (field) {
            "department" -> isNullOrEmpty(selectedRequester?.department)
            "email_id" -> selectedRequester?.emailId.isNullOrBlank()
            "jobtitle" -> selectedRequester?.jobTitle.isNullOrBlank()
            "LOGGEDIN_USERID" -> Permissions.getTechnicianId().isNullOrBlank()
            "login_name" -> sdpUtil.getLoginEmailId().isNullOrBlank()
            "USERNAME" -> Permissions.getUserName().isNullOrBlank()
            "roles" -> Permissions.getLoggedInUserRoles().isEmpty()
            "requester" -> selectedRequester == null
            "status" -> requestStatus?.name.isNullOrBlank()
            "editor" -> selectedEditor == null
            "attachment", "attachments" -> attachmentsList.isEmpty()
            "service_approvers" -> {
                selectedServiceApprover.isEmpty()
            }
            "email_ids_to_notify" -> {
                getEmailIdsToNotify().isEmpty()
            }
            else -> {
                // From build 14900 on, fields prefixed "resource.", "qstn_" or "res_" are read
                // from resource data, not from valuesInForms. Older builds and all other unknown
                // keys fall back to the form map, and a missing entry counts as empty.
                if (SDPUtil.getBuildNumber() >= 14900 && (field.startsWith("resource.") || field.startsWith("qstn_") || field.startsWith("res_"))) {
                    val resourceData: AddRequestResourcesData? = getResourceDataValueInForm(field)
                    (resourceData == null || resourceData.isEmpty())
                } else {
                    val addRequestData: AddRequestData? = valuesInForms[field]
                    (addRequestData == null || addRequestData.isEmpty())
                }
            }
        }
    }

    private fun getSelectedUserObject(criteriaField: String): SDPUserModel? {
        return when (criteriaField) {
            "logged_in_user" -> {
                // Built fresh on every call from the current login, never from form state.
                return SDPUserModel(
                    id = Permissions.getTechnicianId(),
                    name = Permissions.getUserName(),
                    emailId = AppDelegate.delegate.getUserEmailId()
                )
            }
            "requester" -> selectedRequester
            "editor" -> selectedEditor
            else -> null
        }
    }

    /**
     * Unknown keys and an unselected user both count as not VIP.
     */
    private fun isSelectedIsVIPUser(criteriaField: String): Boolean {
        return when (criteriaField) {
            "is_vip_user" -> selectedRequester?.isVipUser ?: false
            "editor.is_vip_user" -> selectedEditor?.isVipUser ?: false
            else -> false
        }
    }

    /**
     * Keys other than department and status resolve to the object selected in the form, or null.
     */
    private fun getSelectedSystemObjectField(criteriaField: String): SDPBaseObject? {
        return when (criteriaField) {
            "department" -> selectedRequester?.department
            "status" -> requestStatus
            else -> valuesInForms[criteriaField]?.addRequestObjectItem
        }
    }

    private fun setValueForResourceFields(field: String, action: ActionPropertiesModel) {
        getResourceDataValueInForm(field)?.apply {
            val displayType = getFieldProperties(field)?.displayType
            if (DisplayType.isMultiSelect(displayType) || DisplayType.isCheckBox(displayType)) {
                // The list is cleared and refilled in place, so existing references to
                // resourcesListData see the new values.
                resourcesListData.clear()
                resourcesListData.addAll(action.listValues.toResourceDataArrayList())
            } else if (DisplayType.isPickList(displayType) || DisplayType.isDecisionBox(
                    displayType
                ) || DisplayType.isRadioButton(displayType)
            ) {
                // Single-choice resource types keep one object; every other type is stored as a
                // string.
                setResourceData(action.listValues.toResourceData())
            } else {
                setString(action.listValues.toStringItem())
            }
        }
    }

    private fun setValueForUdfFields(field: String, action: ActionPropertiesModel) {
        // UDF set-value actions need request meta info. Until it is loaded, the action is ignored.
        if (requestMetainfoData == null) return
        getFieldProperties(field)?.apply {
            if (DisplayType.isSingleLine(this.displayType)
                || DisplayType.isMultiLine(this.displayType)
                || DisplayType.isEmail(this.displayType)
                || DisplayType.isPercent(this.displayType)
                || DisplayType.isDecimal(this.displayType)
                || DisplayType.isCurrency(this.displayType)
                || DisplayType.isNumericField(this.displayType)
                || DisplayType.isWebUrl(this.displayType)
                || DisplayType.isPhone(this.displayType)
            ) {
                val list = action.listValues.toStringArrayList()
                updateValuesInForms(
                    field,
                    AddRequestData(
                        selectedPickListOptionItem = if (list.isNotEmpty()) list[0] else null
                    )
                )
            } else if (DisplayType.isCheckBox(this.displayType) || DisplayType.isMultiSelect(displayType)) {
                // Builds before 14900 store multi-select UDF values as plain strings; later builds
                // store RequestFormItem lists.
                if (SDPUtil.getBuildNumber() < 14900) {
                    val dataToSet = action.listValues.toStringArrayList()
                    updateAddOrRemoveOptionsInUdfMultiSelectFields(field, dataToSet)
                    updateValuesInForms(
                        field, AddRequestData(
                            selectedCheckBoxOptionsItemList = dataToSet,
                        )
                    )
                } else {
                    val dataToSet = action.listValues.toRequestFormItemArrayList()
                    updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(field, dataToSet)
                    updateValuesInForms(
                        field, AddRequestData(
                            selectedMultiSelectOptionsItemListUdf = dataToSet,
                        )
                    )
                }
            } else if (DisplayType.isRadioButton(this.displayType) || DisplayType.isPickList(this.displayType)) {
                if (SDPUtil.getBuildNumber() < 14900) {
                    val dataToSet = action.listValues.toStringArrayList()
                    updateAddOrRemoveOptionsInUdfMultiSelectFields(field, dataToSet)
                    // An empty list after removals leaves the field's old value in place.
                    // Single-line types instead set null.
                    if (dataToSet.isNotEmpty()) {
                        updateValuesInForms(
                            field,
                            AddRequestData(selectedPickListOptionItem = dataToSet[0])
                        )
                    }
                } else {
                    val dataToSet = action.listValues.toRequestFormItemArrayList()
                    updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(field, dataToSet)
                    if (dataToSet.isNotEmpty()) {
                        updateValuesInForms(
                            field,
                            AddRequestData(
                                addRequestObjectItem = dataToSet[0]
                            )
                        )
                    }
                }
            } else if (DisplayType.isDateTime(this.displayType)) {
                // The first value is stored both raw and as a formatted date. With no value, both
                // parts are null.
                val highlightedDate = action.listValues.toStringArrayList()
                updateValuesInForms(
                    field,
                    AddRequestData(
                        udfValue = UdfData(
                            value = if (highlightedDate.isNotEmpty()) highlightedDate[0] else null,
                            dateTimeValue = (if (highlightedDate.isNotEmpty()) highlightedDate[0] else null).toDateString()
                        )
                    )
                )
            } else if (DisplayType.isReferenceEntity(this.displayType)) {
                val requestFormItem: RequestFormItem? = action.listValues.toRequestFormItem()
                // If no item can be parsed, the field is left untouched. The third entity argument
                // is always null here.
                requestFormItem?.apply {
                    updateValuesInForms(
                        field,
                        AddRequestData(
                            selectedReferenceEntity = RequestUdfReferenceEntity(
                                id,
                                name,
                                null
                            )
                        )
                    )
                }
            }
        }
    }

    private fun updateAddOrRemoveOptionsInUdfMultiSelectFields(
        field: String,
        dataToSet: ArrayList<String>
    ) {
        optionsToAddOrRemove.forEach { addOrRemoveOptions ->
            if (addOrRemoveOptions.field == field) {
                addOrRemoveOptions.options.forEach {
                    it?.name?.apply {
                        // Only operations other than "add" change the list. Each removes the first
                        // entry with that option name, and "add" entries are ignored here.
                        if (addOrRemoveOptions.operation != "add") {
                            dataToSet.remove(this)
                        }
                    }
                }
            }
        }
    }

    private fun updateAddOrRemoveOptionsInUdfMultiSelectFieldsForRafBuilds(
        field: String,
        dataToSet: ArrayList<RequestFormItem>
    ) {
        optionsToAddOrRemove.forEach { addOrRemoveOptions ->
            if (addOrRemoveOptions.field == field) {
                addOrRemoveOptions.options.forEach {
                    // Same rule as the string version, but entries are RequestFormItem and removal
                    // goes through removeItem.
                    if (addOrRemoveOptions.operation != "add") {
                        dataToSet.removeItem(it)
                    }
                }
            }
        }
    }

    private fun setValueForServiceApprover(action: ActionPropertiesModel) {
        val type = object : TypeToken<List<RequestFormItem>>() {}.type
        // A null result from Gson falls back to an empty list, which ends in an approver with no
        // roles or users.
        val listValues: List<RequestFormItem> = Gson().fromJson(action.listValues, type) ?: listOf()
        val orgRolesToAdd = ArrayList<RequestFormItem>()
        val usersToAdd = ArrayList<RequestFormItem>()
        listValues.forEach { value ->
            val id = value.id ?: ""
            // Org role ids carry a suffix that is stripped before adding them
            if (id.endsWith("_orgRoleId")) {
                orgRolesToAdd.add(RequestFormItem(id.removeSuffix("_orgRoleId"), value.name))
            } else {
                usersToAdd.add(value)
            }
        }
        // A fresh ServiceApprover replaces the stored one, so earlier approvers are not merged in.
        // Items that fail isValidForSetValueAction are dropped.
        val serviceApprover = ServiceApprover()
        serviceApprover.orgRoles.addAll(orgRolesToAdd.filter { isValidForSetValueAction(it) })
        serviceApprover.users.addAll(usersToAdd.filter { isValidForSetValueAction(it) }
            .map { SDPUserModel(id = it.id, name = it.name) })
        updateValuesInForms("service_approvers", serviceApprover)
    }

    private fun refreshDependencyFieldsInMap(fieldKey: String) {
        when (fieldKey) {
            "site" -> {
                // Both flags are read before either field is cleared, so clearing one cannot
                // change the other check. A site change clears group and technician only where
                // each currently has an id.
                val shouldRemoveTechnician = valuesInForms["group"]?.addRequestObjectItem?.id != null
                val shouldRemoveGroup = valuesInForms["technician"]?.addRequestObjectItem?.id != null
                if (shouldRemoveTechnician) {
                    clearValueForField("group")
                }
                if (shouldRemoveGroup) {
                    clearValueForField("technician")
                }
            }
            "group" -> {
                val shouldRemoveTechnician = valuesInForms["technician"]?.addRequestObjectItem?.id != null
                if (shouldRemoveTechnician) {
                    clearValueForField("technician")
                }
            }
            "category" -> {
                // Subcategory and item both depend on category, so both are dropped together.
                clearValueForField("subcategory")
                clearValueForField("item")
            }
            "subcategory" -> {
                clearValueForField("item")
            }
        }
    }

    private fun executePriorityMatrix() {
        // The matrix only runs once matrices are loaded and non-empty and the form has a
        // "priority" key. The key may hold a null value and still pass this check.
        if (!::priorityMatrices.isInitialized || priorityMatrices.isEmpty() || !valuesInForms.containsKey("priority")) return

        valuesInForms["urgency"]?.apply {
            val urgency = addRequestObjectItem
            // return@apply leaves only this lambda. Nothing follows it, so an empty urgency ends
            // the matrix step.
            if (!isNotEmpty()) return@apply

            valuesInForms["impact"]?.apply {
                val impact = addRequestObjectItem
                if (!isNotEmpty()) return@apply

                val selectedPriorityMatrix =
                    priorityMatrices.find { it.impact == impact && it.urgency == urgency }
                if (selectedPriorityMatrix != null) {
                    val removedOptions = getRemovedValueOfFields("priority")
                    // A priority taken out by a remove-option action is never set back by the
                    // matrix. This return leaves executePriorityMatrix entirely, so the current
                    // priority and the UI stay unchanged.
                    if (removedOptions.contains(selectedPriorityMatrix.priority)) {
                        return
                    }
                    updateValuesInForms(
                        "priority",
                        AddRequestData(
                            addRequestObjectItem = selectedPriorityMatrix.priority
                        )
                    )
                    emitFieldUpdate("priority", "set_field_action")
                } else {
                    // With no matching row, the priority is reset to an empty value rather than
                    // kept, and the UI is still told to refresh.
                    updateValuesInForms(
                        "priority",
                        AddRequestData()
                    )
                    emitFieldUpdate("priority", "set_field_action")
                }
            }
        }
    }
}
