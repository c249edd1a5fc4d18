// Stand-in for the maker's Apptics crash SDK (not served by any public registry). Non-fatal
// exceptions that the app reports are written to the log only; nothing is sent.
package com.zoho.apptics.crash

import android.util.Log

object AppticsNonFatals {
    fun recordException(throwable: Throwable) {
        Log.w("AppticsNonFatals", throwable)
    }
}
