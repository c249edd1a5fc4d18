/*
 * Gson-mapped page of workstations, with list info and response statuses. All three properties are
 * nullable and default to null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class WorkStationListResponse(
    @SerializedName("response_status")
    var responseStatus: ArrayList<SDPV3ResponseStatus>? = null,
    @SerializedName("workstations")
    var worstations: ArrayList<WorkstationResponse.Workstation>? = null,
    @SerializedName("list_info")
    var listInfo: ListInfo? = null
)
