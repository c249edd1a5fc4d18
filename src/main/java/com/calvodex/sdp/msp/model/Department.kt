/*
 * Gson-mapped department; id and name fulfil SDPBaseObject, and site may be null or absent.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class Department(
    @SerializedName("id")
    override var id: String,
    @SerializedName("name")
    override var name: String,
    @SerializedName("site")
    var site : RequestFormItem?
) : SDPBaseObject
