/*
 * Holds one AssetAddFormData value shared by all callers: setData stores it, getData returns it or
 * null, and clearData drops it; getInstance returns this same object.
 */
package com.calvodex.sdp.msp.persistence

import com.calvodex.sdp.msp.model.AssetAddFormData

object AddAssetFormData {

    private var instance: AddAssetFormData? = null
    private var addAssetFormData: AssetAddFormData? = null

    @Synchronized
    fun getInstance(): AddAssetFormData {
        if (instance == null)
            instance = this
        return instance!!
    }

    fun getData() : AssetAddFormData? {
        return addAssetFormData
    }

    fun setData(data : AssetAddFormData) {
        addAssetFormData = data
    }

    fun clearData() {
        addAssetFormData = null
    }
}
