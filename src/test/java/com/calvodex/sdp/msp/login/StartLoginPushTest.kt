/*
 * Drives the app from a cold start against the stub server. It covers each way to log in, plus
 * logout, push on and off, account switching, notifications, location, feedback, and the refusals
 * from the form and the server. Every test runs with Play services and the fused location provider
 * present, and pushToken gives each test's device the same push token before it starts. Results
 * are checked both on the screen and in the server's store, whose token lookup tells which user
 * the app's AuthToken belongs to.
 */
package com.calvodex.sdp.msp.login

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.FusedLocationPresent
import com.calvodex.sdp.msp.PlayServicesPresent
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.requests.on
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.JSONUtil
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Tests from the program's start: server settings, login, settings, push, accounts, notifications. */
@Config(shadows = [PlayServicesPresent::class, FusedLocationPresent::class])
class StartLoginPushTest : AppTest() {

    /**
     * Clicks only after an item with this text can be found in the drawer; the driver is returned
     * so calls can chain.
     */
    private fun AppDriver.openDrawerItem(text: String): AppDriver {
        menu("home").await { runCatching { viewWithText(text) }.isSuccess } // the toolbar's Menu button; the drawer slides in
        return clickText(text)
    }

    /**
     * The session token the app holds. The rules tests expect null after a failed login and after
     * a logout.
     */
    private fun token() = AppDelegate.delegate.authToken

    /** The platform hands the installed app its push token (the app asks to post notifications: the driver allows it). */
    @Before
    fun pushToken() {
        AppDriver().pushToken("fcm-token-1")
    }

    /**
     * The devices registered on the server for push; each entry carries the device_id the app
     * sent.
     */
    private fun devices() = server.store().list("mobile_devices")

    @Test
    fun startShowsServerSettingsThenLoginForm() {
        val app = AppDriver().launch()
        assertEquals("LoginActivity", app.activity.javaClass.simpleName)
        // A first start has no server address yet, so only the server field shows and the login
        // button does not.
        assertTrue(app.shown("etServer"))
        assertFalse(app.shown("submit"))
        app.type("etServer", "http://127.0.0.1:${server.port()}").click("save")
        assertTrue(app.screen(), app.await { app.shown("submit") })
        assertTrue(app.shown("userName"))
        assertFalse(app.shown("saml")) // the server's properties say SAML is off
    }

    @Test
    fun logInLocally() {
        val app = loggedIn()
        // The server's store resolves the app's token to a user, which shows the token came from
        // this login.
        assertEquals("Tara Jensen", server.store().tokenUser(token()).get("name").asString)
        // A logged-in start skips the form.
        val next = AppDriver().launch()
        assertTrue(next.screen(), next.on("RequestListActivity"))
    }

    @Test
    fun logInWithAdDomain() {
        // The server's settings list CALVODEX as a domain and omar's login record carries it, so a
        // name typed with that domain can match him.
        server.store().settings.add("domains", JsonArray().apply { add("CALVODEX") })
        server.store().loginUser("omar").addProperty("domain", "CALVODEX")
        val app = atLoginForm()
        // The Kotlin escape types a single backslash between the domain and the user name.
        app.type("userName", "CALVODEX\\omar").type("password", "Helpdesk#2").click("submit")
        assertTrue(app.screen(), app.on("RequestListActivity"))
        assertEquals("Omar Reyes", server.store().tokenUser(token()).get("name").asString)
    }

    @Test
    fun logInWithMfaCode() {
        val app = atLoginForm()
        app.type("userName", "mia").type("password", "Helpdesk#3").click("submit")
        // Waits for the code step: the OTP field is shown, the login button is gone, and the
        // server holds a code for mia, which is then read from the store and typed.
        assertTrue(app.screen(), app.await { app.shown("et_otp") && !app.shown("submit") && server.store().mfaCode("mia") != null })
        app.type("et_otp", server.store().mfaCode("mia")).click("otp_verification_action")
        assertTrue(app.screen(), app.on("RequestListActivity"))
        assertEquals("Mia Chen", server.store().tokenUser(token()).get("name").asString)
    }

