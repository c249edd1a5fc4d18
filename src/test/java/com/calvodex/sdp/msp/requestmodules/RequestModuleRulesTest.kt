/*
 * Checks the validations and branches behind a request's modules: the reply form's required
 * fields, the rich text editor's saved state, approval actions and the additional cost totals.
 * Each test signs in through ModuleTest, whose client delivers server answers to the main thread
 * after a short delay. It opens a request by its subject, moves to a module screen and asserts on
 * shown messages, field errors or the fake server's store. settle and pause let those delayed
 * answers and posted work run before the next step is taken.
 */
package com.calvodex.sdp.msp.requestmodules

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.ondemand.richtexteditor.RichTextEditorJavaScriptInterface
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The checks and branches a request's modules rest on: the reply form's required fields, the approval actions' branches. */
class RequestModuleRulesTest : ModuleTest() {

    /**
     * Each test assigns it first. Because it is lateinit, reading it before that throws.
     */
    private lateinit var app: AppDriver

    @Test
    fun replyFormChecks() {
        app = signedIn().openRequest("Slow network at branch (#4)")
        // pause lets the request view finish loading before its reply menu is used.
        app.pause().menu("reply")
        assertTrue(app.screen(), app.on("ReplyActivity"))
        // Waiting for the prefilled subject makes sure the form has loaded before its fields are
        // changed.
        assertTrue(app.screen(), app.settle { app.text("subject_edit_text").isNotEmpty() })
        // an address that is none is refused
        (app.view("cc_auto_complete_text_view") as AutoCompleteTextView).run { setText("ops at calvodex"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        // Sending the done action makes the field check the typed text, as the keyboard's done key
        // would.
        assertTrue(app.screen(), app.shows("Enter a valid e-mail address"))
        // no subject
        app.type("subject_edit_text", "").menu("save_done_menu")
        assertTrue(app.screen(), app.shows("Enter the subject"))
        // no recipient
        app.type("subject_edit_text", "Re: slow network").click(app.inRowOf("emma@blueharbor.test", "item_delete"))
        assertTrue(app.screen(), app.settle { !app.screen().contains("emma@blueharbor.test") })
        // Waits for the removed-address notice to clear, without asserting on it, so that it is
        // gone before the save's message is looked for.
        app.settle { !app.screen().contains(app.activity.getString(com.calvodex.sdp.msp.R.string.sdp_msp_mail_address_removed)) }
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.shows("Enter valid e-mail addresses"))
        assertTrue(app.screen(), app.on("ReplyActivity"))
        // No reply notification is stored, so none of the refused sends reached the server.
        assertTrue(server.store().list("notifications").none { it.get("type").asString == "reply" })
    }

    /** Text written in the rich text editor is in the state the screen saves when the device is turned. */
    @Test
    fun editorSavesTextOnTurn() {
        app = signedIn().openRequest("Slow network at branch (#4)")
        app.pause().menu("reply")
        assertTrue(app.screen(), app.settle { app.text("subject_edit_text").isNotEmpty() })
        app.click("description_edit_text")
        assertTrue(app.screen(), app.on("RichTextEditorActivity"))
        // pause lets the editor's web view load before its JavaScript interface is fetched.
        val web = app.pause().view("rich_text_editor_web_view") as WebView
        val html = "<p>The branch router is replaced today.</p>"
        // Calls the "Android" interface from a separate thread, as the web view calls it, and
        // joins so the change has run before the pause.
        thread { (shadowOf(web).getJavascriptInterface("Android") as RichTextEditorJavaScriptInterface).onHtmlTextChange(html) }.join()
        app.pause()
        // Asks the activity to save its state into a fresh Bundle, as a turn would. Some key must
        // then hold exactly the HTML that was sent.
        val saved = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(app.activity, it) }
        assertTrue(saved.keySet().any { saved.get(it) == html })
    }

