/*
 * Gson-mapped model of a paged list reply for billing modes, holding the billed-through entries,
 * paging details and a plain status string with code.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class BillModeResponse(
    @SerializedName("billed_through") val billedThrough: java.util.ArrayList<SDPObject>?,
    @SerializedName("list_info") val listInfo: ListInfo,
    @SerializedName("response_status") val responseStatus: ResponseStatus
) {
    data class ResponseStatus(
        @SerializedName("status") val status: String,
        @SerializedName("status_code") val statusCode: Int
    )

    /**
     * Start index and row count place this page, and has more rows tells whether another page
     * follows.
     */
    data class ListInfo(
        @SerializedName("has_more_rows") val hasMoreRows: Boolean,
        @SerializedName("row_count") val rowCount: Int,
        @SerializedName("sort_field") val sortField: String,
        @SerializedName("sort_order") val sortOrder: String,
        @SerializedName("start_index") val startIndex: Int
    )
}
