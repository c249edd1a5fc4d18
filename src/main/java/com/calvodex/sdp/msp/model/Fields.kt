/*
 * Holds the field metadata of a request form as Gson-annotated Kotlin data classes, with each JSON
 * key mapped to a FieldProperties entry that gives its name, input limits, display hints, default
 * value and flags. Grouped entries such as closure info, the on-hold scheduler or service
 * approvers have the same shape: a type string plus a nested Fields class that holds that group's
 * own FieldProperties. User-defined fields come through as a raw map of JsonObject, because their
 * keys are only known at run time. These classes only hold state, so the reading code decides when
 * and how the metadata is parsed.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * No constructor parameter here has a default, so Gson cannot call a no-argument constructor and
 * fills the properties directly. A key missing from the JSON therefore leaves its property null at
 * run time even when its Kotlin type is non-null; only site is declared nullable and so can be
 * checked without surprise.
 */
data class Fields(
    @SerializedName("approval_status") var approvalStatus: FieldProperties,
    @SerializedName("assets") var assets: FieldProperties,
    @SerializedName("assigned_time") var assignedTime: FieldProperties,
    @SerializedName("category") var category: FieldProperties,
    @SerializedName("closure_info") var closureInfo: ClosureInfo,
    @SerializedName("completed_time") var completedTime: FieldProperties,
    @SerializedName("configuration_items") var configurationItems: FieldProperties,
    @SerializedName("created_by") var createdBy: FieldProperties,
    @SerializedName("created_time") var createdTime: FieldProperties,
    @SerializedName("delete_pre_template_tasks") var deletePreTemplateTasks: FieldProperties,
    @SerializedName("deleted_assets") var deletedAssets: FieldProperties,
    @SerializedName("deleted_time") var deletedTime: FieldProperties,
    @SerializedName("department") var department: FieldProperties,
    @SerializedName("description") var description: FieldProperties,
    @SerializedName("display_id") var displayId: FieldProperties,
    @SerializedName("due_by_time") var dueByTime: FieldProperties,
    @SerializedName("editor") var editor: FieldProperties,
    @SerializedName("editor_status") var editorStatus: FieldProperties,
    @SerializedName("email_bcc") var emailBcc: FieldProperties,
    @SerializedName("email_cc") var emailCc: FieldProperties,
    @SerializedName("email_ids_to_notify") var emailIdsToNotify: FieldProperties,
    @SerializedName("email_to") var emailTo: FieldProperties,
    @SerializedName("first_response_due_by_time") var firstResponseDueByTime: FieldProperties,
    @SerializedName("group") var group: FieldProperties,
    @SerializedName("has_attachments") var hasAttachments: FieldProperties,
    @SerializedName("has_draft") var hasDraft: FieldProperties,
    @SerializedName("has_linked_requests") var hasLinkedRequests: FieldProperties,
    @SerializedName("has_notes") var hasNotes: FieldProperties,
    @SerializedName("has_problem") var hasProblem: FieldProperties,
    @SerializedName("has_project") var hasProject: FieldProperties,
    @SerializedName("has_purchase_orders") var hasPurchaseOrders: FieldProperties,
    @SerializedName("has_request_initiated_change") var hasRequestInitiatedChange: FieldProperties,
    @SerializedName("id") var id: FieldProperties,
    @SerializedName("impact") var impact: FieldProperties,
    @SerializedName("impact_details") var impactDetails: FieldProperties,
    @SerializedName("is_escalated") var isEscalated: FieldProperties,
    @SerializedName("is_fcr") var isFcr: FieldProperties,
    @SerializedName("is_first_response_overdue") var isFirstResponseOverdue: FieldProperties,
    @SerializedName("is_overdue") var isOverdue: FieldProperties,
    @SerializedName("is_read") var isRead: FieldProperties,
    @SerializedName("is_reopened") var isReopened: FieldProperties,
    @SerializedName("is_service_request") var isServiceRequest: FieldProperties,
    @SerializedName("is_trashed") var isTrashed: FieldProperties,
    @SerializedName("item") var item: FieldProperties,
    @SerializedName("last_updated_time") var lastUpdatedTime: FieldProperties,
    @SerializedName("level") var level: FieldProperties,
    @SerializedName("linked_to_request") var linkedToRequest: LinkedToRequest,
    @SerializedName("mode") var mode: FieldProperties,
    @SerializedName("notification_status") var notificationStatus: FieldProperties,
    @SerializedName("on_behalf_of") var onBehalfOf: FieldProperties,
    @SerializedName("onhold_scheduler") var onholdScheduler: OnholdScheduler,
    @SerializedName("priority") var priority: FieldProperties,
    @SerializedName("request_template_task_ids") var requestTemplateTaskIds: FieldProperties,
    @SerializedName("request_type") var requestType: FieldProperties,
    @SerializedName("requester") var requester: FieldProperties,
    @SerializedName("resolution") var resolution: Resolution,
    @SerializedName("resolved_time") var resolvedTime: FieldProperties,
    @SerializedName("resources") var resources: FieldProperties,
    @SerializedName("responded_time") var respondedTime: FieldProperties,
    @SerializedName("service_approvers") var serviceApprovers: ServiceApprovers,
    @SerializedName("service_category") var serviceCategory: FieldProperties,
    @SerializedName("site") var site: FieldProperties?,
    @SerializedName("sla") var sla: FieldProperties,
    @SerializedName("status") var status: FieldProperties,
    @SerializedName("status_change_comments") var statusChangeComments: FieldProperties,
    @SerializedName("subcategory") var subcategory: FieldProperties,
    @SerializedName("subject") var subject: FieldProperties,
    @SerializedName("technician") var technician: FieldProperties,
    @SerializedName("template") var template: FieldProperties,
    @SerializedName("time_elapsed") var timeElapsed: FieldProperties,
    @SerializedName("udf_fields") var udfFields: UdfFields,
    @SerializedName("update_reason") var updateReason: FieldProperties,
    @SerializedName("urgency") var urgency: FieldProperties
) {

    // All parameters except name have defaults, but there is no no-argument constructor, so Gson
    // skips the Kotlin defaults. Absent flags still end up false and absent references null,
    // because those are also the JVM zero values. Two keys have alternates: display_name or label
    // fills displayName, and has_images or options_has_image fills hasImage. If both keys of a
    // pair appear, Gson uses the one it reads last. parentObjectKey has no annotation, so Gson
    // only matches it to a JSON key spelled exactly parentObjectKey; otherwise it stays null.
    data class FieldProperties(
        @SerializedName("name") var name: String,
        @SerializedName("constraints") var constraints: Constraints? = null,
        @SerializedName("display_type") var displayType: String? = null,
        @SerializedName("default_value") var defaultValue: DefaultValue? = null,
        @SerializedName("form_field") var formField: Boolean = false,
        @SerializedName("fafr_key") val fafrKey: String? = null,
        @SerializedName("href") var href: String? = null,
        @SerializedName("lookup_entity") var lookupEntity: String? = null,
        @SerializedName(value = "display_name", alternate = ["label"]) val displayName: String? = null,
        @SerializedName("lookup_field") var lookupField: String? = null,
        @SerializedName("partial_field") var partialField: Boolean = false,
        @SerializedName("read_only") var readOnly: Boolean = false,
        @SerializedName("multiple") var multiple: Boolean = false,
        @SerializedName("searchable") var searchable: Boolean? = null,
        @SerializedName("sortable") var sortable: Boolean? = null,

        @SerializedName("depends_on") var dependsOn: List<String>? = null,
        @SerializedName("type")var type: String? = null,
        @SerializedName("has_cost") var hasCost: Boolean = false,
        @SerializedName(value = "has_images", alternate = ["options_has_image"]) var hasImage: Boolean = false,
        @SerializedName("is_resource_question") var isResourceQuestion: Boolean = false,
        @SerializedName("field_group") var fieldGroup: String? = null,
        var parentObjectKey: String? = null,
    ) {

        // Validation limits for a field. Every member is nullable except allowedDays, but a
        // missing allowed_days key still leaves that list null after Gson parsing, so readers
        // should guard it like the others. numRange is kept as raw text and not parsed into
        // numbers here.
        data class Constraints(
            @SerializedName("max_length") var maxLength: Int?,
            @SerializedName("min_length") var minLength: Int?,
            @SerializedName("exact_length") var exactLength: Int?,
            @SerializedName("regex") var regex: String?,
            @SerializedName("allowed_days") var allowedDays: List<String>,
            @SerializedName("digits") var digits: List<Int>?,
            @SerializedName("num_range") var numRange: String?
        )

        // The value is kept as an untyped JsonElement because a field's default can be a plain
        // string, a number, a boolean or a nested object, depending on the field.
        data class DefaultValue(
            @SerializedName("value") var value: JsonElement?
        ) {
            /**
             * Turns the untyped default into text: a missing value gives null, and any other
             * element goes through the check below.
             */
            fun getStringValue(): String? = value?.let {
                // Primitives give their bare text, so "Open" becomes Open with no quotes, 5
                // becomes "5" and true becomes "true". Objects and arrays give their JSON text, so
                // a default of {"name":"High"} comes back as that whole string. A JSON null is not
                // a primitive, so it yields the four-letter text "null" and not a Kotlin null.
                if (it.isJsonPrimitive) it.asString else it.toString()
            }
        }
    }

    // Inside this class the name Fields means the nested ClosureInfo.Fields and not the outer
    // class, and the same holds in each of the grouped classes below.
    data class ClosureInfo(
        @SerializedName("fields") var fields: Fields,
        @SerializedName("type") var type: String
    ) {

        /**
         * The four entries the closure section exposes: the closure code, closure comments, and
         * the requester's acknowledgement comments and resolution.
         */
        data class Fields(
            @SerializedName("closure_code") var closureCode: FieldProperties,
            @SerializedName("closure_comments") var closureComments: FieldProperties,
            @SerializedName("requester_ack_comments") var requesterAckComments: FieldProperties,
            @SerializedName("requester_ack_resolution") var requesterAckResolution: FieldProperties
        )
    }

    // Holds the single entry for the request that this one is linked to.
    data class LinkedToRequest(
        @SerializedName("fields") var fields: Fields,
        @SerializedName("type") var type: String
    ) {

        /**
         * Only the request key is mapped, so any other key inside this group is dropped during
         * parsing.
         */
        data class Fields(
            @SerializedName("request") var request: FieldProperties
        )
    }

    // Describes the inputs needed to hold a request until a scheduled time.
    data class OnholdScheduler(
        @SerializedName("fields") var fields: Fields,
        @SerializedName("type") var type: String
    ) {

        /**
         * Gives which status to move to, the comments, who holds the request and the scheduled
         * time, as separate FieldProperties.
         */
        data class Fields(
            @SerializedName("change_to_status") var changeToStatus: FieldProperties,
            @SerializedName("comments") var comments: FieldProperties,
            @SerializedName("held_by") var heldBy: FieldProperties,
            @SerializedName("scheduled_time") var scheduledTime: FieldProperties
        )
    }

    // Wraps the resolution section, which exposes one content entry.
    data class Resolution(
        @SerializedName("fields") var fields: Fields,
        @SerializedName("type") var type: String
    ) {

        /**
         * Only content is mapped, so the resolution section's metadata is this single
         * FieldProperties.
         */
        data class Fields(
            @SerializedName("content") var content: FieldProperties
        )
    }

    // Approver choices for a service request, split by organisation role and by user.
    data class ServiceApprovers(
        @SerializedName("fields") var fields: Fields,
        @SerializedName("type") var type: String
    ) {

        /**
         * Each approver kind has its own FieldProperties, so each can carry its own lookup and
         * multiple flags.
         */
        data class Fields(
            @SerializedName("org_roles") var orgRoles: FieldProperties,
            @SerializedName("users") var users: FieldProperties
        )
    }

    // Keys here are user-defined names not known at compile time, so each value stays a raw
    // JsonObject. Callers have to read name, type and constraints from that object themselves, or
    // convert it to FieldProperties themselves.
    data class UdfFields(
        @SerializedName("fields") var fields: HashMap<String, JsonObject>,
        @SerializedName("type") var type: String
    )

}
