package com.calvodex.sdp.msp.requests

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** Reorder and hide the request filters; the filter picker follows. */
class OrganizeFiltersTest : AppTest() {

    private fun <T> List<T>.startsWith(prefix: List<T>) = prefix.isNotEmpty() && take(prefix.size) == prefix

    @Test
    fun reorderAndHideFilters() {
        val app = loggedIn().showFilter("All Requests")
        app.drawer("organizr_filters_icon")
        assertTrue(app.screen(), app.on("OrganizeFiltersActivity"))
        app.waitFor("Completed Requests")
        val rows = app.view("rv") as RecyclerView
        // hide: the row's tick
        val completed = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.filterName).text == "Completed Requests" }
        app.click(completed.findViewById<View>(R.id.tick))
        // reorder: a long press on the fourth row's handle and a drag up, one row at a time, moves it to the top
        fun row(name: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.filterName).text == name }
        repeat(3) {
            val unassigned = row("Unassigned Open Requests")
            app.drag(unassigned.findViewById<View>(R.id.drag_handle), 0f, -1.5f * unassigned.height)
        }
        app.menu("save")
        assertTrue(app.screen(), app.on("RequestListActivity") && app.await { app.shown("filter_title") }) // the drawer slides away

        app.click("filter_title").waitFor("Unassigned Open Requests")
        val picker = app.view("recycler_view") as RecyclerView
        assertTrue(app.screen(), app.await { picker.adapter!!.itemCount == 4 })
        val order = listOf("Unassigned Open Requests", "All Requests", "All Open Requests", "My Open Requests")
        assertTrue(app.screen(), order.startsWith(app.rowTexts("recycler_view", "list_item_text_view")))
    }
}
