/*
 * Evaluates form-rule criteria against the current values of request fields, one criterion at a
 * time. Each public evaluator takes a FFRCriteriaModel (condition, logicalOperator, values), the
 * running `validation` result and the field's selected value. It first routes null values and the
 * is_empty/is_not_empty conditions through evaluateEmptyCriteria. Otherwise it compares the parsed
 * criteria values with the selection using rules chosen by condition and field type. Every path
 * ends in evaluateLogicalOperator, which folds the new match into `validation`, so callers chain
 * criteria by passing each result into the next call.
 */
package com.calvodex.sdp.msp.request

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.FFRCriteriaModel
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.model.SDPBaseObject
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.model.containsAllItem
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

/**
 * Stateless apart from reading Permissions.loggedInUserRoles, so one instance can serve any number
 * of criteria in any order.
 */
class RequestFafrUtil {

    /**
     * Matches multi-valued object selections. "is" means any selected item is among the criteria
     * values, "is_not" means none is, and "are" defers to containsAllItem.
     */
    fun evaluateServiceApproverCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValues: ArrayList<SDPBaseObject>,
        checkIsEmpty: Boolean
    ): Boolean {
        // Null values or an emptiness condition skip value matching entirely; checkIsEmpty then
        // decides the outcome.
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        // Empty criteria items are dropped first. If that leaves nothing, the criterion is treated
        // like an emptiness check.
        val criteriaValues = criteria.values.toRequestFormItemArrayList().filter { it.isNotEmpty() }
        if (criteriaValues.isEmpty()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        when (criteria.condition) {
            "is" -> {
                // `return@forEach` only skips to the next element, so the loop still runs to the
                // end and isFound holds the last match. Only its nullness matters.
                var isFound: Any? = null
                selectedValues.forEach {
                    val item = it
                    if (criteriaValues.containsItem(item)) {
                        isFound = item
                        return@forEach
                    }
                }
                return evaluateLogicalOperator(
                    criteria.logicalOperator,
                    validation,
                    isFound != null
                )
            }

            "is_not" -> {

                var isFound: Any? = null
                selectedValues.forEach {
                    val item = it
                    if (criteriaValues.containsItem(item)) {
                        isFound = item
                        return@forEach
                    }
                }
                return evaluateLogicalOperator(
                    criteria.logicalOperator,
                    validation,
                    isFound == null
                )
            }

            "are" -> {

                return evaluateLogicalOperator(
                    criteria.logicalOperator,
                    validation,
                    selectedValues.containsAllItem(criteriaValues)
                )
            }

            else -> {
                // An unknown condition returns false directly, without combining with
                // `validation`, so an OR chain also fails here.
                return false
            }
        }
    }

    /**
     * Dispatches a user-defined field to a type-specific evaluator according to its display type.
     * Each branch reads the matching representation out of AddRequestData.
     */
    fun evaluateUdfFieldsCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        displayType: String?,
        selectedValue: AddRequestData?,
        checkIsEmpty: Boolean
    ): Boolean {
        if (DisplayType.isPickList(displayType) || DisplayType.isRadioButton(displayType)) {
            // Below build 14900 the field is compared by its string name; from that build on it is
            // compared as an object.
            if (SDPUtil.getBuildNumber() < 14900) {
                return evaluatePickListRadioButtonUdfObjectFieldCriteria(
                    criteria,
                    validation,
                    selectedValue?.string,
                    checkIsEmpty
                )
            } else {
                return evaluateSystemObjectFieldsCriteria(
                    criteria,
                    validation,
                    selectedValue?.addRequestObjectItem,
                    checkIsEmpty
                )
            }
        } else if (DisplayType.isDecisionBox(displayType)) {
            // Below build 14900 the decision box is compared as a boolean, with a missing value
            // treated as false.
            if (SDPUtil.getBuildNumber() < 14900) {
                return evaluateDecisionBoxCriteria(
                    criteria,
                    validation,
                    selectedValue?.boolean ?: false
                )
            } else {
                return evaluateSystemObjectFieldsCriteria(
                    criteria,
                    validation,
                    selectedValue?.addRequestObjectItem,
                    checkIsEmpty
                )
            }
        } else if (DisplayType.isSingleLine(displayType) || DisplayType.isMultiLine(displayType) || DisplayType.isEmail(displayType) || DisplayType.isWebUrl(displayType) || DisplayType.isPhone(displayType)) {
            return evaluateStringFieldsCriteria(criteria, validation, selectedValue?.string, checkIsEmpty)
        } else if (DisplayType.isCurrency(displayType) || DisplayType.isDecimal(displayType) || DisplayType.isNumericField(displayType) || DisplayType.isPercent(displayType)) {
            // A value that fails to parse as a number becomes null and is handled by the numeric
            // evaluator's null rules.
            return evaluateNumericFieldCriteria(
                criteria,
                validation,
                selectedValue?.string?.toDoubleOrNull(),
                checkIsEmpty
            )
        } else if (DisplayType.isMultiSelect(displayType) || DisplayType.isCheckBox(displayType)) {
            if (SDPUtil.getBuildNumber() < 14900) {
                return evaluateMultiSelectUdfObjectFieldCriteria(
                    criteria,
                    validation,
                    selectedValue?.listOfStrings,
                    checkIsEmpty
                )
            } else {
                return evaluateMultiSelectField(
                    criteria,
                    validation,
                    ArrayList<SDPBaseObject>().apply { selectedValue?.addRequestListItem?.let { this.addAll(it) } }
                )
            }
        } else if (DisplayType.isDateTime(displayType)) {
            return evaluateDateFieldCriteria(
                criteria,
                validation,
                selectedValue?.udfDataItem,
                checkIsEmpty
            )
        } else if (DisplayType.isReferenceEntity(displayType)) {
            return evaluateUdfReferenceEntityFieldCriteria(
                criteria,
                validation,
                selectedValue?.requestUdfReferenceEntity?.id,
                checkIsEmpty
            )
        } else {
            // return false for new display type
            return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
        }
    }

    /**
     * Compares date-time values as Long numbers. With several criteria values, a condition holds
     * if any one value satisfies it.
     */
    fun evaluateDateFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        udfDataValue: UdfData?,
        checkIsEmpty: Boolean
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        // A null field value skips all comparisons and yields false combined with `validation`.
        udfDataValue?.let { selectedData ->
            val udfDataItems = criteria.values.toUdfDataArrayList()
            val isMatched = when (criteria.condition) {
                "is" -> {
                    // Every `value!!` throws if a criteria or selected UdfData has a null value,
                    // so both must carry values here.
                    udfDataItems.find { it.value!!.toLong() == selectedData.value!!.toLong() } != null
                }

                "is_not" -> {
                    udfDataItems.find { it.value!!.toLong() == selectedData.value!!.toLong() } == null
                }

                "before", "lesser" -> {
                    // Example: selected 1700 with criteria [1000, 2000] under "before" holds
                    // because 1700 < 2000, even though 1700 is not before 1000.
                    udfDataItems.find { selectedData.value!!.toLong() < it.value!!.toLong() } != null
                }

                "after", "greater" -> {
                    udfDataItems.find { selectedData.value!!.toLong() > it.value!!.toLong() } != null
                }

                "lesser or equal" -> {
                    udfDataItems.find { selectedData.value!!.toLong() <= it.value!!.toLong() } != null
                }

                "greater or equal" -> {
                    udfDataItems.find { selectedData.value!!.toLong() >= it.value!!.toLong() } != null
                }

                else -> {
                    // Any other condition is evaluated the same way as "is_not".
                    udfDataItems.find { it.value!!.toLong() == selectedData.value!!.toLong() } == null
                }
            }
            return evaluateLogicalOperator(criteria.logicalOperator, validation, isMatched)
        }
        return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
    }

    /**
     * The decision box value is rendered as "true"/"false" and compared with the criteria strings,
     * ignoring case.
     */
    private fun evaluateDecisionBoxCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        decisionBox: Boolean
    ): Boolean {
        // values will be true / false
        val isMatched = criteria.values.toStringArrayList().find {
            it.equals(decisionBox.toString(), true)
        } != null
        // Only "is" keeps the match as is; every other condition negates it.
        if (criteria.condition == "is") {
            // is
            return evaluateLogicalOperator(criteria.logicalOperator, validation, isMatched)
        } else {
            // is_not
            return evaluateLogicalOperator(criteria.logicalOperator, validation, !isMatched)
        }
    }

    /**
     * Emptiness for resources comes from the selection itself: a null selection counts as empty.
     */
    fun evaluateResourcesObjectCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValues: AddRequestResourcesData?
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, selectedValues?.isEmpty() ?: true)
        }
        // Criteria items become ResourceData(id, name), so contains() on the selection matches
        // against that form.
        val criteriaValues = criteria.values.toRequestFormItemArrayList().filter { it.isNotEmpty() }.map { ResourceData(it.id, it.name) }
        if (criteriaValues.isEmpty()) {
            // With no usable criteria values, "is" requires an empty selection and every other
            // condition requires a non-empty one.
            return if (criteria.condition == "is") {
                evaluateLogicalOperator(criteria.logicalOperator, validation, selectedValues?.isEmpty() ?: true)
            } else {
                evaluateLogicalOperator(criteria.logicalOperator, validation, !(selectedValues?.isEmpty() ?: true))
            }
        }
        when (criteria.condition) {
            "is" -> {
                var isFound: Any? = null
                criteriaValues.forEach {
                    val item = it
                    if (selectedValues?.contains(item) == true) {
                        isFound = item
                        return@forEach
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isFound != null)
            }

            "are" -> {
                // "are" needs every criteria resource to be present in the selection; a null
                // selection fails.
                return evaluateLogicalOperator(criteria.logicalOperator, validation, criteriaValues.all { selectedValues?.contains(it) == true })
            }

            else -> {
                // Every condition other than "is" and "are" means none of the criteria resources
                // may be selected; a null selection counts as none.
                var isFound: Any? = null
                criteriaValues.forEach {
                    val item = it
                    if (selectedValues?.contains(item) == true) {
                        isFound = item
                        return@forEach
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, isFound == null)
            }

        }
    }

    /**
     * Compares a picklist or radio selection by its display name against each criteria item's
     * name.
     */
    private fun evaluatePickListRadioButtonUdfObjectFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: String?,
        checkIsEmpty: Boolean
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        val criteriaValues = criteria.values.toRequestFormItemArrayList().filter { it.isNotEmpty() }
        if (criteriaValues.isEmpty()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        if (criteria.condition == "is") {
            val matched = selectedValue?.let {
                criteriaValues.find {
                    selectedValue == it.name
                }
            }
            return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
        }
        // For any non-"is" condition, a null selection counts as "not matched" and so passes.
        val matched = selectedValue?.let {
            criteriaValues.find {
                selectedValue == it.name
            } == null
        } ?: true
        return evaluateLogicalOperator(criteria.logicalOperator, validation, matched)
    }

    /**
     * Same structure as the picklist evaluator, but matches the referenced entity's id against
     * each criteria item's id.
     */
    private fun evaluateUdfReferenceEntityFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedId: String?,
        checkIsEmpty: Boolean
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        val criteriaValues = criteria.values.toRequestFormItemArrayList().filter { it.isNotEmpty() }
        if (criteriaValues.isEmpty()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        if (criteria.condition == "is") {
            val matched = selectedId?.let {
                criteriaValues.find {
                    selectedId == it.id
                }
            }
            return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
        }
        val matched = selectedId?.let {
            criteriaValues.find {
                selectedId == it.id
            } == null
        } ?: true
        return evaluateLogicalOperator(criteria.logicalOperator, validation, matched)
    }

    /**
     * Compares a list of selected option names with the criteria item names.
     */
    private fun evaluateMultiSelectUdfObjectFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: ArrayList<String>?,
        checkIsEmpty: Boolean
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        val criteriaValues = criteria.values.toRequestFormItemArrayList().filter { it.isNotEmpty() }
        if (criteriaValues.isEmpty()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, checkIsEmpty)
        }
        when (criteria.condition) {
            "is" -> {
                // "is" holds when at least one criteria name appears in the selection.
                val matched = selectedValue?.let {
                    criteriaValues.find {
                        selectedValue.contains(it.name)
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
            }

            "are" -> {
                // "are" holds when every selected name is among the criteria names, so selecting a
                // subset passes. Example: criteria [A, B] with selection [A] gives true. A null
                // selection also passes.
                val result = selectedValue?.let { criteriaValues.map { it.name }.containsAll(selectedValue) } ?: true
                return evaluateLogicalOperator(criteria.logicalOperator, validation, result)
            }

            else -> {
                // Other conditions require that no criteria name is selected; a null selection
                // passes.
                return evaluateLogicalOperator(criteria.logicalOperator, validation, selectedValue?.let {
                    criteriaValues.find {
                        selectedValue.contains(it.name)
                    } == null
                } ?: true)
            }
        }
    }

    /**
     * Compares a numeric selection with criteria strings parsed as Double. With several values, a
     * comparison holds if any one value satisfies it.
     */
    fun evaluateNumericFieldCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: Double?,
        isEmpty: Boolean
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, isEmpty)
        }
        val criteriaValues = criteria.values.toStringArrayList()
        var result = false
        when (criteria.condition) {
            "is" -> {
                result = selectedValue?.let {
                    criteriaValues.find {
                        it.toDoubleOrNull() == selectedValue
                    }
                } != null
            }

            "greater" -> {
                // A null selection passes "greater" (and "lesser" below) but fails "is",
                // "between", "greater or equal" and "lesser or equal".
                result = selectedValue?.let {
                    criteriaValues.find {
                        selectedValue > it.toDouble()
                    } != null
                } ?: true
            }

            "between" -> {
                if (selectedValue != null) {
                    // "between" needs at least two criteria values; fewer throws an index error.
                    // Both bounds are exclusive: with [10, 20], 15 matches but 10 and 20 do not.
                    val fromTime = criteriaValues[0].toDouble()
                    val toTime = criteriaValues[1].toDouble()
                    result = selectedValue > fromTime && selectedValue < toTime
                } else {
                    result = false
                }
            }

            "greater or equal" -> {
                result = selectedValue?.let {
                    criteriaValues.find {
                        selectedValue >= it.toDouble()
                    }
                } != null
            }

            "lesser or equal" -> {
                result = selectedValue?.let {
                    criteriaValues.find {
                        selectedValue <= it.toDouble()
                    }
                } != null
            }

            "not between" -> {
                if (selectedValue != null) {
                    val fromTime = criteriaValues[0].toDouble()
                    val toTime = criteriaValues[1].toDouble()
                    // Computes the same exclusive range test as "between" and then negates it, so
                    // a null selection ends up true.
                    result = selectedValue > fromTime && selectedValue < toTime
                } else {
                    result = false
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, !result)
            }

            "lesser" -> {
                result = selectedValue?.let {
                    criteriaValues.find {
                        selectedValue < it.toDouble()
                    } != null
                } ?: true
                // "lesser" and "not between" return early, while the other branches share the
                // final return.
                return evaluateLogicalOperator(criteria.logicalOperator, validation, result)
            }

            else -> {
                return evaluateLogicalOperator(criteria.logicalOperator, validation, selectedValue?.let {
                    criteriaValues.find {
                        it.toDoubleOrNull() == selectedValue
                    } == null
                } ?: true)
            }
        }
        return evaluateLogicalOperator(criteria.logicalOperator, validation, result)
    }

    /**
     * Matches free-text field values. Criteria values of "0" or blank strings are discarded before
     * comparing.
     */
    fun evaluateStringFieldsCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: String?,
        isEmpty: Boolean
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, isEmpty)
        }
        // If every criteria value is discarded, "is", "contains" and the prefix/suffix checks
        // fail, while "is_not" (for a non-null value) and "not_contains" pass.
        val criteriaValues =
            criteria.values.toStringArrayList().filter { (it != "0") && it.isNotBlank() }

        when (criteria.condition) {
            "is" -> {
                val matched = selectedValue?.let {
                    criteriaValues.find {
                        // Equality here is case-sensitive, while "contains" and "not_contains"
                        // ignore case. Example: "Printer jam" contains "JAM".
                        it == selectedValue
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
            }

            "contains" -> {
                val matched = selectedValue?.let {
                    criteriaValues.find {
                        selectedValue.contains(it, true)
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
            }

            "is_not" -> {
                // A null selection makes "is_not" false but makes "not_contains" true.
                val notMatched = selectedValue?.let {
                    criteriaValues.find {
                        it == selectedValue
                    } == null
                } ?: false
                return evaluateLogicalOperator(criteria.logicalOperator, validation, notMatched)
            }

            "not_contains" -> {
                val matched = selectedValue?.let {
                    criteriaValues.find {
                        selectedValue.contains(it, true)
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, matched == null)
            }

            "starts with" -> {
                val matched = selectedValue?.let {
                    criteriaValues.find {
                        // startsWith and endsWith are case-sensitive.
                        selectedValue.startsWith(it)
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
            }

            "ends with" -> {
                val matched = selectedValue?.let {
                    criteriaValues.find {
                        selectedValue.endsWith(it)
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
            }

            else -> {
                // Any other condition is evaluated as "not equal to any value", and a null
                // selection passes.
                return evaluateLogicalOperator(criteria.logicalOperator, validation, selectedValue?.let {
                    criteriaValues.find {
                        it == selectedValue
                    } == null
                } ?: true)
            }
        }


    }

    /**
     * Matches a user field either by name substring or by object equality with the criteria items.
     */
    fun evaluateUserFieldsCriteria(
        criteriaField: String,
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedUser: SDPBaseObject?,
        isEmpty: Boolean
    ): Boolean {
        // For "logged_in_user" the emptiness check is skipped, so even null values or an is_empty
        // condition go through value matching.
        if (criteriaField != "logged_in_user" && criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, isEmpty)
        }
        val criteriaValues = criteria.values.toRequestFormItemArrayList()
        val result = when (criteria.condition) {
            "contains", "not_contains" -> {
                // A criteria item with a null name becomes "", which every non-null user name
                // contains, so such an item matches any named user.
                criteriaValues.find { return@find selectedUser?.name?.contains(it.name ?: "", true) ?: false } != null
            }

            else -> {
                criteriaValues.find { return@find it == selectedUser } != null
            }
        }
        // Only "contains" and "is" use the match directly; every other condition, including
        // "not_contains", uses its negation.
        return if (criteria.condition == "contains" || criteria.condition == "is") {
            evaluateLogicalOperator(criteria.logicalOperator, validation, result)
        } else {
            evaluateLogicalOperator(criteria.logicalOperator, validation, !result)
        }
    }

    /**
     * Checks the logged-in user's roles against the criteria role names, ignoring case.
     */
    fun evaluateLoggedinUserRole(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        isEmpty: Boolean
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, isEmpty)
        }
        val criteriaValues = criteria.values.toStringArrayList().filter { it.isNotEmpty() }
        if (criteriaValues.isEmpty()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, isEmpty)
        }
        if (criteria.condition == "is") {
            // If loggedInUserRoles is null, "is" falls through to the final false result.
            Permissions.loggedInUserRoles?.let {
                for (role in it) {
                    for (value in criteriaValues) {
                        if (value.equals(role, true)) {
                            return evaluateLogicalOperator(criteria.logicalOperator, validation, true)
                        }
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
            }
        } else if (criteria.condition == "is_not") {
            // For "is_not", null roles count as no role matching, so the result is true.
            Permissions.loggedInUserRoles?.let {
                for (role in it) {
                    for (value in criteriaValues) {
                        if (value.equals(role, true)) {
                            return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
                        }
                    }
                }
            }
            return evaluateLogicalOperator(criteria.logicalOperator, validation, true)
        }
        return evaluateLogicalOperator(criteria.logicalOperator, validation, false)
    }

    /**
     * Only the first criteria value is used. toBoolean is true only for "true" (any case), and a
     * missing value gives false. Example: values ["true"] with a non-VIP user gives false for "is"
     * and true for "is_not".
     */
    fun evaluateIsVipUserCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedIsVIPUser: Boolean
    ): Boolean {
        val isVipUser = criteria.values.toStringArrayList().firstOrNull()?.toBoolean() ?: false
        val result = selectedIsVIPUser == isVipUser
        return if (criteria.condition == "is") {
            evaluateLogicalOperator(criteria.logicalOperator, validation, result)
        } else {
            evaluateLogicalOperator(criteria.logicalOperator, validation, !result)
        }
    }

    /**
     * Matches an object-valued system field: by equality for "is", by case-insensitive name
     * substring for "contains"/"not_contains", and by non-equality otherwise.
     */
    fun evaluateSystemObjectFieldsCriteria(
        criteria: FFRCriteriaModel,
        validation: Boolean,
        selectedValue: SDPBaseObject?,
        isEmpty: Boolean
    ): Boolean {
        if (criteria.shouldEvaluateEmptyCriteria()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, isEmpty)
        }
        val criteriaValues = criteria.values.toRequestFormItemArrayList().filter { it.isNotEmpty() }
        if (criteriaValues.isEmpty()) {
            return evaluateEmptyCriteria(criteria.condition, criteria.logicalOperator, validation, isEmpty)
        }
        when (criteria.condition) {
            "is" -> {
                val matched = selectedValue?.let {
                    criteriaValues.find {
                        return@find it == selectedValue
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
            }

            "not_contains" -> {
                // A null selection makes "not_contains" false but makes the final branch true.
                val notMatched = selectedValue?.let {
                    criteriaValues.find {
                        return@find selectedValue.name?.contains(it.name ?: "", true) ?: false
                    } == null
                } ?: false
                return evaluateLogicalOperator(criteria.logicalOperator, validation, notMatched)
            }

            "contains" -> {
                val matched = selectedValue?.let {
                    criteriaValues.find {
                        return@find selectedValue.name?.contains(it.name ?: "", true) ?: false
                    }
                }
                return evaluateLogicalOperator(criteria.logicalOperator, validation, matched != null)
            }

            else -> {
                return evaluateLogicalOperator(criteria.logicalOperator, validation, selectedValue?.let {
                    criteriaValues.find {
                        it == selectedValue
                    } == null
                } ?: true)
            }
        }
    }

    /**
     * True when the criterion has no values or its condition is about emptiness; evaluators then
     * skip value matching.
     */
    private fun FFRCriteriaModel.shouldEvaluateEmptyCriteria(): Boolean {
        return this.values == null || this.condition == "is_empty" || this.condition == "is_not_empty"
    }

    /**
     * "is" is grouped with "is_empty", so an "is" criterion with null values means "field is
     * empty". Every other condition means "field is not empty".
     */
    private fun evaluateEmptyCriteria(criteriaCondition: String, criteriaLogicalOperator: String, validation: Boolean, isEmpty: Boolean): Boolean {
        val result = if (criteriaCondition == "is" || criteriaCondition == "is_empty") {
            isEmpty
        } else {
            !isEmpty
        }

        return evaluateLogicalOperator(criteriaLogicalOperator, validation, result)
    }

    /**
     * Any operator other than "OR"/"or", including an empty string, is treated as AND. Example:
     * prev true, "AND", current false gives false; prev false, "or", current true gives true.
     */
    fun evaluateLogicalOperator(logicalOperator: String, prevValidationResult: Boolean, currentValidationResult: Boolean): Boolean {
        return when (logicalOperator) {
            "OR", "or" -> {
                prevValidationResult || currentValidationResult
            }

            else -> {
                prevValidationResult && currentValidationResult
            }
        }
    }

    /**
     * Compares item ids between the criteria values, parsed from JSON with Gson, and the selected
     * objects.
     */
    fun evaluateMultiSelectField(criteria: FFRCriteriaModel, validation: Boolean, selectedAssetList: ArrayList<SDPBaseObject>): Boolean {
        var result = false
        // Only "is" and "is_not" are handled. Any other condition, including is_empty, leaves
        // result false before it is combined with `validation`.
        if (criteria.condition == "is") {
            // Null values here mean an emptiness check: "is" needs an empty selection.
            if (criteria.values == null) {
                result = selectedAssetList.isEmpty()
            } else {
                val type = object : TypeToken<ArrayList<RequestFormItem>?>() {}.type
                val valuesList: ArrayList<RequestFormItem> = Gson().fromJson(criteria.values, type)
                // Example: criteria ids {1, 2} with selected {2, 3} intersect in {2}, so "is" is
                // true and "is_not" is false.
                val valueId = valuesList.map { it.id }.toSet()
                val selectedAssetIds = selectedAssetList.map { it.id }.toSet()
                val checkRs = valueId.intersect(selectedAssetIds).isNotEmpty()
                if (checkRs) result = true
            }

        } else if (criteria.condition == "is_not") {
            if (criteria.values == null) {
                // For "is_not", null values require a non-empty selection.
                result = selectedAssetList.isNotEmpty()
            } else {
                val type = object : TypeToken<ArrayList<SDPBaseObject>?>() {}.type
                val valuesList: ArrayList<SDPBaseObject> = Gson().fromJson(criteria.values, type)
                val valueId = valuesList.map { it.id }.toSet()
                val selectedAssetIds = selectedAssetList.map { it.id }.toSet()
                val checkRs = valueId.intersect(selectedAssetIds).isNotEmpty()
                if (!checkRs) result = true
            }
        }
        return evaluateLogicalOperator(criteria.logicalOperator, validation, result)
    }
}
