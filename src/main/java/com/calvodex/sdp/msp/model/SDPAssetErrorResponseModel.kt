/*
 * Maps an error reply through Gson into a response_status list. Each entry carries an overall
 * status and status code, plus per-field messages that each have their own code and type.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class SDPAssetErrorResponseModel {
    /**
     * Stays null when the reply has no response_status key, because the field's default is never
     * overwritten.
     */
    @SerializedName("response_status")
    var responseStatus: List<ResponseStatus>? = null

    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<ErrorMessage>,
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    ) {
        data class ErrorMessage(
            @SerializedName("field")
            val field: String?,
            @SerializedName("message")
            val message: String?,
            @SerializedName("status_code")
            val statusCode: Int,
            @SerializedName("type")
            val type: String
        )
    }
}
