/*
 * Gson-mapped question layout giving display type, label, grid row and column, a key, and flags
 * for images and cost.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Because productType is Any?, Gson fills it with whatever JSON value arrives.
 */
data class ResourcesQuestionModel(
    @SerializedName("display_type")
    val displayType: String,
    @SerializedName("column_id")
    val columnId: Int,
    @SerializedName("fafr_key")
    val fafrKey: String,
    @SerializedName("product_type")
    val productType: Any?,
    @SerializedName("label")
    val label: String,
    @SerializedName("row_id")
    val rowId: Int,
    @SerializedName("has_images")
    val hasImages: Boolean?,
    @SerializedName("has_cost")
    val hasCost: Boolean?
)
