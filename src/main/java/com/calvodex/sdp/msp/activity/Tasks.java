/*
 * Shows the task list for the current account with a filter dropdown in the action bar, or, when
 * the intent carries a work order id, only that work order's tasks with a plain title. On create,
 * the views are built first; FilterViewTask then loads the stored filters into the dropdown and
 * starts the first RequestTask for the current filter. Picking another filter saves it and reloads
 * through executeRequestTask. RefreshTask serves pull-to-refresh and footer "load more" and swaps
 * its cursor into the existing adapter. The cursor, count and tasksAdapter fields are shared by
 * these tasks and by addFooterView, which offers tap-to-load-more only when the row count is a
 * multiple of fetch_count.
 */
package com.calvodex.sdp.msp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.TaskFilterViewAdapter;
import com.calvodex.sdp.msp.adapter.TasksAdapter;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.NotificationUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.ActionBarRefreshLayout;
import com.calvodex.sdp.msp.view.RobotoTextView;

import java.util.Properties;

/**
 * Lists tasks with filter selection
 *
 */
public class Tasks extends BaseActivity{

	/**
	 * Modes for setSwipeRefreshMode. MODE_PULL_DOWN hides the tap-to-load-more text and makes the
	 * footer unclickable, MODE_BOTH shows it and makes the footer clickable, and MODE_DISABLED
	 * also turns off swipe refresh.
	 */
	public static final int MODE_PULL_DOWN 			= 0x4;
	public static final int MODE_BOTH			 	= 0x5;
	public static final int MODE_DISABLED			= 0x6;

	/**
	 * Bundle key under which onSaveInstanceState stores the list's scroll state;
	 * onRestoreInstanceState reads it back into mListState.
	 */
	private static final String LIST_STATE          = "listState";
	/**
	 * readIntent overwrites this from appDelegate; it is sent to TaskDetailsActivity and
	 * AddTaskActivity and passed to RefreshTask fetches.
	 */
	private String accountId = "0";

	private ListView requestList;
	private View loadMoreFooterView;
	private View loadMoreView;
	private View loadingView;
	private View emptyView;
	private TextView requestCountView;
	private View loadMoreProgressView;

	/**
	 * Cursor that currently backs the list. RequestTask and RefreshTask set it in onPostExecute,
	 * and a successful refresh closes the previous one before replacing it.
	 */
	private Cursor cursor;
	/**
	 * executeRequestTask cancels either task if it is unfinished before loading a new filter,
	 * runRefreshTask starts a refresh only when none is running, and toggleFilter refuses to open
	 * while a refresh runs.
	 */
	private RequestTask task = null;
	private RefreshTask refreshTask = null;
	private FilterViewTask filterViewTask;

	private ActionBarRefreshLayout swipeRefreshLayout;

	private Spinner mSpinnerList;
	private CharSequence mTitle;
	private RobotoTextView emptyViewMessage;
	private ImageView emptyViewImage;

	/**
	 * Row count of the latest non-empty result; it is compared with fetch_count to decide whether
	 * another page may exist.
	 */
	private int count=0;
	/**
	 * Page size. A count that is an exact multiple of it, such as 100, is taken to mean more rows
	 * may follow, while 73 means the last page has arrived.
	 */
	private int fetch_count=50; 

	TasksAdapter tasksAdapter;
	TaskFilterViewAdapter taskfilterAdapter;

	private SDPUtil sdpUtil = SDPUtil.INSTANCE;
	private Permissions permissions = Permissions.INSTANCE;

	private String account;
	private String workId;

	/**
	 * Comes from the "search_text" extra, or is empty. It is cleared when a new filter is picked;
	 * while non-empty, RequestTask sets it as the search hint instead of changing the swipe mode.
	 */
	private String searchText="";

	private LayoutInflater inflater;
	private ActionBar actionBar;
	private View filterCustomView;
	private View filterTitleView;
	private View filterDropDownLayout; 
	private View tapToLoadMoreView;

	private ListView filterList;
	private PopupWindow filterDropDownView;
	AppDelegate appDelegate = AppDelegate.delegate;
	private LinearLayout linearLayout;
	private LinearLayout templates;

	int filtercurrentposition = 0;
	/**
	 * True from RefreshTask.onPreExecute until its onPostExecute.
	 */
	boolean isRefreshing = false;

	/**
	 * Helper for prevents multiple clicks on a button/menu item
	 */
	public static class DropDownHandler extends Handler implements Runnable {

