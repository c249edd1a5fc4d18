/*
 * Icon reference parsed by Gson, whose JSON key for contentUrl may be either content_url or
 * content-url.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class IconModel(
    @SerializedName("id") val id: String,
    @SerializedName(value = "content_url", alternate = ["content-url"]) val contentUrl: String,
    @SerializedName("primary") val primary: Boolean = false
)
