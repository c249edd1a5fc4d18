/*
 * Serializable holder for a scanned code, its optional scanner mode, name and id.
 */
package com.calvodex.sdp.msp.model

import com.fensaza.scanner_library.utils.ScannerMode
import java.io.Serializable

data class ScannedAssetModel(var code: String?, var itemType: ScannerMode? = null, var name: String?, var id: String? = null) : Serializable
