/*
 * Collects string keys for request actions as const vals, so they inline at compile time and can
 * serve as annotation arguments.
 */
package com.calvodex.sdp.msp.model

object RequestPermissions {
    const val ADD_RESOLUTION = "resolution"
    const val ADD_WORKLOG = "worklog"
    /**
     * Unlike the bare-noun values of the other ADD_ keys, this one is submit_approval.
     */
    const val ADD_APPROVAL = "submit_approval"
    const val ASSIGN_REQUEST = "assign_request"
    const val PICKUP_REQUEST = "pickup_request"
    const val EDIT_REQUEST = "edit_request"
    const val CLOSE_REQUEST = "close_request"
    const val DELETE_REQUEST = "delete_request"
    const val ASSOCIATE_CONTRACT = "associate_contract"
    const val REOPEN_REQUEST = "reopen_request"
}
