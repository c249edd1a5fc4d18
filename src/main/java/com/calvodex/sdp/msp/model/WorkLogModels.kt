/*
 * Placeholder entries built from the localized "select" message, used as the first, unchosen
 * choice in selection lists. Each property is a getter, so every read builds a new object and
 * looks up the string resource again.
 */
package com.calvodex.sdp.msp.model

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

/**
 * The empty-string id and the false flags mark this as the placeholder.
 */
val selectUserModel
    get() = SDPUserModel(
        "", SDPObject("", ""), false, null,
        null, SDPUtil.getString(R.string.sdp_msp_select_message), null, false,
        null, null
    )

/**
 * This is built the same way as selectTypeModel, but as an SDPUser.User.
 */
val selectUserWlogModel
    get() = SDPUser.User(
        "", false, null,
        null, SDPUtil.getString(R.string.sdp_msp_select_message), null, null,
        null
    )

val selectTypeModel
    get() = SDPUser.User(
        "", false, null,
        null, SDPUtil.getString(R.string.sdp_msp_select_message), null, null,
        null
    )
