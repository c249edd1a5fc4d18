/*
 * Gson target for JSON holding a response_status array of status entries.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class SDPResponseStatusTypeAdapterResponse {
    @SerializedName("response_status")
    var responseStatus: List<SDPV3ResponseStatus>? = null
}
