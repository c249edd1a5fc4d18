/*
 * Gson model of a link object, whose properties are all var, so code may change them after
 * parsing.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class LinkObjectModel(
    @SerializedName("method") var method: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("non_editable_fields") var nonEditableFields: ArrayList<String>,
    @SerializedName("disabled_reason") var disabledReason: String?
)
