/*
 * Lets a user add a work log to a request or edit an existing one, collecting technician, work log
 * type, start and end moments, hours and minutes spent, other charges and a description, then
 * passing them to the add or edit work log call. On create it reads the launching intent, builds
 * the form and starts background loads of the technician and work log type lists; in add mode a
 * permissions load then fills default values, while edit mode fills the form from the JSON passed
 * in. The start and end moments live in two Calendar fields alongside cached hour and minute ints,
 * and picker callbacks, the duration fields and the validation helpers all read and write these
 * shared values. The showingPopup field records which picker was opened last, so the shared date
 * and time callbacks know which moment to change. Saving checks the technician, may ask whether
 * the entry counts as first response, and runs a background task whose result, with a refreshed
 * work log list, goes back to the caller.
 */
package com.calvodex.sdp.msp.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.WorkLogTechniciansAdapter;
import com.calvodex.sdp.msp.adapter.WorklogTypeAdapter;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.util.SDPWebClient;
import com.calvodex.sdp.msp.view.PopupList;
import com.zoho.utils.datepicker.DatePickerListener;
import com.zoho.utils.timepickerdial.TimePickerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as listener for both the library pickers and the platform DatePickerDialog and
 * TimePickerDialog callbacks; the library callbacks forward into the platform ones, so either
 * picker source ends in the same onDateSet or onTimeSet path.
 */
