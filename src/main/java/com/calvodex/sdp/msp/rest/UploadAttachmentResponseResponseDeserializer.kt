/*
 * Builds an UploadAttachmentResponse from an upload reply. The attachments may arrive as an
 * "attachments" array or as a single "attachment" object, and "response_status" may be an object
 * or an array. Each variant is normalised into an ArrayList, so callers see the same shape
 * whichever form arrived. Attachments and status are read independently: a missing key leaves that
 * field as the constructor set it.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AttachmentModel
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.model.UploadAttachmentResponse
import java.lang.reflect.Type

class UploadAttachmentResponseResponseDeserializer : JsonDeserializer<UploadAttachmentResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): UploadAttachmentResponse {
        val response = UploadAttachmentResponse()
        // A body that is not a JSON object throws IllegalStateException here.
        val jsonObject = json.asJsonObject
        // If both keys are present, "attachments" wins and "attachment" is ignored.
        if (jsonObject.has("attachments")) {
            val attachmentModelType =
                object : TypeToken<List<AttachmentModel>>() {}.type
            val attachmentsJson = jsonObject.getAsJsonArray("attachments")
            val attachmentList: List<AttachmentModel> =
                Gson().fromJson<ArrayList<AttachmentModel>>(attachmentsJson, attachmentModelType)
            // Gson builds a List type as an ArrayList by default, which is what this cast relies
            // on.
            response.attachments = attachmentList as ArrayList
        } else if (jsonObject.has("attachment")) {
            val typeOfObj =
                object : TypeToken<AttachmentModel>() {}.type
            val attachmentList: MutableList<AttachmentModel> = ArrayList()
            val `object` = jsonObject.getAsJsonObject("attachment")
            val attachmentModel: AttachmentModel? = Gson().fromJson<AttachmentModel>(`object`, typeOfObj)
            // Gson returns null for a null element, so this check turns that case into an empty
            // list.
            if (attachmentModel != null) {
                attachmentList.add(attachmentModel)
            }
            response.attachments = attachmentList as ArrayList
        }

        if (jsonObject.has("response_status")) {
            // A single status object is wrapped into a one-element list. An array is used as is.
            // Any other shape leaves responseStatus unset.
            if (jsonObject["response_status"].isJsonObject) {
                val statusModelType =
                    object : TypeToken<SDPV3ResponseStatus>() {}.type
                val `object` = jsonObject.getAsJsonObject("response_status")
                val statusmodel = Gson().fromJson<SDPV3ResponseStatus>(`object`, statusModelType)
                val status = ArrayList<SDPV3ResponseStatus>()
                status.add(statusmodel)
                response.responseStatus = status
            } else if (jsonObject["response_status"].isJsonArray) {
                val statusModelType =
                    object : TypeToken<ArrayList<SDPV3ResponseStatus>>() {}.type
                val array = jsonObject.getAsJsonArray("response_status")
                val arraystatus = Gson().fromJson<ArrayList<SDPV3ResponseStatus>>(array, statusModelType)
                response.responseStatus = arraystatus
            }
        }
        return response
    }
}
