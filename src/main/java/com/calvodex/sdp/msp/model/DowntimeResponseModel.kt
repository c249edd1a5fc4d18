/*
 * Gson model of a paged downtime list, with each downtime's id, description and optional start and
 * end times, plus paging info and status entries.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class DowntimeResponseModel(
    @SerializedName("downtimes")
    val downtimes: List<Downtime>,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatus>
) {
    /**
     * Gson can leave the non-null description or id as null at runtime when a key is missing.
     */
    data class Downtime(
        @SerializedName("description")
        val description: String,
        @SerializedName("end_time")
        val endTime: EndTime?,
        @SerializedName("id")
        val id: String,
        @SerializedName("start_time")
        val startTime: StartTime?
    ) {
        /**
         * Start and end times each carry a raw value and a display form, and either may be null.
         */
        data class EndTime(
            @SerializedName("display_value")
            val displayValue: String?,
            @SerializedName("value")
            val value: String?
        )

        data class StartTime(
            @SerializedName("display_value")
            val displayValue: String?,
            @SerializedName("value")
            val value: String?
        )
    }

    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows: Boolean,
        @SerializedName("row_count")
        val rowCount: Int,
        @SerializedName("start_index")
        val startIndex: Int
    )

    /**
     * Here response_status is parsed as a list of these entries, not as one object.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
