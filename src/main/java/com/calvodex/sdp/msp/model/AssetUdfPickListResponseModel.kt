/*
 * Holds nullable pick-list strings, read from the plain JSON key list, plus list info and response
 * status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AssetUdfPickListResponseModel(
    var list : List<String>?,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
