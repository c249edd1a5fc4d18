package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * The -1 position applies only when built from Kotlin without one; Gson skips the default.
 */
data class RequestFilters(@SerializedName("id") var id: String,
                          @SerializedName("name") var name: String,
                          @SerializedName("position") var position: Int = -1)
