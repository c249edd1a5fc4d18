/*
 * A Gson model for a change details response: change holds the change and responseStatus the API
 * status. Gson fills fields by reflection, so a non-null Kotlin type is not checked while parsing,
 * and a key missing from the JSON can still leave such a field null at runtime. Related people,
 * groups and classifications are SDPObject, dates are SDPDateObject, and the four planning texts
 * share Plan.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * A change as GET /api/v3/changes/{id} sends it. Fields the change has no value for are null.
 */
data class ChangeDetailsResponseModel(
    @SerializedName("change") val change: Change,
    @SerializedName("response_status") val responseStatus: SDPV3ResponseStatus?
) {
    /**
     * Only id, title and account are declared non-null. The list fields can be null, which is
     * separate from an empty list, so readers must handle both.
     */
    data class Change(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String?,
        @SerializedName("account") val account: SDPObject,
        @SerializedName("scheduled_start_time") val scheduledStartTime: SDPDateObject?,
        @SerializedName("scheduled_end_time") val scheduledEndTime: SDPDateObject?,
        @SerializedName("approval_status") val approvalStatus: SDPObject?,
        @SerializedName("change_type") val changeType: SDPObject?,
        @SerializedName("reason_for_change") val reasonForChange: SDPObject?,
        @SerializedName("workflow") val workflow: SDPObject?,
        @SerializedName("services") val services: List<SDPObject>?,
        @SerializedName("assets") val assets: List<SDPObject>?,
        @SerializedName("impact") val impact: SDPObject?,
        @SerializedName("risk") val risk: SDPObject?,
        @SerializedName("priority") val priority: SDPObject?,
        @SerializedName("urgency") val urgency: SDPObject?,
        @SerializedName("group") val group: SDPObject?,
        @SerializedName("change_owner") val changeOwner: SDPObject?,
        @SerializedName("change_requester") val changeRequester: SDPObject?,
        @SerializedName("change_manager") val changeManager: SDPObject?,
        @SerializedName("category") val category: SDPObject?,
        @SerializedName("subcategory") val subcategory: SDPObject?,
        @SerializedName("item") val item: SDPObject?,
        @SerializedName("impact_details") val impactDetails: Plan?,
        @SerializedName("roll_out_plan") val rollOutPlan: Plan?,
        @SerializedName("back_out_plan") val backOutPlan: Plan?,
        @SerializedName("checklist") val checklist: Plan?,
        @SerializedName("roles") val roles: List<Role>?
    ) {
        /**
         * A planning text of the change (impact, roll-out, back-out, checklist) with its files.
         */
        data class Plan(
            @SerializedName("description") val description: String?,
            @SerializedName("attachments") val attachments: List<Attachment>?
        )
    }
}
