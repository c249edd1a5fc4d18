/*
 * A single criterion mapped by Gson, made of a field, a condition and a logical operator, with its
 * values kept as a raw, nullable JsonArray.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

data class FFRCriteriaModel(
    @SerializedName("id") val id: String,
    @SerializedName("field") val field: String,
    @SerializedName("condition") val condition: String,
    @SerializedName("logical_operator") val logicalOperator: String,
    @SerializedName("values") val values: JsonArray?


)
