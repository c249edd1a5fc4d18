/*
 * Gson model of a status record, with its flags and display details.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults apply when the constructor is called from Kotlin; name and id have none, so callers
 * must pass them.
 */
data class SDPStatusObject(
    @SerializedName("in_progress") val inProgress: Boolean = false,
    @SerializedName("internal_name") val internalName: String? = "",
    @SerializedName("deleted") val deleted: Boolean = false,
    @SerializedName("color") val color: String? = "",
    @SerializedName("stop_timer") val stopTimer: Boolean = false,
    @SerializedName("name") val name: String?,
    @SerializedName("id") val id: String?
)
