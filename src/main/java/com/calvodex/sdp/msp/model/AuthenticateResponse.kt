/*
 * Gson-mapped authentication reply: a response status plus an optional result, whose fields all
 * default to null and may hold user info with an auth token and role code, a pre-authentication
 * result, a transaction id or a status message.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AuthenticateResponse(
    @SerializedName("response_status") val responseStatus: SDPV3LoginResponseStatus.ResponseStatus,
    @SerializedName("result") val result: Result?
) {
    data class Result(
        @SerializedName("user_info") val userInfo: UserInfo? = null,
        @SerializedName("preauthn_result") val preAuthResult: String? = null,
        @SerializedName("txn_id") val txnId: String? = null,
        @SerializedName("status_msg") val statusMessage: String? = null
    )
    {
        data class UserInfo(
            @SerializedName("auth_token") val authToken: String,
            @SerializedName("role_code") val roleCode: Int
        )
    }
}
