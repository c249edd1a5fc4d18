/*
 * Gson model pairing a raw size value with its display text.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPSizeObject(
    @SerializedName("display_value") var displayValue: String?,
    @SerializedName("value") var value: String?
)
