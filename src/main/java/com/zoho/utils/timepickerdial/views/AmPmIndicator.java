/*
 * A text view that can paint a filled circle behind its text, centered and sized to fit the view.
 * Each constructor runs init, which creates the circle paint from the shared default color and
 * sets the text color from resources.
 */
package com.zoho.utils.timepickerdial.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;

public class AmPmIndicator extends TextView {

    public static final String AM = "AM";
    public static final String PM = "PM";

    Paint mBackgroudCirclePaint;
    /**
     * Static and mutable, so changing it affects indicators created afterward and the fallback
     * color for unparsable strings.
     */
    public static int mDefaultCircleColor = Color.LTGRAY;

    private boolean mCircleNeeded = true;

    public AmPmIndicator(Context context) {
        super(context);
        init();
    }

    public AmPmIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmPmIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBackgroudCirclePaint = new Paint();
        mBackgroudCirclePaint.setColor(mDefaultCircleColor);
        setTextColor(getContext().getApplicationContext().getResources().getColor(R.color.lightthemenormal_text));
    }

    public void setCircleColor(String color) {
        if (color == null) {
            return;
        }
        if (mBackgroudCirclePaint != null) {

            int cc;

            try {
                cc = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // A string Color cannot parse falls back to the default color instead of
                // propagating the exception.
                cc = mDefaultCircleColor;
            }

            mBackgroudCirclePaint.setColor(cc);
            mBackgroudCirclePaint.setAntiAlias(true);
        }
        postInvalidate();
    }

    public void setCircleColor(int color) {
        mBackgroudCirclePaint.setColor(color);
        mBackgroudCirclePaint.setAntiAlias(true);
        postInvalidate();
    }

    public void setBackgroundCircle(
            boolean circleNeeded) {
        // Does not invalidate, so the change appears only at the next redraw.
        mCircleNeeded = circleNeeded;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleNeeded) {
            final int w = getWidth(), h = getHeight();
            // Half the smaller side keeps the circle inside the view; for 80x60 the radius is 30,
            // centered at (40, 30).
            final int rad = Math.min(w, h) / 2;
            canvas.drawCircle(w / 2, h / 2, rad, mBackgroudCirclePaint);
        }
        // Calling super after drawing the circle paints the text on top of it.
        super.onDraw(canvas);
    }
}
