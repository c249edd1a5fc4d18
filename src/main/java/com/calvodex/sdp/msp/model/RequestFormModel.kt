/*
 * Gson reads a JSON reply into this model, with each property taking the key named in its
 * SerializedName. The template accepts either "template" or "request_template". Links, matrices,
 * portal settings, statuses and requester stay typed models, while metainfo and the request remain
 * raw Gson JSON.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * When Gson writes this model, the template goes out under "template" only, since alternate names
 * apply just to reading.
 */
data class RequestFormModel(

    @SerializedName("_links")
    var links: ArrayList<LinkObjectModel>?,

    @SerializedName(value = "template", alternate = ["request_template"])
    var template: RequestTemplate?,

    @SerializedName("metainfo")
    var metainfo:  HashMap<String, JsonElement>?,

    @SerializedName("priority_matrices")
    val priorityMatrices: ArrayList<PriorityMatrix>,

    @SerializedName("self_service_portal")
    var selfServicePortal: SSPData.SelfServicePortalSetting?,

    @SerializedName("request")
    var request: JsonObject?,

    @SerializedName("status")
    var statuses: ArrayList<RequestStatusObject>?,

    @SerializedName("requester_detail")
    var requesterDetail: RequesterDetailsObject?
)
