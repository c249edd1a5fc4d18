/*
 * Shows worklog type strings as rows of plain text and marks the row equal to the selected type.
 * The "select" prompt row is never marked. getView reuses or inflates a row and caches its label
 * and marker in a ViewHolder stored in the view's tag. setSelected only stores the compared value,
 * so the marker moves the next time rows are drawn, for example after the adapter is notified.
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

public class WorklogTypeAdapter extends ArrayAdapter<String> {

    JSONUtil jsonUtil = JSONUtil.INSTANCE;


    private int layoutResourceId;
    private ArrayList<String> list;
    private Context context;
    private String selectedName;

    static class ViewHolder{
        TextView worklogTypeView;
        View tickView;
    }

    public WorklogTypeAdapter(Context context, int layoutResourceId, ArrayList<String> list, String selName) {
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
            // A null parent means the root's layout parameters from the XML are not applied.
            convertView = inflater.inflate(layoutResourceId, null);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(holder == null){
            holder = initHolder(convertView);
        }

        try {
            String worklogType = list.get(position);
            holder.worklogTypeView.setText(worklogType);
            // If the list or the selection holds the prompt text from sdp_msp_select_message, no
            // row is marked. A null selectedName also marks nothing.
            if (worklogType.equals(selectedName) && !worklogType.equals(context.getString(R.string.sdp_msp_select_message))) {
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the marker's space, unlike INVISIBLE.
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
        holder.worklogTypeView = view.findViewById(R.id.sites);
        holder.tickView = view.findViewById(R.id.ic_selection_bg);

        view.setTag(holder);
        return holder;
    }
}
