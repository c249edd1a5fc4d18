/*
 * Gson model for the edit-form reply: a nullable list of form entries and a nullable status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestEditFormResponse (@SerializedName("request_detail") val requestInfo: List<RequestFormModel>?,
                                    @SerializedName("response_status") val responseStatus: SDPV3ResponseStatus?)
