package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * An asset's product, by id and name.
 */
data class Product(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
)
