/*
 * Holds one name/value row with header and web-view flags, plus mutable downtime and attachments
 * that default to null.
 */
package com.calvodex.sdp.msp.model

data class ChangeDetailsAdapterResponseModel(
    val propName : String,
    val propValue : String,
    val isHeader : Boolean,
    val headerTitle : String?,
    val isWebView: Boolean,
    val webViewPosition : Int,
    var downtime : DowntimeResponseModel?=null,
    var attachment : List<Attachment>?=null
)
