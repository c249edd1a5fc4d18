/*
 * Gson-mapped shapes for an attachment listing response, holding two attachment lists under
 * different keys, paging details and a response status. The two entry types differ only in how
 * size arrives: as an object with display and numeric values, or as a plain string.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AttachmentsResponseModel {
    /**
     * Gson fills fields by reflection, so whichever list key the JSON omits stays null at runtime
     * despite the non-null type.
     */
    data class AttachmentsResponse(
        @SerializedName("attachments")
        val attachments: List<Attachment>,
        @SerializedName("attachment")
        val attachment: List<AttachmentV3>,
        @SerializedName("list_info")
        val listInfo: ListInfo,
        @SerializedName("response_status")
        val responseStatus: SDPResponseStatusTypeAdapterResponse
    ) {
        data class ListInfo(
            @SerializedName("has_more_rows")
            val hasMoreRows: Boolean,
            @SerializedName("row_count")
            val rowCount: Int,
            @SerializedName("start_index")
            val startIndex: Int
        )
    }

    /**
     * Name is read from either name or file_name, and the later key in the JSON wins if both
     * appear; Expose on size matters only to a Gson set to exclude unexposed fields.
     */
    data class Attachment(
        @SerializedName("authentication_id")
        val authenticationId: String,
        @SerializedName("content_type")
        val contentType: String,
        @SerializedName("content_url")
        val contentUrl: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("module")
        val module: String,
        @SerializedName(value = "name", alternate=["file_name"])
        val name: String,
        @Expose
        @SerializedName("size")
        val size: Size,
    )   {
        data class Size(
            @SerializedName("display_value")
            val displayValue: String,
            @SerializedName("value")
            val value: Int
        )
    }
    data class AttachmentV3(
        @SerializedName("authentication_id")
        val authenticationId: String,
        @SerializedName("content_type")
        val contentType: String,
        @SerializedName("content_url")
        val contentUrl: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("module")
        val module: String,
        @SerializedName(value = "name", alternate=["file_name"])
        val name: String,
        @SerializedName("size")
        val size: String,
    )  
}
