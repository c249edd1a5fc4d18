/*
 * Pairs one asset state with its response status and list info, bound to snake_case JSON keys.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AssetStateResponse(
    @SerializedName("asset_state")
    val state: AssetState,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo: ListInfo
)
