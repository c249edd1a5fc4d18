/*
 * An activity that lists the user's notifications on two pager tabs, fetches fresh data from the
 * server and lets the user multi-select notifications to mark them as read. Startup runs
 * runNotificationTask, whose NotificationTask fetches in the background and then starts the
 * loader. onLoadFinished then builds a two-page NotificationPagerAdapter, and each page's list is
 * wired by setAdapter. The multipleSelectionMode and allSelected flags, together with the two menu
 * items, are shared by the selection methods, the menu handlers and back navigation. Two receivers
 * trigger refreshes: one for in-app "broadcast_notification" intents while resumed, and one for
 * connectivity changes after a fetch was blocked offline.
 */
package com.calvodex.sdp.msp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.NotificationAdapter;
import com.calvodex.sdp.msp.adapter.NotificationPagerAdapter;
import com.calvodex.sdp.msp.databinding.LayoutNotificationsBinding;
import com.calvodex.sdp.msp.persistence.DBContract;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.NotificationUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;

/**
 * Implements the loader callbacks so that the loader with id 1 over the notification URI drives
 * creation of the pager adapter.
 */
public class NotificationsView extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	private ViewPager notificationsPager;
	private TabLayout tabLayout;
	/**
	 * The empty view replaces the pager when offline; its text and icon are swapped through
	 * sdpUtil.setEmptyView.
	 */
	private View notificationEmptyView, notificationProgressBar;
	private NotificationPagerAdapter notificationPagerAdapter;
	private MenuItem markAsReadItem, selectItem;
	private ActionBar actionBar;
	private LayoutNotificationsBinding layoutNotificationsBinding;
	/**
	 * multipleSelectionMode is true while the selection actions are shown; allSelected drives the
	 * select item's title between "select all" and "deselect all".
	 */
	private boolean multipleSelectionMode, allSelected;

	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	Permissions permissions = Permissions.INSTANCE;
	Uri uri = DBContract.REQUEST_URI;

	/**
	 * Each task is kept so that a new run starts only when none exists or the previous one has
	 * FINISHED, which prevents overlapping runs of the same kind.
	 */
	private NotificationTask notificationTask = null;
	private MarkAsReadTask markAsReadTask = null;
	private CountResetTask countResetTask = null;

	/**
	 * Guards networkChangeReceiver so it is never registered twice or unregistered when not
	 * registered; unregistering an unregistered receiver throws IllegalArgumentException.
	 */
	private boolean receiverRegistered;
	private NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
	/**
	 * Registered in onResume and unregistered in onPause; each "broadcast_notification" intent
	 * refreshes the list and clears the system notifications.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			runNotificationTask();
			NotificationUtil.cancelAllNotifications();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding must exist before initScreen, because initScreen sets the content view from
		// its root.
		layoutNotificationsBinding = LayoutNotificationsBinding.inflate(getLayoutInflater());
		initScreen();
		showPushNotificationsAlert();
	}

	private void showPushNotificationsAlert() {
		// Parses the build number as an int; a non-numeric value throws NumberFormatException. The
		// alert is shown on every onCreate while the number is below 9416.
		int version = Integer.parseInt(appDelegate.getBuildNumber());
		if (version < 9416) {
			AlertDialog.Builder alertDialog   = sdpUtil.getAlertDialog( R.string.fcm_title, getString(R.string.fcm_migration_message), this);
			alertDialog.setPositiveButton(R.string.sdp_msp_ok, null);
			sdpUtil.showDialog(alertDialog, this, true);
		}
	}

	@Override
	public ViewBinding getBinding() {
		return layoutNotificationsBinding;
	}

	/**
	 * Initialises the view and its components
	 */
	private void initScreen() {
		// The content view is set first, because findViewById returns null before it exists.
		setContentView(layoutNotificationsBinding.getRoot());
		actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.sdp_common_notifications);
		actionBar.setDisplayHomeAsUpEnabled(true);

		notificationsPager = findViewById(R.id.noitifications_view_pager);
		notificationProgressBar = findViewById(R.id.notification_pgbar);
		notificationEmptyView = findViewById(R.id.emptyView);
		tabLayout = findViewById(R.id.tab_layout);

		// The count reset does not depend on the fetch, so both are started together at startup.
		runNotificationTask();
		runNotificationCountResetTask();
	}


	private void initLoader() {
		// initLoader reuses an existing loader with id 1, and redelivers its data if it already
		// has some, so repeated calls do not create duplicate loaders.
		getSupportLoaderManager().initLoader(1, null, this);
	}

	/**
	 * Initialises the notifications fetching async task
	 */
	public void runNotificationTask() {
		// For requester logins the method returns at once: there is no fetch and no loader, so the
		// pager never gets an adapter.
		if (permissions.isRequesterLogin()) {
			return;
		}

		// The refresh flag chooses between a network fetch and showing stored data directly
		// through the loader.
		boolean refreshNotifications = sdpUtil.getRefreshNotifications();
		if (refreshNotifications) {
			// When offline, the no-network empty view is shown, the pager is hidden and the
			// network receiver is registered so the fetch is retried once connectivity returns.
			if (!sdpUtil.checkNetworkConnection()) {
				sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
				sdpUtil.setEmptyView(R.string.sdp_msp_no_network_available, R.drawable.ic_no_network, notificationEmptyView);
				notificationEmptyView.setVisibility(View.VISIBLE);
				notificationsPager.setVisibility(View.GONE);
				registerReceiver();
				return;
			}

			// Restores the "no new notifications" empty view, so a previous no-network message
			// does not remain after connectivity is back.
			sdpUtil.setEmptyView(R.string.sdp_no_new_notification_message, R.drawable.ic_no_notification, notificationEmptyView);
			// If a fetch is still running the call does nothing; that running task will call
			// initLoader itself when it finishes.
			if (notificationTask == null || notificationTask.getStatus() == AsyncTask.Status.FINISHED) {
				notificationEmptyView.setVisibility(View.GONE);
				notificationsPager.setVisibility(View.VISIBLE);
				NotificationUtil.cancelAllNotifications();
				notificationTask = new NotificationTask();
				sdpUtil.executeAsyncTask(notificationTask);
			}
		} else {
			initLoader();
		}
	}

	/**
	 * Initialises the async task that marks notifications as read
	 * 
	 * @param idList
	 *            the ids of the notifications
	 */
	private void runMarkAsReadTask(ArrayList<String> idList) {
		if (!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			return;
		}

		// The network check comes first, so offline users see the connectivity message even when
		// nothing is selected; a null or empty list only shows the "no selection" message.
		if (idList == null || idList.size() < 1) {
			sdpUtil.displayMessage(R.string.sdp_no_notification_sel_message);
			return;
		}

		// While a mark-as-read request is in flight, further requests are dropped without a
		// message.
		if (markAsReadTask == null || markAsReadTask.getStatus() == AsyncTask.Status.FINISHED) {
			markAsReadTask = new MarkAsReadTask(idList);
			sdpUtil.executeAsyncTask(markAsReadTask);
		}
	}

	/**
	 * Initialises the notification count reset task. This task is run to reset the
	 * notification count while opening the notifications view.
	 */
	public void runNotificationCountResetTask() {
		// Offline, this returns silently and registers no receiver, so the count is not reset when
		// connectivity returns later.
		if (!sdpUtil.checkNetworkConnection()) {
			return;
		}

		if (countResetTask == null || countResetTask.getStatus() == AsyncTask.Status.FINISHED) {
			countResetTask = new CountResetTask();
			sdpUtil.executeAsyncTask(countResetTask);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_notification, menu);
		selectItem = menu.findItem(R.id.menu_select);
		markAsReadItem = menu.findItem(R.id.menu_mark_as_read);
		// Visibility follows multipleSelectionMode, so a recreated menu keeps the current
		// selection state.
		selectItem.setVisible(multipleSelectionMode);
		markAsReadItem.setVisible(multipleSelectionMode);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * De-registers a network broadcast receiver for capturing network changes.
	 */
	public void deRegisterReceiver() {
		if (receiverRegistered) {
			unregisterReceiver(networkChangeReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Registers a network broadcast receiver for capturing network changes.
	 */
	public void registerReceiver() {
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkChangeReceiver, intentFilter);
			receiverRegistered = true;

		}
		// The no-network message is shown on every call, even when the receiver was already
		// registered.
		sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
	}

	/**
	 * Navigates to the request view
	 * 
	 * @param view
	 *            the request item view
	 * @param notificationId
	 *            the id of the notification
	 */
	private void openRequestView(View view, String notificationId) {
		try {
			// Item views must carry the moduleId and notificationViewed tags; if the Boolean tag
			// is missing, unboxing throws and the catch-all leaves the tap without effect.
			String requestId = (String) view.getTag(R.id.moduleId_key);

			boolean notificationViewed=(Boolean) view.getTag(R.id.notificationViewed_key);
			ArrayList<String> requestList = new ArrayList<String>();
			requestList.add(requestId);
			Bundle bundle = new Bundle();
			// A one-element list with position 0 makes the detail screen show only this request.
			bundle.putString("workerOrderId", requestId);
			bundle.putStringArrayList("workerorderid_list", requestList);
			bundle.putInt("current_position", 0);
			bundle.putString("notification_id", notificationId);
			bundle.putBoolean("is_from_notification", true);
			bundle.putBoolean("notification_viewed",notificationViewed);
			Intent request;
			if (appDelegate.isLoginV3Build()) {
				request = new Intent(this, RequestViewActivity.class);
			} else {
				request = new Intent(this, RequestViewActivity.class);
			}
			bundle.putInt("currentItem", 16);
			request.putExtras(bundle);
			startActivity(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Navigates to the task view
	 * 
	 * @param view
	 *            the task item view
	 * @param notificationId
	 *            the id of the notification
	 */
	private void openTaskView(View view, String notificationId) {
		try {
			// Same tag requirements as openRequestView; the task id goes under "taskid" for login
			// V3 builds and under "workerOrderId" otherwise.
			String taskId = (String) view.getTag(R.id.moduleId_key);
			boolean notificationViewed=(Boolean) view.getTag(R.id.notificationViewed_key);

			ArrayList<String> taskList = new ArrayList<String>();
			taskList.add(taskId);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("workerorderid_list", taskList);
			bundle.putInt("current_position", 0);
			bundle.putString("notification_id", notificationId);
			bundle.putBoolean("notification_viewed",notificationViewed);

			Intent task;
			if (appDelegate.isLoginV3Build()) {
				task = new Intent(this, TaskDetailsActivity.class);
				bundle.putString("taskid", taskId);
			} else {
				bundle.putString("workerOrderId", taskId);
				task = new Intent(this, TaskDetailsActivity.class);
			}

			// Builds numbered 14000 or higher also pass the item's base_url tag as "parent_url"
			// together with the notification flag.
			if (Integer.parseInt(appDelegate.getBuildNumber()) >= 14000) {
				String url = (String) view.getTag(R.id.base_url);
				task.putExtra("parent_url", url);
				task.putExtra("is_from_notification", true);
			}

			bundle.putInt("currentItem", 16);
			task.putExtras(bundle);
			startActivity(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the adapter of the notifications list found in the pager's first child view. It
	 * returns null when the pager or that child is absent, and on any exception, for example when
	 * the list has no NotificationAdapter.
	 */
	public NotificationAdapter getUnreadNotificationsAdapter() {
		try {
			if (null != notificationsPager) {
				View listView = notificationsPager.getChildAt(0);
				if (null != listView) {
					ListView notificationsList = listView.findViewById(R.id.notifications_list);
					return (NotificationAdapter) notificationsList.getAdapter();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This overload checks the network before selecting; it is used by the checkbox and long-click
	 * handlers. The public overload skips the check.
	 */
	private void selectNotification(String id) {
		if (!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			return;
		}
		selectNotification(id, null);
	}

	/**
	 * A non-null id is passed to addSelection; otherwise the selection is replaced with ids. A
	 * count of zero leaves selection mode. Reaching the adapter's full count sets allSelected, and
	 * any change while allSelected was set clears it. For example, with 4 items, a count of 4
	 * switches the title to "deselect all". A null adapter throws, and the catch-all swallows it.
	 */
	public void selectNotification(String id, ArrayList<String> ids) {
		try {
			displayActions();
			NotificationAdapter notificationsAdapter = getUnreadNotificationsAdapter();
			if (id != null) {
				notificationsAdapter.addSelection(id);
			} else {
				notificationsAdapter.setSelection(ids);
			}
			int selectionCount = notificationsAdapter.getSelection().size();
			notificationsAdapter.notifyDataSetChanged();
			if (selectionCount < 1) {
				hideActions();
				return;
			}

			if (allSelected) {
				setSelectAll(false);
			} else if (selectionCount == notificationsAdapter.getCount()) {
				// All the notifications have been selected
				setSelectAll(true);
			}
			
			actionBar.setTitle(String.valueOf(selectionCount));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the flag and the select item's title in step; the two must always be changed together.
	 */
	private void setSelectAll(boolean value) {
		allSelected = value;
		selectItem.setTitle(getString(value ? R.string.sdp_notifications_deselect_all : R.string.sdp_notifications_select_all));
	}

	private void displayActions() {
		multipleSelectionMode = true;
		markAsReadItem.setVisible(true);
		selectItem.setVisible(true);
	}

	/**
	 * Returns true only when it actually left selection mode. The adapter selection is cleared
	 * before the menu and title are reset.
	 */
	public boolean hideActions() {
		if (multipleSelectionMode) {
			resetSelection();
			multipleSelectionMode = false;
			markAsReadItem.setVisible(false);
			setSelectAll(false);
			selectItem.setVisible(false);
			actionBar.setTitle(R.string.sdp_common_notifications);
			return true;
		}
		return false;
	}

	public void resetSelection() {
		NotificationAdapter notificationsAdapter = getUnreadNotificationsAdapter();
		if (notificationsAdapter != null) {
			notificationsAdapter.resetSelection();
			notificationsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			this.onBackPressed();
		} else if (itemId == R.id.menu_mark_as_read) {
			// Marks the adapter's current selection; runMarkAsReadTask rejects an empty one.
			NotificationAdapter notificationsAdapter = getUnreadNotificationsAdapter();
			if (notificationsAdapter != null) {
				runMarkAsReadTask(notificationsAdapter.getSelection());
			}
		} else if (itemId == R.id.menu_select) {
			NotificationAdapter notificationsAdapter = getUnreadNotificationsAdapter();
			if (notificationsAdapter != null) {
				// After selectAll, an empty list gives a count of 0, so selection mode ends
				// instead of showing "0" as the title.
				notificationsAdapter.selectAll();
				notificationsAdapter.notifyDataSetChanged();
				int selectionCount = notificationsAdapter.getSelection().size();
				if (selectionCount > 0) {
					actionBar.setTitle(String.valueOf(selectionCount));
					setSelectAll(true);
				} else {
					hideActions();
				}
			}
		}

		// super is called for every item, including those already handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves selection mode; only a second press reaches super.
		if (multipleSelectionMode) {
			hideActions();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle loaderData) {
		// Queries all rows and columns of NOTIFICATION_URI; its completion is what triggers
		// onLoadFinished.
		CursorLoader loader = new CursorLoader(this, DBContract.NOTIFICATION_URI, null, null, null, null);
		return loader;
	}

	@Override
	public void setTitle(CharSequence title) {

	}

	/**
	 * Wires one pager page. Type 0 gets a cursor built with "false", checkbox and long-press
	 * selection, selection-aware clicks and the tab layout hookup. Any other type gets a "true"
	 * cursor, plain clicks and no selection.
	 */
	public void setAdapter(int type, View view) {
		NotificationAdapter adapter;
		final ListView list = view.findViewById(R.id.notifications_list);
		final View emptyView = view.findViewById(R.id.emptyView);
		if (type == 0) {
			adapter = new NotificationAdapter(this, sdpUtil.getNotificationsCursor("false"), true, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The checkbox's parent view must carry the notificationId tag, because the id
					// is read from the parent.
					String id = (String) ((View) view.getParent()).getTag(R.id.notificationId_key);
					selectNotification(id);
				}
			});

			list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					String notificationId = (String) view.getTag(R.id.notificationId_key);
					selectNotification(notificationId);
					// Returning true consumes the long press, so the item click does not also
					// fire.
					return true;
				}
			});

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!sdpUtil.checkNetworkConnection()) {
						sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
						return;
					}
					try {
						String notificationId = (String) view.getTag(R.id.notificationId_key);
						String module = (String) view.getTag(R.id.module_key);
						// In selection mode a tap changes the selection instead of opening the
						// item; the network was already checked above.
						if (multipleSelectionMode) {
							selectNotification(notificationId, null);
							return;
						}
						// The module is matched ignoring case; anything other than "Request" opens
						// the task view, and a null module throws into the catch.
						if (module.equalsIgnoreCase("Request")) {
							openRequestView(view, notificationId);
						} else {
							openTaskView(view, notificationId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			sdpUtil.setEmptyView(R.string.sdp_no_new_notification_message, R.drawable.ic_no_notification, emptyView);
			// The tabs are attached to the pager when the type 0 page is wired.
			tabLayout.setupWithViewPager(notificationsPager);
		} else {
			adapter = new NotificationAdapter(this, sdpUtil.getNotificationsCursor("true"), false, null);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!sdpUtil.checkNetworkConnection()) {
						sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
						return;
					}
					try {
						String notificationId = (String) view.getTag(R.id.notificationId_key);
						String module = (String) view.getTag(R.id.module_key);
						if (module.equalsIgnoreCase("Request")) {
							openRequestView(view, notificationId);
						} else {
							openTaskView(view, notificationId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			sdpUtil.setEmptyView(R.string.sdp_no_old_notification_message, R.drawable.ic_no_notification, emptyView);
		}
		// The empty view is set before the adapter, so an empty cursor shows the message straight
		// away.
		list.setEmptyView(emptyView);
		list.setAdapter(adapter);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Every load completion creates a new two-page adapter, which rebuilds both lists through
		// setAdapter.
		notificationPagerAdapter = new NotificationPagerAdapter(this, this, 2);
		notificationsPager.setAdapter(notificationPagerAdapter);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// On loader reset, the first page's adapter cursor is swapped to null.
		NotificationAdapter notificationAdapter = getUnreadNotificationsAdapter();
		if (null != notificationAdapter) {
			notificationAdapter.swapCursor(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so broadcasts are handled only while the screen
		// is in the foreground.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// From API level 33 the exported flag is passed; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(broadcastReceiver, new IntentFilter("broadcast_notification"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, new IntentFilter("broadcast_notification"));
		}
	}

	/**
	 * Fetches the notifications asynchronously and displays in list view
	 * 
	 */
	class NotificationTask extends AsyncTask<String, Void, Cursor> {
		/**
		 * Written in doInBackground and read in onPostExecute; it is non-null only when the fetch
		 * failed.
		 */
		private String responseFailure;

		@Override
		protected void onPreExecute() {
			// Leaves selection mode before the lists are rebuilt; INVISIBLE keeps the pager's
			// layout space while the progress bar shows.
			hideActions();
			notificationsPager.setVisibility(View.INVISIBLE);
			notificationProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Cursor doInBackground(String... params) {
			try {
				responseFailure = null;
				// Only ResponseFailureException is caught; any other exception propagates out of
				// the task.
				return sdpUtil.getNotificationsCursor();
			} catch (ResponseFailureException e) {
				responseFailure = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Cursor notificationCursor) {
			notificationsPager.setVisibility(View.VISIBLE);
			notificationProgressBar.setVisibility(View.GONE);
			// The loader starts whether or not the fetch succeeded, so stored notifications are
			// still shown after a failure.
			initLoader();

			// A non-empty cursor needs no further handling here.
			if (notificationCursor != null && notificationCursor.getCount() > 0) {
				return;
			}

			if (notificationCursor != null) {
				notificationCursor.close();
			}

			if (responseFailure != null) {
				// There is no response from the server, throw an error message
				displayMessagePopup(getString(R.string.sdp_msp_server_connect_error_message));
				// Setting the flag to refresh notifications on the next run
				sdpUtil.setRefreshNotifications(true);
			}
		}
	}

	/**
	 * Marks the selected notifications as read asynchronously
	 * 
	 */
	class MarkAsReadTask extends AsyncTask<String, Void, String> {
		/**
		 * The ids list is kept from the constructor and sent in a single request.
		 */
		private ProgressDialog progressDialog;
		private String responseFailure;
		private ArrayList<String> id;

		public MarkAsReadTask(ArrayList<String> id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The select item stays hidden during the request, so the selection cannot be changed
			// mid-call.
			selectItem.setVisible(false);
			progressDialog = ProgressDialog.show(NotificationsView.this, null, getString(R.string.sdp_clearing_notifications));
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				responseFailure = null;
				return sdpUtil.gcmMarkAsRead(id);
			} catch (ResponseFailureException e) {
				responseFailure = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String response) {
			progressDialog.dismiss();
			// On failure the select item returns, the server message is shown and the selection is
			// kept for a retry.
			if (responseFailure != null) {
				selectItem.setVisible(true);
				displayMessagePopup(responseFailure);
				return;
			}

			hideActions();
			// Only when notifications are enabled and the response equals "success" ignoring case.
			// The stored count then drops by one, whatever the number of ids: "3" becomes "2", and
			// "0" or negative values become "0". A refresh follows. A non-numeric count throws and
			// skips the refresh.
			if (AppDelegate.delegate.getNotificationStatus() && response.equalsIgnoreCase("success")) {
				int count;
				try {
					count = Integer.parseInt(sdpUtil.getNotificationCount());
					if (count < 1) {
						count = 0;
					} else {
						count--;
					}
					sdpUtil.setNotificationCount(String.valueOf(count));
					runNotificationTask();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
	}


	/**
	 * Stays registered across connectivity changes while offline; the first change with a working
	 * network retries the fetch and unregisters the receiver.
	 */
	public class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (sdpUtil.checkNetworkConnection()) {
				runNotificationTask();
				deRegisterReceiver();
			}
		}
	}

	/**
	 * Resets the notification count asynchronously.
	 * 
	 */
	class CountResetTask extends AsyncTask<String, Void, String> {
		private String responseFailure;

		@Override
		protected String doInBackground(String... params) {
			// Failures of either kind yield null, which onPostExecute ignores, so the local count
			// is left unchanged.
			try {
				responseFailure = null;
				return sdpUtil.getNotificationCountResetResponse();
			} catch (ResponseFailureException e) {
				responseFailure = e.getMessage();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String response) {
			// The local count is zeroed only when the response text contains "count reset".
			if (response != null && response.contains("count reset")) { // No I18N
				// The notification count has been cleared
				sdpUtil.setNotificationCount("0");
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}

}
