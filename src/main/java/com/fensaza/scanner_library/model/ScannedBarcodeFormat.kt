/*
 * Barcode formats that barcodeToScannedBarcodeFormat maps ML Kit constants onto.
 */
package com.fensaza.scanner_library.model

enum class ScannedBarcodeFormat{
    FORMAT_ALL_FORMATS,
    FORMAT_CODE_128,
    FORMAT_CODE_39,
    FORMAT_CODE_93,
    FORMAT_CODABAR,
    FORMAT_DATA_MATRIX,
    FORMAT_EAN_13,
    FORMAT_EAN_8,
    FORMAT_ITF,
    FORMAT_QR_CODE,
    FORMAT_UPC_A,
    FORMAT_UPC_E,
    FORMAT_PDF417,
    FORMAT_AZTEC,
    /**
     * Fallback for any format constant the mapping does not match.
     */
    FORMAT_UNKNOWN,
}
