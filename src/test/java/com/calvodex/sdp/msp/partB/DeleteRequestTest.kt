package com.calvodex.sdp.msp.partB

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 14: delete a request from its view; it leaves the server's list and the screen's. */
class DeleteRequestTest : AppTest() {

    @Test
    fun deleteRequest() {
        val app = loggedIn().showFilter("All Requests")
        val requests = server.store().list("requests")
        val request = requests[requests.size - 2]
        val id = request.get("id").asString
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.menu("delete").answer("Delete")
        assertTrue(app.screen(), app.on("RequestListActivity"))
        assertTrue(server.store().get("requests", id) == null && server.store().table("trash").containsKey(id))
        assertTrue(app.screen(), app.await { app.listedIds() == requests.reversed().take(50).map { it.get("id").asString }.filter { it != id }.toSet() })
    }
}
