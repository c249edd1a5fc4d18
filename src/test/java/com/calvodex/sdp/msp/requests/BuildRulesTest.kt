/*
 * Sets the server's build number below 14710 and checks that the request menu's sign-off and
 * billability items open the older screens.
 */
package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** A server before build 14710 gets the older sign-off and billability screens from a request's menu. */
class BuildRulesTest : AppTest() {

    @Test
    fun olderBuildOpensOlderScreens() {
        // 14700 is below 14710, so the app must pick the older screens.
        server.store().settings.addProperty("build_number", "14700")
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last()
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.menu("signoff")
        assertTrue(app.screen(), app.on("SignOff"))
        app.back()
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.menu("billable")
        assertTrue(app.screen(), app.on("MarkAsBillableOrNonBillable"))
    }
}
