/*
 * Renames PRJ-NW-02 to WS-NW-01, a name another asset already holds, and checks that the server's
 * refusal is shown while the editor stays open.
 */
package com.calvodex.sdp.msp.assets

import com.calvodex.sdp.msp.activity.EditAssetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EditAssetRulesTest : AssetTest() {
    /** A name that another asset holds is refused by the server and the screen says so. */
    @Test
    fun duplicateNameRefused() {
        val app = atDashboard()
        openAsset(app, "PRJ-NW-02")
        app.click("fab_edit_asset_details")
        assertTrue(app.screen(), app.await { app.activity is EditAssetActivity && app.text("asset_name_et") == "PRJ-NW-02" })
        app.type("asset_name_et", "WS-NW-01")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.await { shows(app, "Given field is not unique : WS-NW-01\nField: name") })
        // The stored asset keeps its product, read from the server's store after the refusal.
        assertEquals("Epson EB-X51", text(asset("PRJ-NW-02"), "product.name"))
        assertTrue(app.activity is EditAssetActivity)
    }
}
