/*
 * Declares callbacks for scanning more assets from scanner-mode and value pairs, and for removing
 * an asset at a position.
 */
package com.calvodex.sdp.msp.activity

import com.fensaza.scanner_library.utils.ScannerMode

import java.util.ArrayList

interface AddAssetInterface {
    fun scanMoreAsset(scannedValues: ArrayList<Pair<ScannerMode, String>>)
    fun removeSelectedAssets(position: Int)
}
