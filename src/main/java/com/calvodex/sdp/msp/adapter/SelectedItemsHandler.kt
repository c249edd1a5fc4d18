/*
 * Callback for a multi-value pick on a UDF row: it stores the chosen strings on the data item,
 * redraws the row with them and sends the list to the adapter's input data under the row's key.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.model.RequestTemplateDataSet

internal class SelectedItemsHandler(
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestTemplateAdapter,
    private val holder: RequestTemplateAdapter.ViewHolder,
    private val jsonKey: String?,
    private val isUdf: Boolean
) : (List<String>) -> Unit {
    override fun invoke(selectedItems: List<String>) {
        dataItem.defaultValue = selectedItems
        adapter.inflateViewForUdf(holder, ArrayList(selectedItems))
        adapter.constructInputData(jsonKey, dataItem.defaultValue, isUdf)
    }
}
