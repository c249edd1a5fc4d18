/*
 * Gson-mapped page of work logs, with list info and response statuses. Each property is nullable
 * and defaults to null, so a key missing from the JSON leaves it null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class WorkLogListResponseModel(
    @SerializedName("worklogs")
    var worklogs: List<WorkLogDetailsModel>? = null,
    @SerializedName("response_status")
    var responseStatus: List<SDPV3ResponseStatus>? = null,
    @SerializedName("list_info")
    var listInfo: CommonListInfo? = null,
)
