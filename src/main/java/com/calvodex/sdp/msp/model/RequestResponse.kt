/*
 * Gson model of one request record. Loosely shaped parts such as account, technician, group,
 * status and priority stay raw JsonElement, while users, dates, site and template map to dedicated
 * model classes.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null. isOverDue and isBillable default to false, and with no no-arg constructor
 * Gson skips Kotlin defaults, so a missing key still reads false from the JVM zero value.
 */
data class RequestResponse(
    @SerializedName("id")
    var id: String,
    @SerializedName("account")
    var account: JsonElement?,
    @SerializedName("requester")
    var requester: SDPUser.User?,
    @SerializedName("technician")
    var technician: JsonElement?,
    @SerializedName("template")
    var template: RequestTemplateModel?,
    @SerializedName("group")
    var group: JsonElement?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("subject")
    var subject: String?,
    @SerializedName("accountcontract")
    var accountContract: JsonElement?,
    @SerializedName("status")
    var status: JsonElement?,
    @SerializedName("created_time")
    var createdTime: SDPDateObject?,
    @SerializedName("priority")
    var priority: JsonElement?,
    @SerializedName("site")
    var site: SDPObject?,
    @SerializedName("created_by")
    var createdBy: SDPUser.User?,
    @SerializedName("due_by_time")
    var dueByTime: SDPDateObject?,
    @SerializedName("responded_time")
    var respondedDate: SDPDateObject?,
    @SerializedName("is_overdue")
    var isOverDue: Boolean = false,
    @SerializedName("is_billable")
    var isBillable: Boolean = false,
)
