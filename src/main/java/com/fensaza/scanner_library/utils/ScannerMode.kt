package com.fensaza.scanner_library.utils

/**
 * What the scanner reads: QR codes or (one-dimensional) barcodes.
 */
enum class ScannerMode {
    QR_CODE_SCANNER,
    BARCODE_SCANNER
}
