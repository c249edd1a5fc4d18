/*
 * Builds an SDPAssetErrorResponseModel from the "response_status" member alone, accepting either
 * an array of status objects or a single status object, which is wrapped into a one-element list.
 * Other members of the JSON are not read. If the key is missing or holds a primitive or null, the
 * model is returned with its responseStatus left at whatever default the model has. There is no
 * try/catch here, so Gson errors propagate to the caller.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.SDPAssetErrorResponseModel
import java.lang.reflect.Type

class SDPErrorResponseModelDeserializer : JsonDeserializer<SDPAssetErrorResponseModel> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SDPAssetErrorResponseModel {
        val errorResponseModel = SDPAssetErrorResponseModel()
        // asJsonObject throws IllegalStateException when the element is not a JSON object, and
        // that exception escapes this method.
        val jsonObject = json.asJsonObject
        if (jsonObject.has("response_status")) {
            if (jsonObject.get("response_status").isJsonArray) {
                // The element type is nullable, so JSON nulls inside the array become null entries
                // in the list.
                val type = object : TypeToken<ArrayList<SDPAssetErrorResponseModel.ResponseStatus?>?>() {}.type
                errorResponseModel.responseStatus = Gson().fromJson(
                    jsonObject.getAsJsonArray("response_status"),
                    type
                )
            } else if (jsonObject.get("response_status").isJsonObject) {
                // A single status object is wrapped in a list
                val type = object : TypeToken<SDPAssetErrorResponseModel.ResponseStatus?>() {}.type
                errorResponseModel.responseStatus = arrayListOf<SDPAssetErrorResponseModel.ResponseStatus>(
                    Gson().fromJson(
                        jsonObject.getAsJsonObject("response_status"),
                        type
                    )
                )
            }
        }
        return errorResponseModel
    }
}
