/*
 * Draws a one-time-code field as a row of underlines with one character centered above each, in
 * place of the usual EditText background. Sizes are stored in dp and scaled to pixels by init,
 * which setOTPTextCount runs again after resetting them. Clicks always move the cursor to the end
 * before reaching the caller's listener, and custom text-selection menus are refused.
 */
package com.calvodex.sdp.msp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ActionMode
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.calvodex.sdp.msp.R

class OtpEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatEditText(context, attrs, defStyle) {
    private lateinit var mLinesPaint: Paint
    private var mClickListener: OnClickListener? = null
    private var mSpace: Float = 24f
    /**
     * Number of underline slots drawn; it is copied from maxOTPLength each time init runs.
     */
    private var mNumChars: Float = 6f
    private var mLineSpacing: Float = 8f
    var maxOTPLength: Int = 6
    private var mLineStroke: Float = 2f

    init {
        init(context)
    }

    private fun init(context: Context) {
        // Converts the dp defaults to pixels in place, so these fields must hold dp values
        // whenever init runs.
        val multi = context.resources.displayMetrics.density
        mLineStroke *= multi
        mLinesPaint = Paint(paint)
        mLinesPaint.strokeWidth = mLineStroke

        val lineColor = ContextCompat.getColor(context, R.color.black)
        mLinesPaint.color = lineColor

        // Removes the default background so that only the drawn underlines remain.
        setBackgroundResource(0)

        mSpace *= multi
        mLineSpacing *= multi

        mNumChars=maxOTPLength.toFloat()

        // Keeps the cursor at the end before forwarding the click to the caller's listener
        super.setOnClickListener { view ->
            setSelection(text!!.length)
            mClickListener?.onClick(view)
        }
    }

    /**
     * Stores the listener for the wrapper set in init to call, rather than replacing that wrapper.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        mClickListener = l
    }

    override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?) {
        throw RuntimeException("setCustomSelectionActionModeCallback() not supported.")
    }

    override fun onDraw(canvas: Canvas) {
        val availableWidth = width - paddingRight - paddingLeft

        // A negative gap makes slots and gaps the same width, so 550 px over 6 slots gives 50 px
        // each. Otherwise the gaps are taken out first: 500 px, 6 slots and 24 px gaps give (500 -
        // 120) / 6 ≈ 63.3 px per slot.
        val charSize: Float = if (mSpace < 0) {
            availableWidth / (mNumChars * 2 - 1f)
        } else {
            (availableWidth - mSpace * (mNumChars - 1f)) / mNumChars
        }

        var startX = paddingLeft
        val bottom = height - paddingBottom

        val text = text!!
        val textLength = text.length
        val textWidths = FloatArray(textLength)
        // Width of each character, so that each one can be centered on its own underline.
        paint.getTextWidths(getText(), 0, textLength, textWidths)

        for (i in 0 until mNumChars.toInt()) {
            canvas.drawLine(
                startX.toFloat(), bottom.toFloat(), startX + charSize, bottom.toFloat(), mLinesPaint
            )
            // Slots beyond the typed text get only an underline.
            if (getText()!!.length > i) {
                canvas.drawText(
                    text, i, i + 1, startX + charSize / 2 - textWidths[i] / 2, (bottom.toFloat() - mLineSpacing), paint,
                )
            }
            // Moves to the next slot by one slot plus one gap, cut down to whole pixels.
            startX += when {
                mSpace < 0 -> 2f * charSize
                else -> mSpace + charSize
            }.toInt()
        }
    }

    fun setOTPTextCount(textCount: Int) {
        maxOTPLength = textCount
        // Resets the sizes to dp defaults so that init does not apply the density scaling a second
        // time.
        mLineStroke = 2f
        mSpace = 24f
        mNumChars = 6f
        mLineSpacing = 8f
        init(context)
    }
}
