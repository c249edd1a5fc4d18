/*
 * Holds one page of additional cost items parsed from JSON by Gson, with @SerializedName mapping
 * the snake_case keys onto camelCase properties. The nested ListInfo carries the paging state
 * (start index, row count, total count and more-rows flag) together with the search and sort
 * settings that produced the page.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AddtionalCostItemsModel(
    @SerializedName("additional_cost_items")
    val additionalCostItems: List<AdditionalCostItem>,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>? = null
) {
    /**
     * Price and quantity arrive as strings, so any arithmetic must parse them first; these
     * unannotated properties match JSON keys of the same name.
     */
    data class AdditionalCostItem(
        val description: String,
        val id: String,
        val price: String,
        val quantity: String
    )

    data class ListInfo(
        @SerializedName("fields_required")
        val fieldsRequired: List<String>,
        @SerializedName("get_total_count")
        val getTotalCount: String,
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("search_criteria")
        val searchCriteria: SearchCriteria,
        @SerializedName("sort_fields")
        val sortFields: List<SortField>,
        @SerializedName("start_index")
        val startIndex: Int,
        @SerializedName("total_count")
        val totalCount: Int
    ) {
        data class SearchCriteria(
            val condition: String,
            val field: String,
            val values: List<String>
        )

        data class SortField(
            val field: String,
            val order: String
        )
    }
}
