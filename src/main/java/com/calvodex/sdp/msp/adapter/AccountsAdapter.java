/*
 * Fills a spinner-style widget with account names. The closed view shows the chosen name as white
 * text on the accent colour, and each dropdown row shows a name with a tick marker. The tick
 * depends on shared state: setSelected stores a position and asks for a redraw, and
 * getDropDownView shows the tick only when that position also holds the name returned by SDPUtil's
 * getFetchAccount. Both row methods reuse recycled views and cache their child lookups in a
 * ViewHolder stored as the view's tag.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;

public class AccountsAdapter extends ArrayAdapter<String> {
	private ArrayList<String> list;
	private Context context;
	/**
	 * Position of the chosen row; it is 0 until setSelected is called, so the first row counts as
	 * chosen by default.
	 */
	private int selectedPos;
	
	private int textViewResourceId;
	
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	
	public AccountsAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		this.textViewResourceId = textViewResourceId;
		this.list = objects;
		this.context = context;
	}

	/**
	 * Stores the chosen position and triggers a redraw so open dropdown rows recompute their tick.
	 */
	public void setSelected(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in; inflating with a null
		// parent drops the layout parameters of the XML root.
		if(convertView == null) {
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.textViewResourceId, null);
		}
		
		// A recycled view already carries its ViewHolder tag, so findViewById runs once per
		// inflated view.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if(holder == null) {
			holder = initHolder(convertView);
		}
		
		try {
			String account = list.get(position);
			holder.accountView.setText(account);
			
			// Both conditions must hold. For example, with selectedPos 2, row 2 gets a visible
			// tick only if its name equals the fetch account; otherwise INVISIBLE keeps the tick's
			// space so the text stays aligned.
			int tickStatus = (selectedPos == position && account.equals(sdpUtil.getFetchAccount())) ? View.VISIBLE : View.INVISIBLE;
			holder.tickView.setVisibility(tickStatus);
			// The selected state follows position alone, even when the tick is hidden.
			holder.tickView.setSelected(selectedPos == position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.textViewResourceId, null);
		}
		
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if(holder == null) {
			holder = initHolder(convertView);
		}
		
		try {
			String account = list.get(position);
			holder.accountView.setText(account);
			holder.accountView.setTextColor(Color.WHITE);
			holder.accountView.setPadding(0, 0, 0, 0);
			holder.accountView.setBackgroundResource(R.color.accentcolor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// The row count is taken from the list passed to the constructor.
		super.getCount();
		return list.size();
	}
	
	/**
	 * Looks up the text and tick children once and stores them as the view's tag, so later calls
	 * find them through getTag.
	 */
	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.accountView = convertView.findViewById(R.id.sites);
		holder.tickView = convertView.findViewById(R.id.ic_selection_bg);
		convertView.setTag(holder);
		return holder;
	}
	
	static class ViewHolder {
		TextView accountView;
		View tickView;
	}
}
