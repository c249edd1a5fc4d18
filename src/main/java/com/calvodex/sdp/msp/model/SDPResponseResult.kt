/*
 * Maps a reply's message and status text, both declared non-null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPResponseResult(
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: String
)
