/*
 * Builds a SDPResponseStatusTypeAdapterResponse by reading only the body's "response_status"
 * member. When the body is an object and that member is also an object, a fresh Gson maps it to a
 * SDPV3ResponseStatus. That status is stored as the sole element of responseStatus. A missing
 * member, or one that is an array or primitive, leaves responseStatus as the constructor set it.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.SDPResponseStatusTypeAdapterResponse
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import java.lang.reflect.Type

class SDPResponseStatusDeserializer : JsonDeserializer<SDPResponseStatusTypeAdapterResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SDPResponseStatusTypeAdapterResponse {
        // Created first so every path returns a non-null instance, even when no status is found.
        val response = SDPResponseStatusTypeAdapterResponse()
        // A null element throws NullPointerException here instead of producing an empty response.
        if (json!!.isJsonObject) {
            val jsonObject = json.asJsonObject
            if (jsonObject.has("response_status")) {

                // An array under "response_status" is skipped by this class, unlike
                // UploadAttachmentResponseResponseDeserializer, which also accepts the array form.
                if (jsonObject["response_status"].isJsonObject) {
                    val responseStatusType =
                        object : TypeToken<SDPV3ResponseStatus>() {}.type
                    val statusJson = jsonObject.getAsJsonObject("response_status")
                    val statusModel =
                        Gson().fromJson<SDPV3ResponseStatus>(statusJson, responseStatusType)
                    // Wrapped in a one-element list because responseStatus is a list.
                    val statusList = ArrayList<SDPV3ResponseStatus>()
                    statusList.add(statusModel)
                    response.responseStatus = statusList
                }
            }
        } else {
            val responseStatusType =
                object : TypeToken<SDPV3ResponseStatus>() {}.type
            val statusJson = JsonObject().getAsJsonObject("response_status")
            val statusModel =
                Gson().fromJson<SDPV3ResponseStatus>(statusJson, responseStatusType)
            val statusList = ArrayList<SDPV3ResponseStatus>()
            if (statusModel != null) {
                statusList.add(statusModel)
                response.responseStatus = statusList
            }
        }
        return response
    }
}
