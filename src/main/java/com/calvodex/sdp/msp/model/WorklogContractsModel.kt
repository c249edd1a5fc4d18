/*
 * Holds the parsed shape of a JSON response that lists account contracts, mapped by Gson through
 * the SerializedName keys. The outer model carries the contract rows, a paging block and a status
 * block. Each contract may nest a service plan, and each service plan nests a billing mode
 * identified only by its id.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class WorklogContractsModel (
    @SerializedName("accountcontract") val accountcontract: List<Accountcontract>,
    @SerializedName("list_info") val listInfo: ListInfo,
    @SerializedName("response_status") val responseStatus: ResponseStatus
){

    data class Accountcontract(
        @SerializedName(value = "contractname", alternate = ["contract_name"]) val contractname: String,
        @SerializedName("id") val id: String? = null,
        @SerializedName(value= "isactivecontract", alternate = ["is_active_contract"]) val isactivecontract: Boolean = false,
        @SerializedName("serviceplan") val serviceplan: Serviceplan? = null
    ){

        data class Serviceplan(
            @SerializedName(value = "allowTechAddCharges", alternate = ["allow_add_charges"]) val allowTechAddCharges: Boolean,
            @SerializedName(value = "allowTechOverwriteTime", alternate = ["allow_time_modify"]) val allowTechOverwriteTime: Boolean,
            @SerializedName("billingmode") val billingmode: Billingmode,
            @SerializedName(value = "differentialpricing", alternate = ["differential_pricing"]) val differentialpricing: Boolean,
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String,
            @SerializedName(value = "plantype", alternate = ["plan_type"]) val plantype: String
        ){
            data class Billingmode(
                @SerializedName("id") val id: String
            )
        }
    }

    data class ListInfo(
        @SerializedName("has_more_rows") val hasMoreRows: Boolean,
        @SerializedName("row_count") val rowCount: Int,
        @SerializedName("sort_field") val sortField: String,
        @SerializedName("sort_order") val sortOrder: String,
        @SerializedName("start_index") val startIndex: Int
    )

    data class ResponseStatus(
        @SerializedName("status") val status: String,
        @SerializedName("status_code") val statusCode: Int
    )

}
