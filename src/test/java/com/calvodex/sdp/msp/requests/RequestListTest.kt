package com.calvodex.sdp.msp.requests

import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The request list of the current filter, newest first, a page at a time, and pull to refresh. */
class RequestListTest : AppTest() {

    @Test
    fun listPagesAndPullToRefresh() {
        val app = loggedIn().showFilter("All Requests")
        val all = server.store().list("requests")
        val newest = all.last().get("subject").asString
        app.waitFor(newest)
        val list = app.view("request_list") as RecyclerView
        assertEquals(50 + 1, list.adapter!!.itemCount) // a page and the footer

        app.scrollTo("request_list", "Tap to load more").clickText("Tap to load more")
        assertTrue(app.screen(), app.await { list.adapter!!.itemCount == all.size + 1 })
        app.scrollTo("request_list", all.first().get("subject").asString)

        server.store().updateRequest(all.last().get("id").asString, com.google.gson.JsonObject().apply {
            addProperty("subject", "Slow network at branch, all floors")
        }, all.last().getAsJsonObject("requester"))
        list.scrollToPosition(0)
        app.pullToRefresh("swipe_container").waitFor("Slow network at branch, all floors")
        assertEquals(50 + 1, list.adapter!!.itemCount)
    }
}
