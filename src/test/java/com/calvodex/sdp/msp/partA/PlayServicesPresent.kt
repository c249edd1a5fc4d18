package com.calvodex.sdp.msp.partA

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The test device has Google Play services (Robolectric's has none): push registration runs as on a phone. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
