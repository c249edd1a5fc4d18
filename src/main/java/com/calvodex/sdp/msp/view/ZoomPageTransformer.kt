/*
 * Shrinks and fades each pager page by its offset from the centre, where 0 is centred and ±1 is a
 * page away.
 */
package com.calvodex.sdp.msp.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

/**
 * Page transition of the request pager: pages leaving the centre shrink and fade.
 */
class ZoomPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        val scale = max(MIN_SCALE, 1 - abs(position))
        val horizontalMargin = page.width * (1 - scale) / 2
        page.translationX = if (position < 0) horizontalMargin else -horizontalMargin
        page.scaleX = scale
        page.scaleY = scale
        // At position 0.5 the scale hits its 0.85 floor, the page shifts 7.5% of its width toward
        // the centre, and alpha is 0.5. At 0.1 the scale is 0.9 and alpha is about 0.67.
        page.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    private companion object {
        const val MIN_SCALE = 0.85f
        const val MIN_ALPHA = 0.5f
    }
}
