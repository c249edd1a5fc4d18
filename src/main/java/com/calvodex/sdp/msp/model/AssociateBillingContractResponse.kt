/*
 * Gson model for a JSON response that describes billing contracts: which contracts are active,
 * which one is currently associated, default work-log choices, and a work-log permission flag. A
 * status block with messages sits beside it. The nested data classes mirror the JSON nesting one
 * to one, and each @SerializedName maps a snake_case key onto its camelCase property.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AssociateBillingContractResponse(
    @SerializedName("associate_billing_contract")
    val associateBillingContract: AssociateBillingContract,
    @SerializedName("response_status")
    val responseStatus: ResponseStatus
) {
    /**
     * The four parts of the payload are all required, non-null constructor properties.
     */
    data class AssociateBillingContract(
        @SerializedName("active_contracts_list")
        val activeContractsList: List<ActiveContracts>,
        @SerializedName("current_contract_details")
        val currentContractDetails: CurrentContractDetails,
        @SerializedName("default_values")
        val defaultValues: DefaultValues,
        @SerializedName("work_log_permissions")
        val workLogPermissions: WorkLogPermissions
    ) {
        /**
         * When reading, Gson takes the name from either "contract_name" or "contractname". When
         * writing, it always uses "contract_name".
         */
        data class ActiveContracts(
            @SerializedName("contract_id")
            val contractId: Int,
            @SerializedName(value = "contract_name", alternate = ["contractname"])
            val contractName: String,
            @SerializedName("service_plan_type")
            val servicePlanType: String
        )

        data class CurrentContractDetails(
            @SerializedName("associated_contract_id")
            val associatedContractId: Int,
            @SerializedName("associated_contract_name")
            val associatedContractName: String,
            @SerializedName("associated_service_plan_type")
            val associatedServicePlanType: String
        )

        /**
         * These defaults are kept as the raw JSON strings rather than as booleans.
         */
        data class DefaultValues(
            @SerializedName("convert_all_worklogs_default")
            val convertAllWorklogsDefault: String,
            @SerializedName("mark_worklogs_non_billable_default")
            val markWorklogsNonBillableDefault: String,
            @SerializedName("mark_workorder_non_billable_default")
            val markWorkorderNonBillableDefault: String
        )

        data class WorkLogPermissions(
            @SerializedName("allow_work_log_level_contract")
            val allowWorkLogLevelContract: Boolean
        )
    }

    /**
     * Holds the overall status string and a list of messages, each with its own text, code and
     * type.
     */
    data class ResponseStatus(
        @SerializedName("messages")
        val messages: List<Message>,
        @SerializedName("status")
        val status: String
    ) {
        data class Message(
            @SerializedName("message")
            val message: String,
            @SerializedName("statuscode")
            val statuscode: String,
            @SerializedName("type")
            val type: String
        )
    }
}
