/*
 * Shows task comments from a JSONArray in a ListView, one row per array element. The constructor
 * passes no item list to ArrayAdapter, so getCount uses the array's length and getView reads
 * elements from the array directly. Each row shows the owner, a localized "on" word and the
 * created time, which millisecToDate converts from epoch milliseconds, with the comment text
 * below.
 */
package com.calvodex.sdp.msp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsAdapter extends ArrayAdapter {

	JSONArray commentArrayAdapt;
	Context context;
	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	
	public CommentsAdapter(Context context, int textViewResourceId, JSONArray list) {
        // No objects go to the superclass; the count and the items come from the JSONArray
        // instead.
        super(context, textViewResourceId);
        this.context = context;
        this.commentArrayAdapt = list;
       
    }
 @Override
    public int getCount() {
        return commentArrayAdapt.length();
    }
 @Override
    public View getView(int position, View cView, ViewGroup parent) {
        // The row is inflated against the parent so its layout parameters apply; no holder is
        // cached, so the children are looked up on every call.
        if (cView == null) {
        	LayoutInflater inflater = LayoutInflater.from(context);
        	cView = inflater.inflate(R.layout.list_item_task_comments, parent, false);
        }
        TextView commentOwner = cView.findViewById(R.id.comment_owner);
	TextView commentSubject = cView.findViewById(R.id.comment_subject);
        JSONObject jsonobj;
       try {
	      // The cast expects each element to be a JSONObject; get throws JSONException for an
	      // index outside the array.
	      jsonobj = (JSONObject) commentArrayAdapt.get(position);
	      String owner = jsonobj.optString("commentowner");
	      String createdTime = jsonobj.optString(sdpUtil.getString(R.string.createdtime_api_key));
	      // The raw value must be numeric milliseconds, because millisecToDate parses it with
	      // Long.parseLong.
	      createdTime=millisecToDate(createdTime);
	      commentOwner.setText(owner+" "+sdpUtil.getString(R.string.sdp_msp_on)+" "+createdTime);
               String comment = jsonobj.optString(sdpUtil.getString(R.string.comment_api_key));
	       commentSubject.setText(comment);
	      
	    } catch (JSONException e) {
	       	e.printStackTrace();
	       }

        return cView;
    }
	/*
	 *This method is used to convert millisecond to date 
	 */
 public String millisecToDate(String milliSeconds) {
        // The pattern gives day, short month, four-digit year and 12-hour time with an AM/PM
        // marker, in the default time zone and locale.
        DateFormat FORMATTER_WITH_MERIDIEM = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
    	// Throws NumberFormatException for a non-numeric string.
    	long timeStamp = Long.parseLong(milliSeconds);
		Calendar commentsTime = Calendar.getInstance();
		commentsTime.setTimeInMillis(timeStamp);
		return FORMATTER_WITH_MERIDIEM.format(commentsTime.getTime());

    }
	@Override
	public long getItemId(int arg0) {
		// The row position doubles as its id.
		return arg0;
	}
}
