/*
 * Holds the parsed reply to an approver list request: the approvers, the paging details and the
 * reply status. Gson fills each property from the JSON key named in its @SerializedName, so
 * property names may differ from the keys. The nested classes mirror the JSON nesting, from
 * Approver down through Department to Site. Gson does not enforce Kotlin non-null types, so a key
 * missing from the JSON leaves that property null at runtime.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Top-level reply; the three keys sit side by side in the JSON object.
 */
data class ApproverListResponse(
    @SerializedName("approver")
    val approver: List<Approver>,
    @SerializedName("list_info")
    val listInfo: ListInfo,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {

    /**
     * One approver entry; status is typed as SDPObject, while the other properties use types
     * declared in this file or plain types.
     */
    data class Approver(
        @SerializedName("account")
        val account: Account,
        @SerializedName("citype")
        val citype: Citype,
        @SerializedName("department")
        val department: Department,
        @SerializedName("email_id")
        val emailId: String,
        @SerializedName("employee_id")
        val employeeId: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("is_technician")
        val isTechnician: Boolean,
        @SerializedName("name")
        val name: String,
        @SerializedName("profile_pic")
        val profilePic: ProfilePic,
        @SerializedName("type")
        val type: String,
        @SerializedName("status")
        val status: SDPObject
    ) {
        /**
         * country is typed Any, so Gson keeps whatever JSON shape arrives, such as a map, string
         * or null, without a fixed type.
         */
        data class Account(
            @SerializedName("ciid")
            val ciid: String,
            @SerializedName("country")
            val country: Any,
            @SerializedName("has_attachments")
            val hasAttachments: Boolean,
            @SerializedName("id")
            val id: String,
            @SerializedName("inactive")
            val inactive: Boolean,
            @SerializedName("name")
            val name: String
        )

        /**
         * Unlike the other id properties here, which are String, this id is parsed as Int.
         */
        data class Citype(
            @SerializedName("id")
            val id: Int,
            @SerializedName("name")
            val name: String
        )

        data class Department(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("site")
            val site: Site
        ) {
            /**
             * latitude and longitude are typed Any, so their JSON values are stored without a
             * fixed type.
             */
            data class Site(
                @SerializedName("id")
                val id: String,
                @SerializedName("latitude")
                val latitude: Any,
                @SerializedName("longitude")
                val longitude: Any,
                @SerializedName("name")
                val name: String
            )
        }

        /**
         * contentUrl is the only property declared nullable, so callers must handle a missing
         * picture URL.
         */
        data class ProfilePic(
            @SerializedName("content-url")
            val contentUrl: String?,
            @SerializedName("name")
            val name: String
        )
    }

    /**
     * Paging details for the returned slice of approvers.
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
     * Outcome of the request as reported in the reply, as text and as a numeric code.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
