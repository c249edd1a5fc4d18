/*
 * Gson-mapped list of work log types, with paging info and a status. It uses its own nested types
 * instead of CommonListInfo and the SDPV3ResponseStatus list.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class WorkLogTypesModel(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("type")
    val type: ArrayList<SDPObject>?
) {
    /**
     * Paging metadata read from list_info. All of its fields are non-null primitives or strings.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("sort_field")
        val sortField: String,
        @SerializedName("sort_order")
        val sortOrder: String,
        @SerializedName("start_index")
        val startIndex: Int
    )

    /**
     * A single status object, where the other responses in this package use a list.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
