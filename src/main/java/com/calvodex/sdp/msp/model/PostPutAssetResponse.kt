/*
 * Gson model for an asset create or update reply. assets accepts the keys "assets", "asset",
 * "workstation" or "workstations".
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class PostPutAssetResponse {
    @SerializedName(
        value = "assets", alternate = [
            "asset",
            "workstation",
            "workstations"
        ]
    )
    var assets: ArrayList<AssetResponse.Asset>? = null

    @SerializedName("response_status")
    var responseStatus: List<SDPResponseStatus>? = null
}
