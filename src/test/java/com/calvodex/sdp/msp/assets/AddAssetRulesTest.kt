/*
 * Drives the add-asset form with a barcode the stub server already holds. It logs in through
 * AssetTest.atDashboard, scans one code, then checks the form's field errors and the summary's
 * refusal message. The server's asset count is read once before any save and compared after each
 * attempt, so the test proves that neither the refused form nor the refused barcode adds an asset.
 */
package com.calvodex.sdp.msp.assets

import com.calvodex.sdp.msp.activity.AddAssetActivity
import com.calvodex.sdp.msp.activity.AddAssetSummaryActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AddAssetRulesTest : AssetTest() {
    /** Product type and product are checked before saving; a barcode the server holds is refused. */
    @Test
    fun formChecksAndRefusedBarcode() {
        val app = atDashboard()
        app.click("add_asset_view")
        scan(app, "NW-PRN-0001")
        app.click("save_scanned_assets")
        assertTrue(app.screen(), app.await { app.activity is AddAssetActivity && app.text("site") == "Harbor Branch" })
        // Taken after the form has loaded and before any save attempt; both later assertEquals
        // calls compare against this same baseline.
        val count = server.store().list("assets").size

        app.click("product_name")
        // Touching the product field before any product type is picked puts this error on the type
        // layout.
        assertEquals("Select a product type", (app.view("product_type_layout") as TextInputLayout).error)
        app.menu("menuAdd")
        assertEquals("Fill in all mandatory fields", (app.view("product_type_layout") as TextInputLayout).error)
        assertEquals(count, server.store().list("assets").size)

        app.click("product_type")
        assertTrue(app.screen(), app.await { shows(app, "Printer") })
        app.clickText("Printer")
        app.click("product_name")
        assertTrue(app.screen(), app.await { shows(app, "HP LaserJet M404") })
        app.clickText("HP LaserJet M404")
        app.menu("menuAdd")
        assertTrue(app.screen(), app.await { app.activity is AddAssetSummaryActivity && shows(app, "Barcode: NW-PRN-0001") })
        assertTrue(app.screen(), shows(app, "Message: An asset with this barcode already exists"))
        assertEquals(count, server.store().list("assets").size)
    }
}
