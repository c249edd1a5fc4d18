/*
 * Gson fills this from a JSON reply holding org roles, typed as request form items, plus list info
 * and status entries.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class OrgRolesResponse(
    @SerializedName("org_roles")
    val orgRoles: List<RequestFormItem>,
    @SerializedName("list_info")
    val listInfo: CommonListInfo,
    @SerializedName("response_status")
    val responseStatus: ArrayList<SDPV3ResponseStatus>
)
