package com.calvodex.sdp.msp.partF

import androidx.fragment.app.FragmentActivity
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.activity.AssetDashboardActivity
import com.calvodex.sdp.msp.activity.AssetDetailsActivity
import com.calvodex.sdp.msp.activity.AssetListActivity
import com.fensaza.scanner_library.view.ScannerFragment
import com.google.gson.JsonObject
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import java.lang.reflect.Proxy
import org.junit.Assert.assertTrue

/** The asset jobs' way in: the dashboard from the request list's drawer, the scanner, the list. */
abstract class AssetTest : AppTest() {
    /** Logs in and opens the asset dashboard from the drawer. */
    fun atDashboard(): AppDriver {
        val app = loggedIn()
        app.click("assets")
        assertTrue(app.screen(), app.await { app.activity is AssetDashboardActivity })
        return app
    }

    fun shows(app: AppDriver, text: String) = runCatching { app.viewWithText(text) }.isSuccess

    /**
     * Scans [codes] on the shown scanner. ML Kit's decoder is native Android code that does not run under
     * Robolectric, so the codes enter where the scanner library hands ML Kit's results on (handleImageResult).
     */
    fun scan(app: AppDriver, vararg codes: String) {
        val scanner = (app.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ScannerFragment>().single()
        scanner.handleImageResult(codes.map { Barcode(source(it)) })
        app.idle()
    }

    private fun source(code: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeSource::class.java)) { _, method, _ ->
        when (method.name) {
            "getRawValue", "getDisplayValue" -> code
            "getFormat" -> Barcode.FORMAT_CODE_128
            "getValueType" -> Barcode.TYPE_TEXT
            else -> null
        }
    } as BarcodeSource

    /** From the dashboard: the asset list, then the asset named [name]. */
    fun openAsset(app: AppDriver, name: String) {
        app.click("assets_view")
        assertTrue(app.screen(), app.await { app.activity is AssetListActivity && shows(app, name) })
        app.clickText(name)
        assertTrue(app.screen(), app.await { app.activity is AssetDetailsActivity && shows(app, app.activity.getString(com.calvodex.sdp.msp.R.string.asset_details)) })
    }

    fun asset(name: String): JsonObject = server.store().byName("assets", name)!!

    fun text(o: JsonObject, path: String): String? = com.calvodex.sdp.msp.stubserver.Api.at(o, path)?.asString
}
