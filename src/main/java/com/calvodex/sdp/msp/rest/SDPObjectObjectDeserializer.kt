/*
 * Turns a JSON element into an SDPObject for Gson. An object is mapped field by field by a fresh
 * Gson instance. A bare primitive becomes SDPObject("-13", text). Arrays, and any exception passed
 * to AppDelegate.delegate.handleException, yield SDPObject("", "").
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.util.AppDelegate
import java.lang.reflect.Type

class SDPObjectObjectDeserializer : JsonDeserializer<SDPObject> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SDPObject {
        try {
            if (json.isJsonObject) {
                val sdpObjectType =
                    object : TypeToken<SDPObject>() {

                    }.type
                // A plain Gson() has no custom adapter for this type, so it maps fields directly;
                // calling context.deserialize for SDPObject would re-enter this method.
                return Gson().fromJson(json.asJsonObject, sdpObjectType)
            } else if (json.isJsonPrimitive) {
                // For example, the number 42 gives SDPObject("-13", "42").
                return SDPObject("-13", json.asString)
            }
        } catch (e: Exception) {
            AppDelegate.delegate.handleException(e)
        }
        return SDPObject("", "")
    }
}
