/*
 * Gson model of a site that reads either the lower-case id and name keys or the upper-case VIEWID
 * and VIEWNAME keys.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SDPSiteObject(
    @SerializedName(value = "id", alternate = ["VIEWID"]) var id: String,
    @SerializedName(value = "name", alternate = ["VIEWNAME"]) var name: String,
    @SerializedName("department") var site: SDPUser.User.Department? = null,
    @SerializedName("account") var account: SDPObject? = null
)
