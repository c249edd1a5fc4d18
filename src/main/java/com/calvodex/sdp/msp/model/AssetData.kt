/*
 * Gson-mapped asset response holding each asset's id and name, status entries and paging info;
 * assets is nullable, so a missing key gives null.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AssetData(
    @SerializedName("assets")
    val assets: List<Asset>?,
    @SerializedName("response_status")
    val responseStatus: List<ResponseStatus>,
    @SerializedName("list_info")
    val listInfo: ListInfo
                    ) {
    data class Asset(
        @SerializedName("id")
        val id : String,
        @SerializedName("name")
        val name : String
                    )
    data class ResponseStatus(
        @SerializedName("status_code")
        val statusCode : String,
        @SerializedName("status")
        val status : String
                     )
    /**
     * Every parameter has a default, so Kotlin adds a no-arg constructor, and Gson then leaves
     * hasMoreRows false when the key is absent.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        val hasMoreRows : Boolean = false
                       )
}
