package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Associate another of the account's contracts with a request. */
class ContractTest : AppTest() {

    @Test
    fun associateContract() {
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last() // Blue Harbor Incident Pack
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.pageShows("billable", "Billable").click(app.pageView("contract_tv")) // once the request's details are in
        assertTrue(app.screen(), app.await { app.text("select_contract") == "Blue Harbor Incident Pack" })

        app.click("select_contract").clickText("Blue Harbor Managed Care")
        assertEquals("Blue Harbor Managed Care", app.text("select_contract"))
        app.click("associate_contract")
        assertTrue(app.screen(), app.await { app.toast() == "Contract Associated Successfully" })
        assertEquals("Blue Harbor Managed Care", request.getAsJsonObject("accountcontract").get("contractname").asString)
        assertFalse(request.get("is_billable").asBoolean)
        app.pageShows("billable", "Non-billable") // a fixed-charge contract: the request is no longer billed
    }
}
