package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * A reference to another record by its id alone (the request, change or project of a task, ...).
 */
data class SDPIdObject(
    @SerializedName("id") val id: String
)
