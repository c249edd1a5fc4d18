/*
 * Accepts a field's default value in any JSON shape. An object with a "value" key is mapped field
 * by field through a new Gson. Every other shape, and any failure while parsing, is wrapped raw
 * through DefaultValue(json).
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.Fields.FieldProperties.DefaultValue
import java.lang.reflect.Type

internal class DefaultValueDeserializer : JsonDeserializer<DefaultValue> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DefaultValue {
        try {
            if (json.isJsonObject) {
                if (json.asJsonObject.has("value")) {
                    // A new Gson with no adapters registered is used so that parsing DefaultValue
                    // does not call back into this deserializer.
                    val type = object : TypeToken<DefaultValue?>() {}.type
                    return Gson().fromJson<DefaultValue>(json.asJsonObject, type)!!
                } else {
                    return DefaultValue(json)
                }
            } else if (json.isJsonPrimitive) {
                return DefaultValue(json)
            } else {
                return DefaultValue(json)
            }
        } catch (tie: Exception) {
            return DefaultValue(json)
        }
    }
}
