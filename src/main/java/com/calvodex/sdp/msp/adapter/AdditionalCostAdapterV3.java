/*
 * Lists additional cost entries parsed from JSON strings, as the read-only cost list does, but
 * each row also has a working delete icon. Tapping it calls showAdditionalCostDeleteDialog on the
 * hosting context, passing the tapped view and the row position. That context must be an
 * AdditionalCostV3 activity. Child lookups are cached in a ViewHolder tag, and each recycled row
 * is rebound by parsing its string again.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.AdditionalCostV3;
import com.calvodex.sdp.msp.util.JSONUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdditionalCostAdapterV3 extends ArrayAdapter<String> {
    private ArrayList<String> list;
    private Context context;

    private int textViewResourceId;

    JSONUtil jsonUtil = JSONUtil.INSTANCE;

    public AdditionalCostAdapterV3(Context context, int textViewResourceId,
                                   ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
        this.list = objects;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.textViewResourceId, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = initHolder(convertView);
        }

        try {
            JSONObject json = new JSONObject(list.get(position));
            holder.ownerView.setText(json.optString(jsonUtil.getString(R.string.additionalcost_description_name_key)));
            holder.entryTimeView.setText(json.optString(jsonUtil.getString(R.string.additionalcost_quantity_name_key)));
            holder.workTimeView.setText("$" + json.optString(jsonUtil.getString(R.string.additionalcost_price_name_key)));
            // Unlike the read-only adapter, the delete icon's visibility is left as the layout
            // defines it.
            holder.amountView.setVisibility(View.VISIBLE);

            // Stays 0 when the amount key is missing, so the row shows "$ 0.00".
            float total = 0;

            if (json.has(jsonUtil.getString(R.string.additionalcost_amount_name_key))) {
                // A non-numeric amount throws NumberFormatException, which the catch below logs.
                total = Float.parseFloat(json.optString(jsonUtil.getString(R.string.additionalcost_amount_name_key)));
            }

            String dum = "$ ";
            holder.amountView.setText(dum + String.format("%.2f", total));
            // A new listener is set on every bind and replaces the one from the row's previous
            // position, so a recycled view reports its current position. The cast inside runs at
            // click time, outside the try, and throws ClassCastException if the adapter was built
            // with any other context.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AdditionalCostV3) context).showAdditionalCostDeleteDialog(v, position);
                }
            });

        } catch (Exception e) {
            // Any failure, including JSON parsing, ends in a single debug log line with the
            // exception message.
            Log.d("Exception:::", e.getMessage());
        }
        return convertView;
    }

    /**
     * Caches the row's text views and both action icons, and stores the holder as the view's tag.
     */
    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.ownerView = convertView.findViewById(R.id.owner_name);
        holder.entryTimeView = convertView.findViewById(R.id.entry_time);
        holder.workTimeView = convertView.findViewById(R.id.work_time);
        holder.amountView = convertView.findViewById(R.id.work_amount);
        holder.editView = convertView.findViewById(R.id.edit_cost);
        holder.deleteView = convertView.findViewById(R.id.delete_addcost);

        convertView.setTag(holder);
        return holder;
    }

    static class ViewHolder {
        TextView ownerView;
        TextView entryTimeView;
        TextView workTimeView;
        TextView amountView;
        ImageView editView;
        ImageView deleteView;
    }
}
