/*
 * Gson unwraps a nested "operation" JSON object into a "result" message and status, plus a list of
 * contract detail records that hold every value, dates and unit counts included, as strings.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ActiveContractsModel(
    @SerializedName("operation")
    val operation: Operation
) {
    data class Operation(
        @SerializedName("details")
        val details: List<ContractDetails>,
        @SerializedName("result")
        val result: Result
    ) {

        data class Result(
                @SerializedName("message")
                val message: String,
                @SerializedName("status")
                val status: String
        )

        /**
         * Alternate names let each field be read from either the compact key or its snake_case
         * form, such as "contractname" or "contract_name"; when both appear, Gson keeps the last
         * one it reads.
         */
        data class ContractDetails(
                @SerializedName("defaultcontract")
                val defaultcontract: String,
                @SerializedName(value = "contractid")
                var contractid: String,
                @SerializedName(value="contractname", alternate = ["contract_name"])
                var contractname: String,
                @SerializedName(value="contractstartdate", alternate = ["start_date"])
                val contractstartdate: String,
                @SerializedName(value="contractexpirydate", alternate = ["expiry_date"])
                val contractexpirydate: String,
                @SerializedName("units")
                val units: String,
                @SerializedName(value="consumedunits", alternate = ["consumed_units"])
                val consumedunits: String,
                @SerializedName(value="remainingallowance", alternate = ["remaining_allowance"])
                val remainingallowance: String
            )
        }
    }
