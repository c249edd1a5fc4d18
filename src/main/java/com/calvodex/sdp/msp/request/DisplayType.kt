/*
 * Sorts a field's display-type string into UI kinds. Each check compares the whole string,
 * ignoring case, against one to three spellings, often a spaced label and a snake_case form, so
 * "SINGLE LINE" and "single_line" both match. A null input matches nothing and gives false,
 * because Kotlin's String?.equals returns false for a null receiver compared with a non-null
 * string.
 */
package com.calvodex.sdp.msp.request

object DisplayType {

    fun isSingleLine(displayType: String?): Boolean {
        return displayType.equals("Single Line", true) || displayType.equals(
            "single_line",
            true
        )
    }

    fun isMultiLine(displayType: String?): Boolean {
        return displayType.equals("Multi Line", true) || displayType.equals(
            "multi_line",
            true
        )
    }

    /**
     * Checks with one spelling, like this one, accept no snake_case form, so "EMAIL" matches but
     * "email_id" does not.
     */
    fun isEmail(displayType: String?): Boolean {
        return displayType.equals("Email", true)
    }

    fun isPhone(displayType: String?): Boolean {
        return displayType.equals("Phone", true)
    }

    fun isPercent(displayType: String?): Boolean {
        return displayType.equals("Percent", true)
    }

    fun isDecimal(displayType: String?): Boolean {
        return displayType.equals("Decimal", true)
    }

    fun isCurrency(displayType: String?): Boolean {
        return displayType.equals("Currency", true)
    }

    fun isNumericField(displayType: String?): Boolean {
        return displayType.equals("Numeric Field", true) || displayType.equals(
            "numeric_field",
            true
        ) || displayType.equals("Numeric", true)
    }

    fun isWebUrl(displayType: String?): Boolean {
        return displayType.equals("Url", true)
    }

    fun isPickList(displayType: String?): Boolean {
        return displayType.equals("Pick List", true) || displayType.equals(
            "pick_list",
            true
        )
    }

    fun isRadioButton(displayType: String?): Boolean {
        return displayType.equals("Radio Button", true) || displayType.equals(
            "radio_button",
            true
        ) || displayType.equals("Radio", true)
    }

    fun isDecisionBox(displayType: String?): Boolean {
        return displayType.equals("Decision Box", true) || displayType.equals(
            "decision_box",
            true
        )
    }

    /**
     * Also accepts the one-word "Checkbox", so "CheckBox" matches through the third comparison.
     */
    fun isCheckBox(displayType: String?): Boolean {
        return displayType.equals("Check Box", true) || displayType.equals(
            "check_box",
            true
        ) || displayType.equals("Checkbox", true)
    }

    fun isMultiSelect(displayType: String?): Boolean {
        return displayType.equals("Multi Select", true) || displayType.equals(
            "multi_select",
            true
        ) || displayType.equals("MultiSelect", true)
    }

    /**
     * The second form is "datetime" with no underscore, so "date_time" returns false.
     */
    fun isDateTime(displayType: String?): Boolean {
        return displayType.equals("Date/Time", true) || displayType.equals("datetime", true)
    }

    fun isReferenceEntity(displayType: String?): Boolean {
        return displayType.equals("Reference Entity", true) || displayType.equals(
            "reference_entity",
            true
        )
    }

    /**
     * Only the spaced label is accepted; "auto_number_field" returns false.
     */
    fun isAutoNumber(displayType: String?): Boolean {
        return displayType.equals("Auto Number Field", true)
    }
}
