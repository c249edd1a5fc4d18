/*
 * Maps a response's "notification" object into conversation and pairs it with the response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ConversationDetailResponseModel(

    @SerializedName("notification")
    val conversation: ConversationModel,

    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
)
