/*
 * Draws a filled speech-bubble shape behind its LinearLayout children: a rectangle with a
 * triangular arrow near the right edge, either on the top edge pointing up or on the bottom edge
 * pointing down. The arrow size, its distance from the right edge, its direction and the fill
 * colour come from XML attributes read once in the attribute constructor. onDraw rebuilds the
 * outline path from the current width and height on every pass. setRightSpace lets callers move
 * the arrow so its tip sits a given distance from the right edge.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvodex.sdp.msp.R;

public class ArrowLayout extends LinearLayout {
    private float arrowHeight;
    private float arrowWidth;
    /**
     * Value 1 puts the arrow on the bottom edge pointing down; every other value, including the
     * default 0, puts it on the top edge pointing up.
     */
    private int arrowDirection;
    private Path trianglePath;
    private Paint triaglePaint, testingPaing;
    /**
     * Gap in pixels between the arrow's right base corner and the layout's right edge; -1 when the
     * attribute is absent.
     */
    private float rightSpace;
    public Context context = null;
    public float qaHeight;
    public ArrowLayout(Context context) {
        super(context);
        this.context = context;
        trianglePath = new Path();
        triaglePaint = new Paint();
    }

    public ArrowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // ViewGroups skip onDraw by default, so without this call the bubble outline would never
        // be painted.
        setWillNotDraw(false);
        trianglePath = new Path();
        triaglePaint = new Paint();
        testingPaing = new Paint();

        // Missing dimensions read as -1.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowLayout, 0, 0);
        arrowWidth = typedArray.getDimension(R.styleable.ArrowLayout_arrowWidth, -1);
        arrowHeight = typedArray.getDimension(R.styleable.ArrowLayout_arrowHeight, -1);
        qaHeight = typedArray.getDimension(R.styleable.ArrowLayout_qaHeight, -1);
        rightSpace = typedArray.getDimension(R.styleable.ArrowLayout_rightSpace, -1);
        this.arrowDirection = typedArray.getInteger(R.styleable.ArrowLayout_arrowDirection, 0);
        triaglePaint.setColor(typedArray.getColor(R.styleable.ArrowLayout_arrowColor, 0x000000));
        triaglePaint.setAntiAlias(true);
        testingPaing.setColor(context.getResources().getColor(R.color.primary_bg));
        testingPaing.setAntiAlias(true);
        typedArray.recycle();
        invalidate();
        setBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's own background is cleared to transparent on each pass, which leaves the path
        // as the only filled area.
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        final int DIRECTION_RIGHT = 1;
        float triangleX2, triangleY2, triangleX3, triangleY3, triangleX4, triangleY4, triangleX5, triangleY5, triangleX6, triangleY6, triangleX7, triangleY7;
        float triangleY1;
        float layoutWidth = getWidth();
        float layoutHeight = getHeight();
        // Top case for width 300, rightSpace 20, arrowWidth 30 and arrowHeight 10: the outline
        // runs (0,10), (250,10), tip (265,0), (280,10), (300,10), then down the right side and
        // across the bottom. The bottom case mirrors this, with the tip on the bottom edge.
        if (arrowDirection != DIRECTION_RIGHT) {
            // arrow drawn on the top edge, pointing up
            triangleY1 = arrowHeight;
            triangleX2 = layoutWidth - (rightSpace + arrowWidth);
            triangleY2 = arrowHeight;
            triangleX3 = layoutWidth - (rightSpace + arrowWidth / 2);
            triangleY3 = 0;
            triangleX4 = layoutWidth - rightSpace;
            triangleY4 = arrowHeight;
            triangleX5 = layoutWidth;
            triangleY5 = arrowHeight;
            triangleX6 = layoutWidth;
            triangleY6 = layoutHeight;
            triangleX7 = 0;
            triangleY7 = layoutHeight;
        } else {
            // arrow drawn on the bottom edge, pointing down
            triangleY1 = 0;
            triangleX2 = layoutWidth;
            triangleY2 = 0;
            triangleX3 = layoutWidth;
            triangleY3 = layoutHeight - arrowHeight;
            triangleX4 = layoutWidth - rightSpace;
            triangleY4 = layoutHeight - arrowHeight;
            triangleX5 = layoutWidth - (rightSpace + arrowWidth / 2);
            triangleY5 = layoutHeight;
            triangleX6 = layoutWidth - (rightSpace + arrowWidth);
            triangleY6 = layoutHeight - arrowHeight;
            triangleX7 = 0;
            triangleY7 = layoutHeight - arrowHeight;
        }
        // The Path object is reused across draws, so it is reset before the new outline is built.
        trianglePath.reset();
        trianglePath.moveTo(0, triangleY1);
        trianglePath.lineTo(triangleX2, triangleY2);
        trianglePath.lineTo(triangleX3, triangleY3);
        trianglePath.lineTo(triangleX4, triangleY4);
        trianglePath.lineTo(triangleX5, triangleY5);
        trianglePath.lineTo(triangleX6, triangleY6);
        trianglePath.lineTo(triangleX7, triangleY7);

        trianglePath.close();
        canvas.drawPath(trianglePath, triaglePaint);
    }

    // Sets an empty background drawable when no background is set
    private void setBackground() {
        if (getBackground() == null)
            setBackgroundDrawable(new Drawable() {

                @Override
                public void draw(Canvas canvas) {

                }

                @Override
                public void setAlpha(int alpha) {

                }

                @Override
                public void setColorFilter(ColorFilter cf) {

                }

                @Override
                public int getOpacity() {
                    return 0;
                }
            });
    }

    public float getArrowHeight() {
        return arrowHeight;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    public void setRightSpace(float Xcor){
        // Xcor is the wanted distance of the arrow tip from the right edge, because the tip is
        // drawn at width minus (rightSpace + arrowWidth / 2). For example, Xcor 50 with arrowWidth
        // 30 gives rightSpace 35 and a tip 50 px from the right. Nothing here invalidates, so the
        // change shows on the next draw.
        rightSpace=Xcor-arrowWidth/2;
    }

}
