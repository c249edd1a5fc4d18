/*
 * Gson target for a template listing that reads the template array, the list_info block and the
 * response_status block, and keeps each entry's fields in the nested RequestTemplate.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestTemplatesList(
    @SerializedName("template")
    val templates: List<RequestTemplate>,
    @SerializedName("list_info")
    val listInfo: SDPListInfo,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
) {
    /**
     * These fields are non-null Kotlin types, but Gson sets them by reflection, so a missing JSON
     * key can still leave one null at runtime; the image key fills imageUrl.
     */
    data class RequestTemplate(
        @SerializedName("id")
        val id: String,
        @SerializedName("is_service_template")
        val isServiceTemplate: Boolean,
        @SerializedName("description")
        val description: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("image")
        var imageUrl: String,
        @SerializedName("icon")
        var icon: IconModel
    )
}
