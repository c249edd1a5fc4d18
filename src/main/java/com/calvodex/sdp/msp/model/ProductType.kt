/*
 * Describes one product type as Gson reads it; every field is nullable, so a missing JSON key
 * leaves null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ProductType(
    @SerializedName("is_visible") val isVisible: Boolean?,
    @SerializedName("id") val id: String?,
    @SerializedName("internal_name") val internalName: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("name") val name: String?
)
