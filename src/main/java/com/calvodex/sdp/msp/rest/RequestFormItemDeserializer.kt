/*
 * Lets a RequestFormItem field arrive either as a JSON object or as a bare value. Objects are
 * mapped by a fresh Gson. A primitive other than "0" becomes an item with the placeholder id and
 * the value as its second field. Any other input, including "0", JSON null and arrays, gives an
 * empty item. Exceptions are passed to SDPUtil and also end in the empty item.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import java.lang.reflect.Type

class RequestFormItemDeserializer : JsonDeserializer<RequestFormItem> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RequestFormItem {
        try {
            if (json.isJsonObject) {
                val type = object : TypeToken<RequestFormItem>() {}.type
                // A plain Gson() has no custom adapters registered, so this deserializer is not
                // entered again for the nested object.
                return Gson().fromJson(json.asJsonObject, type)
            } else if (json.isJsonPrimitive) {
                // For example, "Open" gives RequestFormItem("id_not_available", "Open"), while "0"
                // or the number 0 gives the empty item.
                return if (json.asString != "0") {
                    RequestFormItem("id_not_available", json.asString)
                } else {
                    RequestFormItem("", "")
                }
            }
        } catch (e: Exception) {
            SDPUtil.handleException(e)
        }
        return RequestFormItem("", "")
    }
}
