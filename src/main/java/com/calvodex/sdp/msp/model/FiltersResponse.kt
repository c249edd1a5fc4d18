package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson mapping of a response whose "operation" object holds a list of view id/name details and a
 * result with message and status.
 */
data class FiltersResponse(
    @SerializedName("operation")
    val operation: Operation
) {
    data class Operation(
        @SerializedName("Details")
        val details: List<Detail>,
        @SerializedName("result")
        val result: Result
    ) {
        data class Detail(
            @SerializedName("VIEWID")
            val vIEWID: String,
            @SerializedName("VIEWNAME")
            val vIEWNAME: String
        )

        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )
    }
}
