/*
 * Drives the add and edit request screens end to end from a logged-in session and checks what the
 * fake server stored. Each test starts from loggedIn() and acts only through the driver helpers,
 * such as pick, tapRow, typeField and menu. It then reads the server's store: the request list,
 * nested fields by their "name", and each request's history entries. The refused saves are checked
 * too. The store's size or captured call must not change until the missing mandatory field is
 * filled.
 */
package com.calvodex.sdp.msp.requestform

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.EditRequest
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.requests.on
import com.calvodex.sdp.msp.requests.drawer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/** Tests from the program's start: add a request, edit it, add one from the service catalogue. */
class AddEditRequestTest : AppTest() {

    /**
     * Reads the store's "requests" list anew on each call, so a count taken before an action can
     * be compared with one taken after it.
     */
    private fun requests() = server.store().list("requests")

    /**
     * Both safe calls end the chain with null when the key is missing or not an object, so an
     * absent field fails the assertion instead of throwing.
     */
    private fun JsonObject.name(key: String) = getAsJsonObject(key)?.get("name")?.asString

    @Test
    fun addRequestFromTheListsButton() {
        val app = loggedIn()
        // Taken before any action: the refused save further down must leave this count unchanged.
        val before = requests().size
        app.click("id_addrequest_fab")
        // a Hilt screen whose view model is injected: it opens and loads the form
        assertTrue(app.screen(), app.on("AddRequestActivity"))
        // With search = true, pick waits for the chooser's search box, types the name into it and
        // then taps the matching row.
        app.pick("requester", "Liam Novak", search = true)
        // Taps the "No" row of the dialog that stays open after the requester is picked.
        app.tapRow("No")
        app.pick("status", "In Progress")
        app.pick("priority", "High")
        app.pick("site", "Harbor Branch")
        app.pick("group", "Network")
        app.pick("technician", "Tara Jensen")
        // the camera permission stands granted, so attaching opens the source chooser at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // "Gallery" is chosen in the source chooser. answerPicker then hands the file picker a
        // file with this name and text, which the saved request must list as its first attachment.
        app.menu("action_add_attachment").tapRow("Gallery").answerPicker("cable.txt", "HDMI cable")
        // the subject is mandatory: the form refuses to send without it
        app.menu("save_done_menu")
        // Waits up to 2000 ms for the refusal message instead of relying on the default wait.
        assertTrue(app.screen(), app.await(2000) { app.screen().contains("Fill in all mandatory fields") })
        assertEquals(before, requests().size)

        app.typeField("subject", "Projector cable missing")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        // last() takes the newest request, which relies on the store appending new requests at the
        // end.
        val r = requests().last()
        assertEquals("Projector cable missing", r.get("subject").asString)
        // Neither the template nor the account is picked in this test, so these two check values
        // the form filled in by itself.
        assertEquals("Default Request", r.name("template"))
        assertEquals("Liam Novak", r.name("requester"))
        assertEquals("In Progress", r.name("status"))
        assertEquals("High", r.name("priority"))
        assertEquals("Harbor Branch", r.name("site"))
        assertEquals("Network", r.name("group"))
        assertEquals("Tara Jensen", r.name("technician"))
        assertEquals("Northwind Traders", r.name("account"))
        assertEquals("cable.txt", r.getAsJsonArray("attachments")[0].asJsonObject.get("name").asString)
        // The first history entry of the new request must be a CREATE, which shows that the save
        // went through the create path.
        assertEquals("CREATE", server.store().history(r.get("id").asString)[0].get("operation").asString)
        assertTrue(app.screen(), app.await { app.screen().contains("Projector cable missing") })
        app.back()
        assertTrue(app.screen(), app.on("RequestListActivity"))
        // After going back, the list must also show the new subject.
        assertTrue(app.screen(), app.await { app.screen().contains("Projector cable missing") })
    }

    @Test
    fun editRequestFromItsView() {
        val app = loggedIn()
        // Waits for the list to show the seeded request before tapping its title.
        assertTrue(app.screen(), app.await { app.screen().contains("Request access to finance share (#4)") })
        app.clickText("Request access to finance share (#4)")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        app.menu("edit")
        assertTrue(app.screen(), app.on("AddRequestActivity"))
        // The edit form opens prefilled: status shows the stored value before anything is changed.
        assertEquals("Open", app.fieldText("status"))
        app.pick("priority", "Low")
        app.typeField("subject", "Finance share access for Ava")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        // An edit adds no entry, so the request is found by the subject it now carries rather than
        // by its position.
        val r = requests().first { it.get("subject").asString == "Finance share access for Ava" }
        assertEquals("Low", r.name("priority"))
        val diff = server.store().history(r.get("id").asString).last().getAsJsonArray("diff")
        // The last history entry is the edit. Its diff must name exactly subject and priority, so
        // untouched fields such as status must not appear as changed.
        assertEquals(diff.toString(), setOf("subject", "priority"), diff.map { it.asJsonObject.get("field").asString }.toSet())
    }

