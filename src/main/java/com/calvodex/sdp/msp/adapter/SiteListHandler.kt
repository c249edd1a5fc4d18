/*
 * Takes the first site of a fetched list as the adapter's site and sets it as the "site" property.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.model.SDPObject

internal class SiteListHandler(private val adapter: RequestTemplateAdapter) :
    (ArrayList<SDPObject>) -> Unit {
    override fun invoke(list: ArrayList<SDPObject>) {
        adapter.siteObject = list[0]
        adapter.setProperty("site", list[0])
    }
}
