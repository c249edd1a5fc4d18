/*
 * Callback for a multi-object pick: it stores the selected list on the data item, redraws the
 * row's chosen items and sends the list to the adapter's input data.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.SDPObject

internal class SdpObjectListHandler(
    private val dataItem: RequestTemplateDataSet,
    private val adapter: RequestTemplateAdapter,
    private val holder: RequestTemplateAdapter.ViewHolder,
    private val jsonKey: String?,
    private val isUdf: Boolean
) :
    (List<SDPObject>) -> Unit {
    override fun invoke(selectedItems: List<SDPObject>) {
        dataItem.defaultValue = selectedItems
        adapter.inflateViews(holder, ArrayList(selectedItems))
        // For the "assets" key, the list is first converted by parseAssetList; every other key
        // sends the list unchanged.
        if(!jsonKey.isNullOrEmpty() && jsonKey == "assets"){
            adapter.constructInputData(jsonKey, adapter.parseAssetList(dataItem.defaultValue as ArrayList<SDPObject>), isUdf)
        }else{
            adapter.constructInputData(jsonKey, dataItem.defaultValue, isUdf)
        }
    }
}
