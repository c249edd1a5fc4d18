/*
 * Gson maps the reply to adding approval form values into this class: a notification with a title
 * and a description, plus a response status made of a status text and a numeric code.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AddApprovalsFormValueResponse(
    @SerializedName("notification")
    val notification: Notification,

    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    data class Notification(
        @SerializedName("description")
        val description: String,
        @SerializedName("title")
        val title: String
    )

    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
