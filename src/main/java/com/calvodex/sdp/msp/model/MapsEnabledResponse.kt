/*
 * Gson model for a JSON reply whose "operation" object holds a Maps block and a result with its
 * message and status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class MapsEnabledResponse(
    @SerializedName("operation")
    val operation: Operation,
) {
    data class Operation(
        @SerializedName("Maps")
        val maps: Maps,
        @SerializedName("result")
        val result: Result,
    ) {
        /**
         * The Enabled flag stays as the raw string and is not parsed to a boolean.
         */
        data class Maps(
            @SerializedName("Enabled")
            val enabled: String
        )

        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )
    }
}
