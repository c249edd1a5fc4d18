/*
 * Gson fills the attachment map from either the "attachments" key or the "attachment" key, beside
 * the reply status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AddAttachmentResponse(
    @SerializedName(value = "attachments", alternate = ["attachment"])
    val attachments: Map<String, Any>,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
