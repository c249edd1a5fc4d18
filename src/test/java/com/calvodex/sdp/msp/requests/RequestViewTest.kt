package com.calvodex.sdp.msp.requests

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.calvodex.sdp.msp.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Open a request from the list (only its page is shown), swipe to the next one, call its requester. */
class RequestViewTest : AppTest() {

    @Test
    fun openSwipeAndCallRequester() {
        val app = loggedIn().showFilter("All Requests")
        val requests = server.store().list("requests").reversed() // the list's order: newest first
        app.waitFor(requests[0].get("subject").asString).clickText(requests[1].get("subject").asString)
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        assertTrue(app.screen(), app.await { app.barTitle() == "#" + requests[1].get("id").asString })
        app.waitFor(requests[1].getAsJsonObject("requester").get("name").asString).settle() // the page before it is filled too
        assertFalse(app.screen(), app.shows(requests[0].get("subject").asString)) // it is drawn beside the pager, not in it

        val pager = app.view("details_view_pager") as ViewPager
        pager.setCurrentItem(pager.currentItem + 1, true) // the swipe to the next (older) request
        app.idle()
        val next = requests[2]
        assertTrue(app.screen(), app.await { app.barTitle() == "#" + next.get("id").asString })
        app.waitFor(next.get("subject").asString)
        assertTrue(app.screen(), app.await { app.barSubtitle() == next.getAsJsonObject("account").get("name").asString })

        val requester = next.getAsJsonObject("requester")
        val phone = requester.get("phone").asString // shown once the page has the request's details and the numbers
        assertTrue(app.screen(), app.await { app.shows(phone) || app.click("req_name").shows(phone) })
        app.view("phone_number").performClick() // the dial screen is another app's: the driver would not follow it
        val dial = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + requester.get("phone").asString, dial.data!!.toString())
    }
}
