/*
 * Binds rows of a database cursor with VIEWNAME and VIEWID columns to entries in a filter list.
 * newView inflates the filter row and caches its children. bindView highlights the row whose
 * VIEWID equals SDPUtil's current filter id, records that row's cursor position in
 * currentSelection, and attaches the name and id as Properties under a keyed tag.
 * FLAG_AUTO_REQUERY makes the adapter re-query the cursor when its content observer reports a
 * change.
 */
package com.calvodex.sdp.msp.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.Properties;

public class FilterViewAdapter extends CursorAdapter {
	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	int layoutId;
	/**
	 * Public, and overwritten during binding whenever the current filter row is drawn, so it can
	 * differ from the value last passed to setSelected.
	 */
	public int currentSelection;
	
	public FilterViewAdapter(Context context, Cursor c) {
		super(context, c, FLAG_AUTO_REQUERY);
		layoutId = R.layout.list_item_filter;
	}
	
	public void setSelected(int pos) {
		currentSelection = pos;
		notifyDataSetChanged();
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String viewName = cursor.getString(cursor.getColumnIndex("VIEWNAME"));
		String viewId = cursor.getString(cursor.getColumnIndex("VIEWID"));
		// The holder is present because newView sets it before bindView runs.
		ViewHolder holder = (ViewHolder)view.getTag();
		holder.filterTextView.setText(viewName);
		
		// Matching is by id rather than by stored position, so the highlight follows the current
		// filter even if the cursor's row order changes.
		if(viewId.equals(sdpUtil.getCurrentFilterId())) {
			currentSelection = cursor.getPosition();
			holder.indicatorView.setVisibility(View.VISIBLE);
			holder.filterView.setBackgroundResource(R.color.nav_drawer_sel);
		} else {
			holder.indicatorView.setVisibility(View.INVISIBLE);
			holder.filterView.setBackgroundResource(R.drawable.selector_blue_light);
		}
		// Stored under the layout id as key, apart from the ViewHolder in the plain tag, so both
		// can live on the same view.
		Properties filterProps = new Properties();
		filterProps.setProperty("viewName", viewName);
		filterProps.setProperty("viewId", viewId);
		view.setTag(layoutId, filterProps);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The cast requires the context to be an Activity.
		View view = ((Activity)context).getLayoutInflater().inflate(layoutId, parent, false);
		initHolder(view);
		return view;
	}

	private ViewHolder initHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.filterTextView = view.findViewById(R.id.filterName);
		holder.indicatorView = view.findViewById(R.id.ic_selection_bg1);
		holder.filterView = view.findViewById(R.id.filter_bg);
		view.setTag(holder);
		return holder;
	}
	
	static class ViewHolder {
		TextView filterTextView;
		View filterView;
		View indicatorView;
	}	
}
