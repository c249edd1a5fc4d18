/*
 * Binds request rows from a Cursor whose PROPERTIES column holds a JSON object, which bindView
 * parses to fill the cached view holder and the due and no-due icons. Each bound view also carries
 * its work-order id and account name as tags. Alongside this, the adapter keeps a toggle list of
 * selected ids and index-aligned lists of work-order ids, account names and account ids, which are
 * filled by walking a cursor passed to the set methods. Observers on the current cursor can be
 * detached and reattached in pairs.
 */
package com.calvodex.sdp.msp.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAdapter extends CursorAdapter {
    public int currentSelection;
	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	JSONUtil jsonUtil=JSONUtil.INSTANCE;
	private Context mContext;
	private ArrayList<String> selectedIds;
    private ArrayList<String> workerOrderIds;
    private ArrayList<String> accountNames;
    private ArrayList<String> accountIds;

	int layoutId = R.layout.list_item_request;

	public RequestAdapter(Context context, Cursor c) {
		super(context, c, FLAG_AUTO_REQUERY);
		mContext = context;
		selectedIds = new ArrayList<String>();
        workerOrderIds=new ArrayList<String>();
        accountNames=new ArrayList<String>();
        accountIds=new ArrayList<String>();
	}

	/**
	 * Works as a toggle: calling it twice with the same id leaves that id unselected.
	 */
	public void addSelection (String id) {
		if(!selectedIds.contains(id))
			selectedIds.add(id);
		else
			selectedIds.remove(id);
	}

	public void resetSelection () {
		 selectedIds.clear();
	}

	/**
	 * Returns the live list, so callers see later toggles.
	 */
	public ArrayList<String> getSelection () {
		return selectedIds;
    }
    /**
     * Clears the list first, so an empty cursor leaves it empty. Any exception, such as a missing
     * column or bad JSON, stops the walk and keeps only the rows read so far. The cursor is left
     * past its last row.
     */
    public void setWorkerOrderIds(Cursor c) {
        workerOrderIds.clear();
        try {
            if (!c.moveToFirst())
                return;
            do {
                String props = c.getString(c.getColumnIndex("PROPERTIES"));
                String id = new JSONObject(props).optString(sdpUtil.getString(R.string.workorderid_api_key));
                workerOrderIds.add(id);
            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getworkerOrderIds () {
        return workerOrderIds;
    }

    /**
     * Both lists get one entry per row in the same step, so index i in accountNames matches index
     * i in accountIds. An exception stops both lists at the same row.
     */
    public void setAccountNameAndID(Cursor c) {
        accountNames.clear();
        accountIds.clear();
        try {
            if (!c.moveToFirst())
                return;
            do {
                String props = c.getString(c.getColumnIndex("PROPERTIES"));
                String accountName = new JSONObject(props).optString(sdpUtil.getString(R.string.accountname_api_key));
                String accountId = sdpUtil.getAccounId(accountName);
                accountNames.add(accountName);
                accountIds.add(accountId);
            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getAccountNames () {
        return accountNames;
    }
    public ArrayList<String> getAccountIds () {
        return accountIds;
    }

	@Override
    public void bindView(View convertView, Context context, Cursor cursor) {
		// The holder is stored under holder_key. A view that did not come from newView gets its
		// holder built here.
		ViewHolder holder = (ViewHolder) convertView
				.getTag(R.id.holder_key);
		if (holder == null)
            holder = initHolder(convertView);
		try {
		String props = cursor.getString(cursor.getColumnIndex("PROPERTIES"));
		JSONObject properties = new JSONObject(props);
		String id = properties.optString(sdpUtil.getString(R.string.workorderid_api_key));
        String accountName = properties.optString(sdpUtil.getString(R.string.accountname_api_key));
			if(selectedIds != null) {
				for (int i = 0, len = selectedIds.size(); i < len ; i++) {
					if(selectedIds.get(i).equals(id)) {
						break;
                    }
				}
			}

			holder.id
			.setText("# "+id);
			holder.requester
			.setText(properties.optString(sdpUtil.getString(R.string.requester_api_key)));
			holder.subject
			.setText(properties.optString(sdpUtil.getString(R.string.subject_api_key)));
			if (properties.optBoolean(sdpUtil.getString(R.string.ignorerequest_api_key))) {
				holder.subject.setTextColor(Color.parseColor(sdpUtil.getString(R.color.ignore_request_color)));
			}else{
				holder.subject.setTextColor(Color.parseColor(sdpUtil.getString(R.color.black)));
			}
			holder.due_date.setText(
					sdpUtil.getDueDate(properties.optLong(sdpUtil.getString(R
							.string.duebytime_api_key))));
			holder.priority
			.setText(jsonUtil.getPriority(properties));

			// Only the string "true", in any case, gives true. A missing key reads as an empty
			// string and shows the no-due image.
			Boolean isOverdue = Boolean.valueOf(properties
					.optString(sdpUtil.getString(R.string.isoverdue_api_key)));
			if (isOverdue) {
				holder.due_image.setVisibility(View.VISIBLE);
				holder.nodue_image.setVisibility(View.GONE);
			} else {
				holder.due_image.setVisibility(View.GONE);
				holder.nodue_image.setVisibility(View.VISIBLE);
			}
            // These tags are set last, so if JSON parsing fails, a recycled view keeps the
            // previous row's texts and tags.
            convertView.setTag(R.id.workOrderId_key, id);
            convertView.setTag(R.id.account_name_key, accountName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setNewCursor (Cursor cursor) {
		// Clearing mCursor makes swapCursor treat the adapter as having no old cursor.
		// changeCursor then goes ahead even with the same cursor, and the previous cursor is
		// neither closed nor unregistered from.
		mCursor = null;
		super.changeCursor(cursor);
	}

	public void disableObservers () {
		// Needs a non-null cursor. It stops auto-requery and change notifications until
		// enableObservers is called.
		mCursor.unregisterContentObserver(mChangeObserver);
		mCursor.unregisterDataSetObserver(mDataSetObserver);
	}

	public void enableObservers () {
		// Must follow a matching disableObservers call, because registering an observer that is
		// already registered throws IllegalStateException.
		mCursor.registerContentObserver(mChangeObserver);
		mCursor.registerDataSetObserver(mDataSetObserver);
	}

	@Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// The context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(layoutId, parent, false);
		initHolder(view);
		return view;
	}

	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.id = convertView
				.findViewById(R.id.req_id);
		holder.requester = convertView
				.findViewById(R.id.req_requester);
		holder.subject = convertView
				.findViewById(R.id.req_subject);
		holder.due_date = convertView
				.findViewById(R.id.req_due_date);
		holder.priority = convertView
				.findViewById(R.id.req_priority);
		holder.due_image = convertView
				.findViewById(R.id.req_due_image);
		holder.nodue_image = convertView
				.findViewById(R.id.req_nodue_image);
		// Using a keyed tag leaves the other keyed tags free for the ids set in bindView.
		convertView.setTag(R.id.holder_key, holder);
		return holder;
	}

	static class ViewHolder  {

        TextView id;
        TextView requester;
        TextView subject;
        TextView due_date;
        TextView priority;
        View due_image;
        View nodue_image;
    }
}
