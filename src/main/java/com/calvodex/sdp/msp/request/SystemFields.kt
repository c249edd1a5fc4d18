/*
 * Central list of the JSON keys for request system fields, so code names fields by constant
 * instead of by literal. Most values are snake_case field names; some are dotted paths into a
 * nested object, and two are uppercase keys for the logged-in user.
 */
package com.calvodex.sdp.msp.request

object SystemFields {
        const val ASSETS = "assets"
        const val TEMPLATE = "template"
        const val APPROVAL_STATUS = "approval_status"
        const val ITEM = "item"
        const val ID = "id"
        const val SERVICE_CATEGORY = "service_category"
        const val GROUP = "group"
        const val TECHNICIAN = "technician"
        const val SPACE = "space"
        const val SUBJECT = "subject"
        const val DESCRIPTION = "description"
        /**
         * The plural and singular attachment keys are separate values.
         */
        const val ATTACHMENTS = "attachments"
        const val ATTACHMENT = "attachment"
        const val RESOLUTION = "resolution"
        const val EMAIL_IDS_TO_NOTIFY = "email_ids_to_notify"
        const val NAME = "name"
        /**
         * The value is the plural "add_to_linked_requests" even though the constant name is
         * singular.
         */
        const val ADD_TO_LINKED_REQUEST = "add_to_linked_requests"
        const val TASK = "task"
        const val CATEGORY = "category"
        const val SUBCATEGORY = "subcategory"
        const val EDITOR = "editor"
        const val COMPLETED_TIME = "completed_time"
        const val CONTENT = "content"
        const val DUE_BY_TIME = "due_by_time"
        const val FIRST_RESPONSE_DUE_BY_TIME = "first_response_due_by_time"
        const val VALUE = "value"
        const val IMPACT = "impact"
        const val URGENCY = "urgency"
        const val PRIORITY = "priority"
        const val MODE = "mode"
        const val LEVEL = "level"
        const val CLOSURE_COMMENTS = "closure_comments"
        const val CLOSURE_INFO = "closure_info"
        const val ON_BEHALF_OF = "on_behalf_of"
        const val REQUESTER = "requester"
        /**
         * Requester sub-keys are bare names like "email_id" and "jobtitle" with no "requester."
         * prefix.
         */
        const val REQUESTER_EMAIL_ID = "email_id"
        const val REQUESTER_JOB_TITLE = "jobtitle"
        /**
         * Dotted path naming is_vip_user inside on_behalf_of; REQUESTER_IS_VIP_USER below is the
         * bare key.
         */
        const val ON_BEHALF_OF_USER_IS_VIP_USER = "on_behalf_of.is_vip_user"
        const val RESOLVED_TIME = "resolved_time"
        const val STATUS = "status"
        const val RESPONDED_TIME = "responded_time"
        const val CREATED_TIME = "created_time"
        const val SITE = "site"
        const val STATUS_CHANGE_COMMENTS =
            "status_change_comments"
        const val UPDATE_REASON = "update_reason"
        const val SCHEDULED_START_TIME = "scheduled_start_time"
        const val SCHEDULED_END_TIME = "scheduled_end_time"
        const val LOGGED_IN_USER = "logged_in_user"
        /**
         * These two values are uppercase, unlike every other value here.
         */
        const val LOGGED_IN_USER_ID = "LOGGEDIN_USERID"
        const val LOGGED_IN_USERNAME = "USERNAME"
        const val EDITOR_IS_VIP_USER = "editor.is_vip_user"
        const val REQUESTER_IS_VIP_USER = "is_vip_user"
        const val REQUESTER_DEPARTMENT = "department"
        const val LOGIN_NAME = "login_name"
        const val REQUESTER_DETAILS_SECTION = "requester_details_section"
        const val USERS = "users"
        const val UDF_FIELDS = "udf_fields"
        const val USER = "user"
        const val REQUEST_TYPE = "request_type"
        /**
         * Names and values differ here: SERVICE_APPROVER is "service_approvers", but
         * SERVICE_APPROVER_USER is "request_approvers", so match JSON by value.
         */
        const val SERVICE_APPROVER = "service_approvers"
        const val SERVICE_APPROVER_USER = "request_approvers"
        const val SERVICE_APPROVER_ORG_ROLE = "org_roles"
        const val RESOURCES = "resources"
        const val CONFIGURATION_ITEMS = "configuration_items"
        const val LOGGED_IN_USER_ROLE = "roles"
        const val FILE_ID = "file_id"
        const val REQUEST = "request"
        const val IMPACT_DETAILS = "impact_details"
        /**
         * Dotted path to content under resolution, alongside the plain RESOLUTION and CONTENT
         * keys.
         */
        const val RESOLUTION_CONTENT = "resolution.content"
}
