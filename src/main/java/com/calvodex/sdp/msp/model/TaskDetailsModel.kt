/*
 * Describes the JSON body of a task details response as nested data classes that Gson fills in.
 * The outer object holds a response status with its messages and the task itself. The task nests
 * its creator with profile picture, its creation date, a reference to its parent request and its
 * status. Each property is tied to its JSON key by @SerializedName, so the Kotlin names can differ
 * from the snake_case keys.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these objects by reflection rather than through the constructor, so a key missing
 * from the JSON leaves the matching property null even though its Kotlin type is non-null.
 */
data class TaskDetailsModel(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("task")
    val task: Task
) {
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        /**
         * Gson reads a numeric status_code into this String field as text, so a JSON value of 2000
         * arrives as "2000".
         */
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
     * Properties typed Any receive whatever Gson's generic mapping yields for the JSON value. JSON
     * null stays null, an object becomes a map, an array becomes a list, and a number becomes a
     * Double, so 3 is read as 3.0. Callers must check the runtime type before using these values.
     */
    data class Task(
        @SerializedName("account")
        val account: String,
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
        @SerializedName("request")
        val request: Request,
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
             * The key content-url has a hyphen, which a Kotlin identifier cannot contain, so the
             * annotation is what binds it to contentUrl.
             */
            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("name")
                val name: String
            )
        }

        data class CreatedDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        // Only the request id is kept, and Gson skips any other keys in this object.
        data class Request(
            @SerializedName("id")
            val id: String
        )

        // The status arrives as an object, not a plain string, so its display name and color are
        // read from name and color.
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
