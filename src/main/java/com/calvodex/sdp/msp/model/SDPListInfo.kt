package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * A null or absent has_more_rows makes hasMoreRows false.
 */
data class SDPListInfo(
    @SerializedName("has_more_rows")
    val hasMoreRowsMightBeNull: Boolean?
) {
    val hasMoreRows: Boolean get() = hasMoreRowsMightBeNull ?: false
}
