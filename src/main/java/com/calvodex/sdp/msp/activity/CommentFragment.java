package com.calvodex.sdp.msp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.CommentsAdapter;

import org.json.JSONArray;

/**
 * Bottom sheet listing every comment of a task, one CommentsAdapter row each.
 */
public class CommentFragment extends BottomSheetDialogFragment {
    private Context context;
    private JSONArray commentsArray;

    public CommentFragment() {
    }

    public CommentFragment(Context context, JSONArray commentsArray) {
        this.context = context;
        this.commentsArray = commentsArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A sheet the system re-creates (device turned, process restored) has lost its caller's
        // comments, so it closes instead of listing comments it no longer has.
        if (savedInstanceState != null) {
            dismiss();
            return null;
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new CommentsAdapter(context, R.layout.list_item_task_comments, commentsArray));
        return listView;
    }
}
