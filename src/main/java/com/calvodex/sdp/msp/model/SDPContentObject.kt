package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * A rich-text value (such as a request's description): its HTML content.
 */
data class SDPContentObject(
    @SerializedName("content") val content: String
)
