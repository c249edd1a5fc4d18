/*
 * Gson model of a requester: email, id, VIP flag, optional name and a nested profile picture.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class Requester (

    @SerializedName("email_id") val emailId : String,
    @SerializedName("id") val id : String,
    @SerializedName("is_vipuser") val isVipuser : Boolean,
    @SerializedName("name") val name : String?,
    @SerializedName("profile_pic") val profilePic : ProfilePic
) {
    /**
     * The picture's link is read from the hyphenated JSON key "content-url".
     */
    data class ProfilePic (

        @SerializedName("content-url") val contentUrl : String,
        @SerializedName("name") val name : String
    )
}
