package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields are declared non-null, unlike SDPDateValueObject.
 */
data class SDPDateObject(
    @SerializedName("display_value")
    var displayValue: String,
    @SerializedName("value")
    var value: String
)
