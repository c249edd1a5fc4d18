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
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The asset jobs' way in: the dashboard from the request list's drawer, the scanner, the list (on a tall screen). */
@Config(qualifiers = "w400dp-h1600dp")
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
     * Scans [codes] on the shown scanner, one at a time. The camera is a device that is not there, so each code is
     * drawn as a barcode image for ML Kit; its results enter where the scanner library hands ML Kit's results on
     * (handleImageResult). Where ML Kit does not run (its context and native decoder are not there under
     * Robolectric), the library's result path takes the code as ML Kit would have handed it on.
     */
    fun scan(app: AppDriver, vararg codes: String) {
        val scanner = (app.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ScannerFragment>().single()
        for (code in codes) {
            val image = code39(code)
            val decoded = runCatching { BarcodeScanning.getClient().process(InputImage.fromBitmap(image, 0)) }.getOrNull()
            decoded?.let { task -> app.await { task.isComplete } }
            scanner.handleImageResult(decoded?.takeIf { it.isSuccessful && it.result.isNotEmpty() }?.result ?: listOf(Barcode(source(code))))
            app.idle()
        }
    }

    /** [text] as a Code 39 barcode: per character 5 bars and 4 spaces, three of them wide, between narrow gaps. */
    private fun code39(text: String): Bitmap {
        val groups = listOf("1234567890" to 2, "ABCDEFGHIJ" to 3, "KLMNOPQRST" to 4, "UVWXYZ-. *" to 1)
        val wideBars = listOf("15", "25", "12", "35", "13", "23", "45", "14", "24", "34")
        val widths = "*${text.uppercase()}*".flatMap { c ->
            val (chars, wideSpace) = groups.first { c in it.first }
            List(9) { e -> if (if (e % 2 == 0) "${e / 2 + 1}" in wideBars[chars.indexOf(c)] else e / 2 + 1 == wideSpace) 3 else 1 } + 1
        }
        val row = ArrayList<Int>(List(20) { Color.WHITE })
        widths.forEachIndexed { i, w -> repeat(w * 2) { row.add(if (i % 10 % 2 == 0) Color.BLACK else Color.WHITE) } }
        row.addAll(List(20) { Color.WHITE })
        val pixels = IntArray(row.size * 60) { row[it % row.size] }
        return Bitmap.createBitmap(pixels, row.size, 60, Bitmap.Config.ARGB_8888)
    }

    private fun source(code: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeSource::class.java)) { _, method, _ ->
        when (method.name) {
            "getRawValue", "getDisplayValue" -> code
            "getFormat" -> Barcode.FORMAT_CODE_39
            "getValueType" -> Barcode.TYPE_TEXT
            else -> null
        }
    } as BarcodeSource

    /** Taps the tab [text]; the pager's page turn runs on the clock, which moves only when the test moves it. */
    fun tab(app: AppDriver, text: String) {
        app.clickText(text)
        settle(app)
    }

    /** Scrolls the shown list [id] to its end, as a finger would. */
    fun scrollDown(app: AppDriver, id: String = "recycler_list_view_include") {
        val list = app.view(id) as RecyclerView
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        settle(app)
    }

    private fun settle(app: AppDriver) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        app.idle()
    }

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
