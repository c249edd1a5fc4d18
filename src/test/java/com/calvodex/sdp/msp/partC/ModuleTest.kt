package com.calvodex.sdp.msp.partC

import android.os.Handler
import android.os.Looper
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.AppTest
import com.calvodex.sdp.msp.rest.ApiClient
import org.robolectric.util.ReflectionHelpers

/**
 * Base of Part C's tests. On a phone Retrofit hands each response to the app on the main thread (it looks for
 * java.vm.name "Dalvik"), where the request modules' callbacks set LiveData values; here it would hand them over
 * on OkHttp's threads. Once logged in, the client the screens make their services from delivers as on a phone.
 */
abstract class ModuleTest : AppTest() {

    fun signedIn(user: String = "tara", password: String = "Helpdesk#1"): AppDriver {
        val app = loggedIn(user, password)
        val main = Handler(Looper.getMainLooper())
        ReflectionHelpers.setStaticField(ApiClient::class.java, "retrofit",
            ApiClient.client.newBuilder().callbackExecutor { main.post(it) }.build())
        return app
    }
}
