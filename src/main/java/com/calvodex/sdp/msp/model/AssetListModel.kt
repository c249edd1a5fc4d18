package com.calvodex.sdp.msp.model

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

/**
 * Select-prompt placeholder with an empty id; the two helpers below follow suit.
 */
fun getSelectDepartmentModel() = SDPUser.User.Department(
    "", SDPUtil.getString(R.string.sdp_msp_select_message)
)

fun getSelectProductModel() = Product(
    "", SDPUtil.getString(R.string.sdp_msp_select_message)
)

fun getSelectProductTypeModel() = ProductType(
    isVisible = true,
    "", null, null,
    SDPUtil.getString(R.string.sdp_msp_select_message)
)

/**
 * Id -1 keeps this distinct from the empty-id select placeholders.
 */
fun getNotInAnySiteModel() = SDPObject(
    "-1", SDPUtil.getString(R.string.sdp_msp_not_in_any_site)
)

fun getAssociatedToUserString(): String {
    return "${SDPUtil.getString(R.string.sdp_assets_user)} / ${SDPUtil.getString(R.string.sdp_assets_department)}"
}

fun getAssociatedToAssetString(): String {
    return SDPUtil.getString(R.string.sdp_assets_title)
}
