/*
 * Signs off the newest request from its view screen. It draws a signature on the signature screen,
 * ticks the acknowledgement, adds a comment and saves, then checks the sign-off, its signature
 * data and the request's history on the stub server.
 */
package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The requester signs a request off with a drawn signature. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignOffTest : AppTest() {

    @Test
    fun signOffWithDrawnSignature() {
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last()
        val requester = request.getAsJsonObject("requester").get("name").asString
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.waitFor(requester)
        app.menu("signoff")
        assertTrue(app.screen(), app.on("SignOffActivity"))
        assertEquals(requester, app.text("requester_tv"))

        app.click("signature_view")
        assertTrue(app.screen(), app.on("SignatureActivity"))
        // The drag across the pad is the stroke that makes the signature.
        app.drag("signature_view", 180f, 50f)
        app.clickText("Done")
        assertTrue(app.screen(), app.on("SignOffActivity"))
        assertTrue(app.screen(), app.shown("sign_preview"))

        app.click("cb_ack").type("comment", "All fixed, thanks.").menu("save_done_menu")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        // `single` fails unless exactly one sign-off was stored by this save.
        val signOff = server.store().list("signoffs").single()
        assertEquals(request.get("id").asString, signOff.getAsJsonObject("request").get("id").asString)
        assertEquals("All fixed, thanks.", signOff.get("comments").asString)
        // The sign-off refers to its signature by id, and the signature's data is kept as a
        // separate record.
        assertTrue(server.store().get("signatures", signOff.get("signature").asString).get("data").asString.isNotEmpty())
        assertEquals("SIGNOFF", server.store().history(request.get("id").asString).last().get("operation").asString)
    }
}