    /** The older edit screen: a date picked in one of two date rows is sent for that row only. */
    @Test
    fun editScreenSendsOnlyThePickedDate() {
        val app = loggedIn()
        // Filled by the route handler with the sent "data" parameter and read by the test's await,
        // so the value crosses threads through an atomic holder.
        val sent = AtomicReference<String>()
        // Replaces the edit route with one that records the request body and answers with a
        // success result.
        server.router().open("PUT", "/sdpapi/request/{id}") { call ->
            sent.set(call.param("data"))
            JsonParser.parseString("""{"operation":{"result":{"status":"Success","message":"Edited"}}}""")
        }
        // Builds one detail row as the screen receives it: name, type "Date/Time" and the value
        // string.
        fun row(name: String, value: String) = hashMapOf("name" to name, "type" to "Date/Time", "value" to value)
        // opened for a result: the screen hands one back when its save succeeds
        app.activity.startActivityForResult(Intent(app.activity, EditRequest::class.java)
            .putExtra("result_detail", arrayListOf(row("scheduledstarttime", "1700000000000"), row("scheduledendtime", "1700086400000")))
            .putStringArrayListExtra("current_account_name_Id", arrayListOf("Northwind Traders", "1"))
            .putExtra("workerOrderId", "4"), 106)
        // Lets the new activity start, so app.activity is the edit screen before it is cast.
        app.idle()
        val edit = app.activity as EditRequest
        // Clicks the date view in the content layout's first child. The test expects this child to
        // be the row of the first detail passed, scheduledstarttime.
        app.click(edit.findViewById<ViewGroup>(R.id.content_layout).getChildAt(0).findViewById<View>(R.id.date))
        // Calls the screen's date callback directly instead of working a picker dialog.
        edit.onDateSelected(2024, 0, 15)
        // back() closes what the click opened, and then the "menuAdd" item sends the edit.
        app.back().menu("menuAdd")
        assertTrue(app.screen(), app.await { sent.get() != null })
        val details = JsonParser.parseString(sent.get()).asJsonObject.getAsJsonObject("operation").getAsJsonObject("details")
        // Only the picked row may be sent. The untouched end-time row must not appear in details.
        assertEquals(details.toString(), setOf("scheduledstarttime"), details.keySet())
    }

    @Test
    fun addFromTheServiceCatalogue() {
        val app = loggedIn()
        // The drawer's templates entry lands on the service catalogue list.
        app.drawer("templates_tab")
        assertTrue(app.screen(), app.on("ServiceCatalogListFragment"))
        app.clickShown("Service catalog")
        app.clickShown("Hardware Provisioning")
        assertTrue(app.screen(), app.on("RequestTemplateListFragment"))
        app.clickShown("New Laptop")
        assertTrue(app.screen(), app.on("AddRequestActivity"))
        app.field("subject")
        // field("subject") waits for the form to be built. The content edit text then holds the
        // template's default subject.
        assertEquals("New laptop", app.text("content_edit_text"))
        app.pick("requester", "Ava Patel", search = true)
        app.tapRow("No")
        // A question field from the template. The stored request keeps its answer under
        // resources.res_1.
        app.pick("qstn_select_1", "MacBook Air 13")
        app.pick("service_approvers", "IT Manager")
        app.tapRow("Done")
        // the template's rule: high urgency makes impact details mandatory and hides the mode
        assertFalse(app.isMandatory("impact_details"))
        app.pick("urgency", "High")
        assertTrue(app.screen(), app.await { app.isMandatory("impact_details") })
        // field() waits only for the view to exist, so a hidden field is still found and its
        // isShown can be checked.
        assertFalse(app.field("mode").isShown)
        app.menu("save_done_menu")
        // impact_details is now mandatory and empty, so the save is refused.
        assertTrue(app.screen(), app.await(2000) { app.screen().contains("Fill in all mandatory fields") })
        app.typeField("impact_details", "New hire starts Monday")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        val r = requests().last()
        assertEquals("New Laptop", r.name("template"))
        assertEquals("MacBook Air 13", r.getAsJsonObject("resources").getAsJsonObject("res_1").name("qstn_select_1"))
        // Approvers are stored as org_roles inside service_approvers, and the first role must be
        // the picked one.
        assertEquals("IT Manager", r.getAsJsonObject("service_approvers").getAsJsonArray("org_roles")[0].asJsonObject.get("name").asString)
        assertEquals("High", r.name("urgency"))
        assertEquals("New hire starts Monday", r.get("impact_details").asString)
    }
}
