/*
 * Binds the rows of a task cursor into list item views and keeps two lists of ids beside it. The
 * first is a set of selected ids that each call toggles. The second is a copy of every TASKID
 * value read from a cursor. newView inflates a row and stores a ViewHolder in its tag. bindView
 * then reuses that holder to show the task's fields, and it also tags the row with its task id.
 * setNewCursor swaps the data source. disableObservers and enableObservers detach and reattach the
 * adapter's observers on the current cursor, so a cursor must already be set before either is
 * called.
 */
package com.calvodex.sdp.msp.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;

public class TasksAdapter extends CursorAdapter{
    
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;

    private ArrayList<String> selectedIds;
    private ArrayList<String> taskIds;
    
     	int layoutId = R.layout.request_list_item;

    static class ViewHolder{
        TextView id, title, end_time, start_time, requester, priority;
        View due_image, nodue_image;
    }

    public TasksAdapter(Context context, Cursor cursor){
        // A flags value of 1 is CursorAdapter.FLAG_AUTO_REQUERY, so the adapter watches the
        // cursor's content and requeries it when that content changes.
        super(context, cursor, 1);
        mContext = context;
        selectedIds = new ArrayList<String>();
        taskIds = new ArrayList<String>();
    }

    /**
     * Works as a toggle, so an id is never stored twice. For example, calling addSelection("7")
     * adds "7", and calling it again with "7" removes it.
     */
    public void addSelection(String workOrderId){
        if( !selectedIds.contains(workOrderId) ) {
            selectedIds.add(workOrderId);
        }else{
            selectedIds.remove(workOrderId);
        }
    }

    public void resetSelection(){
        selectedIds.clear();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes to it change the
     * selection.
     */
    public ArrayList<String> getSelection(){
        return selectedIds;
    }

    /**
     * Rebuilds taskIds in cursor row order and leaves the cursor positioned after its last row. An
     * empty cursor leaves the list empty. If a read throws, for example because the TASKID column
     * is missing, the ids read so far are kept.
     */
    public void setWorkerOrderIds(Cursor cursor){
        taskIds.clear();
        try{
            if( !cursor.moveToFirst() )
                return;
            while( !cursor.isAfterLast() ){
                String id = cursor.getString(cursor.getColumnIndex("TASKID"));
                taskIds.add(id);
                cursor.moveToNext();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public ArrayList<String> getTaskIds(){
        return taskIds;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is normally attached by newView. The fallback covers a view that arrives
        // without one.
        ViewHolder holder = (ViewHolder) view.getTag(R.id.holder_key);
        if(holder==null){
            holder = initHolder(view);
        }

        try {
            String id = cursor.getString(cursor.getColumnIndex("TASKID"));
            String endTime = cursor.getString(cursor.getColumnIndex("SCHEDULEDENDTIME"));
            String title = cursor.getString(cursor.getColumnIndex("TITLE"));
            String criteria = cursor.getString(cursor.getColumnIndex("TASKOWNER"));
            String priorityName = cursor.getString(cursor.getColumnIndex("TASKPRIORITY"));


            // Both images are hidden on every bind, so a recycled row never keeps a visibility it
            // had before.
            holder.due_image.setVisibility(View.GONE);
            holder.nodue_image.setVisibility(View.GONE);
            /*
             * set the views in their respective fields
             */
            holder.id.setText("#" + id);
            holder.end_time.setText(endTime);
            holder.title.setText(title);
            holder.requester.setText(criteria);
            holder.priority.setText(priorityName);

            // Lets click handlers recover the task id from the row view itself.
            view.setTag(R.id.workOrderId_key, id);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setNewCursor(Cursor cursor){
        // With mCursor cleared, changeCursor sees no previous cursor. The old cursor is therefore
        // neither unregistered nor closed here, and passing the same cursor object again still
        // rebinds it.
        mCursor = null;
        super.changeCursor(cursor);
    }

    public void disableObservers(){
        // Throws if no cursor is set, and so does enableObservers.
        mCursor.unregisterContentObserver(mChangeObserver);
        mCursor.unregisterDataSetObserver(mDataSetObserver);
    }

    public void enableObservers(){
        mCursor.registerContentObserver(mChangeObserver);
        mCursor.registerDataSetObserver(mDataSetObserver);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The cast requires the context passed in to be an Activity.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();

        View v = inflater.inflate(layoutId, parent, false);

        // The holder is attached as a tag so bindView can find the child views without looking
        // them up again.
        initHolder(v);

        return v;
    }

    private ViewHolder initHolder(View view){
        ViewHolder holder = new ViewHolder();
        holder.id = view.findViewById(R.id.request_id);
        holder.title = view.findViewById(R.id.request_title);
        holder.end_time = view.findViewById(R.id.request_due_date);
        holder.priority = view.findViewById(R.id.request_priority);
        holder.due_image = view.findViewById(R.id.request_due_image);
        holder.nodue_image = view.findViewById(R.id.request_due_image);
        holder.requester = view.findViewById(R.id.requester_name);

        view.setTag(R.id.holder_key, holder);
        return holder;
    }
    
}
