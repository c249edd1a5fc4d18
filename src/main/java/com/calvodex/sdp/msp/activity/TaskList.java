/*
 * Shows a task's details as label/value rows, using the key list for row order and the task JSON
 * for values. getView turns each position into one row. Positions 1, 2 and 15 are handled
 * specially for a missing description, a missing priority and the comments. Every other key is
 * read from the task object and formatted according to what it holds: dates, reminder offsets, a
 * site-visit flag or plain text. getproperstring turns keys into display labels, and millisecToMin
 * turns reminder offsets into readable durations.
 */
package com.calvodex.sdp.msp.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskList extends ArrayAdapter {


    /**
     * Holds the most recent comments dialog, created each time the comment row is clicked.
     */
    CommentFragment commentFragment;
    JSONObject jsonObject;
    JSONArray commentsArray;
    Context context;
    int resource;
    private BottomSheetBehavior mBottomSheetBehavior;
    View bottomSheet;
    /**
     * Sets both the row count and the key shown at each ordinary position.
     */
    ArrayList<String> keys = new ArrayList();
    SDPUtil sdpUtil = SDPUtil.INSTANCE;


    /**
     * The keys are kept here and not passed to super, so ArrayAdapter's own item list stays empty
     * and getCount must be overridden.
     */
    public TaskList(Context context, int resource, ArrayList<String> keys, JSONObject jsonObject, JSONArray commentsArray, View bottomSheetBehavior) {
        super(context, resource);


        this.resource = resource;
        this.context = context;
        this.jsonObject = jsonObject;
        this.keys = keys;
        this.commentsArray = commentsArray;
        this.bottomSheet = bottomSheetBehavior;

        // The view passed in is hidden as soon as the adapter is built.
        bottomSheetBehavior.setVisibility(View.GONE);
    }

    @Override
    public int getCount() {

        // The row count comes from the key list, so a key list without an index 15 never reaches
        // the comment branch.
        return keys.size();
    }


    /**
     * Each branch fills the value, and some fill the label, while recording the label key in
     * proper_key. The step at the end then sets the label from that key unless a branch raised the
     * flag in a.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Set to 1 when the label has already been set and must not be overwritten
        final int[] a = {0};


        // Recycled rows are reused, so the steps below reset anything a previous comment row may
        // have left behind.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_task_view, viewGroup, false);

        }

        try {

            TextView v_label = view.findViewById(R.id.prop_name);
            TextView v_value = view.findViewById(R.id.prop_value);
            ImageView comment_more = view.findViewById(R.id.comment_more);


            // A recycled row may still show the icon and click handler from a multi-comment row,
            // so both are cleared before it is filled.
            comment_more.setVisibility(View.GONE);
            view.setOnClickListener(null);

            String lovalue = "";
            String proper_key = "";


            //            Description doesn't exist
            if (position == 1 && !jsonObject.has(sdpUtil.getString(R.string.description_key))) {
                // This branch applies only when position 1 is reached and the task has no
                // description key; otherwise position 1 is handled like any other key.
                proper_key = sdpUtil.getString(R.string.sdp_msp_description);
                lovalue = sdpUtil.getString(R.string.sdp_msp_not_assigned);
                v_label.setText(proper_key);
                v_value.setText(lovalue);
            }


//            Priority doesn't exist
            else if (position==2 && !jsonObject.has(sdpUtil.getString(R.string.priority_api_key))) {

                proper_key = sdpUtil.getString(R.string.sdp_msp_priority);
                lovalue = sdpUtil.getString(R.string.sdp_msp_not_assigned);
                v_label.setText(proper_key);
                v_value.setText(lovalue);
            }

// If comment does not exist
            else if (position==15 && commentsArray==null) {

                // A null comments array shows "not assigned". A non-null but empty array fails the
                // next test and is handled by the generic branch.
                comment_more.setVisibility(View.GONE);
                proper_key = sdpUtil.getString(R.string.sdp_msp_comment);
                lovalue = sdpUtil.getString(R.string.sdp_msp_not_assigned);

                v_label.setText(proper_key);
                v_value.setText(lovalue);
            }


//            If comments exist
            else if (position==15 && commentsArray.length() != 0) {
//                If single comment exists
                if (commentsArray.length() == 1) {
                    comment_more.setVisibility(View.GONE);
                    proper_key = sdpUtil.getString(R.string.sdp_msp_comment);


                    // No label is set in this branch, so the label comes only from the final step,
                    // which passes the comment label text through getproperstring.
                    JSONObject obj = (JSONObject)commentsArray.get(0);
                    lovalue = obj.optString(sdpUtil.getString(R.string.comment_api_key));
                    v_value.setText(lovalue);
                }


//                If more than one comment exists
                else {

                    // With two or more comments only the first one is shown, and the icon signals
                    // that tapping the row opens the full list.
                    comment_more.setVisibility(View.VISIBLE);
                    proper_key = sdpUtil.getString(R.string.sdp_msp_comment);
                    JSONObject o = (JSONObject)commentsArray.get(0);

                    lovalue = o.optString("comment");

                    v_label.setText(proper_key);
                    v_value.setText(lovalue);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // This cast works only when the adapter was built with a
                            // FragmentActivity as its context; otherwise onClick throws a
                            // ClassCastException.
                            FragmentActivity context1 = (FragmentActivity)context;
                            commentFragment = new CommentFragment(context, commentsArray);
                            commentFragment.show(context1.getSupportFragmentManager(), "comments");
                        }
                    });
                    // The flag stops the final step from replacing the label set just above.
                    a[0] = 1;
                }
            }

//            Other values
            else {

                comment_more.setVisibility(View.GONE);

                // The label and a "not assigned" value are set before the lookup, so a failure in
                // the lookup still leaves a usable row.
                String key = keys.get(position);
                v_label.setText(getproperstring(key));
                v_value.setText(R.string.sdp_msp_not_assigned);
                // getString throws JSONException for a missing key. The catch below then leaves
                // the row with its label and a not assigned value.
                lovalue = jsonObject.getString(key);



                // These five keys hold epoch milliseconds as strings.
                if ((key.equals(sdpUtil.getString(R.string.created_date_api_key))) || (key.equals(sdpUtil.getString(R.string.sch_end_key))) || (key.equals(sdpUtil.getString(R.string.sch_start_key))) || (key.equals(sdpUtil.getString(R.string.actual_start_key))) || (key.equals(sdpUtil.getString(R.string.actual_end_key)))) {



                    // getString returns "null" as text for a JSON null, and "0" is also treated as
                    // unset.
                    if (lovalue.equals("null") || lovalue.equals("0")) {
                        v_value.setText(R.string.sdp_msp_not_assigned);

                    } else {


                        // A value that is not numeric throws a NumberFormatException here, and the
                        // catch below leaves "not assigned" in the row.
                        Long time = Long.parseLong(lovalue);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                        // Calendar.getInstance uses the device's default time zone, so the same
                        // value can show a different clock time on different devices.
                        Calendar cal = Calendar.getInstance();

                        cal.setTimeInMillis(time);
                        lovalue = sdf.format(cal.getTime());
                        v_value.setText(lovalue);
                    }

                }
                //            Reminder before

                else if (key.equals(sdpUtil.getString(R.string.reminder_before_api_key))) {


                    // "0" and "1" are special values; anything else is taken as an offset in
                    // milliseconds.
                    if (lovalue.equals("0") || lovalue.equals("1")) {
                        if (lovalue.equals("0")) {
                            lovalue = sdpUtil.getString(R.string.sdp_msp_never);
                            v_value.setText(lovalue);
                        } else if (lovalue.equals("1")) {
                            lovalue = sdpUtil.getString(R.string.sdp_msp_not_assigned);
                            v_value.setText(lovalue);
                        }

                    } else {
                        lovalue = millisecToMin(Long.parseLong(lovalue));
                        v_value.setText(lovalue);
                    }

                }
                //            Is site visit
                else if (key.equals(sdpUtil.getString(R.string.issitevisit_api_key))) {
                    // Only an exact match with the true string shows yes; any other value,
                    // including "null", shows no.
                    if (lovalue.equals(sdpUtil.getString(R.string.true_key))) {
                        lovalue = sdpUtil.getString(R.string.sdp_msp_yes);
                    } else {
                        lovalue = sdpUtil.getString(R.string.sdp_msp_no);
                    }
                    v_value.setText(lovalue);
                }

                else {
                    //         if no value
                    if ((TextUtils.isEmpty(lovalue))) {
                        // Only an empty string counts as missing here; a JSON null reaches this
                        // point as the text "null" and is shown as it is.
                        v_value.setText(sdpUtil.getString(R.string.sdp_msp_not_assigned));
                    } else {
                        v_value.setText(lovalue);
                    }
                }

                // For ordinary rows the final step maps the raw key to its display label.
                proper_key = key;


            }

            if (a[0] == 0) {
                v_label.setText(String.valueOf(getproperstring(proper_key)));
            }


        } catch (Exception e) {
            // Any failure leaves the row as it stood when the exception occurred.
            e.printStackTrace();
        }


        return view;

    }


    /**
     * Integer division truncates at each step. For example, 5400000 ms becomes 90 minutes, then 1,
     * giving "1 hrs". 1209600000 ms becomes 20160 minutes, then 336 hours, then 14 days, then 2,
     * giving "2 weeks".
     */
    private String millisecToMin(long l) {
        String date = "";
        // Negative inputs stay below 60 after this division and the next, so they are shown as
        // minutes.
        Long time = l / 1000;


        time = time / 60;

        if (time < 60) {
            date = time + " " + sdpUtil.getString(R.string.sdp_msp_minutes_small);
            return date;
        } else {
            time = time / 60;
            if (time < 24) {
                date = time + " " + sdpUtil.getString(R.string.sdp_msp_hrs);
                return date;
            } else {
                time = time / 24;
                if (time < 7) {
                    date = time + " " + sdpUtil.getString(R.string.sdp_msp_days);
                    return date;
                }

                time = time / 7;
                date = time + " " + sdpUtil.getString(R.string.sdp_msp_week_small);


                return date;
            }
        }

    }


    /**
     * Each known API key is mapped to its localized label. Any other key gets its first character
     * upper-cased, so "notes" becomes "Notes". An empty key throws a
     * StringIndexOutOfBoundsException from substring, which getView catches.
     */
    public String getproperstring(String headerkey) {


        if (headerkey.equals(sdpUtil.getString(R.string.createdby_api_key))) {
            String createdby = sdpUtil.getString(R.string.sdp_msp_created_by);
            return createdby;
        } else if (headerkey.equals(sdpUtil.getString(R.string.task_owner_api_key))) {
            String ownwer = sdpUtil.getString(R.string.sdp_msp_owner);
            return ownwer;
        } else if (headerkey.equals(sdpUtil.getString(R.string.sch_start_key))) {
            String sch_start_time = sdpUtil.getString(R.string.sdp_msp_sch_start_time);
            return sch_start_time;
        } else if (headerkey.equals(sdpUtil.getString(R.string.sch_end_key))) {
            String sch_end_time = sdpUtil.getString(R.string.sdp_msp_sch_end_time);
            return sch_end_time;
        } else if (headerkey.equals(sdpUtil.getString(R.string.actual_start_key))) {
            String actual_start_time = sdpUtil.getString(R.string.sdp_msp_actual_start_time);
            return actual_start_time;
        } else if (headerkey.equals(sdpUtil.getString(R.string.actual_end_key))) {
            String actual_end_time = sdpUtil.getString(R.string.sdp_msp_actual_end_time);
            return actual_end_time;
        } else if (headerkey.equals(sdpUtil.getString(R.string.created_date_api_key))) {
            String created_date = sdpUtil.getString(R.string.sdp_msp_created_date);
            return created_date;
        } else if (headerkey.equals(sdpUtil.getString(R.string.reminder_before_api_key))) {
            String reminder = sdpUtil.getString(R.string.sdp_msp_reminder_date);
            return reminder;
        } else if (headerkey.equals(sdpUtil.getString(R.string.issitevisit_api_key))) {
            String sitevisit = sdpUtil.getString(R.string.sdp_msp_siterequest);
            return sitevisit;
        } else if (headerkey.equals(sdpUtil.getString(R.string.title_api_key))) {
            String title = sdpUtil.getString(R.string.sdp_msp_title);
            return title;
        } else if (headerkey.equals(sdpUtil.getString(R.string.priority_api_key))) {
            String priority = sdpUtil.getString(R.string.sdp_msp_priority);
            return priority;
        } else if (headerkey.equals(sdpUtil.getString(R.string.status_api_key))) {
            String status = sdpUtil.getString(R.string.sdp_msp_status);
            return status;
        } else if (headerkey.equals(sdpUtil.getString(R.string.module_key))) {
            String module = sdpUtil.getString(R.string.sdp_msp_module);
            return module;
        } else if (headerkey.equals(sdpUtil.getString(R.string.group_name_api_key))) {
            String group = sdpUtil.getString(R.string.sdp_msp_group);
            return group;
        } else {
            String uppercase_key = headerkey.substring(0, 1).toUpperCase() + headerkey.substring(1);
            return uppercase_key;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as its id, since rows are not stored as adapter items.
        return position;
    }
}
