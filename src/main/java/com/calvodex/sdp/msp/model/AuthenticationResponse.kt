/*
 * Gson-mapped model of an authentication reply: an optional result whose optional user info
 * carries the auth token and role code, beside a required response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuthenticationResponse(
    @SerializedName("result") @Expose val result: AuthResult?,
    @SerializedName("response_status") @Expose val responseStatus: SDPV3ResponseStatus
) {
    data class AuthResult(
        @SerializedName("user_info") @Expose val userInfo: UserInfo?
    ) {
        data class UserInfo(
            @SerializedName("auth_token") val authToken: String?,
            @SerializedName("role_code") val roleCode: Int?
        )
    }
}
