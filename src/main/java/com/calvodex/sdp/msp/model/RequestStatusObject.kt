/*
 * Request status model read by Gson that implements SDPBaseObject through its name and id keys.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so it can be built with no arguments.
 */
data class RequestStatusObject(
    @SerializedName("in_progress")
    val inProgress: Boolean = false,
    @SerializedName("internal_name")
    val internalName: String? = null,
    @SerializedName("deleted")
    val deleted: Boolean = false,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("stop_timer")
    val stopTimer: Boolean = false,
    @SerializedName("name")
    override val name: String? = null,
    @SerializedName("id")
    override val id: String? = null
): SDPBaseObject
