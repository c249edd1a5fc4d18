// Stand-in for the maker's Apptics SDK entry (com.zoho.apptics:apptics-*, not served by any public
// registry). The app only starts it; this stand-in collects and sends nothing.
package com.zoho.apptics.common

import android.content.Context

object Apptics {
    fun init(context: Context) {}
}
