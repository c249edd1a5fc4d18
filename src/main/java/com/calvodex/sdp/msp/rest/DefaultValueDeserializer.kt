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
                    val type = object : TypeToken<DefaultValue?>() {}.type
                    val defaultValue: DefaultValue = Gson().fromJson<DefaultValue>(json.asJsonObject, type)!!
                    return defaultValue
                } else {
                    val finalArrayObject = DefaultValue(json)
                    return finalArrayObject
                }
            } else if (json.isJsonPrimitive) {
                val finalPrimitiveObject = DefaultValue(json)
                return finalPrimitiveObject
            } else {
                val finalObject = DefaultValue(json)
                return finalObject
            }
        } catch (tie: Exception) {
            val finalPrimitiveObject = DefaultValue(json)
            return finalPrimitiveObject
        }
    }
}
