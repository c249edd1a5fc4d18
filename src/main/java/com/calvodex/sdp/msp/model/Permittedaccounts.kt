/*
 * Gson fills this from a JSON object with an account list and row total.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class Permittedaccounts(
    @SerializedName("accounts") val accounts: List<Account>,
    @SerializedName("totalRows") val totalRows: Int
)
