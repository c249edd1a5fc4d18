/*
 * Constant key for the custom module lookup field, written as a dotted path.
 */
package com.calvodex.sdp.msp.request

object FormFields {
    const val CUSTOM_MODULE_LOOKUP_FIELD = "cm_attributes.txt_name"
}
