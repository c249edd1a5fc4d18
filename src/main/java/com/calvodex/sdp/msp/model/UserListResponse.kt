/*
 * Gson-mapped page of users, with its list info and response statuses. The Kotlin types are
 * non-null and have no defaults, so every key is expected in the JSON.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class UserListResponse(
    @SerializedName(value = "users")
    val users: List<SDPUserModel>,

    @SerializedName(value = "list_info")
    val listInfo: CommonListInfo,

    @SerializedName(value = "response_status")
    val responseStatus: ArrayList<SDPV3ResponseStatus>
)
