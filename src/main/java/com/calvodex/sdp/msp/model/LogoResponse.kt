/*
 * Models a JSON reply whose operation object pairs product build and logo details with a result
 * holding a message and a status, all filled by Gson through the serialized names.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class LogoResponse(
    @SerializedName("operation") val operation: Operation
) {
    data class Operation(
        @SerializedName("Details") val details: Details,
        @SerializedName("result") val result: Result
    ) {
        /**
         * The Product Name and Product Version keys contain spaces, so these properties only match
         * through their annotations.
         */
        data class Details(
            @SerializedName("BuildNumber") val buildNumber: String,
            @SerializedName("HeaderLogoUrl") val headerLogoUrl: String,
            @SerializedName("LoginLogoUrl") val loginLogoUrl: String,
            @SerializedName("Product Name") val productName: String,
            @SerializedName("Product Version") val productVersion: String
        )

        data class Result(
            @SerializedName("message") val message: String,
            @SerializedName("status") val status: String
        )
    }
}
