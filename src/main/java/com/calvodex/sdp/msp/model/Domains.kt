/*
 * Gson model of a domains response: a status object and a result whose domain names arrive as an
 * ArrayList.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Domains(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("result")
    val result: Result
) {
    data class Result(
        @SerializedName("domains_list")
        val domainsList: ArrayList<String>
    )
}
