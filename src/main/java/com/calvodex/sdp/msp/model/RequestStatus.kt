/*
 * Gson model for a request status: each property maps to the snake_case JSON key in its
 * annotation, and absent boolean keys read as false.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestStatus(
    @SerializedName("in_progress")
    val inProgress: Boolean = false,
    @SerializedName("internal_name")
    val internalName: String?,
    @SerializedName("deleted")
    val deleted: Boolean = false,
    @SerializedName("color")
    val color: String?,
    @SerializedName("stop_timer")
    val stopTimer: Boolean = false,
    @SerializedName("name")
    val name: String?,
    @SerializedName("id")
    val id: String?
)
