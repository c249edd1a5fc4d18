/*
 * Backs the settings screen. It shows account, server and build details, and runs
 * push-notification registration with sound and vibration preferences, analytics switch state,
 * cache clearing, sharing, logout and calendar sync. Calendar sync runs as a chain:
 * DeleteEventTask removes the events recorded in the request table and in the static eventId map,
 * and, when asked to reinsert, runRequestDueDateTask collects requests with a due time and hands
 * them to InsertEvent. InsertEvent creates one event per request and records workorder id to event
 * id in eventId. Notification toggles use base-class register/deregister callbacks on V3 builds
 * and NotificationTask otherwise, and logout picks LogoutTask or logoutV3 by build number.
 */
package com.calvodex.sdp.msp.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;
import com.google.gson.Gson;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.LayoutSettingsBinding;
import com.calvodex.sdp.msp.model.LogoutResponse;
import com.calvodex.sdp.msp.rest.ApiClient;
import com.calvodex.sdp.msp.rest.ApiInterface;
import com.calvodex.sdp.msp.rest.ApiResponse;
import com.calvodex.sdp.msp.rest.ApiResult;
import com.calvodex.sdp.msp.rest.OnSuccessListener;
import com.calvodex.sdp.msp.rest.SDPCallback;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.CursorUtil;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.zoho.apptics.common.Apptics;
import com.zoho.apptics.common.AppticsSettings;
import com.zoho.apptics.common.AppticsTrackingState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Settings extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String PREF_ACCOUNT_NAME = "accountName";
    /**
     * Both calendar scopes are requested for every credential built here, at the switch listener
     * and in the DeleteEventTask constructor.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/calendar.readonly",
            "https://www.googleapis.com/auth/calendar"};
    /**
     * Maps workorder id to the calendar event id created for it. It is static, so it outlives a
     * single activity instance. InsertEvent clears it before each sync and fills it,
     * DeleteEventTask deletes every id it holds and then clears it, and InsertEvent's
     * onPostExecute writes it to the request table.
     */
    private static HashMap<String,String> eventId=new HashMap<String,String>();
    private LayoutSettingsBinding settingsBinding;
    TextView userAccountEmailId;
    private SwitchCompat sendCrashReports,shareUsageAnalytics;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    AppDelegate appDelegate = AppDelegate.delegate;
    Permissions permissions = Permissions.INSTANCE;
    JSONUtil jsonUtil=JSONUtil.INSTANCE;
    CursorUtil cursorUtil=CursorUtil.INSTANCE;

    private GoogleApiClient mGoogleApiClient;
    /**
     * The calendar sync switch. Its listener is attached in initScreen even though the view is
     * hidden at the end of that method.
     */
    private Switch calendar;
    /**
     * Created lazily, either when the switch turns sync on or in the DeleteEventTask constructor.
     * InsertEvent reads it without creating it, and in the flow shown InsertEvent only starts
     * after a DeleteEventTask constructor has run.
     */
    private GoogleAccountCredential mCredential;
    private DeleteEventTask deleteEventTask;
    private InsertEvent insertEvent;
    /**
     * Rebuilt on every runRequestDueDateTask call and then passed to InsertEvent. It holds only
     * the request property objects whose duebytime is not "-1".
     */
    private JSONArray jsonArray;
    private RelativeLayout shareUsageAnalyticsLayout,sendCrashReportsLayout;
    private LinearLayout notifcationConfigLayout;
    private View notificationStatusBox, notificationSoundBox, notificationVibrationBox, notificationLoadingView;
    private ImageView notificationStatusView, notificationSoundView, notificationVibrationView;
    /**
     * While this task is running, back presses are ignored and runNotificationTask refuses to
     * start another task.
     */
    private NotificationTask notificationTask;
    private LogoutTask logoutTask;
    /**
     * Action codes passed to the notification tasks. toggleNotificationStatus picks DEREGISTER
     * when notifications are currently on and REGISTER when they are off.
     */
    private static final int REGISTER = 0;
    private static final int DEREGISTER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sign-in client is auto-managed, so it connects and disconnects with this activity's
        // lifecycle. It is used here only to clear the default account when calendar sync is
        // switched off or when a legacy logout fails.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // The binding must be inflated before setContentView and before initScreen, because
        // initScreen looks its views up with findViewById on that content.
        settingsBinding = LayoutSettingsBinding.inflate(getLayoutInflater());
        setContentView(settingsBinding.getRoot());
        initScreen();
        if (notificationTask != null && notificationTask.getStatus() == AsyncTask.Status.RUNNING) {
            notificationLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires every view on the screen. The notification section is set up first, then the analytics
     * switches from the current tracking state, then the calendar switch and its listener.
     */
    private void initScreen() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.sdp_msp_menu_settings));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        ((TextView) findViewById(R.id.user)).setText(sdpUtil.getLoginEmailId());
        TextView server = findViewById(R.id.server);
        server.setSelected(true);
        userAccountEmailId = findViewById(R.id.account_email);
        ((TextView) findViewById(R.id.copy_right))
                .setText(String.format(getString(R.string.sdp_msp_copy_right), "2025"));
        // The server line is selected so that a long URL can scroll as a marquee if the layout
        // enables it.
        server.setText(getServerUrl());
        ((TextView)findViewById(R.id.build_number)).setText(appDelegate.getBuildNumber());
        setNoticationDetails();
        shareUsageAnalyticsLayout= findViewById(R.id.share_usage_statistics_layout);
        sendCrashReportsLayout= findViewById(R.id.send_crash_reports_layout);
         // Both switches default to off, so they stay unchecked if the tracking-state lookup
         // throws a NullPointerException.
         boolean shareUsageStatus=false,sendCrashStatus=false;
         try
         {
             Apptics.INSTANCE.init(this);
             AppticsTrackingState appticsTrackingState= AppticsSettings.INSTANCE.getTrackingStatus();
             // Usage is on for the usage-and-crash state or the usage-only state, and crash
             // reporting is on for the usage-and-crash state or the crash-only state. For example,
             // ONLY_CRASH_TRACKING_WITHOUT_PII gives usage off and crash on.
             shareUsageStatus=appticsTrackingState== AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII ||
                     appticsTrackingState== AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII;
             sendCrashStatus=appticsTrackingState== AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII ||
                     appticsTrackingState== AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII;
         }catch(NullPointerException e)
         {
             e.printStackTrace();
         }
        shareUsageAnalytics= shareUsageAnalyticsLayout.findViewById(R.id.share_usage_statistics_switch);
        shareUsageAnalytics.setChecked(shareUsageStatus);
        // Taps on the surrounding rows are handled in handleZAnalytics, not on the switches
        // themselves.
        shareUsageAnalytics.setClickable(true);
        sendCrashReports= sendCrashReportsLayout.findViewById(R.id.send_crash_reports_switch);
        sendCrashReports.setChecked(sendCrashStatus);
        sendCrashReports.setClickable(true);
        handleZAnalytics();
        calendar = findViewById(R.id.calendar);


        // The switch starts from the stored sync flag. Setting it here, before the listener is
        // attached, keeps this initial setChecked from triggering the listener.
        boolean enable = appDelegate.getSyncCalendar();

        calendar.setChecked(enable);
        calendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // This branch runs only when the switch is on and the stored flag is still off.
                // Because of that, the No handler below, which sets the flag to true before
                // re-checking the switch, does not re-enter it.
                if (calendar.isChecked() && !appDelegate.getSyncCalendar()) {
                    mCredential = GoogleAccountCredential.usingOAuth2(
                            getApplicationContext(), Arrays.asList(SCOPES))
                            .setBackOff(new ExponentialBackOff());
                    mCredential.setSelectedAccountName(appDelegate.getAccountEmail());
                    // WRITE_CALENDAR is requested first under code 8. GET_ACCOUNTS is requested
                    // here under code 7 only if the calendar permission is already granted;
                    // otherwise the code-8 result handler asks for it after the grant.
                    if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Settings.this, new String[]{Manifest.permission.WRITE_CALENDAR}, 8);

                    } else if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Settings.this, new String[]{Manifest.permission.GET_ACCOUNTS}, 7);
                    }
                    // The flag is set before any permission result arrives. A denial in
                    // onRequestPermissionsResult reverts the flag and the switch.
                    appDelegate.setSyncCalendar(true);
                } else if (appDelegate.getSyncCalendar() && !isChecked) {
                    try {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Settings.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder1.setMessage("Are you sure you want to delete the requests from Calendar");
                        builder1.setPositiveButton(R.string.sdp_msp_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Passing false makes DeleteEventTask only delete events, with no
                                // reinsert afterwards. This path skips the network check that
                                // runDeleteEventTask performs.
                                deleteEventTask = new DeleteEventTask(false);
                                deleteEventTask.execute();
                                dialogInterface.dismiss();
                                calendar.setChecked(false);
                                appDelegate.setSyncCalendar(false);
                                // Clearing the account email also stops getResultFromDb from
                                // starting a resync.
                                appDelegate.setAccountEmail(null);
                                mGoogleApiClient.clearDefaultAccountAndReconnect();
                                userAccountEmailId.setVisibility(View.GONE);

                            }
                        });

                        builder1.setNegativeButton(R.string.sdp_msp_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The flag is restored before the switch, so the resulting change
                                // callback sees the flag already on and takes neither branch.
                                appDelegate.setSyncCalendar(true);
                                calendar.setChecked(true);
                                dialogInterface.dismiss();
                            }
                        });

                        AlertDialog alert = builder1.create();
                        alert.show();
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        });
        // The switch is hidden, but its state and listener stay in place.
        calendar.setVisibility(View.GONE);
    }

    private String getServerUrl() {
        return !sdpUtil.getServer().contains("http")
                ? sdpUtil.getServerProtocol() + "://" + sdpUtil.getServer() + ":" + sdpUtil.getServerPort()
                : sdpUtil.getServer();
    }

    @Override
    public ViewBinding getBinding() {
        return settingsBinding;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Runs a full resync, deleting existing events and then reinserting, but only when a calendar
     * account email is stored.
     */
    public void getResultFromDb() {
        try {
            if (appDelegate.getAccountEmail() != null) {
                runDeleteEventTask(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no network it shows a message and returns before any task is created.
     */
    private void runDeleteEventTask(boolean insert) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        deleteEventTask = new DeleteEventTask(insert);
        deleteEventTask.execute();
    }

    /**
     * Collects requests that have a due time from the local request cursor. Each row's PROPERTIES
     * column is parsed as JSON. A row that fails to parse or lacks duebytime is logged and
     * skipped. An empty cursor returns early, and the finally block still closes it.
     */
    private void runRequestDueDateTask() {
        jsonArray = new JSONArray();
        try {
            Cursor requestCursor = sdpUtil.getRequestCursor();
            try {
            if (!requestCursor.moveToFirst()) {
                return;
            } else {
                while (!requestCursor.isAfterLast()) {
                    try {
                    String jsonProperties = requestCursor.getString(requestCursor.getColumnIndex("PROPERTIES"));
                    JSONObject jsonObject = new JSONObject(jsonProperties);
                    if(!jsonObject.getString("duebytime").equals("-1")) {
                        jsonArray.put(jsonObject);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    requestCursor.moveToNext();

                }
                // Reached whenever the cursor had at least one row, even if every row was filtered
                // out. An empty array still starts InsertEvent, which clears eventId and shows its
                // sync messages.
                insertEvent(sdpUtil.getCurrentFilterId());
            }
            } finally {
                requestCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the current jsonArray field, so runRequestDueDateTask must fill it first.
     */
    public void insertEvent(String filterId) {
        try {
            insertEvent = new InsertEvent(jsonArray, filterId);
            insertEvent.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners go on the layout rows, and a NullPointerException from a handler is logged instead
     * of crashing the screen.
     */
    private void handleZAnalytics(){
        shareUsageAnalyticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handleShareUsageData();

                }catch (NullPointerException e){
                    Log.d("Error:",e.getMessage());
                }
            }
        });

        sendCrashReportsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handleShareCrashData();

                } catch (NullPointerException e) {
                    Log.d("Error:",e.getMessage());
                }
            }
        });
    }

    private void handleShareUsageData() {
    }

    private void handleShareCrashData(){
    }


    /**
     * Acknowledgements and About open the same activity; the boolean extra chosen in openpage
     * tells them apart.
     */
    public void openAcknowledgement(View view) {
        openpage(true);
    }

    public void openAbout(View view) {
        openpage(false);
    }

    /**
     * The image and browser caches are cleared only after the user confirms. The toast is shown
     * after the dialog is dismissed.
     */
    public void openClearCache(View view) {
        AlertDialog.Builder builder = getAlertDialog(getString(R.string.sdp_msp_clear_cache), getString(R.string.sdp_msp_clear_cache_text));
        builder.setPositiveButton(getString(R.string.sdp_msp_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sdpUtil.clearImageCache(Settings.this);
                sdpUtil.clearBrowserCache();
                dialog.dismiss();
                sdpUtil.displayMessage(R.string.sdp_msp_clear_cache_toast_message);
            }
        });
        builder.setNegativeButton(getString(R.string.sdp_msp_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void openShare(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sdp_share_text));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sdp_settings_share_using)));
    }

    /**
     * The network check happens before the confirmation dialog. Builds numbered below 10604 use
     * LogoutTask and later ones use logoutV3. Integer.parseInt throws NumberFormatException if the
     * build number is not numeric.
     */
    public void logout(View view) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        AlertDialog.Builder logoutAlertDialog = getAlertDialog(R.string.sdp_msp_logout, R.string.sdp_msp_confirmation_message);
        logoutAlertDialog.setPositiveButton(R.string.sdp_msp_logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Integer.parseInt(appDelegate.getBuildNumber()) < 10604) {
                    runLogoutTask();
                } else {
                    logoutV3();
                }
            }
        });
        logoutAlertDialog.setNegativeButton(R.string.sdp_msp_cancel, null);
        showDialog(logoutAlertDialog);
    }
	
	/**
	 * Calls the logout endpoint asynchronously while a progress dialog is shown. On SUCCESS it
	 * logs out locally, removes the location, resets the shared API client and clears encrypted
	 * preferences with a synchronous commit. On any other result it still logs out, passing true,
	 * and nulls the role code and auth token, but leaves encrypted preferences in place.
	 */
	private void logoutV3() {
		final ProgressDialog logoutProgressDialog = ProgressDialog.show(this, null, sdpUtil.getString(R.string.sdp_msp_logout_string));
		ApiInterface apiInterface = ApiClient.Companion.getClient(appDelegate.getServerUrl(), new Gson()).create(ApiInterface.class);
		apiInterface.logout().enqueue(new SDPCallback<LogoutResponse>() {
            @Override
            public void onResponse(ApiResponse<LogoutResponse> apiResponse) {
                logoutProgressDialog.dismiss();
                if (apiResponse.getApiResponseStatus() == ApiResult.SUCCESS) {
                    sdpUtil.logout(Settings.this);
                    removeTheLocation();
                    ApiClient.Companion.restClient();
                    appDelegate.getEncryptedSharedPreferences().edit().clear().commit();
                } else {
                    sdpUtil.logout(Settings.this, true);
                    appDelegate.setRolecode(null);
                    appDelegate.setAuthoken(null);
                    ApiClient.Companion.restClient();
                }
            }
        });
	}
	
	/**
	 * At most one LogoutTask runs at a time; taps while a task is pending or running are ignored.
	 */
	private void runLogoutTask() {
		if (logoutTask == null || logoutTask.getStatus() == AsyncTask.Status.FINISHED) {
			logoutTask = new LogoutTask();
			logoutTask.execute();
		}
	}

    public void openPrivacyPolicy(View view) {

        startActivity(new Intent(this, PrivacyPolicy.class));
    }

    /**
     * Passes true for acknowledgements and false for About under the "ACKNOWLEDGEMENT" extra.
     */
    private void openpage(boolean param) {
        final Intent acknowledgementActivity = new Intent(this, Acknowledgement.class);
        acknowledgementActivity.putExtra("ACKNOWLEDGEMENT", param);
        startActivity(acknowledgementActivity);
    }

    /**
     * Requester logins hide the notification section and skip every lookup below. In that case the
     * notification views and the config layout stay null, and no toggle listener is attached.
     */
    private void setNoticationDetails() {
        if (permissions.isRequesterLogin()) {
            findViewById(R.id.notification_box).setVisibility(View.GONE);
            findViewById(R.id.notification_label).setVisibility(View.GONE);
        } else {
            notificationLoadingView = findViewById(R.id.notification_loading);
            notificationStatusBox = findViewById(R.id.enable_notification_layout);
            notificationStatusBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleNotificationStatus();
                }
            });
            notificationSoundBox = findViewById(R.id.enable_sound_layout);
            notificationSoundBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleNotificationSoundStatus();
                }
            });
            notificationVibrationBox = findViewById(R.id.enable_vibration_layout);
            notificationVibrationBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleNotificationVibrationStatus();
                }
            });
            notifcationConfigLayout = findViewById(R.id.notification_config);
            notificationStatusView = findViewById(R.id.enable_notification);
            notificationSoundView = findViewById(R.id.enable_sound);
            notificationVibrationView = findViewById(R.id.enable_vibration);
            loadNotificationStatus();
        }
    }

    /**
     * Shows notifications as enabled only if the stored flag is on and the permission is not
     * denied. A stored on flag with the permission denied still shows the gray box and hides the
     * sound and vibration rows.
     */
    private void loadNotificationStatus() {
        if (appDelegate.getNotificationStatus() && !isNotificationPermissionDenied()) {
            notifcationConfigLayout.setVisibility(View.VISIBLE);
            notificationStatusView.setImageResource(com.calvodex.sdp.msp.R.drawable.ic_ra_select_tick);
            loadSoundVibrationStatus();
        } else {
            notificationStatusView.clearColorFilter();
            notificationStatusView.setImageResource(R.drawable.ic_checkbox_gray);
            notifcationConfigLayout.setVisibility(View.GONE);
        }

    }

    
    /**
     * Redraws the sound and vibration ticks from stored preferences. The color filter is cleared
     * only when switching to the gray box.
     */
    private void loadSoundVibrationStatus() {
        if (appDelegate.getNotificationSoundStatus()) {
            notificationSoundView.setImageResource(com.calvodex.sdp.msp.R.drawable.ic_ra_select_tick);

        } else {
            notificationSoundView.clearColorFilter();
            notificationSoundView.setImageResource(R.drawable.ic_checkbox_gray);
        }
        if (appDelegate.getNotificationVibrationStatus()) {
            notificationVibrationView.setImageResource(com.calvodex.sdp.msp.R.drawable.ic_ra_select_tick);
        } else {
            notificationVibrationView.clearColorFilter();
            notificationVibrationView.setImageResource(R.drawable.ic_checkbox_gray);
        }
    }

    /**
     * The current stored state decides the action. For example, with notifications on, a tap sends
     * DEREGISTER through the V3 or legacy path depending on the build.
     */
    private void toggleNotificationStatus() {
        if (appDelegate.isLoginV3Build()) {
            runNotificationTaskV3(appDelegate.getNotificationStatus() ? DEREGISTER : REGISTER);
        } else {
            runNotificationTask(appDelegate.getNotificationStatus() ? DEREGISTER : REGISTER);
        }
    }

    /**
     * The stored flag and UI change only inside the success callbacks. For REGISTER with the
     * permission denied, it asks for POST_NOTIFICATIONS under code 1035, and
     * onRequestPermissionsResult then runs the registration.
     */
    private void runNotificationTaskV3(int action) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        if (action == REGISTER) {
            if (isNotificationPermissionDenied()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1035);
            } else {
                runRegisterNotificationsTask(() -> {
                    appDelegate.enableNotifications(true);
                    notificationStatusView.setImageResource(R.drawable.ic_ra_select_tick);
                    notifcationConfigLayout.setVisibility(View.VISIBLE);
                    loadSoundVibrationStatus();
                });
            }
        } else {
            runDeRegisterNotificationsTask(() -> {
                appDelegate.enableNotifications(false);
                notificationStatusView.clearColorFilter();
                notificationStatusView.setImageResource(R.drawable.ic_checkbox_gray);
                notifcationConfigLayout.setVisibility(View.GONE);
            }, false);
        }
    }

    /**
     * Sound and vibration toggles change only local preferences and the tick image, with no server
     * call.
     */
    private void toggleNotificationSoundStatus() {
        if (appDelegate.getNotificationSoundStatus()) {
            notificationSoundView.setImageResource(R.drawable.ic_checkbox_gray);
            appDelegate.enableNotificationSound(false);
        } else {
            notificationSoundView.setImageResource(com.calvodex.sdp.msp.R.drawable.ic_ra_select_tick);
            appDelegate.enableNotificationSound(true);
        }
    }

    private void toggleNotificationVibrationStatus() {
        if (appDelegate.getNotificationVibrationStatus()) {
            notificationVibrationView.setImageResource(R.drawable.ic_checkbox_gray);
            appDelegate.enableNotificationVibration(false);
        } else {
            notificationVibrationView.setImageResource(com.calvodex.sdp.msp.R.drawable.ic_ra_select_tick);
            appDelegate.enableNotificationVibration(true);
        }
    }

    /**
     * Taps are ignored while an earlier NotificationTask has not finished. The network check runs
     * before that test, so with no network the message shows even during a running task.
     */
    private void runNotificationTask(int action) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        if (notificationTask == null || notificationTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (action == REGISTER) {
                if (isNotificationPermissionDenied()) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1035);
                } else {
                    notificationTask = new NotificationTask(action);
                    sdpUtil.executeAsyncTask(notificationTask);
                }
            } else {
                notificationTask = new NotificationTask(action);
                sdpUtil.executeAsyncTask(notificationTask);
            }
        }
    }

    /**
     * Every menu item, including the home arrow, goes to super.onBackPressed directly, so the
     * running-task check in this class's onBackPressed is not applied here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is ignored while a NotificationTask is running, so its onPostExecute still finds this
     * screen's views.
     */
    @Override
    public void onBackPressed() {
        if (notificationTask != null && notificationTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Registers or deregisters push notifications off the UI thread, with the loading view shown
     * from onPreExecute until onPostExecute.
     */
    private class NotificationTask extends AsyncTask<Void, Void, Void> {
        private String responseFailure;
        private int action;

        public NotificationTask(int action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            notificationLoadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset so that a failure from a previous run of the same object cannot leak into this
            // result.
            responseFailure = null;
            try {
                // Notification registration is only supported from build 9416 onwards
                if (Integer.parseInt(appDelegate.getBuildNumber()) >= 9416) {
                    if (action == REGISTER) {
                        sdpUtil.registerNotification();
                    } else {
                        sdpUtil.deRegisterNotification();
                    }
                }
            } catch (ResponseFailureException e) {
                responseFailure = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            notificationLoadingView.setVisibility(View.INVISIBLE);
            // On failure the message is shown and the stored flag is left as it was. Below build
            // 9416 no call is made and no failure is recorded, so the flag and UI still flip.
            if (responseFailure != null) {
                displayMessagePopup(responseFailure);
            } else if (action == REGISTER) {
                appDelegate.enableNotifications(true);
                notificationStatusView.setImageResource(R.drawable.ic_ra_select_tick);
                notifcationConfigLayout.setVisibility(View.VISIBLE);
                loadSoundVibrationStatus();
            } else {
                appDelegate.enableNotifications(false);
                notificationStatusView.clearColorFilter();
                notificationStatusView.setImageResource(R.drawable.ic_checkbox_gray);
                notifcationConfigLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Legacy logout: deregisters notifications in the background and returns the response JSON as
     * a string for onPostExecute to inspect.
     */
    private class LogoutTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog logoutProgressDialog;
        private String responseFailure;

        @Override
        protected void onPreExecute() {
            logoutProgressDialog = ProgressDialog.show(Settings.this, null, sdpUtil.getString(R.string.sdp_msp_logout_string));
        }

        @Override
        protected String doInBackground(Void... params) {
            responseFailure = null;
            try {
                JSONObject responseObj = sdpUtil.deRegisterNotification();
                return responseObj.toString();
            } catch (ResponseFailureException e) {
                responseFailure = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            logoutProgressDialog.dismiss();
            // Three outcomes: an exception shows its message and still logs out; a response
            // without "Failed" logs out and removes the location; anything else shows the server's
            // message, stays logged in, clears the sign-in account and deletes calendar events if
            // sync is on.
            if (responseFailure != null) {
                displayMessagePopup(responseFailure);
                sdpUtil.logout(Settings.this);
            } else if (result != null && !result.contains("Failed")) {
                sdpUtil.logout(Settings.this);
                removeTheLocation();
            } else {
                try {
                    JSONObject resultObject = jsonUtil.getResultDetailObject(result);
                    displayMessagePopup(resultObject.optString("message"));
                    mGoogleApiClient.clearDefaultAccountAndReconnect();
                    if (appDelegate.getSyncCalendar()) {
                        runDeleteEventTask(false);
                    }
                } catch (Exception e) {
                    // Falls back to the generic failure message when the result cannot be parsed
                    // into a detail object.
                    displayMessagePopup(getString(R.string.sdp_msp_logout_failed_message));
                }
            }
        }
    }
    /**
     * Each request code is checked with its own if. An empty grantResults array, such as a
     * cancelled request, matches no inner branch, so nothing changes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8 ) {
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Settings.this, new String[]{Manifest.permission.GET_ACCOUNTS}, 7);
                }

            } else if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED ) {
                // On denial the flag is cleared before the switch is unchecked, so the switch
                // listener sees the flag off and does not show the delete dialog.
                sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied));
                appDelegate.setSyncCalendar(false);
                calendar.setChecked(false);
            }
        } if(requestCode == 7){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }else if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_DENIED){
                sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied));
                appDelegate.setSyncCalendar(false);
                calendar.setChecked(false);
            }
        } if (requestCode == 1035) {
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                runRegisterNotificationsTask(new OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        appDelegate.enableNotifications(true);
                        notificationStatusView.setImageResource(R.drawable.ic_ra_select_tick);
                        notifcationConfigLayout.setVisibility(View.VISIBLE);
                        loadSoundVibrationStatus();
                    }
                });
            } else {
                sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied_enable_in_the_settings));
            }
        }
    }

    /**
     * Deletes calendar events for this account. It first removes each event id stored in the
     * request table, then each id in eventId, then clears the map. The first failing call, for
     * example a delete error or a null EVENTID value, aborts the remaining deletions, returns null
     * and leaves eventId uncleared.
     */
    private class DeleteEventTask extends AsyncTask<Void, Void, String> {
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        boolean insertEvent;

        DeleteEventTask(boolean insertevent) {
            this.insertEvent = insertevent;
            // The constructor runs on the calling UI thread, so the credential and account name
            // are ready before doInBackground builds the client.
            if (mCredential == null) {
                mCredential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES))
                        .setBackOff(new ExponentialBackOff());
            }
            if (mCredential.getSelectedAccountName() == null) {
                mCredential.setSelectedAccountName(appDelegate.getAccountEmail());
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                com.google.api.services.calendar.Calendar calendarBuilder = new com.google.api.services.calendar.Calendar.Builder(transport, jsonFactory, mCredential).setApplicationName("SDP MSP").build();
                Cursor requestCursor = sdpUtil.getRequestCursor();
                try {
                if (requestCursor.moveToFirst()) {
                    while (!requestCursor.isAfterLast()) {
                        String id = requestCursor.getString(requestCursor.getColumnIndex("EVENTID"));
                        // Rows with no event store the text "null" and are skipped.
                        if (!id.equals("null")) {
                            calendarBuilder.events().delete("primary", id).execute();
                        }
                        requestCursor.moveToNext();

                    }
                }
                } finally {
                    requestCursor.close();
                }
                // Also removes events recorded in memory by the last InsertEvent run.
                if(eventId.size()!=0) {
                    Collection<String> values = eventId.values();
                    ArrayList<String> listOfValues = new ArrayList<String>();
                    listOfValues.addAll(values);
                    for (int i = 0; i < listOfValues.size(); i++) {
                        String eventVal = listOfValues.get(i);
                        calendarBuilder.events().delete("primary", eventVal).execute();
                    }
                }
                eventId.clear();
                return sdpUtil.getString(R.string.sdp_common_success);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The success toast appears only when every delete went through. The chained reinsert
            // below runs whenever insertEvent was true, even after a failed delete.
            if(result!=null&&result.equalsIgnoreCase(sdpUtil.getString(R.string.sdp_common_success))){
                sdpUtil.displayMessage("Calendar data deleted");
            }

            if (insertEvent)
                runRequestDueDateTask();

        }

    }

    /**
     * Creates one calendar event per request in jsonArray, recording each new event id under its
     * workorder id in eventId. The first exception stops the loop and returns null, and events
     * inserted before it stay in the map.
     */
    private class InsertEvent extends AsyncTask<Void, Void, String> {
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JSONArray jsonArray;
        JSONObject jsonObj;
        DateTime dueDate;
        DateTime startDueDate;
        String filterId;
        String title;
        int date;

        InsertEvent(JSONArray jsonArray, String filterId) {
            this.jsonArray = jsonArray;
            this.filterId = filterId;
        }

        @Override
        protected void onPreExecute() {
            // Clearing on the UI thread before the background loop starts means eventId only ever
            // holds ids from this sync.
            eventId.clear();
            sdpUtil.displayMessage("Sync started");
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObj = jsonArray.getJSONObject(i);
                    // duebytime is epoch milliseconds. Start and end are both set to it, so each
                    // event is zero-length at the due moment, in the device's default time zone.
                    long dateTime = Long.parseLong(jsonObj.getString("duebytime"));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(dateTime);
                    dueDate = new DateTime(dateTime);
                    startDueDate = new DateTime(dateTime);
                    // A new calendar client is built for each row, using the shared mCredential.
                    com.google.api.services.calendar.Calendar calendarBuilder = new com.google.api.services.calendar.Calendar.Builder(transport, jsonFactory, mCredential).setApplicationName("SDP MSP").build();
                    if(!jsonObj.getString("duebytime").equals("-1")) {
                        // For example, workorder 42 with subject "Printer" gives "<app name> :
                        // <request label> 42:Printer".
                        title = getString(R.string.app_name) + " : " + getString(R.string.sdp_msp_request) + " " + jsonObj.getString("workorderid") + ":" + jsonObj.getString("subject");
                        Event event = new Event()
                                .setSummary(title);
                        String timeZone = calendar.getTimeZone().getID();
                        EventDateTime start = new EventDateTime()
                                .setDateTime(startDueDate)
                                .setTimeZone(timeZone);

                        event.setStart(start);
                        EventDateTime end = new EventDateTime()
                                .setDateTime(dueDate)
                                .setTimeZone(timeZone);
                        event.setEnd(end);
                        // COUNT=1 with a daily frequency yields a single occurrence.
                        event.setRecurrence(Arrays.asList("RRULE:FREQ=DAILY;COUNT=1"));
                        // Default reminders are replaced with an email 1440 minutes (24 * 60)
                        // before and a popup 10 minutes before.
                        EventReminder[] reminderOverrides = new EventReminder[]{
                                new EventReminder().setMethod("email").setMinutes(24 * 60),
                                new EventReminder().setMethod("popup").setMinutes(10),
                        };
                        Event.Reminders reminders = new Event.Reminders()
                                .setUseDefault(false)
                                .setOverrides(Arrays.asList(reminderOverrides));
                        event.setReminders(reminders);
                        Event res = calendarBuilder.events().insert("primary", event).execute();
                        if (res != null) {
                            // Event is a map of its JSON fields, so the map constructor copies
                            // them and the new event's "id" can be read.
                            JSONObject obj = new JSONObject(res);
                            String resstr = obj.getString("id");
                            String workorderId = jsonObj.getString("workorderid");
                            eventId.put(workorderId, resstr);
                        }
                    }
                }

                return "Success";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs even when doInBackground returned null, so "Sync Complete" shows and whatever
            // ids were collected before a failure are written to the request table and returned
            // with result code 20.
            sdpUtil.displayMessage("Sync Complete");
            sdpUtil.updateRequestTable(eventId);
            Intent returnEventId = new Intent();
            returnEventId.putExtra("EventId",eventId);
            setResult(20,returnEventId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
