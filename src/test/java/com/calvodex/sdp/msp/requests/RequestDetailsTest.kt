/*
 * Opens the newest request's details screen and checks its three tabs: their titles, then that
 * each tab's list holds values taken from the stub server's request, account and contract. It also
 * checks that the account and contract still show after the activity is recreated. The helper
 * reads a tab by finding its fragment by class name and scrolling its recycler view row by row,
 * since only laid-out rows have views.
 */
package com.calvodex.sdp.msp.requests

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A request's details, its account's and its contract's, one tab each. */
class RequestDetailsTest : AppTest() {

    /** The values that the tab [fragment] lists, scrolling through its rows. */
    private fun AppDriver.values(fragment: String): Set<String> {
        // The fragment is looked up by simple class name on each call, so after a recreate the new
        // fragment instance is the one read. `first` throws if no such fragment is attached.
        val page = (activity as FragmentActivity).supportFragmentManager.fragments.first { it.javaClass.simpleName == fragment }
        val rows = page.requireView().findViewById<RecyclerView>(R.id.request_detail_recycler_view)
        val values = HashSet<String>()
        for (i in 0 until (rows.adapter?.itemCount ?: 0)) {
            // Scrolling to row i and idling lays it out, so values from rows off screen are
            // collected too. The set keeps repeated values from counting twice.
            rows.scrollToPosition(i)
            idle()
            for (c in 0 until rows.childCount) rows.getChildAt(c).findViewById<TextView>(R.id.req_prop_value)?.let { values += it.text.toString() }
        }
        return values
    }

    @Test
    fun detailsAccountAndContractTabs() {
        val app = loggedIn().showFilter("All Requests")
        val request = server.store().list("requests").last()
        app.waitFor(request.get("subject").asString).clickText(request.get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.click("openRequestDetail")
        assertTrue(app.screen(), app.on("RequestDetailsActivity"))
        val pager = app.view("viewpager") as ViewPager
        assertEquals(listOf("Request Detail", "Account Detail", "Contract Detail"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        // Status, group and requester are objects in the request JSON, and their names are what
        // the detail tab should list.
        val details = listOf("status", "group", "requester").map { request.getAsJsonObject(it).get("name").asString }
        assertTrue(app.screen(), app.await { app.values("RequestDetailFragment").containsAll(details) })
        pager.currentItem = 1
        // The account's own record is fetched from the store by the id the request refers to, and
        // it supplies the name and support email.
        val account = server.store().get("accounts", request.getAsJsonObject("account").get("id").asString)
        assertTrue(app.screen(), app.await {
            app.values("AccountsDetailsFragment").containsAll(listOf(account.get("name").asString, account.get("supportemail").asString))
        })
        pager.currentItem = 2
        val contract = request.getAsJsonObject("accountcontract").get("contractname").asString
        assertTrue(app.screen(), app.await { contract in app.values("ContractsDetailFragment") })
        // the device turned: the screen, made anew, shows the same account and contract
        app.activity.recreate()
        assertTrue(app.screen(), app.await { account.get("name").asString in app.values("AccountsDetailsFragment") && contract in app.values("ContractsDetailFragment") })
    }
}
