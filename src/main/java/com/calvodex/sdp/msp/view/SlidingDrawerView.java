/*
 * Extends SlidingDrawer so that, when the handle is a ViewGroup, taps on the handle's child views
 * reach those children while the drawer is open instead of starting a drag. onFinishInflate keeps
 * the handle layout once inflation has attached it. onInterceptTouchEvent hit-tests each handle
 * child against the touch point before falling back to the drawer's normal interception.
 */
package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;

public class SlidingDrawerView extends SlidingDrawer {

    private View handleIcon;
    private ViewGroup handleLayout;
    private final Rect rectLayout = new Rect();

    public SlidingDrawerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        View handle = getHandle();
        if(handle instanceof ViewGroup){
            handleLayout = (ViewGroup)handle;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(handleLayout!= null){
            final int count = handleLayout.getChildCount();
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final Rect layoutRect = rectLayout;
            // While the drawer is open, a touch inside any handle child whose id differs from the
            // toggle id is left to that child by returning false.
            for (int i = 0; i < count; i++) {
                final View child = handleLayout.getChildAt(i);
                final int childIdentifier = child.getId();
                final int drawerToggleIdentifier = handleIcon != null ? handleIcon.getId() : View.NO_ID;
                child.getHitRect(layoutRect);
                //in case when the slider is closed (whole layout is handle)
                //OR when the childId is the drawerToggleId, we can safely allow sliding
                if(isOpened() && drawerToggleIdentifier != childIdentifier && layoutRect.contains(x,y))
                    return false;

            }
        }
        // Otherwise the drawer's own interception decides whether the touch starts a drag.
        return super.onInterceptTouchEvent(event);
    }

}
