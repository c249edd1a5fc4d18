/*
 * Backs a grid with the caller's list of UploadModel. getView reuses or inflates the given layout,
 * fills the name and icon, hides the download control, and tags the delete icon with the cell's
 * position. The shared click listener can then read that position back from the clicked view's tag
 * to find which file to remove.
 */
package com.calvodex.sdp.msp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.model.UploadModel;
import com.calvodex.sdp.msp.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Grid of the files picked for upload: each cell shows the file's icon and name, and its delete
 * icon, tagged with the cell's position, goes to the given click listener.
 */
public class AttachmentAdapter extends ArrayAdapter<UploadModel> {
    private final int resource;
    private final View.OnClickListener clickListener;

    public AttachmentAdapter(Activity activity, int resource, ArrayList<UploadModel> attachments, View.OnClickListener clickListener) {
        super(activity, resource, attachments);
        this.resource = resource;
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, so every field below is set again on each call; otherwise old
        // values would show.
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        String fileName = getItem(position).getFileName();
        ((TextView) rowView.findViewById(R.id.document_name)).setText(fileName);
        ((ImageView) rowView.findViewById(R.id.document_icon)).setImageResource(ScreenUtil.INSTANCE.getDocumentIcon(fileName));
        // The same cell layout also has a download control, which is not wanted for files that are
        // still to be uploaded.
        rowView.findViewById(R.id.download).setVisibility(View.GONE);
        View deleteIcon = rowView.findViewById(R.id.delete_attachment);
        // The tag is reset on every bind because recycled cells move between positions. The
        // listener must read it at click time, not keep an earlier value.
        deleteIcon.setTag(position);
        deleteIcon.setOnClickListener(clickListener);
        return rowView;
    }
}
