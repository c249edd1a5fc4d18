/*
 * Maps a JSON element to SDPUser.User. Objects are read by a fresh Gson. A primitive becomes a
 * user with id "-13" and the primitive's text as name. Arrays, and exceptions reported to
 * AppDelegate.delegate.handleException, give a user with empty id and name.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.util.AppDelegate
import java.lang.reflect.Type

class SDPUserObjectDeserializer : JsonDeserializer<SDPUser.User> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SDPUser.User {
        try {
            if (json.isJsonObject) {
                val sdpUserType =
                    object : TypeToken<SDPUser.User>() {

                    }.type
                return Gson().fromJson(json.asJsonObject, sdpUserType)
            } else if (json.isJsonPrimitive) {
                // For example, the string "Alex" yields User(id = "-13", name = "Alex").
                return SDPUser.User(id = "-13", name = json.asString)
            }
        } catch (e: Exception) {
            AppDelegate.delegate.handleException(e)
        }
        // Returning a blank user instead of null lets callers read id and name without null
        // checks.
        return SDPUser.User(id = "", name = "")
    }
}
