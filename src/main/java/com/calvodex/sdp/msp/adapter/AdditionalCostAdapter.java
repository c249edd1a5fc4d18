/*
 * Shows a read-only list of additional cost entries, each stored as a JSON string that getView
 * parses on every bind. Description, quantity and unit price are read with keys taken from string
 * resources through JSONUtil, and the amount is formatted to two decimals. The row's delete
 * control is hidden, so entries cannot be removed from this list.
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

public class AdditionalCostAdapter extends ArrayAdapter<String>{
	private ArrayList<String> list;
	private Context context;
	
	private int textViewResourceId;
	
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	
	public AdditionalCostAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		this.textViewResourceId = textViewResourceId;
		this.list = objects;
		this.context = context;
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
			// The item is parsed again on each bind; a string that is not valid JSON throws and is
			// only logged by the catch below.
			JSONObject json = new JSONObject(list.get(position));
			holder.ownerView.setText(json.optString(jsonUtil.getString(R.string.additionalcost_description_name_key)));
			holder.entryTimeView.setText(json.optString(jsonUtil.getString(R.string.additionalcost_quantity_name_key)));
			// The price gets a bare dollar prefix on the raw string, while the amount below is
			// reformatted.
			holder.workTimeView.setText("$"+ json.optString(jsonUtil.getString(R.string.additionalcost_price_name_key)));
			holder.deleteView.setVisibility(View.GONE);
			holder.amountView.setVisibility(View.VISIBLE);
			
			// Stays 0 when the amount key is absent, so the row shows "$ 0.00".
			float total = 0;
			
            if(json.has(jsonUtil.getString(R.string.additionalcost_amount_name_key))){
            	// The amount is read as a string and parsed; a non-numeric value throws
            	// NumberFormatException, caught below.
            	total = Float.parseFloat(json.optString(jsonUtil.getString(R.string.additionalcost_amount_name_key)));
            }
            
            String dum = "$ ";
            // For example, an amount of "12.5" becomes "$ 12.50"; String.format uses the default
            // locale, so the decimal mark can differ.
            holder.amountView.setText(dum+String.format("%.2f", total));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches the five child views as the view's tag; the field names follow the layout ids, not
	 * the cost data shown in them.
	 */
	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.ownerView = convertView.findViewById(R.id.owner_name);
		holder.entryTimeView = convertView.findViewById(R.id.entry_time);
		holder.workTimeView = convertView.findViewById(R.id.work_time);
		holder.amountView = convertView.findViewById(R.id.work_amount);
		holder.deleteView = convertView.findViewById(R.id.delete_cost);
		
		convertView.setTag(holder);
		return holder;
	}
	
	static class ViewHolder {
		TextView ownerView;
		TextView entryTimeView;
		TextView workTimeView;
		TextView amountView;
		View deleteView;
	}
}
