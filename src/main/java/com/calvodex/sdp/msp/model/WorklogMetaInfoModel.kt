/*
 * The work log form's meta info, as the server sends it, is parsed by Gson into nested data
 * classes: WorklogMetaInfoModel wraps Metainfo, which holds the contract info and a Fields object.
 * Fields has one generic Field per form field, and each Field carries a default value of the type
 * that Fields declares for it, together with its flags and href.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * The work log form's meta info: per field its default value, whether it is mandatory or read
 * only, and where its values come from; and the account contract's currency and type. A field that
 * the server leaves out (account contract, billing fields) is null.
 */
data class WorklogMetaInfoModel(
    @SerializedName("metainfo") val metainfo: Metainfo?
) {
    data class Metainfo(
        @SerializedName("read_only") val readOnly: Boolean?,
        @SerializedName("contract_info") val contractInfo: ContractInfo?,
        @SerializedName("fields") val fields: Fields?
    ) {
        data class ContractInfo(
            @SerializedName("currency") val currency: String?,
            @SerializedName("contract_type") val contractType: String?
        )

        /**
         * Gson reads T from the type argument declared in Fields, so start_time's default_value is
         * parsed as a DateValue object while is_billable's is parsed as a Boolean. Gson does not
         * check Kotlin nullability, so a non-null property can still be null when its key is
         * missing.
         */
        data class Field<T>(
            @SerializedName("default_value") val defaultValue: T,
            @SerializedName("mandatory") val mandatory: Boolean,
            @SerializedName("read_only") val readOnly: Boolean,
            @SerializedName("href") val href: String
        )

        data class DateValue(
            @SerializedName("value") val value: Long?
        )

        /**
         * Either key, contractname or contract_name, fills contractname.
         */
        data class AccountContract(
            @SerializedName("id") val id: Int,
            @SerializedName(value = "contractname", alternate = ["contract_name"]) val contractname: String
        )

        /**
         * Fields typed Field<Any?> keep whatever Gson builds for an untyped value: a map, a list,
         * a string, a double or a boolean. Only the nullable Field properties (billing, cost
         * items, contract) are declared as possibly absent.
         */
        data class Fields(
            @SerializedName("owner") val owner: Field<SDPObject?>,
            @SerializedName("type") val type: Field<SDPObject?>,
            @SerializedName("start_time") val startTime: Field<DateValue?>,
            @SerializedName("end_time") val endTime: Field<DateValue?>,
            @SerializedName("include_nonoperational_hours") val includeNonoperationalHours: Field<String>,
            @SerializedName("is_billable") val isBillable: Field<Boolean>?,
            @SerializedName("additional_cost_items") val additionalCostItems: Field<Any?>?,
            @SerializedName("account_contract") val accountcontract: Field<AccountContract>?,
            @SerializedName("operational_time_spent") val operationalTimeSpent: Field<Any?>,
            @SerializedName("enable_operational_time_spent") val enableOperationalTimeSpent: Field<String>,
            @SerializedName("enable_non_operational_time_spent") val enableNonOperationalTimeSpent: Field<String>,
            @SerializedName("enable_weekend_time_spent") val enableWeekendTimeSpent: Field<String>,
            @SerializedName("enable_holiday_time_spent") val enableHolidayTimeSpent: Field<String>,
            @SerializedName("billing_status") val billingStatus: Field<Any?>?,
            @SerializedName("billed_through") val billedThrough: Field<Any?>?,
            @SerializedName("is_paid") val isPaid: Field<Any?>?
        )
    }
}
