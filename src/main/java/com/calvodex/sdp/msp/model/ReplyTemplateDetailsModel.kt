/*
 * Gson model for one reply template response: the template details under "reply_templates" and a
 * single status object.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ReplyTemplateDetailsModel(
    @SerializedName("reply_templates")
    val replayTemplateDetails: ReplyTemplateDetails,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
) {
    /**
     * The status code is kept as a string here, while the other reply template models use
     * SDPV3ResponseStatus lists.
     */
    data class ResponseStatus(
        @SerializedName("status_code")
        val statusCode: String,
        @SerializedName("status")
        val status: String,
    )
}
