/*
 * Gson maps a value and display_value pair onto this mutable holder.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class UdfData(
    @SerializedName("display_value")
    var displayValue: String?,
    @SerializedName("value")
    var value: String?
) {
    /**
     * Empty only when both strings are null or blank, so value " " with a null displayValue counts
     * as empty.
     */
    fun isEmpty(): Boolean {
        return (value.isNullOrBlank() && displayValue.isNullOrBlank())
    }
}
