/*
 * Shows a list of JSON objects as rows of names, and only a row whose name equals the selected
 * name shows its tick. getView either reuses a recycled row or inflates a new one. It caches the
 * row's views in a ViewHolder kept in the view's tag, then reads the name field through a key
 * resolved by JSONUtil. setSelected only stores the name to compare against. Rows that are already
 * drawn keep their old tick until the adapter is notified or the rows are rebound.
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

public class TechniciansAdapter extends ArrayAdapter<JSONObject> {

    JSONUtil jsonUtil = JSONUtil.INSTANCE;

    private int textViewResourceId;
    private ArrayList<JSONObject> list;
    private Context context;
    private String selectedName;

    static class ViewHolder{
        TextView techniciansView;
        View tickView;
    }

    public TechniciansAdapter(Context context, int textViewResourceId, ArrayList<JSONObject> list, String selName) {
        super(context, textViewResourceId, list);
        this.textViewResourceId = textViewResourceId;
        this.list = list;
        this.context = context;
        this.selectedName = selName;
    }

    public void setSelected(String selName) {
        selectedName = selName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent, so the layout parameters declared on the root of
            // the XML are not applied.
            convertView = inflater.inflate(textViewResourceId, null);
        }

        // The tag is the holder set by initHolder. A freshly inflated row has no tag yet, so its
        // holder is built here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(holder == null){
            holder = initHolder(convertView);
        }

        try {
            // optString returns an empty string for a missing key, so name is never null. If
            // selectedName is null, equals returns false and no row is ticked.
            String name = list.get(position).optString(jsonUtil.getString(R.string.name_site_api_key));

            holder.techniciansView.setText(name);
            if (name.equals(selectedName)) {
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the tick's space, so the name sits in the same place whether or
                // not its row is ticked.
                holder.tickView.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    private ViewHolder initHolder(View view){
        ViewHolder holder = new ViewHolder();
        holder.techniciansView = view.findViewById(R.id.sites);
        holder.tickView = view.findViewById(R.id.ic_tick);

        view.setTag(holder);
        return holder;
    }
}
