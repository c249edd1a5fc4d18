package com.calvodex.sdp.msp.partB

import androidx.viewpager.widget.ViewPager
import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 13: a request's details, its account's and its contract's, one tab each. */
class RequestDetailsTest : AppTest() {

    @Test
    fun detailsAccountAndContractTabs() {
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last()
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.waitFor(request.getAsJsonObject("requester").get("name").asString)
        app.click("openRequestDetail")
        assertTrue(app.screen(), app.on("RequestDetailsActivity"))
        val pager = app.view("viewpager") as ViewPager
        assertEquals(listOf("Request Detail", "Account Detail", "Contract Detail"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        app.waitFor(request.getAsJsonObject("status").get("name").asString)
            .waitFor(request.getAsJsonObject("group").get("name").asString)

        pager.currentItem = 1
        app.idle()
        app.waitFor(request.getAsJsonObject("account").get("name").asString)
            .waitFor(server.store().get("accounts", request.getAsJsonObject("account").get("id").asString).get("supportemail").asString)

        pager.currentItem = 2
        app.idle()
        app.waitFor(request.getAsJsonObject("accountcontract").get("contractname").asString)
    }
}
