/*
 * Gson-mapped reply holding the allowed values for a task form together with the response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AddTaskFormValues(
    @SerializedName("allowed_values")
    val allowedValues : AllowedValues,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
