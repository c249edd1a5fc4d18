/*
 * Opens the asset PRN-NW-01 from the dashboard's list and checks that the action bar title is its
 * name and that the details show its product, user and barcode.
 */
package com.calvodex.sdp.msp.assets

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BrowseAssetsTest : AssetTest() {
    @Test
    fun dashboardListAndAnAsset() {
        val app = atDashboard()
        openAsset(app, "PRN-NW-01")
        assertEquals("PRN-NW-01", (app.activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.title)
        assertTrue(app.screen(), app.await { shows(app, "HP LaserJet M404") && shows(app, "Liam Novak") && shows(app, "NW-PRN-0001") })
    }
}
