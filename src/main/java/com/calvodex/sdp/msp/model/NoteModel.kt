/*
 * Gson-mapped note on a request, carrying its text, author, requester visibility, owning request,
 * creation and last-edit stamps, and an optional image token. The nested Request keeps only the
 * owning request's id and subject.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * When reading, Gson accepts "added_by" or "created_by" and "added_time" or "created_time", but
 * when writing it uses only the first name of each pair.
 */
data class NoteModel(
    @SerializedName("id")
    var id: String,
    @SerializedName("description")
    var description: String?,
    @SerializedName(value = "added_by", alternate = ["created_by"])
    var addedBy: SDPUser.User?,
    @SerializedName("show_to_requester")
    var showToRequester: Boolean = false,
    @SerializedName("request")
    var request: Request?,
    @SerializedName(value = "added_time", alternate = ["created_time"])
    var addedTime: SDPDateObject?,

    //For edited notes
    @SerializedName("last_updated_time")
    var lastUpdatedTime: SDPDateObject?,
    @SerializedName("last_updated_by")
    var lastUpdatedBy: SDPObject?,

    //For image notes
    @SerializedName("image_token")
    var imageToken: String? = null,
) {
    data class Request(
        @SerializedName("id")
        var id: String?,
        @SerializedName("subject")
        var subject: String?
    )
}
