/*
 * Describes, as Gson-bound data classes, the JSON reply for one billing worklog: a response_status
 * block plus a worklog object holding contract, time, cost and user details. Gson builds the
 * nested classes by reflection from the key named in each @SerializedName, or from the Kotlin
 * property name where none is given. Nothing here computes or checks values, and amounts and
 * durations stay as the strings the server sends, so callers parse them before doing arithmetic.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so a property typed non-null here can still hold null at runtime
 * when its key is absent from the JSON.
 */
data class BillingWorklogResponseModel(
    @SerializedName("response_status")
    val responseStatus: ResponseStatus,
    val worklog: BillingWorklogDetails
) {
    /**
     * status_code arrives as a JSON number and maps to Int, while status is kept as raw text.
     */
    data class ResponseStatus(
        val status: String,
        @SerializedName("status_code")
        val statusCode: Int
    )

    /**
     * The costs and time spent are split into operational, non-operational, holiday and weekend
     * buckets, each with an enable_* flag. No totals are derived here, so total_cost is only what
     * the server reports. technician is the only var and nullable field. It reads from either
     * "technician" or "owner", and Gson writes it back under "technician".
     */
    data class BillingWorklogDetails(
        val accountcontract: Accountcontract,
        @SerializedName("additional_cost_items")
        val additionalCostItems: List<AdditionalCostItem>,
        @SerializedName("associated_entity")
        val associatedEntity: String,
        @SerializedName("billable_time")
        val billableTime: BillableTime,
        @SerializedName("billing_status")
        val billingStatus: BillingStatus,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_time")
        val createdTime: CreatedTime,
        val description: String,
        @SerializedName("enable_holiday_time_spent")
        val enableHolidayTimeSpent: Boolean,
        @SerializedName("enable_non_operational_time_spent")
        val enableNonOperationalTimeSpent: Boolean,
        @SerializedName("enable_operational_time_spent")
        val enableOperationalTimeSpent: Boolean,
        @SerializedName("enable_weekend_time_spent")
        val enableWeekendTimeSpent: Boolean,
        @SerializedName("end_time")
        val endTime: EndTime,
        @SerializedName("holiday_cost")
        val holidayCost: String,
        @SerializedName("holiday_time_spent")
        val holidayTimeSpent: HolidayTimeSpent,
        val id: String,
        @SerializedName("include_nonoperational_hours")
        val includeNonoperationalHours: Boolean,
        @SerializedName("is_billable")
        val isBillable: Boolean,
        @SerializedName("non_operational_cost")
        val nonOperationalCost: String,
        @SerializedName("non_operational_time_spent")
        val nonOperationalTimeSpent: NonOperationalTimeSpent,
        @SerializedName("operational_cost")
        val operationalCost: String,
        @SerializedName("operational_time_spent")
        val operationalTimeSpent: OperationalTimeSpent,
        @SerializedName("other_cost")
        val otherCost: String,
        @SerializedName(value = "technician", alternate = ["owner"])
        var technician: SDPUser.User?,
        @SerializedName("owner_cost")
        val ownerCost: String,
        val request: Request,
        @SerializedName("sp_billrule_id")
        val spBillruleId: String,
        @SerializedName("start_time")
        val startTime: StartTime,
        @SerializedName("time_spent")
        val timeSpent: TimeSpent,
        @SerializedName("total_cost")
        val totalCost: String,
        @SerializedName("type")
        val type : WorkLogDetailsModel.WorkLogType,
        @SerializedName("weekend_cost")
        val weekendCost: String,
        @SerializedName("weekend_time_spent")
        val weekendTimeSpent: WeekendTimeSpent
    ) {
        // Each annotated key accepts a joined or an underscored spelling, so either "contractname"
        // or "contract_name" fills contractName.
        data class Accountcontract(
            @SerializedName(value = "billunclosed", alternate = ["bill_unclosed"])
            val billunclosed: Boolean,
            @SerializedName(value = "contractname", alternate = ["contract_name"])
            val contractName: String,
            @SerializedName(value = "contractnumber", alternate = ["contract_number"])
            val contractnumber: String,
            @SerializedName(value = "isactivecontract",alternate = ["is_active_contract"])
            val isactivecontract: Boolean,
            @SerializedName("description")
            val description: String,
            @SerializedName("id")
            val id: String,
            @SerializedName("serviceplan")
            val serviceplan: Serviceplan
        ) {
            /**
             * Only the plan's id is mapped, and Gson skips any other keys inside serviceplan.
             */
            data class Serviceplan(
                @SerializedName("id")
                val id: String
            )
        }

        // price and quantity are strings, so a line total needs both parsed first, e.g. "12.50"
        // and "2" give 25.0.
        data class AdditionalCostItem(
            val description: String,
            val id: String,
            val price: String,
            val quantity: String
        )

        // hours, minutes and value arrive as separate strings, and nothing here checks that they
        // agree with one another.
        data class BillableTime(
            val hours: String,
            val minutes: String,
            val value: String
        )

        // Both keys use the joined spelling with no underscored alternate, unlike the contract
        // fields.
        data class BillingStatus(
            val billingstatusid: String,
            val billingstatusname: String
        )

        // emailId is typed Any, so Gson picks the runtime type from the JSON: a string becomes
        // String, an object becomes a map, and null stays null. Callers must check the type before
        // use.
        data class CreatedBy(
            val department: Department,
            @SerializedName("email_id")
            val emailId: Any,
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            val mobile: String,
            val name: String,
            @SerializedName("org_user_status")
            val orgUserStatus: String,
            val phone: String,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic
        ) {
            /**
             * Department and site ids are Int, unlike the string ids used elsewhere in the
             * worklog.
             */
            data class Department(
                val id: Int,
                val name: String,
                val site: Site
            ) {
                data class Site(
                    val id: Int,
                    val name: String
                )
            }

            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                val name: String
            )
        }

        // display_value holds the server-formatted text and value the raw form, both kept as
        // strings.
        data class CreatedTime(
            @SerializedName("display_value")
            val displayValue: String,
            val value: String
        )

        // Same display_value and value pair as StartTime and CreatedTime.
        data class EndTime(
            @SerializedName("display_value")
            val displayValue: String,
            val value: String
        )

        // This shares the hours, minutes and value shape of BillableTime but is a distinct type,
        // so values of the two cannot be swapped.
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

        // Owner has the same user shape as CreatedBy plus cost_per_hour as an Int. Its nested
        // Department and ProfilePic are their own types, so a CreatedBy.Department cannot be
        // passed where an Owner.Department is expected.
        data class Owner(
            @SerializedName("cost_per_hour")
            val costPerHour: Int,
            val department: Department,
            @SerializedName("email_id")
            val emailId: Any,
            val id: String,
            @SerializedName("is_vipuser")
            val isVipuser: Boolean,
            val mobile: String,
            val name: String,
            @SerializedName("org_user_status")
            val orgUserStatus: String,
            val phone: String,
            @SerializedName("profile_pic")
            val profilePic: ProfilePic
        ) {
            data class Department(
                val id: Int,
                val name: String,
                val site: Site
            ) {
                data class Site(
                    val id: Int,
                    val name: String
                )
            }

            data class ProfilePic(
                @SerializedName("content-url")
                val contentUrl: String,
                val name: String
            )
        }

        // Only the request's id and subject are mapped.
        data class Request(
            val id: String,
            val subject: String
        )

        data class StartTime(
            @SerializedName("display_value")
            val displayValue: String,
            val value: String
        )

        // The overall duration is kept apart from the per-bucket durations, and no sum of the
        // buckets is checked against it.
        data class TimeSpent(
            val hours: String,
            val minutes: String,
            val value: String
        )

        data class WeekendTimeSpent(
            val hours: String,
            val minutes: String,
            val value: String
        )
    }
}