    @Test
    fun approvalBranches() {
        app = signedIn().openRequest("Request access to finance share (#4)")
        app.module("open_approvals", "ApprovalLevelsActivity")
        app.click("add_approvals_fab")
        assertTrue(app.screen(), app.on("AddApprovalsActivity"))
        // nobody chosen: the form asks for an approver
        app.menu("save")
        // Saving with no approver sets this error and keeps the screen open.
        assertEquals("Please select atleast one email id", (app.view("emails_layout") as TextInputLayout).error)
        app.click("email_box").tapRow("tara@calvodex.test")
        app.tapRow("omar@calvodex.test").click("done_selection")
        app.menu("save")
        assertTrue(app.screen(), app.on("ApprovalLevelsActivity"))
        assertTrue(app.screen(), app.shows("Pending"))
        // Expanding the level lists its approvers.
        app.click("approval_level_info_layout")
        assertTrue(app.screen(), app.shows("omar@calvodex.test"))
        // Omar's approval is not Tara's to act on
        app.click(app.inRowOf("omar@calvodex.test", "approval_card_view"))
        assertTrue(app.screen(), app.shows("You are not authorised to take this approval action"))
        // Tara approves hers: the level waits for Omar's
        app.click(app.inRowOf("tara@calvodex.test", "approval_card_view")).click("approve")
        // Polls the store until one approval is Approved. The last stored level stays Pending
        // because the other approval in it is still open.
        assertTrue(app.screen(), app.settle { server.store().list("approvals").any { it.getAsJsonObject("status").get("name").asString == "Approved" } })
        assertEquals("Pending", server.store().list("approval_levels").last().getAsJsonObject("status").get("name").asString)
        // an approval already acted on takes no action
        app.pause().click("approval_level_info_layout")
        // runCatching turns a missing row into false, so settle keeps waiting until the row exists
        // and reads Approved.
        assertTrue(app.screen(), app.settle { runCatching { (app.inRowOf("tara@calvodex.test", "entity") as TextView).text == "Approved" }.getOrDefault(false) })
        app.click(app.inRowOf("tara@calvodex.test", "approval_card_view"))
        // An approval that was already acted on gives the try-again message instead of an action.
        assertTrue(app.screen(), app.shows("Could not take the action. Try again."))
    }

    @Test
    fun additionalCostChecksAndTotals() {
        app = signedIn().openRequest("Slow network at branch (#4)")
        app.module("open_worklog", "ContentFrameActivity")
        app.click("id_noaddrequest_fab1")
        assertTrue(app.screen(), app.on("AddWorkLogActivity"))
        // The additional cost entry appears once the form has loaded, so it is awaited before the
        // tap.
        assertTrue(app.screen(), app.settle { app.shown("additional_cost_layout") })
        app.pause().click("additional_cost_layout")
        assertTrue(app.screen(), app.on("AdditionalCostV3"))
        app.click("id_addadditionalcost_fab")
        // each field is asked for in turn
        for ((field, error) in listOf("itemText" to "Enter the item name", "quanitityText" to "Enter a valid quantity", "priceText" to "Enter a valid price")) {
            app.answer()
            assertEquals(error, (app.view(field.replace("Text", "NameText")) as TextInputLayout).error)
            app.type(field, mapOf("itemText" to "HDMI cable", "quanitityText" to "2", "priceText" to "12.50")[field]!!)
        }
        // The amount is quantity times price: 2 × 12.50 = 25.0.
        assertEquals("25.0", app.text("amountText"))
        app.answer()
        // a second item adds its quantity times its price to the total
        app.click("id_addadditionalcost_fab")
        app.type("itemText", "Cable ties").type("quanitityText", "3").type("priceText", "1.5")
        // 3 × 1.5 = 4.5 for the second item.
        assertEquals("4.5", app.text("amountText"))
        app.answer()
        // The total sums the items: 25.0 + 4.5 = 29.5.
        assertEquals("29.5", app.text("total_cost"))
        app.menu("save")
        assertTrue(app.screen(), app.on("AddWorkLogActivity"))
        // Back on the work log, the same total is shown with two decimals: 29.50.
        assertEquals("29.50", app.text("additional_cost"))
    }
}
