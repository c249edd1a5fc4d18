package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main and mini buttons of FloatingLayout's menu, Material floating action buttons.
 */
public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
