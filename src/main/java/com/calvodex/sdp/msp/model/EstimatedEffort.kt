/*
 * Gson-mapped effort estimate in which days, hours and minutes are nullable strings, not numbers.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class EstimatedEffort(
    @SerializedName("days") val days: String?,
    @SerializedName("hours") val hours: String?,
    @SerializedName("minutes") val minutes: String?
)
