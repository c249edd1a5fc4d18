package com.calvodex.sdp.msp.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives drag moves (adapter positions) and swipe dismissals (direction, then adapter position).
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(RecyclerView.ViewHolder viewHolder, int swipeDirection, int position);
}
