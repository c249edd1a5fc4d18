/*
 * Sign-off reply whose response_status is read as a nullable list.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SignOffResponse(
    @SerializedName("response_status")
    var responseStatus: List<SDPV3ResponseStatus>? = null
)
