/*
 * Gson model for initial reply data: notification templates, each with a subject, a description, a
 * type and to, cc and bcc recipient lists, plus response statuses.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ReplyTemplateInitialDataModel(
    @SerializedName("notification_templates")
    var notification: ArrayList<Notification>,
    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>
) {
    /**
     * The fields are var and the lists are ArrayList, so a parsed template can be edited in place.
     */
    data class Notification(
        @SerializedName("description")
        var description: String,
        @SerializedName("subject")
        var subject: String,
        @SerializedName("type")
        var type: String,
        @SerializedName("to")
        var to: ArrayList<EmailId>,
        @SerializedName("cc")
        var cc: ArrayList<EmailId>,
        @SerializedName("bcc")
        var bcc: ArrayList<EmailId>
    )

    /**
     * Each recipient arrives as an object wrapping one email_id, so callers read emailId from each
     * entry.
     */
    data class EmailId(
        @SerializedName("email_id")
        var emailId: String
    )
}
