package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.JsonObject
import com.calvodex.sdp.msp.model.ActionPropertiesModel
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.FafrAddOptionRemoveOption
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.MandatoryState
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.SDPBaseObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.request.toRequestFormItemArrayList
import com.calvodex.sdp.msp.request.toSDPUser
import com.calvodex.sdp.msp.request.toStringArrayList
import com.calvodex.sdp.msp.request.toStringItem
import com.calvodex.sdp.msp.util.SDPUtil

class AddRequestViewModel(application: Application) : AndroidViewModel(application) {

    private var isEdit: Boolean = false

    private var isRequestPriorityEditedByUser = false

    /**
     * Values entered in the form, keyed by field key.
     * */
    private val valuesInForms: MutableMap<String, AddRequestData> = HashMap()

    private val resourcesDataInForm: MutableMap<String, AddRequestResourcesData> = HashMap()

    private var requestStatus: RequestStatusObject? = null

    private val selectedServiceApprover: ServiceApprover = ServiceApprover()
    private var selectedEditor : SDPUserModel? = null
    private var selectedRequester: SDPUserModel? = null

    /**
     * The keys are the fields present on the form, and rule actions skip any field not listed
     * here. Insertion order is kept.
     */
    private val mandatoryStateOfFields = linkedMapOf<String, MandatoryState>()

    /**
     * Add and remove option entries accumulate here, and removals are checked against them
     * whenever a value is set.
     */
    private val optionsToAddOrRemove = ArrayList<FafrAddOptionRemoveOption>()

    private var isSelectedRequestStatusRemovedByRule = false

    private val nonEditableFields = HashSet<String>()

    /**
     * Fields whose values are request objects, set through the request element path.
     */
    private val sdpRequestItemArray = arrayOf(
        "template",
        "mode",
        "shift",
        "item",
        "group",
        "urgency",
        "service_category"
    )

    /**
     * Date fields, set through the date path.
     */
    private val sdpDateArray = arrayOf(
        "scheduled_start_time",
        "scheduled_end_time",
        "due_by_time"
    )

    private fun canSetValueForField(field: String, dataToSet: RequestFormItem): Boolean {
        // A rule may set priority only after the user has edited it.
        if (field == "priority" && !isRequestPriorityEditedByUser) return false

        return if (field == "site") {
            canSetValueForSite(dataToSet.id)
        } else if (field == "group") {
            val selectedSite = valuesInForms["site"]?.addRequestObjectItem?.id
            // A group with no id passes. Otherwise it must belong to the currently selected site,
            // which may be null.
            dataToSet.id?.let { groupId -> groupPresentInGivenSite(selectedSite, groupId) } ?: true
        } else if(field == "technician"){
            val selectedSite = valuesInForms["site"]?.addRequestObjectItem?.id
            val selectedGroup = valuesInForms["group"]?.addRequestObjectItem?.id

            dataToSet.id?.let {
                technicianPresentInGivenSiteAndGroup(selectedSite, selectedGroup, it)
            } ?: true

        } else canSetValueForFieldInternal(field, dataToSet)
    }

    /**
     * Only remove entries count here; add entries are recorded too but never exclude an id. Every
     * remove entry recorded for the field applies, not just the latest one. A candidate with a
     * null id is never excluded.
     */
    private fun canSetValueForFieldInternal(field: String, dataToSet: RequestFormItem): Boolean {
        val listOfElementToBeAddedOrRemoved = optionsToAddOrRemove.filter {
            it.field == field && it.operation != "add"
        }

        val listOfIDsToBeExcluded = HashSet<String>()

        listOfElementToBeAddedOrRemoved.forEach { fafrAddOptionRemoveOption ->
            fafrAddOptionRemoveOption.options.forEach {
                if (it?.isValidID() == true) {
                    listOfIDsToBeExcluded.add(it.id!!)
                }
            }
        }

        return !listOfIDsToBeExcluded.contains(dataToSet.id)
    }


