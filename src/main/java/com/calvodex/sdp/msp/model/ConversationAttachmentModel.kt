/*
 * Maps a response whose notification object says whether attachments exist and lists them, paired
 * with the response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ConversationAttachmentModel(
    @SerializedName("notification")
    val notification: Notification,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
) {
    /**
     * These properties are non-null in Kotlin, yet Gson can leave them null when the keys are
     * absent.
     */
    data class Notification(
        @SerializedName("has_attachments")
        val hasAttachments: Boolean,
        @SerializedName("attachments")
        val attachments: List<Attachment>)
}
