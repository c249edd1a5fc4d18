/*
 * Holds a Gson-decoded software list, read from either the software or softwares key; list_info
 * may be null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SoftwareListResponse (
    @SerializedName("software", alternate = ["softwares"])
    var softwares : List<SoftwareData>?,
    @SerializedName("response_status")
    var responseStatus : List<SDPV3ResponseStatus>,
    @SerializedName("list_info")
    var listInfo: ListInfo?=null
)
