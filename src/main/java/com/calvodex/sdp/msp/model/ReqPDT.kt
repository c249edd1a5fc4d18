/*
 * Gson data classes that describe one JSON reply carrying a page of requests, the paging details
 * for that page and a list of status entries. Gson reads each JSON key named in @SerializedName
 * into the matching property and walks the nested classes depth first. These classes hold no
 * behaviour and share no state, so the only order that matters is that parsing fills them before
 * anything reads them. Gson sets fields by reflection rather than through these constructors, so a
 * key absent from the JSON leaves its property null even where the Kotlin type says non-null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Root type passed to Gson. Both requests and responseStatus are JSON arrays, so an empty array
 * gives an empty list and a missing key gives null.
 */
data class ReqPDT(
    @SerializedName("list_info") val listInfo: ListInfo,
    @SerializedName("requests") val requests: List<Request>,
    @SerializedName("response_status") val responseStatus: List<ResponseStatu>
) {
    /**
     * Paging details for the current page. The counts are Int, so a numeric string such as "25" is
     * still accepted by Gson's integer reading, while a fractional value fails the parse.
     * getTotalCount is a String beside the Int totalCount, so the two keys need not share a JSON
     * type.
     */
    data class ListInfo(
        @SerializedName("filter_by") val filterBy: FilterBy,
        @SerializedName("get_total_count") val getTotalCount: String,
        @SerializedName("has_more_rows") val hasMoreRows: Boolean,
        @SerializedName("row_count") val rowCount: Int,
        @SerializedName("sort_order") val sortOrder: String,
        @SerializedName("start_index") val startIndex: Int,
        @SerializedName("total_count") val totalCount: Int
    ) {
        data class FilterBy(
            @SerializedName("name") val name: String
        )
    }

    /**
     * One entry of the requests array. Fields typed Any take whatever JSON shape arrives: an
     * object becomes a map, an array a list, text a String, and any number a Double, so 3 reads
     * back as 3.0.
     */
    data class Request(
        @SerializedName("account") val account: Account,
        @SerializedName("accountcontract") val accountcontract: Any,
        @SerializedName("cancel_requested") val cancelRequested: Boolean,
        @SerializedName("cancel_requested_is_pending") val cancelRequestedIsPending: Boolean,
        @SerializedName("created_by") val createdBy: CreatedBy,
        @SerializedName("created_time") val createdTime: CreatedTime,
        @SerializedName("due_by_time") val dueByTime: DueByTime,
        @SerializedName("group") val group: Any,
        @SerializedName("id") val id: String,
        @SerializedName("is_overdue") val isOverdue: Boolean,
        @SerializedName("is_service_request") val isServiceRequest: Boolean,
        @SerializedName("priority") val priority: Priority,
        @SerializedName("requester") val requester: Requester,
        @SerializedName("response_time_elapsed") val responseTimeElapsed: Any,
        @SerializedName("short_description") val shortDescription: String,
        @SerializedName("site") val site: Site,
        @SerializedName("status") val status: Status,
        @SerializedName("subject") val subject: String,
        @SerializedName("technician") val technician: Technician,
        @SerializedName("template") val template: Template,
        @SerializedName("time_elapsed") val timeElapsed: Any
    ) {
        /**
         * The id here is a String while the nested department ids are Int, so the two JSON shapes
         * are mapped separately.
         */
        data class Account(
            @SerializedName("has_attachments") val hasAttachments: Boolean,
            @SerializedName("id") val id: String,
            @SerializedName("inactive") val inactive: Boolean,
            @SerializedName("name") val name: String
        )

        /**
         * Each person type nests its own Department, Site and ProfilePic rather than sharing one,
         * so each parent's field types can differ without affecting the others.
         */
        data class CreatedBy(
            @SerializedName("department") val department: Department,
            @SerializedName("email_id") val emailId: Any,
            @SerializedName("id") val id: String,
            @SerializedName("is_vipuser") val isVipuser: Boolean,
            @SerializedName("mobile") val mobile: String,
            @SerializedName("name") val name: String,
            @SerializedName("org_user_status") val orgUserStatus: String,
            @SerializedName("phone") val phone: String,
            @SerializedName("profile_pic") val profilePic: ProfilePic
        ) {
            data class Department(
                @SerializedName("id") val id: Int,
                @SerializedName("name") val name: String,
                @SerializedName("site") val site: Site
            ) {
                data class Site(
                    @SerializedName("id") val id: Int,
                    @SerializedName("name") val name: String
                )
            }

            data class ProfilePic(
                @SerializedName("content-url") val contentUrl: String,
                @SerializedName("name") val name: String
            )
        }

        /**
         * Holds two strings for one moment, value and displayValue, and applies no conversion
         * between them, so any date handling belongs to the caller.
         */
        data class CreatedTime(
            @SerializedName("display_value") val displayValue: String,
            @SerializedName("value") val value: String
        )

        data class DueByTime(
            @SerializedName("display_value") val displayValue: String,
            @SerializedName("value") val value: String
        )

        data class Priority(
            @SerializedName("color") val color: String,
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String
        )

        /**
         * Same shape as CreatedBy except that mobile and phone are Any, so a number, text or null
         * in those keys all parse without error here.
         */
        data class Requester(
            @SerializedName("department") val department: Department,
            @SerializedName("email_id") val emailId: Any,
            @SerializedName("id") val id: String,
            @SerializedName("is_vipuser") val isVipuser: Boolean,
            @SerializedName("mobile") val mobile: Any,
            @SerializedName("name") val name: String,
            @SerializedName("org_user_status") val orgUserStatus: String,
            @SerializedName("phone") val phone: Any,
            @SerializedName("profile_pic") val profilePic: ProfilePic
        ) {
            data class Department(
                @SerializedName("id") val id: Int,
                @SerializedName("name") val name: String,
                @SerializedName("site") val site: Site
            ) {
                data class Site(
                    @SerializedName("id") val id: Int,
                    @SerializedName("name") val name: String
                )
            }

            data class ProfilePic(
                @SerializedName("content-url") val contentUrl: String,
                @SerializedName("name") val name: String
            )
        }

        /**
         * This Site belongs directly to the request and keys on a String id, unlike the Int id of
         * the Site nested under each Department. Latitude and longitude are Any, so a numeric
         * value arrives as a Double.
         */
        data class Site(
            @SerializedName("id") val id: String,
            @SerializedName("latitude") val latitude: Any,
            @SerializedName("longitude") val longitude: Any,
            @SerializedName("name") val name: String
        )

        data class Status(
            @SerializedName("color") val color: String,
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String
        )

        /**
         * Structurally identical to CreatedBy, including its String mobile and phone, but declared
         * separately so the two can change on their own.
         */
        data class Technician(
            @SerializedName("department") val department: Department,
            @SerializedName("email_id") val emailId: Any,
            @SerializedName("id") val id: String,
            @SerializedName("is_vipuser") val isVipuser: Boolean,
            @SerializedName("mobile") val mobile: String,
            @SerializedName("name") val name: String,
            @SerializedName("org_user_status") val orgUserStatus: String,
            @SerializedName("phone") val phone: String,
            @SerializedName("profile_pic") val profilePic: ProfilePic
        ) {
            data class Department(
                @SerializedName("id") val id: Int,
                @SerializedName("name") val name: String,
                @SerializedName("site") val site: Site
            ) {
                data class Site(
                    @SerializedName("id") val id: Int,
                    @SerializedName("name") val name: String
                )
            }

            data class ProfilePic(
                @SerializedName("content-url") val contentUrl: String,
                @SerializedName("name") val name: String
            )
        }

        /**
         * serviceCategory is Any, so its JSON shape is left for the caller to inspect.
         */
        data class Template(
            @SerializedName("id") val id: String,
            @SerializedName("is_service_template") val isServiceTemplate: Boolean,
            @SerializedName("name") val name: String,
            @SerializedName("service_category") val serviceCategory: Any
        )
    }

    /**
     * One status entry. The reply carries these as a JSON array, which is why the root holds a
     * list of them rather than a single object.
     */
    data class ResponseStatu(
        @SerializedName("status") val status: String,
        @SerializedName("status_code") val statusCode: Int
    )
}
