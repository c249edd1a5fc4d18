/*
 * Holds an options list with its list info and a single status; list has no SerializedName, so
 * Gson matches the "list" key.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class OptionsResponseModel(
    var list: List<ResourcesOptionsModel>?,
    @SerializedName("list_info")
    val listInfo: CommonListInfo,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
