/*
 * Strokes live in two places: the path in progress, drawn over the bitmap each frame, and the
 * bitmap, which receives the path when the finger lifts. onSizeChanged makes a white bitmap of the
 * view's size and copies any old one in at its top-left corner. getSignatureBitmap makes sure a
 * bitmap exists even before the first layout.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A signature pad: the finger draws black strokes on a white bitmap, which getSignatureBitmap
 * returns. setBitmap shows an earlier signature to draw on; clearCanvas wipes the pad.
 */
public class SignatureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is rebuilt only for a real size that differs from the current one, so an
        // equal size keeps the strokes untouched; a smaller size crops the old content.
        if (w > 0 && h > 0 && (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h)) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            if (old != null) {
                canvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        if (bitmap != null) {
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }
        viewCanvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // Before the first size change there is no canvas, so a stroke lifted then never
                // reaches the bitmap and is gone once the path resets.
                if (canvas != null) {
                    canvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                // Other actions, such as a cancel, are not consumed and leave the path as it is.
                return false;
        }
        invalidate();
        return true;
    }

    public void setBitmap(Bitmap signature) {
        bitmap = signature;
        canvas = new Canvas(bitmap);
        invalidate();
    }

    public void clearCanvas() {
        path.reset();
        if (canvas != null) {
            canvas.drawColor(Color.WHITE);
        }
        invalidate();
    }

    public Bitmap getSignatureBitmap() {
        if (bitmap == null) {
            // With no layout yet, width and height are 0 and each is raised to 1, which gives a
            // 1x1 white bitmap.
            onSizeChanged(Math.max(getWidth(), 1), Math.max(getHeight(), 1), 0, 0);
        }
        return bitmap;
    }
}
