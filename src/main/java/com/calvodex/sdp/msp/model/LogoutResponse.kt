/*
 * Models a logout reply as a response status, with its own status code and optional messages, plus
 * a result holding the logout status string, all read by Gson through snake_case names.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class LogoutResponse(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    /**
     * messages is nullable, so readers must handle a reply that has no messages list.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>?,
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    data class Message(
        @SerializedName("message")
        val message: String,
        @SerializedName("status_code")
        val statusCode: Int,
        @SerializedName("type")
        val type: String
    )

    data class Result(
        @SerializedName("logout_status")
        val logoutStatus: String
    )
}
