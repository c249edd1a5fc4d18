/*
 * Lets a ResourceData field arrive either as a JSON object or as a bare value. Objects are mapped
 * by a fresh Gson that has no custom adapters, so this deserializer is not called again. A
 * primitive other than "0" becomes an item with the placeholder id and the value. Every other case
 * falls through to the empty item, and so does any exception, which is first passed to SDPUtil.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import java.lang.reflect.Type

class ResourceDataDeserializer : JsonDeserializer<ResourceData> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ResourceData {
        try {
            if (json.isJsonObject) {
                val type = object : TypeToken<ResourceData>() {}.type
                return Gson().fromJson(json.asJsonObject, type)
            } else if (json.isJsonPrimitive) {
                val value: String? = json.asString
                // A value of "0" is treated as "no resource" and skips to the empty result at the
                // end.
                if (value != null && value != "0") {
                    return ResourceData("id_not_available", json.asString)
                }
            }
        } catch (e: Exception) {
            SDPUtil.handleException(e)
        }
        // This is the shared fallback for "0", JSON null, arrays and caught exceptions.
        return ResourceData("", "")
    }
}
