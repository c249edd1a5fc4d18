/*
 * Lists conversation entries stored as Properties with FROM, CREATEDDATE and TYPE keys. getView
 * fills in the sender name and a formatted date, then picks a look from TYPE. Notification entries
 * get the technician bubble, a reply icon and wide left padding. All other entries get the
 * requester bubble, a forward icon and wide right padding, so the two sides appear offset.
 * Children are cached in a ViewHolder tag across recycled views.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;

public class ConversationAdapter extends ArrayAdapter<Properties>{
	ArrayList<Properties> list;
	int resourceId;
	Context context;
	
	public ConversationAdapter(Context context, int textViewResourceId,	ArrayList<Properties> objects) {
		super(context, textViewResourceId, objects);
		this.resourceId = textViewResourceId;
		this.list = objects;
		this.context = context;
	}
	
	/**
	 * Caches the name, time and icon views; the two container views are looked up in getView on
	 * each call.
	 */
	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.senderView = convertView.findViewById(R.id.name);
		holder.time = convertView.findViewById(R.id.time);
		holder.icon = convertView.findViewById(R.id.icon);
		convertView.setTag(holder);
		return holder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.resourceId, null);
		}
		
		ViewHolder holder = (ViewHolder)convertView.getTag();
		if(holder == null) {
			holder = initHolder(convertView);
		}
		
		try {
			Properties convObject = list.get(position);
			holder.senderView.setText(convObject.getProperty("FROM"));
			// CREATEDDATE holds epoch milliseconds as text.
			holder.time.setText(getDateString(convObject.getProperty("CREATEDDATE")));
			View rootView = convertView.findViewById(R.id.row_view);
			View mainRowView = convertView.findViewById(R.id.main_row_view);
			// The comparison ignores case; any TYPE other than Notification takes the else branch.
			if(convObject.getProperty("TYPE").equalsIgnoreCase("Notification")) {
				// Padding is in raw pixels. Both branches set every side and background, so a
				// recycled row never keeps the other style.
				mainRowView.setPadding(40, 5, 5, 5);
				rootView.setBackgroundResource(R.drawable.ic_from_technician);
				holder.icon.setBackgroundResource(R.drawable.ic_reply);
			} else {
				mainRowView.setPadding(5, 5, 40, 5);
				rootView.setBackgroundResource(R.drawable.ic_from_requester);
				holder.icon.setBackgroundResource(R.drawable.ic_forward);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	private String getDateString(String time) {
		// format receives the parsed Long as a Number and prints it with a comma after the year; a
		// non-numeric string throws NumberFormatException.
		SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM yyyy, hh:mm aa");
		return simpleDate.format(Long.parseLong(time));
	}

	static class ViewHolder {
		TextView senderView;
		TextView time;
		ImageView icon;
	}
}
