/*
 * Gson model of a users response; users stays null when the JSON lacks a user key.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class GetUsersResponse(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("user")
    val users: ArrayList<SDPUser.User>?,
)
