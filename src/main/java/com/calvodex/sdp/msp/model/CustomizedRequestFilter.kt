/*
 * Holds one request filter's id, name and selection flag, as var fields that can change after
 * parsing.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class CustomizedRequestFilter(
        @SerializedName("id")
        var id: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("is_selected")
        var isSelected: Boolean
)
