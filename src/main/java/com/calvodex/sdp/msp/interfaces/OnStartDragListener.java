/*
 * Callback asking to start dragging the given RecyclerView row.
 */
package com.calvodex.sdp.msp.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
