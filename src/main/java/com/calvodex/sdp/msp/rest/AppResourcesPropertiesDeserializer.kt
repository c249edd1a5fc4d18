/*
 * Builds AppResourcesProperties from a response, reading password encryption settings either
 * straight from "result" or from "result.login_props", plus a response status that may be an
 * object or an array. A new plain Gson parses each nested part. Keys that are missing leave the
 * matching fields at the defaults that AppResourcesProperties() gives them.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AppResourcesProperties
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import java.lang.reflect.Type

class AppResourcesPropertiesDeserializer : JsonDeserializer<AppResourcesProperties> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AppResourcesProperties {
        val properties = AppResourcesProperties()
        val jsonObject = json.asJsonObject
        if (jsonObject.has("result")) {
            // This throws ClassCastException if "result" holds something other than an object.
            val resultObject = jsonObject.getAsJsonObject("result")
            // The direct key takes priority, so "login_props" is consulted only when "result" has
            // no "password_encryption" of its own.
            if (resultObject.has("password_encryption")) {
                val type = object : TypeToken<AppResourcesProperties.Result.PasswordEncryption?>() {}.type
                val encryption: AppResourcesProperties.Result.PasswordEncryption =
                    Gson().fromJson(resultObject.getAsJsonObject("password_encryption"), type)
                properties.result = AppResourcesProperties.Result(encryption)
            } else if (resultObject.has("login_props")) {
                val loginPropsObject = resultObject.getAsJsonObject("login_props")
                // If "login_props" lacks the key too, result keeps its default value.
                if (loginPropsObject.has("password_encryption")) {
                    val type = object : TypeToken<AppResourcesProperties.Result.PasswordEncryption?>() {}.type
                    val encryption: AppResourcesProperties.Result.PasswordEncryption =
                        Gson().fromJson(loginPropsObject.getAsJsonObject("password_encryption"), type)
                    properties.result = AppResourcesProperties.Result(encryption)
                }
            }
        }
        if (jsonObject.has("response_status")) {
            if (jsonObject["response_status"].isJsonObject) {
                val type = object : TypeToken<SDPV3ResponseStatus?>() {}.type
                properties.responseStatus = Gson().fromJson(jsonObject.getAsJsonObject("response_status"), type)
            } else if (jsonObject["response_status"].isJsonArray) {
                val type = object : TypeToken<ArrayList<SDPV3ResponseStatus?>?>() {}.type
                val genericListObject =
                    Gson().fromJson<List<SDPV3ResponseStatus>>(jsonObject.getAsJsonArray("response_status"), type)
                // Only the first status of an array is kept, and an empty array throws
                // IndexOutOfBoundsException here.
                properties.responseStatus = genericListObject[0]
            }
        }
        return properties
    }
}
