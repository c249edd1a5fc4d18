/*
 * Models the JSON body of a list response for account contracts, which Gson fills in by reflection
 * through the SerializedName keys. The top-level class holds a status, an optional list of
 * contracts and paging details. Each contract nests its service plan. Where a property lists an
 * alternate key, it binds from either spelling, such as "contractname" or "contract_name".
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * The accountContract field is the only nullable top-level field, so callers must handle a missing
 * or null contract list.
 */
data class AccountContractResponse(
    @SerializedName("response_status") val responseStatus: SDPV3ResponseStatus,
    @SerializedName("accountcontract") val accountContract: List<AccountContract>?,
    @SerializedName("list_info") val listInfo: ListInfo
) {
    /**
     * consumedUnits and remainingAllowance are Long counts, but roundOffValue stays a String.
     */
    data class AccountContract(
        @SerializedName("currency") val currency: String,
        @SerializedName(value = "contractname", alternate = ["contract_name"]) val contractName: String,
        @SerializedName(value = "isactivecontract", alternate = ["is_active_contract"]) val isActiveContract: Boolean,
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName(value = "roundoffvalue", alternate = ["roundoff_value"]) val roundOffValue: String,
        @SerializedName("serviceplan") val servicePlan: ServicePlan,
        @SerializedName(value = "consumedunits", alternate = ["consumed_units"]) val consumedUnits: Long,
        @SerializedName(value = "remainingallowance", alternate = ["remaining_allowance"]) val remainingAllowance: Long,
        @SerializedName("block_further_usage") val blockFurtherUsage: Boolean
    ) {
        /**
         * billingMode is read as an SDPIdObject rather than as plain text.
         */
        data class ServicePlan(
            @SerializedName(value = "allowTechAddCharges", alternate = ["allow_add_charges"]) val allowTechAddCharges: Boolean,
            @SerializedName(value = "allowTechOverwriteTime", alternate = ["allow_time_modify"]) val allowTechOverwriteTime: Boolean,
            @SerializedName("billingmode") val billingMode: SDPIdObject,
            @SerializedName(value = "differentialpricing", alternate = ["differential_pricing"]) val differentialPricing: Boolean,
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String,
            @SerializedName(value = "plantype", alternate = ["plan_type"]) val planType: String
        )
    }

    /**
     * Describes the returned page: startIndex, rowCount, sorting, and whether hasMoreRows signals
     * further rows.
     */
    data class ListInfo(
        @SerializedName("has_more_rows") val hasMoreRows: Boolean,
        @SerializedName("row_count") val rowCount: Int,
        @SerializedName("sort_field") val sortField: String,
        @SerializedName("sort_order") val sortOrder: String,
        @SerializedName("start_index") val startIndex: Int
    )
}
