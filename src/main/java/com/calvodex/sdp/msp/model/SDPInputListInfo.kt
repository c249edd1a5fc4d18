/*
 * Builds a list_info paging block keyed start_index and row_count; the defaults select rows 1
 * through 100.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

class SDPInputListInfo(
    startIndex: Int = 1,
    rowCount: Int = 100
) {
    @SerializedName("list_info")
    val listInfo: HashMap<String, Any> = HashMap()

    init {
        listInfo[START_INDEX] = startIndex
        listInfo[ROW_COUNT] = rowCount
    }

    companion object {
        private const val START_INDEX = "start_index"
        private const val ROW_COUNT = "row_count"
    }
}
