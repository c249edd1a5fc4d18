/*
 * Collects a template, metainfo map, links, raw request JSON, priority matrices, allowed statuses
 * and a requester in one mutable holder with no serialization annotations.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Unset parts stay null, except the override flag (false) and the status list (empty).
 */
data class RequestFormLoadData(
    var templateResult: RequestTemplate? = null,
    var metaInfoResult: HashMap<String, JsonElement>? = null,
    var linksResult: ArrayList<LinkObjectModel>? = null,
    var requestDetailsResult: JsonObject? = null,
    var priorityMatrices: ArrayList<PriorityMatrix>? = null,
    var overridePriorityMatrix: Boolean = false,
    var statusAllowedValues: ArrayList<RequestStatusObject> = arrayListOf(),
    var requester: SDPUserModel? = null
)
