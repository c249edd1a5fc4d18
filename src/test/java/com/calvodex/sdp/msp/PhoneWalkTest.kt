package com.calvodex.sdp.msp

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * The walk from the start on a phone of 360 by 740 dp, drawn with native graphics, by a finger's touches through the
 * screens within three touches of the start: each control that it touches is larger than 0 px, on the screen and
 * reached by the touch (AppDriver.touch). With -Dphotos=DIR each screen is saved there as a picture.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneWalkTest : AppTest() {
    @Test
    fun walkFromTheStartByTouch() {
        val app = AppDriver().launch()
        var shown = 0
        fun on(screen: String) {
            assertTrue(app.screen(), app.await { app.activity.javaClass.simpleName == screen })
            System.getProperty("photos")?.let { app.photo(File(it, "${++shown}-$screen.png")) }
        }
        on("LoginActivity")
        app.touch("etServer").type("etServer", "http://127.0.0.1:${server.port()}").touch("save")
        assertTrue(app.screen(), app.await { app.shown("submit") })
        on("LoginActivity")
        app.touch("userName").type("userName", "tara").touch("password").type("password", "Helpdesk#1").touch("submit")
        on("RequestListActivity")
        // the list's toolbar, its drawer and a request
        app.touch("search_menu").back().touch("home")
        val drawer = app.view("drawer_layout") as DrawerLayout
        assertTrue(app.screen(), app.await { drawer.isDrawerOpen(GravityCompat.START) }) // it has slid in
        on("RequestListActivity")
        app.touch(app.viewWithText("Settings"))
        on("Settings")
        app.back()
        on("RequestListActivity")
        // it has slid away and its shade is gone (the shade takes a touch on the list)
        assertTrue(app.screen(), app.await { ReflectionHelpers.getField<Float>(drawer, "mScrimOpacity") == 0f })
        app.touch("id_addrequest_fab")
        on("AddRequestActivity")
        app.back()
        on("RequestListActivity")
        app.touch("parent_layout")
        on("RequestViewActivity")
        app.touch("openNotes")
        on("NotesActivity")
        app.back()
        on("RequestViewActivity")
        app.touch("home")
        on("RequestListActivity")
    }
}
