/*
 * Gson model holding a resolution's text, which is mutable and nullable.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ResolutionModel(
    @SerializedName("content")
    var content: String?
)
