/*
 * Models an account contract that Gson reads from JSON and Room can store. Most fields accept both
 * joined and underscored key spellings.
 */
package com.calvodex.sdp.msp.model

import androidx.room.Embedded
import com.google.gson.annotations.SerializedName

data class AccountContract(

    @Embedded(prefix = "serviceplan_")
    @SerializedName("serviceplan")
    val planId: Serviceplan?,

    @SerializedName(value = "isactivecontract", alternate = ["is_active_contract"])
    val isActiveContract: Boolean = false,

    @SerializedName(value = "contractnumber", alternate = ["contract_number"])
    val contractNUmber: String?,

    @SerializedName(value = "contractname", alternate = ["contract_name"])
    val contractName: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName(value = "billunclosed", alternate = ["bill_unclosed"])
    val billUnlosed: Boolean = false,

    @SerializedName("id")
    val id: String?
)
