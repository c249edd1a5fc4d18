/*
 * Shows contract strings as rows, keeping only the text before the first hyphen. The row whose
 * name matches the selected name is marked, unless it is the "select" prompt. getView reuses or
 * inflates a row, and keeps the label and marker views in a ViewHolder stored in the tag.
 * setSelected only stores the name, and rows change the next time they are drawn.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;

import java.util.ArrayList;

public class WorklogContractAdapter extends ArrayAdapter<String> {

    private int layoutResourceId;
    private ArrayList<String> list;
    private Context context;
    private String selectedName;

    static class ViewHolder{
        TextView contractView;
        View tickView;
    }

    public WorklogContractAdapter(Context context, int layoutResourceId, ArrayList<String> list, String selName) {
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
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(layoutResourceId, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(holder == null){
            holder = initHolder(convertView);
        }

        try {
            String information = list.get(position);
            // For example, "Gold-42" is shown as "Gold". A string with no hyphen is shown whole. A
            // string made only of hyphens splits into an empty array, so indexing throws, and the
            // catch leaves this row's text and marker unchanged.
            String name = information.split("-")[0];
            holder.contractView.setText(name);
            // The comparison uses the part before the hyphen, so selectedName must hold that short
            // name and not the full string.
            if (name.equals(selectedName) && !name.equals(context.getString(R.string.sdp_msp_select_message))) {
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the marker's space, so unselected rows take up no room for it.
                holder.tickView.setVisibility(View.GONE);
            }
        }catch(Exception e) {
            Log.d("Exception:::", e.getMessage());
        }

        return convertView;
    }

    private ViewHolder initHolder(View view){
        ViewHolder holder = new ViewHolder();
        holder.contractView = view.findViewById(R.id.sites);
        holder.tickView = view.findViewById(R.id.ic_selection_bg);

        view.setTag(holder);
        return holder;
    }
}
