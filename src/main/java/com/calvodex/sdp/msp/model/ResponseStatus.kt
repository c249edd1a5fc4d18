/*
 * Gson shape of a status block sent back by the service: an overall status string plus a list of
 * messages, each with a code, a type and optional text.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ResponseStatus(
    @SerializedName("messages")
    val messages: List<Message>,
    @SerializedName("status")
    val status: String
) {
    data class Message(
        @SerializedName("message")
        val message: String?,
        @SerializedName("status_code")
        val statusCode: String,
        @SerializedName("type")
        val type: String
    )
}
