/*
 * Shows the worklogs of one work order in a RecyclerView with a totals header, and lets the user
 * open, add or swipe-delete entries. onCreate reads the order and account from the launching
 * Intent and builds the views. GetWorklogsTask then fetches the list off the UI thread and hands
 * it to initializeAdapter, which strips the trailing totals entry in populateData before binding
 * rows. Opening or adding an entry starts a child screen for a result, and onActivityResult
 * reparses the returned list or fetches it again. Deleting asks for confirmation and runs
 * DeleteWorkLogTask, which fetches the list again and rebuilds the adapter; workLogList is shared
 * by all these paths and is changed only on the UI thread.
 */
package com.calvodex.sdp.msp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.WorkLogAdapter;
import com.calvodex.sdp.msp.interfaces.OnClickEventListener;
import com.calvodex.sdp.msp.util.ItemTouchHelperCallback;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.FloatingButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class WorkLog extends BaseActivity {
    private RecyclerView recyclerView;
    private View loadingView;
    private View emptyView;
    /**
     * Work order id from the launching Intent, used in the title, in every fetch and delete, and
     * in each child-screen Intent.
     */
    private String workerOrderId;
    private ItemTouchHelper itemTouchHelper;
    private GetWorklogsTask getWorklogsTask;
    private WorkLogAdapter adapter;
    private DeleteWorkLogTask deleteWorkLogTask = null;
    /**
     * Rows shown by the adapter. Once populateData has run, the trailing totals entry is gone
     * whenever more than one entry was present.
     */
    private ArrayList<JSONObject> workLogList = new ArrayList<>();
    private boolean contractStatus;
    private View headerView;
    private TextView totalHours;
    private TextView totalMinutes;
    private TextView totalAmount;
    /**
     * The name at index 0 becomes the action bar subtitle, and the whole list is forwarded to
     * child screens.
     */
    private ArrayList<String> currentAccountNameAndId = new ArrayList<>();
    private boolean isAllowedToEditTotalCost;
    private String currencySymbol;
    private FloatingButton addWorklog;
    private String plantype;
    /**
     * Starts true unless the Intent says otherwise and becomes false once a 1108 result arrives.
     * It is forwarded to child screens and stored as a tag on the add button.
     */
    private boolean noRespondedTime = true;
    /**
     * Detail of the last worklog opened, replaced each time GetWorklogDetails gets a response.
     */
    private JSONObject worklogDetails = new JSONObject();
    private String technicianSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initscreen();
        runGetWorkLogsTask();
    }

    /**
     * A fetch that is still pending or running makes this call do nothing, so repeated calls
     * during a load are dropped. An AsyncTask runs only once, hence a new instance after FINISHED.
     */
    private void runGetWorkLogsTask() {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        if (getWorklogsTask == null || getWorklogsTask.getStatus() == AsyncTask.Status.FINISHED) {
            getWorklogsTask = new GetWorklogsTask();
            getWorklogsTask.execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            super.onBackPressed();
            return true;
        } else {
            super.onBackPressed();
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * sdpUtil performs the network calls and user messages in this class; jsonUtil parses the
     * worklog responses.
     */
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;

    /**
     * Reads the launch extras, then styles and inflates the screen. plantype must be present and
     * current_account_name_Id must be a non-empty list, or equalsIgnoreCase or get(0) throws. The
     * style is applied before setContentView so that the inflated views use it.
     */
    public void initscreen() {
        Intent intent = getIntent();
        workerOrderId = intent.getStringExtra("workerOrderId");
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
        contractStatus = intent.getBooleanExtra("contract_status", false);
        plantype = intent.getStringExtra("plantype");
        technicianSite = intent.getStringExtra("requester_site");
        noRespondedTime = intent.getBooleanExtra("firstrespondedtime", true);

        getTheme().applyStyle(R.style.MyNoActionBarShadowTheme, true);
        getSupportActionBar().setElevation(0.0f);
        setContentView(R.layout.layout_worklog);
        addWorklog = findViewById(R.id.id_noaddrequest_fab1);
        // A 'charge per hour' plan in any letter case hides the add button.
        if (plantype.equalsIgnoreCase("charge per hour")) {
            addWorklog.setVisibility(View.GONE);
        } else {
            addWorklog.setVisibility(View.VISIBLE);
        }
        addWorklog.setTag(R.id.noResponseTime_key, noRespondedTime);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_worklogs_title));
        actionBar.setSubtitle(currentAccountNameAndId.get(0));
        getSupportActionBar().show();
        intiScreen();
    }

    /**
     * Looks up the list, loading, empty and totals views. The totals header stays hidden until
     * populateData finds entries.
     */
    private void intiScreen() {
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.emptyView);
        headerView = findViewById(R.id.worklog_summary);
        headerView.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        sdpUtil.setEmptyView(R.string.sdp_msp_no_worklogs_message, R.drawable.ic_no_worklog, emptyView);
        totalHours = findViewById(R.id.total_hours);
        totalMinutes = findViewById(R.id.total_minutes);
        totalAmount = findViewById(R.id.total_cost);
    }

    /**
     * Rebuilds the adapter over workLogList after populateData has taken out the totals entry and
     * filled the header, then replaces the swipe helper.
     */
    void initializeAdapter() {
        populateData();
        adapter = new WorkLogAdapter(this, R.layout.list_item_work_log, workLogList);
        adapter.setOnClickEventListener(new OnClickEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                closeOpenedListItems();
                contractStatus = false;
                if (contractStatus) {
                    openWorkLogBillableModeDetailIntent(position);
                } else {
                    openWorkLogDetailIntent(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        adapter.setisAllowedToEditTotalCost(isAllowedToEditTotalCost);
        adapter.setCurrencySymbol(currencySymbol);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);

        // Detaching the previous helper means repeated calls leave only one ItemTouchHelper
        // attached to the RecyclerView.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(adapter, false, true));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Reads the last entry of workLogList as the totals summary. With three entries the third is
     * removed and read, leaving two rows; a single entry is read but kept, so it also shows as a
     * row. Because the summary is removed, each call expects a freshly filled list. Any exception
     * stops the header update and is only printed.
     */
    private void populateData() {
        try {
            JSONObject jsonObject;
            int size = workLogList.size();
            if (size > 0) {
                // The last entry holds the totals summary
                if (size > 1) {
                    jsonObject = workLogList.remove(size - 1);
                } else {
                    jsonObject = workLogList.get(size - 1);
                }
                String totalHoursString = jsonObject.optString(sdpUtil.getString(R.string.worklogs_workhours_name_key));

                String totalMinutesValue = jsonObject.optString(sdpUtil.getString(R.string.worklogs_workminutes_name_key));
                totalHours.setText(totalHoursString + " ");
                totalMinutes.setText(totalMinutesValue + " ");

                // If editing the total cost is allowed, the amount is shown after its currency
                // symbol; otherwise the total view is hidden. Both values also go to the adapter
                // and to child screens.
                isAllowedToEditTotalCost = jsonObject.optBoolean(sdpUtil.getString(R.string.worklogs_is_allowed_to_edit_total_cost_name_key));
                String total = jsonObject.optString(sdpUtil.getString(R.string.sdp_msp_amount_name));
                currencySymbol = jsonObject.optString(sdpUtil.getString(R.string.worklogs_currencysymbol_name_key));
                if (isAllowedToEditTotalCost) {

                    totalAmount.setText(currencySymbol + " " + total);
                } else {
                    totalAmount.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The network is checked before the add screen opens, and contractStatus is reset so later
     * detail screens receive false.
     */
    public void showAddWorkLog(View view) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        contractStatus = false;
        openAddWorkLogIntent();
    }

    private void openAddWorkLogIntent() {
        closeOpenedListItems();
        Intent intent = new Intent(WorkLog.this, AddWorkLog.class);
        this.setData(intent);
    }

    private void openAddWorkLogBillableModeIntent() {
        closeOpenedListItems();
        Intent intent = new Intent(WorkLog.this, AddWorkLogActivity.class);
        intent.putExtra("is_add_worklog", true);
        intent.putExtra("plantype", plantype);
        this.setData(intent);
    }

    /**
     * Adds the extras shared by the add screens and starts them with request code 1008. siteID is
     * copied from this screen's own Intent only when present. The answer arrives in
     * onActivityResult, which branches on the result code rather than the request code.
     */
    private void setData(Intent intent) {
        intent.putExtra("workerOrderId", workerOrderId);
        intent.putExtra("current_account_name_Id", currentAccountNameAndId);
        intent.putExtra("isAllowedToEditTotalCost", isAllowedToEditTotalCost);
        intent.putExtra("currencySymbol", currencySymbol);
        intent.putExtra("plantype", plantype);
        intent.putExtra("requester_site", technicianSite);
        if (getIntent().getStringExtra("siteID") != null) {
            intent.putExtra("siteID", getIntent().getStringExtra("siteID"));
        }
        intent.putExtra("firstrespondedtime", noRespondedTime);
        startActivityForResult(intent, 1008);
    }

    /**
     * Clears the adapter's current worklog id and redraws all rows. Before the first adapter
     * exists this does nothing.
     */
    private void closeOpenedListItems() {
        if (adapter != null) {
            adapter.setCurrentWorkLogId("");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the worklog list off the UI thread. workLogList is replaced only on success, so a
     * failed fetch keeps the current rows and shows the server's message in a popup.
     */
    private class GetWorklogsTask extends AsyncTask<Void, Void, Void> {
        private String responseFailure;
        private ArrayList<JSONObject> fetchedList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Touch and swipe are suspended while loading, and fetchedList starts as a copy of the
            // current rows.
            recyclerView.setEnabled(false);
            sdpUtil.setSwipe(itemTouchHelper, null);
            loadingView.setVisibility(View.VISIBLE);
            fetchedList = new ArrayList<>(workLogList);
        }

        @Override
        protected Void doInBackground(Void... params) {
            responseFailure = null;
            try {
                // Fills a copy of workLogList on the background thread; it is copied back on the
                // UI thread. A server failure is kept as a message for the UI thread.
                sdpUtil.getWorkLogs(workerOrderId, fetchedList, false);
            } catch (ResponseFailureException exp) {
                responseFailure = exp.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingView.setVisibility(View.GONE);

            // Swipe and touch come back whether or not the fetch succeeded.
            sdpUtil.setSwipe(itemTouchHelper, recyclerView);
            recyclerView.setEnabled(true);
            recyclerView.setClickable(false);

            if (responseFailure != null) {

                displayMessagePopup(responseFailure);
            } else {
                workLogList.clear();
                workLogList.addAll(fetchedList);
                initializeAdapter();
            }
        }
    }

    /**
     * Runs on DeleteWorkLogTask's worker thread. When the delete response has status success, it
     * fetches the order's worklogs again and returns that raw JSON if its own status is also
     * success. Any other status, a null response or a parse error gives null, which makes the
     * caller reload through GetWorklogsTask instead. A ResponseFailureException from the fetch
     * propagates to the caller.
     */
    String getResultIntent(JSONObject resultjObject) throws ResponseFailureException {
        if (resultjObject.optString("status").equalsIgnoreCase("success")) {
            String JSON_RESPONSE = sdpUtil.getWorkLogsResponse(workerOrderId);
            if (JSON_RESPONSE != null) {

                try {
                    JSONObject jsonObject = jsonUtil.getResultObject(JSON_RESPONSE);
                    if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                        return JSON_RESPONSE;
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Fetches the full entry before opening it. The position travels as a String because the task
     * takes String parameters.
     */
    private void openWorkLogDetailIntent(int position) {
        String worklogId = workLogList.get(position).optString("worklogid");
        new GetWorklogDetails().execute(worklogId, String.valueOf(position));
    }

    private void openWorkLogBillableModeDetailIntent(int position) {
        JSONObject worklogDetails = workLogList.get(position);
        Intent worklogintent = new Intent(WorkLog.this, AddWorkLogActivity.class);
        worklogintent.putExtra("workerOrderId", workerOrderId);
        worklogintent.putExtra("current_account_name_Id", currentAccountNameAndId);
        worklogintent.putExtra("worklog_detail", worklogDetails.toString());
        worklogintent.putExtra("worklog_position", position);
        worklogintent.putExtra("is_add_worklog", false);
        worklogintent.putExtra("plantype", plantype);
        worklogintent.putExtra("currencySymbol", currencySymbol);
        worklogintent.putExtra("contract_status", contractStatus);
        worklogintent.putExtra("requester_site", technicianSite);
        startActivityForResult(worklogintent, 1007);

    }

    /**
     * Fetches one worklog's details and, when a response comes back, opens AddWorkLog with it
     * under request code 1007. A ResponseFailureException is only printed, so nothing opens and no
     * message is shown. position is set on the worker thread and read in onPostExecute, which
     * AsyncTask runs after doInBackground.
     */
    public class GetWorklogDetails extends AsyncTask<String, JSONObject, JSONObject> {
        int position;
        String worklogId;

        @Override
        protected JSONObject doInBackground(String... paras) {
            JSONObject jsonObject = null;
            try {
                position = Integer.parseInt(paras[1]);
                jsonObject = sdpUtil.getWorklogDetails(workerOrderId, paras[0]);

            } catch (ResponseFailureException exp) {
                exp.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (jsonObject != null) {
                worklogDetails = jsonObject;
                Intent worklogintent = new Intent(WorkLog.this, AddWorkLog.class);
                worklogintent.putExtra("workerOrderId", workerOrderId);
                worklogintent.putExtra("current_account_name_Id", currentAccountNameAndId);
                worklogintent.putExtra("isAllowedToEditTotalCost", isAllowedToEditTotalCost);
                worklogintent.putExtra("worklog_detail", worklogDetails.toString());
                worklogintent.putExtra("currencySymbol", currencySymbol);
                worklogintent.putExtra("worklog_position", position);
                worklogintent.putExtra("plantype", plantype);
                worklogintent.putExtra("contract_status", contractStatus);
                worklogintent.putExtra("requester_site", technicianSite);
                if (getIntent().getStringExtra("siteID") != null) {
                    worklogintent.putExtra("siteID", getIntent().getStringExtra("siteID"));
                }
                startActivityForResult(worklogintent, 1007);
            }
        }
    }

    /**
     * Branches on the result code only. 1000 reparses the returned worklog_list, or fetches again
     * when no data came back. 1108 does the same reparse, always fetches again, marks the first
     * response as done and passes HasResponseTime back with result 4101; without data, that result
     * Intent carries no extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            if (data != null) {
                String workLogDetail = data.getStringExtra("worklog_list");
                jsonUtil.parseWorklogs(workLogDetail, workLogList, false);
                // A result that arrives before the first load finished finds no adapter, so one is
                // built; otherwise the totals are reread and the rows redrawn.
                if (adapter != null) {
                    populateData();
                    adapter.notifyDataSetChanged();
                } else {
                    initializeAdapter();
                }
            } else {
                runGetWorkLogsTask();
            }
        }
        if (resultCode == 1108) {
            Intent resultIntent = new Intent();
            if (data != null) {
                resultIntent.putExtra("HasResponseTime", data.getStringExtra("HasResponseTime"));
                String workLogDetail = data.getStringExtra("worklog_list");
                jsonUtil.parseWorklogs(workLogDetail, workLogList, false);
                if (adapter != null) {
                    populateData();
                    adapter.notifyDataSetChanged();
                } else {
                    initializeAdapter();
                }
            }
            // The fetch runs even after a reparse, so every 1108 result reloads the list from the
            // server.
            runGetWorkLogsTask();
            noRespondedTime = false;
            setResult(4101, resultIntent);
        }

    }


    /**
     * Takes an adapter position. An out-of-range position or any other error is printed, and
     * nothing is deleted.
     */
    public void deleteWorkLog(final int position) {

        try {
            JSONObject jsonObject = workLogList.get(position);
            String workLogId = jsonObject.optString(getString(R.string.worklogs_worklogid_name_key));
            executeDelete(workLogId, position);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The task is created before the dialog but runs only on Yes. While the dialog is open,
     * deleteWorkLogTask is non-null and PENDING, so a second delete request is ignored. No and
     * cancel clear it so the next request can proceed.
     */
    private void executeDelete(String worklogId, int position) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);

        } else if (deleteWorkLogTask == null || deleteWorkLogTask.getStatus() == AsyncTask.Status.FINISHED) {
            deleteWorkLogTask = new DeleteWorkLogTask(worklogId, position);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(Html.fromHtml("<font color=#000000>" + getString(R.string.sdp_msp_confirm) + "</font>"));
            builder.setMessage(Html.fromHtml("<font color=#000000>" + getString(R.string.sdp_delete_confirmation) + "</font>"));
            builder.setPositiveButton(R.string.sdp_msp_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deleteWorkLogTask.execute();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.sdp_msp_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deleteWorkLogTask = null;
                    dialog.dismiss();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    deleteWorkLogTask = null;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Binds the first child of the content frame, which is the root inflated by
     * setContentView(R.layout.layout_worklog).
     */
    @Override
    public ViewBinding getBinding() {
        return com.calvodex.sdp.msp.databinding.LayoutWorklogBinding.bind(((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Deletes one worklog and refreshes the list, keeping the position of the row to remove.
     */
    private class DeleteWorkLogTask extends AsyncTask<Void, Void, JSONObject> {

        private ProgressDialog deleteProgressDialog;
        private String responseFailure;
        private String deletedWorkLogResp;
        private String workLogId;
        private int position;


        public DeleteWorkLogTask(String noteId, int position) {
            this.workLogId = noteId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is dismissed, and swipe restored where needed, in onPostExecute.
            deleteProgressDialog = ProgressDialog.show(WorkLog.this, null, sdpUtil.getString(R.string.sdp_msp_deleting_rec));
            sdpUtil.setSwipe(itemTouchHelper, null);
        }

        /**
         * Returns the raw delete response and keeps any refreshed list in deletedWorkLogResp. A
         * ResponseFailureException from either call leaves null and a stored message.
         */
        @Override
        protected JSONObject doInBackground(Void... params) {
            responseFailure = null;
            try {
                JSONObject jsonObject = sdpUtil.deleteWorkLog(workerOrderId, workLogId);
                if (jsonObject != null) {
                    deletedWorkLogResp = getResultIntent(jsonObject);
                }
                return jsonObject;
            } catch (ResponseFailureException exp) {
                responseFailure = exp.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject resultjObject) {
            deleteProgressDialog.dismiss();
            try {
                if (resultjObject == null) {
                    if (responseFailure != null) {
                        displayMessagePopup(responseFailure);
                    }
                    sdpUtil.setSwipe(itemTouchHelper, recyclerView);
                } else {
                    String status = resultjObject.optString("status");
                    String respMessage = resultjObject.optString("message");
                    if (status.equalsIgnoreCase("success")) {
                        if (deletedWorkLogResp == null) {
                            sdpUtil.setSwipe(itemTouchHelper, recyclerView);
                            sdpUtil.displayMessage(R.string.sdp_msp_delete_worklog_success_message);
                            runGetWorkLogsTask();
                            return;
                        }
                        // Removes the row at the saved position, then hands the list to
                        // parseWorklogs with the fresh response.
                        workLogList.remove(position);
                        jsonUtil.parseWorklogs(deletedWorkLogResp, workLogList, false);
                        // With rows left, the removal is signalled first and the adapter is
                        // rebuilt through executePostDelayed with 300; an empty list is rebuilt at
                        // once. Neither path calls setSwipe, since initializeAdapter attaches a
                        // new ItemTouchHelper.
                        if (adapter != null && workLogList.size() > 0) {
                            adapter.notifyItemRemoved(position);
                            sdpUtil.executePostDelayed(WorkLog.this, new Runnable() {
                                @Override
                                public void run() {
                                    initializeAdapter();
                                }
                            }, 300);
                        } else {
                            initializeAdapter();
                        }
                        sdpUtil.displayMessage(R.string.sdp_msp_delete_worklog_success_message);
                    } else {
                        displayMessagePopup(respMessage);
                        sdpUtil.setSwipe(itemTouchHelper, recyclerView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
