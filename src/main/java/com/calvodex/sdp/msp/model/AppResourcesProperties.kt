/*
 * Models a Gson-read response holding a status and a result, whose nested password encryption
 * settings carry an enabled flag and a public key string.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class AppResourcesProperties {
    @SerializedName("response_status")
    var responseStatus: SDPV3ResponseStatus? = null

    @SerializedName("result")
    var result: Result? = null

    /**
     * Only result and responseStatus are printed, and either shows as null when its JSON field was
     * absent.
     */
    override fun toString(): String {
        return "AppResourcesProperties [ result: $result, responseStatus: $responseStatus]"
    }

    data class Result(
        @SerializedName("password_encryption")
        var passwordEncryption: PasswordEncryption?
    ) {
        data class PasswordEncryption(
            @SerializedName("is_enabled")
            var isEnabled: Boolean = false,
            @SerializedName("public_key")
            var publickey: String?
        )
    }
}
