/*
 * Gson model of an inline image reply: a content URL, an optional id and size, and an optional
 * response_status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * image has no SerializedName, so Gson reads it from the JSON key image.
 */
data class InlineImageResponse(
    val image: Image,
    @SerializedName("response_status") val responseStatus: ResponseStatus? = null
) {
    data class Image(
        @SerializedName("content-url") val contentUrl: String,
        @SerializedName("id") val id: String? = null,
        @SerializedName("size") val size: Size? = null
    ) {
        data class Size(
            @SerializedName("display_value") val displayValue: String? = null,
            @SerializedName("value") val value: Int? = null
        )
    }
}
