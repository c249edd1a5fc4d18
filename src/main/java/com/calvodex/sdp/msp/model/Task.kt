/*
 * Holds a single task record that Gson builds from JSON, with each property bound to its
 * snake_case key by its annotation.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Two properties take a second key name: createdDate reads created_date or created_time, and
 * taskType reads task_type or type, and when both keys appear Gson keeps the last one it parses.
 * The account property is typed Any?, so Gson builds it from whatever JSON shape arrives, such as
 * a map, list, string or double. The task carries id objects for request, change, milestone,
 * project, problem and release, and holds effort both as an object and as separate day, hour and
 * minute strings.
 */
data class Task(
    @SerializedName("account") val account: Any?,
    @SerializedName("site") val site: SDPObject?,
    @SerializedName("actual_end_time") val actualEndTime: SDPDateValueObject?,
    @SerializedName("actual_start_time") val actualStartTime: SDPDateValueObject?,
    @SerializedName("additional_cost") val additionalCost: String?,
    @SerializedName("associated_entity") val associatedEntity: String?,
    @SerializedName("created_by") val createdBy: SDPUser.User?,
    @SerializedName(value = "created_date", alternate = ["created_time"]) val createdDate: SDPDateObject?,
    @SerializedName("comment") val comment: Comment?,
    @SerializedName("description") val description: String?,
    @SerializedName("estimated_effort") val estimatedEffort: EstimatedEffort,
    @SerializedName("estimated_effort_days") val estimatedEffortDays: String?,
    @SerializedName("estimated_effort_hours") val estimatedEffortHours: String?,
    @SerializedName("estimated_effort_minutes") val estimatedEffortMinutes: String?,
    @SerializedName("group") val group: SDPObject?,
    @SerializedName("id") val id: String?,
    @SerializedName("image_token") val imageToken: String,
    @SerializedName("owner") val owner: SDPObject?,
    @SerializedName("percentage_completion") val percentageCompletion: String?,
    @SerializedName("priority") val priority: SDPObject?,
    @SerializedName("request") val request: SDPIdObject,
    @SerializedName("change") val change: SDPIdObject,
    @SerializedName("milestone") val milestone: SDPIdObject,
    @SerializedName("project") val project: SDPIdObject,
    @SerializedName("problem") val problem: SDPIdObject,
    @SerializedName("release") val release: SDPIdObject,
    @SerializedName("scheduled_end_time") val scheduledEndTime: SDPDateValueObject?,
    @SerializedName("scheduled_start_time") val scheduledStartTime: SDPDateValueObject?,
    @SerializedName("status") val status: SDPObject?,
    @SerializedName(value = "task_type", alternate = ["type"]) val taskType: SDPObject?,
    @SerializedName("title") val title: String?
)
