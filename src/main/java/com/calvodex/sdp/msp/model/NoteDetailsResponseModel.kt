/*
 * Gson model pairing a note, read from "note" or "request_note", with the response status.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class NoteDetailsResponseModel(
    @SerializedName(
        "note", alternate = [
        "request_note"
    ]
    )
    val note: NoteModel,
    @SerializedName("response_status")
    val responseStatus: SDPV3ResponseStatus
) {
}
