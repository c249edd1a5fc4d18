/*
 * Gson-mapped reply to adding a request: the request as an untyped map, plus status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AddRequestResponse (
    @SerializedName("request")
    val request : Map<String,Any>,
    @SerializedName("response_status")
    val responseStatus : SDPV3ResponseStatus
)
