/*
 * Holds the paging metadata of a list reply, read by Gson from snake_case JSON keys.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Every count and index is kept as a String, and only hasMoreRows is a var, so it can be changed
 * after parsing.
 */
data class ListInfo(
    @SerializedName("end_index")
    val endIndex: String,
    @SerializedName("start_index")
    val startIndex: String,
    @SerializedName("page_number")
    val pageNumber: String,
    @SerializedName("sort_order")
    val sortOrder: String,
    @SerializedName("row_count")
    val rowCount: String,
    @SerializedName("has_more_rows")
    var hasMoreRows: Boolean = false
)
