/*
 * Each read of this top-level property builds a new SDPObject from an empty first argument and the
 * localized select message.
 */
package com.calvodex.sdp.msp.model

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

val selectSDPObjectModel: SDPObject get() {
    val string= SDPUtil.getString(R.string.sdp_msp_select_message)
    return SDPObject("", string)
}
