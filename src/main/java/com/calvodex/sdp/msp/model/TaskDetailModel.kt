/*
 * Gson fills this from a reply about a single task, pairing the response status with the one Task
 * read from the "task" key into the plural-named tasks field.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class TaskDetailModel(
    @SerializedName("response_status")
    val responseStatus: SDPResponseStatusTypeAdapterResponse,
    @SerializedName("task")
    val tasks: Task
) {
    /**
     * A status shape holding a message list and a status string, with each message carrying its
     * text, status code and type.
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
}
