/*
 * Models one work log entry for Gson to read from and write to JSON. It records who logged the
 * work, its times, and the time spent. It also holds that time and its cost split into
 * operational, non-operational, holiday and weekend parts, plus extra cost items and billing
 * details. Several fields name alternate keys, so Gson accepts any listed spelling when reading
 * but writes only the primary name. Nested classes give the shapes of the type, the cost items and
 * the hours/minutes/value time amounts.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * With alternate keys, "technician" or "owner" fill the same field, and total_charge accepts three
 * spellings. If a payload carries several of them, Gson keeps the last one it reads.
 * accountcontract has no annotation, so under Gson's default naming it maps to the key
 * "accountcontract". The time split fields use the WorklogTimeSplitModel hour classes rather than
 * the nested ones below.
 */
data class WorkLogDetailsModel(
    @SerializedName("id")
    var id: String?,

    @SerializedName(value = "technician",alternate = ["owner"])
    var technician: SDPUser.User?,


    @SerializedName("type")
    val type: WorkLogType?,

    @SerializedName("start_time")
    var startTime: SDPDateObject?,

    @SerializedName("end_time")
    var endTime: SDPDateObject?,

    @SerializedName("created_time")
    var createdTime: SDPDateObject?,

    @SerializedName(value = "include_nonoperational_hours",alternate = ["inc_nonOperationalHours"])
    var incNonOperationalHours: Boolean =false,

    @SerializedName(value = "other_charge",alternate = ["other_cost"])
    var otherCharge: String?,

    @SerializedName("description")
    var description: String?=null,

    @SerializedName("total_time_spent")
    var totalTimeSpent: String?=null,

    @SerializedName("time_spent")
    var timeSpent: TimeSpentObject?=null,

    @SerializedName(value = "TIMESPENT_total" ,alternate = ["timespentSum"])
    var TIMESPENT_total: String?=null,

    @SerializedName(value = "TOTAL_CHARGE_total",alternate = ["totalChargeSum","total_cost"])
    var total_charge: String?=null,

    @SerializedName("image_token")
    var imageToken: String?=null,

    @SerializedName("is_billable")
    val isBillable: Boolean,

    val accountcontract: WorklogContractsModel.Accountcontract?,

    @SerializedName("additional_cost_items")
    val additionalCostItems: List<AdditionalCostItem>?,

    @SerializedName("billable_time")
    val billableTime: BillableTime,

    @SerializedName("enable_holiday_time_spent")
    val enableHolidayTimeSpent: Boolean,

    @SerializedName("enable_non_operational_time_spent")
    val enableNonOperationalTimeSpent: Boolean,

    @SerializedName("enable_operational_time_spent")
    val enableOperationalTimeSpent: Boolean,

    @SerializedName("enable_weekend_time_spent")
    val enableWeekendTimeSpent: Boolean,

    @SerializedName("holiday_cost")
    val holidayCost: String,

    @SerializedName("holiday_time_spent")
    val holidayTimeSpent: WorklogTimeSplitModel.Worklog.TimeSplit.HolidayHours?,

    @SerializedName("non_operational_cost")
    val nonOperationalCost: String,

    @SerializedName("non_operational_time_spent")
    val nonOperationalTimeSpent: WorklogTimeSplitModel.Worklog.TimeSplit.NonOperHours?,

    @SerializedName("operational_cost")
    val operationalCost: String,

    @SerializedName("operational_time_spent")
    val operationalTimeSpent: WorklogTimeSplitModel.Worklog.TimeSplit.OperHours?,

    @SerializedName("weekend_cost")
    val weekendCost: String,

    @SerializedName("weekend_time_spent")
    val weekendTimeSpent: WorklogTimeSplitModel.Worklog.TimeSplit.WeekendHours?,
    @SerializedName("billed_through")
    val billMode: SDPObject? = null,
    @SerializedName("billing_status")
    val billingStatus: SDPObject? = null,
    @SerializedName("is_paid")
    val isPaid: Boolean? = null,
)
{
    // Work log type as a name and id pair.
    data class WorkLogType(
        @SerializedName("name")
        var name: String,
        @SerializedName("id")
        var id: String
    )

    // Keys match the property names, since nothing is annotated. Price and quantity are strings,
    // so any cost arithmetic must parse them first.
    data class AdditionalCostItem(
        val description: String,
        val id: String,
        val price: String,
        val quantity: String
    )

    // Billable time as separate hours and minutes strings plus a value string.
    data class BillableTime(
        val hours: String,
        val minutes: String,
        val value: String
    )

    // Reads the keys billingstatusid and billingstatusname as they are.
    data class BillingStatus(
        val billingstatusid: String,
        val billingstatusname: String
    )

    // Same hours, minutes and value shape as BillableTime.
    data class HolidayTimeSpent(
        val hours: String,
        val minutes: String,
        val value: String
    )

    data class NonOperationalTimeSpent(
        val hours: String,
        val minutes: String,
        val value: String
    )

    data class OperationalTimeSpent(
        val hours: String,
        val minutes: String,
        val value: String
    )

    // Shape of the "time_spent" object; each annotated key equals its property name.
    data class TimeSpentObject(
        @SerializedName("hours")
        var hours: String,

        @SerializedName("minutes")
        var minutes: String,

        @SerializedName("value")
        var value: String
    )

    // Same hours, minutes and value shape as the other time amounts.
    data class WeekendTimeSpent(
        val hours: String,
        val minutes: String,
        val value: String
    )

}
