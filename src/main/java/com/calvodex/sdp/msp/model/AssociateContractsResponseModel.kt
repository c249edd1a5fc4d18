/*
 * Gson maps a JSON reply whose response_status object carries a status string and a message list
 * into these nested data classes.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AssociateContractsResponseModel(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String 
    ) {
        /**
         * Each statuscode stays a string, not a number.
         */
        data class Message(
            @SerializedName("statuscode")
            val statuscode: String,
            @SerializedName("type")
            val type: String,
            @SerializedName("message")
            val message: String 
        )
    }
}
