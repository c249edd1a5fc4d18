package com.fensaza.scanner_library.mlvisionbarcode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap

import androidx.camera.core.ImageProxy

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import com.fensaza.scanner_library.graphicview.GraphicOverlay
import com.fensaza.scanner_library.utils.ScopedExecutor

/**
 * Abstract base class for ML Kit frame processors. Subclasses need to implement [onSuccess]
 * to define what they want to do with the detection results and [detectInImage] to run the detector.
 *
 * @param <T> The type of the detected feature.
</T> */
abstract class VisionProcessorBase<T>(context: Context) : VisionImageProcessor {
    /**
     * Set by stop(), after which camera frames are not passed to the detector.
     */
    private var isShutdown = false

    /**
     * Result listeners run on the main thread, so onSuccess and onFailure may touch views.
     */
    private val executor = ScopedExecutor(TaskExecutors.MAIN_THREAD)

    override fun processBitmap(bitmap: Bitmap) {
        // A rotation of 0 treats the bitmap as already upright.
        val image = InputImage.fromBitmap(bitmap, 0)
        requestDetectInImage(image)
    }

    /**
     * ImageProxy.image is an experimental CameraX API, and this suppresses the opt-in lint error.
     */
    @SuppressLint("UnsafeOptInUsageError")
    override fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay) {
        if (isShutdown) {
            image.close()
            return
        }
        val mediaImage = image.image
        // This tells ML Kit how far to turn the frame to make it upright, for example 90 for a
        // portrait hold.
        val rotation: Int = image.imageInfo.rotationDegrees
        // This throws if the proxy has no backing media image.
        val result = InputImage.fromMediaImage(mediaImage!!, rotation)
        // The frame is closed when the task completes, whether it succeeds or fails, which hands
        // it back to CameraX.
        requestDetectInImage(result,graphicOverlay).addOnCompleteListener { image.close() }
    }

    override fun stop() {
        executor.shutdown()
        isShutdown = true
    }

    protected abstract fun detectInImage(image: InputImage): Task<T>

    protected abstract fun onFailure(e: Exception)

    /**
     * Callback that executes with a successful detection result.
     *
     * @param results: The detection results.
     */
    protected abstract fun onSuccess(results: T)

    /**
     * Callback that executes with a successful detection result.
     *
     * @param results The detection results.
     * @param graphicOverlay The graphic overlay associated with this processor. This can be used to
     * get the size of the preview frame that has been overlaid on the camera and draw
     * annotations on top of the frame.
     */
    protected abstract fun onSuccess(results: T,
                                     graphicOverlay: GraphicOverlay)

    /**
     * Camera path: results go to the two-argument onSuccess together with the overlay.
     */
    private fun  requestDetectInImage(image: InputImage,graphicOverlay: GraphicOverlay): Task<T> {
        return setUpListener(detectInImage(image),graphicOverlay)
    }

    /**
     * Bitmap path: results go to the one-argument onSuccess.
     */
    private fun  requestDetectInImage(image: InputImage): Task<T> {
        return setUpListener(detectInImage(image))
    }


    /**
     * The same task is returned so the caller can attach its own completion listener.
     */
    private fun setUpListener(task: Task<T>, graphicOverlay: GraphicOverlay): Task<T> {
        return task
            .addOnSuccessListener(
                executor
            ) { results: T ->
                onSuccess(
                    results,
                    graphicOverlay
                )
            }
            .addOnFailureListener(
                executor
            ) { e: Exception ->
                onFailure(
                    e
                )
            }
    }

    private fun setUpListener(task: Task<T>): Task<T> {
        return task
            .addOnSuccessListener(
                executor
            ) { results: T ->
                onSuccess(
                    results
                )
            }
            .addOnFailureListener(
                executor
            ) { e: Exception ->
                onFailure(
                    e
                )
            }
    }

}
