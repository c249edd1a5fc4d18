package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.stubserver.Store
import com.calvodex.sdp.msp.util.AppDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The request list on a session that the server has ended: the logout dialog, whose button logs out. */
class SessionRulesTest : AppTest() {

    @Test
    fun endedSessionLogsOut() {
        val app = loggedIn()
        Store::class.java.getDeclaredMethod("revoke", String::class.java).apply { isAccessible = true }
            .invoke(server.store(), AppDelegate.delegate.authToken)
        app.pullToRefresh("swipe_container")
        app.waitFor(app.activity.getString(R.string.session_timeout_error_msg))
        assertEquals(1, ShadowDialog.getShownDialogs().filter { it.isShowing }.distinct().size) // one logout dialog, not a stack of them
        app.answer("Log out")
        assertTrue(app.screen(), app.on("LoginActivity"))
    }
}
