/*
 * Data model for the status block of a V3 API response, deserialized by Gson through the
 * @SerializedName keys. It holds a top-level id, code, status and message, plus a list of
 * per-entry Message objects. getResponseMessage reduces all of these to one text to show, falling
 * back to a string resource.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import java.io.Serializable

data class SDPV3ResponseStatus(@SerializedName("id")
                               val id: String,
                               @SerializedName("status_code")
                               val statusCode: String?,
                               @SerializedName("status")
                               val status: String,
                               @SerializedName("messages")
                               val messages : List<Message>,
                               @SerializedName("message")
                               val message: String) : Serializable {

    data class Message(@SerializedName("status_code")
                       val statusCode: String,
                       @SerializedName("message")
                       val message: String,
                       @SerializedName("type")
                       val type: String,
                       @SerializedName("field")
                       var field: String? = null,
                       @SerializedName("fields")
                       var fields: List<String>? = null) : Serializable

    /**
     * The top-level message is used only when the messages list is empty. For example, messages=[]
     * and message="Invalid input" returns "Invalid input". If the list is non-empty, only its
     * first entry counts.
     */
    fun getResponseMessage() : String{
        try {
            return when {
                messages.isEmpty() && message.isNotEmpty() -> message
                // For example, messages=[{message:""}] with message="x" skips both branches and
                // returns the fallback, because the top-level message is ignored once the list has
                // entries.
                messages.isNotEmpty() && messages[0].message.isNotEmpty() -> messages[0].message
                else -> SDPUtil.getString(R.string.requestDetails_error)
            }
        } catch (e: Exception){
            // Any exception raised while evaluating, such as a property left null by
            // deserialization, yields the same fallback string.
            return SDPUtil.getString(R.string.requestDetails_error)
        }
    }
}