    private fun executeRuleSetValueForField(actionJson: JsonObject, fafrRuleType: FafrRuleType) {
        val jsonElement = actionJson["set_field_action"]
        getActionModel(jsonElement)?.let {
            it.field.forEach { fieldToSetValue ->
                val validFieldKey = validateFieldKeys(fieldToSetValue)
                // A non-editable field halts the rest of the rule execution
                if (nonEditableFields.contains(validFieldKey)) return
                // Fields missing from the form are skipped, and the remaining fields still run.
                if (!mandatoryStateOfFields.containsKey(validFieldKey)) return@forEach
                if (validFieldKey in sdpRequestItemArray) {
                    setValueForRequestElementArrayFields(validFieldKey, fafrRuleType, it)
                } else if (validFieldKey in sdpDateArray) {
                    setValueForSdpDateArrayFields(it, validFieldKey)
                } else if (validFieldKey == "impact_details" || validFieldKey == "subject" || validFieldKey == "update_reason") {
                    updateValuesInForms(validFieldKey, AddRequestData(string = toStringItem(it.listValues)))
                } else if (validFieldKey == "description") {
                    // In edit mode a rule never overwrites the description.
                    if (!isEdit) {
                        updateValuesInForms(validFieldKey, AddRequestData(string = toStringItem(it.listValues)))
                    }
                } else if (validFieldKey == "email_ids_to_notify") {
                    updateValuesInForms(validFieldKey, toStringArrayList(it.listValues))
                } else if (validFieldKey == "service_approvers"){
                    setValueForServiceApprover(it)
                } else if (validFieldKey == "editor") {
                    toSDPUser(it.listValues)?.let { editor ->
                        if (isValidForSetValueAction(editor)){
                            selectedEditor = editor
                            emitFieldUpdate(validFieldKey, "set_field_action")
                        }
                    }
                } else if (validFieldKey == "status") {
                    setValueForStatus(validFieldKey, fafrRuleType, it)
                } else if (validFieldKey in (getUdfFieldMetaData() ?: emptyMap()).keys) {
                    setValueForUdfFields(validFieldKey, it)
                } else if (toBeAddedInResourceDataForm(validFieldKey)) {
                    // Builds below 14900 keep these fields in the resource map; later builds treat
                    // them as UDF fields. The update is emitted either way.
                    if(SDPUtil.getBuildNumber() < 14900){
                        setValueForResourceFields(validFieldKey, it)
                    } else setValueForUdfFields(validFieldKey, it)
                    emitFieldUpdate(validFieldKey, "set_field_action")
                }
            }
        }
    }

    private fun isValidForSetValueAction(value: SDPBaseObject?): Boolean{
        return value?.name.isNullOrBlank().not()
    }

