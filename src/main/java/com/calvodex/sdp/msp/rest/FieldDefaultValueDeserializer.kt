/*
 * Turns a default-value JSON element of any shape into a DefaultValue. Objects are mapped field by
 * field, primitives are wrapped as they are, and other shapes such as arrays or JSON null become
 * an empty-string primitive. On any exception, SDPUtil.handleException gets it and the element's
 * JSON text is wrapped instead.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import java.lang.reflect.Type

class FieldDefaultValueDeserializer : JsonDeserializer<Fields.FieldProperties.DefaultValue> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Fields.FieldProperties.DefaultValue {
        return try {
            when {
                json.isJsonObject -> {
                    // A new Gson() has no custom adapters, so mapping the object here does not
                    // call this deserializer again.
                    Gson().fromJson(
                        json.asJsonObject,
                        object : TypeToken<Fields.FieldProperties.DefaultValue>() {}.type
                    )
                }

                json.isJsonPrimitive -> Fields.FieldProperties.DefaultValue(json)
                else -> Fields.FieldProperties.DefaultValue(JsonPrimitive(""))
            }
        } catch (e: Exception) {
            SDPUtil.handleException(e)
            // toString gives the compact JSON text, so an object {"a":1} that fails to map becomes
            // the string {"a":1}.
            Fields.FieldProperties.DefaultValue(JsonPrimitive(json.toString()))
        }
    }
}
