/*
 * Gson model of a request-detail reply: a nullable list of request entries and a nullable status,
 * so callers must null-check both before use.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class RequestDetailsInfoResponse(@SerializedName("request_detail") val requestInfo:List<RequestInfoModel>?,
                                      @SerializedName("response_status") val responseStatus:SDPV3ResponseStatus?) {

    /**
     * Each entry bundles links, summary, optional request, template and metainfo; metainfo
     * defaults to an empty map, but Gson may skip Kotlin defaults, leaving it null when the key is
     * absent.
     */
    data class RequestInfoModel(@SerializedName("_links") var links: ArrayList<LinkObjectModel>,
                                @SerializedName("summary") var summary:Summary,
                                @SerializedName("request") var request:Request?,
                                @SerializedName("metainfo") var metainfo: Map<String, Any> = HashMap<String, Any>(),
                                @SerializedName("request_template") var requestTemplate:RequestTemplateData.RequestTemplate) {

    }

}
