package com.calvodex.sdp.msp.tasksapprovals

import com.calvodex.sdp.msp.activity.AddTaskActivity
import com.calvodex.sdp.msp.activity.RequestApprovalsDetailsActivity
import com.calvodex.sdp.msp.requests.drawer
import com.calvodex.sdp.msp.stubserver.Api
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The checks that the task form and the approval actions make before and after they go to the server. */
class RulesTest : TaskApprovalTest() {
    /** A title of blanks, or an additional cost of a lone ".", keeps the task form from sending. */
    @Test
    fun taskFormChecks() {
        val app = loggedIn()
        val before = server.store().list("tasks").size
        app.drawer("add_task")
        assertTrue(app.screen(), app.await { app.activity is AddTaskActivity })
        app.type("add_task_title_view", "   ").menu("menuAdd")
        assertTrue(app.screen(), shows(app, "Enter the task title"))
        app.click("button1")
        app.type("add_task_title_view", "Label the patch panel").type("task_add_cost", ".").menu("menuAdd")
        assertTrue(app.screen(), shows(app, "Enter a valid Additional cost"))
        assertEquals(before, server.store().list("tasks").size)
    }

    /**
     * An approval that wants a comment is neither approved nor rejected without one; an approval acted on elsewhere
     * meanwhile is refused by the server. The server's messages show while the sheet stays open.
     */
    @Test
    fun approvalActionChecks() {
        val share = row("requests", "Request access to finance share (#2)")
        val app = atApprovals(share)
        app.clickText(share)
        assertTrue(app.screen(), app.await { app.activity is RequestApprovalsDetailsActivity })
        fab(app, "approval_action")
        // The portal asks comments for no action (the server's setting), so the form lets an approval through to the
        // server, which wants the comment; a rejection the form itself stops.
        app.click("approve")
        assertTrue(app.screen(), app.await { app.toast() == "Value for comments is mandatory." })
        app.click("reject")
        assertTrue(app.screen(), app.await { app.toast() == "A comment is mandatory for this action" })
        val approval = approvalOf("request", share.substringAfter('#').substringBefore(' '))
        assertEquals("Pending", text(approval, "status.name"))

        approval.getAsJsonObject("status").addProperty("name", "Approved")
        app.type("et_comments", "Granted").click("approve")
        assertTrue(app.screen(), app.await { app.toast() == "Action has already been taken on this approval." })
        assertTrue(app.screen(), app.activity is RequestApprovalsDetailsActivity && app.shown("et_comments"))

        // A refusal whose first message carries no text shows the status the server gives.
        server.router().add("PUT", "/api/v3/{module}/{id}/approval_levels/{lid}/approvals/{aid}/approve") {
            throw Api.Failure(400, JsonParser.parseString("{\"response_status\":{\"status_code\":4000,\"status\":\"failed\"," +
                "\"messages\":[{\"status_code\":4001,\"type\":\"failed\",\"field\":\"comments\"}]}}").asJsonObject)
        }
        app.click("approve")
        assertTrue(app.screen(), app.await { app.toast() == "failed" })
        assertTrue(app.screen(), app.activity is RequestApprovalsDetailsActivity && app.shown("et_comments"))
    }

    /** A technician with nothing to approve sees the empty list's message. */
    @Test
    fun noPendingApprovals() {
        val app = loggedIn("omar", "Helpdesk#2")
        app.drawer("pending_approvals")
        assertTrue(app.screen(), app.await { shows(app, "No approvals") })
    }
}
