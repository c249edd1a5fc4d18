/*
 * Callback that receives the failed-asset entry a user clicked.
 */
package com.calvodex.sdp.msp.adapter

import com.calvodex.sdp.msp.model.FailedAssetModel

interface OnFailedAssetClickListener {
    fun onFailedAssetClicked(failedAssetModel: FailedAssetModel)
}
