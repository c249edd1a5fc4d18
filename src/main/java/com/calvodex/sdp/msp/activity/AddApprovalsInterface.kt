/*
 * Callback through which the approver sheet returns the picked approvers when done is tapped.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.model.ApproverListResponse

import java.util.ArrayList

interface AddApprovalsInterface {
    fun getSelectedMailLists(approversList: ArrayList<ApproverListResponse.Approver>)
}
