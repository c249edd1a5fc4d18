package com.fensaza.scanner_library.view

import com.fensaza.scanner_library.model.ScannedBarcode
import com.fensaza.scanner_library.utils.ScannerMode

/** What a ScannerFragment reports to its host (parent fragment or activity). */
interface ScannerInteraction {
    fun onPermissionCallback(isGranted: Boolean)

    fun errorListener(e: Exception)

    fun onScannerModeChange(currentScannerMode: ScannerMode)

    fun scannedItemListener(rawValue: ScannedBarcode)
}
