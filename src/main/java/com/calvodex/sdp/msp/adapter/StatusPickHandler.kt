/*
 * Callback for a status pick: it shows the status name, stores it as a plain SDPObject on the data
 * item and passes the full status and the required status text to the adapter.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPStatusObject

internal class StatusPickHandler(
    private val holder: RequestTemplateAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestTemplateAdapter
) : (SDPStatusObject?, String?) -> Unit {
    override fun invoke(item: SDPStatusObject?, requiredStatus: String?) {
        if (item != null) {
            holder.textView.text = item.name
            dataItem.defaultValue =
                if (item.name == adapter.context.getString(R.string.sdp_msp_select_message)) null else SDPObject(item.id!!, item.name!!)
            adapter.setStatusProperty(item, requiredStatus)
        }
    }
}