    @Test
    fun settingsLogOut() {
        val app = loggedIn()
        val session = token()
        app.openDrawerItem("Settings")
        assertTrue(app.screen(), app.on("Settings"))
        // button1 is the dialog's positive button, which confirms the logout.
        app.click("logout").click("button1")
        assertTrue(app.screen(), app.await { app.activity.javaClass.simpleName == "LoginActivity" && app.shown("submit") })
        // The old token no longer resolves to a user, so the server ended that session.
        assertNull(server.store().tokenUser(session))
        val next = AppDriver().launch()
        assertEquals("LoginActivity", next.activity.javaClass.simpleName)
        // A start after logout shows the server settings step again, not only the login form.
        assertTrue(next.screen(), next.shown("etServer"))
    }

    @Test
    fun pushOffAndOn() {
        val app = loggedIn()
        app.openDrawerItem("Settings")
        assertTrue(app.screen(), app.on("Settings"))
        // Runs twice from whatever state Settings starts in. Each touch flips push, and the
        // expected device list depends on whether any device was registered before the touch.
        // Example: with none registered, the first pass expects fcm-token-1 and the second expects
        // an empty list.
        repeat(2) {
            val turningOn = devices().isEmpty()
            app.click("enable_notification_layout")
            val expected = if (turningOn) listOf("fcm-token-1") else listOf()
            // The device list is added to the failure message so the server's state is visible.
            assertTrue(app.screen() + devices(), app.await { devices().map { it.get("device_id").asString } == expected })
        }
    }

    @Test
    fun switchAccount() {
        val app = loggedIn()
        // Lists all requests, so that #4 of the first account is shown before switching.
        app.click("filter_title").clickText("All Requests")
        assertTrue(app.screen(), app.await { app.screen().contains("Slow network at branch (#4)") })
        app.menu("home") // the toolbar's Menu button opens the drawer; its account line names the current account
        assertTrue(app.screen(), app.await { app.text("accounts_listview") == "All Accounts" })
        app.click("accounts_listview")
        assertTrue(app.screen(), app.await { app.screen().contains("Blue Harbor Clinic") })
        app.drag("recycler_view", 0f, -300f) // the sheet's list is longer than it shows: a finger pulls it up
        assertTrue(app.screen(), app.await { app.screen().contains("Northwind Traders") })
        app.clickText("Northwind Traders")
        // The same number, #4, now names another account's request, so the list must have been
        // reloaded for Northwind Traders.
        assertTrue(app.screen(), app.await { app.screen().contains("Backup job failed last night (#4)") && !app.screen().contains("Slow network at branch (#4)") })
        app.menu("home")
        // The drawer's account line follows the switch.
        assertTrue(app.screen(), app.await { app.text("accounts_listview") == "Northwind Traders" })
    }

    @Test
    fun notificationInboxOpensRequest() {
        val app = loggedIn()
        app.click("notification_count_layout")
        assertTrue(app.screen(), app.on("NotificationsView"))
        assertTrue(app.screen(), app.await { app.screen().contains("Request access to finance share (#4): Request created") })
        // The row's text starts with the request number, #59, which the details screen receives as
        // its workerOrderId extra.
        app.clickText("#59 Request access to finance share (#4): Request created")
        assertTrue(app.screen(), app.on("RequestViewActivity"))
        assertEquals("59", app.activity.intent.getStringExtra("workerOrderId"))
    }

