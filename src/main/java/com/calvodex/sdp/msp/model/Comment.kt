/*
 * Wraps one nullable comment text, which Gson reads from the "comment" key.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class Comment(
    @SerializedName("comment")
    val comment: String?
)
