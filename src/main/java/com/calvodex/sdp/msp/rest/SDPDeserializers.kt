/*
 * Reads the "response_status" member of a response whether the server sent it as one object or as
 * an array, and always returns a list of statuses. A single object is wrapped in a one-element
 * list. A missing key, or a primitive or null value, returns null. Any parsing exception is passed
 * to SDPUtil and also returns null. A fresh Gson is created on each call.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.SDPV3ResponseStatus
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

fun getResponseStatus(jsonObject: JsonObject): List<SDPV3ResponseStatus>? {
    try {
        if (jsonObject.has("response_status")) {
            if (jsonObject.get("response_status").isJsonObject) {
                val type = object : TypeToken<SDPV3ResponseStatus>() {}.type
                return listOf(
                    Gson().fromJson<SDPV3ResponseStatus>(
                        jsonObject.getAsJsonObject("response_status"),
                        type
                    )
                )
            } else if (jsonObject.get("response_status").isJsonArray) {
                val type = object : TypeToken<ArrayList<SDPV3ResponseStatus>>() {}.type
                return Gson().fromJson(
                    jsonObject.getAsJsonArray("response_status"),
                    type
                )
            }
        }
    } catch (e: Exception) {
        SDPUtil.handleException(e)
    }
    return null
}
