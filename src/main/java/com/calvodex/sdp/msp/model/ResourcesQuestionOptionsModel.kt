/*
 * Gson mapping of one selectable option for a resource question, with id, name, images, cost and
 * description. A nested attribute block can carry its own cost and description alongside the
 * top-level ones.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The pictures list is filled from whichever of pictures, product_icon or software_image appears
 * in the JSON, and if several appear, Gson keeps the last one read.
 */
data class ResourcesQuestionOptionsModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,

    @SerializedName("images")
    @Expose
    val images: List<String>?,

    @SerializedName(value = "pictures", alternate = ["product_icon", "software_image"])
    @Expose
    val pictures: List<IconModel>? = null,

    @SerializedName("cost")
    @Expose
    val cost: Double?,

    @SerializedName("description")
    @Expose
    var description: String?,
    @SerializedName("additional_attributes")
    @Expose
    val additionalAttributes: AdditionalAttributes? = null,
) {
    data class AdditionalAttributes(
        @SerializedName("cost")
        val cost: Double? = null,
        @SerializedName("description")
        var description: String? = null,
    )
}
