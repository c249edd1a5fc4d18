package com.calvodex.sdp.msp.model

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

/**
 * Select-prompt placeholder with an empty id; the two helpers below follow suit.
 */
val selectDepartmentModel
    get() = SDPUser.User.Department(
    "", SDPUtil.getString(R.string.sdp_msp_select_message)
)

val selectProductModel
    get() = Product(
    "", SDPUtil.getString(R.string.sdp_msp_select_message)
)

val selectProductTypeModel
    get() = ProductType(
    isVisible = true,
    "", null, null,
    SDPUtil.getString(R.string.sdp_msp_select_message)
)

/**
 * Id -1 keeps this distinct from the empty-id select placeholders.
 */
val notInAnySiteModel
    get() = SDPObject(
    "-1", SDPUtil.getString(R.string.sdp_msp_not_in_any_site)
)

val associatedToUserString: String
    get() = "${SDPUtil.getString(R.string.sdp_assets_user)} / ${SDPUtil.getString(R.string.sdp_assets_department)}"

val associatedToAssetString: String
    get() = SDPUtil.getString(R.string.sdp_assets_title)
