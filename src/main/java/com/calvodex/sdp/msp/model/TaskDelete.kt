/*
 * Models the JSON body returned when a task is deleted, as Gson data classes. The top-level object
 * pairs a response status with the deleted task, and the task's nested types hold its creator,
 * creation date and status. Each property is bound to its JSON key by @SerializedName, so renaming
 * a Kotlin property keeps the mapping but changing an annotation string breaks it. Gson fills
 * these classes by reflection rather than through the constructor, so a key missing from the JSON
 * leaves even a non-null property null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class TaskDelete(
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,
    @SerializedName("task")
    val task: Task
) {
    /**
     * A status block holding a list of messages, each with text, a status code and a type.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        data class Message(
            @SerializedName("message")
            val message: String,
            @SerializedName("status_code")
            val statusCode: String,
            @SerializedName("type")
            val type: String
        )
    }

    /**
     * Properties typed Any take whatever shape the JSON holds. Gson turns an object into a map, a
     * number into a Double and JSON null into null, so callers must check the runtime type before
     * using one.
     */
    data class Task(
        @SerializedName("account")
        val account: Any,
        @SerializedName("actual_end_time")
        val actualEndTime: Any,
        @SerializedName("actual_start_time")
        val actualStartTime: Any,
        @SerializedName("additional_cost")
        val additionalCost: String,
        @SerializedName("associated_entity")
        val associatedEntity: String,
        @SerializedName("comment")
        val comment: Any,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_date")
        val createdDate: CreatedDate,
        @SerializedName("description")
        val description: Any,
        @SerializedName("email_before")
        val emailBefore: String,
        @SerializedName("estimated_effort_days")
        val estimatedEffortDays: Any,
        @SerializedName("estimated_effort_hours")
        val estimatedEffortHours: Any,
        @SerializedName("estimated_effort_minutes")
        val estimatedEffortMinutes: Any,
        @SerializedName("group")
        val group: Any,
        @SerializedName("id")
        val id: String,
        @SerializedName("issitevisit")
        val issitevisit: Boolean,
        @SerializedName("marked_group")
        val markedGroup: Any,
        @SerializedName("marked_owner")
        val markedOwner: Any,
        @SerializedName("overdue")
        val overdue: String,
        @SerializedName("owner")
        val owner: Any,
        @SerializedName("percentage_completion")
        val percentageCompletion: String,
        @SerializedName("priority")
        val priority: Any,
        @SerializedName("scheduled_end_time")
        val scheduledEndTime: Any,
        @SerializedName("scheduled_start_time")
        val scheduledStartTime: Any,
        @SerializedName("status")
        val status: Status,
        @SerializedName("task_type")
        val taskType: Any,
        @SerializedName("title")
        val title: String
    ) {
        data class CreatedBy(
            @SerializedName("email_id")
            val emailId: Any,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic
        ) {
            /**
             * The annotation is required here because the key content-url contains a hyphen, which
             * a Kotlin identifier cannot.
             */
            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("name")
                val name: String
            )
        }

        // Holds the date twice, with value as sent and display_value as preformatted text, and
        // reads both as strings.
        data class CreatedDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class Status(
            @SerializedName("color")
            val color: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        )
    }
}
