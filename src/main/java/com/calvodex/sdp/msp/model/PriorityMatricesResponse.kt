/*
 * Gson model for a page of priority matrices, with its status entries and list paging info.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class PriorityMatricesResponse(
  @SerializedName("priority_matrices")
  val priorityMatrices: ArrayList<PriorityMatrix>,
  @SerializedName("response_status")
  val responseStatus: List<SDPV3ResponseStatus>,
  @SerializedName("list_info")
  val listInfo: CommonListInfo
)
