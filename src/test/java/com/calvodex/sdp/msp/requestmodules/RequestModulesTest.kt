/*
 * Drives a signed-in app against a test server, opening a request and then one of its sub-screens,
 * acting through the UI and checking both what the screen shows and the JSON entries in the
 * server's store. The small lookup helpers find store entries by subject or by the id of the
 * request they belong to, so each test can compare the UI's effect with the stored data.
 * Conditions wrapped in settle or await are checked repeatedly while the app finishes loading,
 * which is why most asserts after an action use them rather than plain reads.
 */
package com.calvodex.sdp.msp.requestmodules

import android.content.DialogInterface
import android.content.Intent
import java.io.File
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import com.calvodex.sdp.ondemand.richtexteditor.RichTextEditorJavaScriptInterface
import kotlin.concurrent.thread
import android.widget.AutoCompleteTextView
import org.robolectric.Shadows.shadowOf
import com.calvodex.sdp.msp.requests.settle

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Tests from the program's start: a request's notes, work logs, resolution, attachments, conversations,
 * reply, history and approvals. */
class RequestModulesTest : ModuleTest() {

    /**
     * Finds the stored request with exactly this subject; first throws if no request matches, so a
     * changed seed subject fails the test here.
     */
    private fun request(subject: String) = server.store().list("requests").first { it.get("subject").asString == subject }

    /**
     * Keeps the notes whose nested request object carries this id, in the store's own order, so
     * index 0 is the note saved first.
     */
    private fun notesOf(id: String) = server.store().list("notes").filter { it.getAsJsonObject("request").get("id").asString == id }

    @Test
    fun notes() {
        // A local app is used here while the other tests assign the shared lateinit field.
        val app = signedIn()
        val id = request("Request access to finance share (#4)").get("id").asString
        app.openRequest("Request access to finance share (#4)")
        app.module("openNotes", "NotesActivity")
        // Two notes are added in a row; only the one starting with "Replacement" gets the
        // requester checkbox ticked.
        for (text in listOf("Asked for the keyboard model", "Replacement keyboard ordered")) {
            app.settle().click("id_addrequest_fab") // once the list's loading is over
            assertTrue(app.screen(), app.on("AddNotesActivity"))
            app.type("notes", text)
            if (text.startsWith("Replacement")) app.click("show_to_requester_check_box")
            app.menu("save")
            app.answer(DialogInterface.BUTTON_NEGATIVE) // "consider this as first response?" no
            assertTrue(app.screen(), app.on("NotesActivity"))
        }
        // Splitting the screen text on the author's name yields one piece more than the name's
        // occurrences, so 3 pieces means both notes are listed.
        assertTrue(app.screen(), app.settle { app.screen().split("Tara Jensen").size == 3 })
        // In store order the first note is private and the second, whose checkbox was ticked, is
        // shown to the requester.
        assertEquals(listOf(false, true), notesOf(id).map { it.get("show_to_requester").asBoolean })
        // edit the newer note (the list shows the newest first)
        app.clickText("Public")
        assertTrue(app.screen(), app.on("AddNotesActivity"))
        assertTrue(app.screen(), app.settle { app.text("notes") == "Replacement keyboard ordered" })
        app.type("notes", "Replacement keyboard arrives Monday")
        app.menu("save")
        assertTrue(app.screen(), app.on("NotesActivity"))
        // Index 1 is still the second note, so the edit changed the existing entry rather than
        // adding a new one.
        assertEquals("Replacement keyboard arrives Monday", notesOf(id)[1].get("description").asString)
        assertTrue(notesOf(id)[1].get("show_to_requester").asBoolean)
        // delete the older note
        app.click(app.settle().view("rv").let { (it as androidx.recyclerview.widget.RecyclerView).getChildAt(1) }.findViewById(com.calvodex.sdp.msp.R.id.delete_note))
        app.answer()
        assertTrue(app.screen(), app.settle { notesOf(id).size == 1 })
        assertEquals("Replacement keyboard arrives Monday", notesOf(id)[0].get("description").asString)
        // Two pieces after the split means the name now appears once, matching the single
        // remaining note.
        assertTrue(app.screen(), app.settle { app.screen().split("Tara Jensen").size == 2 })
    }

    /**
     * Same lookup as notesOf, for work log entries.
     */
    private fun worklogsOf(id: String) = server.store().list("worklogs").filter { it.getAsJsonObject("request").get("id").asString == id }

    /**
     * Set by the tests that do not declare a local app.
     */
    private lateinit var app: com.calvodex.sdp.msp.AppDriver

