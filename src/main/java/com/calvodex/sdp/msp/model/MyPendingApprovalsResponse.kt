/*
 * Describes the JSON body of a pending-approvals listing as Kotlin data classes that Gson fills by
 * reflection. Each @SerializedName value is the JSON key, so property names can be renamed freely,
 * but the annotation strings must keep matching the payload. The nested classes mirror how the
 * JSON objects nest: the response holds approvals, each approval holds its level, and the level
 * holds the change and request it points at. Fields typed Any hold whatever Gson's generic reader
 * builds for the value, such as a map, a list, a Double, a String, a Boolean or null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Top-level object read from the whole body. Because this class has no no-argument constructor,
 * Gson, unless given an instance creator, allocates it without calling the constructor and sets
 * fields directly. A key absent from the JSON therefore leaves even a non-null Kotlin property
 * holding null, and code that dereferences it can fail with a NullPointerException.
 */
data class MyPendingApprovalsResponse(
    @SerializedName("approvals")
    val approvals: List<Approval>,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: SDPResponseStatusTypeAdapterResponse
) {
    /**
     * One pending approval entry. Here status resolves to the sibling Approval.Status, which has
     * only id and name, not to Change.Status, because Kotlin looks up nested names from the
     * innermost enclosing class outward. associatedEntity is a var, so it can be reassigned after
     * parsing while the other fields stay fixed. A JSON number read into a String field such as id
     * arrives as its text, so 42 becomes "42".
     */
    data class Approval(
        @SerializedName("action_taken_on")
        val actionTakenOn: Any,
        @SerializedName("approval_level")
        val approvalLevel: ApprovalLevel,
        @SerializedName("approval_stage_id")
        val approvalStageId: String,
        @SerializedName("approver")
        val approver: Approver?,
        @SerializedName("associated_entity")
        var associatedEntity: String?,
        @SerializedName("key")
        val key: String?,
        @SerializedName("comments")
        val comments: Any?,
        @SerializedName("id")
        val id: String,
        @SerializedName("is_comments_mandatory")
        val isCommentsMandatory: Boolean,
        @SerializedName("org_role")
        val orgRole: OrgRoleModel?,
        @SerializedName("sent_on")
        val sentOn: SentOn?,
        @SerializedName("status")
        val status: Status
    ) {
        /**
         * Both change and request are non-null in Kotlin, yet Gson leaves either one null when its
         * key is missing, so callers cannot rely on the declared type alone. level is the only
         * nullable text field here.
         */
        data class ApprovalLevel(
            @SerializedName("associated_entity")
            var associatedEntity: String,
            @SerializedName("change")
            val change: Change,
            @SerializedName("level")
            val level: String?,
            @SerializedName("name")
            val name: String,
            @SerializedName("request")
            val request: Request,
            @SerializedName("stageId")
            val stageId: String,
            @SerializedName("userid")
            val userid: String,
            @SerializedName("id")
            val id: String
        ) {
            /**
             * Change record embedded in an approval level. Kotlin Boolean properties such as
             * emergency, notesPresent and retrospective compile to primitive fields, so a missing
             * key leaves them false rather than null. Values typed Any or List<Any> are not mapped
             * to model classes: a JSON number inside them arrives as a Double, so 5 becomes 5.0,
             * and an object arrives as a map keyed by the JSON names.
             */
            data class Change(
                @SerializedName("account")
                val account: Account,
                @SerializedName("approval_status")
                val approvalStatus: ApprovalStatus,
                @SerializedName("assets")
                val assets: List<Any>,
                @SerializedName("attachments")
                val attachments: List<Any>,
                @SerializedName("category")
                val category: Any,
                @SerializedName("change_manager")
                val changeManager: Any,
                @SerializedName("change_owner")
                val changeOwner: Any,
                @SerializedName("change_requester")
                val changeRequester: Requester?,
                @SerializedName("change_type")
                val changeType: Any,
                @SerializedName("close_details")
                val closeDetails: CloseDetails,
                @SerializedName("closure_code")
                val closureCode: Any,
                @SerializedName("completed_time")
                val completedTime: Any,
                @SerializedName("created_time")
                val createdTime: CreatedTime,
                @SerializedName("deleted_time")
                val deletedTime: Any,
                @SerializedName("description")
                val description: String,
                @SerializedName("emergency")
                val emergency: Boolean,
                @SerializedName("group")
                val group: Any,
                @SerializedName("id")
                val id: String,
                @SerializedName("impact")
                val impact: Any,
                @SerializedName("item")
                val item: Any,
                @SerializedName("next_review_on")
                val nextReviewOn: Any,
                @SerializedName("notes_present")
                val notesPresent: Boolean,
                @SerializedName("portalid")
                val portalid: String,
                @SerializedName("priority")
                val priority: Any?,
                @SerializedName("reason_for_change")
                val reasonForChange: Any,
                @SerializedName("retrospective")
                val retrospective: Boolean,
                @SerializedName("review_details")
                val reviewDetails: ReviewDetails,
                @SerializedName("risk")
                val risk: Any,
                @SerializedName("roles")
                val roles: List<Any>,
                @SerializedName("scheduled_end_time")
                val scheduledEndTime: Any,
                @SerializedName("scheduled_start_time")
                val scheduledStartTime: Any,
                @SerializedName("services")
                val services: List<Any>,
                @SerializedName("short_description")
                val shortDescription: String,
                @SerializedName("site")
                val site: Site,
                @SerializedName("sla")
                val sla: Any,
                @SerializedName("sla_violation")
                val slaViolation: Any,
                @SerializedName("stage")
                val stage: Stage,
                @SerializedName("status")
                val status: Status,
                @SerializedName("subcategory")
                val subcategory: Any,
                @SerializedName("template")
                val template: Template,
                @SerializedName("title")
                val title: String,
                @SerializedName("urgency")
                val urgency: Any,
                @SerializedName("workflow")
                val workflow: Any
            ) {
                // Account the change is linked to. country is untyped, so it holds whatever value
                // Gson reads, null included.
                data class Account(
                    @SerializedName("ciid")
                    val ciid: String,
                    @SerializedName("country")
                    val country: Any,
                    @SerializedName("has_attachments")
                    val hasAttachments: Boolean,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("inactive")
                    val inactive: Boolean,
                    @SerializedName("name")
                    val name: String
                )

                // Approval state of the change as an id and display-name pair, kept separate from
                // the approval's own Status class.
                data class ApprovalStatus(
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("name")
                    val name: String
                )

                // Its stage property resolves to the CloseDetails.Stage declared inside it, not to
                // Change.Stage. The two classes have the same shape but are not interchangeable in
                // Kotlin code, even though their JSON keys match.
                data class CloseDetails(
                    @SerializedName("attachments")
                    val attachments: List<Any>,
                    @SerializedName("description")
                    val description: Any,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("name")
                    val name: String,
                    @SerializedName("stage")
                    val stage: Stage,
                    @SerializedName("updated_by")
                    val updatedBy: Any,
                    @SerializedName("updated_on")
                    val updatedOn: Any
                ) {
                    /**
                     * stageIndex is a String, and Gson's string reader also accepts a JSON number,
                     * so a stage_index of 3 is stored as "3" and must be parsed before any numeric
                     * comparison.
                     */
                    data class Stage(
                        @SerializedName("id")
                        val id: String,
                        @SerializedName("internal_name")
                        val internalName: String,
                        @SerializedName("name")
                        val name: String,
                        @SerializedName("stage_index")
                        val stageIndex: String
                    )
                }

                // value and display_value are both kept as plain strings, so any date arithmetic
                // needs its own parsing of value.
                data class CreatedTime(
                    @SerializedName("display_value")
                    val displayValue: String,
                    @SerializedName("value")
                    val value: String
                )

                // Shaped like CloseDetails, with its own nested Stage. Adding or moving a field
                // therefore means editing both classes.
                data class ReviewDetails(
                    @SerializedName("attachments")
                    val attachments: List<Any>,
                    @SerializedName("description")
                    val description: Any,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("name")
                    val name: String,
                    @SerializedName("stage")
                    val stage: Stage,
                    @SerializedName("updated_by")
                    val updatedBy: Any,
                    @SerializedName("updated_on")
                    val updatedOn: Any
                ) {
                    /**
                     * Same keys as the other Stage classes; a numeric stage_index is likewise
                     * stored as its text.
                     */
                    data class Stage(
                        @SerializedName("id")
                        val id: String,
                        @SerializedName("internal_name")
                        val internalName: String,
                        @SerializedName("name")
                        val name: String,
                        @SerializedName("stage_index")
                        val stageIndex: String
                    )
                }

                // latitude and longitude are untyped, so numeric coordinates arrive as Double and
                // textual ones as String, and callers must check which they got before use.
                data class Site(
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("latitude")
                    val latitude: Any,
                    @SerializedName("longitude")
                    val longitude: Any,
                    @SerializedName("name")
                    val name: String
                )

                // Target of Change.stage. Status and the two details classes declare their own
                // Stage, so this class is used only where Change names Stage directly.
                data class Stage(
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("internal_name")
                    val internalName: String,
                    @SerializedName("name")
                    val name: String,
                    @SerializedName("stage_index")
                    val stageIndex: String
                )

                // Change status, whose actionName is untyped and may be null. Its stage field
                // resolves to the nested Status.Stage, which keeps only id. Gson skips JSON keys
                // that have no matching field, so any name or internal_name sent under
                // status.stage is dropped.
                data class Status(
                    @SerializedName("action_name")
                    val actionName: Any,
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("internal_name")
                    val internalName: String,
                    @SerializedName("name")
                    val name: String,
                    @SerializedName("prominent")
                    val prominent: Boolean,
                    @SerializedName("stage")
                    val stage: Stage
                ) {
                    /**
                     * Because only id is declared, parsing succeeds whatever other keys the
                     * payload sends for this stage.
                     */
                    data class Stage(
                        @SerializedName("id")
                        val id: String
                    )
                }

                // Template reference kept as id and name; any other keys under template are
                // ignored by Gson.
                data class Template(
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("name")
                    val name: String
                )
            }

            /**
             * requester uses the same Requester type as Change.changeRequester, so a change to
             * that class affects both.
             */
            data class Request(
                @SerializedName("id")
                val id: String,
                @SerializedName("portalid")
                val portalid: String,
                @SerializedName("requester")
                val requester: Requester,
                @SerializedName("subject")
                val subject: String
            )
        }
        /**
         * Person asked to approve. emailId is the only nullable field, and status uses the shared
         * SDPObject type.
         */
        data class Approver(
            @SerializedName("email_id")
            val emailId: String?,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic,
            @SerializedName("status")
            val status: SDPObject
        ) {
            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("name")
                val name: String
            )
        }
        /**
         * Send time as a raw value plus optional display text; displayValue is nullable while
         * value is not.
         */
        data class SentOn(
            @SerializedName("display_value")
            val displayValue: String?,
            @SerializedName("value")
            val value: String
        )

        /**
         * Type of Approval.status, holding just id and display name, and separate from
         * Change.Status, which has more fields.
         */
        data class Status(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )
    }
    /**
     * Only the filter is read from list_info; any other keys in that object are ignored.
     */
    data class ListInfo(
        @SerializedName("filter")
        val filter: Filter) {
        /**
         * Filter identified by its name alone.
         */
        data class Filter(
            @SerializedName("name")
            val name: String
        )
    }
    /**
     * Status block with a status string and a list of messages. Each message keeps status_code as
     * text, so a numeric code such as 2000 becomes "2000".
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * type and statusCode are plain strings, and no fixed set of values is checked here.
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
}
