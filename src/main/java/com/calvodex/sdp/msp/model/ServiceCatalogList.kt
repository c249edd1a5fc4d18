/*
 * Gson model of a service catalog list reply: the service_category array becomes ServiceCategory
 * entries, kept alongside the response status and the list paging info.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ServiceCatalogList(
    @SerializedName("service_category")
    val categories: List<ServiceCategory>,

    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus,

    @SerializedName("list_info")
    val listInfo: SDPListInfo
) {
    /**
     * One catalog category, whose icon key is read into an IconModel named imageContentUrl,
     * separate from the plain image string held in imageUrl.
     */
    data class ServiceCategory(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("image")
        var imageUrl: String? = "",
        @SerializedName("icon")
        var imageContentUrl: IconModel,
        @SerializedName("description")
        val description: String,
        @SerializedName("is_deleted")
        var isDeleted: Boolean = false
    )
}
