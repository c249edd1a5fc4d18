/*
 * Models a Gson-parsed server reply that carries a response status, list info and at most one
 * user, with that user's department nested inside. The Room @Embedded prefixes let the department,
 * and its account and site, be flattened into columns of an enclosing entity.
 */
package com.calvodex.sdp.msp.model

import androidx.room.Embedded
import com.google.gson.annotations.SerializedName

data class SDPUser(
    @SerializedName("response_status") var responseStatus: SDPV3ResponseStatus,
    @SerializedName("list_info") var listInfo: SDPListInfo,
    @SerializedName("user") var user: User?
) {
    data class User(
        @SerializedName("id") var id: String?,
        @SerializedName("is_technician") var isTechnician: Boolean = false,
        @SerializedName("mobile") var mobile: String? = null,
        @SerializedName("phone") var telephoneNumber: String? = null,
        @SerializedName("name") var name: String,
        @SerializedName("email_id") var emailId: String? = null,
        @Embedded(prefix = "department_")
        @SerializedName("department") var department: Department? = null,
        @SerializedName("jobtitle") var jobTitle: String? = null
    ) {
        /**
         * Room joins nested prefixes, so these columns come out as department_account_ and
         * department_site_ when stored through User.
         */
        data class Department(
            @SerializedName("id") var id: String,
            @SerializedName("name") var name: String,
            @Embedded(prefix = "account_")
            @SerializedName("account") var account: SDPObject? = null,
            @Embedded(prefix = "site_")
            @SerializedName("site") var site: SDPObject? = null
        )
    }
}
