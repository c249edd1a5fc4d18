/*
 * Checks a workstation's hardware and software pages, and that the software page survives both a
 * rebuilt view and a recreated activity. The page turn is waited out by AssetTest.tab. The rebuild
 * is checked through the shared AssetDetailsViewModel's state, whose value must become a new
 * object, and through the count of the list adapter's items.
 */
package com.calvodex.sdp.msp.assets

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.fragment.SoftwareListPageFragment
import com.calvodex.sdp.msp.viewmodel.AssetDetailsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkstationDetailsTest : AssetTest() {
    @Test
    fun hardwareAndSoftware() {
        val app = atDashboard()
        openAsset(app, "WS-NW-01")
        // scrollDown runs on each try of the await, so the list is scrolled to its end again after
        // later rows arrive.
        assertTrue(app.screen(), app.await { scrollDown(app); shows(app, "Windows 11 Pro") && shows(app, "10.0.1.21") && shows(app, "16.00 GB") })
        tab(app, "Software")
        assertEquals(1, (app.view("listviewPager") as ViewPager).currentItem)
        assertTrue(app.screen(), app.await { shows(app, "Microsoft 365 Apps") && shows(app, "XQ4NM-7YT2K-PB3WD-8HRC6-V9MJF") && shows(app, "7-Zip") })
        // the page's view made anew, the page kept (detached and attached again): it fetches again, each program once
        val fm = (app.activity as FragmentActivity).supportFragmentManager
        val page = fm.fragments.first { it is SoftwareListPageFragment }
        val state = ViewModelProvider(app.activity as FragmentActivity)[AssetDetailsViewModel::class.java].assetDetailState
        // Kept for an identity comparison: a new fetch must publish a different state object.
        val last = state.value
        fm.beginTransaction().detach(page).commitNow()
        fm.beginTransaction().attach(page).commitNow()
        assertTrue(app.screen(), app.await { state.value !== last })
        // Three items, one per program, show that the refetch replaced the earlier results instead
        // of adding to them.
        assertEquals(3, (page.requireView().findViewById<RecyclerView>(R.id.recycler_list_view_include).adapter as RecyclerViewAdapter<*>).items.size)
        // the device turned: the screen, made anew, shows the same asset's software
        app.activity.recreate()
        assertTrue(app.screen(), app.await { shows(app, "7-Zip") })
    }
}
