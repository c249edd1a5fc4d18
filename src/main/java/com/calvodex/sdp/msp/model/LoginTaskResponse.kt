/*
 * A Gson model for the v1 login answer: operation holds a Result with status and message, and
 * Details holds the permission groups for requests and the technician's name. Every permission is
 * kept as the text the server sends. Gson fills fields by reflection, so the non-null types are
 * not checked while parsing.
 */
package com.calvodex.sdp.msp.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of the old (v1) login, GET /sdpapi/auth: the result, and in Details the technician's
 * permissions as "true"/"false" texts.
 */
data class LoginTaskResponse(
    @SerializedName("operation") val operation: Operation
) {
    /**
     * The key "Details" is capitalised, unlike its sibling "result", and must match the JSON
     * exactly.
     */
    data class Operation(
        @SerializedName("result") val result: Result,
        @SerializedName("Details") val details: Details
    ) {
        /**
         * Both are kept as plain texts; no status values are defined here.
         */
        data class Result(
            @SerializedName("status") val status: String,
            @SerializedName("message") val message: String
        )

        /**
         * Only permissions is read from Details.
         */
        data class Details(
            @SerializedName("permissions") val permissions: Permissions
        ) {
            /**
             * Two groups: the request permissions and the technician's identity.
             */
            data class Permissions(
                @SerializedName("requests") val requests: Requests,
                @SerializedName("technician") val technician: Technician
            ) {
                /**
                 * Each value is a String, not a Boolean, so callers compare texts such as "true".
                 * sdGuest is the only nullable one.
                 */
                data class Requests(
                    @SerializedName("sdGuest") val sdGuest: String?,
                    @SerializedName("modifyResolution") val modifyResolution: String,
                    @SerializedName("editingRequester") val editingRequester: String,
                    @SerializedName("mergingRequests") val mergingRequests: String,
                    @SerializedName("assigningTechnician") val assigningTechnician: String,
                    @SerializedName("deleteRequests") val deleteRequests: String,
                    @SerializedName("viewRequests") val viewRequests: String,
                    @SerializedName("modifyingDueTime") val modifyingDueTime: String,
                    @SerializedName("addingRequester") val addingRequester: String,
                    @SerializedName("addingRequestTasks") val addingRequestTasks: String,
                    @SerializedName("closingRequest") val closingRequest: String,
                    @SerializedName("modifyRequests") val modifyRequests: String,
                    @SerializedName("closeComment") val closeComment: String,
                    @SerializedName("disablingStopTimer") val disablingStopTimer: String,
                    @SerializedName("deletingOthersNotes") val deletingOthersNotes: String,
                    @SerializedName("editDeleteOwnNotes") val editDeleteOwnNotes: String,
                    @SerializedName("deletingRequestTasks") val deletingRequestTasks: String,
                    @SerializedName("createRequests") val createRequests: String
                )

                /**
                 * The key is all lower case, and the property name keeps that spelling.
                 */
                data class Technician(
                    @SerializedName("technicianname") val technicianname: String
                )
            }
        }
    }
}
