/*
 * Gson-mapped reference to a user-defined field, with an id, a name and optional attributes, and a
 * helper that wraps the id as a map.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class RequestUdfReferenceEntity(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("cm_attributes")
    val cmAttributes: CMAttributes?
) {
    data class CMAttributes(
        @SerializedName("txt_name")
        val textName: String
    )

    fun getIdAsMap(): Map<String, String?>? {
        /**
         * Returns null when id is null, empty or whitespace, such as " "; otherwise returns a
         * one-entry mutable map keyed "id".
         */
        return takeUnless { id.isNullOrBlank() }?.let { mutableMapOf("id" to id) }
    }
}