    @Test
    fun pushMessagePostsNotificationThatOpensInbox() {
        val app = loggedIn()
        // Delivers a push message with a notification count of 3; the app keeps that count as a
        // string.
        app.push("Request #59 was assigned to you", "3")
        assertEquals("3", AppDelegate.delegate.notificationCount)
        app.idle()
        // Exactly one notification must be posted, and its text ends with the pushed message.
        assertTrue(app.notifications.values.toString(), app.notifications.values.single().endsWith(": Request #59 was assigned to you"))
        // Opens the posted notification, which must lead to the inbox.
        app.notification()
        assertTrue(app.screen(), app.on("NotificationsView"))
        assertTrue(app.screen(), app.await { app.screen().contains("Request created") })
    }

    @Test
    fun logInWithSaml() {
        // Turning SAML on in the server's settings makes the login form offer the saml button.
        server.store().settings.addProperty("saml_enabled", true)
        val app = atLoginForm()
        app.click("saml")
        assertTrue(app.screen(), app.on("SamlLoginActivity"))
        val web = app.activity.findViewById<WebView>(R.id.webview)
        val page = shadowOf(web).lastLoadedUrl
        // The web view loads the SAML login page on the stub server's own port.
        assertEquals("http://127.0.0.1:${server.port()}/saml/login?id=1", page)
        // What the web view does: the user signs in on the server's page, the page loads, the app's script hands
        // the page's #response_json to the app's JavaScript interface (on the web view's own thread).
        val signedIn = (URL(page).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            // The body is form-encoded, so %23 is the # in the password.
            outputStream.use { it.write("username=omar&password=Helpdesk%232".toByteArray()) }
            inputStream.bufferedReader().readText()
        }
        // The page's start and finish are reported by hand; the finish makes the app load the
        // error-reading script asserted below.
        shadowOf(web).webViewClient.onPageStarted(web, page, null)
        shadowOf(web).webViewClient.onPageFinished(web, page)
        assertEquals("javascript:SAMLWebView.getSAMLErrorMessage(document.getElementById('errorMsg').innerHTML);", shadowOf(web).lastLoadedUrl)
        val bridge = shadowOf(web).getJavascriptInterface("SAMLWebView")
        // The JSON is cut from between the response_json div's tags in the server's reply.
        val json = signedIn.substringAfter("<div id=\"response_json\">").substringBefore("</div>")
        // Called on a separate thread and joined before the check, as the web view would call the
        // interface off the main thread. Reflection is used because the interface is held only as
        // an Object.
        thread { bridge.javaClass.getMethod("getSAMLCredentials", String::class.java).invoke(bridge, json) }.join()
        assertTrue(app.screen(), app.on("RequestListActivity"))
        assertEquals("Omar Reyes", server.store().tokenUser(token()).get("name").asString)
    }

    @Test
    fun reportLocationWhenMapsAreOn() {
        // With maps turned on in the server's settings, the fix 12.97, 77.59 is handed to the
        // callbacks the app registered.
        server.store().settings.addProperty("maps_enabled", true)
        val app = loggedIn().location(12.97, 77.59) // the app asks for the location permission: the driver allows it
        val tara = server.store().loginUser("tara")
        assertTrue(app.screen(), app.await { tara.has("user_location") })
        // Latitude, longitude and the tracking flag are joined as strings; expected:
        // 12.97,77.59,true.
        assertEquals("12.97,77.59,true", tara.getAsJsonObject("user_location").run { listOf("latitude", "longitude", "tracking_enabled").joinToString(",") { get(it).asString } })
    }

