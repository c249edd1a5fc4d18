/*
 * Handles a picked site and account pair: it records the account on the view model and, when the
 * site differs from the current one, asks the adapter to show the site-change alert.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPSiteObject

internal class SiteSelectionHandler(private val adapter: RequestTemplateAdapter) : (SDPSiteObject?) -> Unit {
    override fun invoke(item: SDPSiteObject?) {
        val siteSearchData = "${item?.account?.name} » ${item?.site?.site?.name}"

        // If no account is given, the default fetch account from resources is used.
        adapter.viewModel.selectedSiteAccount = item?.account ?: SDPObject(
            adapter.context.getString(R.string.sdp_msp_default_fetch_account_id),
            adapter.context.getString(R.string.sdp_msp_default_fetch_account)
        )

        val siteObject = SDPObject(item?.site?.site?.id ?: "", siteSearchData)
        // When a specific account is selected, the alert shows only for a new site of that same
        // account; under the default account, any new site shows the alert.
        if (adapter.viewModel.selectedAccount.name != adapter.sdpUtil.getString(R.string.sdp_msp_default_fetch_account)) {
            if (adapter.viewModel.selectedAccount.id == item?.account?.id && adapter.siteObject?.id != siteObject.id) {
                adapter.showCanUpdateSiteAlert(siteObject)
            }
        } else {
            if (adapter.siteObject?.id != siteObject.id) {
                adapter.showCanUpdateSiteAlert(siteObject)
            }
        }
    }
}
