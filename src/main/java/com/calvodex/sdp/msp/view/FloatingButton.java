package com.calvodex.sdp.msp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The screens' round add/action button, a Material floating action button.
 */
public class FloatingButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
