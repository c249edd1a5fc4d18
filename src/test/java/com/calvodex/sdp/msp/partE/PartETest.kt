package com.calvodex.sdp.msp.partE

import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.activity.TasksListActivity
import com.calvodex.sdp.msp.stubserver.Api
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config

/** The task and approval jobs' way in from the request list's drawer, and what the server holds (on a tall screen, which
 * lays out every row of the lists). */
@Config(qualifiers = "h2400dp")
abstract class PartETest : AppTest() {
    fun shows(app: AppDriver, text: String) = runCatching { app.viewWithText(text) }.isSuccess

    /** Logs in and opens Tasks from the drawer; the list shows [title]. */
    fun atTasks(title: String): AppDriver {
        val app = loggedIn()
        app.click("task")
        assertTrue(app.screen(), app.await { app.activity is TasksListActivity && shows(app, title) })
        return app
    }

    fun task(title: String): JsonObject? = server.store().list("tasks").firstOrNull { it.get("title").asString == title }

    fun text(o: JsonObject, path: String): String? = Api.at(o, path)?.asString
}
