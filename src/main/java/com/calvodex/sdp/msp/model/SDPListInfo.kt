package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * When built through the constructor, a null has_more_rows makes hasMoreRows false.
 */
data class SDPListInfo(
    @SerializedName("has_more_rows")
    val hasMoreRowsMightBeNull: Boolean?
) {
    val hasMoreRows: Boolean = hasMoreRowsMightBeNull ?: false
}
