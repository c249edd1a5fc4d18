/*
 * Gson model for an email suggestion response: matching users under "users" plus a list of
 * response statuses.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ReplyTemplateEmailSuggestionModel(
    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>,
    @SerializedName("users")
    val emailSuggestionList: List<SDPUser.User>
)
