/*
 * Describes one conversation entry read by Gson, with each property bound to its snake_case JSON
 * key through @SerializedName.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null; both flags default to false and imageToken to null when built in Kotlin
 * without them.
 */
data class ConversationModel(
    @SerializedName("id")
    var id: String,
    @SerializedName("type")
    var type: String?,
    @SerializedName("content_url")
    var contentUrl:String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("from")
    var from: SDPUser.User?,
    @SerializedName("show_to_requester")
    var showToRequester: Boolean = false,
    @SerializedName("has_attachments")
    var hasAttachments: Boolean = false,
    @SerializedName("sent_time")
    var sentTime: SDPDateObject?,
    @SerializedName("image_token")
    var imageToken: String? = null
)
