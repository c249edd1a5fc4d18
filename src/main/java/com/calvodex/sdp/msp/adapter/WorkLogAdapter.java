/*
 * RecyclerView adapter for a list of work log JSON objects, with one footer row after them. Each
 * row shows the technician, the entry time, the hours and minutes worked, and an amount with the
 * app's currency. onItemDismiss receives swipe events and marks one work log id as current. Only
 * that row shows its delete button and its highlighted background. The delete button passes the
 * row position to the WorkLog screen. getItemCount also sets the visibility of the empty view as a
 * side effect.
 */
package com.calvodex.sdp.msp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.WorkLog;
import com.calvodex.sdp.msp.interfaces.ItemTouchHelperAdapter;
import com.calvodex.sdp.msp.interfaces.OnClickEventListener;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.Permissions;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class WorkLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    Permissions permissions = Permissions.INSTANCE;


    private WorkLog workLog;
    private ArrayList<JSONObject> list;
    private int textViewResourceId;
    /**
     * Id of the row that is currently swiped open. The empty string means no row is open.
     */
    private String currentWorklogId = "";
    OnClickEventListener mOnClickEventListener;
    /**
     * Direction of the last swipe. A later swipe on the open row in a different direction closes
     * it.
     */
    private int currentDirection;

    private View emptyView;

    public class WorklogHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView ownerView, entryTimeView, workTimeView, amountView;
        View deleteView, backgroundView, itemView;

        public WorklogHolder(View itemView) {

            super(itemView);
            this.ownerView = itemView.findViewById(R.id.owner_name);
            this.entryTimeView = itemView.findViewById(R.id.entry_time);
            this.workTimeView = itemView.findViewById(R.id.work_time);
            this.amountView = itemView.findViewById(R.id.work_amount);
            this.deleteView = itemView.findViewById(R.id.delete);
            this.backgroundView = itemView.findViewById(R.id.container_layout);

            this.itemView = itemView;
            // A click anywhere on the row is forwarded to the listener along with the row's
            // position.
            itemView.setOnClickListener(this);
        }

        public View getItemView() {
            return itemView;
        }

        @Override
        public void onClick(View view) {
            if (mOnClickEventListener != null) {
                mOnClickEventListener.onItemClick(view, getPosition());
            }
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    public WorkLogAdapter(WorkLog wl, int textViewResourceId, ArrayList<JSONObject> list) {
        this.textViewResourceId = textViewResourceId;
        this.list = list;
        this.workLog = wl;
    }

    public void setisAllowedToEditTotalCost(boolean isAllowedToEditTotalCost){
    }

    public void setCurrencySymbol(String currencySymbol){
    }

    public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
        mOnClickEventListener = onClickEventListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        RecyclerView.ViewHolder viewHolder;
        // 1000 is the view type that getItemViewType returns for the footer slot.
        if (viewType == 1000) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_swipe_list_footer, parent, false);
            viewHolder = new WorkLogAdapter.FooterHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(textViewResourceId, parent, false);
            viewHolder = new WorkLogAdapter.WorklogHolder(view);
        }
        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits just after the last work log. With three logs, positions 0 to 2 are logs
        // and position 3 is the footer.
        if (list != null && position == list.size()) {
            return 1000;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderObj, int worklogPosition) {

        try {

            // Footer holders have nothing to bind, so they are skipped.
            if (holderObj instanceof WorkLogAdapter.WorklogHolder)
            {
                WorklogHolder holder = (WorklogHolder) holderObj;
                JSONObject worklogObject = list.get(worklogPosition);

                String worklogId = worklogObject.optString("worklogid");
                String owner = worklogObject.optString(jsonUtil.getString(R.string.worklogs_technician_name_key));

                String entryTime = worklogObject.optString(jsonUtil.getString(R.string.sdp_msp_datetime_name));

                // Joins the hours value, the hours label, the minutes value and the minutes label
                // with single spaces. A missing field becomes an empty string through optString.
                String workHours = worklogObject.optString(jsonUtil.getString(R.string.worklogs_workhours_name_key)) + " " + jsonUtil.getString(R.string.sdp_msp_hours_small) + " " + worklogObject.optString(jsonUtil.getString(R.string.worklogs_workminutes_name_key)) + " " + jsonUtil.getString(R.string.sdp_msp_minutes_small);

                holder.ownerView.setText(owner);

                holder.entryTimeView.setText(entryTime);

                holder.workTimeView.setText(workHours);

                // A missing or non-numeric amount falls back to 0 and is shown as "0.00".
                // Locale.US keeps the dot as the decimal separator on every device, so 12.5 is
                // shown as "12.50".
                double amount = worklogObject.optDouble(jsonUtil.getString(R.string.sdp_msp_amount_name), 0d);

                holder.amountView.setText(AppDelegate.delegate.currency + " " + String.format(Locale.US, "%.2f", amount));


                // The listener is replaced on each bind and passes the position this row was bound
                // at.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        workLog.deleteWorkLog(worklogPosition);
                    }
                });


                // The else branch resets rows that are not open, because a recycled holder may
                // still show the delete button it had for another row.
                if (currentWorklogId != null && currentWorklogId.equals(worklogId)) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.backgroundView.setBackgroundResource(R.color.nav_drawer_sel);
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                    holder.backgroundView.setBackgroundResource(R.color.primary_bg);
                }
                // onItemDismiss reads this tag to learn which work log was swiped.
                holder.itemView.setTag(R.id.workLogId_key, worklogId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        // The count includes the footer, so a value of 1 or less means there are no work logs.
        emptyView.setVisibility(getItemCount() <= 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer.
        if (list == null) {
            return 0;
        }
        int size = list.size();
        if (emptyView != null) {
            emptyView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        }
        // one extra row for the footer
        return ++size;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder != null) {
            if(viewHolder instanceof WorklogHolder) {
                String workLogTag =(String) ((WorklogHolder) viewHolder).getItemView().getTag(R.id.workLogId_key);
                if(workLogTag != null && workLogTag.equals(currentWorklogId) && currentDirection != direction)
                {
                    workLogTag = "";
                }
                setCurrentWorkLogId(workLogTag);
                notifyDataSetChanged();
                // The direction is stored only after the comparison above, so the next swipe is
                // compared with this one.
                currentDirection = direction;
            }
        }
    }

    public String getCurrentWorkLogId() {
        return currentWorklogId;
    }

    public void setCurrentWorkLogId(String id) {
        currentWorklogId = id;
    }

}
