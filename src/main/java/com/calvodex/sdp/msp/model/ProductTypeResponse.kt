/*
 * Gson fills this paged product type response with paging details, the product types as SDPObject
 * items, and a response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ProductTypeResponse(
    @SerializedName("list_info") val listInfo: ListInfo,
    @SerializedName("product_type") val productTypes: List<SDPObject>,
    @SerializedName("response_status") val responseStatus: ResponseStatus
) {
    /**
     * This nested ListInfo is separate from the package-level ListInfo and is scoped to this
     * response's paging fields.
     */
    data class ListInfo(
        @SerializedName("has_more_rows") val hasMoreRows: Boolean,
        @SerializedName("row_count") val rowCount: Int,
        @SerializedName("start_index") val startIndex: Int
    )
}
