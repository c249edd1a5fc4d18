/*
 * Gson model wrapping the single response status of a reply template post.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ReplyTemplatePostResult (
    @SerializedName("response_status")
    val result :SDPV3ResponseStatus
)
