/*
 * Callback for a pick on the item row: it shows the picked name, stores the pick on the row's data
 * item and passes it to setItemProperty.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.SDPObject

internal class ItemPickHandler(
    private val holder: RequestTemplateAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestTemplateAdapter
) : (SDPObject?) -> Unit {
    override fun invoke(item: SDPObject?) {
        if (item != null) {
            holder.textView.text = item.name
            // Picking the select prompt stores and passes null instead.
            dataItem.defaultValue =
                if (item.name == adapter.context.getString(R.string.sdp_msp_select_message)) null else item
            adapter.setItemProperty(dataItem.defaultValue as SDPObject?)
        }
    }
}
