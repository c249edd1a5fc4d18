/*
 * Turns RequestViewActivity's message popup into a plain (String) -> Unit callback.
 */
package com.calvodex.sdp.msp.activity

internal class DisplayMessageFunction(private val activity: RequestViewActivity) : (String) -> Unit {

    override fun invoke(message:String) {
        activity.displayMessagePopup(message)
    }
}
