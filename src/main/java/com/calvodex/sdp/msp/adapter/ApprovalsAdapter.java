/*
 * Backs a RecyclerView of approval entries held as JSON objects, with one footer row appended
 * after the last entry. Each bound row shows the approver, or the email when the name is empty,
 * along with the action date and any comments. When the email passed to the constructor matches
 * the approver email and the status is Pending Approval, the row shows a take-action icon tagged
 * with the approval id. A tap on that row hands the id to the Approvals activity's tAction.
 * getItemCount also toggles an optional empty view, so that view's visibility follows each count
 * query.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.Approvals;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ApprovalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    private ArrayList<JSONObject> list;
    /**
     * Compared, ignoring case, with each entry's approveremail to decide whether the user may act
     * on that entry.
     */
    String mail;
    Context context;

    private int textViewResourceId;
    /**
     * Optional view shown when there are no entries; getItemCount keeps its visibility current.
     */
    private View emptyView;

    private String approvalId;

    public ApprovalsAdapter(int textViewResourceId, ArrayList<JSONObject> objects, String mail, Context context) {
        super();
        this.textViewResourceId = textViewResourceId;
        this.list = objects;
        this.mail = mail;
        this.context = context;
    }

    public class ApprovalsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView descriptionView;
        TextView dateView;
        TextView comments;
        View backgroundView;
        ImageView takeActionView;
        /**
         * Set to "accessible" in onBindViewHolder for actionable rows and cleared for others,
         * because holders are reused across positions.
         */
        String status;
        View itemView;

        public ApprovalsHolder(View cView) {
            super(cView);
            dateView = cView.findViewById(R.id.note_time);
            descriptionView = cView.findViewById(R.id.approver);
            comments = cView.findViewById(R.id.comments);
            backgroundView = cView.findViewById(R.id.containerlayout);
            // The whole row is clickable, but onClick acts only when status marks the row as
            // actionable.
            cView.setOnClickListener(this);
            takeActionView = cView.findViewById(R.id.take_action);
            this.itemView = cView;
        }

        @Override
        public void onClick(View view) {
            // The approval id comes from the icon's tag set in onBindViewHolder; the cast succeeds
            // only when the context is an Approvals activity.
            if (status != null) {
                if (status.equals("accessible"))
                    ((Approvals) context).tAction((String) takeActionView.getTag());
            }
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 1000 is the footer type that getItemViewType returns for the position just past the
        // list.
        if (viewType == 1000) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_swipe_list_footer, parent, false);
            return new FooterHolder(view);
        }
        // Entry rows use the layout passed in, inflated against the parent for layout parameters
        // but not attached to it.
        view = LayoutInflater.from(parent.getContext()).inflate(textViewResourceId, parent, false);
        return new ApprovalsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderObj, int position) {
        try {
            // Footer holders fall through with nothing to bind.
            if (holderObj instanceof ApprovalsHolder) {
                ApprovalsHolder holder = (ApprovalsHolder) holderObj;
                String approver;
                JSONObject approvalObject = list.get(position);
                approver = approvalObject.optString("approver");
                // optString returns "" for a missing key, so an absent approver name also falls
                // back to the email.
                if (approver.equalsIgnoreCase(""))
                    holder.descriptionView.setText(approvalObject.optString("approveremail"));
                else
                    holder.descriptionView.setText(approver);

                if (!approvalObject.optString("actiondate").equals("")) {
                    // actiondate holds epoch milliseconds as text; the date is shown in the
                    // device's default time zone with a 12-hour clock and an AM/PM marker.
                    DateFormat FORMATTER_WITH_MERIDIEM = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                    Calendar actionCalendar = Calendar.getInstance();
                    // A non-numeric date throws NumberFormatException, which the catch below logs.
                    long actionDate = Long.parseLong(approvalObject.optString("actiondate"));
                    actionCalendar.setTimeInMillis(actionDate);
                    holder.dateView.setText("" + FORMATTER_WITH_MERIDIEM.format(actionCalendar.getTime()));
                } else {
                    holder.dateView.setText(sdpUtil.getString(R.string.sdp_msp_not_available));
                }
                // Both checks ignore case; an entry with a matching email but any other status is
                // shown without the action icon.
                if (mail.equalsIgnoreCase(approvalObject.optString("approveremail")) && approvalObject.optString("status").equalsIgnoreCase("Pending Approval")) {
                    holder.status = "accessible";
                    holder.takeActionView.setVisibility(View.VISIBLE);
                    holder.takeActionView.setTag(approvalObject.optString("approvalid"));
                    approvalId = approvalObject.optString("approvalid");
                } else {
                    // Reset on non-actionable rows so a recycled holder does not keep a previous
                    // row's access.
                    holder.status = null;
                    holder.takeActionView.setVisibility(View.GONE);
                }
                // The comments view is hidden when there is no text, so the row collapses.
                if (approvalObject.optString("comments").equals("")) {
                    holder.comments.setVisibility(View.GONE);
                } else {
                    holder.comments.setVisibility(View.VISIBLE);
                    holder.comments.setText(approvalObject.optString("comments"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Visibility is set now from getItemCount, which updates it again on later count queries.
        this.emptyView.setVisibility(this.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer; for example, with 3 entries,
        // positions 0 to 2 are rows and 3 is the footer.
        if (list != null && position == list.size())
            return 1000;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (list == null)
            return 0;
        else {
            int listSize = list.size();
            // An empty list returns 0 rather than 1, so the footer never appears alone.
            if (listSize == 0) {
                if (emptyView != null)
                    emptyView.setVisibility(View.VISIBLE);
                return 0;
            }
            else {
                if (emptyView != null)
                    emptyView.setVisibility(listSize == 0 ? View.VISIBLE : View.GONE);
                // One extra slot for the footer row.
                return listSize + 1;

            }
        }
    }
}
