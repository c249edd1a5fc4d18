package com.calvodex.sdp.msp.tasksapprovals

import com.calvodex.sdp.msp.activity.AddTaskActivity
import com.calvodex.sdp.msp.activity.RequestViewActivity
import com.calvodex.sdp.msp.activity.TaskDetailsActivity
import com.calvodex.sdp.msp.activity.TasksListActivity
import com.calvodex.sdp.msp.requests.drawer
import com.calvodex.sdp.msp.requests.tapRow
import com.calvodex.sdp.msp.requests.settle
import com.calvodex.sdp.msp.requests.showFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TasksTest : TaskApprovalTest() {
    /** Every task from the drawer, then the "My Open Tasks" list-view filter. */
    @Test
    fun listAndFilterTasks() {
        val app = atTasks("Back up switch configuration")
        assertTrue(app.screen(), shows(app, "Renew clinic domain name") && shows(app, "Order replacement toner"))
        app.click("filter_title")
        // The sheet comes with a reload of the list; the pick follows once it is back.
        assertTrue(app.screen(), app.settle().await { shows(app, "My Open Tasks") })
        app.clickText("My Open Tasks")
        assertTrue(app.screen(), app.await { !shows(app, "Back up switch configuration") && shows(app, "Image the new laptop") })
        assertFalse(app.screen(), shows(app, "Renew clinic domain name"))
        assertEquals("My Open Tasks", app.text("filter_title"))
    }

    /** A general task from the drawer (the form wants a title first), then a task on a request. */
    @Test
    fun addGeneralTaskAndTaskOnRequest() {
        val app = loggedIn()
        app.drawer("add_task")
        assertTrue(app.screen(), app.await { app.activity is AddTaskActivity })
        app.menu("menuAdd")
        assertTrue(app.screen(), shows(app, "Enter the task title"))
        app.click("button1")
        app.type("add_task_title_view", "Replace meeting room projector")
        app.settle().click("task_priority_spinner") // the form's field lists are in
        assertTrue(app.screen(), app.await { shows(app, "Urgent") })
        app.clickText("Urgent")
        app.menu("menuAdd")
        assertTrue(app.screen(), app.await { app.activity is TasksListActivity && shows(app, "Replace meeting room projector") })
        assertTrue(app.screen(), shows(app, "Task added successfully"))
        val general = task("Replace meeting room projector")!!
        assertEquals("general", text(general, "associated_entity"))
        assertEquals("Urgent", text(general, "priority.name"))

        app.back()
        app.showFilter("All Requests").tapRow("request_list", "Monitor flickers (#4)")
        assertTrue(app.screen(), app.await { app.activity is RequestViewActivity })
        app.click("open_tasks")
        assertTrue(app.screen(), app.await { app.activity is TasksListActivity && app.shown("add_task_fab") })
        app.click("add_task_fab")
        assertTrue(app.screen(), app.await { app.activity is AddTaskActivity })
        app.type("add_task_title_view", "Clear the paper path")
        app.menu("menuAdd")
        assertTrue(app.screen(), app.await { app.activity is TasksListActivity && shows(app, "Clear the paper path") })
        val onRequest = task("Clear the paper path")!!
        assertEquals("request", text(onRequest, "associated_entity"))
        assertEquals("Monitor flickers (#4)", server.store().get("requests", text(onRequest, "request.id"))!!.get("subject").asString)
    }

    /** Open a task, edit it, add a work log to it, delete it. */
    @Test
    fun openEditWorkLogAndDeleteTask() {
        // a request read first: a task's work logs offer their add button only then (the app takes that permission
        // from the last request read), so a person who opens Tasks at once can't add one
        val app = loggedIn().showFilter("All Requests").tapRow("request_list", "Monitor flickers (#4)")
        assertTrue(app.screen(), app.await { app.activity is RequestViewActivity })
        app.settle().back().drawer("task")
        assertTrue(app.screen(), app.await { app.activity is TasksListActivity && shows(app, "Image the new laptop") })
        app.clickText("Image the new laptop")
        assertTrue(app.screen(), app.await { app.activity is TaskDetailsActivity && app.text("task_detail_title") == "Image the new laptop" })
        assertEquals("High", app.text("task_detail_prty"))

        app.menu("edit")
        assertTrue(app.screen(), app.await { app.activity is AddTaskActivity && app.text("add_task_title_view") == "Image the new laptop" })
        app.type("add_task_title_view", "Image and enrol the new laptop")
        app.menu("menuAdd")
        assertTrue(app.screen(), app.await { app.activity is TaskDetailsActivity && app.text("task_detail_title") == "Image and enrol the new laptop" })
        assertEquals("In Progress", text(task("Image and enrol the new laptop")!!, "status.name"))
        // the task has no description: the form's "No description" placeholder is not saved as one
        assertTrue(text(task("Image and enrol the new laptop")!!, "description").isNullOrEmpty())

        val id = text(task("Image and enrol the new laptop")!!, "id")
        app.menu("worklog")
        assertTrue(app.screen(), app.await { app.activity.javaClass.simpleName == "ContentFrameActivity" })
        app.settle().click("id_noaddrequest_fab1")
        assertTrue(app.screen(), app.await { app.activity.javaClass.simpleName == "AddWorkLogActivity" && app.shown("hour") })
        app.type("hour", "2").type("description_et", "Imaged and enrolled")
        app.menu("save_done_menu")
        assertTrue(app.screen(), app.await { server.store().list("worklogs").any { text(it, "parent.id") == "tasks/$id" } })
        assertTrue(app.screen(), app.await { app.activity.javaClass.simpleName == "ContentFrameActivity" && shows(app, "2h 0m") })
        val worklog = server.store().list("worklogs").single { text(it, "parent.id") == "tasks/$id" }
        assertEquals("2", text(worklog, "time_spent.hours"))
        // The save reopens the work logs with FLAG_ACTIVITY_CLEAR_TOP, which clears the older list and the form
        app.back()
        assertTrue(app.screen(), app.await { app.activity is TaskDetailsActivity })

        app.menu("delete")
        app.click("button1")
        assertTrue(app.screen(), app.await { app.activity is TasksListActivity && shows(app, "Task deleted") })
        assertFalse(app.screen(), shows(app, "Image and enrol the new laptop"))
        assertNull(server.store().get("tasks", id))
    }
}
