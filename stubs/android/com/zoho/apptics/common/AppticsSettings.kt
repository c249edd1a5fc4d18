// Stand-in for the maker's Apptics SDK settings (not served by any public registry). It keeps the
// tracking consent in memory; nothing is tracked or sent.
package com.zoho.apptics.common

object AppticsSettings {
    private var trackingStatus = AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII

    fun getTrackingStatus(): AppticsTrackingState = trackingStatus
}
