/*
 * Gson model of a filter-list response whose filters are read from the JSON key show_all.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPV3FiltersResponse(
    @SerializedName("response_status")
    val responseStatus: SDPResponseStatusTypeAdapterResponse,

    @SerializedName("show_all")
    val filters: ArrayList<SDPV3FilterObject>
)
