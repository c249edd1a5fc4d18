/*
 * Callback for a single-object pick on a template row: it shows the picked name, stores the pick
 * on the data item and sends it to the adapter's input data under the row's key and UDF flag.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.SDPObject

internal class SingleObjectHandler(
    private val holder: RequestTemplateAdapter.ViewHolder,
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestTemplateAdapter,
    private val jsonKey: String?,
    private val isUdf: Boolean
) :
    (SDPObject?) -> Unit {
    override fun invoke(item: SDPObject?) {
        // A null pick leaves the row and the data item unchanged.
        if (item != null) {
            holder.textView.text = item.name
            dataItem.defaultValue =
                if (item.name == adapter.context.getString(R.string.sdp_msp_select_message)) null else item
            adapter.constructInputData(jsonKey, dataItem.defaultValue, isUdf)
        }
    }
}
