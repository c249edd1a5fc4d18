/*
 * Gson-mapped rule record made of an identity, optional script text, enable and scope flags,
 * FFRCriteriaModel criteria, and actions kept as raw JsonObject entries for callers to interpret.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Only id and name lack defaults, so Kotlin callers can omit every other property and get null or
 * false.
 */
data class FafrModel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("jscode") val jsCode: String? = null,
    @SerializedName("is_enabled") val isEnabled: Boolean = false,
    @SerializedName("applies_to_all_templates") val applies_to_all_templates: Boolean = false,
    @SerializedName("applies_to") val appliesTo: String? = null,
    @SerializedName("criteria") val criteria: ArrayList<FFRCriteriaModel>? = null,
    @SerializedName("module") val module: String? = null,
    @SerializedName("on_field_change") val onFieldChange: String? = null,
    @SerializedName("event") val event: String? = null,
    @SerializedName("actions") val actions: ArrayList<JsonObject>? = null,
    @SerializedName("execute_on") val executeOn: String? = null
)
