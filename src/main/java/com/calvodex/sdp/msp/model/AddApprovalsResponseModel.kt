/*
 * Maps a JSON reply holding a response_status block and a submit_for_approval block onto nested
 * Kotlin data classes, binding each property to its JSON key through Gson's @SerializedName. Gson
 * builds the whole tree in one parse, from the root down through each approval to its level,
 * approver, sender, send time and status. The classes hold no logic or shared state; once built
 * they are read-only values, with equality and copy supplied by the data-class machinery.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Root type handed to Gson, for example fromJson(json, AddApprovalsResponseModel::class.java);
 * both blocks are declared non-null.
 */
data class AddApprovalsResponseModel(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("submit_for_approval")
    val submitForApproval: SubmitForApproval
) {
    /**
     * statusCode must arrive as a whole JSON number that fits an Int, otherwise Gson rejects the
     * parse.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * approvals holds the approval records from the reply, and notificationStatus holds the mail
     * outcome lists reported alongside them.
     */
    data class SubmitForApproval(
        @SerializedName("approvals")
        val approvals: List<Approval>,
        @SerializedName("notification_status")
        val notificationStatus: NotificationStatus
    ) {
        /**
         * Fields typed Any take whatever JSON appears: Gson turns an object into a map, an array
         * into a list and a number into a Double, and null stays null, so readers must cast before
         * use.
         */
        data class Approval(
            @SerializedName("action_by")
            val actionBy: Any,
            @SerializedName("action_taken_on")
            val actionTakenOn: Any,
            @SerializedName("approval_level")
            val approvalLevel: ApprovalLevel,
            @SerializedName("approver")
            val approver: Approver,
            @SerializedName("comments")
            val comments: Any,
            @SerializedName("deleted")
            val deleted: Boolean,
            @SerializedName("email")
            val email: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("obo_approver")
            val oboApprover: Any,
            @SerializedName("org_role")
            val orgRole: Any,
            @SerializedName("sent_by")
            val sentBy: SentBy,
            @SerializedName("sent_on")
            val sentOn: SentOn,
            @SerializedName("status")
            val status: Status
        ) {
            /**
             * request and status here are bare id wrappers, while change, purchase_order and
             * release stay untyped.
             */
            data class ApprovalLevel(
                @SerializedName("change")
                val change: Any,
                @SerializedName("id")
                val id: String,
                @SerializedName("level")
                val level: Int,
                @SerializedName("name")
                val name: String,
                @SerializedName("purchase_order")
                val purchaseOrder: Any,
                @SerializedName("release")
                val release: Any,
                @SerializedName("request")
                val request: Request,
                @SerializedName("status")
                val status: Status
            ) {
                data class Request(
                    @SerializedName("id")
                    val id: String
                )

                /**
                 * This is a different class from the outer Approval.Status and has only id, so
                 * Gson ignores any name sent under approval_level.status.
                 */
                data class Status(
                    @SerializedName("id")
                    val id: String
                )
            }

            /**
             * Approver and SentBy have identical fields but are distinct types, each with its own
             * ProfilePic, so a value of one cannot stand in for the other without mapping.
             */
            data class Approver(
                @SerializedName("department")
                val department: Any,
                @SerializedName("email_id")
                val emailId: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("is_vipuser")
                val isVipuser: Boolean,
                @SerializedName("mobile")
                val mobile: String,
                @SerializedName("name")
                val name: String,
                @SerializedName("phone")
                val phone: String,
                @SerializedName("profile_pic")
                val profilePic: ProfilePic
            ) {
                /**
                 * The key content-url uses a hyphen, so a Gson snake_case naming policy alone
                 * would look for content_url instead; the explicit annotation is what binds it.
                 */
                data class ProfilePic(
                    @SerializedName("content-url")
                    val contentUrl: String,
                    @SerializedName("name")
                    val name: String
                )
            }

            data class SentBy(
                @SerializedName("department")
                val department: Any,
                @SerializedName("email_id")
                val emailId: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("is_vipuser")
                val isVipuser: Boolean,
                @SerializedName("mobile")
                val mobile: String,
                @SerializedName("name")
                val name: String,
                @SerializedName("phone")
                val phone: String,
                @SerializedName("profile_pic")
                val profilePic: ProfilePic
            ) {
                data class ProfilePic(
                    @SerializedName("content-url")
                    val contentUrl: String,
                    @SerializedName("name")
                    val name: String
                )
            }

            /**
             * Both forms of the send time are kept as raw strings, and no date parsing happens in
             * this class.
             */
            data class SentOn(
                @SerializedName("display_value")
                val displayValue: String,
                @SerializedName("value")
                val value: String
            )

            /**
             * Unlike ApprovalLevel.Status, this status also carries a name.
             */
            data class Status(
                @SerializedName("id")
                val id: String,
                @SerializedName("name")
                val name: String
            )
        }

        /**
         * Only mail_sent_success_approvals is typed, as a list of Int; the other four lists hold
         * Any elements, so numbers in them arrive as Double and objects as maps.
         */
        data class NotificationStatus(
            @SerializedName("empty_email_approvals")
            val emptyEmailApprovals: List<Any>,
            @SerializedName("mail_sent_failed_approvals")
            val mailSentFailedApprovals: List<Any>,
            @SerializedName("mail_sent_success_approvals")
            val mailSentSuccessApprovals: List<Int>,
            @SerializedName("org_roles_already_resolved")
            val orgRolesAlreadyResolved: List<Any>,
            @SerializedName("unresolved_org_roles")
            val unresolvedOrgRoles: List<Any>
        )
    }
}
