/*
 * Gson maps a service reply into these nested classes, where "operation" carries an optional
 * "details" list of subcategories and a "result" status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class SubCategoryV1Data(
    @SerializedName("operation")
    val operation: Operation
) {
    /**
     * The list is nullable because Gson leaves it null when "details" is missing, so callers must
     * check it before iterating.
     */
    data class Operation(
        @SerializedName("details")
        val subCategories: ArrayList<SubCategory>?,
        @SerializedName("result")
        val responseStatus: SDPResponseResult
    ) {
        data class SubCategory(
            @SerializedName("ID")
            val id: String,
            @SerializedName("NAME")
            val name: String,
            @SerializedName("ISDELETED")
            val isDeleted: Boolean
        )
    }
}
