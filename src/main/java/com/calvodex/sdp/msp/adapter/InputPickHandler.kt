/*
 * Callback for an object pick on a template row: it shows the picked name, stores the pick on the
 * row's data item and adds it to the adapter's input data, then adjusts site-related state.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.SDPObject

internal class InputPickHandler(
    private val holder: RequestTemplateAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestTemplateAdapter
) : (SDPObject?) -> Unit {
    override fun invoke(item: SDPObject?) {
        if (item != null) {
            holder.textView.text = item.name
            // If the user picks the select prompt itself, the field counts as having no value, so
            // null is stored.
            dataItem.defaultValue =
                if (item.name == adapter.context.getString(R.string.sdp_msp_select_message)) null else item
            adapter.constructInputData(dataItem.jsonKey,dataItem.defaultValue,dataItem.isUDF)

            if(dataItem.jsonKey == "site"){
                adapter.setGroupProperty(null)
            }else if (dataItem.jsonKey=="category"){
                adapter.setSubCategoryProperty(null)
            }
            // This test uses the row's title text, not its key, so any title that contains "site"
            // in any case sets the adapter's site and redraws all rows.
            if(holder.titleView.text.contains("site", ignoreCase = true)){
                adapter.siteObject = item
                adapter.notifyDataSetChanged()
            }
        }
    }
}
