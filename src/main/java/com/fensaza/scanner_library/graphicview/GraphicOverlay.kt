package com.fensaza.scanner_library.graphicview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Draws [Graphic]s over the camera preview. The analysed image (setImageSourceInfo) is scaled to fill the view
 * and centred, as the preview shows it; graphics map image coordinates to view coordinates with translateX/Y.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val lock = Any()
    private val graphics = ArrayList<Graphic>()
    private var imageWidth = 0
    private var imageHeight = 0
    private var isImageFlipped = false
    private var scaleFactor = 1f
    private var offsetX = 0f
    private var offsetY = 0f

    abstract class Graphic(protected val overlay: GraphicOverlay) {
        abstract fun draw(canvas: Canvas)

        fun scale(imagePixel: Float): Float = imagePixel * overlay.scaleFactor

        fun translateX(x: Float): Float =
            if (overlay.isImageFlipped) overlay.width - (scale(x) - overlay.offsetX) else scale(x) - overlay.offsetX

        fun translateY(y: Float): Float = scale(y) - overlay.offsetY
    }

    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
        postInvalidate()
    }

    fun mClear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    /** Drops the graphics and the image size, as before a new layout pass. */
    fun resetData() {
        synchronized(lock) {
            graphics.clear()
            imageWidth = 0
            imageHeight = 0
        }
        postInvalidate()
    }

    /** The size of the images being analysed (upright), and whether they are mirrored (front camera). */
    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        synchronized(lock) {
            this.imageWidth = imageWidth
            this.imageHeight = imageHeight
            isImageFlipped = isFlipped
            updateTransformation()
        }
        postInvalidate()
    }

    private fun updateTransformation() {
        if (width <= 0 || height <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            scaleFactor = 1f
            offsetX = 0f
            offsetY = 0f
            return
        }
        scaleFactor = maxOf(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
        offsetX = (imageWidth * scaleFactor - width) / 2
        offsetY = (imageHeight * scaleFactor - height) / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            updateTransformation()
            graphics.forEach { it.draw(canvas) }
        }
    }
}
