/*
 * Gson model for an action reply that carries only the response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestActionResponseData(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
