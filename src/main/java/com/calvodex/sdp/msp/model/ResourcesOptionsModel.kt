/*
 * Gson-mapped option entry with an id, a name and optional images, cost and description. The
 * pictures and primary icon each accept several JSON keys when read, and a nested attributes
 * object carries a second cost and description.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResourcesOptionsModel(
    @SerializedName("id")
    override val id: String,
    @SerializedName("name")
    override val name: String,
    @SerializedName("images")
    @Expose
    val images: List<String>? = null,
    @SerializedName(value = "pictures", alternate = ["product_icon", "software_image"])
    @Expose
    val pictures: List<IconModel>? = null,
    @SerializedName(value = "primary_icon", alternate = ["product_primary_icon", "software_primary_image"])
    @Expose
    val primaryIcon: IconModel? = null,
    @SerializedName("cost")
    @Expose
    val cost: Double? = null,
    @SerializedName("additional_attributes")
    @Expose
    val additionalAttributes: AdditionalAttributes? = null,
    @SerializedName("description")
    @Expose
    var description: String? = null
) : SDPBaseObject {
    /**
     * Cost and description read from additional_attributes, kept apart from the top-level cost and
     * description fields of the same option.
     */
    data class AdditionalAttributes(
        @SerializedName("cost")
        val cost: Double? = null,
        @SerializedName("description")
        var description: String? = null
    )
}
