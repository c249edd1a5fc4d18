/*
 * Holds a role's id, name and display name as Gson reads them from the id, name and display_name
 * keys.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class OrgRoleModel(
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
)
