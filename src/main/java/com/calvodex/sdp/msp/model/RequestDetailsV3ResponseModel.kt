/*
 * Gson model that keeps the request as a raw JsonObject, so callers read its fields by key
 * themselves.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class RequestDetailsV3ResponseModel(@SerializedName("request") val request:JsonObject,
                                         @SerializedName("response_status") val responseStatus:SDPV3ResponseStatus) {
}
