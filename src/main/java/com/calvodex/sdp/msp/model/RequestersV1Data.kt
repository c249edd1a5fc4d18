/*
 * Gson model of a version-1 requester list response, where an operation object carries the list
 * under "details" and the call outcome under "result".
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestersV1Data(
    @SerializedName("operation")
    val operation: Operation
) {
    /**
     * requesters is nullable, so it comes back null when "details" is absent from the JSON.
     */
    data class Operation(
        @SerializedName("details")
        val requesters: ArrayList<SDPV1Requesters>?,
        @SerializedName("result")
        val responseStatus: SDPResponseResult
    ) {
        /**
         * Only userid and username are required; department, mobile, landline and sitename default
         * to null when built from Kotlin.
         */
        data class SDPV1Requesters(
            @SerializedName("userid")
            val id: String,
            @SerializedName("username")
            val name: String,
            @SerializedName("department")
            val department: String? = null,
            @SerializedName("mobile")
            val mobile: String? = null,
            @SerializedName("landline")
            val landLine: String? = null,
            @SerializedName("sitename")
            val site: String? = null
        )
    }
}
