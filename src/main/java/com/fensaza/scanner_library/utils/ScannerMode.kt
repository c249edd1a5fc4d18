package com.fensaza.scanner_library.utils

/** The kind of code the scanner reads: QR (and Data Matrix) inside the box, or a linear barcode across the line. */
enum class ScannerMode {
    QR_CODE_SCANNER,
    BARCODE_SCANNER
}
