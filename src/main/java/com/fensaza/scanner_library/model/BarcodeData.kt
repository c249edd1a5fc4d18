/*
 * Converts ML Kit Barcode objects into the library's ScannedBarcode model. It copies the raw
 * value, display value and bounding box, and maps ML Kit's integer format constants onto
 * ScannedBarcodeFormat entries.
 */
package com.fensaza.scanner_library.model

import com.google.mlkit.vision.barcode.common.Barcode

 /**
  * Null fields on the barcode stay null, since ScannedBarcode declares them nullable.
  */
 fun Barcode.toScannedBarcode(): ScannedBarcode {
   return ScannedBarcode(rawValue = rawValue,
    displayValue = displayValue,
    boundingBox = boundingBox,
    format = barcodeToScannedBarcodeFormat(format))

}


/**
 * For example, Barcode.FORMAT_QR_CODE yields FORMAT_QR_CODE. Any integer not listed yields
 * FORMAT_UNKNOWN instead of throwing.
 */
fun barcodeToScannedBarcodeFormat(format:Int): ScannedBarcodeFormat {
   return when(format){
       Barcode.FORMAT_ALL_FORMATS -> ScannedBarcodeFormat.FORMAT_ALL_FORMATS
       Barcode.FORMAT_CODE_128 -> ScannedBarcodeFormat.FORMAT_CODE_128
       Barcode.FORMAT_CODE_39 -> ScannedBarcodeFormat.FORMAT_CODE_39
       Barcode.FORMAT_CODE_93 -> ScannedBarcodeFormat.FORMAT_CODE_93
       Barcode.FORMAT_CODABAR -> ScannedBarcodeFormat.FORMAT_CODABAR
       Barcode.FORMAT_DATA_MATRIX -> ScannedBarcodeFormat.FORMAT_DATA_MATRIX
       Barcode.FORMAT_EAN_13 -> ScannedBarcodeFormat.FORMAT_EAN_13
       Barcode.FORMAT_EAN_8 -> ScannedBarcodeFormat.FORMAT_EAN_8
       Barcode.FORMAT_ITF -> ScannedBarcodeFormat.FORMAT_ITF
       Barcode.FORMAT_QR_CODE -> ScannedBarcodeFormat.FORMAT_QR_CODE
       Barcode.FORMAT_UPC_A -> ScannedBarcodeFormat.FORMAT_UPC_A
       Barcode.FORMAT_UPC_E -> ScannedBarcodeFormat.FORMAT_UPC_E
       Barcode.FORMAT_PDF417 -> ScannedBarcodeFormat.FORMAT_PDF417
       Barcode.FORMAT_AZTEC -> ScannedBarcodeFormat.FORMAT_AZTEC
       else -> ScannedBarcodeFormat.FORMAT_UNKNOWN
   }
}
