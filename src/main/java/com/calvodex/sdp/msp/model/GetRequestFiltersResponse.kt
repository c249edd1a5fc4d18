/*
 * Gson model of a JSON response: an operation object holding a result block and a list of
 * SDPObject details.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class GetRequestFiltersResponse(
    @SerializedName("operation")
    var operation: Operation,
) {
    data class Operation(
        @SerializedName("result")
        var result: Result,
        @SerializedName("Details")
        var details: List<SDPObject>,
    ) {
        data class Result(
            @SerializedName("message")
            var message: String,
            @SerializedName("status")
            var status: String,
            @SerializedName("statuscode")
            var statusCode: Int,
        )
    }

}
