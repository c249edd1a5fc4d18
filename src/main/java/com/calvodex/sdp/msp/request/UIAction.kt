/*
 * Keys for showing the status comment popup, either immediately or on form submit.
 */
package com.calvodex.sdp.msp.request

object UIAction {
    const val SHOW_STATUS_COMMENT_POPUP = "show_status_comment_popup"
    const val SHOW_STATUS_COMMENT_POPUP_ON_SUBMIT = "show_status_comment_popup_on_form_submit"
}
