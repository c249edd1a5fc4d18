package com.fensaza.scanner_library.mlvisionbarcode

import android.graphics.Bitmap

import androidx.camera.core.ImageProxy

import com.google.mlkit.common.MlKitException
import com.fensaza.scanner_library.graphicview.GraphicOverlay

/** An interface to process the images with different vision detectors and custom image models.  */
interface VisionImageProcessor {
    /** Processes a bitmap image.  */
    fun processBitmap(bitmap: Bitmap)

    /**
     * Ownership of the frame passes to the processor, and VisionProcessorBase closes it once
     * detection completes.
     */
    @Throws(MlKitException::class)
    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay)

    /** Stops the underlying machine learning model and release resources.  */
    fun stop()
}
