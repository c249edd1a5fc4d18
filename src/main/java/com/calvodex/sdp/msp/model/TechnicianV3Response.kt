/*
 * Gson maps a V3 technician list response onto these nested data classes, matching each property
 * to its JSON key through @SerializedName. The top-level class holds the paging info, the status
 * block and the technician array, and each technician carries a nested profile picture object.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class TechnicianV3Response(
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    @SerializedName("technician")
    val technician: List<Technician>
) {
    /**
     * Gson fills these fields reflectively, so non-null Kotlin types such as sortField can still
     * end up null if the JSON omits the key.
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

    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * Only emailId is declared nullable here; profilePic and the other fields depend on the JSON
     * actually supplying them.
     */
    data class Technician(
        @SerializedName("email_id")
        val emailId: String?,
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("profile_pic")
        val profilePic: ProfilePic,
        @SerializedName("type")
        val type: String
    ) {
        data class ProfilePic(
            @SerializedName("content-url")
            val contentUrl: String,
            @SerializedName("name")
            val name: String
        )
    }
}
