/*
 * Builds a PostPutAssetResponse from JSON whose "assets", "workstations" and "response_status"
 * keys may each hold either one object or an array. Each single object is wrapped into a
 * one-element list, so callers always read lists. Every key is parsed with a new plain Gson, so
 * adapters registered on the caller's Gson are not applied to the nested items. A key that is
 * missing, or that holds a primitive or JSON null, leaves the matching field at the default that
 * PostPutAssetResponse() gives it.
 */
package com.calvodex.sdp.msp.rest

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.sdp.msp.model.AssetResponse
import com.calvodex.sdp.msp.model.PostPutAssetResponse
import com.calvodex.sdp.msp.model.SDPResponseStatus
import java.lang.reflect.Type

class AddAssetResponseDeserializer : JsonDeserializer<PostPutAssetResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PostPutAssetResponse {
        val response = PostPutAssetResponse()
        // A null element fails here with a NullPointerException, and any non-object element fails
        // with IllegalStateException from asJsonObject.
        val jsonObject = json!!.asJsonObject
        if (jsonObject.has("assets")) {
            // A lone asset object becomes a list of size one, for example {"assets":{...}} gives
            // assets with one entry.
            if (jsonObject["assets"] is JsonObject) {
                val type = object : TypeToken<AssetResponse.Asset?>() {}.type
                val genericObject: AssetResponse.Asset? =
                    Gson().fromJson(jsonObject.getAsJsonObject("assets"), type)
                val newGenericList: ArrayList<AssetResponse.Asset> = ArrayList()
                if (genericObject != null) {
                    newGenericList.add(genericObject)
                }
                response.assets = newGenericList
            } else if (jsonObject["assets"] is JsonArray) {
                val type = object : TypeToken<List<AssetResponse.Asset?>?>() {}.type
                val genericList =
                    Gson().fromJson<ArrayList<AssetResponse.Asset>>(jsonObject.getAsJsonArray("assets"), type)
                response.assets = genericList
            }
        }
        // Both keys write the same assets field, so when a body has both, the "workstations"
        // result replaces the one parsed from "assets".
        if (jsonObject.has("workstations")) {
            if (jsonObject["workstations"] is JsonObject) {
                val type = object : TypeToken<AssetResponse.Asset?>() {}.type
                val genericObject: AssetResponse.Asset? =
                    Gson().fromJson(jsonObject.getAsJsonObject("workstations"), type)
                val newGenericList: ArrayList<AssetResponse.Asset> = ArrayList()
                if (genericObject != null) {
                    newGenericList.add(genericObject)
                }
                response.assets = newGenericList
            } else if (jsonObject["workstations"] is JsonArray) {
                val type = object : TypeToken<List<AssetResponse.Asset?>?>() {}.type
                val genericList =
                    Gson().fromJson<ArrayList<AssetResponse.Asset>>(jsonObject.getAsJsonArray("workstations"), type)
                response.assets = genericList
            }
        }
        // The status is stored as a list in both forms, with an object giving one entry and an
        // array giving all of its entries in order.
        if (jsonObject.has("response_status")) {
            if (jsonObject["response_status"].isJsonObject) {
                val type = object : TypeToken<SDPResponseStatus?>() {}.type
                val genericObject =
                    Gson().fromJson<SDPResponseStatus>(jsonObject.getAsJsonObject("response_status"), type)
                val newGenericList: MutableList<SDPResponseStatus> = ArrayList()
                // Unlike the asset branches, this adds the parsed object without a null check.
                newGenericList.add(genericObject)
                response.responseStatus = newGenericList
            } else if (jsonObject["response_status"].isJsonArray) {
                val type = object : TypeToken<ArrayList<SDPResponseStatus?>?>() {}.type
                val genericList =
                    Gson().fromJson<List<SDPResponseStatus>>(jsonObject.getAsJsonArray("response_status"), type)
                response.responseStatus = genericList
            }
        }
        return response
    }
}
