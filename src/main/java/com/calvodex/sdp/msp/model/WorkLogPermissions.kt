/*
 * String keys for the four work log permissions, declared as compile-time constants.
 */
package com.calvodex.sdp.msp.model

object WorkLogPermissions {
    const val VIEW_WORKLOGS: String = "view_worklogs"
    const val ADD_WORKLOG: String   = "add_worklog"
    const val EDIT_WORKLOG: String  = "edit_worklog"
    const val DELETE_WORKLOG: String  = "delete_worklog"
}
