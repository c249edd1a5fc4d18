/*
 * Edits the asset PRJ-NW-02 in two ways: it changes the state and user with one save refused for
 * an empty name, and it fills the barcode field from the scanner. The first test reads the stored
 * asset after each save attempt, which shows that the refused save changes nothing and that the
 * accepted save writes the state and user together. The second test runs with PlayServicesPresent,
 * since the scanner needs Play services on the device.
 */
package com.calvodex.sdp.msp.assets

import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.PlayServicesPresent
import com.calvodex.sdp.msp.activity.AssetDetailsActivity
import com.calvodex.sdp.msp.activity.EditAssetActivity
import com.calvodex.sdp.msp.activity.ScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

class EditAssetTest : AssetTest() {
    @Test
    fun stateAndUserOnceWithTheNameEmpty() {
        val app = atDashboard()
        openAsset(app, "PRJ-NW-02")
        app.click("fab_edit_asset_details")
        assertTrue(app.screen(), app.await { app.activity is EditAssetActivity && app.text("asset_name_et") == "PRJ-NW-02" && app.text("et_ea_state") == "In Store" })

        app.click("et_ea_state")
        assertTrue(app.screen(), app.await { shows(app, "In Use") })
        app.clickText("In Use")
        assertTrue(app.screen(), app.await { app.shown("et_ea_user") })
        app.click("et_ea_user")
        assertTrue(app.screen(), app.await { shows(app, "Ava Patel") })
        app.clickText("Ava Patel")
        assertTrue(app.screen(), app.await { app.text("et_ea_user") == "Ava Patel" })

        app.type("asset_name_et", "")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.await { shows(app, "Enter the asset name") })
        // The refused save left the stored state as In Store, although In Use was already picked
        // in the form.
        assertEquals("In Store", text(asset("PRJ-NW-02"), "state.name"))
        // Closes the dialog so the name can be typed again; the state and user already chosen stay
        // in the form and are written by the next save.
        app.clickText("OK")
        app.type("asset_name_et", "PRJ-NW-02")
        app.menu("save_done_menu")

        assertTrue(app.screen(), app.await { app.activity is AssetDetailsActivity && shows(app, "Ava Patel") })
        val edited = asset("PRJ-NW-02")
        assertEquals("In Use", text(edited, "state.name"))
        assertEquals("Ava Patel", text(edited, "user.name"))
    }

    /** The barcode field's icon opens the scanner (the first touch asks for the camera), whose code fills the field. */
    @Test
    @Config(shadows = [PlayServicesPresent::class])
    fun scanIntoTheBarcodeField() {
        AppDriver().pushToken("fcm-token-1") // a device with Play services has its push token
        val app = atDashboard()
        openAsset(app, "PRJ-NW-02")
        app.click("fab_edit_asset_details")
        assertTrue(app.screen(), app.await { app.activity is EditAssetActivity && app.text("asset_name_et") == "PRJ-NW-02" })
        // Two touches on the field's end icon come before the scanner is shown; the await below
        // waits for it.
        app.icon("et_ea_barcode").icon("et_ea_barcode")
        assertTrue(app.screen(), app.await { app.activity is ScannerActivity })
        app.scan("NW-PRJ-7777")
        assertTrue(app.screen(), app.await { app.activity is EditAssetActivity && app.text("et_ea_barcode") == "NW-PRJ-7777" })
    }
}
