/*
 * Drives one request through pick-up and close and another through delete, checking after each
 * step both the stub server's stored JSON and what the screens show. The request objects read from
 * the store are checked again after the app acts, so the assertions rely on the server updating
 * those same objects.
 */
package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Pick a request up and close it on a server that requires a closure comment (the screen asks for it
 * first), then delete another; the server and the screens follow.
 */
class RequestActionsTest : AppTest() {

    @Test
    fun pickUpCloseAndDelete() {
        // With this setting on, the close screen refuses an empty comment, which the snackbar
        // check below relies on.
        server.store().settings.addProperty("is_close_comment_mandatory", true)
        val app = loggedIn().showFilter("All Requests")
        val requests = server.store().list("requests")
        val request = requests.last() // Mia Chen's, On Hold
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.pageShows("req_technician", "Mia Chen")
        app.menu("pick_up").answer("Pick up")
        assertTrue(app.screen(), app.await { app.toast() == "Request picked up successfully" })
        assertEquals("Tara Jensen", request.getAsJsonObject("technician").get("name").asString)
        app.pageShows("req_technician", "Tara Jensen")

        app.menu("close_request")
        assertTrue(app.screen(), app.on("CloseRequest"))
        app.menu("menuAdd")
        assertTrue(app.screen(), app.await { app.snackbar() == "A comment is mandatory for this action" })
        // The status must still be On Hold, because the refused close changed nothing on the
        // server.
        assertEquals("On Hold", request.getAsJsonObject("status").get("name").asString)
        app.type("comment", "Replaced the switch; the branch is back to full speed.").menu("menuAdd")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        assertTrue(app.screen(), app.await { app.toast() == "Request closed successfully" })
        assertEquals("Closed", request.getAsJsonObject("status").get("name").asString)
        assertEquals("Replaced the switch; the branch is back to full speed.",
            request.getAsJsonObject("closure_info").get("closure_comments").asString)
        app.pageShows("req_status", "Closed")

        app.back()
        // This is the second newest request. The list is newest first, so it sits just below the
        // one closed above.
        val other = requests[requests.size - 2]
        val id = other.get("id").asString
        app.tapRow("request_list", other.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.menu("delete").answer("Delete")
        assertTrue(app.screen(), app.on("RequestListActivity"))
        assertTrue(server.store().get("requests", id) == null && server.store().table("trash").containsKey(id))
        // The list holds one page of the 50 newest requests, so the expected ids are the 50 newest
        // before the delete minus the deleted id. For example, with 60 stored that leaves 49 ids.
        assertTrue(app.screen(), app.await { app.listedIds() == requests.reversed().take(50).map { it.get("id").asString }.filter { it != id }.toSet() })
    }
}
