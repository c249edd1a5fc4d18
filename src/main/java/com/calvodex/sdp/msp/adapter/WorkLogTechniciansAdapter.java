/*
 * Shows technicians from JSON objects as rows of names. A row is marked when its name equals the
 * selected name, unless that name is the "select" prompt text, which is never marked. getView
 * reuses or inflates a row and keeps its views in a ViewHolder stored in the tag. It reads the
 * name through a key resolved by JSONUtil. setSelected only changes the stored name, so rows
 * update the next time they are drawn.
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

public class WorkLogTechniciansAdapter extends ArrayAdapter<JSONObject> {

    JSONUtil jsonUtil = JSONUtil.INSTANCE;

    private int layoutResourceId;
    private ArrayList<JSONObject> list;
    private Context context;
    private String selectedName;

    static class ViewHolder{
        TextView techniciansView;
        View tickView;
    }

    public WorkLogTechniciansAdapter(Context context, int layoutResourceId, ArrayList<JSONObject> list, String selName) {
        super(context, layoutResourceId, list);
        this.layoutResourceId = layoutResourceId;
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
            // Inflated with no parent, so the root's layout parameters from the XML are ignored.
            convertView = inflater.inflate(layoutResourceId, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(holder == null){
            holder = initHolder(convertView);
        }

        try {
            // optString gives an empty string for a missing key, so the equals calls below never
            // see a null name.
            String name = list.get(position).optString(jsonUtil.getString(R.string.name_tech_key));

            holder.techniciansView.setText(name);
            // Even if selectedName equals the prompt text from sdp_msp_select_message, the prompt
            // row stays unmarked. So choosing the prompt works as having no selection.
            if (name.equals(selectedName) && !name.equals(context.getString(R.string.sdp_msp_select_message))) {
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the marker's space entirely, unlike INVISIBLE.
                holder.tickView.setVisibility(View.GONE);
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
        holder.tickView = view.findViewById(R.id.ic_selection_bg);

        view.setTag(holder);
        return holder;
    }
}
