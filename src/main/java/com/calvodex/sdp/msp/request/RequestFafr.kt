/*
 * Groups the string constants for form rules into nested objects: events that trigger rules,
 * actions a rule can apply, add and edit links, identifiers and prefixes for UI fields, a status
 * message, and condition operators. Each group is a plain object of constants, so callers compare
 * incoming values with these strings.
 */
package com.calvodex.sdp.msp.request

object RequestFafr {

    object Event {
        const val ON_FORM_LOAD = "on_form_load"
        const val ON_FIELD_CHANGE = "on_field_change"
        const val ON_FORM_SUBMIT = "on_form_submit"
    }

    object Actions {
        const val SET_VALUE = "set_field_action"
        const val MANDATE_ACTION = "mandate_action"
        const val ENABLE_ACTION = "enable_action"
        const val DISABLE_ACTION = "disable_action"
        const val SHOW_ACTION = "show_action"
        const val HIDE_ACTION = "hide_action"
        const val CLEAR_FIELD_ACTION = "clear_field_action"
        const val NON_MANDATE_ACTION = "non_mandate_action"

        /**
         * Resource-level show and hide are action keys separate from the field-level show_action
         * and hide_action.
         */
        const val HIDE_RESOURCE_ACTION = "hide_resource_action"
        const val SHOW_RESOURCE_ACTION = "show_resource_action"

        const val ADD_OPTIONS = "add_options_action"
        const val REMOVE_OPTIONS = "remove_options_action"
    }

    object Link {
        const val ADD = "add"
        const val EDIT = "edit"
    }

    object UiFieldIdentifier {
        const val RESOURCE_QUESTION_TITLE_VIEW = "qstn.title.view"
        const val UDF_FIELD_TITLE_VIEW = "udf_field_title_view"

        /**
         * These are fragments of field keys, not whole keys; "orgroles.", "resource." and "user."
         * end in a dot, and "_orgRoleId" is a suffix.
         */
        const val SERVICE_APPROVER_ORG_ROLE_PREFIX = "orgroles."
        const val SERVICE_APPROVER_ORG_ROLE_IDENTIFIER = "_orgRoleId"
        const val RESOURCE_IDENTIFIER = "resource."
        const val USER_FIELD_PREFIX = "user."
    }

    object Message {
        const val STATUS_UPDATION_MESSAGE = "Status is updated through form rule."
    }

    object Conditions {
        const val IS_EMPTY = "is_empty"
        const val IS_NOT_EMPTY = "is_not_empty"
        const val CONTAINS = "contains"
        const val NOT_CONTAINS = "not_contains"
        /**
         * Unlike the snake_case keys above, several values contain spaces, such as "starts with"
         * and "lesser or equal", so they must match exactly as written.
         */
        const val BEGINS_WITH = "starts with"
        const val ENDS_WITH = "ends with"
        const val LESSER_THAN = "lesser"
        const val LESSER_OR_EQUAL = "lesser or equal"
        const val GREATER_THAN = "greater"
        const val GREATER_OR_EQUAL = "greater or equal"
        const val IS = "is"
        const val IS_NOT = "is_not"
        const val ARE = "are"
        const val BEFORE = "before"
        const val AFTER = "after"
        const val NOT_BETWEEN = "not between"
        const val BETWEEN = "between"
    }
}