    private fun executeRuleAddOrRemoveOption(action: JsonObject) {
        // The val is assigned in every branch, which the compiler needs before it can be read
        // below.
        val isAddAction: Boolean
        val actionModel: ActionPropertiesModel? = when{
            action.has("add_options_action") -> {
                isAddAction = true
                getActionModel(action.get("add_options_action"))
            }
            action.has("remove_options_action") -> {
                isAddAction = false
                getActionModel(action.get("remove_options_action"))
            }
            else -> {
                isAddAction = false
                null
            }
        }
        actionModel?.let {
            it.field.forEach { field ->
                val filedKey = validateFieldKeys(field)
                if (nonEditableFields.contains(filedKey)) return@forEach
                if (!mandatoryStateOfFields.containsKey(filedKey)) return@forEach

                val listOfFormItems = toRequestFormItemArrayList(it.listValues)
               // An empty option list records no entry and resets nothing.
               if(listOfFormItems.isNotEmpty()){

                   val removeOption = FafrAddOptionRemoveOption(
                       field = filedKey,
                       operation = if(isAddAction) "add" else "remove",
                       options =  listOfFormItems
                   )

                   optionsToAddOrRemove.add(removeOption)

                   if (!isAddAction) {
                       // Clears the current selection of the field when it is among the removed options
                       var isSelectionReset = false

                       if (filedKey == "status") {
                           isSelectionReset = listOfFormItems.any {
                               requestStatus?.id == it.id
                           }.also { isIt ->
                               if (isIt) {
                                   requestStatus = null
                                   // Records that the status was removed by a rule, so this can be
                                   // told apart from having no status at all.
                                   isSelectedRequestStatusRemovedByRule = true
                               }
                           }
                       } else if (filedKey == "requester") {
                           isSelectionReset = listOfFormItems.any {
                               selectedRequester?.id == it.id
                           }.also { isIt ->
                               if (isIt) {
                                   selectedRequester = null
                               }
                           }
                       } else if (filedKey == "editor") {
                           isSelectionReset = listOfFormItems.any{
                               selectedEditor?.id == it.id
                           }.also { isIt ->
                               if(isIt){
                                   selectedEditor= null
                               }
                           }
                       } else if (filedKey == "priority") {
                           // A priority the user never edited is left alone, the same as in the
                           // clear and set paths.
                           if (isRequestPriorityEditedByUser) {
                               val addRequestObjectItem = valuesInForms[filedKey]
                               if (addRequestObjectItem != null && addRequestObjectItem.addRequestObjectItem?.isNotEmpty() == true) {
                                   isSelectionReset = listOfFormItems.any { option ->
                                       addRequestObjectItem.addRequestObjectItem?.id == option.id
                                   }.also { isIt ->
                                       if (isIt) {
                                           valuesInForms[filedKey] = AddRequestData()
                                       }
                                   }
                               }
                           }
                       } else if(filedKey == "service_approvers"){
                           listOfFormItems.forEach { item ->
                               if(item.id?.endsWith("_orgRoleId") == true){
                                   // removeItem runs before the || so every option is still
                                   // removed once an earlier one has already set the flag. Ids
                                   // ending in "_orgRoleId" are matched against org roles with
                                   // that suffix stripped; all other ids are matched against
                                   // users.
                                   isSelectionReset = removeItem(selectedServiceApprover.orgRoles, SDPBaseObject.of(item.id?.removeSuffix("_orgRoleId"), item.name)) || isSelectionReset
                               } else{
                                   isSelectionReset = removeItem(selectedServiceApprover.users, item) || isSelectionReset
                               }
                           }
                       }
                       else if (valuesInForms.containsKey(filedKey)) {
                           val addRequestObjectItem = valuesInForms[filedKey]
                           if (addRequestObjectItem != null) {
                               // Only the first matching branch applies, in this order: the single
                               // object matched by id, the plain string matched by option name,
                               // the string list matched by name, and then the item list matched
                               // by id.
                               isSelectionReset = when {
                                   addRequestObjectItem.addRequestObjectItem?.isNotEmpty() == true && listOfFormItems.any {
                                       addRequestObjectItem.addRequestObjectItem?.id == it.id
                                   } -> {
                                       valuesInForms[filedKey] = AddRequestData()
                                       true
                                   }
                                   !addRequestObjectItem.string.isNullOrBlank() && listOfFormItems.any {
                                       addRequestObjectItem.string == it.name
                                   } -> {
                                       valuesInForms[filedKey] = AddRequestData()
                                       true
                                   }
                                   !addRequestObjectItem.listOfStrings.isNullOrEmpty() -> {
                                       addRequestObjectItem.listOfStrings?.removeAll(
                                           listOfFormItems.map{it.name}.toSet()
                                       ) ?: false
                                   }
                                   !addRequestObjectItem.addRequestListItem.isNullOrEmpty() -> {
                                       addRequestObjectItem.addRequestListItem?.removeAll { listItem ->
                                           listOfFormItems.any { it.id == listItem.id }
                                       } ?: false
                                   }
                                   else -> isSelectionReset
                               }
                           }
                       } else if (resourcesDataInForm.containsKey(filedKey) && SDPUtil.getBuildNumber() < 14900) {
                           val addRequestObjectItem: AddRequestResourcesData? = getResourceDataValueInForm(filedKey)
                           if (addRequestObjectItem != null) {
                               isSelectionReset = when {
                                   addRequestObjectItem.resourceData?.isNotEmpty() == true && listOfFormItems.any {
                                       addRequestObjectItem.resourceData?.id == it.id
                                   } -> {
                                       setResourceDataValueInForm(filedKey, AddRequestResourcesData())
                                       true
                                   }
                                   !addRequestObjectItem.string.isNullOrBlank() && listOfFormItems.any {
                                       addRequestObjectItem.string == it.name
                                   } -> {
                                       setResourceDataValueInForm(filedKey, AddRequestResourcesData())
                                       true
                                   }
                                   addRequestObjectItem.resourcesListData.isNotEmpty() -> {
                                       addRequestObjectItem.resourcesListData.removeAll { resourceItem ->
                                           listOfFormItems.any { it.id == resourceItem.id }
                                       }
                                   }
                                   else -> isSelectionReset
                               }
                           }
                       }
                       // Removals are reported with the set action name, so observers refresh the
                       // field in the same way as a set.
                       if (isSelectionReset) emitFieldUpdate(filedKey, "set_field_action")
                   }
               }
            }
        }
    }

    private fun executeRuleClearField(action: JsonObject, actionName: String) {
        val jsonActionObject = action.getAsJsonObject(actionName)
        val fieldsToBeCleared = getFieldListFromAction(jsonActionObject)
        fieldsToBeCleared.forEach { key ->

            val validFieldKey = validateFieldKeys(key)

            // Priority is handled before the non-editable and form-presence checks, so it skips
            // both. It is cleared only once the user has edited it; otherwise it keeps its value.
            if (validFieldKey == "priority") {
                if(isRequestPriorityEditedByUser){
                    updateValuesInForms(validFieldKey, null)
                }
                return@forEach
            }

            if (nonEditableFields.contains(validFieldKey)) return@forEach
            if (!mandatoryStateOfFields.containsKey(validFieldKey)) return@forEach

            updateValuesInForms(validFieldKey, null)
        }
    }
}
