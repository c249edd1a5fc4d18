/*
 * Holds the counters of one summary reply, which Gson fills by matching each property's
 * SerializedName key to the JSON field.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Every count is kept as a String rather than a number, so callers must parse it before comparing
 * or adding; the properties are var, so an instance can be changed after Gson builds it.
 */
data class Summary(
    @SerializedName("dependency_count")
    var dependency_count: String,
    @SerializedName("my_task_pending_count")
    var my_task_pending_count: String,
    @SerializedName("link_request_count")
    var link_request_count: String,
    @SerializedName("task_completed_count")
    var task_completed_count: String,
    @SerializedName("checklists_pending_count")
    var checklists_pending_count: String,
    @SerializedName("task_total_count")
    var task_total_count: String,
    @SerializedName("checklists_completed_count")
    var checklists_completed_count: String,
    @SerializedName("task_pending_count")
    var task_pending_count: String,
    @SerializedName("checklists_total_count")
    var checklists_total_count: String,
    @SerializedName("worklog_count")
    var worklog_count: String,
    @SerializedName("note_count")
    var note_count: String,
    @SerializedName("my_task_completed_count")
    var my_task_completed_count: String
)
