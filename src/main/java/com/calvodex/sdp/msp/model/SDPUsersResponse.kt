/*
 * Gson model of a user-list response where every field defaults to null when its key is absent.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPUsersResponse(
    var list: List<SDPUserModel>? = null,
    @SerializedName("list_info")
    val listInfo: CommonListInfo? = null,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus? = null
)
