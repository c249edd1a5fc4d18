/*
 * Callbacks for moving a list item between positions and for swiping one away.
 */
package com.calvodex.sdp.msp.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(RecyclerView.ViewHolder viewHolder, int position, int swipeDirection);
}
