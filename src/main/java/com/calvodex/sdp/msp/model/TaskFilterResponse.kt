/*
 * Holds a Gson-parsed reply: its response status, plus the filter objects read from the JSON key
 * "show_all".
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class TaskFilterResponse(
        @SerializedName("response_status")
        val responseStatus:SDPResponseStatusTypeAdapterResponse,
        @SerializedName("show_all")
        val filters:ArrayList<SDPObject>
)