		/**
		 * run() re-enables this view, so setView must be called before the runnable runs, or view
		 * is null.
		 */
		private View view;		

		public void setView(View view) {
			this.view = view;
		}

		@Override
		public void run() {
			view.setEnabled(true);
		}
	}
	private DropDownHandler dropDownHandler = null;

	private int searchFilterCount;
	SearchView searchView;
	private String site;
	SharedPreferences preferences;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// initScreen must run before runFilterViewTask, because that task's onPostExecute uses
		// filterList, the empty view and the list created here.
		initScreen();
		preferences = appDelegate.getEncryptedSharedPreferences();
		runFilterViewTask();
		// The templates tab is hidden for builds that are not login V3.
		if (!appDelegate.isLoginV3Build() ) {
			templates = findViewById(R.id.templates_tab);
			templates.setVisibility(View.GONE);
		}
	}
	/**
	 * Helper for completing refresh of the list
	 */
	public void completeRefresh() {
		// Does nothing before the layout exists or when no refresh indicator is showing, so it can
		// be called unconditionally.
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	private void updateTitleView () {
		boolean refreshFilters = false;
		// An empty local filter table means the filters were never fetched; TasksFilter downloads
		// them and sets the title in its own onPostExecute.
		Cursor tmp = sdpUtil.getTaskfilter(true);
		if (tmp.getCount()==0) {
			refreshFilters = true;
		}
		tmp.close();
		if (refreshFilters) {
			new TasksFilter().execute();
		} else {
			// Otherwise the title is set directly, falling back to the generic filter string when
			// no current filter name is stored.
			String name = sdpUtil.getCurrentTaskFilterName();
			if (name==null) {
				name = getString(R.string.sdp_msp_task_filter);
			}
			View customView = actionBar.getCustomView();
			if (name!=null && customView!=null &&  filterTitleView!=null) {
				TextView titleView = customView.findViewById(R.id.filter_title);
				titleView.setText(name);
			}
		}
	}

	/**
	 * Helper to toggle the filterDropDownView 
	 */
	public void toggleFilter() 
	{
		// Taps are ignored while the initial load spinner is visible or a refresh is running, so
		// the filter cannot change in the middle of a load.
		if (loadingView.getVisibility()==View.VISIBLE) {
			return;
		}
		if (refreshTask!=null && refreshTask.getStatus()==AsyncTask.Status.RUNNING) {
			return;
		}


		// The popup is built on the first tap. A later tap while it is showing dismisses it, which
		// makes the title act as a toggle.
		if (filterDropDownView==null) {
			createFilterDropDownView();
		} else {
			if (filterDropDownView.isShowing()) {
				filterDropDownView.dismiss();
				return;
			}
		}
		// Avoids attaching a popup to the window of an activity that is being torn down.
		if (isFinishing())return;
		View view = filterCustomView;
		if (view!=null) {
			filterDropDownView.showAsDropDown(view,0,0);
		}
	}

	/**
	 * Helper to init action bar
	 */
	@SuppressWarnings("deprecation")
	private void initActionBar() 
	{
		int actionbarCustomViewLayoutId = R.layout.layout_filters_dropdown_customview; 
		actionBar = this.getSupportActionBar();
		// The custom view holds the filter title, and tapping anywhere on it opens or closes the
		// dropdown.
		filterCustomView = inflater.inflate(actionbarCustomViewLayoutId, null);
		filterTitleView = filterCustomView.findViewById(R.id.filter_title);
		filterCustomView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				toggleFilter();
			}
		});

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(filterCustomView);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// With a work order id, the list is scoped to that order. The dropdown is removed and the
		// title becomes the task string plus " #" and the id; for example, id "42" ends the title
		// in "#42". The home button is enabled in this mode.
		if (workId!=null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowCustomEnabled(false);
			actionBar.setCustomView(null);
			actionBar.setTitle(getString(R.string.sdp_msp_task)+" #"+workId);
			actionBar.setDisplayShowTitleEnabled(true);
		} else {
			// Without a work order id, the home button is hidden and the filter dropdown custom
			// view is shown instead.
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(filterCustomView);
		}

	}

	@Override
	public void onBackPressed(){
		getOnBackPressedDispatcher().onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow behaves like the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

		/* retrieve list state and list/item positions */
		mListState = state.getParcelable(LIST_STATE);
	}

	private NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
	private boolean receiverRegistered;




	public void deRegisterReceiver () {
		NetworkChangeReceiver changeReceiver =networkChangeReceiver;
			// The flag means calls from onDestroy and from the receiver itself unregister at most
			// once.
			if (receiverRegistered) {
					unregisterReceiver(changeReceiver);
					receiverRegistered = false;
				}
	}

	public void registerReceiver () {
		NetworkChangeReceiver changeReceiver = networkChangeReceiver;
		// Registers for connectivity broadcasts only once, however often it is called. The
		// no-network message is shown on every call.
		if (!receiverRegistered) {
			registerReceiver(changeReceiver,
					new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
			receiverRegistered = true;
		}
		sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
	}
    /**
     * Receiver that cancels all notifications on a notification broadcast
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() 
    {
		// Registered in onResume and unregistered in onPause, so notifications are cleared only
		// while the screen is in the foreground.
		@Override
        public void onReceive(Context context, Intent intent) 
		{
			NotificationUtil.cancelAllNotifications();
        }
    };

	public class NetworkChangeReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	// When connectivity returns, it marks notifications for refresh and unregisters
	    	// itself; it does not reload the list.
	    	if(sdpUtil.checkNetworkConnection()){
	    		sdpUtil.setRefreshNotifications(true);
	    		Tasks.this.deRegisterReceiver();	
	    	}
	    }
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		unregisterReceiver(broadcastReceiver);
		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		updateTitleView();
		registerReceiver(broadcastReceiver,new IntentFilter("broadcast_notification"));
		// Restores the saved scroll position and rebuilds the footer from the current cursor. The
		// state is then cleared, so it is applied only once.
		if(mListState != null) 
		{
			requestList.onRestoreInstanceState(mListState);
			addFooterView(cursor);
		}
		mListState = null;
		
	}
	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);

		// Captures the list's scroll position so it can be restored after the activity is
		// recreated.
		mListState = requestList.onSaveInstanceState();
		state.putParcelable(LIST_STATE, mListState);
	}

	/**
	 * Helper for reading values from intent
	 */
	private void readIntent()
	{
		Intent intent = getIntent();
		if(intent!=null){
			searchText = intent.getStringExtra("search_text");
			if(searchText==null){
				searchText = "";
			}
		}
		// A null workId gives the unscoped, filterable list; a non-null one scopes the list and
		// changes the action bar. site is forwarded only to AddTaskActivity.
		workId = intent.getStringExtra("workerOrderId");
		account = appDelegate.getCurrentAccount();
		accountId = appDelegate.getCurrentAccountId();
		site = intent.getStringExtra("requester_site");
	}

	/**
	 * Helper for inflating layout, initializing view and view attribute values.
	 */
	private void initScreen(){
		setContentView(R.layout.layout_task);

		// readIntent must come before initActionBar, since workId decides the action bar mode. The
		// filter defaults are loaded before updateTitleView reads the current filter name.
		readIntent();
		sdpUtil.loadDefaultAccountName();
		sdpUtil.loadDefaultFilter(this);
		sdpUtil.loadTasksFilter();
		inflater = LayoutInflater.from(this);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		filterDropDownLayout=inflater.inflate(R.layout.layout_filters_dropdown,null);
		filterList = filterDropDownLayout.findViewById(R.id.filterListView);
		initActionBar();
		updateTitleView();

		// Footer view for load more button
		loadMoreFooterView = inflater.inflate(R.layout.layout_requests_load_more, null);
		loadMoreView = loadMoreFooterView.findViewById(R.id.load_more_layout);
		loadMoreProgressView = loadMoreFooterView.findViewById(R.id.load_more_progress);
		requestCountView = loadMoreFooterView.findViewById(R.id.loadMore);
		tapToLoadMoreView = loadMoreFooterView.findViewById(R.id.tapToLoadMore);
		// Tapping the footer fetches the next page through runRefreshTask(true).
		loadMoreFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runRefreshTask(true);
			}
		});
		linearLayout = findViewById(R.id.parent_layout);
		swipeRefreshLayout = findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorScheme(R.color.cyanblue ,
				R.color.cyanbluelight,
				R.color.cyanblue,
				R.color.cyanbluelight);
		swipeRefreshLayout.setPullActionListener( new ActionBarRefreshLayout.PullActionListener() {

			@Override
			public boolean onPullDownAction() {
				// Returns true when the first visible row is not row 0, that is, when the list is
				// scrolled away from the top. The pull-up action always returns false.
				return (requestList.getFirstVisiblePosition()!=0);

			}

			@Override
			public boolean onPullUpAction() {
				return false;
			}

		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Swipe refresh reloads through runRefreshTask(false).
				runRefreshTask(false);
			}
		});

		loadingView = findViewById(R.id.loading);
		emptyView = findViewById(R.id.emptyView);
		emptyViewMessage = emptyView.findViewById(R.id.no_items);
		loadingView.setVisibility(View.INVISIBLE);

		emptyViewImage = emptyView.findViewById(R.id.empty_image);
		requestList = findViewById(R.id.request_list);

		requestList.setFastScrollEnabled(false);
		requestList.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mLastFirstVisibleItem;
			private int fadeOutCounter;
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// The fast-scroll thumb is enabled only while the user is touch-scrolling or
				// flinging, and turned off again when scrolling stops.
				switch (scrollState) {
					case SCROLL_STATE_FLING:
						requestList.setFastScrollEnabled(true);
						break;
					case SCROLL_STATE_IDLE:
						fadeOutCounter = 0;
						requestList.setFastScrollEnabled(false);
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						requestList.setFastScrollEnabled(true);
						break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		requestList.setScrollingCacheEnabled(false);
		// Adds a blank footer so the list holds a footer before any adapter is attached. Later,
		// addFooterView swaps only loadMoreFooterView.
		if(requestList.getFooterViewsCount()<=0) {
			View view=new View(getApplicationContext());
			requestList.addFooterView(view);
		}
		searchFilterCount=4;
		inflater=LayoutInflater.from(this);
	}

	/**
	 * Helper to create filter drop down view
	 */
	private void createFilterDropDownView() 
	{

		// The popup is focusable and touchable outside, and has a background drawable so that
		// touches outside it dismiss it.
		filterDropDownView = new PopupWindow(filterDropDownLayout,  
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				true);
		filterDropDownView.setTouchable(true);
		filterDropDownView.setOutsideTouchable(true);
		filterDropDownView.setBackgroundDrawable(new BitmapDrawable());

		View dropDownLayout = filterDropDownLayout.findViewById(R.id.filter_dropdown);
		// Tapping the dropdown's own background area also closes it.
		dropDownLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				filterDropDownView.dismiss();
			}
		});
	}

	/**
	 * Helper to set pull to refresh mode
	 * @param mode MODE_PULL_DOWN / MODE_BOTH / MODE_DISABLED
	 */
	private void setSwipeRefreshMode(int mode)
	{
		// Unknown mode values leave every view unchanged.
		switch (mode) {
			case MODE_PULL_DOWN:
				tapToLoadMoreView.setVisibility(View.GONE);
				loadMoreFooterView.setClickable(false);
				swipeRefreshLayout.setEnabled(true);
				break;
			case MODE_BOTH:
				tapToLoadMoreView.setVisibility(View.VISIBLE);
				loadMoreFooterView.setClickable(true);
				swipeRefreshLayout.setEnabled(true);
				break;
			case MODE_DISABLED:
				tapToLoadMoreView.setVisibility(View.GONE);
				loadMoreFooterView.setClickable(false);
				swipeRefreshLayout.setEnabled(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Helper override method
	 */
	@Override
	public void setTitle(CharSequence title) 
	{
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}


	/**
	 * Helper for running filter view task
	 */
	private void runFilterViewTask()
	{
		// Starts a new load only if none exists or the previous one has finished, so two filter
		// loads never overlap.
		if (filterViewTask==null || filterViewTask.getStatus()==AsyncTask.Status.FINISHED) {
			filterViewTask = new FilterViewTask();
			filterViewTask.execute();
		}
	}

	/**
	 * Helper for initializing and executing request task
	 */
	private void executeRequestTask(String criteria){
		// Offline, the current cursor is closed and a no-network empty view is shown without any
		// fetch.
		if(!sdpUtil.checkNetworkConnection()) {
			cleanupCursor();
			emptyView.setVisibility(View.VISIBLE);
			emptyViewImage.setImageResource(R.drawable.ic_no_network);
			emptyViewMessage.setText(getString(R.string.sdp_msp_no_network_available));
			return;
		}
		// Unfinished request or refresh tasks are cancelled so their results for the old filter
		// cannot overwrite the new list.
		if(task!=null && task.getStatus() != AsyncTask.Status.FINISHED){
			task.cancel(true);
		}
		if(refreshTask!=null && refreshTask.getStatus()!=AsyncTask.Status.FINISHED){
			refreshTask.cancel(true);
		}
		// Resets the empty view from the no-network state to the normal "no tasks" state before
		// loading.
		emptyViewImage.setImageResource(R.drawable.ic_tasks);
		emptyViewMessage.setText(getString(R.string.sdp_msp_no_tasks));
		runRequestTask(criteria);
	}
	/**
	 * Helper for running request task by calling execute
	 * @param requestFilter - Filter id used to fetch the tasks
	 */
	private void runRequestTask(String requestFilter)
	{	
		// Offline, a connectivity receiver is registered instead of fetching.
		if(!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			registerReceiver();
			return;
		}

		task = new RequestTask();
		// The second argument is parsed back into a boolean in doInBackground and passed as
		// getTasksFilterCursor's second parameter. The value is the same one RefreshTask passes
		// for a pull refresh.
		task.execute(requestFilter,"true");
	}

	/**
	 * Helper for running refresh task
	 */
	private void runRefreshTask(boolean loadMore)
	{	
		// Offline, the swipe indicator is stopped so it does not spin forever.
		if(!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			swipeRefreshLayout.setRefreshing(false);
			return;
		}
		emptyViewImage.setImageResource(R.drawable.ic_tasks);
		emptyViewMessage.setText(getString(R.string.sdp_msp_no_tasks));
		// loadMore is set on the task before execute, because onPreExecute runs before
		// doInBackground assigns it again from args.
		if(refreshTask==null || refreshTask.getStatus()==AsyncTask.Status.FINISHED){
			refreshTask = new RefreshTask();
			refreshTask.loadMore = loadMore;
			refreshTask.execute(loadMore);
		}
	}

	/**
	 * Helper for updating the request result on re-read the filter
	 * @param tag - Filter Properties for requesting tasks
	 */
	private void updateRequestResult(Properties tag)
	{
		// Reads "name" and "id" from the Properties that the filter adapter stores on each row.
		String name = tag.getProperty("name");
		String id = tag.getProperty("id");
		if (TextUtils.isEmpty(id)) {
			id = tag.getProperty("id");
		}

		/**
		 * Return if selected filter is same as current filter
		 */
		String currentTasksFilterId = sdpUtil.getCurrentFilterId();
		// Reselecting the current filter returns here without a reload.
		if (id.equals(currentTasksFilterId)){
			return;
		}
		// The selection is saved and shown in the title, any search text is dropped, and tasks for
		// the new filter id are then loaded.
		sdpUtil.saveFilterCriteria (name,id,false);
		updateTitleView();
		searchText="";
		executeRequestTask(id);
	}

	/**
	 * Helper for initialize list view
	 * @param c - Cursor object
	 */
	void initializeListView(Cursor c){
		// Each call makes a new adapter over the given cursor and attaches the item click handler.
		tasksAdapter = new TasksAdapter(this, c);
		requestList.setAdapter(tasksAdapter);
		RequestListner taskListner = new RequestListner();
		requestList.setOnItemClickListener(taskListner);

	}
	/**
	 * Helper for cleanup the cursor
	 */
	void cleanupCursor(){
		// Closes the adapter's cursor and drops the adapter, so the next successful RefreshTask
		// builds a new adapter through initializeListView. With no adapter, nothing happens.
		if(tasksAdapter!=null){
			Cursor cursor=tasksAdapter.getCursor();
			if(cursor!=null){
				stopManagingCursor(cursor);
				cursor.close();
			}
			tasksAdapter=null;
		}
	}	


	/**
	 * Helper for listening one task item click on the listview
	 */

	private class RequestListner implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opening details needs the network, so the tap is refused while offline.
			if(!sdpUtil.checkNetworkConnection()){
				sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
				return;
			}

			swipeRefreshLayout.setRefreshing(false);
			completeRefresh();

			// The row's work order id is stored as a tag on the row view.
			String workerOrderId = (String)view.getTag(R.id.workOrderId_key);
			Intent intent;
			// Builds 9405 and later send the id as "taskid"; older builds send it as
			// "workerOrderId".
			if (Integer.parseInt(appDelegate.getBuildNumber()) >= 9405) {
				intent = new Intent(Tasks.this, TaskDetailsActivity.class);
				intent.putExtra("taskid", workerOrderId);
			} else {
				intent = new Intent(Tasks.this, TaskDetailsActivity.class);
				intent.putExtra("workerOrderId", workerOrderId);
			}
			// The full id list and the tapped position are passed so the details screen can step
			// through tasks. Request code 107 returning RESULT_OK is handled in onActivityResult
			// as a deletion.
			tasksAdapter.setWorkerOrderIds(cursor);
			intent.putExtra("workerorderid_list",tasksAdapter.getTaskIds());
			intent.putExtra("current_account_name_Id", accountId);
			intent.putExtra("current_position", position);
			startActivityForResult(intent, 107);
		}
	}

	/**
	 * Task class extends AsyncTask for making background call to perform request
	 *
	 */
	class RequestTask extends AsyncTask<String,Void,Cursor>{
		private String responseFailure;
		@Override 
		protected void onPreExecute()
		{
			// The list is hidden and detached, swipe refresh is disabled, and the old cursor is
			// closed before the new fetch starts.
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			requestList.setEmptyView(null);
			requestList.setAdapter(null);
			requestList.setVisibility(View.INVISIBLE);
			swipeRefreshLayout.setEnabled(false);
			cleanupCursor();
		}

		@Override
		protected Cursor doInBackground(String... args) {
			try {

				// A ResponseFailureException turns into a null result, and its message is kept for
				// onPostExecute to show.
				responseFailure = null;
				boolean loadMore = Boolean.valueOf(args[1]);
				Cursor result = sdpUtil.getTasksFilterCursor(args[0],loadMore, workId,appDelegate.getCurrentAccountId());
				return result;
			} catch ( ResponseFailureException failure) {
				responseFailure = failure.getMessage();
				return null;
			}
		}

		@Override
		protected void onCancelled(Cursor result) {
			// A cancelled run never reaches onPostExecute, so any cursor it produced is closed
			// here.
			if (result != null) {
				result.close();
			}
		}

		@Override 
		protected void onPostExecute(Cursor result){
			// The footer is rebuilt from the result. The row count is stored in count, and the
			// list is bound only when there are rows; otherwise the empty view is shown.
			cursor = result;
			requestList.setVisibility(View.VISIBLE);
			requestList.setEmptyView(emptyView);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			swipeRefreshLayout.setEnabled(true);
			addFooterView(result);
			if(result!=null && (count=result.getCount()) > 0) {
				loadMoreFooterView.setVisibility(View.VISIBLE);
				startManagingCursor(result);
				initializeListView(result);
			} else {
				requestList.setVisibility(View.VISIBLE);
				requestList.setEmptyView(emptyView);
				loadMoreFooterView.setVisibility(View.GONE);
			}
			if(!searchText.trim().equals("")){
				if (searchView != null) {
					searchView.setQueryHint(searchText);
				}
			}else {
				// For example, 50 rows is not below 50 and 50 % 50 is 0, so the mode is MODE_BOTH.
				// 30 rows, or a null result, gives MODE_PULL_DOWN.
				setSwipeRefreshMode(result==null || (count < fetch_count) || (count % fetch_count) != 0 ? MODE_PULL_DOWN : MODE_BOTH);
			}
			completeRefresh();
			// A server failure appears both as a popup and as the empty view text.
			if(responseFailure!=null){
				displayMessagePopup(responseFailure);
				emptyViewMessage.setText(responseFailure);
			}

		}
	};
	
	/**
	 * Task class extends AsyncTask for performing refresh action on async thread
	 *
	 */
	class RefreshTask extends AsyncTask<Boolean,Void,Cursor>{

		private boolean loadMore;
		private String responseFailure;
		private String filterId;

		@Override
		protected void onPreExecute()
		{
			loadMoreFooterView.setClickable(false);
			swipeRefreshLayout.setEnabled(false);
			// Load-more shows only the footer spinner. A pull refresh hides the footer label,
			// shows the spinner and starts the swipe indicator.
			if (loadMore) {
				loadMoreProgressView.setVisibility(View.VISIBLE);
			} else {
				loadMoreView.setVisibility(View.INVISIBLE);
				loadMoreProgressView.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(true);
			}
			super.onPreExecute();
			isRefreshing = true;
		}

		@Override
		protected Cursor doInBackground(Boolean... args) {
			loadMore = args[0];
			// The current filter is read at run time, so a refresh always follows the latest saved
			// filter. Adapter observers stay disabled during the fetch and are enabled again only
			// on the failure path.
			filterId = sdpUtil.getCurrentTaskFilterId();
			if (tasksAdapter!=null) {
				tasksAdapter.disableObservers();
			}
			responseFailure = null;
			try {
				if (loadMore) {
					// Load-more passes false as the second argument and a pull refresh passes
					// true.
					return sdpUtil.getTasksFilterCursor(filterId,false,workId,accountId);
				} else {
					Cursor newCursor = sdpUtil.getTasksFilterCursor(filterId,true,workId,accountId);
					return newCursor;
				}
			} catch (ResponseFailureException failure) {
				responseFailure = failure.getMessage();
				return null;
			}
		}

		@Override 
		protected void onPostExecute(Cursor newCursor){
			int loadMoreCntViewVisibility = MODE_BOTH;
			boolean handleError = true;
			// MODE_BOTH is applied first, so addFooterView below can still override the
			// tap-to-load-more state from the new row count.
			setSwipeRefreshMode(loadMoreCntViewVisibility);
			requestList.setEmptyView(emptyView);
			if (loadMore) {
				loadMoreProgressView.setVisibility(View.INVISIBLE);
				loadMoreView.setVisibility(View.VISIBLE);
			}
			loadMoreView.setVisibility(View.VISIBLE);
			loadMoreProgressView.setVisibility(View.INVISIBLE);
			swipeRefreshLayout.setRefreshing(false);
			isRefreshing = false;
			// Only a non-empty cursor replaces the list. The footer and count are updated, and
			// then either a first adapter is created or the old cursor is closed and the new one
			// is swapped into the existing adapter.
			if (newCursor!=null) {
				int cnt =newCursor.getCount();
				if (cnt > 0) {
					handleError = false;
					addFooterView(newCursor);
					count = cnt;
					if (tasksAdapter==null) {
						initializeListView(newCursor);
						cursor = newCursor;
						startManagingCursor(cursor);
					} else {
						if (cursor!=null) {
							stopManagingCursor(cursor);
							cursor.close();
						}
						swipeRefreshLayout.setEnabled(true);
						tasksAdapter.setNewCursor(newCursor);
						cursor = newCursor;
						startManagingCursor(cursor);
					}
				}
			}
			// Reached on a null or empty result. An empty cursor is closed and observers are
			// enabled again.
			if (handleError) {
				if (tasksAdapter!=null) {
					tasksAdapter.enableObservers();
				}
				if(newCursor!=null){
					newCursor.close();
				}
				// On a server failure, the popup is shown and the footer stays clickable for a
				// retry.
				if (responseFailure!=null) {
					displayMessagePopup(responseFailure);
					loadMoreFooterView.setClickable(true);
				} else if (!loadMore) {
					requestList.setAdapter(null);
					cleanupCursor();
					count = 0;
					setSwipeRefreshMode(MODE_PULL_DOWN);
				}

			}
		}
	};


	/**
	 * Scroll state saved across recreation; onResume applies it once and then clears it.
	 */
	private Parcelable mListState = null;

	public void openAddTasks(View v){
		Intent intent;
		// Adding a task needs the network, so the action is refused while offline.
		if(!sdpUtil.checkNetworkConnection()){
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			return;
		}
		// Builds 9405 and later send the account id under "current_account_name_Id"; older builds
		// send the account name under the same key.
		if (Integer.parseInt(appDelegate.getBuildNumber()) >= 9405){
			intent = new Intent(this,AddTaskActivity.class);
			intent.putExtra("current_account_name_Id", accountId);
		}else {
			intent = new Intent(this,AddTaskActivity.class);
			intent.putExtra("current_account_name_Id", account);
		}

		intent.putExtra("workerOrderId", workId);
		intent.putExtra("requester_site", site);

		// Request code 109 returning 110 or RESULT_OK shows a success snackbar and refreshes the
		// list.
		startActivityForResult(intent,109);



	}

	public void enableDragDrop(View view) {
		Intent intent;
		// Login V3 builds open OrganizeFiltersActivity; others open DragDropFilter. Both use
		// request code 1010.
		if(appDelegate.isLoginV3Build()){
			intent = new Intent(this, OrganizeFiltersActivity.class);
		}else {
			intent = new Intent(this, DragDropFilter.class);
		}
		startActivityForResult(intent,1010);
	}


	/**
	 * Task class extends AsyncTask for fetching task filters from async thread
	 * to display in filters drop down view
	 */
	private class TasksFilter extends AsyncTask<Void, Void, String> {

		private String responseFailure;
		@Override
		protected String doInBackground(Void... voids) {
			try {
				responseFailure = null;
				// Builds 10512 and later fetch filters through the V3 call. On failure, a popup is
				// shown and the title is left as it was.
				if (Integer.parseInt(appDelegate.getBuildNumber()) >= 10512){
					return sdpUtil.fetchTaskFilterV3Views(false);
				}else {
					return sdpUtil.fetchTaskfilterViews(false);
				}
			} catch (ResponseFailureException failure) {
				responseFailure = failure.getMessage();
				failure.printStackTrace();
				return null;
			}		}

		@Override
		protected void onPostExecute(String result) {
			if (responseFailure!=null){
				displayMessagePopup(responseFailure);
			}else {
				// On success, it sets the title exactly as updateTitleView's else branch does.
				String name = sdpUtil.getCurrentTaskFilterName();
				View customView = actionBar.getCustomView();
				if (name==null) {
					name = getString(R.string.sdp_msp_task_filter);
				}
				if (name!=null && customView!=null &&  filterTitleView!=null) {
					TextView titleView = customView.findViewById(R.id.filter_title);
					titleView.setText(name);
				}
			}
		}
	}

	/**
	 * Helper for activity result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1011 with "drag_drop_detail" true means the filters were reorganized, so the
		// current filter is reloaded.
		if(requestCode==1010 && resultCode == 1011){
			boolean istmp =  data.getBooleanExtra("drag_drop_detail",false);
			if(istmp){
				executeRequestTask(sdpUtil.getCurrentFilterId());
			}
		}

		if(requestCode == 107 && resultCode==RESULT_OK){
			showSnackbar(linearLayout,getString(R.string.sdp_msp_task_deleted),null,null);
			runRefreshTask(false);
		}

		if (requestCode == 109 && (resultCode == 110 || resultCode == RESULT_OK)) {
			showSnackbar(linearLayout,getString(R.string.sdp_msp_add_task_success_message),null,null);
			runRefreshTask(false);
		}
	}

	/**
     * method used to add new footer view to request list
     */
    private void addFooterView(Cursor cursor) {
		// The load-more footer is always removed first and re-added only when the cursor has rows,
		// so an empty result leaves the list without it.
		int count = 0;
		try {
			if (requestList.getFooterViewsCount() > 0) {
				requestList.removeFooterView(loadMoreFooterView);
			}
			if (cursor != null ) {
				count = cursor.getCount();
			}
			if (count <= 0) {
				return;
			}
			requestList.addFooterView(loadMoreFooterView, null, false);
			// The label is the row count followed by the "tasks shown" string.
			requestCountView.setText(String.valueOf(count)+" "+getString(R.string.sdp_msp_tasks_shown_message));
			// Tap-to-load-more is shown and the footer made clickable only for counts that are
			// multiples of fetch_count. For example, 100 shows it, while 120 hides it and makes
			// the footer inert.
			if (cursor != null && count % fetch_count == 0) {
				if (count % fetch_count == 0 || sdpUtil.getShowTapToLoadMore()) {
					tapToLoadMoreView.setVisibility(View.VISIBLE);
					loadMoreFooterView.setClickable(true);
				} else {
					tapToLoadMoreView.setVisibility(View.GONE);
					loadMoreFooterView.setClickable(false);
				}
			} else {
				tapToLoadMoreView.setVisibility(View.GONE);
				loadMoreFooterView.setClickable(false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
    }

	/**
	 * FilterViewTask class extends AsyncTask to load filter views 
	 */
	private class FilterViewTask extends AsyncTask <Void, Void, Cursor>
	{

		@Override 
		protected Cursor doInBackground(Void... voids) {
			// Reads the stored filters off the UI thread.
			Cursor cursor = sdpUtil.getTaskfilter(false);
			return cursor;
		}
		@Override protected void onPostExecute(Cursor cursor)
		{
			// Binds the dropdown and then starts the first list load for the current filter. A
			// null cursor leaves the dropdown empty and loads nothing.
			if(cursor != null){
				startManagingCursor(cursor);
				taskfilterAdapter = new TaskFilterViewAdapter(Tasks.this,cursor);
				filterList.setAdapter(taskfilterAdapter);
				filterList.setOnItemClickListener(new FilterListener());
				executeRequestTask(sdpUtil.getCurrentTaskFilterId());
			}
		}
	};


	/**
	 * Helper class for giving action on click action performed on the drop down items
	 */
	public class FilterListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Selected filter properties are stored on adapter view tag
			Properties tag = (Properties) view.getTag(R.layout.list_item_filter);
			// Marks the tapped row as selected, applies its filter through updateRequestResult and
			// closes the popup.
			taskfilterAdapter.notifyDataSetChanged();
			taskfilterAdapter.setSelected(position);
			updateRequestResult(tag);
			filterDropDownView.dismiss();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the connectivity receiver if it is still registered.
		deRegisterReceiver();
	}

	@Override
	public ViewBinding getBinding() {
		// No view binding is used; initScreen sets the layout with setContentView.
		return null;
	}
}
