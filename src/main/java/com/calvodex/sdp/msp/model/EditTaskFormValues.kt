/*
 * Gson-mapped response that holds allowed values, a response status and a task, which may be
 * absent.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class EditTaskFormValues(
    @SerializedName("allowed_values") val allowedValues: AllowedValues,
    @SerializedName("response_status") val responseStatus: ResponseStatus,
    @SerializedName("task") val task: Task?
)
