/*
 * Gson-mapped result of an attachment upload, holding the uploaded attachments and the response
 * statuses.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class UploadAttachmentResponse {
    /**
     * Gson reads the JSON key "attachment" or "attachments" into this same list.
     */
    @SerializedName(value = "attachment", alternate = ["attachments"])
    var attachments: List<AttachmentModel>? = null

    @SerializedName(value = "response_status")
    var responseStatus: List<SDPV3ResponseStatus>? = null
}
