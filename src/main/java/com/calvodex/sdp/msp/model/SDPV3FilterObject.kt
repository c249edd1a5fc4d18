/*
 * Gson model of one filter: id and name are non-null, display_name is optional.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPV3FilterObject(
    @SerializedName("id")
    var id: String,

    @SerializedName("name")
    var name: String,

    @SerializedName("display_name")
    var displayName: String? = null
)
