/*
 * Wraps a page of request form items with its list_info and response status; any part missing from
 * the reply is null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPItemsResponse(
    var list: List<RequestFormItem>? = null,
    @SerializedName("list_info")
    val listInfo: CommonListInfo? = null,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus? = null
)
