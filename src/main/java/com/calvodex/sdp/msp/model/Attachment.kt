/*
 * Gson fills this attachment record from JSON, nesting its size as a display string plus an
 * integer value.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Attachment(
    @SerializedName("content_type")
    val contentType: String,
    @SerializedName("content_url")
    val contentUrl: String,
    @SerializedName("description")
    val description: Any,
    @SerializedName("id")
    val id: String,
    @SerializedName("module")
    val module: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("size")
    val size: Size
): Serializable {
    /**
     * Size also implements Serializable, since serializing an Attachment would fail on a
     * non-serializable field.
     */
    data class Size(
        @SerializedName("display_value")
        val displayValue: String,
        @SerializedName("value")
        val value: Int
    ): Serializable
}
