/*
 * Gson-mapped shape of a JSON response whose worklog.cost_details object carries per-hour cost
 * rates by hour category, an error message and an Int id.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class WorklogCostDetailsModel(
    val worklog : Worklog
){
    data class Worklog(
        @SerializedName("cost_details")
        val costDetails : CostDetails
    ){
        /**
         * Unannotated properties bind only to JSON keys spelled exactly as named, including the
         * upper-case ERRORMSG.
         */
        data class CostDetails(
            val ERRORMSG : String,
            val fixedCostPerHour: Float,
            val holidayHourCost: Float,
            val nonOpHourCost: Float,
            val opHourCost: Float,
            val spBrId: Int,
            val weekendHourCost: Float
        )
    }
}
