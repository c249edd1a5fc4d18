/*
 * Shows the tasks of one work order in a pull-to-refresh list and opens screens to view or add
 * tasks. onCreate reads the work order id, account names and site from the launching intent,
 * builds the action bar and list, then starts a TasksTask. onResume, a pull-down refresh and
 * certain activity results start another TasksTask only when none is still running. TasksTask
 * fetches the list through sdpUtil off the main thread and copies it into the static tasksList,
 * and populate binds a new adapter over that list. Tapping a row opens task details using the task
 * id stored in the row's tag.
 */
package com.calvodex.sdp.msp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.view.ActionBarRefreshLayout;
import com.calvodex.sdp.msp.view.RobotoTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class RequestTasks extends BaseActivity {
    private static final String LIST_STATE = "listState";
    /**
     * Static, so the one list is shared by every instance of this activity; the adapter holds this
     * same object, so the rows shown follow its contents.
     */
    private static ArrayList<JSONObject> tasksList = new ArrayList<>();
    /**
     * The most recently started fetch; its status decides whether runRefreshTask may start
     * another.
     */
    private TasksTask tasksTask;
    private String workOrderId, site;
    private ReqTaskListener listener;
    private ListView listView;
    private ArrayList<String> accountNameList;
    private RequestTaskList task;
    private ActionBarRefreshLayout swipeRefreshLayout;
    private int fetch_count = 50;
    private RobotoTextView emptyViewMessage;
    private ImageView emptyViewImage;
    private View emptyView;
    private static Boolean newTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initScreen();
        runTaskTask(workOrderId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Right after onCreate the fetch started there is usually not finished yet, so this call
        // starts nothing new; on later resumes it reloads the list.
        runRefreshTask(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up navigation goes back and then falls through to the superclass; any other item returns
     * true at once without reaching the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the refresh spinner only when one is showing; the null check covers a call made before
     * initScreen has assigned the layout.
     */
    public void completeRefresh() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void populate() throws Exception {
        if (tasksTask == null || tasksTask.getStatus().equals(AsyncTask.Status.FINISHED)) {// No  task or task finished
            tasksTask.cancel(true);
        }
        // A new adapter is built on each successful fetch, wrapping the static tasksList, and the
        // click listener is attached again along with it.
        task = new RequestTaskList(this, R.layout.list_item_request, tasksList);
        listView.setAdapter(task);
        listView.setOnItemClickListener(listener);
    }

    /**
     * Adapter whose rows come from task JSON objects; item ids are simply row positions.
     */
    private class RequestTaskList extends ArrayAdapter {
        Context context;
        int resource;
        ArrayList<JSONObject> reqTasksList;

        public RequestTaskList(Context context, int resource, ArrayList<JSONObject> accountList) {
            super(context, resource, accountList);
            this.context = context;
            this.resource = resource;
            this.reqTasksList = accountList;
        }

        public int getCount() {
            return reqTasksList.size();
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycled row views still hold the previous row's values, so every field and the tag are
         * cleared before the new values are read; if a key is missing or parsing fails, the
         * exception is printed and the row keeps whatever was set before the failure.
         */
        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            if (itemView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemView = inflater.inflate(R.layout.list_item_request, parent, false);
            }
            try {
                TextView subject = itemView.findViewById(R.id.req_subject);
                TextView id = itemView.findViewById(R.id.req_id);
                TextView due = itemView.findViewById(R.id.req_due_date);
                TextView priority = itemView.findViewById(R.id.req_priority);
                TextView requester = itemView.findViewById(R.id.req_requester);
                ImageView dot = itemView.findViewById(R.id.req_nodue_image);

                dot.setVisibility(View.GONE);
                requester.setVisibility(View.GONE);
                priority.setVisibility(View.GONE);
                itemView.setTag(null);
                id.setText("");
                subject.setText("");
                due.setText("");

                JSONObject workOrderJSONobject = reqTasksList.get(position);
                String taskid = workOrderJSONobject.getString(RequestTasks.this.getString(R.string.taskid_api_key));

                id.setText("#" + taskid);

                // The task id is stored on the row view so the click listener can pass it on
                // without looking the object up again.
                itemView.setTag(taskid);

                subject.setText(workOrderJSONobject.getString(RequestTasks.this.getString(R.string.title_api_key)));

                // The end time arrives as a string of epoch milliseconds, or the literal "null" or
                // "0" when no end is scheduled.
                String endTime = workOrderJSONobject.getString(RequestTasks.this.getString(R.string.sch_end_key));


                if (!endTime.equals("null") && !endTime.equals("0")) {
                    // The pattern gives a two-digit day, abbreviated month, four-digit year and
                    // 12-hour time with an AM/PM marker, in the device's default time zone.
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
                    long endTimeMillis = Long.parseLong(endTime);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(endTimeMillis);
                    due.setText(df.format(c.getTime()));
                } else
                    due.setText(R.string.sdp_msp_no_scheduled_end_time);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return itemView;
        }

    }

    /**
     * Opens the details of the tapped task, unless the device is offline.
     */
    private class ReqTaskListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

            if (!sdpUtil.checkNetworkConnection()) {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
                return;
            }
            Intent intent = new Intent(RequestTasks.this, TaskDetailsActivity.class);
            // The value comes from the row tag; if getView failed before setting it, the tag is
            // null and String.valueOf passes the text "null".
            intent.putExtra("workerOrderId", String.valueOf(view.getTag()));
            // Request code 107 pairs with result 108 in onActivityResult to trigger a reload.
            startActivityForResult(intent, 107);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void readIntent() {
        Intent intent = getIntent();
        workOrderId = intent.getStringExtra("workerOrderId");
        accountNameList = intent.getStringArrayListExtra("current_account_names");
        site = intent.getStringExtra("requester_site");
    }

    /**
     * Must run after readIntent, because the title and subtitle use workOrderId and the first
     * account name.
     */
    private void initScreen() {
        getTheme().applyStyle(R.style.MyNoActionBarShadowTheme, true);
        setContentView(R.layout.layout_requests_task);
        getSupportActionBar().setElevation(0);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("#" + workOrderId + "-" + sdpUtil.getString(R.string.sdp_msp_task));
        actionBar.setSubtitle(accountNameList.get(0));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();


        swipeRefreshLayout = findViewById(R.id.swipe_container);
        // The two colours alternate to form the four-colour spinner scheme.
        swipeRefreshLayout.setColorScheme(R.color.cyanblue, R.color.cyanbluelight, R.color.cyanblue, R.color.cyanbluelight);
        swipeRefreshLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
            public boolean onPullDownAction() {
                // Returns true whenever the list is scrolled away from the top, and false when the
                // first visible row is position 0.
                return listView.getFirstVisiblePosition() == 0 ? false : true;
            }

            public boolean onPullUpAction() {
                return false;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runRefreshTask(false);

            }
        });

        emptyView = findViewById(R.id.emptyView);
        emptyViewMessage = emptyView.findViewById(R.id.no_items);
        emptyViewImage = emptyView.findViewById(R.id.empty_image);
        listView = findViewById(R.id.req_task_listview);
        listener = new ReqTaskListener();

        // Fast scroll is on only while the user drags or flings the list and is switched off again
        // once scrolling stops.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem, fadeOutCounter;

            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        listView.setFastScrollEnabled(false);
                        fadeOutCounter = 0;

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        listView.setFastScrollEnabled(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        listView.setFastScrollEnabled(true);
                        break;

                }

            }


            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }


        });
    }


    /**
     * Called by view click, so it takes the clicked View; it passes the work order, first account
     * name and site to the add screen, and flags the request boolean extra as true.
     */
    public void addTask(View view) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        Intent intent = new Intent(this, AddTaskActivity.class);
        intent.putExtra("workerOrderId", workOrderId);
        intent.putExtra("current_account_name_Id", accountNameList.get(0));
        intent.putExtra("requester_site", site);
        intent.putExtra(RequestTasks.this.getString(R.string.sdp_msp_request), true);
        // Request code 109 pairs with result 110 in onActivityResult to trigger a reload.
        startActivityForResult(intent, 109);
    }

    /**
     * Starts a fetch on the thread pool executor without checking for one already in progress;
     * onCreate uses it for the first load.
     */
    public void runTaskTask(String workerOrderId) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        tasksTask = new TasksTask(workerOrderId);
        tasksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The loadMore flag is not read here. When offline it only shows a message and stops the
     * spinner; otherwise it resets the empty-view image and text and starts a fetch only when none
     * exists or the last one has finished, so overlapping refreshes are dropped.
     */
    public void runRefreshTask(boolean loadMore) {

        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);

            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        emptyViewImage.setImageResource(R.drawable.ic_tasks);
        emptyViewMessage.setText(getString(R.string.sdp_msp_no_tasks));

        if (this.tasksTask == null || this.tasksTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.tasksTask = new TasksTask(workOrderId);
            // Plain execute() runs on AsyncTask's default serial executor, unlike the thread pool
            // used by runTaskTask.
            tasksTask.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int result,
                                    Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Reloads only for the expected result codes, so backing out of either screen without a
        // change does not refetch.
        if (requestCode == 107 && result == 108) {
            runRefreshTask(false);
        }
        if (requestCode == 109 && result == 110) {
            runRefreshTask(false);
        }
    }


    @Override
    public ViewBinding getBinding() {
        return null;
    }

    private class TasksTask extends AsyncTask<Void, Void, ArrayList<JSONObject>> {
        /**
         * These views are looked up when the task object is created, which happens on the main
         * thread in runTaskTask or runRefreshTask.
         */
        ImageView emptyImage = findViewById(R.id.empty_image);
        LinearLayout emptyContainer = findViewById(R.id.emptyView);
        private String failureResponse;
        private String workOrderId;

        public TasksTask(String workOrderId) {
            this.workOrderId = workOrderId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<JSONObject> doInBackground(Void... voids) {
            // Reset so a message left from an earlier failure is not shown after a later run.
            this.failureResponse = null;
            ArrayList<JSONObject> resultList = null;
            try {

                // A ResponseFailureException leaves resultList null and keeps its message for
                // onPostExecute.
                resultList = sdpUtil.getRequestTask(workOrderId);

            } catch (ResponseFailureException e) {
                failureResponse = e.getMessage();
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> newList) {
            try {
                // A null list means the fetch failed; the popup is shown only when a failure
                // message was captured, and the spinner is stopped either way.
                if (newList == null) {
                    if (failureResponse != null)
                        displayMessagePopup(failureResponse);
                    completeRefresh();
                    return;
                }

                // An empty result shows the empty view and hides the list but leaves tasksList as
                // it was.
                if (newList.size() == 0) {

                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {

                    // The shared list is cleared and refilled rather than replaced, so adapters
                    // holding the same object see the new contents.
                    tasksList.clear();
                    for (int i = 0; i < newList.size(); i++) {
                        tasksList.add(newList.get(i));
                    }
                    listView.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    populate();
                }


                completeRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
