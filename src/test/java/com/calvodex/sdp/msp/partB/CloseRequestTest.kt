package com.calvodex.sdp.msp.partB

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 14: close a request on a server that requires a closure comment; the screen asks for it first. */
class CloseRequestTest : AppTest() {

    @Test
    fun closeWithTheRequiredComment() {
        server.store().settings.addProperty("is_close_comment_mandatory", true)
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last()
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.waitFor(request.getAsJsonObject("requester").get("name").asString)
        app.menu("close_request")
        assertTrue(app.screen(), app.on("CloseRequest"))

        app.menu("menuAdd")
        assertTrue(app.screen(), app.await { app.snackbar() == "A comment is mandatory for this action" })
        assertEquals("On Hold", request.getAsJsonObject("status").get("name").asString)

        app.type("comment", "Replaced the switch; the branch is back to full speed.").menu("menuAdd")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        assertTrue(app.screen(), app.await { app.toast() == "Request closed successfully" })
        assertEquals("Closed", request.getAsJsonObject("status").get("name").asString)
        assertEquals("Replaced the switch; the branch is back to full speed.",
            request.getAsJsonObject("closure_info").get("closure_comments").asString)
        app.waitFor("Closed")
    }
}
