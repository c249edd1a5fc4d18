/*
 * Same JSON shape as Domains, except the domain names deserialize into a read-only List.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class DomainsResponse(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    data class Result(
        @SerializedName("domains_list")
        val domainsList: List<String>
    )
}
