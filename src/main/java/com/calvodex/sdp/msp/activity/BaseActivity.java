/*
 * Base activity for the app's screens, giving them shared dialogs, progress indicators, snackbars,
 * navigation to the request list, and background tasks for filters, logout and push registration.
 * Location tracking runs as a chain. onResume compares the current location permission with the
 * state remembered in appDelegate. getLocation starts fused location updates. Each fix is stored
 * in latitude and longitude, and checkMaps then sends it with TechnicianLocation, whose response
 * updates the maps flag that gates the whole chain. Subclasses supply a view binding whose root
 * gets system-bar and keyboard insets as margins after creation.
 */
package com.calvodex.sdp.msp.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.model.SDPObject;
import com.calvodex.sdp.msp.persistence.AddAssetFormData;
import com.calvodex.sdp.msp.persistence.DBContract;
import com.calvodex.sdp.msp.request.addrequest.activity.AddRequestActivity;
import com.calvodex.sdp.msp.rest.OnSuccessListener;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.viewmodel.SDPViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement getBinding and keep the super.onCreate call that CallSuper requires,
 * because the fused location client used by every location method is created there.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the single progress dialog shared by both showProgressDialog variants; it is null
     * until one of them is first called.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared app state read and written across this class, such as the maps flag, the remembered
     * location permission and the notification registration flags.
     */
    public AppDelegate appDelegate;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    /**
     * Kept so that runRefreshTaskFilter can cancel the custom-view refresh if it is still running.
     */
    RefreshFilters refreshFilters;
    /**
     * Holds the most recent fix from the location callback; both stay 0.0 until the first fix
     * arrives, and TechnicianLocation sends whatever they hold.
     */
    double latitude,longitude;
    /**
     * Assigned in onCreate, so requestLocation and removeTheLocation must not run before it.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Both stay null until getLocation runs. A non-null locationRequest tells onResume that
     * updates were already set up, and a null callback makes removeTheLocation do nothing.
     */
    LocationCallback locationCallback = null;
    LocationRequest locationRequest=null;

    /**
     * Reads the app-wide delegate at construction time, so AppDelegate.delegate must already be
     * set before any activity of this type is created.
     */
    public BaseActivity(){
        appDelegate = AppDelegate.delegate;
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Uses the larger of the system-bar and keyboard-or-cutout inset on each side as the root
        // view's margin. For example, a 24 px status bar with no cutout gives a top margin of 24.
        // A 300 px keyboard over a 48 px navigation bar gives a bottom margin of 300.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().getRoot(), (v, windowInsets) -> {
            Insets systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets systemInsetsPlusIme = windowInsets.getInsets(WindowInsetsCompat.Type.ime() | WindowInsetsCompat.Type.displayCutout());


            // Apply the insets as margins to the view.
            int top = Math.max(systemInsets.top, systemInsetsPlusIme.top);
            int left = Math.max(systemInsets.left, systemInsetsPlusIme.left);
            int right = Math.max(systemInsets.right, systemInsetsPlusIme.right);
            int bottom = Math.max(systemInsets.bottom, systemInsetsPlusIme.bottom);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            // Margins can only be applied when the root's layout params support them; with any
            // other params the insets are still consumed but nothing moves.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                marginLayoutParams.topMargin = top;
                marginLayoutParams.leftMargin = left;
                marginLayoutParams.rightMargin = right;
                marginLayoutParams.bottomMargin = bottom;
                v.setLayoutParams(marginLayoutParams);
            }

            // Returning CONSUMED stops the insets from reaching child views, so children do not
            // add the same padding a second time.
            return WindowInsetsCompat.CONSUMED;
        });

    }

    /**
     * Runs only when maps are enabled. It keeps appDelegate's remembered permission in step with
     * the real one and acts only when the two differ.
     */
    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();

        if(appDelegate.getIsMapsEnabled()) {

            // The location permission counts as denied only when neither fine nor coarse location
            // is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // When the permission was granted last time but is now revoked, the server is told
                // about the denial, using the last stored coordinates, and updates stop.
                if (appDelegate.isLocationPermissionGranted()) {
                    new TechnicianLocation(true).execute();
                    removeTheLocation();
                }
                appDelegate.setLocationPermission(false);
            } else {
                if (!appDelegate.isLocationPermissionGranted()) {
                    // Updates are set up only once per activity instance. If GPS and network
                    // providers are both off, the user is offered the location settings screen,
                    // and onActivityResult resumes the setup from there.
                    if (locationRequest == null) {
                        if (locationAvailable()) {
                            getLocation();
                        } else
                            new AlertDialog.Builder(BaseActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                    .setMessage(R.string.gps_location_not_turned_on)
                                    .setPositiveButton(R.string.sdp_msp_menu_settings,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 500); // 500 is checked in onActivityResult
                                                }
                                            })
                                    .setNegativeButton(R.string.sdp_msp_cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.floating_btn_green));
                    }
                }

                // The permission is recorded as granted even when the providers are off and no
                // request was started.
                appDelegate.setLocationPermission(true);
            }


            // On the login screen, a granted permission with a working provider jumps straight to
            // the request list.
            if (this instanceof LoginActivity) {
                if (locationAvailable() && appDelegate.isLocationPermissionGranted())
                    startActivity(new Intent(this, RequestListActivity.class));

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first entry of the result is checked, and only when it is fine location. A
        // denial sends the user to the request list rather than staying on this screen.
        if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, RequestListActivity.class));
            }
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled. A provider whose check
     * throws counts as disabled, so the method never throws for that reason.
     */
    public boolean locationAvailable() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        return gps_enabled || network_enabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored. The providers are simply checked again, because the user may
        // return from the settings screen without turning location on.
        if (requestCode == 500) {

            if (locationAvailable()) {
                getLocation();
            }
        }

    }

    /**
     * execute().get() runs the fetch on a background thread but blocks the calling thread until it
     * returns. On success the task-filter refresh follows in the same blocking way; any other
     * result is shown as an error popup.
     */
    public void runRefreshFilters() {
        refreshFilters = new RefreshFilters();
        try {
            String reponse = refreshFilters.execute().get();
            if (reponse.equalsIgnoreCase(getString(R.string.success_api_key))) {
                runRefreshTaskFilter();
            } else {
                displayMessagePopup(reponse + " ");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a network connection and a default template id, and shows a snackbar on the given
     * anchor if either is missing. currentAccount must be non-null because its name and id are
     * read.
     */
    public void startDefaultRequestTemplateActivity(View snackbarAnchor, String assetName, String assetSite,
                                                    String siteId, SDPObject currentAccount) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(snackbarAnchor);
            return;
        }
        // The template id comes from the shared permissions state and is null when no default
        // template is known.
        String defaultTemplateId = Permissions.INSTANCE.getDefaultTemplateId();
        if (defaultTemplateId == null) {
            sdpUtil.showSnackbar(snackbarAnchor, R.string.requestDetails_error);
            return;
        }
        Intent intent = new Intent(this, AddRequestActivity.class);
        intent.putExtra("template_id", defaultTemplateId);
        intent.putExtra("template_name", "Default Request");
        intent.putExtra("is_service_template", false);
        intent.putExtra("asset_name", assetName);
        intent.putExtra("site", assetSite);
        intent.putExtra("siteID", siteId);
        intent.putExtra("is_from_asset_details", true);
        intent.putExtra("current_account_name", currentAccount.getName());
        intent.putExtra("current_account_id", currentAccount.getId());
        // The result comes back through onActivityResult with request code 3000.
        startActivityForResult(intent, 3000);
    }

    /**
     * The root of this binding receives the inset margins in onPostCreate, so it must be set up by
     * the time onCreate has finished.
     */
    public abstract ViewBinding getBinding();

    /**
     * Cancels a still-running custom-view refresh before fetching task filters. When called from
     * runRefreshFilters, that task has already finished because get() returned.
     */
    public void runRefreshTaskFilter() {
        if (refreshFilters != null && !refreshFilters.getStatus().equals(AsyncTask.Status.FINISHED))
            refreshFilters.cancel(true);
        RefreshTaskFilters refreshTaskFilters = new RefreshTaskFilters();
        try {
            // Blocks like runRefreshFilters. Only a success result saves the default and task
            // filters and the device language, and requester logins also get the default fetch
            // account.
            String reponse = refreshTaskFilters.execute().get();
            if (reponse.equalsIgnoreCase(getString(R.string.success_api_key))) {
                if (Permissions.INSTANCE.isRequesterLogin()) {
                    sdpUtil.setFetchAccount(getString(R.string.sdp_msp_default_fetch_account));
                }
                sdpUtil.saveDefaultFilter(this);
                sdpUtil.saveTasksFilter();
                sdpUtil.setLanguage(Locale.getDefault().getLanguage());
            } else {
                displayMessagePopup(reponse);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    public void upButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Four exact messages, compared without regard to case, end the session through the logout
     * dialog. A message containing the fixed server-name marker means the server is a different
     * product and offers the matching app. Everything else is a plain error popup that leaves the
     * activity open.
     */
    public void displayMessagePopup(String message) {
        if (message.equalsIgnoreCase(getString(R.string.session_timeout_error_msg)) || message.equalsIgnoreCase(getString(R.string.roles_change_error_msg))
                || message.equalsIgnoreCase(getString(R.string.app_not_compatible_error_msg)) || message.equalsIgnoreCase(getString(R.string.authtoken_expiry_error_msg))) {
            showLogOutErrorDialog(message);
        } else {
            if (message.contains("AdventNet CalvoDex")) {
                showIncompatibleServerDialog(message);
            } else {
                displayMessagePopup(R.string.sdp_msp_error, message, false);
            }
        }
    }

    /**
     * Only the session-timeout message is turned into a logout prompt; any other text is shown
     * under the success title.
     */
    public void displaySuccessMessagePopup(String message) {
        if (message.equalsIgnoreCase(getString(R.string.session_timeout_error_msg)))
            showLogOutErrorDialog(message);
        else
            displayMessagePopup(R.string.sdp_common_success, message, false);
    }

    /**
     * Same as the one-argument error popup except that the caller chooses whether tapping OK
     * finishes the activity.
     */
    public void displayMessagePopup(String message, boolean finish) {
        if (message.equalsIgnoreCase(getString(R.string.session_timeout_error_msg)))
            showLogOutErrorDialog(message);
        else
            displayMessagePopup(R.string.sdp_msp_error, message, finish);
    }

    /**
     * getAlertDialog may swap the text shown for an invalid-ticket code, but the click listener
     * receives the original message, so its invalid-ticket check still matches.
     */
    public void displayMessagePopup(int titleId, String message, boolean finish) {
        AlertDialog.Builder alertDialog = getAlertDialog(titleId, message);
        alertDialog.setPositiveButton(R.string.sdp_msp_ok, getOnClickListener(message, finish));
        showDialog(alertDialog);
    }

    /**
     * The invalid-ticket code is matched without regard to case and shown as the localized string.
     * Any other message is displayed unchanged.
     */
    public AlertDialog.Builder getAlertDialog(String title, String message) {
        if (message.equalsIgnoreCase("INVALID_TICKET"))
            message = getString(R.string.sdp_msp_INVALID_TICKET);
        return getBuilder(title).setMessage(message);
    }

    public AlertDialog.Builder getAlertDialog(int titleId, String message) {
        if (message.equalsIgnoreCase("INVALID_TICKET"))
            message = getString(R.string.sdp_msp_INVALID_TICKET);
        return getBuilder(titleId).setMessage(message);
    }

    public AlertDialog.Builder getAlertDialog(int titleId, int messageId) {
        return getBuilder(titleId).setMessage(messageId);
    }

    /**
     * The message is built as first resource text, then url, then second resource text. The dialog
     * cannot be dismissed by back or an outside tap, and only an accept button is added.
     */
    public AlertDialog.Builder getTrustCertificateAlertDialog(String url,
                                                              DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancelClickListener) {
        return getBuilder(R.string.accept_website_certificate_title).setMessage(getString(R.string.no_license_certificate_msg1) + url + getString(R.string.no_license_certificate_meg2)).setCancelable(false).setPositiveButton(R.string.accept_button, onClickListener);
    }


    /**
     * Same certificate prompt as above, but with a cancel button that runs cancelClickListener.
     */
    public AlertDialog.Builder getWebViewTrustCertificateAlertDialog(String url,
                                                                     DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancelClickListener) {
        return getBuilder(R.string.accept_website_certificate_title).setMessage(getString(R.string.no_license_certificate_msg1) + url + getString(R.string.no_license_certificate_meg2)).setCancelable(false).setPositiveButton(R.string.accept_button, onClickListener).setNegativeButton(R.string.sdp_common_cancel, cancelClickListener);
    }

    private AlertDialog.Builder getBuilder(int titleId) {
        AlertDialog.Builder builder = getBuilder();
        builder.setTitle(titleId);
        return builder;
    }

    private AlertDialog.Builder getBuilder(String title) {
        AlertDialog.Builder builder = getBuilder();
        builder.setTitle(title);
        return builder;
    }

    /**
     * Every builder made here uses the AlertDialogTheme style; the GPS prompt in onResume and the
     * discard dialog build their own.
     */
    private AlertDialog.Builder getBuilder() {
        return new AlertDialog.Builder(BaseActivity.this, R.style.AlertDialogTheme);
    }

    /**
     * Runs when OK is tapped. Requests that were not found lead back to the request list, invalid
     * tickets log out, and the finish flag applies after either case.
     */
    private DialogInterface.OnClickListener getOnClickListener(final String message, final boolean finish) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (message.contains("No request found")) {
                    // For example, "No request found: 42" splits into two parts, so "42" is
                    // trimmed and its local rows are deleted before the list opens. With no colon
                    // or more than one colon, the list opens without any deletion.
                    String[] parts = message.split(":");
                    if (parts.length == 2) {
                        String workOrderId = parts[1].trim();
                        openRequests(workOrderId);
                    } else {
                        openRequests();
                    }
                } else if (message.equalsIgnoreCase("INVALID_TICKET")) {
                    sdpUtil.logout(BaseActivity.this);
                }
                if (finish)
                    finish();
            }
        };
    }

    /**
     * Gives a 100 ms vibration at default strength, and does nothing when no vibrator service is
     * returned.
     */
    public void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /**
     * Confirming clears the shared add-asset form data and then closes the screen. The dialog
     * cannot be dismissed without choosing a button.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.scan_asset_discard_message);
        builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                AddAssetFormData.INSTANCE.clearData();
                finish();
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * CookieManager and WebStorage are process-wide, so this clears cookies and web storage for
     * every WebView in the app, not only the one passed in. Any failure goes to the util's
     * exception handler instead of propagating.
     */
    public void clearWebViewSessionData(WebView webView) {
        try {
            // flush writes the cookie removal to storage so that it outlasts the process.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            webView.stopLoading();
            webView.clearFormData();
            webView.clearCache(true);
            webView.clearHistory();
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            sdpUtil.handleException(e);
        }
    }

    /**
     * True only for requester logins whose role list contains that exact role name.
     */
    public boolean isSDAccountManager() {
        return Permissions.INSTANCE.isRequesterLogin() && Permissions.INSTANCE.getLoggedInUserRoles().contains("SDAccountManager");
    }

    /**
     * Not cancelable, so the only way out is the button, which calls the TLS hook again and can
     * bring this dialog back.
     */
    private void showNetworkErrorForTlsInstallation() {
        AlertDialog.Builder builder = getAlertDialog(R.string.sdp_msp_no_network_available, R.string.sdp_msp_no_network_connectivity);
        builder.setCancelable(false);
        builder.setPositiveButton("dismiss", (dialog, which) -> {
            installTlsV1Point2ifNeeded();
        });
        builder.show();
    }

    /**
     * Does nothing here; subclasses that need the install step override it.
     */
    protected void installTlsV1Point2ifNeeded() {
    }

    public void shakeAnimation(Animation.AnimationListener animationListener, View view) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
        shake.setAnimationListener(animationListener);
        view.startAnimation(shake);
    }

    /**
     * Splits the epoch-millisecond date into local calendar fields. Calendar.MONTH is zero-based,
     * so March arrives as 2.
     */
    public void showDatePicker(AlertDialog datePickerDialog, long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        sdpUtil.setDate(datePickerDialog, year, month, day);
        showDialogWin(datePickerDialog);
    }

    public void showTimePicker(AlertDialog timePickerDialog, String text) {
        // Splits on a colon or a space. For example, "10:30 AM" gives hour 10, minute 30 and the
        // whole array, so the text must begin with a numeric hour and minute or parseInt throws.
        String[] time = text.split(":|\\ ");
        if (time != null) {
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            sdpUtil.setTime(timePickerDialog, hour, minute, time);
        }
        showDialogWin(timePickerDialog);
    }

    /**
     * Unlike showDialog, this lets the user dismiss the dialog with back or an outside tap.
     */
    public void showDialogWin(AlertDialog dialog) {
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

    }


    /**
     * Returns null without showing anything when the activity is finishing, so callers that style
     * the result must check for null.
     */
    public AlertDialog showDialog(AlertDialog.Builder confirmation) {
        if (isFinishing()) {
            return null;
        }
        // Buttons and the message view exist only after show, which is why they are styled after
        // this call rather than on the builder.
        AlertDialog dialog = confirmation.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).
                setTextColor(ContextCompat.getColor(this, R.color.floating_btn_green));

        // Centers the message text; the builder must have a message, or this view is null.
        TextView textView = dialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);

        dialog.show();
        return dialog;
    }

    /**
     * CLEAR_TOP removes any activities above an existing request list, and NEW_TASK allows the
     * start from any context.
     */
    public void openRequests() {
        Intent intent = new Intent(this, RequestListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Deletes the cached rows for that work order so that the list no longer holds it. The id is
     * placed into the selection text as given.
     */
    public void openRequests(String workOrderId) {
        String selection = "WORKORDERID=" + workOrderId;
        sdpUtil.deleteTableRows(DBContract.REQUEST_URI, selection, null);
        Intent intent = new Intent(this, RequestListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // SINGLE_TOP with CLEAR_TOP reuses a request list already on top instead of creating a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Builds a high-accuracy request. The interval of 300000 ms means updates about every five
     * minutes. Setting locationRequest here also stops onResume from building another one.
     */
    void getLocation() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(300000);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // A batch may hold several locations. Each non-null one overwrites the coordinates
                // and triggers its own checkMaps call, so one batch can send several updates.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        checkMaps();
                    }
                }
            }
        };

        requestLocation();
    }

    /**
     * The maps flag can change with every TechnicianLocation response, so tracking stops as soon
     * as the server reports maps disabled.
     */
    void checkMaps() {
        if (appDelegate.getIsMapsEnabled()) {
            new TechnicianLocation().execute();
        } else {
            removeTheLocation();
        }
    }


    /**
     * Returns silently when neither location permission is granted. The null looper makes the
     * callbacks arrive on the calling thread's looper, here the main thread.
     */
    void requestLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        mFusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                null);
    }

    /**
     * locationRequest stays set after removal, so onResume will not build a new request for this
     * activity instance.
     */
    void removeTheLocation() {

        if (locationCallback != null)
            mFusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33. Earlier versions always report
     * false.
     */
    protected boolean isNotificationPermissionDenied() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the outer latitude and longitude to the server, and reads the maps flag from a success
     * response.
     */
    public class TechnicianLocation extends AsyncTask<Void, Void, String> {

        private String responseFailure;
        /**
         * True when reporting that the location permission was revoked; the no-argument
         * constructor reports a normal update.
         */
        boolean permissionDenied;

        TechnicianLocation() {
            permissionDenied = false;
        }

        TechnicianLocation(boolean permissionDenied) {
            this.permissionDenied = permissionDenied;
        }

        /**
         * A JSON error returns its message as the result, which onPostExecute then fails to parse
         * and ignores. A response failure is remembered so that it can be shown instead.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                return sdpUtil.updateTechnicianLocation(String.valueOf(latitude),
                        String.valueOf(longitude), permissionDenied);
            } catch (JSONException e) {
                return String.valueOf(e.getMessage());
            } catch (ResponseFailureException e) {
                this.responseFailure = e.getMessage();
                return String.valueOf(e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A stored failure message takes priority over the result and goes through
                // displayMessagePopup, so session errors can lead to the logout dialog.
                if (responseFailure != null) {
                    displayMessagePopup(responseFailure);
                    return;
                }
                if (result == null)
                    return;
                // Any missing key or non-JSON result throws JSONException and is silently ignored,
                // leaving the maps flag unchanged.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject responseStatus = jsonObject.getJSONObject(getString(R.string.response_status_api_key));
                if (responseStatus.getString(getString(R.string.status_api_key)).equalsIgnoreCase(getString(R.string.success_api_key))) {
                    JSONObject userLocation = jsonObject.getJSONObject(getString(R.string.user_location_api_key));
                    JSONObject maps = userLocation.getJSONObject(getString(R.string.maps_api_key));
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other value, including a missing word, disables maps.
                    appDelegate.setIsMapsEnabled(Boolean.parseBoolean(maps.getString(getString(R.string.enabled_api_key))));
                }
            } catch (JSONException e) {
            }
        }

    }

    /**
     * Returns the custom-view fetch result or the failure message; runRefreshFilters compares it
     * with the success key.
     */
    public class RefreshFilters extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                return sdpUtil.fetchCustomViews(true);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                return String.valueOf(e.getMessage());
            }
        }
    }

    /**
     * Its result is read only through get() in runRefreshTaskFilter, so onPostExecute does
     * nothing.
     */
    public class RefreshTaskFilters extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The build number must be numeric, because parseInt throws otherwise and only
                // ResponseFailureException is caught. Builds 10512 and above use the V3
                // task-filter call.
                if (Integer.parseInt(appDelegate.getBuildNumber()) >= 10512) {
                    return sdpUtil.fetchTaskFilterV3Views(true);
                } else {
                    return sdpUtil.fetchTaskfilterViews(true);
                }
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                return String.valueOf(e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Not cancelable, so the user can only log out. The null check covers showDialog skipping a
     * finishing activity.
     */
    public void showLogOutErrorDialog(String message) {
        AlertDialog.Builder builder = getBuilder(R.string.sdp_msp_error).setMessage(message);
        builder.setPositiveButton(R.string.sdp_msp_logout, (dialog, which) -> {
            sdpUtil.logout(BaseActivity.this, false);
        });
        builder.setCancelable(false);
        AlertDialog dialog = showDialog(builder);
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.floating_btn_green));
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(this, R.color.floating_btn_green));
        }
    }

    /**
     * Two exact server names map to their own short codes, and any other message gets the third
     * code, which is formatted into the prompt text. The install button passes the full message
     * on.
     */
    public void showIncompatibleServerDialog(String message) {
        String s = message.equals("AdventNet CalvoDex ServiceDesk Plus") ? "SDP" : message.equals("AdventNet CalvoDex SupportCenter Plus") ? "SCP" : "SDPMSP";
        AlertDialog.Builder builder = getBuilder(R.string.sdp_msp_incompatible_mobile_app_title).setMessage(getString(R.string.sdp_msp_incompatible_mobile_app_message, s));
        builder.setPositiveButton(getString(R.string.sdp_msp_install), (dialog, which) -> {
            sdpUtil.openInstallCompatibleMobileAppUrl(this, message);
        });
        builder.setNegativeButton(R.string.sdp_common_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setCancelable(true);
        showDialog(builder);
    }

    public void showSnackbar(View view, String message, String actionTitle, View.OnClickListener onClickListener) {
        // Prefixing "" turns a null message into the text "null" instead of throwing, and the
        // session-expired marker is removed from the displayed text.
        Snackbar snackbar = Snackbar.make(view, ("" + message).replace("ERROR_401_SESSION_EXPIRED", ""), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        snackbarView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(Color.BLACK);
        textView.setMaxLines(5);
        snackbar.setAction(actionTitle, onClickListener);
        snackbar.show();
    }

    /**
     * Same styling as showSnackbar but inverted, and its action only dismisses the snackbar.
     */
    public void showSnackbarWithDismiss(View view, String message, String actionTitle) {
        Snackbar snackbar = Snackbar.make(view, ("" + message).replace("ERROR_401_SESSION_EXPIRED", ""), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        snackbarView.setBackgroundColor(Color.BLACK);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(5);
        snackbar.setAction(actionTitle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * Dismisses any dialog still showing first, so only one progress dialog exists at a time. It
     * can be cancelled with back but not by an outside tap.
     */
    public void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(BaseActivity.this);
        progressDialog.setMessage(getString(R.string.sdp_msp_requests_loading_message));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        if (!isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Themed variant with a custom message that also cancels on an outside tap.
     */
    public void showProgressDialog(String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(BaseActivity.this, R.style.AlertDialogTheme);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Returns the latest progress dialog, which may already be dismissed, or null if none was
     * created.
     */
    public ProgressDialog getProgressbar() {
        return progressDialog;
    }

    /**
     * Safe to call when nothing is showing, which the show methods rely on.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Without a network connection it shows a toast and never calls the listener. Otherwise the
     * listener runs once the logout status arrives, whether or not it reports success.
     */
    public void runLogoutTask(OnSuccessListener listener) {
        if (!sdpUtil.checkNetworkConnection()) {
            Toast.makeText(this, R.string.sdp_msp_no_network_available, Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog();
        // The ViewModel is scoped to this activity, so repeated calls share one instance.
        SDPViewModel sdpViewModel = new ViewModelProvider(this).get(SDPViewModel.class);
        sdpViewModel.logout().observe(this, status -> {
            dismissProgressDialog();
            if (status != null && status.equalsIgnoreCase("success")) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Without Play Services it returns without calling the listener. Without a network connection
     * it shows a toast and likewise never calls it.
     */
    public void runRegisterNotificationsTask(OnSuccessListener listener) {
        if (!sdpUtil.isGooglePlayServicesAvailable()) {
            return;
        }
        if (!sdpUtil.checkNetworkConnection()) {
            Toast.makeText(this, R.string.sdp_msp_no_network_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // Registration is skipped, and the listener called at once, for requester logins, for
        // builds without the V3 login, and when the device is already registered.
        if (Permissions.INSTANCE.isRequesterLogin() || !appDelegate.isLoginV3Build() || appDelegate.isFCMRegistered()) {
            if (listener != null)
                listener.onSuccess();
        } else {
            // Asks for an FCM token first when no registration id is stored yet.
            if (appDelegate.getRegId() == null) {
                sdpUtil.getFcmToken();
            }
            showProgressDialog();
            SDPViewModel sdpViewModel = new ViewModelProvider(this).get(SDPViewModel.class);
            // On failure the status is shown as a long toast and the listener is not called.
            sdpViewModel.registerNotification().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String status) {
                    dismissProgressDialog();
                    if (status != null && status.equalsIgnoreCase("success")) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else
                        sdpUtil.showMessage(status, Toast.LENGTH_LONG);
                }
            });
        }

    }

    /**
     * The same Play Services and network checks return early without calling the listener.
     */
    public void runDeRegisterNotificationsTask(OnSuccessListener listener, boolean isLogout) {
        if (!sdpUtil.isGooglePlayServicesAvailable()) {
            return;
        }
        if (!sdpUtil.checkNetworkConnection()) {
            Toast.makeText(this, R.string.sdp_msp_no_network_available, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        SDPViewModel sdpViewModel = new ViewModelProvider(this).get(SDPViewModel.class);
        sdpViewModel.deRegisterNotification().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                dismissProgressDialog();
                // Success marks the device as unregistered and turns notifications off. During
                // logout it also flags the token as changed for the next login.
                if (status != null && status.equalsIgnoreCase("success")) {
                    sdpUtil.setFCMRegistered(false);
                    if (isLogout)
                        appDelegate.setFcmTokenChanged(true);
                    appDelegate.enableNotifications(false);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    // Outside logout, or with no listener, a failure restores the registered and
                    // enabled state and shows the error.
                    if (!isLogout || listener == null) {
                        sdpUtil.setFCMRegistered(true);
                        appDelegate.enableNotifications(true);
                        displayMessagePopup(status);
                    } else {
                        // During logout a failure still revokes the local token and continues, so
                        // logout is not blocked by the server.
                        sdpUtil.revokeFcmToken();
                        appDelegate.setFcmTokenChanged(true);
                        listener.onSuccess();
                    }

                }
            }
        });
    }

    /**
     * DateFormat.format accepts a Number as epoch milliseconds. The pattern comes from resources
     * and the default locale.
     */
    public String getDateStringWithoutTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format), Locale.getDefault());
        return sdf.format(time);
    }

    /**
     * Same as the date formatter but with the time pattern from resources.
     */
    public String getTimeString(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.time_format), Locale.getDefault());
        return sdf.format(time);
    }

}
