/*
 * Checks both outcomes of the dashboard's scan. A barcode the server holds, BH-RTR-0001, opens
 * that asset's details. An unknown one, NW-XYZ-0042, opens a screen offering to add it, whose add
 * button carries the code into the add form.
 */
package com.calvodex.sdp.msp.assets

import com.calvodex.sdp.msp.activity.AddAssetActivity
import com.calvodex.sdp.msp.activity.AssetDashboardActivity
import com.calvodex.sdp.msp.activity.AssetDetailsActivity
import com.calvodex.sdp.msp.activity.ScanAsset
import com.calvodex.sdp.msp.activity.ScannerActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class ScanAssetTest : AssetTest() {
    @Test
    fun knownBarcodeOpensDetailsUnknownOffersAdd() {
        val app = atDashboard()
        app.click("manage_asset_view")
        assertTrue(app.screen(), app.await { app.activity is ScannerActivity })
        scan(app, "BH-RTR-0001")
        assertTrue(app.screen(), app.await { app.activity is AssetDetailsActivity && shows(app, "Cisco ISR 4321") })

        // Going back returns to the dashboard, so the second scan starts from the same screen as
        // the first.
        app.back()
        assertTrue(app.screen(), app.await { app.activity is AssetDashboardActivity })
        app.click("manage_asset_view")
        scan(app, "NW-XYZ-0042")
        assertTrue(app.screen(), app.await { app.activity is ScanAsset && shows(app, "No asset found matching the scanned barcode NW-XYZ-0042") })
        app.click("add_asset")
        assertTrue(app.screen(), app.await { app.activity is AddAssetActivity && shows(app, "NW-XYZ-0042") })
    }
}
