/*
 * Gson wrapper for a new-form reply, where both the form and its status may be null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestNewFormResponse(
    @SerializedName("newform")
    val newForm: RequestFormModel?,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus?
)
