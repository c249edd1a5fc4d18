package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * The server's id and name pair (status, site, account, group, ...).
 */
data class SDPObject(
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String
)
