/*
 * Value holder for one detected barcode that uses no ML Kit types.
 */
package com.fensaza.scanner_library.model

import android.graphics.Rect

data class ScannedBarcode(val rawValue: String?,
                          val displayValue: String?,
                          val boundingBox: Rect?,
                          val format:ScannedBarcodeFormat
)
