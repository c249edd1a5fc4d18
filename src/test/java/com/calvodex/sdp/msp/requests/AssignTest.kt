/*
 * Drives the request view's assign screen: the test picks a group in a bottom sheet and a
 * technician in the list, then checks that the stored request and the page show the new pair. The
 * second test removes the stored technician first, so assigning must stop at a prompt without
 * sending anything, then succeeds once a technician is tapped.
 */
package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Assign a request to another technician in another group. */
class AssignTest : AppTest() {

    @Test
    fun assignToTechnicianAndGroup() {
        val app = loggedIn().showFilter("All Requests")
        // The last stored request is the one whose technician and group are checked before and
        // after.
        val request = server.store().list("requests").last() // Mia Chen's, group Hardware
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.pageShows("req_technician", "Mia Chen")
        app.menu("assign")
        assertTrue(app.screen(), app.on("TechniciansActivity"))
        // The group list starts at the request's current group.
        assertEquals("Hardware", app.text("groups_list"))

        app.click("groups_list").waitFor("Hardware")
        app.drag("recycler_view", 0f, -300f) // the sheet shows its first rows: a finger pulls it up
        app.tapRow("recycler_view", "Network")
        assertTrue(app.screen(), app.await { app.text("groups_list") == "Network" })
        app.tapRow("technicians_list", "Omar Reyes").click("assign_technician")
        // the screen goes back half a second after the server's answer
        assertTrue(app.screen(), app.await { app.later(100).activity.javaClass.simpleName == "RequestViewActivity" })
        // The same stored object read earlier must now carry the new technician and group.
        assertEquals("Omar Reyes", request.getAsJsonObject("technician").get("name").asString)
        assertEquals("Network", request.getAsJsonObject("group").get("name").asString)
        app.pageShows("req_technician", "Omar Reyes")
    }

    /** Assign with no technician picked: the screen asks for one and stays usable. */
    @Test
    fun assignAsksForTechnician() {
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last()
        // With the stored technician removed, the assign screen opens with nobody picked.
        request.remove("technician")
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.menu("assign")
        assertTrue(app.screen(), app.on("TechniciansActivity"))
        app.waitFor("Mia Chen").click("assign_technician")
        // The prompt asks for a technician; button1 dismisses it.
        app.waitFor(app.activity.getString(com.calvodex.sdp.msp.R.string.sdp_msp_select_technician_message)).click("button1")
        // No "Assigning Request" progress text means nothing was sent.
        assertFalse(app.screen(), app.screen().contains("Assigning Request"))
        app.tapRow("technicians_list", "Mia Chen").click("assign_technician")
        assertTrue(app.screen(), app.await { app.later(100).activity.javaClass.simpleName == "RequestViewActivity" })
        assertEquals("Mia Chen", request.getAsJsonObject("technician").get("name").asString)
    }
}
