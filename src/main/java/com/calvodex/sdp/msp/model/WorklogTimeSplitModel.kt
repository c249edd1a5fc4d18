/*
 * Gson-mapped shape of a JSON response whose worklog.time_split object splits logged time into
 * holiday, non-operational, operational and weekend hours. Each category is its own nested type,
 * but all four share one layout of hours, minutes and value. All three of those fields are kept as
 * strings.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class WorklogTimeSplitModel(
        val worklog : Worklog
){
        data class Worklog(
                @SerializedName("time_split")
                val timeSplit : TimeSplit
        ){
                /**
                 * The four category types are declared in this class body, so they are referenced
                 * as TimeSplit.HolidayHours and so on.
                 */
                data class TimeSplit(
                        val holidayHours: HolidayHours,
                        val nonOperHours : NonOperHours,
                        val operHours : OperHours,
                        val weekendHours: WeekendHours
                )
        {
                        /**
                         * hours and minutes are var and can be reassigned after parsing, while
                         * value is read-only.
                         */
                        data class HolidayHours(
                                var hours: String,
                                var minutes: String,
                                val value: String,
                        )

                        data class NonOperHours(
                                var hours: String,
                                var minutes: String,
                                val value: String,
                        )

                        data class OperHours(
                                var hours: String,
                                var minutes: String,
                                val value: String,
                        )

                        data class WeekendHours(
                                var hours: String,
                                var minutes: String,
                                val value: String,
                        )
                }
        }
}
