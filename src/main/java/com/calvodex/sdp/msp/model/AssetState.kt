/*
 * Holds one asset state parsed from JSON by Gson; each of the three boolean flags accepts either
 * of two key names.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * If both keys of a flag appear, Gson keeps the value read last.
 */
data class AssetState(
    @SerializedName("id")
    val id: String?,
    @SerializedName(value = "is_scan_enabled", alternate = ["is_scan_required"])
    var isScanEnabled: Boolean = false,
    @SerializedName(value = "mandate_ownership", alternate = ["is_ownership_mandatory"])
    var mandateOwnership: Boolean = false,
    @SerializedName("name")
    val name: String?,
    @SerializedName(value = "requires_ownership", alternate = ["is_ownership_needed"])
    var requiresOwnership: Boolean = false,
    @SerializedName("state_description")
    val stateDescription: String?
)
