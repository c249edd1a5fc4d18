/*
 * Edits one existing task on an Android screen. It reads the task as JSON from the launching
 * intent, fills a form, lets the user change values through popup lists and date and time pickers,
 * and sends the edit in the background. onCreate runs readIntent, initScreen and populatefield in
 * that order, then seeds four calendars (scheduled and actual start and end) with matching hour
 * and minute ints, and starts four background loads for the choice lists. The pickers share one
 * showingPopup code, which tells the shared onDateSet and onTimeSet callbacks which field to
 * change. Saving runs validate, which copies the form into fields, and then SaveTask sends them
 * and on success returns to the task details screen with result code 1000.
 */
package com.calvodex.sdp.msp.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.DropDownAdapter;
import com.calvodex.sdp.msp.util.CursorUtil;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.PopupList;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.zoho.utils.datepicker.DatePickerListener;
import com.zoho.utils.timepickerdial.TimePickerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the library picker listeners and the platform ones. onDateSelected and
 * timePicked forward into onDateSet and onTimeSet, so either kind of picker ends in the same
 * per-field code.
 */
public class EditTasks extends BaseActivity implements TimePickerListener, DatePickerListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * Shared util singletons; sdpUtil supplies the server calls, pickers, messages and localized
	 * strings used throughout.
	 */
	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	CursorUtil cursorUtil = CursorUtil.INSTANCE;
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	Permissions permissions = Permissions.INSTANCE;

	private ListView sitesListView, accountListView;
	private View loadingView;
	MenuItem mensave, addmenu;
	/**
	 * currentAccount stays "0" and siteName stays "-1", since nothing in this class reassigns
	 * them, and both go as they are to the group and technician lookups. title, description,
	 * priority and the other strings here are filled by validate just before SaveTask reads them.
	 */
	private String currentAccount = "0", title, description, priority, siteName = "-1";
	private String status;
	private String group;
	private String owner, comments, actualEnd, workerOrderId, actualStart, schStart;
	private String schEnd, startTimeCal, reminderdate;
	private View popupLayout, accountPopupLayout;
	/**
	 * Read from the intent's current_position extra, with 0 as the default, and handed back
	 * unchanged by openRequestPage.
	 */
	int currentPosition = 0;

	/**
	 * Choice lists behind the popups. Priority, status, group and owner lists are built on
	 * background threads by the load tasks, siteList holds yes and no, and reminderList is rebuilt
	 * by getReminderTask. Each show method treats a null or empty list as not ready yet.
	 */
	private ArrayList<String> prioritytList = null, statusList = null, groupList = null, ownerList = null,
	siteList = null, reminderList = null;
	private HashMap<String, ArrayList<String>> sitesMap = null;
	/**
	 * Adapters keyed by a string resource. loadAccountListView stores each popup's adapter here,
	 * and the matching list listener fetches it by the same key to mark the picked value. A
	 * rebuilt popup replaces the earlier entry under its key.
	 */
	private HashMap<String, DropDownAdapter> dropDownAdapters = new HashMap<>();

	/**
	 * Each task field holds at most one running instance: the run methods and executeSaveTask
	 * start a new task only when the field is null or its task has finished.
	 */
	private GetSitesTask getSitesTask = null;
	private GetStatusTask getStatusTask = null;
	private SaveTask saveTask = null;
	private GetOwnerTask getOwnerTask = null;
	private GetGroupTask getGroupTask = null;
	/**
	 * Code of the picker opened last, set by the create dialog methods: odd values 1 to 7 for
	 * dates and even values 2 to 8 for times, in the order scheduled start, scheduled end, actual
	 * start, actual end. It stays 0 until a picker opens, and 0 matches no callback branch.
	 */
	private int showingPopup = 0;

	private PopupList  priorityWindow, siteWindow, statusWindow, ownerWindow, reminderWindow, groupWindow;

	private LayoutInflater inflater;
	private FrameLayout ownerLayout, priorityLayout, statusLayout, remindLayout, groupLayout;
	private TextView priorityView, groupView, reminderView, ownerView, issitevisitView;

	private String issitevisit;
	/**
	 * Set by validate from the site visit text and sent by SaveTask.
	 */
	private boolean siteVisit = true;
	
	private String   workId,module;
	private JSONObject taskDetails;
	/**
	 * millisec starts from the stored reminder, 0 meaning never, changes when a reminder is picked
	 * on this screen, and SaveTask sends it as it stands.
	 */
	private long millisec;
	private RobotoEditText titleView, descriptionView, commentsView;
	private TextView statusView;
	/**
	 * Instants from before the latest pick on each field, saved by onDateSet and onTimeSet and
	 * passed on to setDateValues and setTimeValues.
	 */
	Date schStartOldTime;
	Date schEndOldTime;
	Date actualStartOldTime;
	Date actualEndOldTime;

	private TextView schStartTimeView;
	private TextView schStartDateView;
	private TextView actualStartTimeView;
	private TextView actualStartDateView;
	private TextView schEndDateView;
	private TextView schEndTimeView;
	private TextView actualEndDateView;
	private TextView actualEndTimeView;
	/**
	 * One calendar per time field holds the instant that validate checks and SaveTask sends; the
	 * pickers open on its values and the callbacks write into it.
	 */
	private Calendar schStartTimeCal;
	private Calendar schEndTimeCal;
	private Calendar actualStartTimeCal ;
	private Calendar actualEndTimeCal;
	/**
	 * Hour of day, 0 to 23, and minute for each field. They are separate from the calendars, so a
	 * time a click handler puts into a calendar to open the picker does not change them unless the
	 * user confirms a pick.
	 */
	private int  schstartHour,schstartMinute,schEndHour,schEndMinute,actualstartHour,actualstartMinute,actualEndHour,actualEndMinute;
	/**
	 * Latest dialog of each kind, replaced every time its picker is opened.
	 */
	private Dialog  schStartDatePickerDialog = null, schEndDatePickerDialog = null, schStartTimePickerDialog = null, schEndTimePickerDialog = null,
	actualStartDatePickerDialog = null, actualEndDatePickerDialog = null, actualStartTimePickerDialog = null, actualEndTimePickerDialog = null;
	/**
	 * True when the intent carries the request-tab flag. It shows the group row, and it makes
	 * openRequestPage return a list holding only this task's id.
	 */
	private boolean requestTask;
	/**
	 * Id list from the intent, returned unchanged by openRequestPage when requestTask is false.
	 */
	private ArrayList<String> workerOrderIds = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// readIntent must run first, because initScreen uses workerOrderId and requestTask and
			// populatefield reads taskDetails. A JSONException is shown as a popup, and setup
			// carries on after it.
			readIntent();
		} catch (JSONException e) {
			displayMessagePopup(e.toString());
			e.printStackTrace();
		}
		initScreen();
		populatefield();
		// The four calendars start at the task's stored times, or at the current instant when a
		// time is unset. They are created after setListeners has run,
		// which works because the click handlers read them only when tapped.
		schStartTimeCal= Calendar.getInstance();
		schEndTimeCal= Calendar.getInstance();
		actualStartTimeCal= Calendar.getInstance();
		actualEndTimeCal= Calendar.getInstance();
		loadStoredTime(schStartTimeCal, R.string.sch_start_key);
		loadStoredTime(schEndTimeCal, R.string.sch_end_key);
		loadStoredTime(actualStartTimeCal, R.string.actual_start_key);
		loadStoredTime(actualEndTimeCal, R.string.actual_end_key);
		// The ints copy each calendar's hour and minute, so later date picks can write the same
		// time back into the calendar.
		schstartHour = schStartTimeCal.get(Calendar.HOUR_OF_DAY);
		schstartMinute = schStartTimeCal.get(Calendar.MINUTE);
		schEndHour = schEndTimeCal.get(Calendar.HOUR_OF_DAY);
		schEndMinute = schEndTimeCal.get(Calendar.MINUTE);
		actualstartHour = actualStartTimeCal.get(Calendar.HOUR_OF_DAY);
		actualstartMinute = actualStartTimeCal.get(Calendar.MINUTE);
		actualEndHour = actualEndTimeCal.get(Calendar.HOUR_OF_DAY);
		actualEndMinute = actualEndTimeCal.get(Calendar.MINUTE);

		// Four independent loads. Each one returns at once with a message when there is no
		// network, and its popup then keeps showing the wait message.
		runGetSitesTask();
		runGetStatusTask();
		runGetGroupTask();
		runGetOwnerTask();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the add_action menu and turns its add item into the save action, with a tick icon
		// and the save title.
		getMenuInflater().inflate(R.menu.add_action, menu);
		addmenu = menu.findItem(R.id.menuAdd);
		addmenu.setIcon(R.drawable.ic_select_tickgrey);
		addmenu.setTitle(R.string.sdp_msp_save);
		MenuItemCompat.setShowAsAction(addmenu, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The up arrow goes back without saving. The save item runs validation and, if it passes,
		// starts the background save.
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (itemId == R.id.menuAdd) {
			saveRequest();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	private void readIntent() throws JSONException {
		Intent intent = getIntent();

		// The task arrives as a JSON string in result_detail. getString throws JSONException when
		// taskid, the entity id key or the module key is absent, which stops the read at that
		// point. The optString lookups used elsewhere give an empty string for a missing key
		// instead.
		String taskResult = intent.getStringExtra("result_detail");
		taskDetails = new JSONObject(taskResult);
		workerOrderId = taskDetails.getString("taskid");

		workId= taskDetails.getString(getString(R.string.entityid_api_key));
		module=taskDetails.getString(getString(R.string.module_key));
		// The id list and the position are not used on this screen; they are only carried through
		// to openRequestPage.
		workerOrderIds = intent.getStringArrayListExtra("workerorderid_list");
		currentPosition = intent.getIntExtra("current_position", 0);
		requestTask = intent.getBooleanExtra(getString(R.string.sdp_msp_request_tab), false);
	}

	private void initScreen() {
		setContentView(R.layout.layout_add_tasks);
		getSupportActionBar().setElevation(0);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		loadingView = findViewById(R.id.loading);
		getIntent();

		// The bar title is "#", the task id, " -" and the localized edit label, so id 42 gives
		// "#42 -" followed by that label.
		actionBar.setTitle("#" + workerOrderId + " -" + sdpUtil.getString(R.string.sdp_msp_edit_task));
		inflater = getLayoutInflater();
		priorityLayout = findViewById(R.id.priority_layout);

		ownerLayout = findViewById(R.id.owner_layout);

		remindLayout = findViewById(R.id.remind_me_before_layout);

		statusLayout = findViewById(R.id.status_layout);

		groupLayout = findViewById(R.id.group_layout);

		statusLayout = findViewById(R.id.status_layout);

		priorityView = findViewById(R.id.priority_value);
		statusView = findViewById(R.id.status);
		ownerView = findViewById(R.id.owner);
		issitevisitView = findViewById(R.id.issitevisit);
		groupView = findViewById(R.id.group);
		reminderView = findViewById(R.id.remind_before);

		schStartTimeView = findViewById(R.id.sch_start_time);
		schStartDateView = findViewById(R.id.sch_start_date);
		actualStartTimeView = findViewById(R.id.actual_start_time);
		actualStartDateView = findViewById(R.id.actual_start_date);
		schEndDateView = findViewById(R.id.sch_end_date);
		schEndTimeView = findViewById(R.id.sch_end_time);
		actualEndDateView = findViewById(R.id.actual_end_date);
		actualEndTimeView = findViewById(R.id.actual_end_time);
		// setListeners needs the eight date and time views found just above.
		setListeners();

		titleView = findViewById(R.id.title);
		descriptionView = findViewById(R.id.description);
		commentsView = findViewById(R.id.comments);

		// Replaces the inflater taken from getLayoutInflater above; the popup builders use the one
		// set here.
		inflater = LayoutInflater.from(this);

		// The group label and row stay hidden unless the task came from the request tab.
		if (requestTask) {
			((TextView) findViewById(R.id.group_label)).setVisibility(View.VISIBLE);
			((FrameLayout) findViewById(R.id.group_layout)).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the task's values into the form by finding each view again, and missing keys show as
	 * empty text. The site visit row shows the localized yes only when the stored value equals the
	 * true_key string, and no otherwise.
	 */
	private void populatefield() {
		((TextView) findViewById(R.id.title)).setText(taskDetails.optString(getString(R.string.title_api_key)));
		((TextView) findViewById(R.id.description)).setText(taskDetails.optString(getString(R.string.description_history_api_key)));
		((TextView) findViewById(R.id.comments)).setText(taskDetails.optString(getString(R.string.comments_api_key)));
		((TextView) findViewById(R.id.priority_value)).setText(taskDetails.optString(getString(R.string.priority_api_key)));
		((TextView) findViewById(R.id.status)).setText(taskDetails.optString(getString(R.string.status_api_key)));
		((TextView) findViewById(R.id.group)).setText(taskDetails.optString(getString(R.string.group_name_api_key)));
		((TextView) findViewById(R.id.owner)).setText(taskDetails.optString(getString(R.string.task_owner_api_key)));
		((TextView) findViewById(R.id.issitevisit)).setText(taskDetails.optString(getString(R.string.issitevisit_api_key)).equals(getString(R.string.true_key)) ? R.string.sdp_msp_yes : R.string.sdp_msp_no);

		// This local shadows the reminderView field, and both refer to the same view.
		TextView reminderView = findViewById(R.id.remind_before);

		// The stored reminder is a millisecond string. "0" means never. "1" means a choice the
		// list can't name, so only a hint is shown. A null or missing value also reads as never.
		// Any other value must parse as a long, or Long.parseLong throws. The stored value also
		// seeds millisec.
		if (taskDetails.optString(getString(R.string.reminder_before_api_key)).equals("0") || taskDetails.isNull(getString(R.string.reminder_before_api_key)))
			reminderView.setText(sdpUtil.getString(R.string.sdp_msp_never));
		else if (taskDetails.optString(getString(R.string.reminder_before_api_key)).equals("1")) {
			reminderView.setHint(sdpUtil.getString(R.string.sdp_msp_select_message));
			millisec = 1;
		} else {
			millisec = Long.parseLong(taskDetails.optString(getString(R.string.reminder_before_api_key)));
			reminderView.setText(millisecToMin(millisec));
		}

		// Fills the four date and time rows from the same JSON.
		millisecToDate();

	}

	/**
	 * Picks the largest unit the value reaches, using integer division so remainders drop. 900000
	 * gives 15 minutes. 7200000 is 120 minutes, so it becomes 2 hours. 172800000 is 48 hours, so 2
	 * days. 604800000 is 7 days, so 1 week. 5400000, which is 90 minutes, shows as 1 hour, and
	 * anything under 60000 shows as 0 minutes.
	 */
	private String millisecToMin(long milliSeconds) {
		if (milliSeconds / 1000 / 60 < 60) {
			return milliSeconds / 1000 / 60 + " " + getString(R.string.sdp_msp_minutes_small);
		} else if (milliSeconds / 1000 / 60 / 60 < 24) {
			return milliSeconds / 1000 / 60 / 60 + " " + getString(R.string.sdp_msp_hrs);
		} else if (milliSeconds / 1000 / 60 / 60 / 24 < 7) {
			return milliSeconds / 1000 / 60 / 60 / 24 + " " + getString(R.string.sdp_msp_days);
		} else {
			return milliSeconds / 1000 / 60 / 60 / 24 / 7 + " " + getString(R.string.sdp_msp_week_small);
		}
	}

	/**
	 * A time key is skipped when its stored text is "null" or "0", which leaves select-date and
	 * select-time hints; any other value must parse as a long millisecond count. One calendar is
	 * reused for all four fields, and each block overwrites it before reading.
	 */
	public void millisecToDate() {
		Calendar calendar = Calendar.getInstance();

		TextView schStartDate = findViewById(R.id.sch_start_date);
		TextView schStartTime = findViewById(R.id.sch_start_time);
		TextView schEndDate = findViewById(R.id.sch_end_date);
		TextView schEndTime = findViewById(R.id.sch_end_time);
		TextView actualStartDate = findViewById(R.id.actual_start_date);
		TextView actualStartTime = findViewById(R.id.actual_start_time);
		TextView actualEndDate = findViewById(R.id.actual_end_date);
		TextView actualEndTime = findViewById(R.id.actual_end_time);
		// The pattern yields the short month name in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM");

		if (!(taskDetails.optString(getString(R.string.sch_start_key)).equals("null")) && !(taskDetails.optString(getString(R.string.sch_start_key)).equals("0"))) {
			calendar.setTimeInMillis(Long.parseLong(taskDetails.optString(getString(R.string.sch_start_key))));

			// The day of month is not padded here, so this first text differs from the two-digit
			// dd MMM yyyy form that setDateValues writes after a pick.
			schStartDate.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + sdf.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));

			// Calendar.HOUR is the 12-hour field, 0 to 11, with 0 shown as 12, so 14:07 shows as
			// "02: 07 PM" and 12:30 as "12: 30 PM". Despite the names, getminute holds the hour and
			// getsec the minute.
			String getminute = String.format("%02d", calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
			String getsec = String.format("%02d", calendar.get(Calendar.MINUTE));
			String localTime = getminute + ": " + getsec + " " + ((calendar.get(Calendar.AM_PM) == Calendar.PM) ? "PM" : "AM");
			schStartTime.setText(localTime);

		} else {
			schStartDate.setHint(sdpUtil.getString(R.string.sdp_msp_select_date));
			schStartTime.setHint(sdpUtil.getString(R.string.sdp_msp_select_time));

		}

		if (!(taskDetails.optString(getString(R.string.sch_end_key)).equals("null")) && !(taskDetails.optString(getString(R.string.sch_end_key)).equals("0"))) {
			calendar.setTimeInMillis(Long.parseLong(taskDetails.optString(getString(R.string.sch_end_key))));
			schEndDate.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + sdf.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));

			String getminute = String.format("%02d", calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
			String getsec = String.format("%02d", calendar.get(Calendar.MINUTE));
			String localTime = getminute + ": " + getsec + " " + ((calendar.get(Calendar.AM_PM) == Calendar.PM) ? "PM" : "AM");
			schEndTime.setText(localTime);

		} else {
			schEndDate.setHint(sdpUtil.getString(R.string.sdp_msp_select_date));
			schEndTime.setHint(sdpUtil.getString(R.string.sdp_msp_select_time));
		}

		// Actual start and actual end follow the same steps as the scheduled rows above.
		if (!(taskDetails.optString(getString(R.string.actual_start_key)).equals("null")) && !(taskDetails.optString(getString(R.string.actual_start_key)).equals("0"))) {
			calendar.setTimeInMillis(Long.parseLong(taskDetails.optString(getString(R.string.actual_start_key))));

			actualStartDate.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + sdf.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));

			String getminute = String.format("%02d", calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
			String getsec = String.format("%02d", calendar.get(Calendar.MINUTE));
			String localTime = getminute + ": " + getsec + " " + ((calendar.get(Calendar.AM_PM) == Calendar.PM) ? "PM" : "AM");
			actualStartTime.setText(localTime);

		} else {
			actualStartDate.setHint(sdpUtil.getString(R.string.sdp_msp_select_date));
			actualStartTime.setHint(sdpUtil.getString(R.string.sdp_msp_select_time));
		}
		if (!(taskDetails.optString(getString(R.string.actual_end_key)).equals("null")) && !(taskDetails.optString(getString(R.string.actual_end_key)).equals("0"))) {
			calendar.setTimeInMillis(Long.parseLong(taskDetails.optString(getString(R.string.actual_end_key))));

			actualEndDate.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + sdf.format(calendar.getTime()) + " " + calendar.get(Calendar.YEAR));

			String getminute = String.format("%02d", calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR));
			String getsec = String.format("%02d", calendar.get(Calendar.MINUTE));
			String localTime = getminute + ": " + getsec + " " + ((calendar.get(Calendar.AM_PM) == Calendar.PM) ? "PM" : "AM");
			actualEndTime.setText(localTime);

		} else {
			actualEndDate.setHint(sdpUtil.getString(R.string.sdp_msp_select_date));
			actualEndTime.setHint(sdpUtil.getString(R.string.sdp_msp_select_time));

		}
	}

	/**
	 * Clears focus at once if a view holds it; getCurrentFocus is null when none does.
	 */
	private void removefocus() {
		if (getCurrentFocus() != null)
		getCurrentFocus().clearFocus();
	}

	/**
	 * Unlike removefocus, this passes the clearing to sdpUtil.executePostRunnable instead of
	 * clearing in place. The click handlers call it just before showing a picker.
	 */
	private void clearFocus() {

		sdpUtil.executePostRunnable(this, new Runnable() {
			@Override
			public void run() {
				sdpUtil.clearCurrentFocus(EditTasks.this);
			}
		});

	}

	/**
	 * A date view tapped while blank restarts its calendar at the current instant, so the picker
	 * opens on today. A time view tapped while blank sets only the hour and minute to now and
	 * keeps the calendar's day. Blank means no text: unset fields carry only a hint, and
	 * TextUtils.isEmpty does not count hints.
	 */
	private void setListeners() {
		removefocus();
		schStartDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(schStartDateView.getText()))
				schStartTimeCal = Calendar.getInstance();
				clearFocus();
				createSchStartDatePickerDialog().show();
			}
		});
		schStartTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the calendar changes here. The int hour and minute fields keep their values
				// until onTimeSet runs, so a cancelled picker leaves them as they were.
				if (TextUtils.isEmpty(schStartTimeView.getText())) {
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					schStartTimeCal.set(Calendar.HOUR_OF_DAY, hour);
					schStartTimeCal.set(Calendar.MINUTE, minute);
				}
				clearFocus();
				createSchStartTimePickerDialog().show();
			}
		});
		schEndDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(schEndDateView.getText()))
				schEndTimeCal = Calendar.getInstance();
				clearFocus();
				createSchEndDatePickerDialog().show();
			}
		});
		schEndTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(schEndTimeView.getText())) {
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					schEndTimeCal.set(Calendar.HOUR_OF_DAY, hour);
					schEndTimeCal.set(Calendar.MINUTE, minute);
				}
				clearFocus();
				createSchEndTimePickerDialog().show();
			}
		});
		actualStartDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(actualStartDateView.getText()))
				actualStartTimeCal = Calendar.getInstance();
				clearFocus();
				createActualStartDatePickerDialog().show();
			}
		});
		actualStartTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(actualStartTimeView.getText())) {
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					actualStartTimeCal.set(Calendar.HOUR_OF_DAY, hour);
					actualStartTimeCal.set(Calendar.MINUTE, minute);
				}
				clearFocus();
				createActualStartTimePickerDialog().show();
			}
		});
		actualEndDateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(actualEndDateView.getText()))
				actualEndTimeCal = Calendar.getInstance();
				clearFocus();
				createActualEndDatePickerDialog().show();
			}
		});
		actualEndTimeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(actualEndTimeView.getText())) {
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					int minute = cal.get(Calendar.MINUTE);
					actualEndTimeCal.set(Calendar.HOUR_OF_DAY, hour);
					actualEndTimeCal.set(Calendar.MINUTE, minute);
				}
				clearFocus();
				createActualEndTimePickerDialog().show();
			}
		});
	}

	/**
	 * The show methods share one pattern: hide the keyboard, show a wait message while the list is
	 * null or empty, build the popup the first time, then show it. A window stays cached until
	 * closePopup sets it back to null.
	 */
	public void showSiteVisit(View v) {
		getFocussedTextView().hideKeyboard();
		if(siteList == null || siteList.size() == 0) {
			sdpUtil.displayMessage(R.string.sdp_msp_wait_message);
			return;
		}
		if (siteWindow == null) {
			createSitePopupView();
		}

		siteWindow.show();
	}

	private void createSitePopupView() {
		// Each create method inflates a fresh layout into accountPopupLayout before calling
		// loadAccountListView, which looks up its list inside that field, so these two steps must
		// stay in this order.
		accountPopupLayout = inflater.inflate(R.layout.layout_site_popup, null);
			loadAccountListView(1);

		// measure(0, 0) sizes the layout with no constraints before it is handed to PopupList.
		accountPopupLayout.measure(0, 0);
		TextView title = accountPopupLayout.findViewById(R.id.popup_title);
		title.setText(R.string.sdp_msp_siterequest);
		siteWindow = new PopupList(this, accountPopupLayout);
	}

	public void showPriority(View v) {
		getFocussedTextView().hideKeyboard();
		if(prioritytList == null || prioritytList.size() == 0) {
			sdpUtil.displayMessage(R.string.sdp_msp_wait_message);
			return;
		}
		if (priorityWindow == null) {
			createPriorityPopupView();
		}

		priorityWindow.show();
	}

	private void createPriorityPopupView() {
		accountPopupLayout = inflater.inflate(R.layout.layout_site_popup, null);
		loadAccountListView(0);
		accountPopupLayout.measure(0, 0);
		TextView title = accountPopupLayout.findViewById(R.id.popup_title);
		title.setText(R.string.sdp_msp_priority);
		priorityWindow = new PopupList(this, accountPopupLayout);
	}

	public void showOwner(View v) {
		getFocussedTextView().hideKeyboard();
		if(ownerList == null || ownerList.size() == 0) {
			sdpUtil.displayMessage(R.string.sdp_msp_wait_message);
			return;
		}
		if (ownerWindow == null) {
			createOwnerPopupView();
		}
		ownerWindow.show();

	}

	private void createOwnerPopupView() {
		accountPopupLayout = inflater.inflate(R.layout.layout_site_popup, null);
		loadAccountListView(4);
		accountPopupLayout.measure(0, 0);
		TextView title = accountPopupLayout.findViewById(R.id.popup_title);
		title.setText(R.string.sdp_msp_owner);
		ownerWindow = new PopupList(this, accountPopupLayout);
	}

	public void showStatus(View v) {
		getFocussedTextView().hideKeyboard();
		if(statusList == null || statusList.size() == 0) {
			sdpUtil.displayMessage(R.string.sdp_msp_wait_message);
			return;
		}
		if (statusWindow == null) {
			createStatusPopupView();
		}
		statusWindow.show();

	}

	private void createStatusPopupView() {
		accountPopupLayout = inflater.inflate(R.layout.layout_site_popup, null);
		loadAccountListView(2);
		accountPopupLayout.measure(0, 0);
		TextView title = accountPopupLayout.findViewById(R.id.popup_title);
		title.setText(R.string.sdp_msp_status);
		statusWindow = new PopupList(this, accountPopupLayout);
	}
	public void showGroup(View v) {
		getFocussedTextView().hideKeyboard();
		if(groupList == null || groupList.size() == 0) {
			sdpUtil.displayMessage(R.string.sdp_msp_wait_message);
			return;
		}
		if (groupWindow == null) {
			createGroupPopupView();
		}
		groupWindow.show();

	}

	private void createGroupPopupView() {
		accountPopupLayout = inflater.inflate(R.layout.layout_site_popup, null);
			loadAccountListView(5);

		accountPopupLayout.measure(0, 0);
		TextView title = accountPopupLayout.findViewById(R.id.popup_title);
		title.setText(R.string.sdp_msp_group);
		groupWindow = new PopupList(this, accountPopupLayout);

	}
	/**
	 * The reminder list is rebuilt on every call with the same eleven entries. So the emptiness
	 * check below never fails, and positions in an already built window still line up with the new
	 * list.
	 */
	public void showReminder(View v) {
		getFocussedTextView().hideKeyboard();
		getReminderTask();
		if(reminderList == null || reminderList.size() == 0) {
			sdpUtil.displayMessage(R.string.sdp_msp_wait_message);
			return;
		}
		if (reminderWindow == null) {
			createReminderPopupView();
		}

		reminderWindow.show();

	}

	private void createReminderPopupView() {
		accountPopupLayout = inflater.inflate(R.layout.layout_site_popup, null);
			loadAccountListView(3);
		accountPopupLayout.measure(0, 0);
		TextView title = accountPopupLayout.findViewById(R.id.popup_title);
		title.setText(getString(R.string.sdp_msp_reminder_date));
		reminderWindow = new PopupList(this, accountPopupLayout);

	}

	/**
	 * The code selects the list: 0 priority, 1 site visit, 2 status, 3 reminder, 4 owner, 5 group.
	 * Any other code sets no adapter and no listener. Each branch stores its adapter under the key
	 * its listener reads back.
	 */
	private void loadAccountListView(int i) {
		removefocus();
		accountListView = accountPopupLayout.findViewById(R.id.sites_list);
		if (i == 0) {
			AccountsListener accountsListener = new AccountsListener();
			DropDownAdapter accountAdapter = new DropDownAdapter(this, R.layout.list_item_popup, prioritytList);
			dropDownAdapters.put(getString(R.string.priority_api_key), accountAdapter);
			accountListView.setAdapter(accountAdapter);
			accountListView.setOnItemClickListener(accountsListener);
		} else if (i == 1) {
			SitesListener sitesListener = new SitesListener();
			DropDownAdapter siteAdapter = new DropDownAdapter(this, R.layout.list_item_popup, siteList);
			dropDownAdapters.put(getString(R.string.site_name_api_key), siteAdapter);
			accountListView.setAdapter(siteAdapter);
			accountListView.setOnItemClickListener(sitesListener);

		} else if (i == 2) {

			StatusListener statusListener = new StatusListener();
			DropDownAdapter accountAdapter = new DropDownAdapter(this, R.layout.list_item_popup, statusList);
			dropDownAdapters.put(getString(R.string.status_api_key), accountAdapter);
			accountListView.setAdapter(accountAdapter);
			accountListView.setOnItemClickListener(statusListener);
		} else if (i == 4) {
			OwnerListener ownerListener = new OwnerListener();
			DropDownAdapter accountAdapter = new DropDownAdapter(this, R.layout.list_item_popup, ownerList);
			dropDownAdapters.put(getString(R.string.owner_history_api_key), accountAdapter);
			accountListView.setAdapter(accountAdapter);
			accountListView.setOnItemClickListener(ownerListener);

		} else if (i == 3) {
			ReminderListener reminderListener = new ReminderListener();
			DropDownAdapter accountadapter = new DropDownAdapter(this, R.layout.list_item_popup, reminderList);
			dropDownAdapters.put(getString(R.string.reminder_api_key), accountadapter);
			accountListView.setAdapter(accountadapter);
			accountListView.setOnItemClickListener(reminderListener);

		} else if (i == 5) {
			GroupListener groupListener = new GroupListener();
			DropDownAdapter accountadapter = new DropDownAdapter(this, R.layout.list_item_popup, groupList);
			dropDownAdapters.put(getString(R.string.group_name_api_key), accountadapter);
			accountListView.setAdapter(accountadapter);
			accountListView.setOnItemClickListener(groupListener);

		}

	}

	/**
	 * Builds a site list layout for one account from sitesMap. No window is created from it here.
	 */
	private void createPopupView(String accountName) {
		popupLayout = inflater.inflate(R.layout.layout_site_popup, null);
		loadListView(accountName);
		popupLayout.measure(0, 0);
		TextView title = popupLayout.findViewById(R.id.popup_title);
		title.setText(R.string.sdp_msp_site_popup_title);
	}

	private void loadListView(String accountName) {
		sitesListView = popupLayout.findViewById(R.id.sites_list);
		// This local shadows the siteList field. No adapter is set when the account has no entry
		// or its list is empty.
		ArrayList<String> siteList = sitesMap.get(accountName);
		if (siteList == null || siteList.size() == 0) {
			return;
		}
		DropDownAdapter siteAdapter = new DropDownAdapter(this, R.layout.list_item_popup, siteList);
		dropDownAdapters.put(getString(R.string.sdp_msp_site_list_title), siteAdapter);
		sitesListView.setAdapter(siteAdapter);
	}

	/**
	 * Leaves the calendar as it is when the stored text is "null" or "0", and otherwise sets it to
	 * the parsed millisecond count.
	 */
	private void loadStoredTime(Calendar cal, int keyId) {
		String stored = taskDetails.optString(getString(keyId));
		if (!stored.equals("null") && !stored.equals("0"))
			cal.setTimeInMillis(Long.parseLong(stored));
	}

	/**
	 * The four sync methods write the saved hour and minute back into the calendar and leave the
	 * day fields unchanged.
	 */
	private void syncSchStartTime() {
		schStartTimeCal.set(Calendar.HOUR_OF_DAY, schstartHour);
		schStartTimeCal.set(Calendar.MINUTE, schstartMinute);
	}

	private void syncSchEndTime() {
		schEndTimeCal.set(Calendar.HOUR_OF_DAY, schEndHour);
		schEndTimeCal.set(Calendar.MINUTE, schEndMinute);
	}

	private void syncActualStartTime() {
		actualStartTimeCal.set(Calendar.HOUR_OF_DAY, actualstartHour);
		actualStartTimeCal.set(Calendar.MINUTE, actualstartMinute);
	}

	private void syncActualEndTime() {
		actualEndTimeCal.set(Calendar.HOUR_OF_DAY, actualEndHour);
		actualEndTimeCal.set(Calendar.MINUTE, actualEndMinute);
	}

	/**
	 * Writes the calendar's day with two digits, the short month name and the four-digit year. The
	 * old date argument has no effect on the text.
	 */
	private void setDateValues(TextView view, Date old, Calendar currentDate) {
		view.setText(DateFormat.format("dd MMM yyyy", currentDate.getTime()));
	}

	/**
	 * Picks the formatter by id: 0 scheduled start, 1 scheduled end, 2 actual start, and any other
	 * value actual end. The text comes from the int hour and minute fields, not from the calendar
	 * or from the s and m arguments.
	 */
	private void setTimeValues(TextView view, Date old, Calendar currentDate,int s,int m, int id) {
		if(id == 0) {
			view.setText(getSchStartTime());
		}else if(id == 1){
			view.setText(getSchEndTime());
		}else if(id == 2){
			view.setText(getActualStartTime());
		}else{
			view.setText(getActualEndTime());
		}
	}
	/**
	 * Converts the 24-hour field to 12-hour text with no leading zero on the hour: 0:05 gives
	 * 12:05 AM, 12:30 gives 12:30 PM, and 14:07 gives 2:07 PM.
	 */
	private String getSchStartTime() {
		int hour = schstartHour;
		String a = "AM";
		if(hour >= 12) {
			a = "PM";
		}
		hour = hour % 12 == 0 ? 12 : hour % 12;
		return hour + ":" + String.format("%02d",schstartMinute) + " " + a;
	}

	private String getSchEndTime() {
		int hour = schEndHour;
		String a = "AM";
		if(hour >= 12) {
			a = "PM";
		}
		hour = hour % 12 == 0 ? 12 : hour % 12;
		return hour + ":" + String.format("%02d",schEndMinute) + " " + a;
	}

	private String getActualStartTime() {
		int hour = actualstartHour;
		String a = "AM";
		if(hour >= 12) {
			a = "PM";
		}
		hour = hour % 12 == 0 ? 12 : hour % 12;
		return hour + ":" + String.format("%02d",actualstartMinute) + " " + a;
	}

	private String getActualEndTime() {
		int hour = actualEndHour;
		String a = "AM";
		if(hour >= 12) {
			a = "PM";
		}
		hour = hour % 12 == 0 ? 12 : hour % 12;
		return hour + ":" + String.format("%02d",actualEndMinute) + " " + a;
	}


	/**
	 * An argument of 1 compares the scheduled pair, and any other value compares the actual pair.
	 * Equal instants pass; a start after its end shows a popup and returns false.
	 */
	private boolean compare_Date(int i) {
		Date st, et;
		boolean isValidDate = true;
		if(i == 1) {
			st = schStartTimeCal.getTime();
			et = schEndTimeCal.getTime();
		}else{
			st = actualStartTimeCal.getTime();
			et = actualEndTimeCal.getTime();
		}
		if (st.after(et)) {
			isValidDate = false;
			displayMessagePopup("Please select Start & End Times such that, End Time greater than Start Time.");
		}
		return isValidDate;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// showingPopup tells which picker raised this callback: 1 scheduled start, 3 scheduled
		// end, 5 actual start, 7 actual end. The even codes belong to onTimeSet. Each branch saves
		// the prior instant in its OldTime field and writes the picked day. The sync call then
		// writes back the hour and minute int fields, which onCreate seeds from the calendar and
		// onTimeSet updates with each pick.
		if(showingPopup ==1) {
			schStartOldTime = schStartTimeCal.getTime();
			schStartTimeCal.set(Calendar.YEAR, year);
			schStartTimeCal.set(Calendar.MONTH, monthOfYear);
			schStartTimeCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			syncSchStartTime();
			setDateValues(schStartDateView, schStartOldTime, schStartTimeCal);
		}else if(showingPopup == 3) {
			schEndOldTime = schEndTimeCal.getTime();
			schEndTimeCal.set(Calendar.YEAR, year);
			schEndTimeCal.set(Calendar.MONTH, monthOfYear);
			schEndTimeCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			syncSchEndTime();
			setDateValues(schEndDateView, schEndOldTime, schEndTimeCal);
		}else if(showingPopup == 5) {
			actualStartOldTime = actualStartTimeCal.getTime();
			actualStartTimeCal.set(Calendar.YEAR, year);
			actualStartTimeCal.set(Calendar.MONTH, monthOfYear);
			actualStartTimeCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			syncActualStartTime();
			setDateValues(actualStartDateView, actualStartOldTime, actualStartTimeCal);
		}else if(showingPopup == 7) {
			actualEndOldTime = actualEndTimeCal.getTime();
			actualEndTimeCal.set(Calendar.YEAR, year);
			actualEndTimeCal.set(Calendar.MONTH, monthOfYear);
			actualEndTimeCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			syncActualEndTime();
			setDateValues(actualEndDateView, actualEndOldTime, actualEndTimeCal);
		}
	}


	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Even codes map to fields as 2 scheduled start, 4 scheduled end, 6 actual start and 8
		// actual end. The int fields are updated before syncing, so a later date pick, which syncs
		// from them, keeps this time.
		if(showingPopup == 2) {
			schStartOldTime = schStartTimeCal.getTime();
			schstartHour = hourOfDay;
			schstartMinute = minute;
			syncSchStartTime();

			setTimeValues(schStartTimeView, schStartOldTime, schStartTimeCal,schstartHour,schstartMinute,0);
		}else if(showingPopup == 4) {
			schEndOldTime = schEndTimeCal.getTime();
			schEndHour = hourOfDay;
			schEndMinute = minute;
			syncSchEndTime();
			setTimeValues(schEndTimeView, schEndOldTime, schEndTimeCal, schEndHour, schEndMinute,1);
		}else if(showingPopup == 6){
			actualStartOldTime = actualStartTimeCal.getTime();
			actualstartHour = hourOfDay;
			actualstartMinute = minute;
			syncActualStartTime();
			setTimeValues(actualStartTimeView, actualStartOldTime, actualStartTimeCal,actualstartHour,actualstartMinute,2);
		}else if(showingPopup == 8) {
			actualEndOldTime = actualEndTimeCal.getTime();
			actualEndHour = hourOfDay;
			actualEndMinute = minute;
			syncActualEndTime();
			// Passes id 4, which setTimeValues handles in its last branch, the actual end.
			setTimeValues(actualEndTimeView, actualEndOldTime, actualEndTimeCal,actualEndHour,actualEndMinute,4);
		}
	}

	@Override
	public void onDateSelected(int year, int month, int day) {

		// Forwards with a null view; onDateSet reads only the three date values and showingPopup.
		onDateSet(null, year, month, day);
	}
	@Override
	public void timePicked(String timeString) {
		// parseTime returns null for text it can't read, and the pick is then ignored. Otherwise
		// element 0 goes to onTimeSet as the hour of day and element 1 as the minute, both parsed
		// as ints.
		String times[] = sdpUtil.parseTime(getApplicationContext(), timeString);
		if (times == null)
		return;
		int hours = Integer.parseInt(times[0]);
		int minutes = Integer.parseInt(times[1]);
		onTimeSet(null, hours, minutes);
	}

	/**
	 * Each create method sets showingPopup before building its dialog, because the shared
	 * callbacks read that code to choose the field. The picker opens on the field's calendar
	 * values.
	 */
	private Dialog createSchStartDatePickerDialog() {

		int year = schStartTimeCal.get(Calendar.YEAR);
		int month = schStartTimeCal.get(Calendar.MONTH);
		int day = schStartTimeCal.get(Calendar.DAY_OF_MONTH);
		showingPopup = 1;
		schStartDatePickerDialog = sdpUtil.getDatePicker(this,this,year, month, day);
		return 	schStartDatePickerDialog;
	}

	private Dialog createSchStartTimePickerDialog() {
		int hour = schStartTimeCal.get(Calendar.HOUR_OF_DAY);
		int minute = schStartTimeCal.get(Calendar.MINUTE);
		showingPopup = 2;
		schStartTimePickerDialog = sdpUtil.getTimePicker(this,this,hour, minute);
		return schStartTimePickerDialog;

	}

	private Dialog createSchEndDatePickerDialog() {
		int year = schEndTimeCal.get(Calendar.YEAR);
		int month = schEndTimeCal.get(Calendar.MONTH);
		int day = schEndTimeCal.get(Calendar.DAY_OF_MONTH);
		showingPopup = 3;
		schEndDatePickerDialog = sdpUtil.getDatePicker(this,this,year, month, day);
		return 	schEndDatePickerDialog;
	}

	private Dialog createSchEndTimePickerDialog() {
		int hour = schEndTimeCal.get(Calendar.HOUR_OF_DAY);
		int minute = schEndTimeCal.get(Calendar.MINUTE);
		showingPopup = 4;
		schEndTimePickerDialog = sdpUtil.getTimePicker(this,this,hour, minute);
		return schEndTimePickerDialog;

	}

	private Dialog createActualStartDatePickerDialog() {
		int year = actualStartTimeCal.get(Calendar.YEAR);
		int month = actualStartTimeCal.get(Calendar.MONTH);
		int day = actualStartTimeCal.get(Calendar.DAY_OF_MONTH);
		showingPopup = 5;
		actualStartDatePickerDialog = sdpUtil.getDatePicker(this,this,year, month, day);
		return 	actualStartDatePickerDialog;
	}

	private Dialog createActualStartTimePickerDialog() {
		int hour = actualStartTimeCal.get(Calendar.HOUR_OF_DAY);
		int minute = actualStartTimeCal.get(Calendar.MINUTE);
		showingPopup = 6;
		actualStartTimePickerDialog = sdpUtil.getTimePicker(this,this,hour, minute);
		return actualStartTimePickerDialog;

	}

	private Dialog createActualEndDatePickerDialog() {
		int year = actualEndTimeCal.get(Calendar.YEAR);
		int month = actualEndTimeCal.get(Calendar.MONTH);
		int day = actualEndTimeCal.get(Calendar.DAY_OF_MONTH);
		showingPopup = 7;
		actualEndDatePickerDialog = sdpUtil.getDatePicker(this,this,year, month, day);
		return 	actualEndDatePickerDialog;
	}

	private Dialog createActualEndTimePickerDialog() {
		int hour = actualEndTimeCal.get(Calendar.HOUR_OF_DAY);
		int minute = actualEndTimeCal.get(Calendar.MINUTE);
		showingPopup = 8;
		actualEndTimePickerDialog = sdpUtil.getTimePicker(this,this,hour, minute);
		return actualEndTimePickerDialog;

	}
	private void runGetSitesTask() {
		// Without a network the load is skipped with a message, and the related popup keeps
		// showing its wait message.
		if (!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			return;
		}
		if (getSitesTask == null || getSitesTask.getStatus() == AsyncTask.Status.FINISHED) {
			getSitesTask = new GetSitesTask();
			getSitesTask.execute();
		}
	}

	private void runGetStatusTask() {
		if (!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			return;
		}
		if (getStatusTask == null || getStatusTask.getStatus() == AsyncTask.Status.FINISHED) {
			getStatusTask = new GetStatusTask();
			getStatusTask.execute();
		}
	}
	private void runGetGroupTask() {
		if (!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			return;
		}
		if (getGroupTask == null || getGroupTask.getStatus() == AsyncTask.Status.FINISHED) {
			getGroupTask = new GetGroupTask();
			getGroupTask.execute();
		}
	}

	private void runGetOwnerTask() {
		if (!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			return;
		}
		if (getOwnerTask == null || getOwnerTask.getStatus() == AsyncTask.Status.FINISHED) {
			getOwnerTask = new GetOwnerTask();
			getOwnerTask.execute();
		}
	}
	/**
	 * Builds the labels offered as reminders. ReminderListener maps a picked label back to
	 * milliseconds by comparing it with these same strings, so the two must change together.
	 */
	private void getReminderTask() {

		reminderList = new ArrayList<>();
		reminderList.add(getString(R.string.sdp_msp_never));
		reminderList.add("15 " + getString(R.string.sdp_msp_minutes_small));
		reminderList.add("30 " + getString(R.string.sdp_msp_minutes_small));
		reminderList.add("45 " + getString(R.string.sdp_msp_minutes_small));
		reminderList.add("1 " + getString(R.string.sdp_msp_hr_small));
		reminderList.add("2 " + getString(R.string.sdp_msp_hours_small));
		reminderList.add("6 " + getString(R.string.sdp_msp_hours_small));
		reminderList.add("12 " + getString(R.string.sdp_msp_hours_small));
		reminderList.add("1 " + getString(R.string.sdp_msp_day_small));
		reminderList.add("2 " + getString(R.string.sdp_msp_days_small));
		reminderList.add("1 " + getString(R.string.sdp_msp_week_small));

	}

	/**
	 * Copies every form value into the fields SaveTask sends and then checks them, so it must run
	 * before SaveTask starts. Each of the four times counts only when both its date and time views
	 * have text; otherwise it is 0.
	 */
	private boolean validate() {
		title = titleView.getText().toString().trim();
		description = descriptionView.getText().toString().trim();
		priority = priorityView.getText().toString().trim();
		status = statusView.getText().toString().trim();
		group = groupView.getText().toString().trim();
		owner = ownerView.getText().toString().trim();
		comments = commentsView.getText().toString().trim();
		issitevisit = issitevisitView.getText().toString().trim();
		reminderdate = reminderView.getText().toString().trim();
		// Site visit is true only when the text equals the localized yes.
		if (issitevisit.equals(sdpUtil.getString(R.string.sdp_msp_yes))) {
			siteVisit = true;
		} else
		siteVisit = false;
		reminderdate = reminderView.getText().toString().trim();

		long schstartDate=0;
		if(!TextUtils.isEmpty(schStartDateView.getText()) && !TextUtils.isEmpty(schStartTimeView.getText())){
			schstartDate = schStartTimeCal.getTimeInMillis();
		}
		long schendDate=0;
		if(!TextUtils.isEmpty(schEndDateView.getText()) && !TextUtils.isEmpty(schEndTimeView.getText())){
			schendDate = schEndTimeCal.getTimeInMillis();
		}
		long actualstartDate=0;
		if(!TextUtils.isEmpty(actualStartDateView.getText()) && !TextUtils.isEmpty(actualStartTimeView.getText())){
			actualstartDate= actualStartTimeCal.getTimeInMillis();
		}
		long actualendDate=0;
		if(!TextUtils.isEmpty(actualEndDateView.getText()) && !TextUtils.isEmpty(actualEndTimeView.getText())){
			actualendDate= actualEndTimeCal.getTimeInMillis();
		}
		if (title.equals("")) {
			displayMessagePopup(getString(R.string.sdp_msp_empty_title_message));
			titleView.requestFocus();
			return false;
		}
		// A blank owner falls back to the logged-in user name, and a blank status to the localized
		// open label. These defaults are sent but not shown in the form.
		if (owner.equals(""))
		owner = permissions.getUserName();

		if (status.equals(""))
		status = getString(R.string.sdp_msp_open);

		// Titles longer than 250 characters after trimming are rejected.
		if (title.length() > 250) {
			displayMessagePopup(getString(R.string.sdp_msp_title_limit_exceed));
			return false;
		}

		// Start after end fails only when both instants are set, and equal instants pass. If the
		// scheduled end is unset (0), the check is skipped whatever the start is.
		if (schstartDate > schendDate && schendDate !=0 && schstartDate != 0) {
			displayMessagePopup(sdpUtil.getString(R.string.sdp_msp_time_failure));
			return false;
		}
		if ((actualendDate != 0 && actualstartDate != 0) && actualstartDate > actualendDate) {
			displayMessagePopup(sdpUtil.getString(R.string.sdp_msp_time_failure));
			return false;
		}
		return true;
	}

	/**
	 * Parses text in the form dd MMM yyyy hh:mm aa in the default locale and returns its
	 * millisecond value; a parse failure is only printed.
	 */
	private long timeConversion(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.getDefault());
		Date date = null;
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getTimeInMillis();
	}

	/**
	 * Starts the save only after validate has filled the fields that SaveTask sends.
	 */
	public void saveRequest() {
		if (validate()) {
			executeSaveTask();
		}
	}

	private void executeSaveTask() {
		// A tap while a save is still pending or running starts nothing, so repeated taps don't
		// send twice.
		if (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED) {
			saveTask = new SaveTask();
			saveTask.execute();
		}

	}

	/**
	 * Returns to the task details screen through setResult with code 1000, then finishes. For a
	 * request-tab task the id list holds only this task; otherwise the list from the intent goes
	 * back. The id, the position and an edited flag travel as extras.
	 */
	private void openRequestPage() {
		Intent intent;
		if (requestTask) {
			intent = new Intent(this, TaskDetailsActivity.class);
			ArrayList<String> current_order = new ArrayList<String>();
			current_order.add(workerOrderId);
			intent.putExtra("workerorderid_list", current_order);
		} else {
			intent = new Intent(this, TaskDetailsActivity.class);
			intent.putExtra("workerorderid_list", workerOrderIds);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("workerOrderId", workerOrderId);
		intent.putExtra("current_position", currentPosition);
		intent.putExtra("RequestEdited", true);
		setResult(1000, intent);
		finish();
	}

	/**
	 * Returns the title when it has focus and the description in every other case. Callers use it
	 * only to hide the keyboard.
	 */
	private RobotoEditText getFocussedTextView() {
		return titleView.isFocused() ? titleView : descriptionView;
	}
/**
 * Parses the same dd MMM yyyy hh:mm aa form as timeConversion. Null text or a parse failure gives
 * 0.
 */
private long dateToMillisec(String strDate){
	long millisecond = 0;
	if (strDate != null){
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.getDefault());
		try {
			millisecond = sdf.parse(strDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	return millisecond;
}

	/**
	 * Shows a progress dialog, sends the edit in the background, and handles the reply on the UI
	 * thread. The reply map's "result" object carries a status and a message; only a status equal
	 * to success, in any letter case, counts as saved.
	 */
	class SaveTask extends AsyncTask<Void, Void, HashMap<String, JSONObject>> {
		private ProgressDialog saveProgressDialog;
		Properties prop;
		private String failureResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			saveProgressDialog = ProgressDialog.show(EditTasks.this, null, sdpUtil.getString(R.string.sdp_msp_save_data));
		}

		@Override
		protected HashMap<String, JSONObject> doInBackground(Void... args) {
			// Recomputes the four instants by the same rule as validate: 0 unless both the date
			// view and the time view have text.
			failureResponse = null;
			long schStartDate =0;
			long schEndDate =0;
			long actualStartDate =0;
			long actualEndDate =0;
			if (!TextUtils.isEmpty(schStartDateView.getText()) && !TextUtils.isEmpty(schStartTimeView.getText()))
			schStartDate = schStartTimeCal.getTimeInMillis();
			if (!TextUtils.isEmpty(schEndDateView.getText()) && !TextUtils.isEmpty(schEndTimeView.getText()))
			schEndDate = schEndTimeCal.getTimeInMillis();
			if (!TextUtils.isEmpty(actualStartDateView.getText()) && !TextUtils.isEmpty(actualStartTimeView.getText()))
			actualStartDate = actualStartTimeCal.getTimeInMillis();
			if (!TextUtils.isEmpty(actualEndDateView.getText()) && !TextUtils.isEmpty(actualEndTimeView.getText()))
			actualEndDate = actualEndTimeCal.getTimeInMillis();
			// The argument order matters: scheduled start, actual start, scheduled end and actual
			// end, then module, entity id, comments, the reminder milliseconds and the site visit
			// flag.
			try {
				return sdpUtil.editTask(workerOrderId, title, description, priority, status, group, owner, schStartDate, actualStartDate, schEndDate,
				actualEndDate, module, workId, comments, millisec, siteVisit);
			} catch (ResponseFailureException e) {
				failureResponse = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(HashMap<String, JSONObject> objectHashMap) {
			super.onPostExecute(objectHashMap);

			saveProgressDialog.dismiss();

			// A null map with a failure message shows that message. A null map without one ends
			// silently, and so does a map with no result entry.
			if (objectHashMap == null) {
				if (failureResponse != null)
				displayMessagePopup(failureResponse);
				return;
			}
			JSONObject result = objectHashMap.get("result");
			if (result == null)
			return;

			try {
				String status = result.optString("status");
				String message = result.optString("message");
				if (status.equalsIgnoreCase("success")) {
					sdpUtil.displayMessage(R.string.sdp_msp_edit_task_success_message);
					openRequestPage();
				} else
				displayMessagePopup(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides the keyboard and goes back without saving.
	 */
	@Override
	public void upButtonClicked(View view) {
		getFocussedTextView().hideKeyboard();
		super.onBackPressed();
	}

	/**
	 * Checks the windows in the order priority, site, status, owner, group, reminder. It dismisses
	 * only the first one showing and sets it to null, so the next show rebuilds it from the
	 * current list. Windows closed by picking an item keep their field and are reused.
	 */
	public void closePopup(View view) {
		if (priorityWindow != null && priorityWindow.isShowing()) {
			priorityWindow.dismiss();
			priorityWindow = null;
			return;
		}
		if (siteWindow != null && siteWindow.isShowing()) {
			siteWindow.dismiss();
			siteWindow = null;
			return;
		}
		if (statusWindow != null && statusWindow.isShowing()) {
			statusWindow.dismiss();
			statusWindow = null;
			return;
		}
		if (ownerWindow != null && ownerWindow.isShowing()) {
			ownerWindow.dismiss();
			ownerWindow = null;
			return;
		}
		if (groupWindow != null && groupWindow.isShowing()) {
			groupWindow.dismiss();
			groupWindow = null;
			return;
		}
		if (reminderWindow != null && reminderWindow.isShowing()) {
			reminderWindow.dismiss();
			reminderWindow = null;

		}
	}

	/**
	 * Returns no binding; the layout comes from setContentView in initScreen.
	 */
	@Override
	public ViewBinding getBinding() {
		return null;
	}

	/**
	 * Handles picks in the priority popup. All the list listeners share one pattern: copy the
	 * picked entry into its field, mark it in the stored adapter so the popup shows it as chosen
	 * when reopened, dismiss the popup, and make the row clickable.
	 */
	private class AccountsListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			String priorityValue = prioritytList.get(position);
			priorityView.setText(priorityValue);
			DropDownAdapter adapter = dropDownAdapters.get(getString(R.string.priority_api_key));
			adapter.setSelected(priorityValue);
			adapter.notifyDataSetChanged();
			priorityWindow.dismiss();
			priorityLayout.setClickable(true);
		}
	}

	private class SitesListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Puts yes or no into the site visit field; validate later turns that text into
			// siteVisit.
			String issitevisitValue = siteList.get(position);
			issitevisitView.setText(issitevisitValue);
			DropDownAdapter adapter = dropDownAdapters.get(getString(R.string.site_name_api_key));
			adapter.setSelected(issitevisitValue);
			adapter.notifyDataSetChanged();
			siteWindow.dismiss();
		}
	}
	private class StatusListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			String statusValue = statusList.get(position);
			statusView.setText(statusValue);
			DropDownAdapter adapter = dropDownAdapters.get(getString(R.string.status_api_key));
			adapter.setSelected(statusValue);
			adapter.notifyDataSetChanged();
			statusWindow.dismiss();
			statusLayout.setClickable(true);
		}
	}
	private class OwnerListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			String ownerValue = ownerList.get(position);
			ownerView.setText(ownerValue);
			DropDownAdapter adapter = dropDownAdapters.get(getString(R.string.owner_history_api_key));
			adapter.setSelected(ownerValue);
			adapter.notifyDataSetChanged();
			ownerWindow.dismiss();
			ownerLayout.setClickable(true);
		}
	}
	private class GroupListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			String groupValue = groupList.get(position);
			groupView.setText(groupValue);
			DropDownAdapter adapter = dropDownAdapters.get(getString(R.string.group_name_api_key));
			adapter.setSelected(groupValue);
			adapter.notifyDataSetChanged();
			groupWindow.dismiss();
			groupLayout.setClickable(true);
		}
	}
	/**
	 * Maps the picked label back to milliseconds by matching the labels from getReminderTask,
	 * ignoring letter case. The int products stay in range, since the largest, one week, is
	 * 604800000. A label that matches none sets 1, the same marker that populatefield reads as a
	 * choice it can't name.
	 */
	private class ReminderListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			String reminderValue = reminderList.get(position);
			reminderView.setText(reminderValue);
			if (reminderValue.equalsIgnoreCase("15 " + getString(R.string.sdp_msp_minutes_small))) {
				millisec = 15 * 60 * 1000;

			} else if (reminderValue.equalsIgnoreCase("30 " + getString(R.string.sdp_msp_minutes_small))) {
				millisec = 30 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase("45 " + getString(R.string.sdp_msp_minutes_small))) {
				millisec = 45 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase("1 " + getString(R.string.sdp_msp_hr_small))) {
				millisec = 60 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase("2 " + getString(R.string.sdp_msp_hours_small))) {
				millisec = 2 * 60 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase("6 " + getString(R.string.sdp_msp_hours_small))) {
				millisec = 6 * 60 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase("12 " + getString(R.string.sdp_msp_hours_small))) {
				millisec = 12 * 60 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase("1 " + getString(R.string.sdp_msp_day_small))) {
				millisec = 24 * 60 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase("2 " + getString(R.string.sdp_msp_days_small))) {

				millisec = 2 * 24 * 60 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase("1 " + getString(R.string.sdp_msp_week_small))) {
				millisec = 7 * 24 * 60 * 60 * 1000;
			}

			else if (reminderValue.equalsIgnoreCase(getString(R.string.sdp_msp_never))) {
				millisec = 0;
			}

			else {
				millisec = 1;

			}
			DropDownAdapter adapter = dropDownAdapters.get(getString(R.string.reminder_api_key));
			adapter.setSelected(reminderValue);
			adapter.notifyDataSetChanged();
			reminderWindow.dismiss();
			remindLayout.setClickable(true);
		}
	}

	/**
	 * Builds the yes and no site visit list on the UI thread before running. It then loads the
	 * priority list in the background through sdpUtil.getPriority. A failure shows its message.
	 */
	private class GetSitesTask extends AsyncTask<Void, Void, Void> {
		private String responseFailure;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			siteList = new ArrayList<>();
			siteList.add(getString(R.string.sdp_msp_yes));
			siteList.add(getString(R.string.sdp_msp_no));
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The list is replaced before loading; showPriority shows the wait message while it is
			// empty.
			prioritytList = new ArrayList<>();
			responseFailure = null;
			try {
				sdpUtil.getPriority(prioritytList);
			} catch (ResponseFailureException e) {
				responseFailure = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if(responseFailure != null) {
				displayMessagePopup(responseFailure);
				return;
			}
			if (Permissions.INSTANCE.isRequesterLogin() && sitesMap != null && !prioritytList.isEmpty()) {
				String accountName = prioritytList.get(0);
				ArrayList<String> sites = sitesMap.get(accountName);

			}

		}
	}

	/**
	 * Loads status names into a fresh statusList. A failure only shows its message.
	 */
	private class GetStatusTask extends AsyncTask<Void, Void, Void> {
		private String responseFailure;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			statusList = new ArrayList<>();
			responseFailure = null;
			try {
				sdpUtil.getStatus(statusList);
			} catch (ResponseFailureException e) {
				responseFailure = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if(responseFailure != null) {
				displayMessagePopup(responseFailure);

			}

		}
	}
	private class GetGroupTask extends AsyncTask<Void, Void, Void> {
		private String responseFailure;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			groupList = new ArrayList<>();
			responseFailure = null;
			try {
				// Uses the fixed account "0" and site "-1". A null result gives an empty list,
				// which showGroup treats as not ready.
				ArrayList<JSONObject> groupObjects = sdpUtil.getGroup(currentAccount, siteName);
				int length = groupObjects != null ? groupObjects.size() : 0;
				for (int i = 0; i < length; i++) {
					String group = groupObjects.get(i).optString(getString(R.string.groupname_site_api_key));
					groupList.add(group);
				}

			} catch (ResponseFailureException e) {
				responseFailure = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if(responseFailure != null) {
				displayMessagePopup(responseFailure);
				return;
			}
		}
	}
	/**
	 * Loads technicians for the same fixed account and site and keeps each one's name.
	 */
	private class GetOwnerTask extends AsyncTask<String, String, Void> {
		private String responseFailure;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			ownerList = new ArrayList<>();
			responseFailure = null;
			try {
				ArrayList<JSONObject> ownerObjects = sdpUtil.getTechniciansv3(currentAccount, siteName);
				// A JSONException on an entry without a name ends the loop and keeps the names
				// read so far, and no popup is shown for it.
				for (int i = 0; i < ownerObjects.size(); i++) {
					JSONObject ob = ownerObjects.get(i);
					String workerOrderName = ob.getString("name");
					ownerList.add(workerOrderName);
				}
			} catch (ResponseFailureException e) {
				responseFailure = e.getMessage();
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if(responseFailure != null) {
				displayMessagePopup(responseFailure);
				return;
			}
			ownerList.size();

		}
	}
}
