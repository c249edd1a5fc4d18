/*
 * Maps a JSON list of conversations onto Kotlin data classes through Gson, with each
 * SerializedName giving the JSON key for its property. The top level holds three parts: the
 * conversation entries, paging details in ListInfo and the outcome in ResponseStatus. Each
 * conversation nests its sender and the sender's profile picture, and its sent time is an
 * SDPDateObject.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these properties by reflection, so a key absent from the JSON can leave a property
 * null despite its non-null Kotlin type.
 */
data class ConversationsListModel(
        @SerializedName("conversations")
        val conversations: List<Conversation>,
        @SerializedName("list_info")
        val listInfo: ListInfo,
        @SerializedName("response_status")
        val responseStatus: ResponseStatus,
) {
    data class Conversation(
            @SerializedName("content_url")
            val contentUrl: String,
            @SerializedName("from")
            val from: From,
            @SerializedName("has_attachments")
            val hasAttachments: Boolean,
            @SerializedName("id")
            val id: String,
            @SerializedName("sent_time")
            val sentTime: SDPDateObject,
            @SerializedName("show_to_requester")
            val showToRequester: Boolean,
            @SerializedName("type")
            val type: String
    ) {
        /**
         * Sender of a conversation; its profilePic is a nested object rather than a plain URL
         * string.
         */
        data class From(
                @SerializedName("email_id")
                val emailId: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("is_vipuser")
                val isVipuser: Boolean,
                @SerializedName("name")
                val name: String,
                @SerializedName("profile_pic")
                val profilePic: ProfilePic
        ) {
            data class ProfilePic(
                    @SerializedName("content-url")
                    val contentUrl: String,
                    @SerializedName("name")
                    val name: String
            )
        }
    }

    /**
     * rowCount and startIndex arrive as strings, so they need parsing before any arithmetic such
     * as working out the next start index.
     */
    data class ListInfo(
            @SerializedName("has_more_rows")
            val hasMoreRows: Boolean,
            @SerializedName("row_count")
            val rowCount: String,
            @SerializedName("sort_field")
            val sortField: String,
            @SerializedName("sort_order")
            val sortOrder: String,
            @SerializedName("start_index")
            val startIndex: String
    )

    data class ResponseStatus(
            @SerializedName("messages")
            val messages: List<Message>,
            @SerializedName("status")
            val status: String
    ) {
        data class Message(
                @SerializedName("message")
                val message: String,
                @SerializedName("status_code")
                val statusCode: String,
                @SerializedName("type")
                val type: String
        )
    }
}
