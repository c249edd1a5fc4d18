/*
 * Gson maps a software entry here; every field is nullable, so absent keys stay null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class Software (
    @SerializedName("id")
    var id : String?,
    @SerializedName("name")
    var name : String?,
    @SerializedName("type")
    var type : SDPObject?
)
