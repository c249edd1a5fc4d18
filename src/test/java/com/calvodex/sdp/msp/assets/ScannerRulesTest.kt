package com.calvodex.sdp.msp.assets

import com.calvodex.sdp.msp.activity.AddAssetActivity
import com.calvodex.sdp.msp.activity.ScanAsset
import com.calvodex.sdp.msp.activity.ScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ScannerRulesTest : AssetTest() {
    /** Nothing to save, too long, twice, more than ten: what the add scanner keeps. */
    @Test
    fun addScannerKeepsUpToTenDistinctCodes() {
        val app = atDashboard()
        app.click("add_asset_view")
        app.click("save_scanned_assets")
        assertTrue(app.screen(), app.activity is ScannerActivity && shows(app, "Scan at least one code"))
        scan(app, "X".repeat(101))
        assertTrue(app.screen(), app.await { shows(app, "A code can have at most 100 characters") })
        scan(app, "C1", "C1")
        assertEquals("1 scanned", app.text("scanned_asset_count_tv"))
        scan(app, *Array(10) { "C${it + 2}" })
        assertTrue(app.screen(), app.await { app.activity is AddAssetActivity && shows(app, "C10") })
        assertFalse(shows(app, "C11"))
    }

    /** The server finds assets whose name or barcode contains the code; only an exact match opens one. */
    @Test
    fun scanMatchesExactly() {
        val app = atDashboard()
        app.click("manage_asset_view")
        scan(app, "NW-PRN")
        assertTrue(app.screen(), app.await { app.activity is ScanAsset && shows(app, "No asset found matching the scanned barcode NW-PRN") })
    }
}
