/*
 * Callback that receives the asset a user clicked in a list.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.model.AssetListModel

interface OnAssetClickListener {
    fun onAssetClicked(asset: AssetListModel.Asset)
}
