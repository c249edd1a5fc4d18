/*
 * Holds one Gson-parsed page of conversations, with an optional response status and paging info
 * telling whether more rows follow.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class ConversationListResponseModel(
    @SerializedName("conversations")
    var conversations : ArrayList<ConversationModel>,
    @SerializedName("response_status")
    val responseStatus: SDPResponseStatusTypeAdapterResponse?,
    @SerializedName("list_info")
    val listInfo:SDPListInfo,

) {
    /**
     * hasMoreRows defaults to false when built in Kotlin without it.
     */
    data class SDPListInfo(
        @SerializedName("has_more_rows")
        var hasMoreRows: Boolean = false,
    )
}
