/*
 * Gson model of a single-user response; the user property also reads a JSON key named users.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPUserResponse(
    @SerializedName("response_status")
    var responseStatus: SDPV3ResponseStatus,

    @SerializedName("list_info")
    var listInfo: SDPListInfo,

    @SerializedName(value = "user", alternate = ["users"])
    var user: SDPUserModel?
)
