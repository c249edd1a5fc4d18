package com.calvodex.sdp.msp

import android.content.ContentResolver
import android.net.ConnectivityManager
import com.calvodex.sdp.msp.persistence.DatabaseManager
import com.calvodex.sdp.msp.rest.ApiClient
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Modifier

/** Base of the app's tests: a fresh stubs server on 127.0.0.1 for each test, and the way a person logs in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0, null)
    }

    /** The networks carry the type names that a phone reports (Robolectric's have none; the app reads them). */
    @Before
    fun networkTypeNames() {
        for (info in RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).allNetworkInfo) {
            ReflectionHelpers.setField(info, "mTypeName", if (info.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
        }
    }

    /**
     * The app's singletons (SDPUtil, ApiUtil, ... and the cached REST client) keep the Application they first saw, as in
     * a process; Robolectric gives each test a new Application in the same process: point them at this test's.
     */
    @Before
    fun singletonsOnThisApplication() {
        val app = RuntimeEnvironment.getApplication()
        for (name in listOf("SDPUtil", "ApiUtil", "JSONUtil", "CursorUtil", "Permissions", "RequestSearchFilters")) {
            val type = Class.forName("com.calvodex.sdp.msp.util.$name")
            val instance = type.getDeclaredField("INSTANCE").get(null)
            for (field in type.declaredFields) {
                val value = when (field.type) {
                    AppDelegate::class.java -> app
                    ContentResolver::class.java -> app.contentResolver
                    else -> continue
                }
                field.isAccessible = true
                field.set(if (Modifier.isStatic(field.modifiers)) null else instance, value)
            }
        }
        ApiClient.restClient()
        DatabaseManager.cleanUp()
    }

    @After
    fun stopServer() {
        // calls still under way are answered first: a call failed by the stopped server would be answered in the next test
        val calls = runCatching { (com.calvodex.sdp.msp.rest.ApiClient.client.callFactory() as okhttp3.OkHttpClient).dispatcher }.getOrNull()
        val end = System.currentTimeMillis() + 10000
        while ((calls?.runningCallsCount() ?: 0) > 0 && System.currentTimeMillis() < end) Thread.sleep(20)
        server.stop()
    }

    /** Launches the app, types the server's address and saves it: the login form is shown. */
    fun atLoginForm(): AppDriver {
        val app = AppDriver().launch()
        app.type("etServer", "http://127.0.0.1:${server.port()}").click("save")
        assertTrue(app.screen(), app.await { app.shown("submit") })
        return app
    }

    /** Logs in from the launcher as [user]; the request list is shown. */
    fun loggedIn(user: String = "tara", password: String = "Helpdesk#1"): AppDriver {
        val app = atLoginForm()
        app.type("userName", user).type("password", password).click("submit")
        assertTrue(app.screen(), app.await { app.activity.javaClass.simpleName == "RequestListActivity" })
        return app
    }
}
