/*
 * Holds one page of notes from a list call with its status entries; hasMoreRows in the list info
 * tells whether more rows follow this page.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class NotesListResponseModel(
    @SerializedName("notes")
    val notes: List<NoteModel>,
    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>,
    @SerializedName("list_info")
    val listInfo: SDPListInfo
) {
    data class SDPListInfo(
        @SerializedName("has_more_rows")
        var hasMoreRows: Boolean = false,
    )
}
