package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * What the SAML page hands back for a SAML login refused because requesters may not use the app: the message of its response status.
 */
data class SAMLRequestersError(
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
