/*
 * Holds a user parsed from JSON by Gson so it can be used wherever an SDPBaseObject is expected.
 * For each pair, equals chooses between an ID comparison and a name comparison. hashCode is fixed
 * so that hash-based collections stay consistent with that choice, at the cost of every instance
 * sharing one bucket.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

/**
 * When account is omitted, the default is built for each instance from two string resources read
 * through SDPUtil.
 */
data class SDPUserModel constructor(
    @SerializedName("id")
    override var id: String?,
    @SerializedName("account")
    val account: SDPObject = SDPObject(
        SDPUtil.getString(R.string.sdp_msp_default_fetch_account_id),
        SDPUtil.getString(R.string.sdp_msp_default_fetch_account)
    ),
    @SerializedName("is_technician")
    var isTechnician: Boolean = false,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("phone")
    var telephoneNumber: String? = null,
    @SerializedName("name")
    override var name: String?,
    @SerializedName("email_id")
    var emailId: String? = null,
    @SerializedName("is_vip_user")
    var isVipUser: Boolean = false,
    @SerializedName("department")
    var department: Department? = null,
    @SerializedName("jobtitle")
    var jobTitle: String? = null
) : SDPBaseObject {

    // Compares by ID when both sides have a valid ID, otherwise by name.
    override fun equals(other: Any?): Boolean {
        // Any SDPBaseObject qualifies, not just SDPUserModel, so a Department with a matching ID
        // can compare equal to a user.
        if (other is SDPBaseObject) {
            if (isValidID() && other.isValidID()) {
                return isSameID(other)
            }
            return isNamesAreSame(other)
        }
        return false
    }

    // Equality may match by ID or by name, so no field-based hash stays consistent with it.
    override fun hashCode() = 0

    /**
     * Keeps the data-class equals and hashCode over id, name and site, unlike the outer class.
     */
    data class Department(
        @SerializedName("id")
        override var id: String,
        @SerializedName("name")
        override var name: String,
        @SerializedName("site")
        var site: RequestFormItem? = null
    ) : SDPBaseObject
}
