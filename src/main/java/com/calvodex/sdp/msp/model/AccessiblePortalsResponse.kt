/*
 * Describes the JSON reply that lists accessible portals. Gson fills the outer object from the
 * accessibleportal, response_status and list_info keys, and nests one License object inside each
 * portal entry.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class AccessiblePortalsResponse(
    @SerializedName("accessibleportal")
    val accessiblePortals: List<AccessiblePortals>,
    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>,
    @SerializedName("list_info")
    val listInfo: SDPListInfo
) {
    /**
     * One portal entry. isPortalTech is read from the is_portal_tech flag, and license is read
     * from the nested license_details object.
     */
    data class AccessiblePortals(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("is_portal_tech")
        val isPortalTech: Boolean,
        @SerializedName("description")
        val description: String,
        @SerializedName("logo_url")
        val logoUrl: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("license_details")
        val license: License
    ) {
        /**
         * Only edition and the technician count are nullable, so either may be absent. The count
         * is kept as text rather than a number.
         */
        data class License(
            @SerializedName("name")
            val name: String,
            @SerializedName("edition")
            val edition: String?,
            @SerializedName("no_of_techs")
            val noOfTechnicians: String?
        )
    }
}
