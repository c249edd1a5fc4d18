/*
 * Feeds a selector list of names, in which the row whose text equals a chosen name shows a tick.
 * setList replaces the backing list and makes sure a localized select-message prompt sits at index
 * 0. getCount, getItem and getPosition all read that replaced list rather than the one given to
 * ArrayAdapter's constructor. setSelected only records the name, and the tick changes when rows
 * are next drawn.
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

public class DropDownAdapter extends ArrayAdapter<String> {
	private ArrayList<String> list;
	private Context context;
	
	private int textViewResourceId;
	
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	
	private String selectedName;
	
	public DropDownAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		this.textViewResourceId = textViewResourceId;
		this.list = objects;
		this.context = context;
	}
	
	public void setSelected(String name) {
		// No redraw is requested here; the tick changes on the next getView call.
		selectedName = name;
	}

	public void setList(ArrayList<String> objects) {
		String firstItem = context.getString(R.string.sdp_msp_select_message);
		// A null argument becomes an empty list, which then holds only the prompt.
		if(objects == null) {
			list = new ArrayList<String>();
		} else {
			list = objects;
		}
		// The prompt is inserted only when it is missing, so calling setList twice with the same
		// list adds no second prompt; the insert changes the caller's list.
		if(list.size() == 0 || !(list.get(0).equals(firstItem))) {
			list.add(0, firstItem);
		}
	}
	
	@Override
	public int getCount() {
		// getCount, getItem and getPosition are overridden so all three use the list set by
		// setList, which the superclass does not see.
		return list.size();
	}
	
	@Override
	public String getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public int getPosition(String item) {
		// Returns -1 when the name is absent.
		return list.indexOf(item);
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.textViewResourceId, null);
		}
		
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if(holder == null) {
			holder = initHolder(convertView);
		}
		
		try {
			String name = list.get(position);
			holder.nameView.setText(name);
			
			// A null selectedName matches no row, so no tick shows until setSelected is called;
			// INVISIBLE keeps the tick's space.
			if(name.equals(selectedName))
				holder.tickView.setVisibility(View.VISIBLE);
			else
				holder.tickView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.nameView = convertView.findViewById(R.id.sites);
		holder.tickView = convertView.findViewById(R.id.ic_selection_bg);
		convertView.setTag(holder);
		return holder;
	}
	
	static class ViewHolder {
		TextView nameView;
		View tickView;
	}
}
