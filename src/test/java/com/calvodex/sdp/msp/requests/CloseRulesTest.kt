package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The close-comment rule: a technician without the close-comment role closes at a confirmation while the server
 * does not require a comment; once it does (read again on pull to refresh), the comment screen opens and refuses a
 * comment over 250 characters.
 */
class CloseRulesTest : AppTest() {

    @Test
    fun closeCommentRule() {
        val app = loggedIn("omar", "Helpdesk#2").showFilter("All Requests") // Northwind's requests only
        val requests = server.store().list("requests").filter {
            it.getAsJsonObject("account").get("name").asString == "Northwind Traders" && it.getAsJsonObject("status").get("in_progress").asBoolean
        }.reversed()
        val first = requests[0]
        app.tapRow("request_list", first.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.menu("close_request").answer("Close request")
        assertTrue(app.screen(), app.await { app.toast() == "Request closed successfully" })
        assertEquals("Closed", first.getAsJsonObject("status").get("name").asString)
        assertEquals("", first.getAsJsonObject("closure_info").get("closure_comments").asString)
        app.settle().back() // once the request read again is in (its loading dialog would take the back key)

        server.store().settings.addProperty("is_close_comment_mandatory", true)
        app.pullToRefresh("swipe_container").settle() // the settings read again are in
        val second = requests[1]
        app.tapRow("request_list", second.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.menu("close_request")
        assertTrue(app.screen(), app.on("CloseRequest"))
        app.type("comment", "x".repeat(251)).menu("menuAdd")
        assertTrue(app.screen(), app.await { app.shows(app.activity.getString(com.calvodex.sdp.msp.R.string.sdp_msp_close_comment_limit_exceed)) })
        assertTrue(second.getAsJsonObject("status").get("in_progress").asBoolean)
    }
}
