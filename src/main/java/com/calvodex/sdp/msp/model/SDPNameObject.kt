package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * A value given to the server by name alone (a requester or asset picked by name).
 */
data class SDPNameObject(
    @SerializedName("name") val name: String
)
