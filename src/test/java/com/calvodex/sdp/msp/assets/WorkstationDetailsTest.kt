package com.calvodex.sdp.msp.assets

import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkstationDetailsTest : AssetTest() {
    @Test
    fun hardwareAndSoftware() {
        val app = atDashboard()
        openAsset(app, "WS-NW-01")
        assertTrue(app.screen(), app.await { scrollDown(app); shows(app, "Windows 11 Pro") && shows(app, "10.0.1.21") && shows(app, "16.00 GB") })
        tab(app, "Software")
        assertEquals(1, (app.view("listviewPager") as ViewPager).currentItem)
        assertTrue(app.screen(), app.await { shows(app, "Microsoft 365 Apps") && shows(app, "XQ4NM-7YT2K-PB3WD-8HRC6-V9MJF") && shows(app, "7-Zip") })
        // the device turned: the screen, made anew, shows the same asset's software
        app.activity.recreate()
        assertTrue(app.screen(), app.await { shows(app, "7-Zip") })
    }
}
