/*
 * Gson model for a listing of reply templates with paging info.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson may skip the constructor, so the empty-list defaults may not apply; missing keys can read
 * as null.
 */
data class ReplyTemplateModel(
    @SerializedName("reply_templates")
    val replyTemplateList: List<ReplyTemplate>? = emptyList(),
    @SerializedName("response_status")
    val responseStatus: List<SDPV3ResponseStatus>? = emptyList(),
    @SerializedName("list_info")
    val listInfo: ListInfo
)
