/*
 * Gson maps an action JSON object here; "values" stays a raw JsonElement of any shape, and is null
 * when the key is absent.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ActionPropertiesModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("actionname")
    val actionName: String,
    @SerializedName("field")
    val field: ArrayList<String>,
    @SerializedName("values")
    var listValues: JsonElement? = null
)
