/*
 * Gson model holding only a service plan's nullable id.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class Serviceplan(
    @SerializedName("id")
    val id:String?,
)