@SuppressWarnings("deprecation")
public class AddWorkLog extends BaseActivity implements TimePickerListener, DatePickerListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Shown in the other-charges label; readIntent replaces it with the default currency string
     * when the intent gives none or gives the text "null".
     */
    private String currencySymbol;
    /**
     * Starts from the intent extra and is overwritten by the first-response dialog; it decides
     * whether the request's responded time is set before adding and which result code is returned.
     */
    private boolean addAsFirstResponse;
    /**
     * workerOrderId appears in titles and every server call, and is parsed as an int for the newer
     * work log type call; plantype is compared case-insensitively against "charge per hour",
     * "charge per incident" and "fixed charge".
     */
    private String workerOrderId, plantype;
    /**
     * Stays null in add mode; constructUpdateScreen sets it from the passed detail and the edit
     * call sends it.
     */
    private String workLogId = null;
    /**
     * Parsed form of workLogDetail, used only while filling the form in edit mode.
     */
    private JSONObject detail;
    private TextView technicianView, worklogTypeView, startDateView, startTimeView, executedDateView, executedTimeView, otherChargeTitleView;
    private EditText hourView, minView;
    private EditText otherChargeView;
    private View otherChargeViewLayout;
    private ListView techniciansListView, worklogTypeListView;
    /**
     * dateTime holds the end (executed) moment and startDateTime the start; both begin at the
     * current time, and compare_Date rejects any change that puts start after end.
     */
    private Calendar dateTime, startDateTime;
    /**
     * Start and end as epoch-millisecond strings plus the chosen type, captured by setValues just
     * before saving.
     */
    private String executedTime, startTime, worklogType;
    private String workLogDetail;
    private LayoutInflater inflater;
    private View popupLayout;
    private PopupList technicianWindow, worklogTypeWindow;
    /**
     * Null until the type task succeeds; index 0 then holds the "select" placeholder the task
     * inserts.
     */
    private ArrayList<String> worklogTypeList;
    /**
     * technicianList holds the task's raw result, techniciansList the flat technician list the
     * popup and validateTechnician use; null in techniciansList means not loaded yet.
     */
    private ArrayList<JSONObject> technicianList, techniciansList;
    private AddWorkLogTask addWorkLogTask = null;
    private GetTechniciansTask getTechniciansTask = null;
    private GetWorklogTypeTask getWorklogTypeTask = null;
    private WorkLogTechniciansAdapter adapter;
    private WorklogTypeAdapter typeAdapter;
    /**
     * Cached hour (0 to 23) and minute of the end and start moments; the time labels are formatted
     * from these, and syncTime and startSyncTime copy them back into the Calendars.
     */
    private int executedHour, executedMinute, startHour, startMinute;
    private View loadingView;
    private String description;
    private WebView descriptionView;
    /**
     * 1 start date, 2 start time, 3 end date, 4 end time; set when a picker is created and read by
     * onDateSet and onTimeSet, which treat any value other than 1 or 2 as the end moment.
     */
    private int showingPopup = 0;
    /**
     * Replaced by the intent list in readIntent; element 0 is shown as the subtitle and passed to
     * the older technician call.
     */
    private ArrayList<String> currentAccountNameAndId = new ArrayList<>();
    /**
     * Filled in place on the background thread by getWorkLogPermissions and read afterwards on the
     * UI thread by setIsAllowedToEditTotalCost.
     */
    private ArrayList<JSONObject> workLogPermission = new ArrayList<>();
    private ActionBar ab;
    private JSONArray techniciansArray = new JSONArray();
    /**
     * Duration either parsed from the hours and minutes fields or derived from start and end; sent
     * as strings when saving.
     */
    private long workHours;
    private int workMins;
    private GetWorkLogPermissionsTask getWorkLogPermissionsTask;
    /**
     * noRespondTime defaults to true when the intent lacks the extra, and together with add mode
     * it makes saving ask the first-response question.
     */
    private boolean isAllowedToEditTotalCost, noRespondTime;
    /**
     * Snapshots taken before a picker change, restored into the Calendar when the change would put
     * start after end.
     */
    Date oldStartTime, oldEndTime;
    private MenuItem menusave;
    private ScrollView scrollView;
    /**
     * Kept so onConfigurationChanged can dismiss a picker that is still showing.
     */
    private Dialog datePickerDialog = null, timePickerDialog = null, exedatePickerDialog = null, exetimePickerDialog = null;
    /**
     * Site passed to the older technician call and site id passed to the newer one.
     */
    private String technicianSite, siteId;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    Permissions permissions= Permissions.INSTANCE;

    /**
     * Captured by setValues from the technician label; an empty value blocks saving.
     */
    private String technicianname;
    /**
     * Set true once the form is filled from an existing work log; selects the edit call and skips
     * the first-response question.
     */
    private boolean isEdit = false;

    /**
     * On phones only, dismisses stored picker dialogs that are still showing; the start date check
     * stands alone, while the other three are tested in an else-if chain, so only the first of
     * those found showing is closed on a given change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(sdpUtil.isPhone()) {
            if(datePickerDialog !=null && datePickerDialog.isShowing()) {
                datePickerDialog.dismiss();
            }
            if(exedatePickerDialog !=null && exedatePickerDialog.isShowing()) {
                exedatePickerDialog.dismiss();
            }
            else if(timePickerDialog !=null && timePickerDialog.isShowing()) {
                timePickerDialog.dismiss();
            }
            else if(exetimePickerDialog !=null && exetimePickerDialog.isShowing()) {
                exetimePickerDialog.dismiss();
            }
        }
    }

    /**
     * Both Calendars must exist before initscreen, since the edit path writes parsed times into
     * them, and readIntent must run first because initscreen reads plantype, the account list and
     * workLogDetail; the two list loads then run in the background.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dateTime = Calendar.getInstance();
        startDateTime = Calendar.getInstance();
        readIntent();
        initscreen();
        runGetTechniciansTask();
        runGetWorklogTypeTask();
    }

    /**
     * Missing string extras come back null while the booleans take the given defaults; plantype
     * must be present, as later code calls equalsIgnoreCase on it.
     */
    private void readIntent() {
        Intent intent = getIntent();
        workerOrderId = intent.getStringExtra("workerOrderId");
        workLogDetail = intent.getStringExtra("worklog_detail");
        isAllowedToEditTotalCost = intent.getBooleanExtra("isAllowedToEditTotalCost", false);
        currencySymbol = intent.getStringExtra("currencySymbol");
        addAsFirstResponse = intent.getBooleanExtra("add_first_response", false);
        plantype =  intent.getStringExtra("plantype");
        // Both a real null and the literal text "null" count as no currency.
        if (currencySymbol == null || currencySymbol.equals("null")) {
            currencySymbol = getString(R.string.sdp_msp_default_currency);
        }
        // When the current login is not a requester, initscreen reads element 0 of this list, so
        // the caller has to supply at least one entry.
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
        noRespondTime = intent.getBooleanExtra("firstrespondedtime", true);
        technicianSite =intent.getStringExtra("requester_site");
        siteId = intent.getStringExtra("siteID");
    }

    /**
     * Hides save for any "charge per hour" plan, in add mode as well as when the edit form opens
     * read-only.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.worklog_modify_menu, menu);
        menusave = menu.findItem(R.id.save);
        if(plantype.equalsIgnoreCase("charge per hour")) {
            menusave.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Save runs the validation and save path; every other item, including the home-as-up arrow,
     * leads back through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                saveWorkLog();
                return true;
            default:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initscreen() {
        // Window features have to be requested before setContentView, so this call stays ahead of
        // inflating the layout.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.layout_add_worklog);
        ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
         if(!permissions.isRequesterLogin()) {
            ab.setSubtitle(currentAccountNameAndId.get(0));
        }
        technicianView = findViewById(R.id.technician);
        worklogTypeView = findViewById(R.id.worklog_type);
        startDateView = findViewById(R.id.start_date);
        startTimeView = findViewById(R.id.start_time);
        executedDateView = findViewById(R.id.executed_date);
        executedTimeView = findViewById(R.id.executed_time);
        scrollView = findViewById(R.id.scroll_view);
        hourView = findViewById(R.id.hour);
        minView = findViewById(R.id.min);
        // Leaving either duration field re-reads both fields and moves the end moment to start
        // plus that duration.
        View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b)
                    setHourMin();
            }
        };
        hourView.setOnFocusChangeListener(onFocus);
        minView.setOnFocusChangeListener(onFocus);
        otherChargeView = findViewById(R.id.other_charge);
        otherChargeTitleView = findViewById(R.id.other_charge_title);
        otherChargeViewLayout = findViewById(R.id.other_charge_layout);
        descriptionView = findViewById(R.id.description);
        loadingView = findViewById(R.id.loading);
        inflater = LayoutInflater.from(this);
        // The label gets the currency symbol appended in parentheses, so a symbol "$" gives the
        // charges title followed by "($)".
        otherChargeTitleView.setText(getString(R.string.sdp_msp_other_charges)+"("+ currencySymbol +")");
        setListeners();
        // A detail string means edit mode: "charge per hour" plans open read-only and others
        // editable, then the form is filled from the JSON. Without it the form waits for the
        // permissions task, whose completion fills the defaults.
        if (workLogDetail != null) {
            if(plantype.equalsIgnoreCase("charge per hour")){
                disableEditWlog();
                ab.setTitle("#"+workerOrderId+" - "+getString(R.string.sdp_msp_worklog_details));
            }
            else{
                enableEditWlog();
                 ab.setTitle("#"+workerOrderId+" - "+getString(R.string.sdp_msp_edit_worklog_title));
            }
            constructUpdateScreen();
            isEdit = true;
        } else {
            // In add mode, per-incident and fixed-charge plans lock the other-charges field and
            // grey its text.
            if (plantype.equalsIgnoreCase("charge per incident") || plantype.equalsIgnoreCase("fixed charge")) {
                otherChargeView.setEnabled(false);
                otherChargeView.setTextColor(ContextCompat.getColor(this, R.color.disabled_text_color));
            }
			ab.setTitle("#"+workerOrderId+" - "+getString(R.string.sdp_msp_add_worklog_title));
			runGetWorkLogPermissionsTask();
    		// The description from the intent is rendered in the web view and kept in the field
    		// that the save call sends; no description leaves the view empty and the field null.
    		description = getIntent().getStringExtra("description");
    		if(description != null) {
    		    setWebView(description, descriptionView, null);
                loadWebView(descriptionView, description);
            }
    	}
    }
    
    /**
     * Turns the form controls on, except the other-charges field, which stays off and greyed for
     * per-incident and fixed-charge plans.
     */
    private void enableEditWlog() {
        technicianView.setEnabled(true);
		worklogTypeView.setEnabled(true);
		startDateView.setEnabled(true);
		startTimeView.setEnabled(true);
		executedDateView.setEnabled(true);
		executedTimeView.setEnabled(true);
		hourView.setEnabled(true);
		minView.setEnabled(true);
		descriptionView.setEnabled(true);
		if (plantype.equalsIgnoreCase("charge per incident") || plantype.equalsIgnoreCase("fixed charge")) {
            otherChargeView.setEnabled(false);
            otherChargeView.setTextColor(ContextCompat.getColor(this, R.color.disabled_text_color));
        } else {
            otherChargeView.setEnabled(true);
        }
	}

    /**
     * Read-only view of an existing work log; with save also hidden for this plan, the entry can
     * only be viewed.
     */
    private void disableEditWlog() {
        technicianView.setEnabled(false);
        worklogTypeView.setEnabled(false);
        startDateView.setEnabled(false);
        startTimeView.setEnabled(false);
        executedDateView.setEnabled(false);
        executedTimeView.setEnabled(false);
        hourView.setEnabled(false);
        minView.setEnabled(false);
        descriptionView.setEnabled(false);
        otherChargeView.setEnabled(false);
    }

    /**
     * Without a network the task never runs, so constructDefaultScreen is not called; exceptions
     * here are only printed.
     */
    private void runGetWorkLogPermissionsTask() {
        try {
            if (!sdpUtil.checkNetworkConnection()) {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
                return;
            }
            // A task still pending or running is left alone, so repeated calls never run two
            // permission loads at once.
            if(getWorkLogPermissionsTask == null || getWorkLogPermissionsTask.getStatus() == AsyncTask.Status.FINISHED)
            {
                getWorkLogPermissionsTask = new GetWorkLogPermissionsTask();
                getWorkLogPermissionsTask.execute();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Each date or time field first clears focus, so a duration field that had focus fires its
     * focus listener and applies its value, then opens the matching picker, which also records in
     * showingPopup which moment the callback will change.
     */
    private void setListeners() {

    	startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                createStartDatePickerDialog().show();
            }
        });

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                createStartTimePickerDialog().show();
            }
        });

        executedDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                createDatePickerDialog().show();
            }
        });
        
        executedTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                createTimePickerDialog().show();
            }
        });

        // Touching the description scrolls the form to y 500; returning false lets the web view
        // still handle the touch.
        descriptionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.smoothScrollTo(0,500);
                return false;
            }
        });
    }
    /**
     * The focus clearing is handed to sdpUtil as a runnable rather than done inline in the click
     * handler.
     */
    private void clearFocus() {
        sdpUtil.executePostRunnable(this,new Runnable() {
            @Override
            public void run() {
                sdpUtil.clearCurrentFocus(AddWorkLog.this);
            }
        });
    }
    /**
     * Add-mode defaults: start and end both hold the time taken in onCreate, duration 0 hours 0
     * minutes, charges "0.0" and the logged-in user as technician.
     */
    private void constructDefaultScreen() {
        technicianView.setEnabled(true);
        worklogTypeView.setEnabled(true);
        startDateView.setText(getStartDate());
        startTimeView.setText(getStartTime());
        // getDate and getStartDate also cache the hour and minute that getTime and getStartTime
        // format, so each date call has to come before its time call.
        getDate();
        executedDateView.setText(getDate());
        executedTimeView.setText(getTime());
		hourView.setText("0");
        minView.setText("0");
        // Runs after the permissions task has filled workLogPermission, which is why the defaults
        // are built only on that task's completion.
        setIsAllowedToEditTotalCost();
        otherChargeViewLayout.setVisibility(View.VISIBLE);
        otherChargeView.setText("0.0");
        technicianView.setText(permissions.getUserName());
	}

    /**
     * For each permission object that has the add-charges key, reads the edit-total-cost flag; a
     * later match overwrites an earlier one, and a missing flag reads as false through optBoolean.
     */
    private void setIsAllowedToEditTotalCost() {
        for (int i = 0; i < workLogPermission.size(); i++) {
            if (workLogPermission.get(i).has(getString(R.string.worklogs_allow_tech_add_charges_name_key))) {
                isAllowedToEditTotalCost = workLogPermission.get(i).optBoolean(getString(R.string.worklogs_is_allowed_to_edit_total_cost_name_key));
            }
        }
    }

    /**
     * Formats the end moment as day, short month name and four-digit year, and as a side effect
     * caches its hour and minute for getTime.
     */
    private String getDate() {
        Date date = dateTime.getTime();
        executedHour = dateTime.get(Calendar.HOUR_OF_DAY);
        executedMinute = dateTime.get(Calendar.MINUTE);
        return android.text.format.DateFormat.format("dd MMM yyyy", date).toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
	}

	/**
	 * Fills the form from the passed JSON; start and end arrive as epoch-millisecond strings, and
	 * the "not available" marker leaves the matching Calendar at the current time.
	 */
	private void constructUpdateScreen() {
        try {
            detail = new JSONObject(workLogDetail);
            workLogId = detail.optString(getString(R.string.worklogs_worklogid_name_key));
            otherChargeViewLayout.setVisibility(View.VISIBLE);
            worklogTypeView.setText(detail.optString("worklogtype"));
            technicianView.setText(detail.optString(getString(R.string.worklogs_technician_name_key)));
            String description = detail.optString(getString(R.string.worklogs_description_name_key));
            // optString yields the text "null" for a JSON null, so that case keeps the description
            // field and view untouched.
            if(!description.equals("null")) {
                this.description = description;
                setWebView(description, descriptionView, null);
                loadWebView(descriptionView, description);
            }
            String endTimeValue = detail.optString(getString(R.string.worklogs_endtime_name_key));
            // A value that is neither the marker nor a number makes parseLong throw, and the catch
            // below then stops filling the rest of the form.
            if(!endTimeValue.equalsIgnoreCase(sdpUtil.getString(R.string.sdp_msp_date_not_available))) {
                long value = Long.parseLong(endTimeValue);
                Date isdate = new Date(value);
                dateTime.setTime(isdate);
            }
            getDate();
            executedDateView.setText(getDate());
            executedTimeView.setText(getTime());
            String starTimeValue = detail.optString(getString(R.string.worklogs_starttime_name_key));
            if(!starTimeValue.equalsIgnoreCase(sdpUtil.getString(R.string.sdp_msp_date_not_available))) {
                long value = Long.parseLong(starTimeValue);
                Date isdate = new Date(value);
                startDateTime.setTime(isdate);
            }
            startDateView.setText(getStartDate());
            startTimeView.setText(getStartTime());
            // getLong and getInt throw when the hours or minutes key is missing or not numeric,
            // leaving the charges field unfilled through the catch.
            workHours = detail.getLong(getString(R.string.worklogs_workhours_name_key));
            workMins = detail.getInt(getString(R.string.worklogs_workminutes_name_key));
            hourView.setText(String.valueOf(workHours));
            minView.setText(String.valueOf(workMins));
            // A missing cost key falls back to the default charges string.
            String totalCost = detail.optString(getString(R.string.worklogs_cost_name_key), getString(R.string.sdp_msp_default_charges));
            otherChargeView.setText(totalCost);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Renders the description with JavaScript off and a wide, overview-mode viewport; the text
     * becomes the HTML body in Helvetica, and loading against the server URL lets relative links
     * and images resolve against the server.
     */
    private void setWebView(String descriptionValue, WebView webView, ProgressBar progressBar) {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().supportZoom();
        webView.setWebViewClient(new SDPWebClient(this, progressBar));
        // The description is a format argument rather than the format string, so a "%" inside it
        // is inserted as is.
        webView.loadDataWithBaseURL(sdpUtil.getServerUrl(), String.format("<html>" +
                "<style type='text/css'>body{font-family: Helvetica;}</style>" +
                "<head>" +
                "<meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'>" +
                "</head>" +
                "<body>%s</body></html>", descriptionValue), "text/html", "UTF-8", null);
    }

    /**
     * Loads the same HTML wrapper again, changing no settings but JavaScript, which stays off.
     */
    private void loadWebView(WebView view, String description) {
        view.getSettings().setJavaScriptEnabled(false);
        view.loadDataWithBaseURL(sdpUtil.getServerUrl(), String.format("<html>" +
                "<style type='text/css'>body{font-family: Helvetica;}</style>" +
                "<head>" +
                "<meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'>" +
                "</head>" +
                "<body>%s</body></html>", description), "text/html", "UTF-8", null);
    }

    /**
     * Save order: network check, commit the typed duration, tidy the charge field, capture values,
     * then check the technician before asking about first response or saving.
     */
    public void saveWorkLog() {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }

        // Commits any duration still being typed and moves the end to start plus duration, so the
        // values captured next match the fields.
        setHourMin();

        // A lone "." is reset to "0.0" with a message, and saving carries on with the reset value.
        if(otherChargeView.getText().toString().trim().equals("."))
        {
            otherChargeView.setText("0.0");
            String message = getString(R.string.sdp_msp_worklogs_invalid_cost);
            displayMessagePopup(message);
        }

        // Must come before the checks below, since it sets technicianname from the label.
        setValues();

        // An empty label only shows a message; nothing is sent.
        if ( technicianname.equals("") ) {
            String message = getString(R.string.sdp_msp_select_technician_message);
            displayMessagePopup(message);
        } else if(!validateTechnician(technicianname)) {
            AlertDialog.Builder alertDialog = getAlertDialog(R.string.sdp_msp_error, R.string.sdp_msp_technician_not_available_message);
            alertDialog.setIcon(R.drawable.ic_dialog_alert);
            alertDialog.setPositiveButton(R.string.sdp_msp_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showTechnicians(null);
                }
            });
            showDialog(alertDialog);
        } else {
            showFirstRespDialog();
        }
    }

    /**
     * Returns true only for an exact, case-sensitive match on the name key of a loaded technician;
     * an unloaded list or empty name gives false.
     */
    private boolean validateTechnician(String technicianName) {
        if (techniciansList == null) {
            return false;
        }
        if(!technicianName.equals("")) {
            int techniciansCount = techniciansList.size();
            for(int t = 0; t < techniciansCount; t++) {
                JSONObject technician = techniciansList.get(t);
                if(technician.optString(getString(R.string.name_tech_key)).equals(technicianName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as getDate for the start moment, caching startHour and startMinute for getStartTime.
     */
    private String getStartDate() {
        Date date = startDateTime.getTime();
        startHour = startDateTime.get(Calendar.HOUR_OF_DAY);
        startMinute = startDateTime.get(Calendar.MINUTE);
        return android.text.format.DateFormat.format("dd MMM yyyy", date).toString();
    }

    /**
     * Builds a 12-hour label with a zero-padded minute: hour 13, minute 7 gives "1:07 PM", and
     * hour 12 stays 12 with "PM".
     */
    private String getStartTime() {
        int tempHour = startHour;
        String amPm = "AM";
        if (tempHour > 11) {
            if (tempHour != 12)
                tempHour -= 12;
            amPm = "PM";
        }
        return tempHour + ":" + String.format("%02d", startMinute) + " " + amPm;
    }

    /**
     * Blank fields count as 0; after parsing, the end moment is recomputed from the start, so
     * typed durations always win over an earlier end choice.
     */
    private void setHourMin() {
        workHours = Long.parseLong(getCost(hourView));
        workMins = Integer.parseInt(getCost(minView));
        setTotal();
        setEndDateView();
    }

    /**
     * Returns the trimmed field text, or "0" for a null view or blank text.
     */
    private String getCost(EditText costView) {
        if(costView != null) {
            String cost = costView.getText().toString().trim();
            return (cost.equals("") ? "0" : cost);
        }
        return "0";
    }

    /**
     * End equals start plus the duration: start 9:30 AM with 2 hours 45 minutes adds 7,200,000 +
     * 2,700,000 = 9,900,000 ms and gives 12:15 PM; a start of 10 PM plus 3 hours rolls the date to
     * the next day.
     */
    private void setEndDateView() {
        dateTime.setTimeInMillis(startDateTime.getTimeInMillis());
        // workHours is a long, so the hour term is computed in long arithmetic.
        dateTime.setTimeInMillis(workHours * 60 * 60 * 1000 + workMins * 60 * 1000 + dateTime.getTimeInMillis());
        Date endDate = dateTime.getTime();
        executedHour = endDate.getHours();
        executedMinute = endDate.getMinutes();
        executedDateView.setText(android.text.format.DateFormat.format("dd MMM yyyy", endDate));
        executedTimeView.setText(getTime());
    }

    private float parseToFloat(String floatValue) {
        float parsedValue = 0;
        if(floatValue != null) {
            if(floatValue.equals("0") || floatValue.equals("")) {
                parsedValue = 0;
            } else {
                try {
                    parsedValue = Float.parseFloat(floatValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return parsedValue;
    }
    
    /**
     * Does nothing while the list is still loading or after a failed load; an empty list shows a
     * message instead of the popup.
     */
    public void showTechnicians(View view) {
        if(techniciansList == null) {
            return;
         }
       if (techniciansList.isEmpty()) {
            String message = getString(R.string.sdp_msp_no_technician_name);
            displayMessagePopup(message);
        } else {
            // The popup is built once and reused; later opens only mark the technician currently
            // in the label.
            if (technicianWindow == null) {
                createPopupView();
            } else if (adapter != null) {
                String technicianValue = technicianView.getText().toString();
                adapter.setSelected(technicianValue);
                adapter.notifyDataSetChanged();
            }
          technicianWindow.show();
        }
    }

    /**
     * Same flow as showTechnicians for the work log type list and its own popup window.
     */
    public void showWorklogType(View view) {
        if (worklogTypeList == null) {
            return;
        }
        if (worklogTypeList.isEmpty()) {
            String message = getString(R.string.sdp_msp_no_technician_name);
            displayMessagePopup(message);
        } else {
            if (worklogTypeWindow == null) {
                createWorklogTypePopupView();
            } else if (typeAdapter != null) {
                String worklogValue = worklogTypeView.getText().toString();
                typeAdapter.setSelected(worklogValue);
                typeAdapter.notifyDataSetChanged();
            }
           worklogTypeWindow.show();
        }
    }

    /**
     * Both popups inflate the same layout into the shared popupLayout field, which then refers to
     * whichever popup was built last.
     */
    private void createPopupView() {
        popupLayout = inflater.inflate(R.layout.layout_site_popup, null);
        loadListView();
        popupLayout.measure(0, 0);
        TextView popupTitleView = popupLayout.findViewById(R.id.popup_title);
        popupTitleView.setText(R.string.sdp_msp_technician);
	technicianWindow = new PopupList(this, popupLayout);
    }

    private void createWorklogTypePopupView() {
        popupLayout = inflater.inflate(R.layout.layout_site_popup, null);
        loadWorklogTypeListView();
        popupLayout.measure(0, 0);
        TextView popupTitleView = popupLayout.findViewById(R.id.popup_title);
        popupTitleView.setText(R.string.sdp_msp_worklog_type);
        worklogTypeWindow = new PopupList(this, popupLayout);
    }

    /**
     * The adapter receives the current label text as the selected entry, so the popup opens with
     * it marked.
     */
    private void loadListView() {
        techniciansListView = popupLayout.findViewById(R.id.sites_list);
        TechniciansListener technicianListener = new TechniciansListener();
        String technicianValue = technicianView.getText().toString();
        adapter = new WorkLogTechniciansAdapter(this, R.layout.list_item_popup, techniciansList, technicianValue);
        techniciansListView.setAdapter(adapter);
        techniciansListView.setOnItemClickListener(technicianListener);
    }

    private void loadWorklogTypeListView() {
        worklogTypeListView = popupLayout.findViewById(R.id.sites_list);
        WorklogTypeListener typeListener = new WorklogTypeListener();
        String technicianValue = worklogTypeView.getText().toString();
        typeAdapter = new WorklogTypeAdapter(this, R.layout.list_item_popup, worklogTypeList, technicianValue);
        worklogTypeListView.setAdapter(typeAdapter);
        worklogTypeListView.setOnItemClickListener(typeListener);
    }

    /**
     * Loads once per screen: an existing list or a pending or running task ends the call early.
     */
    private void runGetTechniciansTask() {
        if (techniciansList != null)
            return;
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        if(getTechniciansTask == null || getTechniciansTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            getTechniciansTask = new GetTechniciansTask();
            getTechniciansTask.execute();
        }
    }

    private void runGetWorklogTypeTask() {
        if (worklogTypeList != null)
            return;
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        if(getWorklogTypeTask == null || getWorklogTypeTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            getWorklogTypeTask = new GetWorklogTypeTask();
            getWorklogTypeTask.execute();
        }
    }

    /**
     * A save still in flight is not started a second time by repeated taps.
     */
    private void runAddWorkLogTask() {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        if(addWorkLogTask == null || addWorkLogTask.getStatus() == AsyncTask.Status.FINISHED) {
            addWorkLogTask = new AddWorkLogTask();
            addWorkLogTask.execute();
        }
    }

    /**
     * compare_Date shows its own message on rejection; accepted or not, the duration fields are
     * then recomputed from the Calendars.
     */
    private void setDateValues(TextView dateTextView, Date oldDate, Calendar dateValue) {
        boolean isAfterStartDate = compare_Date();
        if (isAfterStartDate == true){
            dateTextView.setText(android.text.format.DateFormat.format("dd MMM yyyy", dateValue.getTime()));
            setTimeSpent();
        }
        else {
            // On rejection the Calendar is set back to the snapshot and the label shows the old
            // date again.
            dateValue.setTime(oldDate);
            int eyear = dateValue.get(Calendar.YEAR);
            int emonth = dateValue.get(Calendar.MONTH);
            int eday = dateValue.get(Calendar.DAY_OF_MONTH);
            dateTextView.setText(android.text.format.DateFormat.format("dd MMM yyyy", oldDate));
            setTimeSpent();
        }
    }
     /**
      * textType 0 refreshes the end-time label and 1 the start-time label. On rejection, the
      * Calendar and the stored hour and minute are set back to oldTime.
      */
     private  void setTimeValues(TextView timeTextView, Date oldTime, Calendar timeValue, int mhour, int mminute, int textType){
        // On acceptance the label is rebuilt from the cached hour and minute that onTimeSet stored
        // just before.
        boolean isAfterStartTime = compare_Date();
         if (isAfterStartTime == true) {
             if(textType == 0)
                 timeTextView.setText(getTime());
             else
                 timeTextView.setText(getStartTime());
             setTimeSpent();
         }
        else {
             // Restoring from oldTime and recopying its hour and minute keeps the cached fields in
             // step with the Calendar, so later labels and syncs use the old time again.
             timeValue.setTime(oldTime);
             int ehour = timeValue.get(Calendar.HOUR_OF_DAY);
             int eminute = timeValue.get(Calendar.MINUTE);
             if(textType == 0) {
                 executedHour = ehour;
                 executedMinute = eminute;
             } else {
                 startHour = ehour;
                 startMinute = eminute;
             }
             setTimeSpent();
         }
     }
     /**
      * Returns true when start is not after end, so an equal start and end is accepted; false also
      * shows the ordering message.
      */
     private boolean compare_Date(){
        boolean resetDate = false;
         Date startDate = startDateTime.getTime();
         Date endDate = dateTime.getTime();
         if(startDate.after(endDate)){
             String message = "Please select Start & End Times such that, End Time greater than Start Time.";
             displayMessagePopup(message);
         }
         else{
             resetDate = true;
         }
         return resetDate;
    }
    /**
     * sdpUtil.getTimeSpent returns an "hours:minutes" string split on the colon; an end equal to
     * or before the start gives 0 hours 0 minutes. The fields are written with the result.
     */
    private void setTimeSpent() {
        Date executedTime = dateTime.getTime();
        Date techStartedTime = startDateTime.getTime();
        if (executedTime.after(techStartedTime)) {
            // Parts 0 and 1 are parsed as hours and minutes; any further parts are ignored.
            String[] workTime =  sdpUtil.getTimeSpent(techStartedTime, executedTime).split(":");
            workHours = Long.parseLong(workTime[0]);
            workMins = Integer.parseInt(workTime[1]);
        }
        else {
            workHours = 0;
            workMins = 0;
        }
        hourView.setText(String.valueOf(workHours));
        minView.setText(String.valueOf(workMins));
        setTotal();
    }

    /**
     * Writes the cached end hour and minute into dateTime; seconds and milliseconds are left as
     * they were.
     */
    private void syncTime() {
        dateTime.set(Calendar.HOUR_OF_DAY, executedHour);
        dateTime.set(Calendar.MINUTE, executedMinute);
    }

    private void startSyncTime() {
        startDateTime.set(Calendar.HOUR_OF_DAY, startHour);
        startDateTime.set(Calendar.MINUTE, startMinute);
    }

    /**
     * Same 12-hour formatting as getStartTime, applied to the cached end hour and minute.
     */
    private String getTime() {
        int tempHour = executedHour;
        String amPm = "AM";
        if (tempHour > 11) {
            if (tempHour != 12)
                tempHour -= 12;
            amPm = "PM";
        }
        return tempHour + ":" + String.format("%02d", executedMinute) + " " + amPm;
    }

    /**
     * Both popups are dismissed and dropped, so the next open rebuilds the popup and its adapter.
     */
    public void closePopup(View view) {
        if(technicianWindow != null) {
            technicianWindow.dismiss();
            technicianWindow = null;
        }
        if(worklogTypeWindow != null) {
            worklogTypeWindow.dismiss();
            worklogTypeWindow = null;
        }
    }

    /**
     * Runs on the save task's background thread. The top-level status of the save response must
     * read success; then the request's work log list is fetched, and only a success status in that
     * reply returns an intent carrying it under "worklog_list". Every other outcome returns null.
     */
    Intent getResultIntent(JSONObject jsonObject) throws ResponseFailureException {
            String status = jsonObject.optString(getString(R.string.status_api_key));
            if(status.equalsIgnoreCase(getString(R.string.success_api_key))) {
                // A ResponseFailureException from this fetch leaves the method; the save task
                // catches it and sets its result intent to null.
                String jsonString = sdpUtil.getWorkLogsResponse(workerOrderId);
                if (jsonString != null) {
                    try {
                        JSONObject result = jsonUtil.getResultObject(jsonString);
                        status = result.optString(getString(R.string.status_api_key));
                        if (status.equalsIgnoreCase(getString(R.string.success_api_key))) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("worklog_list", jsonString);
                            return resultIntent;
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        return null;
    }

    /**
     * Times are stored as epoch-millisecond strings of the two Calendars.
     */
    private void setValues() {
        technicianname = technicianView.getText().toString();
        executedTime = String.valueOf(dateTime.getTime().getTime());
        startTime = String.valueOf(startDateTime.getTime().getTime());
        // Leaving the "select" placeholder chosen sends a single space as the type.
        if(worklogTypeView.getText().toString().equals(getString(R.string.sdp_msp_select_message))){
            worklogType = " ";
        }
        else {
            worklogType = worklogTypeView.getText().toString();
        }
    }

    /**
     * Forwards the library picker's choice with a null view into the shared date path.
     */
    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
           onDateSet(null, year, monthOfYear, dayOfMonth);
    }


    /**
     * showingPopup 1 changes the start date; any other value changes the end date. The old moment
     * is kept so setDateValues can restore it on rejection.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int date) {
        if(showingPopup == 1) {
            oldStartTime = startDateTime.getTime();
            startDateTime.set(Calendar.YEAR, year);
            startDateTime.set(Calendar.MONTH, month);
            startDateTime.set(Calendar.DAY_OF_MONTH, date);
            // Re-applies the cached hour and minute so the time of day stays what the labels show
            // after the date fields change.
            startSyncTime();
            setDateValues(startDateView, oldStartTime, startDateTime);
        } else {
            oldEndTime = dateTime.getTime();
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DAY_OF_MONTH, date);
            syncTime();
            setDateValues(executedDateView, oldEndTime, dateTime);

        }
    }
    /**
     * sdpUtil.parseTime splits the picker text into hour and minute strings; a null result leaves
     * everything unchanged.
     */
    @Override
    public void timePicked(String time) {
        String[] cTime = sdpUtil.parseTime(getApplicationContext(), time);

        if(cTime != null) {
            int mHour = Integer.parseInt(cTime[0]), mMinute = Integer.parseInt(cTime[1]);
            onTimeSet(null, mHour, mMinute);
        }
    }

    /**
     * showingPopup 2 changes the start time; any other value changes the end time. The cached hour
     * and minute are updated first, because syncTime and the label both read them.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        if(showingPopup == 2) {
            oldStartTime = startDateTime.getTime();
            startHour = hour;
            startMinute = minute;
            startSyncTime();
            setTimeValues(startTimeView, oldStartTime, startDateTime, startHour, startMinute, 1);
        } else {
            oldEndTime = dateTime.getTime();
            executedHour = hour;
            executedMinute = minute;
            syncTime();
            setTimeValues(executedTimeView, oldEndTime, dateTime, executedHour, executedMinute, 0);
        }
    }

    /**
     * Opens on the current end date; showingPopup 3 routes onDateSet into its end branch.
     */
    private Dialog createDatePickerDialog() {
        int year = dateTime.get(Calendar.YEAR);
        int month = dateTime.get(Calendar.MONTH);
        int day = dateTime.get(Calendar.DAY_OF_MONTH);
        // Setting this before the picker shows is what tells the shared callback which moment to
        // change.
        showingPopup = 3;
        exedatePickerDialog = sdpUtil.getDatePicker(this, this, year, month, day);
        return exedatePickerDialog;
    }

    private Dialog createTimePickerDialog() {
        int hour = dateTime.get(Calendar.HOUR_OF_DAY);
        int minute = dateTime.get(Calendar.MINUTE);
        showingPopup = 4;
        exetimePickerDialog = sdpUtil.getTimePicker(this, this, hour, minute);
        return exetimePickerDialog;
    }
    private Dialog createStartDatePickerDialog() {
        int year = startDateTime.get(Calendar.YEAR);
        int month = startDateTime.get(Calendar.MONTH);
        int day = startDateTime.get(Calendar.DAY_OF_MONTH);
        showingPopup = 1;
        datePickerDialog = sdpUtil.getDatePicker(this, this, year, month, day);
        return datePickerDialog;
    }

    private Dialog createStartTimePickerDialog() {
        int hour = startDateTime.get(Calendar.HOUR_OF_DAY);
        int minute = startDateTime.get(Calendar.MINUTE);
        showingPopup = 2;
        timePickerDialog = sdpUtil.getTimePicker(this, this, hour, minute);
        return timePickerDialog;
    }

    /**
     * Asks only when adding and the request has no response time yet; either button stores the
     * answer and saves, while edits and already-responded requests save straight away.
     */
    public void showFirstRespDialog() {
        if(noRespondTime && !isEdit) {
            AlertDialog.Builder alertDialog = getAlertDialog(R.string.sdp_msp_confirmation_message, R.string.sdp_consider_this_as_first_response);
            alertDialog.setPositiveButton(R.string.sdp_msp_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addAsFirstResponse = true;
                    runAddWorkLogTask();
                }
            });
            alertDialog.setNegativeButton(R.string.sdp_msp_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addAsFirstResponse = false;
                    runAddWorkLogTask();
                }
            });
            showDialog(alertDialog);
        }
        else {
            runAddWorkLogTask();
        }
    }

    private void setTotal() {
    }

    /**
     * Binds to the first child of the content view, so it works only after setContentView has run.
     */
    @Override
    public ViewBinding getBinding() {
        return com.calvodex.sdp.msp.databinding.LayoutAddWorklogBinding.bind(((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * The clicked position indexes worklogTypeList directly, where index 0 is the "select"
     * placeholder the type task inserted.
     */
    private class WorklogTypeListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                // An index error is caught and printed, and the adapter is still re-marked and the
                // popup dismissed.
                String technician = worklogTypeList.get(i);
                worklogTypeView.setText(technician);
                setTotal();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            typeAdapter.setSelected(worklogTypeView.getText().toString());
            typeAdapter.notifyDataSetChanged();
            worklogTypeWindow.dismiss();
        }
    }
    /**
     * The clicked position indexes techniciansList directly, the same list the adapter was built
     * on.
     */
    private class TechniciansListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                JSONObject technician = techniciansList.get(i);
                technicianView.setText(technician.optString(getString(R.string.name_tech_key)));
                setTotal();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            adapter.setSelected(technicianView.getText().toString());
            adapter.notifyDataSetChanged();
            technicianWindow.dismiss();
        }
    }

    /**
     * Builds from 10604 upward use the V3 type call with the "requests" module and the numeric
     * request id; older builds use the plain call.
     */
    private class GetWorklogTypeTask extends AsyncTask<Void, Void, ArrayList<String>> {

        private String failureResponse;

        @Override
        protected void onPreExecute() {
        }

        @SuppressWarnings({ "deprecation" })
        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            failureResponse = null;
            try {
                int appBuildNumber = Integer.parseInt(appDelegate.getBuildNumber());
                // A non-numeric build number or request id throws NumberFormatException, which
                // this catch does not cover.
                if(appBuildNumber >= 10604) {
                    return sdpUtil.getWorklogTypeV3("requests", Integer.parseInt(workerOrderId));
                }
                return sdpUtil.getWorklogType();
            }
            catch (ResponseFailureException e) {
                failureResponse = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> worklogsList) {
            super.onPostExecute(worklogsList);
            if(failureResponse != null) {
                displayMessagePopup(failureResponse);
                return;
            }
            worklogTypeList = worklogsList;
            // On success a "select" placeholder goes in at index 0, shifting real types to
            // positions 1 and up.
            worklogTypeList.add(0, getString(R.string.sdp_msp_select_message));
        }
    }


    /**
     * Builds from 10604 upward get technician objects directly for the site id; older builds get
     * objects holding technician arrays for the account name and requester site.
     */
    private class GetTechniciansTask extends AsyncTask<Void, Void, ArrayList<JSONObject>> {
        private String failureResponse;

        @Override
        protected void onPreExecute() {
        }

        @SuppressWarnings({ "deprecation" })
        @Override
        protected ArrayList<JSONObject> doInBackground(Void... params) {
            failureResponse = null;
            try {
                int appBuildNumber = Integer.parseInt(appDelegate.getBuildNumber());
                if(appBuildNumber >= 10604) {
                    return sdpUtil.getV3Technicians(siteId, "", null);
                }
                return sdpUtil.getTechnicians(currentAccountNameAndId.get(0), technicianSite);
            }
            catch (ResponseFailureException e) {
                failureResponse = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> techniciansList) {
            super.onPostExecute(techniciansList);
            if(failureResponse != null) {
                displayMessagePopup(failureResponse);
                return;
            }
            technicianList = techniciansList;
            // A new, empty list is set before parsing, so a parse exception leaves an empty list
            // and showTechnicians then reports that no technicians exist.
            AddWorkLog.this.techniciansList = new ArrayList<JSONObject>();

            try {
                // For older builds, technicians are taken from the array under the
                // technicians-site key of the returned objects.
                if(Integer.parseInt(appDelegate.getBuildNumber()) < 10604) {
                    for (int counter = 0; counter < technicianList.size(); counter++) {
                        JSONObject eachValue = technicianList.get(counter);
                        techniciansArray = eachValue.getJSONArray(getString(R.string.technicians_site_api_key));
                    }
                    for (int info = 0; info < techniciansArray.length(); info++) {
                        JSONObject techListOfSite = techniciansArray.getJSONObject(info);
                        AddWorkLog.this.techniciansList.add(techListOfSite);
                    }
                }
                else {
                    AddWorkLog.this.techniciansList.addAll(technicianList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
	/**
	 * Hides the form behind the loading view while permissions load; on failure the form stays
	 * hidden and the message is shown, on success the form returns and constructDefaultScreen
	 * fills the defaults.
	 */
	private class GetWorkLogPermissionsTask extends AsyncTask<Void, Void, Void> {
		
		private String responseFailure;

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Runs on the UI thread before the background work, so the form cannot be touched
	        // while defaults are pending.
	        scrollView.setVisibility(View.GONE);
	        loadingView.setVisibility(View.VISIBLE);
	    }

	    @Override
	    protected Void doInBackground(Void... params) {
	    	responseFailure = null;
	        try {
	        	// Fills the shared workLogPermission list in place; it is read only after this
	        	// method returns, in onPostExecute.
	        	sdpUtil.getWorkLogPermissions(workerOrderId, workLogPermission);
	        } catch (ResponseFailureException rfe) {
	            responseFailure = rfe.getMessage();
	        }
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        loadingView.setVisibility(View.GONE);
	        // The loading view is hidden either way, but only success shows the form again.
	        if(responseFailure != null) {
	            displayMessagePopup(responseFailure);
	            return;
	        }
	        scrollView.setVisibility(View.VISIBLE);
	        constructDefaultScreen();
	    }
	}
    
    /**
     * Saves on a background thread: the charge text is read on the UI thread first, then the edit
     * or add call runs, then the result intent with the refreshed work log list is built.
     */
    private class AddWorkLogTask extends AsyncTask<Void, Void, JSONObject> {
        private String responseFailure, otherCharge;
        private ProgressDialog saveProgressDialog;
        private Intent resultIntent = new Intent();

        @Override
        protected void onPreExecute() {
            saveProgressDialog = ProgressDialog.show(AddWorkLog.this, null, sdpUtil.getString(R.string.sdp_msp_save_data));
            // Read here because views belong to the UI thread; doInBackground uses this copy.
            otherCharge = otherChargeView.getText().toString().trim();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            responseFailure = null;
            try {
                JSONObject jsonObject = null;
                // The edit call uses the work log id from the passed detail; the add call also
                // receives the first-response flag.
                if(isEdit) {
                    jsonObject = sdpUtil.editWorklog(workerOrderId, workLogId, description, executedTime, otherCharge, String.valueOf(workHours), String.valueOf(workMins), technicianname, worklogType, startTime);
                } else {
                    // When adding as first response, the request's responded time is set to now
                    // before the work log is added; if editRequest throws
                    // ResponseFailureException, addWorklog is skipped and that message is shown.
                    if(noRespondTime && addAsFirstResponse) {
                        Properties edit = new Properties();
                        Calendar respondedTime = Calendar.getInstance();
                        edit.setProperty("respondedtime", String.valueOf(respondedTime.getTimeInMillis()));
                        sdpUtil.editRequest(workerOrderId, edit);
                    }
                    jsonObject =  sdpUtil.addWorklog(workerOrderId, description, executedTime, otherCharge, String.valueOf(workHours), String.valueOf(workMins), technicianname, worklogType, startTime, addAsFirstResponse);
                }
                // A failure while building the result intent sets it to null, and that null is
                // what the caller then receives with result code 1000.
                if(jsonObject != null) {
                    try {
                        resultIntent = getResultIntent(jsonObject);
                    } catch (ResponseFailureException rfe) {
                        rfe.printStackTrace();
                        resultIntent = null;
                    }
                }
                return jsonObject;
            } catch (ResponseFailureException e) {
                responseFailure = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject addWorkLogResponse) {
            // A null response shows a failure message only when one was recorded; otherwise the
            // screen stays as is.
            saveProgressDialog.dismiss();
            try {
                if(addWorkLogResponse == null) {
                    if(responseFailure != null)
                    displayMessagePopup(responseFailure);
                    return;
                }

                // The status and message come from the result object that jsonUtil extracts from
                // the response.
                JSONObject result = jsonUtil.getResultObject(addWorkLogResponse);
                String status = result.optString(sdpUtil.getString(R.string.status_api_key));
                String message = result.optString(sdpUtil.getString(R.string.message_api_key));

                if (status.equalsIgnoreCase(getString(R.string.success_api_key))) {
                    // getJSONObject and getString throw when the input object or its date key is
                    // missing; the catch then only prints, and the screen stays open.
                    JSONObject addWorkLogRefInputApi1 = addWorkLogResponse.getJSONObject(sdpUtil.getString(R.string.worklog_input_api_key));
                    String createdTime = addWorkLogRefInputApi1.getString(sdpUtil.getString(R.string.worklog_date_key));
                    if (isEdit) {
						sdpUtil.displayMessage(R.string.sdp_msp_edit_worklog_success_message);
					} else {
						sdpUtil.displayMessage(R.string.sdp_msp_add_worklog_success_message);
					}
                    // First-response saves return result code 1108 with the created time under
                    // "HasResponseTime"; other saves return 1000 with the work log list intent.
                    if (addAsFirstResponse) {
                        Intent intent = new Intent();
                        intent.putExtra("HasResponseTime", createdTime);
                        setResult(1108, intent);
                    } else {
                        setResult(1000, resultIntent);
                    }
                    finish();
				} else {
					displayMessagePopup(message);
				}
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
