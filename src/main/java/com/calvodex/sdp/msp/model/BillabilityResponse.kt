/*
 * Gson-mapped billability reply holding only a nullable, mutable response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class BillabilityResponse(
    @SerializedName("response_status") var responseStatus: SDPV3ResponseStatus?
)
