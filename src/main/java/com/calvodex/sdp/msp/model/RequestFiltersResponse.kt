/*
 * Gson maps the JSON arrays "response_status" and "show_all" onto two lists of model objects.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class RequestFiltersResponse(
    @SerializedName("response_status")
    var responseStatus: List<SDPV3ResponseStatus>,
    @SerializedName("show_all")
    var showAll: List<SDPObject>
) {
}
