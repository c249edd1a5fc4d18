/*
 * Callback contract for showing an integer-titled message and toggling an approval loading state.
 */
package com.calvodex.sdp.msp.activity

interface ApprovalLevelInterface {
    fun displayMessage(title: Int, result: String)
    fun approvalActionLoader(isLoading:Boolean)
}
