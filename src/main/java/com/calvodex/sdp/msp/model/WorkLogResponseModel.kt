/*
 * Gson-mapped response for a single work log. The log is read from the "worklog" key or the
 * "summary" key.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class WorkLogResponseModel(
    @SerializedName(value = "worklog", alternate = ["summary"])
    var worklog: WorkLogDetailsModel? = null,
    @SerializedName("response_status")
    var responseStatus: List<SDPV3ResponseStatus>? = null
)
