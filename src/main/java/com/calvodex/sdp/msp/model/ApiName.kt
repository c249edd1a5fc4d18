/*
 * Groups string constants that name four API operations as shared identifiers.
 */
package com.calvodex.sdp.msp.model

object ApiName {
    const val ADD = "add"
    const val GET_DETAILS = "get_details"
    const val LOAD_FORM = "load_form"
    const val UPDATE = "update"
}
