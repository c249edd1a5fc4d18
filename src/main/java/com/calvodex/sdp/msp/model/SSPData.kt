/*
 * Describes the JSON reply that carries self-service portal settings, so that Gson can turn it
 * into typed Kotlin objects. The outer class pairs a ResponseStatus with a list of
 * SelfServicePortalSetting objects. ResponseStatus holds an overall status text and a list of
 * Message entries, and each settings record nests one Chat block. Every property is bound to its
 * JSON key by @SerializedName, so a Kotlin name can change freely, but the annotation string must
 * match the server key exactly, case included. No class here has logic; as data classes they get
 * value-based equals, hashCode, copy and toString over all their constructor properties.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Root of the parse, built by Gson from the whole reply body. Neither property has a default, so
 * there is no no-argument constructor, and Gson creates the object without running this
 * constructor. A key absent from the JSON is therefore left at the JVM default instead of raising
 * an error. Because selfServicePortalSettings is a List, a caller reaches a settings record by
 * indexing, and an empty JSON array yields an empty list.
 */
data class SSPData(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("self_service_portal_settings")
    val selfServicePortalSettings: List<SelfServicePortalSetting>
) {
    /**
     * Outcome block of the reply. status is kept as raw text rather than an enum, so any value the
     * server sends is accepted and callers compare it as a string. messages keeps the order of the
     * server's array and may be empty.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * One server message. statusCode is a String, and Gson's string reader also accepts a JSON
         * number, so a code sent as 2000 or as "2000" arrives as the same text "2000". type is
         * likewise free text with no fixed set of values here.
         */
        data class Message(
            @SerializedName("message")
            val message: String,
            @SerializedName("status_code")
            val statusCode: String,
            @SerializedName("type")
            val type: String
        )
    }

    /**
     * One settings record. Limits such as attachmentMaxSize, getListMaxRowCount and
     * refreshInterval are Strings, so a JSON value of 25 is stored as "25", and any code that
     * needs a number must convert it. isFafrEnabled is the only var and can be changed after
     * parsing; data-class equality includes it, so changing it changes equals and hashCode.
     * isAutoCloseEnabled is an Int flag, not a Boolean. The defaults on these two apply only when
     * Kotlin calls the constructor, but a key missing from the JSON still ends as false and 0.
     */
    data class SelfServicePortalSetting(
        @SerializedName("approval_restriction_type")
        val approvalRestrictionType: String,
        @SerializedName("attachment_max_size")
        val attachmentMaxSize: String,
        @SerializedName("can_associate_project")
        val canAssociateProject: Boolean,
        @SerializedName("can_close")
        val canClose: Boolean,
        @SerializedName("can_include_csi")
        val canIncludeCsi: Boolean,
        @SerializedName("can_include_non_operational_hours_in_worklog")
        val canIncludeNonOperationalHoursInWorklog: Boolean,
        @SerializedName("can_reopen")
        val canReopen: Boolean,
        @SerializedName("can_requester_access_solution")
        val canRequesterAccessSolution: Boolean,
        @SerializedName("can_requester_view_own_asset_only")
        val canRequesterViewOwnAssetOnly: Boolean,
        @SerializedName("can_requester_view_po")
        val canRequesterViewPo: Boolean,
        @SerializedName("can_self_approve_requests")
        val canSelfApproveRequests: Boolean,
        @SerializedName("can_suggest")
        val canSuggest: String,
        @SerializedName("can_view_asset")
        val canViewAsset: Boolean,
        @SerializedName("can_view_request_history")
        val canViewRequestHistory: Boolean,
        @SerializedName("can_view_survey_results")
        val canViewSurveyResults: Boolean,
        @SerializedName("chat")
        val chat: Chat,
        @SerializedName("checkbox_field_max_options_allowed")
        val checkboxFieldMaxOptionsAllowed: String,
        @SerializedName("checkbox_field_max_options_selected")
        val checkboxFieldMaxOptionsSelected: String,
        @SerializedName("consider_stop_timer")
        val considerStopTimer: Boolean,
        @SerializedName("conversation_max_row_count")
        val conversationMaxRowCount: String,
        @SerializedName("default_template_id")
        val defaultTemplateId: String,
        @SerializedName("disable_default_template")
        val disableDefaultTemplate: Boolean,
        @SerializedName("edit_request_type")
        val editRequestType: String,
        @SerializedName("email_ids_to_notify_max_options")
        val emailIdsToNotifyMaxOptions: String,
        @SerializedName("floating_menu_bar")
        val floatingMenuBar: Boolean,
        @SerializedName("ffr_mobile_enabled")
        var isFafrEnabled: Boolean = false,
        @SerializedName("get_list_max_fields_required")
        val getListMaxFieldsRequired: String,
        @SerializedName("get_list_max_row_count")
        val getListMaxRowCount: String,
        @SerializedName("get_list_max_search_fields")
        val getListMaxSearchFields: String,
        @SerializedName("global_reopen_option")
        val globalReopenOption: String,
        @SerializedName("group_count_for_site_based_filtering")
        val groupCountForSiteBasedFiltering: String,
        @SerializedName("include_cc_from_email")
        val includeCcFromEmail: Boolean,
        @SerializedName("include_tech_as_requester")
        val includeTechAsRequester: String,
        @SerializedName("is_approval_requires_login")
        val isApprovalRequiresLogin: Boolean,
        @SerializedName("is_auto_close_enabled")
        val isAutoCloseEnabled: Int = 0,
        @SerializedName("is_close_comment_mandatory")
        val isCloseCommentMandatory: Boolean,
        @SerializedName("is_demo_build")
        val isDemoBuild: Boolean,
        @SerializedName("is_dynamic_notifications_enabled")
        val isDynamicNotificationsEnabled: Boolean,
        @SerializedName("is_request_history_order_ascending")
        val isRequestHistoryOrderAscending: Boolean,
        @SerializedName("is_signoff_enabled")
        val isSignoffEnabled: Boolean,
        @SerializedName("is_update_reason_mandatory")
        val isUpdateReasonMandatory: Boolean,
        @SerializedName("mandate_comments_for_approval_action")
        val mandateCommentsForApprovalAction: String,
        @SerializedName("max_additional_fields_count")
        val maxAdditionalFieldsCount: String,
        @SerializedName("max_allowed_decimal_points")
        val maxAllowedDecimalPoints: String,
        @SerializedName("max_number_of_cis_per_request")
        val maxNumberOfCisPerRequest: String,
        @SerializedName("max_service_additional_fields_count")
        val maxServiceAdditionalFieldsCount: String,
        @SerializedName("merge_incident_service")
        val mergeIncidentService: Boolean,
        @SerializedName("multi_select_max_allowed_fields")
        val multiSelectMaxAllowedFields: String,
        @SerializedName("multi_select_max_options_allowed")
        val multiSelectMaxOptionsAllowed: String,
        @SerializedName("multi_select_max_options_selected")
        val multiSelectMaxOptionsSelected: String,
        @SerializedName("on_behalf_of_user_field")
        val onBehalfOfUserField: Boolean,
        @SerializedName("others_category_description")
        val othersCategoryDescription: String,
        @SerializedName("others_category_image_name")
        val othersCategoryImageName: String,
        @SerializedName("others_category_name")
        val othersCategoryName: String,
        @SerializedName("refresh_interval")
        val refreshInterval: String,
        @SerializedName("request_closure_code_after_move")
        val requestClosureCodeAfterMove: String,
        @SerializedName("request_dependency_count_limit")
        val requestDependencyCountLimit: String,
        @SerializedName("request_move_bulk_limit")
        val requestMoveBulkLimit: String,
        @SerializedName("request_move_configuration")
        val requestMoveConfiguration: String,
        @SerializedName("request_status_after_move")
        val requestStatusAfterMove: String,
        @SerializedName("responded_time_through_notes")
        val respondedTimeThroughNotes: Boolean,
        @SerializedName("responded_time_through_worklog")
        val respondedTimeThroughWorklog: Boolean,
        @SerializedName("priority_matrix_techoverride")
        val priorityMatrixTechoverride: Boolean,
        @SerializedName("service_cost_user_type")
        val serviceCostUserType: String,
        @SerializedName("share_department_length_listing_limit")
        val shareDepartmentLengthListingLimit: String,
        @SerializedName("share_department_length_selection_limit")
        val shareDepartmentLengthSelectionLimit: String,
        @SerializedName("share_group_length_listing_limit")
        val shareGroupLengthListingLimit: String,
        @SerializedName("share_group_length_selection_limit")
        val shareGroupLengthSelectionLimit: String,
        @SerializedName("share_request_to_requester")
        val shareRequestToRequester: Boolean,
        @SerializedName("share_site_length_listing_limit")
        val shareSiteLengthListingLimit: String,
        @SerializedName("share_site_length_selection_limit")
        val shareSiteLengthSelectionLimit: String,
        @SerializedName("share_technician_length_selection_limit")
        val shareTechnicianLengthSelectionLimit: String,
        @SerializedName("share_user_length_selection_limit")
        val shareUserLengthSelectionLimit: String,
        @SerializedName("show_all_request_view")
        val showAllRequestView: Boolean,
        @SerializedName("show_approval_tab")
        val showApprovalTab: Boolean,
        @SerializedName("show_dc_chat")
        val showDcChat: Boolean,
        @SerializedName("show_obo_users")
        val showOboUsers: String,
        @SerializedName("show_previous_approvals")
        val showPreviousApprovals: Boolean,
        @SerializedName("show_recent_item")
        val showRecentItem: Boolean,
        @SerializedName("show_request_count")
        val showRequestCount: Boolean,
        @SerializedName("show_requesters")
        val showRequesters: String,
        @SerializedName("show_site")
        val showSite: Boolean,
        @SerializedName("show_sla_time")
        val showSlaTime: Boolean,
        @SerializedName("show_suggestions_to_technicians")
        val showSuggestionsToTechnicians: Boolean,
        @SerializedName("show_task_count_above_request_listview")
        val showTaskCountAboveRequestListview: Boolean,
        @SerializedName("show_task_count_in_request_listview")
        val showTaskCountInRequestListview: Boolean,
        @SerializedName("show_video_to_user")
        val showVideoToUser: Boolean,
        @SerializedName("show_wo_refresh_time")
        val showWoRefreshTime: Boolean,
        @SerializedName("site_count")
        val siteCount: String,
        @SerializedName("status_change_comment")
        val statusChangeComment: Boolean,
        @SerializedName("stop_timer")
        val stopTimer: Boolean,
        @SerializedName("suggest_description_enabled")
        val suggestDescriptionEnabled: Boolean,
        @SerializedName("suggest_enabled")
        val suggestEnabled: Boolean,
        @SerializedName("trashed_request_deletion_time_limit")
        val trashedRequestDeletionTimeLimit: String
    ) {
        // Chat switches whose JSON keys are upper-case, unlike the rest of the reply.
        // @SerializedName matches case-sensitively, so a lower-case key such as
        // is_sdp_chat_enabled would not bind, and the field would stay false. The property names
        // keep the upper-case letters run together, with only the first letter lowered.
        data class Chat(
            @SerializedName("IS_COLLABORATORS_CHAT_ENABLED")
            val iSCOLLABORATORSCHATENABLED: Boolean,
            @SerializedName("IS_REQUESTER_CHAT_ENABLED_FOR_USER")
            val iSREQUESTERCHATENABLEDFORUSER: Boolean,
            @SerializedName("IS_SDP_CHAT_ENABLED")
            val iSSDPCHATENABLED: Boolean,
            @SerializedName("IS_TECH_CHAT_ENABLED")
            val iSTECHCHATENABLED: Boolean
        )
    }
}
