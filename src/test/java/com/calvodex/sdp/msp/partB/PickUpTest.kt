package com.calvodex.sdp.msp.partB

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 14: pick up a request from its view. */
class PickUpTest : AppTest() {

    @Test
    fun pickUp() {
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last() // Mia Chen's
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.waitFor("Mia Chen")
        app.menu("pick_up").answer("Pick up")
        assertTrue(app.screen(), app.await { app.toast() == "Request picked up successfully" })
        assertEquals("Tara Jensen", request.getAsJsonObject("technician").get("name").asString)
        app.waitFor("Tara Jensen")
    }
}
