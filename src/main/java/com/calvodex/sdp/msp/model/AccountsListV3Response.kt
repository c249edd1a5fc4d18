/*
 * Gson binds a JSON list response to these classes: the "accounts" array becomes SDPObject items,
 * "list_info" becomes ListInfo and "response_status" becomes a list of ResponseStatus entries.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AccountsListV3Response(
        @SerializedName("accounts")
        val accounts: ArrayList<SDPObject>,
        @SerializedName("list_info")
        val listInfo: ListInfo,
        @SerializedName("response_status")
        val responseStatus: List<ResponseStatus>


) {
    data class ResponseStatus(
            @SerializedName("status")
            val status: String,
            @SerializedName("status_code")
            val statusCode: Int
    )

    /**
     * Each property reads the snake_case key named in its annotation, so has_more_rows fills
     * hasMoreRows.
     */
    data class ListInfo(
            @SerializedName("has_more_rows")
            val hasMoreRows: Boolean,
            @SerializedName("row_count")
            val rowCount: Int,
            @SerializedName("start_index")
            val startIndex: Int

    )
}
