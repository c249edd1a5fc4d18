/*
 * Binds notification rows from a cursor whose DETAILS column holds a JSON object. The keys it
 * reads for ids, times and module fields depend on whether AppDelegate reports a V3 login build.
 * The flag passed in chooses the layout and whether rows carry a selection checkbox, so one
 * adapter serves both unread and read lists. selectAll, addSelection and the checkbox state in
 * bindView all work on the ids in selectedIds. Each bound view is tagged with its notification id,
 * module, module id and viewed state.
 */
package com.calvodex.sdp.msp.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.ApiUtil;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends CursorAdapter {
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    private boolean newNotifications;
    Permissions permissions = Permissions.INSTANCE;
    private View.OnClickListener listener;
    private int accentColor;
    AppDelegate appDelegate = AppDelegate.delegate;
    private ArrayList<String> selectedIds;
    int layoutId;

    public NotificationAdapter(Context context, Cursor cursor, boolean newNotifications, View.OnClickListener clickListener) {
        // Flag value 1 is CursorAdapter's auto-requery flag.
        super(context, cursor, 1);
        this.selectedIds = new ArrayList<>();
        this.listener = clickListener;
        this.newNotifications = newNotifications;
        // Unread lists use the layout with a selection checkbox; read lists use a plain one.
        int layoutId = R.layout.list_item_notifications;
        if (!newNotifications) {
            layoutId = R.layout.list_item_notification_read;
        }
        this.layoutId = layoutId;
    }

    /**
     * Toggles the selection: when the selection size equals the row count it clears, otherwise it
     * selects every row. Example: with 5 rows and 5 selected, all are cleared; with 3 selected,
     * the list is rebuilt to all 5 ids.
     */
    public void selectAll() {
        Cursor cursor = getCursor();
        int totalSelection = selectedIds.size();
        int totalContent = cursor.getCount();
        if (totalSelection == totalContent) {
            selectedIds.clear();
            return;
        }
        try {
            String workOrderId;
            if (cursor.moveToFirst()) {
                selectedIds.clear();
                while (!cursor.isAfterLast()) {
                    // V3 login builds store the id under "id", others under "notificationid",
                    // matching bindView.
                    if (appDelegate.isLoginV3Build()) {
                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("DETAILS")));
                        workOrderId = jsonObject.optString("id");
                    } else {
                        JSONObject jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("DETAILS")));
                        workOrderId = jsonObject.optString("notificationid");
                    }
                    selectedIds.add(workOrderId);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the id if absent and removes it if present, so each call flips one row.
     */
    public void addSelection(String selectedId) {
        if (!selectedIds.contains(selectedId)) {
            selectedIds.add(selectedId);
        } else {
            selectedIds.remove(selectedId);
        }
    }

    public void resetSelection() {
        selectedIds.clear();
    }

    public ArrayList<String> getSelection() {
        return selectedIds;
    }

    /**
     * Keeps the given list object itself, so later changes through this adapter act on the
     * caller's list.
     */
    public void setSelection(ArrayList<String> ids) {
        this.selectedIds = ids;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder sits under its own key because other tags on the view carry notification
        // data.
        ViewHolder holder = (ViewHolder) view.getTag(R.id.holder_key);
        if (holder == null) {
            holder = initHolder(view);
        }
        try {
            JSONObject object = new JSONObject(cursor.getString(cursor.getColumnIndex("DETAILS")));
            String notificationId;
            if (appDelegate.isLoginV3Build()) {
                notificationId = object.optString("id");
            } else {
                notificationId = object.optString("notificationid");
            }
            // Starts each row unticked, then ticks it if its id is in the selection, since a
            // recycled view may show a previous row's state.
            if (newNotifications) {
                holder.select.clearColorFilter();
                holder.select.setImageResource(R.drawable.ic_checkbox_gray);
                if (selectedIds != null) {
                    int size = selectedIds.size();
                    for (int index = 0; index < size; index++) {
                        if (selectedIds.get(index).equals(notificationId)) {
                            holder.select.setColorFilter(this.accentColor);
                            holder.select.setImageResource(R.drawable.ic_ra_select_tick);
                            break;
                        }
                    }
                }
            }
            if (appDelegate.isLoginV3Build()) {
                // V3 objects nest the time in a "time" object; the others give milliseconds
                // directly in "notificationtime".
                long millis = object.optJSONObject("time").optLong(ApiUtil.INSTANCE.getString(R.string.value_api_key));
                String time = sdpUtil.getDueDate(millis);
                holder.date.setText(time);
                String moduleId = object.optString("module_id");
                view.setTag(R.id.moduleId_key, moduleId);
            } else {
                long millis = object.optLong("notificationtime");
                String time = sdpUtil.getDueDate(millis);
                holder.date.setText(time);
                String moduleId = object.optString("moduleid");
                view.setTag(R.id.moduleId_key, moduleId);
            }
            holder.description.setText(object.optString("description"));
            String module = object.optString("module");
            view.setTag(R.id.module_key, module);

            // Builds numbered 14000 or higher also record the base URL for Task notifications.
            if(Integer.parseInt(appDelegate.getBuildNumber()) >= 14000) {
                if (object.optString("module").equals("Task")) {
                    String baseUrl = object.optString("base_url");
                    view.setTag(R.id.base_url, baseUrl);
                }
            }

            view.setTag(R.id.notificationId_key, notificationId);
            // True for rows in the read list.
            view.setTag(R.id.notificationViewed_key, !newNotifications);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The context must be an Activity, since its layout inflater is used.
        final LayoutInflater layoutinflater = ((Activity) context).getLayoutInflater();
        View view = layoutinflater.inflate(layoutId, parent, false);
        initHolder(view);
        return view;
    }

    private ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.description = view.findViewById(R.id.notification_description);
        holder.date = view.findViewById(R.id.notification_time);
        holder.listItem = view.findViewById(R.id.notification_item);
        // Selection views exist only in the unread layout; taps on the selection area go to the
        // listener from the constructor.
        if (newNotifications) {
            holder.select = view.findViewById(R.id.select_view);
            holder.selectLayout = view.findViewById(R.id.notification_select_layout);
            holder.selectLayout.setOnClickListener(listener);
        }
        view.setTag(R.id.holder_key, holder);
        return holder;
    }

    static class ViewHolder {
        TextView description, date;
        View listItem;
        ImageView select;
        View selectLayout;
    }
}
