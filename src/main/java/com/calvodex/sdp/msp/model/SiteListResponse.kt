/*
 * Gson model for a site list response, holding list info, response status and the site objects.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SiteListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("site")
    val site: List<SDPSiteObject>
)
