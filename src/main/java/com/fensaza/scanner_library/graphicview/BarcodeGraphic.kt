package com.fensaza.scanner_library.graphicview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Either the scan frame (a view rect: the barcode scan line, or the QR box with its outside shaded when asked) or a
 * detected barcode, whose bounding box is in image coordinates.
 */
class BarcodeGraphic private constructor(
    overlay: GraphicOverlay,
    private val frame: Rect?,
    private val shadeOuter: Boolean,
    private val barcode: Barcode?
) : GraphicOverlay.Graphic(overlay) {

    constructor(overlay: GraphicOverlay, frame: Rect, shadeOuter: Boolean = false) : this(overlay, frame, shadeOuter, null)

    constructor(overlay: GraphicOverlay, barcode: Barcode) : this(overlay, null, false, barcode)

    private val framePaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    private val shadePaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }

    /** The rect in view coordinates: a detected barcode's box is translated from the image, a frame is as given. */
    fun getBarcodeRect(rect: Rect?): RectF {
        if (rect == null) return RectF()
        if (barcode == null) return RectF(rect)
        val x1 = translateX(rect.left.toFloat())
        val x2 = translateX(rect.right.toFloat())
        return RectF(minOf(x1, x2), translateY(rect.top.toFloat()), maxOf(x1, x2), translateY(rect.bottom.toFloat()))
    }

    override fun draw(canvas: Canvas) {
        val rect = getBarcodeRect(frame ?: barcode?.boundingBox)
        if (shadeOuter) {
            val outside = Path().apply {
                fillType = Path.FillType.EVEN_ODD
                addRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), Path.Direction.CW)
                addRect(rect, Path.Direction.CW)
            }
            canvas.drawPath(outside, shadePaint)
        }
        if (frame != null && rect.height() < framePaint.strokeWidth * 2) {
            canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), framePaint)
        } else {
            canvas.drawRect(rect, framePaint)
        }
    }
}
