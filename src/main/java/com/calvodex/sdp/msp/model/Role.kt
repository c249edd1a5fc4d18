/*
 * Gson mapping of a role assignment that links a user to a named role, with group and label kept
 * as untyped values. Both nested types implement Serializable too, because Java serialization of
 * the outer object fails if any field holds a non-serializable value.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Role(
    @SerializedName("group")
    val group: Any,
    @SerializedName("id")
    val id: String,
    @SerializedName("label_id")
    val labelId: Any,
    @SerializedName("role")
    val role: Role,
    @SerializedName("user")
    val user: User
) : Serializable {
    /**
     * Inside this body the nested Role shadows the enclosing class name, so the role field above
     * refers to this id-and-name pair, not to the outer class.
     */
    data class Role(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String
    ) : Serializable

    data class User(
        @SerializedName("email_id")
        val emailId: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("is_vipuser")
        val isVipuser: Boolean,
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("org_user_status")
        val orgUserStatus: String,
        @SerializedName("phone")
        val phone: String
    ) : Serializable
}
