/*
 * Lists sites from Properties maps by their siteName value and shows a tick only on the row at the
 * selected position. Recycled rows keep a cached ViewHolder in the default tag.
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

public class SitesAdapter extends ArrayAdapter<Properties> {
	JSONUtil jsonUtil=JSONUtil.INSTANCE;
	private Context context;
	/**
	 * selectedPos starts at 0, so the first row is ticked until setSelected is called.
	 */
	private int textViewResourceId, selectedPos;
	private ArrayList<Properties> list;

	public SitesAdapter(Context context, int textViewResourceId,
			ArrayList<Properties> list) {
		super(context, textViewResourceId, list);

		this.textViewResourceId = textViewResourceId;
		this.list = list;
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows keep their old tick until the list
	 * redraws.
	 */
	public void setSelected (int pos) {
		selectedPos = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(textViewResourceId, null);
		}

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null)
            holder = initHolder(convertView);

		try {
			Properties item = list.get(position);
            holder.sitesView.setText(item.getProperty("siteName"));
            // INVISIBLE hides the tick but keeps its space in the row layout, unlike GONE.
            if (position == selectedPos)
                holder.tickView.setVisibility(View.VISIBLE);
            else
                holder.tickView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			// Failures are only printed, and the view is returned as it was.
			e.printStackTrace();
		}

		return convertView;
	}

    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.sitesView = convertView.findViewById(R.id.sites);
        holder.tickView = convertView.findViewById(R.id.ic_tick);

        convertView.setTag(holder);
        return holder;
    }

    static class ViewHolder {

        TextView sitesView;
        View tickView;
    }
}
