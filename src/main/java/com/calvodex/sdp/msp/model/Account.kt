/*
 * Holds an account read by Gson. The same two fields accept either the accountid/accountname keys
 * or the id/name keys.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class Account(

    @SerializedName(value = "accountid", alternate = ["id"])
    val accountid: String?,

    @SerializedName(value = "accountname", alternate = ["name"])
    val accountname: String?,

    @SerializedName("supportemail")
    val supportEmail: String?
)
