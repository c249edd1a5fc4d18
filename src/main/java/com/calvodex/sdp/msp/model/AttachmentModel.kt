/*
 * Gson maps attachment JSON into this mutable record; every field but contentUrl is a nullable
 * var, so absent keys can stay null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AttachmentModel(
    @SerializedName("id")
    var id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("module")
    var module: String?,
    @SerializedName("content_type")
    var contentType: String?,
    @SerializedName("size")
    var size: SDPSizeObject?,
    @SerializedName("content_url")
    val contentUrl: String,
    @SerializedName("authentication_id")
    var authenticationId: String?
)
