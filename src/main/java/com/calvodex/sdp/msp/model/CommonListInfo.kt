/*
 * Carries paging, sorting, filter and count settings that Gson maps to snake_case keys; every
 * field is mutable and nullable except getTotalCount, which defaults to false.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Because filter and searchCriteria are typed Any, Gson writes out whatever object is assigned and
 * reads untyped JSON back as generic maps, lists or numbers.
 */
data class CommonListInfo(

    @SerializedName("row_count")
    var rowCount: Int? = null,

    @SerializedName("get_total_count")
    var getTotalCount: Boolean = false,

    @SerializedName("start_index")
    var startIndex: Int? = null,

    @SerializedName("filter")
    var filter: Any? = null,

    @SerializedName("sort_field")
    var sortField: String? = null,

    @SerializedName("sort_order")
    var sortOrder: String? = null,

    @SerializedName("end_index")
    var endIndex: Int? = null,

    @SerializedName("page_number")
    var pageNumber: Int? = null,

    @SerializedName("total_count")
    var totalCount: Int? = null,

    @SerializedName("has_more_rows")
    var hasMoreRows: Boolean? = null,

    @SerializedName("search_criteria")
    var searchCriteria: Any? = null

)
