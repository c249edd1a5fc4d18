/*
 * Holds decoded statuses, read from the key statuses by field name, plus one response_status
 * object rather than a list.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class StatusResponseModel(
    var statuses: List<SDPStatusObject>?,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
)
