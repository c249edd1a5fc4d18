/*
 * Adds two scanned assets in one batch and checks how the stub server splits them. NW-PRN-0100 is
 * saved with the chosen product, the picked site and the account, while PRJ-NW-02 is refused
 * because an asset already has that name. The form's choices apply to both codes, and the summary
 * screen's Failed assets tab lists the refused one.
 */
package com.calvodex.sdp.msp.assets

import com.calvodex.sdp.msp.activity.AddAssetActivity
import com.calvodex.sdp.msp.activity.AddAssetSummaryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AddAssetsTest : AssetTest() {
    @Test
    fun addTwoByScanningOneRefusedForItsName() {
        val app = atDashboard()
        app.click("add_asset_view")
        scan(app, "NW-PRN-0100", "PRJ-NW-02")
        app.click("save_scanned_assets")
        assertTrue(app.screen(), app.await { app.activity is AddAssetActivity && app.text("site") == "Harbor Branch" })

        app.click("product_type")
        assertTrue(app.screen(), app.await { shows(app, "Printer") })
        app.clickText("Printer")
        app.click("product_name")
        assertTrue(app.screen(), app.await { shows(app, "HP LaserJet M404") })
        app.clickText("HP LaserJet M404")
        app.click("site")
        assertTrue(app.screen(), app.await { shows(app, "Head Office") })
        app.clickText("Head Office")
        app.menu("menuAdd")

        assertTrue(app.screen(), app.await { app.activity is AddAssetSummaryActivity && shows(app, "NW-PRN-0100") })
        val added = asset("NW-PRN-0100")
        assertEquals("HP LaserJet M404", text(added, "product.name"))
        assertEquals("Head Office", text(added, "site.name"))
        assertEquals("Blue Harbor Clinic", text(added, "account.name"))
        // The name is compared ignoring case, and exactly one asset named PRJ-NW-02 exists: the
        // one that was already stored, so the refused code created nothing.
        assertEquals(1, server.store().list("assets").count { it.get("name").asString.equals("PRJ-NW-02", true) })

        tab(app, "Failed assets")
        assertTrue(app.screen(), app.await { shows(app, "Name: PRJ-NW-02") && shows(app, "Message: An asset with this name already exists") })
    }
}
