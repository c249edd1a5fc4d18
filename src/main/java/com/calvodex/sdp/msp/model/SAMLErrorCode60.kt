package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * What the SAML page hands back for a SAML login that failed (status code 60): the message of its response status.
 */
data class SAMLErrorCode60(
    @SerializedName("response_status") val responseStatus: ResponseStatus
) {
    data class ResponseStatus(
        @SerializedName("messages") val messages: List<Message>
    ) {
        data class Message(
            @SerializedName("message") val message: Text
        ) {
            data class Text(
                @SerializedName("message") val message: String
            )
        }
    }
}
