/*
 * Describes the JSON shape of a paged list of history entries so Gson can build nested immutable
 * objects from it. Each @SerializedName ties a property to its JSON key, so renaming a Kotlin
 * property leaves parsing unchanged, but changing the annotation text does not. The top level
 * holds the entries, the paging details and a response status. Each entry nests its author, times,
 * the related request and a list of field changes.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the history list in the order the JSON array gives, so any sorting depends on the
 * server or the caller.
 */
data class HistoryListResponse(
    @SerializedName("history")
    val history: List<History>,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
) {
    /**
     * Description is the only property of an entry that is declared nullable, and diff holds one
     * Diff per changed field.
     */
    data class History(
        @SerializedName("by")
        val createdBy: By,
        @SerializedName("className")
        val className: String,
        @SerializedName("client_time")
        val clientTime: ClientTime,
        @SerializedName("description")
        val description: String?,
        @SerializedName("diff")
        val diff: List<Diff>,
        @SerializedName("id")
        val id: String,
        @SerializedName("operation")
        val operation: String,
        @SerializedName("operation_name")
        val operationName: String,
        @SerializedName("requests")
        val requests: Requests,
        @SerializedName("time")
        val time: Time
    ) {
        /**
         * emailId is typed Any, so Gson stores whatever the JSON holds, such as a String for text
         * or a Double for a number, and callers must check its type.
         */
        data class By(
            @SerializedName("email_id")
            val emailId: Any,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("name")
            val name: String,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic
        ) {
            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("name")
                val name: String
            )
        }

        data class ClientTime(
            @SerializedName("date")
            val date: String,
            @SerializedName("time")
            val time: String
        )

        /**
         * Both values are nullable, so a JSON null on either side of a change maps to Kotlin null.
         */
        data class Diff(
            @SerializedName("current_value")
            val currentValue: String?,
            @SerializedName("field")
            val field: String,
            @SerializedName("filter_entity")
            val filterEntity: String,
            @SerializedName("previous_value")
            val previousValue: String?
        )

        data class Requests(
            @SerializedName("id")
            val id: String,
            @SerializedName("title")
            val title: String
        )

        data class Time(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )
    }

    /**
     * Paging values arrive as strings, so start_index 1 and end_index 10 become "1" and "10" and
     * must be parsed before arithmetic; getTotalCount is the only Boolean.
     */
    data class ListInfo(
        @SerializedName("end_index")
        val endIndex: String,
        @SerializedName("get_total_count")
        val getTotalCount: Boolean,
        @SerializedName("page_number")
        val pageNumber: String,
        @SerializedName("row_count")
        val rowCount: String,
        @SerializedName("sort_order")
        val sortOrder: String,
        @SerializedName("start_index")
        val startIndex: String
    )
}
