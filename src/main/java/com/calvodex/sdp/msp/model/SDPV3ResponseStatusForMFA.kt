/*
 * Gson model for the status block of an MFA response, where each message entry nests its text in
 * an ErrorMessage object and carries an authentication result.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPV3ResponseStatusForMFA(
    @SerializedName("id") val id: String,
    @SerializedName("status_code") val statusCode: String?,
    @SerializedName("status") val status: String,
    @SerializedName("messages") val messages : List<Message>,
    @SerializedName("message") val message: String
){
    data class Message(
        @SerializedName("message") val message: ErrorMessage,
        @SerializedName("authn_result") val authResult: String,
        @SerializedName("status") var status: String? = null,
        @SerializedName("status_code") var statusCode: String? = null
    )

    /**
     * Gson reads "status_msg" and falls back to the "message" key; the field is nullable because
     * neither key may be present.
     */
    data class ErrorMessage(@SerializedName(value = "status_msg", alternate = ["message"]) val statusMsg: String?)
}
