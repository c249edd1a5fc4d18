/*
 * Gson model of a paged request list, with response status entries and list info.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestsListResponseModel(

    @SerializedName("requests")
    val requests: List<RequestResponse>,
    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>,
    @SerializedName("list_info")
    val listInfo: SDPListInfo
){
    /**
     * hasMoreRows starts as false when built from Kotlin and tells whether further pages remain.
     */
    data class SDPListInfo(
        @SerializedName("has_more_rows") var hasMoreRows: Boolean = false
    )
}