    @Test
    fun workLogs() {
        app = signedIn()
        val id = request("Slow network at branch (#4)").get("id").asString
        app.openRequest("Slow network at branch (#4)")
        app.module("open_worklog", "ContentFrameActivity")
        app.click("id_noaddrequest_fab1")
        assertTrue(app.screen(), app.on("AddWorkLogActivity"))
        // The form is only filled in once the additional cost row is shown, so typing does not hit
        // a half-built screen.
        assertTrue(app.screen(), app.settle { app.shown("additional_cost_layout") })
        app.pause().type("hour", "1").type("min", "30").type("description_et", "Replaced the display cable")
        // an additional cost: 2 cables at 12.50
        app.click("additional_cost_layout")
        assertTrue(app.screen(), app.on("AdditionalCostV3"))
        app.click("id_addadditionalcost_fab")
        // The amount is quantity times price: 2 × 12.50 gives 25.0 as shown in the item dialog.
        app.type("itemText", "HDMI cable").type("quanitityText", "2").type("priceText", "12.50")
        assertEquals("25.0", app.text("amountText"))
        app.answer()
        // The cost list's total drops the fraction ("25"), while the work log form below shows two
        // decimals ("25.00").
        assertEquals("25", app.text("total_cost"))
        app.menu("save")
        assertTrue(app.screen(), app.on("AddWorkLogActivity"))
        assertEquals("25.00", app.text("additional_cost"))
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.on("ContentFrameActivity"))
        assertTrue(app.screen(), app.settle { worklogsOf(id).size == 1 })
        var w = worklogsOf(id)[0]
        assertEquals("1", w.getAsJsonObject("time_spent").get("hours").asString)
        // The work log's JSON is passed as the failure message so a wrong minutes value shows the
        // whole entry.
        assertEquals(w.toString(), "30", w.getAsJsonObject("time_spent").get("minutes").asString)
        assertEquals("25.00", w.get("total_cost").asString)
        assertEquals("HDMI cable", w.getAsJsonArray("additional_cost_items")[0].asJsonObject.get("description").asString)
        assertTrue(app.screen(), app.shows("1h 30m"))
        // edit it with the hours left empty: the screen takes them as none
        app.click(app.inRowOf("1h 30m", "edit_wlog"))
        assertTrue(app.screen(), app.on("AddWorkLogActivity"))
        assertTrue(app.screen(), app.settle { app.text("hour") == "1" && app.text("min") == "30" })
        // Clearing the hours field must save 0 hours: 1h 30m becomes 0h 30m, checked in the store
        // and on screen below.
        app.pause().type("hour", "")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.on("ContentFrameActivity"))
        assertTrue(app.screen(), app.settle { worklogsOf(id)[0].getAsJsonObject("time_spent").get("hours").asString == "0" })
        w = worklogsOf(id)[0]
        assertEquals(w.toString(), "30", w.getAsJsonObject("time_spent").get("minutes").asString)
        assertTrue(app.screen(), app.shows("0h 30m"))
        // delete it
        app.click(app.inRowOf("0h 30m", "delete_wlog"))
        app.answer()
        assertTrue(app.screen(), app.settle { worklogsOf(id).isEmpty() })
        assertTrue(app.screen(), app.shows("No worklogs"))
        // Only history entries whose operation starts with "Worklog" are kept, and their order
        // must match add, update, delete.
        assertEquals(listOf("Worklog Added", "Worklog Updated", "Worklog Deleted"),
            server.store().history(id).map { it.get("operation_name").asString }.filter { it.startsWith("Worklog") })
    }

    @Test
    fun resolution() {
        app = signedIn()
        val id = request("Request access to finance share (#4)").get("id").asString
        app.openRequest("Request access to finance share (#4)")
        app.module("openResolution", "ResolutionActivity")
        assertTrue(app.screen(), app.settle { app.shown("empty_layout") })
        app.click("id_addres_fab")
        app.type("resolutionText", "Freed space on the backup volume and re-ran the job.")
        app.menu("menuSave")
        // await repeats the check until the confirmation text appears.
        assertTrue(app.screen(), app.await { app.shows("Resolution added successfully") })
        assertEquals("Freed space on the backup volume and re-ran the job.",
            request("Request access to finance share (#4)").getAsJsonObject("resolution").get("content").asString)
        // read it back
        app.back()
        app.module("openResolution", "ResolutionActivity")
        assertTrue(app.screen(), app.settle { app.text("resolutionText") == "Freed space on the backup volume and re-ran the job." })
        // When a saved resolution is read back, the text field is disabled.
        assertTrue(!app.view("resolutionText").isEnabled)
        // the device is turned: the screen is made anew and shows the resolution again
        app.activity.recreate()
        assertTrue(app.screen(), app.settle { app.text("resolutionText") == "Freed space on the backup volume and re-ran the job." })
    }

    @Test
    fun history() {
        app = signedIn()
        val id = request("Slow network at branch (#4)").get("id").asString
        app.openRequest("Slow network at branch (#4)")
        // another technician raised the priority and put the request on hold
        val omar = server.store().ref("users", server.store().loginUser("omar"))
        val change = com.google.gson.JsonObject()
        change.add("priority", server.store().ref("priorities", server.store().byName("priorities", "High")))
        change.add("status", server.store().ref("statuses", server.store().byName("statuses", "Open")))
        // The update goes straight to the store as that user, without the app; the history screen
        // opened next must pick it up.
        server.store().updateRequest(id, change, omar)
        app.module("open_history", "HistoryActivity")
        assertTrue(app.screen(), app.shows("priority changed from Medium to High"))
        assertTrue(app.screen(), app.shows("status changed from On Hold to Open"))
        assertTrue(app.screen(), app.shows("Omar Reyes"))
        assertTrue(app.screen(), app.shows("Emma Rossi"))
    }

    @Test
    fun conversations() {
        app = signedIn().openRequest("Slow network at branch (#4)")
        app.module("openConversation", "ConversationActivity")
        assertTrue(app.screen(), app.shows("Emma Rossi"))
        app.click("header_layout")
        val details = app.view("description_web_view") as WebView
        // Waits until the description web view is visible and its last loaded HTML contains the
        // request's description text.
        assertTrue(app.screen(), app.settle { details.isShown && shadowOf(details).lastLoadDataWithBaseURL?.data?.contains("Pages take a minute to load since this morning.") == true })
    }

    /** The older conversations' screen, opened on the second of two, says which of them it shows. */
    @Test
    fun conversationDetailsTitle() {
        val app = signedIn()
        // Two conversation maps with ids "1" and "2"; the screen is opened at position 1, the
        // second of them.
        val conversations = arrayListOf(1, 2).map { hashMapOf("CONVERSATIONID" to "$it", "TYPE" to "Conversation", "CREATEDDATE" to "0") }
        val screen = app.start(Intent(app.activity, com.calvodex.sdp.msp.activity.ConversationDetails::class.java)
            .putExtra("workerOrderId", "7").putExtra("CONVERSATION_ARRAYLIST", ArrayList(conversations)).putExtra("POSITION", 1))
        // The title combines the worker order id, the 1-based position and the list's size: "#7 -
        // 2 of 2 Conversations".
        assertEquals("#7 - 2 of 2 Conversations", screen.findViewById<android.widget.TextView>(com.calvodex.sdp.msp.R.id.title_text).text.toString())
    }

    @Test
    fun approvals() {
        // request #20 (found by a search) waits for the level the seed made: its date, Tara's approval, which she gives
        app = signedIn().openRequest("New laptop for new hire (#2)", "hire (#2)")
        val id = request("New laptop for new hire (#2)").get("id").asString
        // Tara also holds an org role on her approval: it is still hers to give
        server.store().list("approvals").single { it.getAsJsonObject("approval_level").getAsJsonObject("request")?.get("id")?.asString == id }
            .add("org_role", com.google.gson.JsonObject().apply { addProperty("display_name", "Line Manager") })
        app.module("open_approvals", "ApprovalLevelsActivity")
        assertTrue(app.screen(), app.shows("Manager approval") && app.text("approval_level_updated_date").isNotEmpty())
        // Kept before the approve and read again at the status check below.
        val level = server.store().list("approval_levels").single { it.getAsJsonObject("request")?.get("id")?.asString == id }
        app.click("approval_level_info_layout")
        assertTrue(app.screen(), app.shows("tara@calvodex.test"))
        app.click(app.inRowOf("tara@calvodex.test", "approval_card_view"))
        app.type("et_comments", "Laptop is fine").click("approve")
        // The level's status on screen must turn to Approved after the approve click.
        assertTrue(app.screen(), app.settle { app.text("tv_approval_level_status") == "Approved" })
        assertEquals("Approved", level.getAsJsonObject("status").get("name").asString)
        // The request's own approval status must follow the level's.
        assertEquals("Approved", request("New laptop for new hire (#2)").getAsJsonObject("approval_status").get("name").asString)
        // then submitted for approval again: a new level waits
        app.click("add_approvals_fab")
        assertTrue(app.screen(), app.on("AddApprovalsActivity"))
        app.click("email_box").tapRow("tara@calvodex.test")
        app.click("done_selection")
        // Save is only pressed once the title field has been filled.
        assertTrue(app.screen(), app.settle { app.text("title").isNotEmpty() })
        app.menu("save")
        assertTrue(app.screen(), app.on("ApprovalLevelsActivity"))
        // A new level sent for approval is listed as Pending.
        assertTrue(app.screen(), app.shows("Pending"))
    }

    @Test
    fun reply() {
        app = signedIn().openRequest("Slow network at branch (#4)")
        val id = request("Slow network at branch (#4)").get("id").asString
        app.pause().menu("reply")
        assertTrue(app.screen(), app.on("ReplyActivity"))
        // The reply subject embeds the request id between ## markers, followed by the original
        // subject.
        assertTrue(app.screen(), app.settle { app.text("subject_edit_text") == "Re: [Request ID :##$id##] : Slow network at branch (#4)" })
        assertTrue(app.screen(), app.shows("emma@blueharbor.test"))
        app.click("template_text_view").tapRow("Acknowledge")
        assertTrue(app.screen(), app.settle { app.text("template_text_view") == "Acknowledge" })
        // an extra address typed in Cc
        app.click("cc_text_view_label")
        (app.view("cc_auto_complete_text_view") as AutoCompleteTextView).run { setText("ops@calvodex.test"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        assertTrue(app.screen(), app.shows("ops@calvodex.test"))
        // the text is edited in the rich text editor: the page hands each edit to the app's "Android" interface (on
        // the web view's own thread) and answers the save's richeditor.getResultHtml() with its html
        app.click("description_edit_text")
        assertTrue(app.screen(), app.on("RichTextEditorActivity"))
        val web = app.pause().view("rich_text_editor_web_view") as WebView
        val html = "<p>We have received your request.</p><p>The branch router is replaced today.</p>"
        val bridge = shadowOf(web).getJavascriptInterface("Android") as RichTextEditorJavaScriptInterface
        // The bridge is called from a separate thread, as the page would call it off the main
        // thread; join waits for the call to finish before saving.
        thread { bridge.onHtmlTextChange(html) }.join()
        app.pause().menu("save_done_menu")
        // Saving asks the page for its HTML by evaluating richeditor.getResultHtml().
        assertEquals("javascript:richeditor.getResultHtml()", shadowOf(web).lastEvaluatedJavascript)
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"" + html.replace("<", "\\u003C") + "\"")
        assertTrue(app.screen(), app.on("ReplyActivity"))
        assertTrue(app.screen(), app.settle { app.text("description_edit_text").contains("The branch router is replaced today.") })
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        // The reply is the most recent notification stored; its type, Cc list and description are
        // checked.
        val sent = server.store().list("notifications").last()
        assertEquals("reply", sent.get("type").asString)
        assertEquals("ops@calvodex.test", sent.getAsJsonArray("cc")[0].asJsonObject.get("email_id").asString)
        assertTrue(sent.get("description").asString.contains("The branch router is replaced today."))
    }

    @Test
    fun attachments() {
        app = signedIn().openRequest("Slow network at branch (#4)")
        val id = request("Slow network at branch (#4)").get("id").asString
        app.click("attachment_view")
        assertTrue(app.screen(), app.on("AttachmentsActivity"))
        // attach a picture picked from the files
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")
        val file = File(app.activity.cacheDir, "cable.png").apply { writeBytes(png) }
        app.click("fab_add_attachment").pick("File").pick(file)
        assertTrue(app.screen(), app.shows("cable.png"))
        // single fails unless exactly one attachment is owned by "requests/" plus this request's
        // id.
        server.store().list("attachments").single { it.get("owner").asString == "requests/$id" }
        // view it
        app.clickText("cable.png")
        assertTrue(app.screen(), app.on("ImageViewActivity"))
        app.back()
        assertTrue(app.screen(), app.on("AttachmentsActivity"))
        // download it: the device runs the download service, which saves what was uploaded to its Downloads; a tap on
        // the finished download's notification hands the file to an app that views it
        app.click(app.inRowOf("cable.png", "download")).answer()
        // Waits until a notification reads the file name, a colon, then "cable.png downloaded".
        assertTrue(app.screen(), app.await { "cable.png: cable.png downloaded" in app.notifications.values })
        app.notification("cable.png")
        // Tapping the notification hands the file on as a view intent with the image type.
        assertEquals(Intent.ACTION_VIEW, app.handedOn!!.action)
        assertEquals("image/png", app.handedOn!!.type)
        // The content behind the handed-on URI must equal the bytes that were uploaded.
        assertArrayEquals(png, app.activity.contentResolver.openInputStream(app.handedOn!!.data!!)!!.readBytes())
        assertTrue(app.screen(), app.on("AttachmentsActivity"))
        // delete it
        app.click(app.inRowOf("cable.png", "delete_attachment")).answer()
        // Once the only attachment is deleted, the empty-list view is shown and the store keeps no
        // attachment for this request.
        assertTrue(app.screen(), app.settle { app.shown("no_items") })
        assertTrue(server.store().list("attachments").none { it.get("owner").asString == "requests/$id" })
    }
}
