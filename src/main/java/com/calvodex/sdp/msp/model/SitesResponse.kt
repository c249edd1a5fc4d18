/*
 * Holds one page of sites that Gson decodes from JSON; ListInfo tells whether more rows follow and
 * where this page starts.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SitesResponse(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>,
    @SerializedName("sites")
    val sites: List<SDPObject>,
) {
    /**
     * Paging data from list_info: row count, start index and the has-more flag.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("start_index")
        val startIndex: Int
    )
}
