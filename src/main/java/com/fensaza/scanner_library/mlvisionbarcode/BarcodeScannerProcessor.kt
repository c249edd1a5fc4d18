/*
 * Runs ML Kit barcode detection for the base frame processor and forwards each successful result
 * list to the handler passed in at construction. The base class calls detectInImage, then routes
 * results to one of two onSuccess overloads: bitmaps go to handleImageResult, and camera frames
 * with an overlay go to handleCameraResult. stop closes the scanner after the base has stopped.
 */
package com.fensaza.scanner_library.mlvisionbarcode

import android.content.Context

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.fensaza.scanner_library.graphicview.GraphicOverlay

/**
 * Scans images for barcodes with ML Kit and passes the results to a [BarcodeResultHandler].
 */
class BarcodeScannerProcessor(context: Context, private val barcodeResultHandler: BarcodeResultHandler) :
    VisionProcessorBase<List<Barcode>>(context) {

    /**
     * Built from getClient() with default options; this one client serves every frame until stop
     * closes it.
     */
    private val barcodeScanner: BarcodeScanner = BarcodeScanning.getClient()

    override fun stop() {
        super.stop()
        // Runs after the base sets its shutdown flag, so later camera frames are closed before
        // they reach this client.
        barcodeScanner.close()
    }

    override fun detectInImage(image: InputImage): Task<List<Barcode>> = barcodeScanner.process(image)

    override fun onSuccess(
        results: List<Barcode>,
    ) {
        barcodeResultHandler.handleImageResult(results)
    }

    override fun onSuccess(barcodes: List<Barcode>, graphicOverlay: GraphicOverlay) {
        barcodeResultHandler.handleCameraResult(barcodes, graphicOverlay)
    }


    /**
     * Detection failures are dropped, and neither handler method is called.
     */
    override fun onFailure(e: Exception) {
    }

    /**
     * Callbacks run through the base class's executor, which wraps the main-thread executor.
     */
    interface BarcodeResultHandler {
        fun handleImageResult(barcodes: List<Barcode>)

        fun handleCameraResult(barcodes: List<Barcode>,  graphicOverlay: GraphicOverlay)
    }

    companion object {
        private const val TAG = "BarcodeProcessor"
    }
}
