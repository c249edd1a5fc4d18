/*
 * Holds a reply template's subject and description, both defaulting to an empty string.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ReplyTemplateDetails(
    @SerializedName("subject") var subject: String? = "",
    @SerializedName("description") var description: String? = ""
)
