package com.calvodex.sdp.msp

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The device has Google Play services (Robolectric's has none): push registration and the scanner run as on a phone.
 * The start's device and the tests of push, location and scanning have it (with [FusedLocationPresent]).
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/** Play services' fused location provider: it keeps the callbacks that the app registers; AppDriver.location hands them a fix. */
@Implements(LocationServices::class)
class FusedLocationPresent {
    companion object {
        /** The registered callbacks with their screen (a test's Application is new: those of an earlier one are gone). */
        private val callbacks = LinkedHashMap<LocationCallback, Activity>()

        fun callbacks(): List<LocationCallback> {
            callbacks.values.removeIf { it.application !== RuntimeEnvironment.getApplication() }
            return callbacks.keys.toList()
        }

        @Implementation
        @JvmStatic
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationPresent::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                when (method.name) {
                    "requestLocationUpdates" -> (args[1] as? LocationCallback)?.let { callbacks[it] = activity }
                    "removeLocationUpdates" -> callbacks.remove(args[0])
                }
                if (method.returnType == Task::class.java) Tasks.forResult(null) else null
            } as FusedLocationProviderClient
    }
}
