package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

//V3
data class TechniciansV3Data(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("list_info")
    val listInfo: SDPListInfo,
    @SerializedName("technician")
    val technicians: ArrayList<SDPObject>?,
)
