/*
 * Checks the request list's paging and pull-to-refresh against the stub server. It also checks
 * that the newest request's contract plan id is saved in the app's local database.
 */
package com.calvodex.sdp.msp.requests

import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.persistence.DatabaseManager
import com.calvodex.sdp.msp.stubserver.Api
import kotlinx.coroutines.runBlocking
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
        val stored = runBlocking { DatabaseManager.getInstance(app.activity).requestsDao().getRequest(all.last().get("id").asString) }
        // `Api.at` follows a dotted path into the JSON, and the stored entity must carry the same
        // service plan id.
        assertEquals(Api.at(all.last(), "accountcontract.serviceplan.id")!!.asString, stored.accountContract!!.planId!!.id) // the contract's plan
        val list = app.view("request_list") as RecyclerView
        // A page is 50 requests, plus one footer row that offers to load more.
        assertEquals(50 + 1, list.adapter!!.itemCount) // a page and the footer

        app.scrollTo("request_list", "Tap to load more").clickText("Tap to load more")
        // The second page brings in the remaining requests, so the count is every stored request
        // plus the footer, for example 71 for 70 stored.
        assertTrue(app.screen(), app.await { list.adapter!!.itemCount == all.size + 1 })
        app.scrollTo("request_list", all.first().get("subject").asString)

        server.store().updateRequest(all.last().get("id").asString, com.google.gson.JsonObject().apply {
            addProperty("subject", "Slow network at branch, all floors")
        }, all.last().getAsJsonObject("requester"))
        list.scrollToPosition(0)
        app.pullToRefresh("swipe_container").waitFor("Slow network at branch, all floors")
        // A refresh starts the list over from the first page, so the count drops back to one page
        // plus the footer.
        assertEquals(50 + 1, list.adapter!!.itemCount)
    }
}
