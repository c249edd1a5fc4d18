package com.calvodex.sdp.msp

import android.net.ConnectivityManager
import com.calvodex.sdp.msp.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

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

    @After
    fun stopServer() {
        server.stop()
    }

    /** Launches the app, types the server's address and saves it: the login form is shown. */
    fun atLoginForm(): AppDriver {
        val app = AppDriver().launch()
        app.type("etServer", "http://127.0.0.1:${server.port()}").click("save")
        assertTrue(app.screen(), app.await { app.view("submit").isShown })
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
