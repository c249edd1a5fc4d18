/*
 * Maps a billing details JSON reply with Gson into nested data classes: an operation holding the
 * request's billing and contract fields plus a result with message and status. Gson fills these by
 * reflection from the @SerializedName keys and does not check Kotlin nullability, so the String?
 * fields are the only ones marked as possibly absent or null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class BillingDetailsModel(
    @SerializedName("operation")
    val operation: Operation
) {
    data class Operation(
        @SerializedName("request")
        val request: Request,
        @SerializedName("result")
        val result: Result
    ) {
        /**
         * Values are kept as the raw strings from the JSON, including flag-like ones such as
         * billable and jobsheetconfirmed; nothing here turns them into Boolean or number types.
         */
        data class Request(
            @SerializedName("billable")
            val billable: String,
            @SerializedName("billingstatus")
            val billingstatus: String,
            @SerializedName("canassociatecontracttorequest")
            val canassociatecontracttorequest: String,
            @SerializedName("contractassociationpermission")
            val contractassociationpermission: String,
            @SerializedName("contractid")
            val contractid: String?,
            @SerializedName(value = "contractname", alternate = ["contract_name"])
            val contractname: String?,
            @SerializedName("contractstatus")
            val contractstatus: String?,
            @SerializedName("contractviewpermission")
            val contractviewpermission: String?,
            @SerializedName("currencysymbol")
            val currencysymbol: String,
            @SerializedName("jobsheetconfirmed")
            val jobsheetconfirmed: String,
            @SerializedName("plansubtype")
            val plansubtype: String,
            @SerializedName(value = "plantype", alternate = ["plan_type"])
            val plantype: String,
            @SerializedName("ignorerequestreason")
            val ignoreRequestReason: String?
        )

        /**
         * Outcome of the operation, as the message and status strings.
         */
        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )
    }
}
