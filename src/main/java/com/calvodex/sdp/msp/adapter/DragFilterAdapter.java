/*
 * Binds a caller-owned list of Properties to rows showing the view name and a fetched tick. The
 * drag handle asks the OnStartDragListener to start a drag, and an item touch helper, through
 * ItemTouchHelperAdapter, calls onItemMove to reorder the same list in place. Row clicks report
 * the current adapter position to the OnClickEventListener. Both listeners are optional and are
 * set after construction; swipe dismissal is accepted but changes nothing.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.interfaces.ItemTouchHelperAdapter;
import com.calvodex.sdp.msp.interfaces.OnClickEventListener;
import com.calvodex.sdp.msp.interfaces.OnStartDragListener;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

/**
 * The older builds' filter rows (DragDropFilter): each row shows a filter's view name with a tick when its
 * ISFETCHED is "true"; the handle starts a drag, and a move reorders the list itself.
 */
public class DragFilterAdapter extends RecyclerView.Adapter<DragFilterAdapter.FilterViewHolder> implements ItemTouchHelperAdapter {

    private final Context context;
    private final int layout;
    /**
     * The caller's own list, not a copy, so a drag reorders the caller's data as well.
     */
    private final ArrayList<Properties> list;
    /**
     * Null until set. The handle then still takes the touch but starts no drag.
     */
    private OnStartDragListener dragListener;
    private OnClickEventListener clickEventListener;

    public DragFilterAdapter(Context context, int layout, ArrayList<Properties> list) {
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    public void setOnDragListener(OnStartDragListener listener) {
        dragListener = listener;
    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        clickEventListener = listener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        Properties filter = list.get(position);
        // The key for the view name is read from a string resource rather than written inline.
        holder.filterName.setText(filter.getProperty(SDPUtil.INSTANCE.getString(R.string.viewname_api_key)));
        // Case does not matter, so "TRUE" gives the tick. A missing property or any other text
        // gives the gray box.
        holder.tick.setImageResource("true".equalsIgnoreCase(filter.getProperty("ISFETCHED"))
                ? R.drawable.ic_ra_select_tick : R.drawable.ic_checkbox_gray);
        // The listener returns true for every event, so the handle takes all touches and the row's
        // own click never fires from it. Only ACTION_DOWN starts a drag.
        holder.dragHandle.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && dragListener != null) dragListener.onStartDrag(holder);
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, because moves change a row's position
            // after it was bound.
            if (clickEventListener != null) clickEventListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the rows in between. For example, moving from 1 to 3 swaps (1,2)
        // and then (2,3): the item ends at 3 and the old rows 2 and 3 move up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) Collections.swap(list, i, i + 1);
        } else {
            for (int i = fromPosition; i > toPosition; i--) Collections.swap(list, i, i - 1);
        }
        // Sent after the list is changed, so the RecyclerView animates to match the data.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Swipe is not acted on: the list and the view stay unchanged.
     */
    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder, int position, int swipeDirection) {
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        final TextView filterName;
        final ImageView dragHandle;
        final ImageView tick;

        FilterViewHolder(View itemView) {
            super(itemView);
            filterName = itemView.findViewById(R.id.filterName);
            dragHandle = itemView.findViewById(R.id.drag_handle);
            tick = itemView.findViewById(R.id.tick);
        }
    }
}
