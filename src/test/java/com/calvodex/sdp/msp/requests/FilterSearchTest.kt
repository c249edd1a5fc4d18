/*
 * Switches the request list's filter, then searches it twice, by subject and then by requester,
 * and compares the listed ids with sets computed from the store.
 */
package com.calvodex.sdp.msp.requests

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pick another filter, search the requests by subject and by another field. */
class FilterSearchTest : AppTest() {

    /**
     * Opens the search action and types the text into its field.
     */
    private fun search(app: com.calvodex.sdp.msp.AppDriver, text: String) {
        app.menu("search_menu").type("search_src_text", text)
    }

    @Test
    fun pickFilterAndSearch() {
        val app = loggedIn().showFilter("All Requests")
        val requests = server.store().list("requests")
        app.waitFor(requests.last().get("subject").asString)

        app.click("filter_title").tapRow("recycler_view", "My Open Requests")
        // The expected ids are requests assigned to the signed-in technician that are still in
        // progress; a request with no technician yields null and is left out.
        val mine = requests.filter {
            it.getAsJsonObject("technician")?.get("name")?.asString == "Tara Jensen"
                    && it.getAsJsonObject("status").get("in_progress").asBoolean
        }.map { it.get("id").asString }.toSet()
        assertTrue(app.screen(), app.await { app.text("filter_title") == "My Open Requests" && app.listedIds() == mine })

        search(app, "printer")
        // The subject search must narrow the filter's requests to those whose subject starts with
        // "Printer".
        val printers = requests.filter { it.get("id").asString in mine && it.get("subject").asString.startsWith("Printer") }
        assertTrue(app.screen(), app.await { app.listedIds() == printers.map { it.get("id").asString }.toSet() })

        // Picking Requester changes the searched field, so the next search matches requester
        // names.
        app.menu("search_filters_menu").tapRow("recycler_view", "Requester")
        search(app, "Ava")
        val ava = requests.filter { it.get("id").asString in mine && it.getAsJsonObject("requester").get("name").asString == "Ava Patel" }
        assertTrue(app.screen(), app.await { app.listedIds() == ava.map { it.get("id").asString }.toSet() })
        // The search box's hint names the chosen field.
        assertEquals("Search in Requester", (app.activity.findViewById<Toolbar>(R.id.toolbar).menu
            .findItem(R.id.search_menu).actionView as SearchView).queryHint)
    }
}
