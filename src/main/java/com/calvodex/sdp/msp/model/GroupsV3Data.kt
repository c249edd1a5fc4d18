/*
 * Gson model of a groups response; groups stays null when the JSON has no group key.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class GroupsV3Data(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo: SDPListInfo,
    @SerializedName("group")
    val groups: ArrayList<SDPObject>?,
)
