/*
 * Bundles values for adding an asset: four SDPObject selections plus free-text location and
 * comments.
 */
package com.calvodex.sdp.msp.model

data class AssetAddFormData(
    val account: SDPObject,
    val productType: SDPObject,
    val productName: SDPObject,
    val site: SDPObject,
    val location: String,
    val comments: String,
)
