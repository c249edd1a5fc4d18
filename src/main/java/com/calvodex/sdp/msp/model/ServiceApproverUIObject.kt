/*
 * Approver entry for SDPBaseObject with a nullable id and name, plus an isUser flag defaulting to
 * false.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ServiceApproverUIObject(
    @SerializedName("id")
    override var id: String? = null,
    @SerializedName("name")
    override var name: String? = null,
    var isUser: Boolean = false
) :SDPBaseObject
