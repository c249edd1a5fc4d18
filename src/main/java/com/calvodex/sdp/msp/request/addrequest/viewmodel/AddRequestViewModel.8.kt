package com.calvodex.sdp.msp.request.addrequest.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.JsonElement
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.MandatoryState
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.SDPBaseObject
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.request.toRequestStatusObject
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil

class AddRequestViewModel(
    application: Application
) : AndroidViewModel(application) {
    private val sdpUtil: SDPUtil = SDPUtil

    private var initialRequestDetail: HashMap<String, JsonElement>? = null
    private var isEdit: Boolean = false

    private var requestStatus: RequestStatusObject? = null
    private val statusAllowedValues: ArrayList<RequestStatusObject> = arrayListOf()

    /**
     * Compared with requestStatus in askForStatusComment to tell a real change from a repeated
     * selection.
     */
    private var previouslySelectedRequestStatus: RequestStatusObject? = null

    /**
     * Read and reset by askForStatusComment, so a rule-driven status change triggers at most one
     * comment check.
     */
    private var isSelectedRequestStatusRemovedByRule: Boolean = false

    private val valuesInForms: MutableMap<String, AddRequestData> = mutableMapOf()
    private val selectedServiceApprover: ServiceApprover = ServiceApprover()
    /**
     * The fallback criteria branch evaluates only field keys present in this map, and any other
     * key evaluates to false.
     */
    private val mandatoryStateOfFields: LinkedHashMap<String, MandatoryState> = LinkedHashMap()
    private val sdpRequestItemArray: Array<String> = arrayOf()
    private val sdpDateArray: Array<String> = arrayOf()

    private fun askForStatusComment(onFormSubmit: Boolean = false): Boolean {

        val fieldKey: String

        // Requires initialRequestDetail to be set first, or the `!!` throws. Returning to the
        // original status drops any comment already typed for a change that no longer happens.
        if (initialRequestDetail!!["status"].toRequestStatusObject() == requestStatus) {
            clearValueForField(fieldKey = "status_change_comments")
            clearValueForField(fieldKey = "closure_comments")
        } else {
            // A status cleared by a rule needs no comment. A rule-set replacement clears the flag
            // once and goes on to the checks below.
            if (isSelectedRequestStatusRemovedByRule && (requestStatus == null || requestStatus?.isEmpty() == true)
            ) {
                previouslySelectedRequestStatus = null
                return false
            } else if (isSelectedRequestStatusRemovedByRule)
                isSelectedRequestStatusRemovedByRule = false
            else if ((!previouslySelectedRequestStatus.isNotEmpty() || previouslySelectedRequestStatus == requestStatus)) {
                previouslySelectedRequestStatus = null
                return false
            }

            // In progress counts only when the status also stops the timer.
            val isSelectedRequestStatusInProgress =
                requestStatus?.inProgress == true && requestStatus?.stopTimer == true

            // A status object without an internal name is looked up by id among the allowed
            // values. Resolved counts as closed only when auto close is enabled.
            val isSelectedRequestStatusClosed =
                if (requestStatus?.internalName.isNullOrBlank()) {
                    (statusAllowedValues.find { it.id == requestStatus?.id }?.internalName.equals("closed", ignoreCase = true)) ||
                            (statusAllowedValues.find { it.id == requestStatus?.id }?.internalName.equals("Resolved", ignoreCase = true) && Permissions.isAutoCloseEnabled)
                } else {
                    requestStatus!!.internalName!!.equals("closed", ignoreCase = true) ||
                            (requestStatus!!.internalName!!.equals("Resolved", ignoreCase = true) && Permissions.isAutoCloseEnabled)
                }

            // The else branch covers the whole `||`, so an in-progress timer-stopping status asks
            // only when status-change comments are enabled. Any other status asks when it is
            // closing with a mandatory close comment, or when editing with status-change comments
            // enabled.
            if (if (isSelectedRequestStatusInProgress) Permissions.isStatusChangeCommentEnabled else (isSelectedRequestStatusClosed && Permissions.isCloseCommentMandatory) || ((Permissions.isStatusChangeCommentEnabled) && isEdit)
            ) {
                // A mandatory closure comment takes priority over a status-change comment when
                // both apply.
                fieldKey =
                    if (isSelectedRequestStatusClosed && Permissions.isCloseCommentMandatory) {
                        "closure_comments"
                    } else {
                        "status_change_comments"
                    }

                val fieldAction = if (onFormSubmit) {
                    "show_status_comment_popup_on_form_submit"
                } else {
                    "show_status_comment_popup"
                }

                // While the form is being edited the popup is always shown. On submit it is shown
                // only if the chosen comment field is still empty.
                if (!onFormSubmit) {
                    emitFieldUpdate(fieldKey, fieldAction)
                    return true
                } else if (checkIsEmpty(field = fieldKey)) {
                    emitFieldUpdate(fieldKey, fieldAction)
                    return true
                }

            }
        }

        // Every false return clears the previous pick. It survives only while a popup is pending.
        previouslySelectedRequestStatus = null
        return false
    }

    fun executeRule(
        fafrRule: FafrModel,
        fafrRuleType: FafrRuleType,
        isRuleForAccountField: Boolean = false
    ) {
        val isAnyCriteriaNotSatisfied: Boolean
        // A rule with no actions is skipped without evaluating its criteria.
        if (!fafrRule.actions.isNullOrEmpty()) {
            var doesCriteriaSatisfied = true

            // With no criteria the rule counts as satisfied, and all its actions run.
            if (!fafrRule.criteria.isNullOrEmpty()) {
                fafrRule.criteria!!.forEach {
                    val fieldKey = it.field.validateFieldKeys()
                    // Each criterion receives the running result and returns the new one. This
                    // lets the util combine it with the criterion's logical operator, so the order
                    // of criteria matters.
                    doesCriteriaSatisfied = when (fieldKey) {
                        "status" -> getRequestFafrUtil().evaluateSystemObjectFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldObject = getSelectedSystemObjectField(criteriaField = fieldKey),
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        "requester", "logged_in_user", "on_behalf_of", "editor" -> getRequestFafrUtil()
                            .evaluateUserFieldsCriteria(
                                fieldKey = fieldKey,
                                criteria = it,
                                doesCriteriaSatisfied = doesCriteriaSatisfied,
                                fieldValue = getSelectedUserObject(criteriaField = fieldKey),
                                isFieldEmpty = checkIsEmpty(field = fieldKey)
                            )

                        "LOGGEDIN_USERID" -> getRequestFafrUtil().evaluateNumericFieldCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldValue = Permissions.technicianId.toDoubleOrNull(),
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        "login_name" -> getRequestFafrUtil().evaluateStringFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldValue = sdpUtil.loginEmailId,
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        "USERNAME" -> getRequestFafrUtil().evaluateStringFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldValue = Permissions.userName,
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        "roles" -> getRequestFafrUtil().evaluateLoggedinUserRole(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        "assets", "space" -> getRequestFafrUtil().evaluateMultiSelectField(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldValue = ArrayList<SDPBaseObject>().apply {
                                // A field with no value yields an empty list rather than null.
                                addAll(valuesInForms[fieldKey]?.addRequestListItem ?: arrayListOf())
                            }
                        )

                        "is_vip_user", "on_behalf_of.is_vip_user", "editor.is_vip_user" -> getRequestFafrUtil().evaluateIsVipUserCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            isUserVIP = isSelectedIsVIPUser(criteriaField = fieldKey)
                        )

                        "approval_status", "department" -> getRequestFafrUtil().evaluateSystemObjectFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldObject = getSelectedSystemObjectField(criteriaField = fieldKey),
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        "jobtitle", "subject", "update_reason", "email_id", "impact_details" -> getRequestFafrUtil().evaluateStringFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldValue = getStringValuesInForm(fieldKey),
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        "description" -> {
                            // When editing, a description criterion is skipped and the running
                            // result passes through unchanged.
                            if (!isEdit)
                                getRequestFafrUtil().evaluateStringFieldsCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied = doesCriteriaSatisfied,
                                    fieldValue = getStringValuesInForm(fieldKey),
                                    isFieldEmpty = checkIsEmpty(field = fieldKey)
                                )
                            else
                                doesCriteriaSatisfied
                        }

                        "service_approvers" -> getRequestFafrUtil().evaluateServiceApproverCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldValue = ArrayList<SDPBaseObject>().apply {
                                // Org roles come first, then users, merged into one list for
                                // matching.
                                addAll(selectedServiceApprover.orgRoles)
                                addAll(selectedServiceApprover.users)
                            },
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        "email_ids_to_notify" -> getRequestFafrUtil().evaluateStringFieldsCriteria(
                            criteria = it,
                            doesCriteriaSatisfied = doesCriteriaSatisfied,
                            fieldValue = getEmailIdsToNotify().joinToString(","),
                            isFieldEmpty = checkIsEmpty(field = fieldKey)
                        )

                        else -> if (mandatoryStateOfFields.containsKey(fieldKey)) {
                            // Known request-item fields are matched as system objects and date
                            // fields by their udf item. Remaining keys are checked against the udf
                            // metadata.
                            if (fieldKey in sdpRequestItemArray) {
                                getRequestFafrUtil().evaluateSystemObjectFieldsCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied = doesCriteriaSatisfied,
                                    fieldObject = getSelectedSystemObjectField(criteriaField = fieldKey),
                                    isFieldEmpty = checkIsEmpty(field = fieldKey)
                                )
                            } else if (fieldKey in sdpDateArray) {
                                getRequestFafrUtil().evaluateDateFieldCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied = doesCriteriaSatisfied,
                                    fieldValue = valuesInForms[fieldKey]?.udfDataItem,
                                    isFieldEmpty = checkIsEmpty(field = fieldKey)
                                )
                            } else if ((getUdfFieldMetaData() ?: emptyMap()).containsKey(fieldKey)) {
                                getRequestFafrUtil().evaluateUdfFieldsCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied = doesCriteriaSatisfied,
                                    fieldType = getFieldProperties(fieldKey = fieldKey)?.displayType,
                                    fieldValue = valuesInForms[fieldKey],
                                    isFieldEmpty = checkIsEmpty(field = fieldKey)
                                )
                            } else if (SDPUtil.buildNumber < 14900) {
                                // Resource question keys are recognised by substring, so a key
                                // holding any of these prefixes is treated as a question field.
                                // Simple, select and checkbox questions are matched as resource
                                // objects.
                                if (!(fieldKey.contains("qstn_simple_")
                                        || fieldKey.contains("qstn_select_")
                                        ||
                                        fieldKey.contains("qstn_check_")
                                        )
                                ) {
                                    if (fieldKey.contains("qstn_text_")) getRequestFafrUtil().evaluateStringFieldsCriteria(
                                        criteria = it,
                                        doesCriteriaSatisfied = doesCriteriaSatisfied,
                                        fieldValue = getResourceDataValueInForm(fieldKey)?.string,
                                        isFieldEmpty = checkIsEmpty(field = fieldKey)
                                    ) else {
                                        // An unknown question type still goes through the logical
                                        // operator with a false current result, so the chain keeps
                                        // its shape.
                                        SDPUtil.handleException("$it was not handled")
                                        getRequestFafrUtil().evaluateLogicalOperator(
                                            logicalOperator = it.logicalOperator,
                                            doesAnyPreviousCriteriaSatisfied = doesCriteriaSatisfied,
                                            doesCurrentCriteriaSatisfied = false
                                        )
                                    }
                                } else getRequestFafrUtil().evaluateResourcesObjectCriteria(
                                    criteria = it,
                                    doesCriteriaSatisfied = doesCriteriaSatisfied,
                                    fieldValue = getResourceDataValueInForm(fieldKey)
                                )
                            } else {
                                // Here the running result becomes false outright instead of being
                                // combined. Later criteria still combine with it through their own
                                // operators.
                                SDPUtil.handleException("$it was not handled")
                                false
                            }
                        } else {
                            sdpUtil.handleException("$it was not handled")
                            false
                        }
                    }
                }
                isAnyCriteriaNotSatisfied = !doesCriteriaSatisfied
            } else isAnyCriteriaNotSatisfied = false

            // Rules for the account field apply their actions whether or not the criteria match
            if (isRuleForAccountField || !isAnyCriteriaNotSatisfied) fafrRule.actions?.forEach { action ->
                if (action.has("hide_action")) {
                    executeRuleHideOrShowField(
                        action = action,
                        actionName = "hide_action"
                    )
                } else if (action.has("show_action")) {
                    executeRuleHideOrShowField(
                        action = action,
                        actionName = "show_action"
                    )
                } else if (action.has("hide_resource_action")) {
                    executeRuleHideOrShowResource(
                        action = action,
                        actionName = "hide_resource_action"
                    )
                } else if (action.has("show_resource_action")) {
                    executeRuleHideOrShowResource(
                        action = action,
                        actionName = "show_resource_action"
                    )
                } else if (action.has("disable_action")) {
                    executeRuleEnableOrDisableField(
                        action = action,
                        actionName = "disable_action"
                    )
                } else if (action.has("enable_action")) {
                    executeRuleEnableOrDisableField(
                        action = action,
                        actionName = "enable_action"
                    )
                } else if (action.has("set_field_action")) {
                    // The rule type is passed on only to set-value actions, so they can depend on
                    // how the rule was triggered.
                    executeRuleSetValueForField(actionJson = action, fafrRuleType = fafrRuleType)
                } else if (action.has("non_mandate_action") || action.has(
                        "mandate_action"
                    )
                ) {
                    // Mandate and non-mandate share one handler that reads whichever key is
                    // present. Adding and removing options likewise share one handler.
                    executeRuleMandateOrNonMandateField(action = action)
                } else if (action.has("add_options_action") || action.has(
                        "remove_options_action"
                    )
                ) {
                    executeRuleAddOrRemoveOption(action = action)
                } else if (action.has("clear_field_action")) {
                    executeRuleClearField(
                        action = action,
                        actionName = "clear_field_action"
                    )
                }
            }
        }
    }
}
