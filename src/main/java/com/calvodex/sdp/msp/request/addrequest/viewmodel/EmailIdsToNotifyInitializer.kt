/*
 * Supplies a new, empty ArrayList of email ids on each call.
 */
package com.calvodex.sdp.msp.request.addrequest.viewmodel

internal object EmailIdsToNotifyInitializer:()->ArrayList<String>{
    override fun invoke(): ArrayList<String> =ArrayList()
}
