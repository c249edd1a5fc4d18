/*
 * Orders UdfField objects by display name, ignoring case, in descending order.
 */
package com.calvodex.sdp.msp.viewmodel

import com.calvodex.sdp.msp.model.UdfField

internal object UdfFieldDisplayNameComparator : Comparator<UdfField> {
    override fun compare(o1: UdfField, o2: UdfField): Int {
        return o2.displayName!!.compareTo(o1.displayName!!, true)
    }
}
