/*
 * Wraps a parsed reply that holds a request_template object alongside its response_status block.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestTemplateFAFRData(
    @SerializedName("request_template")
    val requestTemplate: RequestTemplate,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
