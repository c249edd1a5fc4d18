/*
 * Gson wrapper holding a single requester, which is mutable and may be null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequesterDetailsObject(
    @SerializedName("requester")
    var requester: SDPUserModel?
)
