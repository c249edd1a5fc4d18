/*
 * Lists task filters from a Cursor's FILTERNAME and FILTERID columns. It highlights the row whose
 * id equals the current task filter id held by SDPUtil and records that row's cursor position in
 * currentSelection. Each bound view is tagged with a Properties map of the name and id, keyed by
 * the layout resource id, for click handling.
 */
package com.calvodex.sdp.msp.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.Properties;

public class TaskFilterViewAdapter extends CursorAdapter {

	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	int layoutId = R.layout.list_item_filter;

    public int currentSelection;

	public TaskFilterViewAdapter(Context context, Cursor c) {
		super(context, c, FLAG_AUTO_REQUERY);
	}

    /**
     * Highlighting follows the filter id in bindView, not this field. The redraw can also
     * overwrite currentSelection when the matching row is bound.
     */
    public void setSelected (int pos) {
        currentSelection = pos;
        notifyDataSetChanged();
    }

	@Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex("FILTERNAME"));
        String id = cursor.getString(cursor.getColumnIndex("FILTERID"));
		// Relies on the holder that newView placed in the default tag.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.filterTextView.setText(name);
        // A null FILTERID would throw NullPointerException here.
        if (id.equals(sdpUtil.getCurrentTaskFilterId())) {
            currentSelection = cursor.getPosition();
            holder.indicatorView.setVisibility(View.VISIBLE);
            holder.filterView.setBackgroundResource(R.color.nav_drawer_sel);
        }
        else {
            holder.indicatorView.setVisibility(View.INVISIBLE);
            holder.filterView.setBackgroundResource(R.drawable.selector_blue_light);
        }
        Properties props = new Properties();
        props.setProperty("name", name);
        props.setProperty("id", id);
        // The layout resource id serves as the tag key, so readers must call getTag with the same
        // R.layout value.
        convertView.setTag(layoutId, props);
	}

	@Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// The context must be an Activity, or this cast fails.
		LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
		View view = layoutInflater.inflate(layoutId, parent, false);
		initHolder(view);
		return view;
	}

	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.filterTextView = convertView
				.findViewById(R.id.filterName);
		holder.indicatorView = convertView
				.findViewById(R.id.ic_selection_bg1);
		holder.filterView = convertView
				.findViewById(R.id.filter_bg);
		convertView.setTag(holder);
		return holder;
	}

	static class ViewHolder {
		TextView filterTextView;
		View indicatorView;
		View filterView;
	}
}
