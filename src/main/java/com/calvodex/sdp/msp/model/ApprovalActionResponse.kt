/*
 * Models a Gson-read reply to an approval action: a response status plus five lists sorting
 * approvals by email sending outcome and by organization role resolution.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ApprovalActionResponse(
    @SerializedName("approval")
    val approval: Approval,
    @SerializedName("response_status")
    val responseStatus: SDPResponseStatusTypeAdapterResponse
) {
    /**
     * Only mail sent success approvals are typed as Int; the other four lists use Any, so Gson
     * fills them with its default untyped values.
     */
    data class Approval(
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
