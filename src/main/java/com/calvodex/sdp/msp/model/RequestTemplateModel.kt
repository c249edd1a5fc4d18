/*
 * Gson maps a request template's id, service-template flag and name from their JSON keys, and
 * isServiceTemplate defaults to false when a Kotlin caller omits it.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestTemplateModel(
    @SerializedName("id")
    var id:String,
    @SerializedName("is_service_template")
    var isServiceTemplate:Boolean=false,
    @SerializedName("name")
    var name:String)
