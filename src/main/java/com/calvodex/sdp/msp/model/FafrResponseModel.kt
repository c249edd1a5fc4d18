package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson mapping of an "ffr" list, which may be null, with its list info and response status
 * entries.
 */
data class FafrResponseModel(
    @SerializedName("ffr")
    val ffr: ArrayList<FafrModel>?,
    @SerializedName("list_info")
    val listInfo: CommonListInfo,
    @SerializedName("response_status")
    val responseStatus: ArrayList<SDPV3ResponseStatus>
)
