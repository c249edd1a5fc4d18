/*
 * Models the JSON body returned when listing the approval levels of a request, for Gson to fill by
 * reflection. Each @SerializedName ties a camelCase property to its JSON key, so renaming a
 * property leaves the mapping intact, but editing an annotation string changes the mapping. The
 * root holds the level list, paging details and status entries, and every level nests its actor,
 * creator, request, rule and status objects. There are no methods beyond those Kotlin generates
 * for data classes, such as equals, copy and toString.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Root of the response; approvalLevels is declared as a mutable ArrayList while responseStatus is
 * a read-only List, so only the level list can be changed in place by callers.
 */
data class RequestApprovalLevelsResponse(
    @SerializedName("approval_levels")
    val approvalLevels: ArrayList<ApprovalLevel>,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatu>
) {
    /**
     * One approval level; actionTakenBy, actionTakenOn and comments are the only nullable
     * properties here, so code reading them must handle null, while the other properties are read
     * as non-null.
     */
    data class ApprovalLevel(
        @SerializedName("action_taken_by")
        val actionTakenBy: ActionTakenBy?,
        @SerializedName("action_taken_on")
        val actionTakenOn: ActionTakenOn?,
        @SerializedName("associated_entity")
        val associatedEntity: String,
        @SerializedName("change")
        val change: Any,
        @SerializedName("comments")
        val comments: String?,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_on")
        val createdOn: CreatedOn,
        @SerializedName("deleted")
        val deleted: Boolean,
        @SerializedName("id")
        val id: String,
        @SerializedName("is_current")
        val isCurrent: Boolean,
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
        @SerializedName("rule")
        val rule: Rule,
        @SerializedName("status")
        val status: Status
    ) {
        /**
         * Every property here is nullable, unlike the same-shaped CreatedBy, so each field access
         * needs a null check.
         */
        data class ActionTakenBy(
            @SerializedName("account")
            val account: Account?,
            @SerializedName("department")
            val department: Department?,
            @SerializedName("email_id")
            val emailId: Any?,
            @SerializedName("id")
            val id: String?,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean?,
            @SerializedName("mobile")
            val mobile: String?,
            @SerializedName("name")
            val name: String?,
            @SerializedName("org_user_status")
            val orgUserStatus: String?,
            @SerializedName("phone")
            val phone: String?,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic?
        ) {
            /**
             * This Account, Department and ProfilePic are separate nested types from the ones
             * under CreatedBy despite identical fields, so values of one cannot be passed where
             * the other is expected.
             */
            data class Account(
                @SerializedName("id")
                val id: String,
                @SerializedName("name")
                val name: String
            )

            /**
             * The department and site ids are Int while the account and user ids are String, so
             * the JSON must carry numbers for these two.
             */
            data class Department(
                @SerializedName("id")
                val id: Int,
                @SerializedName("name")
                val name: String,
                @SerializedName("site")
                val site: Site
            ) {
                data class Site(
                    @SerializedName("id")
                    val id: Int,
                    @SerializedName("name")
                    val name: String
                )
            }

            /**
             * The JSON key uses a hyphen, "content-url", unlike the snake_case keys elsewhere, so
             * the annotation must keep that exact spelling.
             */
            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("name")
                val name: String
            )
        }

        /**
         * Pairs a display_value string with a raw value string, both nullable.
         */
        data class ActionTakenOn(
            @SerializedName("display_value")
            val displayValue: String?,
            @SerializedName("value")
            val value: String?
        )

        /**
         * Same shape as ActionTakenBy but with non-null types throughout.
         */
        data class CreatedBy(
            @SerializedName("account")
            val account: Account,
            @SerializedName("department")
            val department: Department,
            @SerializedName("email_id")
            val emailId: Any,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("mobile")
            val mobile: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("org_user_status")
            val orgUserStatus: String,
            @SerializedName("phone")
            val phone: String,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic
        ) {
            data class Account(
                @SerializedName("id")
                val id: String,
                @SerializedName("name")
                val name: String
            )

            data class Department(
                @SerializedName("id")
                val id: Int,
                @SerializedName("name")
                val name: String,
                @SerializedName("site")
                val site: Site
            ) {
                data class Site(
                    @SerializedName("id")
                    val id: Int,
                    @SerializedName("name")
                    val name: String
                )
            }

            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("name")
                val name: String
            )
        }

        /**
         * Non-null counterpart of ActionTakenOn, holding the display_value and raw value strings.
         */
        data class CreatedOn(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class Request(
            @SerializedName("id")
            val id: String,
            @SerializedName("subject")
            val subject: String
        )

        /**
         * Both the rule type and its value are kept as plain strings, with no parsing done here.
         */
        data class Rule(
            @SerializedName("type")
            val type: String,
            @SerializedName("value")
            val value: String
        )

        data class Status(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )
    }

    /**
     * Paging block from list_info, with the start index, the number of rows returned and a flag
     * telling whether further rows remain.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("start_index")
        val startIndex: Int
    )

    /**
     * Each entry pairs a status string with a numeric status_code; the class name is used exactly
     * as written by the root's responseStatus list.
     */
    data class ResponseStatu(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
