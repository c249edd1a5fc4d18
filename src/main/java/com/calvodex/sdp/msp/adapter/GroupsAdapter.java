/*
 * Fills a spinner-style list with group names taken from JSON objects, showing a tick beside the
 * row whose name matches the current selection. Both the closed view and the drop-down rows
 * inflate the same layout. Each caches its child views in a ViewHolder stored as the view's tag.
 * Each reads the group name under a key that JSONUtil fetches from string resources.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupsAdapter extends ArrayAdapter<JSONObject> {
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    private ArrayList<JSONObject> list;
    private int textViewResourceId;
    private Context context;
    /**
     * Name compared against each row's group name; the row whose name is equal shows its tick.
     */
    private String selectedName;

    public GroupsAdapter(Context context, int textViewResourceId,
                         ArrayList<JSONObject> technicians, String selectedName) {
        super(context, textViewResourceId, technicians);
        this.textViewResourceId = textViewResourceId;
        this.list = technicians;
        this.context = context;
        this.selectedName = selectedName;
    }

    /**
     * Only stores the new name; rows show the change when they are next bound.
     */
    public void setSelection(String selectedName) {
        this.selectedName = selectedName;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(textViewResourceId, null, false);
        }
        // A recycled view already carries its holder as its tag, so the lookups in initHolder run
        // once per inflated view.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = initHolder(view);
        }
        try {
            String groupName = list.get(position).optString(jsonUtil.getString(R.string.groupname_site_api_key));
            if (groupName.equals(selectedName)) {
                // INVISIBLE rather than GONE keeps the tick's space in the layout, so only its
                // visibility changes between rows.
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                holder.tickView.setVisibility(View.INVISIBLE);
            }
            holder.groupsView.setText(groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(textViewResourceId, null);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = initHolder(view);
        }
        try {
            String groupName = list.get(position).optString(jsonUtil.getString(R.string.groupname_site_api_key));
            if (!groupName.equals(selectedName)) {
                holder.tickView.setVisibility(View.INVISIBLE);
            } else {
                holder.tickView.setVisibility(View.VISIBLE);
            }
            holder.groupsView.setText(groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.groupsView = view.findViewById(R.id.sites);
        holder.tickView = view.findViewById(R.id.ic_tick);
        view.setTag(holder);
        return holder;
    }

    /**
     * Caches the name text and tick views of one row.
     */
    static class ViewHolder {
        TextView groupsView;
        View tickView;
    }
}
