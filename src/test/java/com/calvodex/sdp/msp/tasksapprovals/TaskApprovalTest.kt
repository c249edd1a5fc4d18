package com.calvodex.sdp.msp.tasksapprovals

import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.activity.MyPendingApprovalActivity
import com.calvodex.sdp.msp.activity.TasksListActivity
import com.calvodex.sdp.msp.requests.drawer
import com.calvodex.sdp.msp.stubserver.Api
import com.calvodex.sdp.msp.view.FloatingLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config

/** The way in to tasks and approvals from the request list's drawer, and what the server holds (on a tall screen, which
 * lays out every row of the lists). */
@Config(qualifiers = "h2400dp")
abstract class TaskApprovalTest : AppTest() {
    fun shows(app: AppDriver, text: String) = runCatching { app.viewWithText(text) }.isSuccess

    /** Logs in and opens Tasks from the drawer; the list shows [title]. */
    fun atTasks(title: String): AppDriver {
        val app = loggedIn()
        app.drawer("task")
        assertTrue(app.screen(), app.await { app.activity is TasksListActivity && shows(app, title) })
        return app
    }

    fun task(title: String): JsonObject? = server.store().list("tasks").firstOrNull { it.get("title").asString == title }

    fun text(o: JsonObject, path: String): String? = Api.at(o, path)?.asString

    /** Logs in and opens My pending approvals from the drawer; the list shows [row]. */
    fun atApprovals(row: String): AppDriver {
        val app = loggedIn()
        app.drawer("pending_approvals")
        assertTrue(app.screen(), app.await { app.activity is MyPendingApprovalActivity && shows(app, row) })
        return app
    }

    /** Opens the screen's floating menu and taps its button [item]. */
    fun fab(app: AppDriver, item: String) {
        app.click((app.view("floating_layout") as FloatingLayout).floatingButton)
        app.click(item)
    }

    /** The row text of a pending approval of the request or change (its id and subject or title). */
    fun row(table: String, name: String): String {
        val record = server.store().list(table).single { (it.get("subject") ?: it.get("title")).asString == name }
        return "#" + record.get("id").asString + " - " + name
    }

    /** The approval of the request or change [id] that waits for [approver]'s action, or has taken it. */
    fun approvalOf(entity: String, id: String, approver: String = "Tara Jensen"): JsonObject {
        val level = server.store().list("approval_levels").single { text(it, "$entity.id") == id }
        return server.store().list("approvals").single { text(it, "approval_level.id") == text(level, "id") && text(it, "approver.name") == approver }
    }
}
