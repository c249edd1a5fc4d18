// Stand-in for the maker's Apptics SDK (not served by any public registry): the tracking consent
// states that the app's settings screen reads.
package com.zoho.apptics.common

enum class AppticsTrackingState {
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII,
    ONLY_USAGE_TRACKING_WITHOUT_PII,
    ONLY_CRASH_TRACKING_WITHOUT_PII
}
