/*
 * Maps a JSON element to UdfData. Objects go through a fresh Gson. Primitives become UdfData with
 * an empty first argument and their text as the second, except that the text "0" becomes
 * UdfData("", ""). Arrays, and exceptions reported to SDPUtil.handleException, also yield
 * UdfData("", "").
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import java.lang.reflect.Type

class UdfDataDeserializer : JsonDeserializer<UdfData> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UdfData {
        try {
            if (json.isJsonObject) {
                val udfDataType =
                    object : TypeToken<UdfData>() {

                    }.type
                return Gson().fromJson(json.asJsonObject, udfDataType)
            } else if (json.isJsonPrimitive) {
                // Compared as text, so both the number 0 and the string "0" map to empty values.
                // "0.0" and "00" keep their text.
                return if (json.asString != "0") {
                    UdfData("", json.asString)
                } else {
                    UdfData("", "")
                }
            }
        } catch (e: Exception) {
            SDPUtil.handleException(e)
        }
        return UdfData("", "")
    }
}
