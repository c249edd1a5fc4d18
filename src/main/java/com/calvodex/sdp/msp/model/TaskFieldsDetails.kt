/*
 * Gson reads a field-options reply into paging info, a response status and one list of SDPObject
 * entries.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class TaskFieldsDetails(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: SDPResponseStatusTypeAdapterResponse,
    @SerializedName(
        value = "type",
        alternate = ["priority", "status", "account",  "group", "owner"]
    )
    val type: ArrayList<SDPObject>
)
