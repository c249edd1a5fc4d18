/*
 * Callbacks for a list row being selected and then cleared again.
 */
package com.calvodex.sdp.msp.interfaces;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
