package com.calvodex.sdp.msp.partC

import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.calvodex.sdp.msp.AppDriver
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The checks and branches Part C's jobs rest on: the reply form's required fields, the approval actions' branches. */
class RequestModuleRulesTest : ModuleTest() {

    private lateinit var app: AppDriver

    @Test
    fun replyFormChecks() {
        app = signedIn().openRequest("Slow network at branch (#4)")
        app.pause().menu("reply")
        assertTrue(app.screen(), app.on("ReplyActivity"))
        assertTrue(app.screen(), app.settle { app.text("subject_edit_text").isNotEmpty() })
        // an address that is none is refused
        (app.view("cc_auto_complete_text_view") as AutoCompleteTextView).run { setText("ops at calvodex"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        assertTrue(app.screen(), app.shows("Enter a valid e-mail address"))
        // no subject
        app.type("subject_edit_text", "").menu("save_done_menu")
        assertTrue(app.screen(), app.shows("Enter the subject"))
        // no recipient
        app.type("subject_edit_text", "Re: slow network").click(app.inRowOf("emma@blueharbor.test", "item_delete"))
        assertTrue(app.screen(), app.settle { !app.screen().contains("emma@blueharbor.test") })
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.shows("Enter valid e-mail addresses"))
        assertTrue(app.screen(), app.on("ReplyActivity"))
        assertTrue(server.store().list("notifications").none { it.get("type").asString == "reply" })
    }

    @Test
    fun approvalBranches() {
        app = signedIn().openRequest("Request access to finance share (#4)")
        app.module("open_approvals", "ApprovalLevelsActivity")
        app.click("add_approvals_fab")
        assertTrue(app.screen(), app.on("AddApprovalsActivity"))
        // nobody chosen: the form asks for an approver
        app.menu("save")
        assertEquals("Please select atleast one email id", (app.view("emails_layout") as TextInputLayout).error)
        app.click("email_box").tapRow("tara@calvodex.test")
        app.tapRow("omar@calvodex.test").click("done_selection")
        app.menu("save")
        assertTrue(app.screen(), app.on("ApprovalLevelsActivity"))
        assertTrue(app.screen(), app.shows("Pending"))
        app.click("approval_level_info_layout")
        assertTrue(app.screen(), app.shows("omar@calvodex.test"))
        // Omar's approval is not Tara's to act on
        app.click(app.inRowOf("omar@calvodex.test", "approval_card_view"))
        assertTrue(app.screen(), app.shows("You are not authorised to take this approval action"))
        // Tara approves hers: the level waits for Omar's
        app.click(app.inRowOf("tara@calvodex.test", "approval_card_view")).click("approve")
        assertTrue(app.screen(), app.settle { server.store().list("approvals").any { it.getAsJsonObject("status").get("name").asString == "Approved" } })
        assertEquals("Pending", server.store().list("approval_levels").last().getAsJsonObject("status").get("name").asString)
        // an approval already acted on takes no action
        app.pause().click("approval_level_info_layout")
        assertTrue(app.screen(), app.settle { runCatching { (app.inRowOf("tara@calvodex.test", "entity") as TextView).text == "Approved" }.getOrDefault(false) })
        app.click(app.inRowOf("tara@calvodex.test", "approval_card_view"))
        assertTrue(app.screen(), app.shows("Could not take the action. Try again."))
    }
}
