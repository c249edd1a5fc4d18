/*
 * Gson fills this paged product list response with paging details, the products as SDPObject
 * items, and a response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ProductNameResponse(
    @SerializedName("list_info") val listInfo: ListInfo,
    @SerializedName("product") val products: List<SDPObject>,
    @SerializedName("response_status") val responseStatus: ResponseStatus
) {
    /**
     * This nested ListInfo is separate from the package-level ListInfo and holds only this
     * response's three paging fields.
     */
    data class ListInfo(
        @SerializedName("has_more_rows") val hasMoreRows: Boolean,
        @SerializedName("row_count") val rowCount: Int,
        @SerializedName("start_index") val startIndex: Int
    )
}