    @Test
    fun feedbackByEmail() {
        val app = loggedIn()
        app.menu("home").await { runCatching { app.viewWithText("Feedback") }.isSuccess }
        (app.viewWithText("Feedback").parent as View).performClick()
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("mobile-support@localhost"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Feedback on the Help Desk app 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The mail body is passed as the assertion message, so a failure shows it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Buildnumber : 14710"))
    }

    // Rules

    @Test
    fun loginFormChecksWrongPasswordAndServerDown() {
        val app = atLoginForm()
        // With only a password typed, the user name check fails on the device and sets the
        // layout's error.
        app.type("password", "Helpdesk#1").click("submit")
        val userLayout = app.activity.findViewById<TextInputLayout>(R.id.username_layout)
        assertEquals(app.activity.getString(R.string.username_validation), userLayout.error?.toString())
        app.type("userName", "tara").type("password", "wrong").click("submit")
        assertTrue(app.screen(), app.await { app.screen().contains("Invalid username or password.") })
        assertEquals("LoginActivity", app.activity.javaClass.simpleName)
        assertNull(token())
        // Stopping the stub server makes the next attempt fail to connect.
        server.stop()
        // button1 closes the earlier error dialog before the retry.
        app.click("button1").type("password", "Helpdesk#1").click("submit")
        assertTrue(app.screen(), app.await { app.screen().contains("Failed to connect") })
        assertEquals("LoginActivity", app.activity.javaClass.simpleName)
        assertNull(token())
    }

    @Test
    fun failedV3ReplyGivesTheServerMessage() {
        // A v3 failure body; its two %s slots take the status code and the message.
        val reply = """{"response_status": {"status": "failed", "messages": [{"type": "failed", "status_code": %s, "message": "%s"}]}}"""
        assertEquals("Device not found", JSONUtil.INSTANCE.getErrorResponse(JSONObject(reply.format(4007, "Device not found"))))
        // For status code 401 the app appends ERROR_401_SESSION_EXPIRED after the message; for
        // 4007 the message is returned alone.
        assertEquals("Session ended ERROR_401_SESSION_EXPIRED", JSONUtil.INSTANCE.getErrorResponse(JSONObject(reply.format(401, "Session ended"))))
    }

    @Test
    fun mfaBackupCodeIsUsedOnce() {
        val app = atLoginForm()
        app.type("userName", "mia").type("password", "Helpdesk#3").click("submit")
        assertTrue(app.screen(), app.await { app.shown("tv_backup_code") })
        // The server refuses 11111111 as a backup code for mia, so no token is set.
        app.click("tv_backup_code").type("et_backup_code", "11111111").click("otp_verification_action")
        assertTrue(app.screen(), app.await { app.screen().contains(app.activity.getString(R.string.sdp_msp_error)) })
        assertNull(token())
        app.clickText(app.activity.getString(R.string.sdp_msp_ok))
        app.type("et_backup_code", "24681357").click("otp_verification_action")
        assertTrue(app.screen(), app.on("RequestListActivity"))
        // The accepted code is removed from mia's backup codes, so it cannot be used a second
        // time.
        assertFalse(server.store().loginUser("mia").getAsJsonObject("mfa").getAsJsonArray("backup_codes").toString().contains("24681357"))
    }

    @Test
    fun serverBuildsBelowTheCurrentOneAreRefused() {
        // The server reports build 10601, below the build the app accepts, so login stops with the
        // upgrade message.
        server.store().settings.addProperty("build_number", "10601")
        val app = atLoginForm()
        app.type("userName", "tara").type("password", "Helpdesk#1").click("submit")
        assertTrue(app.screen(), app.await { app.screen().contains(app.activity.getString(R.string.upgrade_server_build_error_message)) })
        assertEquals("LoginActivity", app.activity.javaClass.simpleName)
        assertNull(token())
    }

    @Test
    fun logOutAfterTheSessionExpired() {
        val app = loggedIn()
        // The server ends the session (an administrator logs the device out).
        (URL("http://127.0.0.1:${server.port()}/api/v3/app_resources/logout").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            setRequestProperty("AUTHTOKEN", token())
            // A 200 reply means the server ended this token's session before the app's own logout.
            assertEquals(200, responseCode)
        }
        app.openDrawerItem("Settings")
        app.click("logout").click("button1")
        // The server refuses the logout of an ended session; the app still logs out on the device.
        assertTrue(app.screen(), app.await { app.activity.javaClass.simpleName == "LoginActivity" && token() == null })
        // The logout still returns to the server settings step, as after a normal logout.
        assertTrue(app.screen(), app.shown("etServer"))
    }
}
