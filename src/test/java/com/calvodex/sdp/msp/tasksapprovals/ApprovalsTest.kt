/*
 * Drives the pending approvals screens for requests and changes, and a request's approval levels
 * screen. Rows are found by their shown text, and each item's id is cut from that text between '#'
 * and the next space. After each approve or reject, the test waits to be back on the pending list
 * with the item gone, then checks the approval record and the item's approval status on the stub
 * server.
 */
package com.calvodex.sdp.msp.tasksapprovals

import android.content.Intent
import com.calvodex.sdp.msp.activity.ApprovalLevelsActivity
import com.calvodex.sdp.msp.activity.CabMembersActivity
import com.calvodex.sdp.msp.activity.ChangeDetailsActivity
import com.calvodex.sdp.msp.activity.ChangeRolesListActivity
import com.calvodex.sdp.msp.activity.MyPendingApprovalActivity
import com.calvodex.sdp.msp.activity.RequestApprovalsDetailsActivity
import com.calvodex.sdp.msp.activity.TasksListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ApprovalsTest : TaskApprovalTest() {
    /** Approve a request that waits for the user; reject another, whose approval wants a comment. */
    @Test
    fun approveAndRejectRequests() {
        val laptop = row("requests", "New laptop for new hire (#2)")
        val share = row("requests", "Request access to finance share (#2)")
        val app = atApprovals(laptop)
        app.clickText(laptop)
        // The id is the text after '#' up to the next space, so a text holding "#15 x" gives "15".
        val laptopId = laptop.substringAfter('#').substringBefore(' ')
        assertTrue(app.screen(), app.await { app.activity is RequestApprovalsDetailsActivity && app.shown("rv_entity_details_cardview") })
        assertTrue(app.screen(), shows(app, " #$laptopId - Request Details"))
        fab(app, "approval_action")
        app.click("approve")
        // The share request must still be listed, since approving one item leaves the others
        // pending.
        assertTrue(app.screen(), app.await { app.activity is MyPendingApprovalActivity && !shows(app, laptop) && shows(app, share) })
        assertEquals("Approved", text(approvalOf("request", laptopId), "status.name"))
        // Besides the approval record, the request's own approval_status follows the action.
        assertEquals("Approved", text(server.store().get("requests", laptopId)!!, "approval_status.name"))

        app.clickText(share)
        val shareId = share.substringAfter('#').substringBefore(' ')
        assertTrue(app.screen(), app.await { app.activity is RequestApprovalsDetailsActivity })
        fab(app, "approval_action")
        // This approval wants a comment, so one is typed before reject.
        app.type("et_comments", "Finance share needs the lead's request").click("reject")
        assertTrue(app.screen(), app.await { app.activity is MyPendingApprovalActivity && !shows(app, share) })
        val rejected = approvalOf("request", shareId)
        // A rejection is stored with the status name Denied.
        assertEquals("Denied", text(rejected, "status.name"))
        assertEquals("Finance share needs the lead's request", text(rejected, "comments"))
    }

    /** A request's approval levels screen shows the approval action's progress while it runs and hides it when done. */
    @Test
    fun approvalLevelsHidesActionProgressWhenDone() {
        val app = loggedIn()
        val id = row("requests", "New laptop for new hire (#2)").substringAfter('#').substringBefore(' ')
        val levels = app.start(Intent(app.activity, ApprovalLevelsActivity::class.java).putExtra("workerOrderId", id)) as ApprovalLevelsActivity
        // The loader is called directly, with no approval action sent, to see the progress dialog
        // show and then hide.
        levels.approvalActionLoader(true)
        assertTrue(levels.progressbar.isShowing)
        levels.approvalActionLoader(false)
        assertFalse(levels.progressbar.isShowing)
    }

    /** A change that waits for the user's approval: its details and downtime, its tasks, CAB members and roles; approve it. */
    @Test
    fun changeDetailsCabRolesAndApprove() {
        val change = row("changes", "Upgrade core switch firmware")
        val id = change.substringAfter('#').substringBefore(' ')
        val app = atApprovals(change)
        app.clickText(change)
        assertTrue(app.screen(), app.await { app.activity is ChangeDetailsActivity && shows(app, "Core network offline") })
        assertEquals("Upgrade core switch firmware", app.text("subject"))
        assertTrue(app.screen(), shows(app, "Security fix") && shows(app, "Omar Reyes"))

        fab(app, "change_tasks")
        assertTrue(app.screen(), app.await { app.activity is TasksListActivity && shows(app, "Back up switch configuration") })
        // A task title from outside this change must not show, so the list holds only this
        // change's tasks.
        assertFalse(app.screen(), shows(app, "Order replacement toner"))
        // Back returns to the change details, whose floating buttons lead to the next list.
        app.back()
        fab(app, "cab_member")
        assertTrue(app.screen(), app.await { app.activity is CabMembersActivity && shows(app, "Omar Reyes") })
        // The members show with their approval states, both an approved and a pending one.
        assertTrue(app.screen(), shows(app, "Tara Jensen") && shows(app, "Approved") && shows(app, "Pending"))
        app.back()
        fab(app, "roles")
        assertTrue(app.screen(), app.await { app.activity is ChangeRolesListActivity && shows(app, "Implementer") })
        assertTrue(app.screen(), shows(app, "Change Manager"))
        app.back()

        fab(app, "approval_action")
        app.click("approve")
        assertTrue(app.screen(), app.await { app.activity is MyPendingApprovalActivity && !shows(app, change) })
        assertEquals("Approved", text(approvalOf("change", id), "status.name"))
        // As with requests, the change's own approval_status becomes Approved.
        assertEquals("Approved", text(server.store().get("changes", id)!!, "approval_status.name"))
    }
}
