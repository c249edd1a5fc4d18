/*
 * Draws evenly spaced diagonal stripes over a LinearLayout, using spacing, thickness and color
 * read from XML attributes in the constructor. onDraw reads these fields on every pass, so values
 * from the setters take effect at the next draw. setIsStripe(false) leaves only the normal layout
 * drawing.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvodex.sdp.msp.R;

public class Stripes extends LinearLayout {

    /**
     * Gap in pixels between stripes; getDimension converts the XML value, and the default is 5.
     */
    float spacing;
    float thickness;
    private Paint fgPaint = new Paint();
    private boolean isStripe = true;

    public Stripes(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Stripes, 0, 0);
        spacing = array.getDimension(R.styleable.Stripes_spacing, 5f);
        thickness = array.getDimension(R.styleable.Stripes_stripeThickness, 20f);
        fgPaint.setColor(array.getColor(R.styleable.Stripes_stripeColor, getResources().getColor(R.color.black)));
        fgPaint.setAntiAlias(true);
        // A layout skips its own drawing unless told otherwise; onDraw draws the stripes.
        setWillNotDraw(false);
    }

    public void setIsStripe(boolean isStripe) {
        this.isStripe = isStripe;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isStripe) {
            fgPaint.setStrokeWidth(thickness);
            int width = getWidth();
            int height = getHeight();
            // Each stripe lies on the 45-degree line x + y = startingX - spacing. Running until
            // startingX reaches width + height carries the stripes out to the bottom-right corner.
            // For example, spacing 5, thickness 20, width 100 and height 50 draw lines at 5, 30,
            // 55, 80, 105 and 130.
            for (float startingX = spacing; startingX < width + height; startingX += (spacing + thickness)) {
                // Both endpoints sit spacing pixels outside the view, above it and to its left.
                canvas.drawLine(startingX, -spacing, -spacing, startingX, fgPaint);
            }
        }
    }
}
