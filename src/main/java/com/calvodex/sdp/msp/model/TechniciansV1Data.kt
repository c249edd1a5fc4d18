/*
 * Gson maps a V1 technician response, whose payload sits under an operation object, onto these
 * classes.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

//V1
data class TechniciansV1Data(
    @SerializedName("operation")
    val operation: Operation,
) {
    /**
     * technicians is nullable because Gson leaves it null when the JSON has no details key.
     */
    data class Operation(
        @SerializedName("details")
        val technicians: ArrayList<Technician>?,
        @SerializedName("result")
        val responseStatus: SDPResponseResult,
    ) {

        data class Technician(
            @SerializedName("TECHNICIANID")
            val id: String,
            @SerializedName("TECHNICIANNAME")
            val name: String
        )
    }

}
