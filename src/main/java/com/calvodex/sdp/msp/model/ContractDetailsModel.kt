/*
 * Describes the JSON body of a contract-details reply so that Gson can map it onto Kotlin objects
 * by the key in each SerializedName annotation rather than by property name. The root holds a list
 * of contracts and a list of response statuses. Each contract nests its status, three dates, a
 * user with department and site, and a vendor with currency. No class here parses or checks
 * values, so dates and prices stay as the strings the server sends.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these classes through reflection, and no constructor has default values, so a key
 * absent from the JSON leaves null in a property typed as non-null; Kotlin's null checks do not
 * run at that point.
 */
data class ContractDetailsModel(
    @SerializedName("contracts")
    val contract: List<Contract>,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatus>
) {
    /**
     * One element of the "contracts" array, which the singular root property holds as a whole
     * list, empty when the array is empty. Assets arrive as Gson's generic types: a JSON object
     * becomes a map and a number such as 3 becomes the Double 3.0.
     */
    data class Contract(
        @SerializedName("assets")
        val assets: List<Any>,
        @SerializedName("comments")
        val comments: String,
        @SerializedName("contract_status")
        val contractStatus: ContractStatus,
        @SerializedName("created_date")
        val createdDate: CreatedDate,
        @SerializedName("custom_contract_id")
        val customContractId: String,
        @SerializedName("esclate_to_id")
        val esclateToId: String,
        @SerializedName("from_date")
        val fromDate: FromDate,
        @SerializedName("id")
        val id: String,
        @SerializedName("is_escalated")
        val isEscalated: Boolean,
        @SerializedName("is_renewed")
        val isRenewed: Boolean,
        @SerializedName("name")
        val name: String,
        @SerializedName("notify_before")
        val notifyBefore: String,
        @SerializedName("support")
        val support: String,
        @SerializedName("to_date")
        val toDate: ToDate,
        @SerializedName("total_price")
        val totalPrice: String,
        @SerializedName("user")
        val user: User,
        @SerializedName("vendor")
        val vendor: Vendor
    ) {
        data class ContractStatus(
            @SerializedName("id")
            val id: String
        )

        /**
         * Carries a date twice, as the raw value string and as the server's formatted
         * displayValue; FromDate and ToDate share these keys but stay separate types, so one
         * cannot be passed where another is expected.
         */
        data class CreatedDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class FromDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        data class ToDate(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: String
        )

        /**
         * emailId is typed Any, so Gson yields a String for a JSON string, a map for an object, or
         * null for JSON null.
         */
        data class User(
            @SerializedName("department")
            val department: Department,
            @SerializedName("email_id")
            val emailId: Any,
            @SerializedName("id")
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            @SerializedName("mobile")
            val mobile: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("org_user_status")
            val orgUserStatus: String,
            @SerializedName("phone")
            val phone: String,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic
        ) {
            data class Department(
                @SerializedName("id")
                val id: Int,
                @SerializedName("name")
                val name: String,
                @SerializedName("site")
                val site: Site
            ) {
                data class Site(
                    @SerializedName("id")
                    val id: Int,
                    @SerializedName("name")
                    val name: String
                )
            }

            /**
             * The key contains a hyphen, which a Kotlin name cannot hold, so only SerializedName
             * links it to contentUrl.
             */
            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                @SerializedName("name")
                val name: String
            )
        }

        data class Vendor(
            @SerializedName("currency")
            val currency: Currency,
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
        ) {
            data class Currency(
                @SerializedName("id")
                val id: String
            )
        }
    }

    /**
     * Arrives as a list, so callers must pick an entry, such as the first, to read a single status
     * and code.
     */
    data class ResponseStatus(
        @SerializedName("status")
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )
}
