package com.calvodex.sdp.msp.view;

import android.content.Context;

/**
 * A divider between the rows of a list, in the given orientation (the theme's list divider).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
