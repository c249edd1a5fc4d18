/*
 * Gson target for a response that pairs the request_templates array of
 * RequestTemplateData.RequestTemplate items with its response_status block.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class RequestTemplateResponse (
    @SerializedName("request_templates")
    val requestTemplate: ArrayList<RequestTemplateData.RequestTemplate>,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
