package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Error body of a rejected v3 call: the status of each message, with the numeric status code and
 * the field it is about.
 */
data class SDP400ResponseModel(
    @SerializedName("response_status") val responseStatus: ResponseStatus?
) {
    data class ResponseStatus(
        @SerializedName("status_code") val statusCode: Int?,
        @SerializedName("messages") val messages: List<Message>?
    ) {
        data class Message(
            @SerializedName("status_code") val statusCode: Int?,
            @SerializedName("message") val message: String?,
            @SerializedName("field") val field: String?
        )
    }
}
