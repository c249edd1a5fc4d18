/*
 * Gson model of a groups response: an operation holding a result and an optional list of groups.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

data class GroupsV1Data(
    @SerializedName("operation")
    val operation: Operation
) {
    data class Operation(
        @SerializedName("details")
        val groups: ArrayList<Group>?,
        @SerializedName("result")
        val responseStatus: SDPResponseResult
    ) {
        data class Group(
            @SerializedName("GROUPID")
            val id: String,
            @SerializedName("GROUPNAME")
            val name: String
        )

    }
}
