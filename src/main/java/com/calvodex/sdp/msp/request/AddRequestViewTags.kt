/*
 * Shared string constant naming the multi-select list view tag.
 */
package com.calvodex.sdp.msp.request

object AddRequestViewTags {
    const val MULTI_SELECT_LIST_VIEW = "multiselect_list_view"
}
