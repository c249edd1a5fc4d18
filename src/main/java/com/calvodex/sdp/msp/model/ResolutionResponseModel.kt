/*
 * Gson-mapped response pairing one resolution with the server's V3 response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ResolutionResponseModel(
    @SerializedName("resolution")
    val resolution: ResolutionModel,

    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
