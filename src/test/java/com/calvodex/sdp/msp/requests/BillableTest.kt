/*
 * Opens a billable request's billability screen from the view's menu, saves a comment, and checks
 * the toast, the page label and the stored fields.
 */
package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Mark a billable request (per-incident contract) non-billable, with a comment. */
class BillableTest : AppTest() {

    @Test
    fun markNonBillable() {
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last() // under Blue Harbor's per-incident contract
        // A precondition: the seeded request must start billable, or the screen would offer the
        // opposite action.
        assertTrue(request.get("is_billable").asBoolean)
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.pageShows("billable", "Billable")
        app.menu("billable")
        assertTrue(app.screen(), app.on("MarkAsBillableOrNonBillableActivity"))
        // The bar title is "#", the request id, then " - Mark as non-billable".
        assertEquals("#" + request.get("id").asString + " - Mark as non-billable", app.barTitle())
        app.type("comment", "Covered by the warranty.").menu("save_done_menu")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        assertEquals("Request marked as non-billable", app.toast())
        // Saving flips the stored flag and keeps the comment in billability_comments.
        assertEquals(false, request.get("is_billable").asBoolean)
        assertEquals("Covered by the warranty.", request.get("billability_comments").asString)
        app.pageShows("billable", "Non-billable")
    }
}
