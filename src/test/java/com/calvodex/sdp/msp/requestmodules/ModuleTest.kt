package com.calvodex.sdp.msp.requestmodules

import android.os.Handler
import android.os.Looper
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.rest.ApiClient
import org.robolectric.util.ReflectionHelpers

/**
 * Base of the request module tests. On a phone a screen's first frame (where its menu is made) comes long before the server's
 * answer; here the answer can come first. Once logged in, the client the screens make their services from hands each
 * answer to the main thread a frame or so after the call, as the time the tests let pass (settle) brings it.
 */
abstract class ModuleTest : AppTest() {

    fun signedIn(user: String = "tara", password: String = "Helpdesk#1"): AppDriver {
        val app = loggedIn(user, password)
        val main = Handler(Looper.getMainLooper())
        ReflectionHelpers.setStaticField(ApiClient::class.java, "retrofit",
            ApiClient.client.newBuilder().callbackExecutor { main.postDelayed(it, 20) }.build())
        return app
    }
}
