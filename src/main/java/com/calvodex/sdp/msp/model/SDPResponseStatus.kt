/*
 * Holds a status block parsed from JSON by Gson, with an optional single message and a list of
 * messages, and picks one text from them to show to the caller.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPResponseStatus(
    @SerializedName("id") val id: String?,
    @SerializedName("status_code") val statusCode: String?,
    @SerializedName("status") val status: String,
    @SerializedName("messages") val messages: List<Message>,
    @SerializedName("message") val message: String?
){
    fun getResponseMessage() : String? {
        try {
            // The single message is used only when the list is empty, so messages [] with message
            // "Done" gives "Done".
            if(messages.isEmpty() && !message.isNullOrEmpty()){
                return message
            }
            // Otherwise only the first list entry counts, and any exception while reading falls
            // through to null.
            if (messages.isNotEmpty() && !messages[0].message.isNullOrEmpty()){
                return messages[0].message
            }
        }
        catch (_ : Exception){}
        return null
    }



    data class Message(
        @SerializedName("status_code") val statusCode: String?,
        @SerializedName("message") val message: String?,
        @SerializedName("type") val type: String,
        @SerializedName("field") var field: String? = null,
        @SerializedName("fields") var fields: List<String>? = null
    )
}
