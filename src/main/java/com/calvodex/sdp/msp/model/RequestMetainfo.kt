/*
 * Holds request entity metadata deserialized by Gson, with JSON keys bound through SerializedName
 * annotations.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * fields keeps each field definition as a raw JsonElement for callers to interpret.
 */
data class RequestMetainfo(
    @SerializedName("entity")
    var entity: String,
    @SerializedName("fields")
    var fields: HashMap<String, JsonElement>,
    @SerializedName("is_dynamic")
    var isDynamic: Boolean,
    @SerializedName("plural_name")
    var pluralName: String,
    @SerializedName("relationship")
    var relationship: Boolean
)
