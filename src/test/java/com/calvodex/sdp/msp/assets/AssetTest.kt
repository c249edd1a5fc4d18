package com.calvodex.sdp.msp.assets

import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.activity.AssetDashboardActivity
import com.calvodex.sdp.msp.activity.AssetDetailsActivity
import com.calvodex.sdp.msp.activity.AssetListActivity
import com.calvodex.sdp.msp.requests.drawer
import com.google.gson.JsonObject
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The way in to the assets: the dashboard from the request list's drawer, the scanner, the list (on a tall screen). */
@Config(qualifiers = "w400dp-h1600dp")
abstract class AssetTest : AppTest() {
    /** Logs in and opens the asset dashboard from the drawer. */
    fun atDashboard(): AppDriver {
        val app = loggedIn()
        app.drawer("assets")
        assertTrue(app.screen(), app.await { app.activity is AssetDashboardActivity })
        return app
    }

    fun shows(app: AppDriver, text: String) = runCatching { app.viewWithText(text) }.isSuccess

    /** Scans [codes] on the shown scanner, one at a time (AppDriver.scan). */
    fun scan(app: AppDriver, vararg codes: String) = codes.forEach { app.scan(it) }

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
