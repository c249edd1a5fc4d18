/*
 * Gson model that holds only a nullable SDPV3ResponseStatus.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AssociateContractResponse(
    @SerializedName("response_status")
    var responseStatus: SDPV3ResponseStatus?
)
