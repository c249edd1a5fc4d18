/*
 * Builds the request list's JSON input from the start index, filter and search text and reads its
 * list_info back with Gson, checking filter_by by build number, the paging fields, and
 * search_fields by the chosen search position.
 */
package com.calvodex.sdp.msp.requests

import com.calvodex.sdp.msp.model.SDPListInfo
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.getV3RequestsListInputData
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The request list's input: the filter by id or name as the build takes it, the page, the search field. */
@RunWith(RobolectricTestRunner::class)
class ListInputRulesTest {

    /**
     * Parses the built input and returns only its list_info object.
     */
    private fun listInfo(start: Int, filter: String?, search: String? = null): JsonObject =
        JsonParser.parseString(getV3RequestsListInputData(start, filter, search)).asJsonObject.getAsJsonObject("list_info")

    @Test
    fun filterPageAndSearchField() {
        // Roles are set before building, as the input is built for a user with the View Requests
        // role.
        Permissions.parseRoles(arrayListOf("View Requests"))
        AppDelegate.delegate.buildNumber = "14710"
        // On build 14710 a numeric filter goes in as id and a named one as name.
        assertEquals("{\"id\":\"3\"}", listInfo(0, "3").get("filter_by").toString())
        assertEquals("{\"name\":\"My_Open\"}", listInfo(0, "My_Open").get("filter_by").toString())
        AppDelegate.delegate.buildNumber = "11000"
        // On build 11000 even the numeric filter goes in as name.
        assertEquals("{\"name\":\"3\"}", listInfo(0, "3").get("filter_by").toString())

        // Start 51 is passed through as start_index, with 50 rows per page in descending order and
        // no search_fields when there is no search text.
        val page = listInfo(51, "3")
        assertEquals(51, page.get("start_index").asInt)
        assertEquals(50, page.get("row_count").asInt)
        assertEquals("desc", page.get("sort_order").asString)
        assertFalse(page.has("search_fields"))

        val fields = listOf("id", "subject", "requester.name", "technician.name", "priority.name")
        // Each search position selects the field at that index: 0 gives id, 4 gives priority.name.
        for ((position, field) in fields.withIndex()) {
            AppDelegate.delegate.searchRequestFilterPosition = position
            assertEquals("{\"$field\":\"VPN\"}", listInfo(0, "3", "VPN").get("search_fields").toString())
        }
    }

    /** A list's list_info as the REST layer reads it: has_more_rows true asks for the next page. */
    @Test
    fun moreRowsFromListInfo() {
        // has_more_rows in the JSON maps to hasMoreRows on the list info.
        assertTrue(GsonUtil.gson.fromJson("{\"has_more_rows\":true}", SDPListInfo::class.java).hasMoreRows)
    }
}
