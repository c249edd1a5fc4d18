/*
 * Describes, for Gson, a JSON reply whose operation object holds a list of history entries and a
 * result with a status and a message. Each entry names an operation, its owner and a numeric time,
 * and lists the fields it touched with their old and new values.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class HistoryListResponseV1(
    @SerializedName("operation")
    val operation: Operation
){
    data class Operation(
        @SerializedName("details")
        val details: List<Detail>,
        @SerializedName("result")
        val result: Result
    ) {
        data class Detail(
            @SerializedName("description")
            val description: String,
            @SerializedName("displayvalue")
            val displayvalue: String,
            @SerializedName("fields")
            val fields: List<Field>,
            @SerializedName("operation")
            val operation: String,
            @SerializedName("owner")
            val owner: String,
            @SerializedName("time")
            val time: Long
        ) {
            /**
             * Pairs oldvalue with value so a change reads as before and after. datatype arrives as
             * text, and both values stay strings, so nothing here converts them to typed values.
             */
            data class Field(
                @SerializedName("datatype")
                val datatype: String,
                @SerializedName("displayname")
                val displayname: String,
                @SerializedName("field")
                val field: String,
                @SerializedName("oldvalue")
                val oldvalue: String,
                @SerializedName("value")
                val value: String
            )
        }

        data class Result(
            @SerializedName("message")
            val message: String,
            @SerializedName("status")
            val status: String
        )
    }
}
