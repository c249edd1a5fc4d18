/*
 * Gson reads a page of tasks together with its list info and response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class TasksListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: SDPResponseStatusTypeAdapterResponse,
    @SerializedName("tasks")
    val tasks: List<Task>
)
