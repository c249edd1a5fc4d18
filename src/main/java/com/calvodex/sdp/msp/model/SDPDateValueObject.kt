/*
 * Holds a date value together with an optional display form that defaults to an empty string.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPDateValueObject(
    @SerializedName("value")
    var value: String,
    @SerializedName("display_value")
    var displayValue: String? = ""
)
