/*
 * Shows requester rows from a list of Properties maps, with name, site and department looked up
 * under keys taken from string resources through JSONUtil. Recycled row views keep their
 * ViewHolder in the default tag, so the view lookups happen once per view. Rows are read from the
 * same list passed to the ArrayAdapter constructor.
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
import java.util.Properties;

public class RequestersAdapter extends ArrayAdapter<Properties> {
	JSONUtil jsonUtil=JSONUtil.INSTANCE;
	private Context context;
	private int textViewResourceId;
	private ArrayList<Properties> list;

	public RequestersAdapter (Context context, int textViewResourceId,
			ArrayList<Properties> list) {
		super(context, textViewResourceId, list);

		this.textViewResourceId = textViewResourceId;
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			
			LayoutInflater vi =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(textViewResourceId, null);
		}
		
		// A freshly inflated view has no tag yet, so its holder is created and stored on the first
		// pass.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null)
            holder = initHolder(convertView);

		try {
			// A key that is missing gives null from getProperty, and TextView shows null as empty
			// text.
			Properties props = list.get(position);
			holder.requesterView.setText(props.getProperty(
					jsonUtil.getString(R.string.name_requester_api_key)));
			holder.siteValueView.setText(props.getProperty(
					jsonUtil.getString(R.string.site_requester_api_key)));
			holder.departmentValueView.setText(props.getProperty(
					jsonUtil.getString(R.string.dept_requester_api_key)));
		} catch (Exception e) {
			// Any failure, such as a position out of range, is only printed, and the row is
			// returned with whatever text it had before.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Stores the holder in the view's default tag, which getView reads back on reuse.
	 */
	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.requesterView = convertView.findViewById(R.id.requester_name);
		holder.siteLabelView = convertView.findViewById(R.id.site_label);
		holder.siteValueView = convertView.findViewById(R.id.site_value);
		holder.departmentLabelView = convertView.findViewById(R.id.department_label);
		holder.departmentValueView = convertView.findViewById(R.id.department_value);

		convertView.setTag(holder);
		
		return holder;
	}

	static class ViewHolder {

        TextView requesterView;
        TextView siteLabelView;
        TextView siteValueView;
        TextView departmentLabelView;
        TextView departmentValueView;
    
	}
}
