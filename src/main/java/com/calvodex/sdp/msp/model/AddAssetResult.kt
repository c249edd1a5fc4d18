/*
 * Holds the outcome of adding an asset; reason and barcode are nullable, so either may be absent.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AddAssetResult(
    @SerializedName("reason")
    val reason: String?,
    @SerializedName("barcode")
    val barcode: String?
) : Serializable
