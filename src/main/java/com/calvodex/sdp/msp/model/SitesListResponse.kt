/*
 * Gson model of a sites list reply: sites become SDPSiteObject entries, with paging info and a
 * status list in nested types.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SitesListResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatus>,
    @SerializedName("sites")
    val sites: List<SDPSiteObject>
) {
    /**
     * Paging data: start index, rows returned, and whether more rows remain.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("start_index")
        val startIndex: Int
    )

    /**
     * One status entry with its text and numeric code.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
