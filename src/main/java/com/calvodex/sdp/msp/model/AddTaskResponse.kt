/*
 * Gson-mapped reply to adding a task, using ResponseStatus rather than SDPV3ResponseStatus.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AddTaskResponse (
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("task")
    val task: Task
)
