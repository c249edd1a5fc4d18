/*
 * Listener for taps and long presses on a list item, by position.
 */
package com.calvodex.sdp.msp.interfaces;

import android.view.View;

public interface OnClickEventListener {

    public void onItemClick(View view, int position);

    public boolean onItemLongClick(View view, int position);

}
