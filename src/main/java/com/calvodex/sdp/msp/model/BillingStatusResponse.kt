/*
 * Maps a billing status list reply with Gson: a nullable list of SDPObject entries, paging details
 * in ListInfo, and the overall ResponseStatus.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * billingStatus is nullable, so callers must handle a reply with no "billing_status" key.
 */
data class BillingStatusResponse(
    @SerializedName("billing_status")
    val billingStatus: ArrayList<SDPObject>?,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {

    /**
     * Paging state of the returned list: start index, row count, sort field and order, and whether
     * more rows remain.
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
     * The status text comes with a numeric statusCode parsed as Int.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
