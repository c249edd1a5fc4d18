/*
 * Callback that hands a chosen filter's name and id to whatever implements it.
 */
package com.calvodex.sdp.msp.activity

interface RequestFiltersInterface {
    fun setSelectedFilter(filter: String, filterId: String)
}
