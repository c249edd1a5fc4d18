package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson mapping of a department list with status and list info; departments are read from
 * "department" or the alternate key "used_by_asset".
 */
data class GetDepartmentResponse(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName(value = "department", alternate = ["used_by_asset"])
    var departments: ArrayList<SDPUser.User.Department>?
)
