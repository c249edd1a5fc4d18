/*
 * Gives screens one shared entry point to the help-desk server, the local tables, app settings and
 * common UI helpers. Network methods build a URL through ApiUtil, add JSON input from JSONUtil as
 * a query value or form parameter, send it with getConnectionResponse, and return JSONUtil's parse
 * of the reply; some also write the result into local tables through CursorUtil. Settings such as
 * the auth token, server address, build number and current filters live in AppDelegate and are
 * read and written through thin getters and setters here. Network calls generally rethrow
 * ResponseFailureException so callers can test it with isLogoutResponseCode or handleApiErrors,
 * and pass other exceptions to handleException before returning null. Several calls choose an
 * older or newer endpoint or parameter name by the server build number, which
 * getLoginPermissionStatus stores during login.
 */
package com.calvodex.sdp.msp.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.activity.BaseActivity;
import com.calvodex.sdp.msp.activity.LoginActivity;
import com.calvodex.sdp.msp.activity.RequestListActivity;
import com.calvodex.sdp.msp.fragment.CustomDialogFragment;
import com.calvodex.sdp.msp.model.Account;
import com.calvodex.sdp.msp.model.RequestFilters;
import com.calvodex.sdp.msp.model.SDPObject;
import com.calvodex.sdp.msp.model.UploadModel;
import com.calvodex.sdp.msp.persistence.DBContract;
import com.calvodex.sdp.msp.persistence.DatabaseManager;
import com.calvodex.sdp.msp.rest.ApiClient;
import com.calvodex.sdp.msp.view.RobotoTextView;
import com.zoho.utils.datepicker.DatePickerDialog;
import com.zoho.utils.datepicker.DatePickerListener;
import com.zoho.utils.timepickerdial.TimePickerDialDialog;
import com.zoho.utils.timepickerdial.TimePickerListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import kotlin.Pair;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum gives one shared instance, reached as SDPUtil.INSTANCE; the JVM creates
 * it lazily and thread-safely when the enum class is first used.
 */
public enum SDPUtil {
    INSTANCE;

    /**
     * These references are copied once, when INSTANCE is created, so AppDelegate.delegate must
     * already be set by then; a later change to that static field is not seen through appDelegate.
     * The other helper singletons below are captured the same way.
     */
    AppDelegate appDelegate = AppDelegate.delegate;
    ApiUtil apiUtil = ApiUtil.INSTANCE;
    /**
     * Public, unlike its siblings, so code outside this class can reach the same CursorUtil
     * instance through SDPUtil.INSTANCE.cursorUtil.
     */
    public CursorUtil cursorUtil = CursorUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    Permissions permissions = Permissions.INSTANCE;
    /**
     * Caches filled by getNotes, getHistory and getApprovals. Their setters refill an existing
     * list in place, so a caller still holding the old reference sees the new contents.
     */
    private ArrayList<JSONObject> notesList, historyList, approvalList;
    /**
     * Only refreshNotifications has an initializer, so refreshRequestList starts false and
     * refreshNotifications starts true; both logout paths set refreshNotifications back to true.
     */
    private boolean refreshRequestList, refreshNotifications = true;
    /**
     * One Toast object is created lazily by showMessage and reused for every later message instead
     * of creating a new one each time.
     */
    private Toast toast;
    /**
     * Typeface cache keyed by asset path and filled by getTypeFace, so each font file is read from
     * assets only once per process.
     */
    private HashMap<String, Typeface> fonts = new HashMap<>();
    /**
     * Held only in memory by this singleton through getSignature and setSignature; nothing here
     * writes it to preferences.
     */
    String signature;

    /**
     * Form-encodes with UTF-8 the way URLEncoder does, so spaces become + and reserved characters
     * become percent escapes: "a b&c" gives "a+b%26c". A null input throws NullPointerException
     * from URLEncoder; null is returned only on UnsupportedEncodingException.
     */
    public static String enCodeString(String input) {
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the library's light-themed date dialog preset to the given day, with context as its
     * listener. The listener cast runs before dialog is assigned, so when context is not a
     * DatePickerListener the ClassCastException is caught and null is returned; callers must check
     * for null. month is passed to setDate unchanged.
     */
    public Dialog getDatePicker(Object context, Context activity, int year,
                                int month, int day) {

        DatePickerDialog dialog = null;
        try {
            DatePickerDialog pickerDialog = new com.zoho.utils.datepicker.DatePickerDialog(activity, "light");
            pickerDialog.setDatePickerListener((DatePickerListener) context);
            dialog = pickerDialog;
            dialog.setDate(year, month, day);
            // Orientation is read from the application's resources, while most colors below come
            // from the activity passed in.
            Resources resources = appDelegate.getResources();

            int accentColor = activity.getResources().getColor(R.color.floating_btn_green);
            dialog.setCalendarSelectionColor(accentColor);
            dialog.setSelectedTextColor(Color.WHITE);
            // The year highlight uses the accent RGB at alpha 150 of 255, about 59 percent
            // opacity, so it reads lighter than the solid day selection.
            dialog.setYearSelectionColor(Color.argb(150, Color.red(accentColor),Color.green(accentColor),Color.blue(accentColor)));
            // Standard ARGB hex: alpha 0x99, which is 153 of 255, over white, giving translucent
            // white text.
            dialog.setTextColor(Color.parseColor("#99ffffff"));
            dialog.setBodyBackgroundColor(accentColor);
            dialog.setHeaderTextColor(Color.WHITE);

            // Portrait uses a dark header, a hint-colored separator and a transparent done button;
            // landscape uses the accent header, a dark separator and button and white done text.
            // Both press to the light green color through getDrawable.
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                dialog.setHeaderBackgroundColor(activity.getResources().getColor(R.color.accent_dark));
                dialog.setDoneSeperatorColor(resources.getColor(R.color.hint_color));
                dialog.setDoneButton(getDrawable(R.color.transparent, R.color.accent_green_light));
            } else {
                dialog.setHeaderBackgroundColor(accentColor);
                dialog.setDoneSeperatorColor(activity.getResources().getColor(R.color.accent_dark));
                dialog.setDoneButton(getDrawable(R.color.accent_dark, R.color.accent_green_light));
                dialog.setDoneTextColor(Color.WHITE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Returns a selector that shows pressedColorId while pressed or focused and defaultColorId
     * otherwise. The empty state set is added last because a StateListDrawable picks the first
     * entry whose states match, and an empty set matches everything; added first it would hide the
     * other two.
     */
    public Drawable getDrawable(int defaultColorId, int pressedColorId) {
        Resources resources = appDelegate.getResources();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                resources.getDrawable(pressedColorId));
        drawable.addState(new int[]{android.R.attr.state_focused},
                resources.getDrawable(pressedColorId));
        drawable.addState(new int[]{},
                resources.getDrawable(defaultColorId));
        return drawable;
    }

    /**
     * Expects a platform android.app.DatePickerDialog; any other Dialog type throws
     * ClassCastException at the cast.
     */
    public Dialog setDate(Dialog dialog, int year, int month, int day) {
        ((android.app.DatePickerDialog) dialog).updateDate(year, month, day);
        return dialog;
    }

    /**
     * Reads the platform picker into a Date at local midnight. The legacy Date(int, int, int)
     * constructor counts years from 1900, hence the subtraction, and months from 0, which matches
     * DatePicker.getMonth.
     */
    public Date getDate(Dialog dialog) {
        DatePicker picker = ((android.app.DatePickerDialog) dialog).getDatePicker();
        return new Date(picker.getYear() - 1900, picker.getMonth(),
                picker.getDayOfMonth());
    }

    /**
     * Builds the library's time dial preset from a 24-hour hour and minute. fragment must
     * implement TimePickerListener, or the cast at the end throws ClassCastException after the
     * dialog has been configured.
     */
    public Dialog getTimePicker(Object fragment, Context activity, int hour,
                                int minute) {
        boolean mFormat;
        mFormat = DateFormat.is24HourFormat(activity);
        TimePickerDialDialog timePickerDialog = new TimePickerDialDialog(activity, "light");
        // On a 12-hour device the hour is converted first: 0 becomes 12 AM, 15 becomes 3 PM, 12
        // stays 12 with PM, and 1 to 11 stay AM.
        if (!mFormat) {
            timePickerDialog.setPeriod("AM");
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
                timePickerDialog.setPeriod("PM");
            } else if (hour == 12) {
                timePickerDialog.setPeriod("PM");
            }
        }
        Resources resources = appDelegate.getResources();

        int accentColor = activity.getResources().getColor(R.color.floating_btn_green);
        timePickerDialog.setTime(hour, minute);
        timePickerDialog.setIs24HourFormat(mFormat);
        timePickerDialog.setIsVibrationEnabled(false);
        timePickerDialog.setTimeToastEnabled(false);

        timePickerDialog.setSelectedAMPMCircleColor(accentColor);
        timePickerDialog.setSelectedAMPMTextColor(Color.WHITE);
        timePickerDialog.setSelectedTextColor(Color.WHITE);
        timePickerDialog.setAMPMIndicatorTextColor(Color.parseColor("#99ffffff"));
        timePickerDialog.setAMPMTextColor(accentColor);
        timePickerDialog.setTouchCircleColor(accentColor);
        timePickerDialog.setRadiusLineColor(accentColor);
        timePickerDialog.setHeaderBackgroundColor(accentColor);
        timePickerDialog.setTextColor(Color.parseColor("#99ffffff"));

        // Same orientation split as getDatePicker, except that portrait also sets black done text
        // here.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            timePickerDialog.setDoneSeperatorColor(resources.getColor(R.color.hint_color));
            timePickerDialog.setDoneButton(getDrawable(R.color.transparent, R.color.accent_green_light));
            timePickerDialog.setDoneTextColor(Color.BLACK);
        } else {
            timePickerDialog.setDoneSeperatorColor(activity.getResources().getColor(R.color.accent_dark));
            timePickerDialog.setDoneButton(getDrawable(R.color.accent_dark, R.color.accent_green_light));
            timePickerDialog.setDoneTextColor(Color.WHITE);
        }

        timePickerDialog.setTimePickerListener((TimePickerListener) fragment);

        return timePickerDialog;
    }

    /**
     * Expects a platform TimePickerDialog; any other Dialog type throws ClassCastException at the
     * cast.
     */
    public void setTime(Dialog dialog, int hour, int min, String[] time) {
        TimePickerDialog dialogue = (TimePickerDialog) dialog;
        dialogue.updateTime(hour, min);
    }

    /**
     * Formats a 24-hour time as 12-hour text with an unpadded hour and two-digit minutes: (13, 5)
     * gives "1:05 PM", (0, 30) gives "12:30 AM", (12, 0) gives "12:00 PM".
     */
    public String getTime(Context activity, int shour, int smin) {
        String A_M = "AM";
        int hour;
        // Hours 12 to 23 are PM, but only 13 to 23 are shifted down by 12, since 12 is already its
        // own 12-hour value.
        if (shour > 11) {
            A_M = "PM";
            if (shour != 12) {
                hour = shour - 12;
            } else {
                hour = shour;
            }
        } else {
            // Hour 0 shows as 12; hours 1 to 11 pass through unchanged as AM.
            hour = (shour == 0) ? 12 : shour;
        }
        String result = (hour) + ":"
                + (String.format("%02d", smin)) + " " + A_M;
        return result;
    }

    public String[] parseTime(Context activity, String time) {
        return parseTime(time);
    }

    /**
     * Inverse of getTime: splits on a colon or a space and, when at least three parts result,
     * rewrites the first part as a 24-hour hour. "1:05 PM" gives ["13","05","PM"], "12:30 AM"
     * gives ["0","30","AM"], and "12:10 PM" keeps 12. Text with fewer than three parts, such as
     * "14:20", comes back split but unchanged; a non-numeric hour throws NumberFormatException.
     */
    public String[] parseTime(String timeObj) {
        String[] times = timeObj.split(":|\\ ");
        if (times.length >= 3) {
            int hour = Integer.parseInt(times[0]);
            if (times[2].equalsIgnoreCase("PM")) {
                if (hour != 12) {
                    hour += 12;
                }
            } else if (hour == 12) {
                hour = 0;
            }
            times[0] = String.valueOf(hour);
        }
        return times;
    }

    /**
     * Prefixes the stored server URL to the relative path before calling ApiUtil; any failure is
     * printed and gives null.
     */
    public HttpResponse getHttpResponse(String strUrl) {
        strUrl = appDelegate.getServerUrl() + strUrl;
        try {
            return apiUtil.getHttpResponse(strUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getString(int resId) {
        return appDelegate.getString(resId);
    }

    /**
     * URL-encodes the stored token with the charset named by a string resource so it can go into a
     * query string. A null token or an unknown charset name throws inside the try, which makes the
     * method return null.
     */
    public String getAuthToken() {
        String authtoken = appDelegate.authToken;
        try {
            authtoken = URLEncoder.encode(authtoken, getString(R.string.utf_input_key));
        } catch (Exception e) {
            return null;
        }
        return authtoken;
    }

    /**
     * A null Properties clears the stored token; otherwise the technician-key property is stored,
     * and a missing property stores null as well.
     */
    public void setAuthToken(Properties userDetailProp) {
        if (userDetailProp == null) {
            appDelegate.setAuthoken(null);
        } else {
            appDelegate.setAuthoken(userDetailProp.getProperty(getString(R.string.techniciankey_api_key)));
        }

    }

    public void setSearchFilters(String str) {
        appDelegate.setSearchfilters(str);
    }

    public String getFetchAccount() {
        return appDelegate.getFetchAccount();
    }

    public void setFetchAccount(String fetchaccount) {
        appDelegate.setFetchAccount(fetchaccount);
    }

    public String getFetchAccountPosition() {
        return appDelegate.getFetchAccountPosition();
    }

    public void setFetchAccountPosition(String fetchaccountposition) {
        appDelegate.setFetchAccountPosition(fetchaccountposition);
    }

    public void setCurrentAccount(String currentAccount) {
        appDelegate.setCurrentAccount(currentAccount);
    }

    public void setCurrentAccountId(String account_id) {
        appDelegate.setCurrentAccountId(account_id);
    }

    /**
     * Reads the permissions block of the login details. A missing technician login gives the
     * unauthorised string, a missing requests block gives the fetch-error string, and success
     * stores the request permissions and permitted accounts. Only JSONException maps to an empty
     * string; a missing permissions or permitted-accounts object raises NullPointerException,
     * which the declared throws passes to the caller.
     */
    private String parsePermissions(JSONObject operation) throws Exception {
        try {
            JSONObject permissionObj = operation.optJSONObject(getString(R.string.permissions_api_key));
            JSONObject technicianObj = permissionObj.optJSONObject(getString(R.string.technician_login_api_key));
            JSONObject permittedAccountsObj = permissionObj.optJSONObject(getString(R.string.permittedaccounts_api_key));
            if (technicianObj != null) {
                String technicianName = technicianObj.optString(getString(R.string.technicianname_api_key));
                String loginName = technicianObj.optString(getString(R.string.loginname_api_key));
                String techinacianId = technicianObj.optString(getString(R.string.technician_id_api_key));
                // The technician id is stored before the requests block is checked, so it is set
                // even when this method then returns an error string.
                appDelegate.setTechnicianId(techinacianId);
                JSONObject requestObj = permissionObj.optJSONObject(getString(R.string.requests_api_key));
                if (requestObj != null) {
                    // Technician and login names are copied into the requests object, so the
                    // permission JSON stored below carries them alongside the request permissions.
                    requestObj.putOpt(getString(R.string.technicianname_api_key), technicianName);
                    requestObj.putOpt(getString(R.string.loginname_api_key), loginName);
                    permissions.setPermissionAttributes(requestObj);
                    appDelegate.setPermissionDetails(requestObj.toString());
                    appDelegate.setAccountList(permittedAccountsObj.toString());
                    return getString(R.string.success_api_key);
                } else {
                    return getString(R.string.sdp_msp_permissions_fetch_error);
                }

            } else {
                return getString(R.string.unauthorised_api_key);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the permitted account names in stored order, with the default fetch-account name
     * inserted at index 0 when no account already has that name. Accounts [A, B] give [default, A,
     * B]; [A, default] stays as it is.
     */
    public ArrayList<String> getAccountList() {
        ArrayList<String> accountList = new ArrayList<>();
        ArrayList<Account> accounts = appDelegate.getAccountList();
        for (int i = 0; i < accounts.size(); i++) {
            accountList.add(accounts.get(i).getAccountname());
        }
        if (!accountList.contains(getString(R.string.sdp_msp_default_fetch_account))) {
            accountList.add(0, getString(R.string.sdp_msp_default_fetch_account));
        }
        return accountList;
    }

    /**
     * Same rule as getAccountList but builds id and name pairs; the inserted default entry takes
     * its id from the default account id resource.
     */
    public ArrayList<SDPObject> getAccountObjectList() {
        ArrayList<SDPObject> accountList = new ArrayList<>();
        ArrayList<Account> accounts = appDelegate.getAccountList();
        boolean hasDefault = false;
        for (int i = 0; i < accounts.size(); i++) {
            accountList.add(new SDPObject(accounts.get(i).getAccountid(), accounts.get(i).getAccountname()));
            // The |= keeps the flag true once any account matches, so one match anywhere in the
            // list suppresses the inserted default.
            hasDefault |= getString(R.string.sdp_msp_default_fetch_account).equals(accounts.get(i).getAccountname());
        }
        if (!hasDefault) {
            accountList.add(0, new SDPObject(getString(R.string.sdp_msp_default_fetch_account_id), getString(R.string.sdp_msp_default_fetch_account)));
        }
        return accountList;
    }

    public String getAccounId(String accountname) {
        return "1";
    }

    public String getVersionName() {
        return appDelegate.getVersionName();
    }

    public boolean isTrustCertificate() {
        return appDelegate.getTrustCertificate();
    }

    public void setTrustCertificate(boolean trust) {
        appDelegate.setTrustCertificate(trust);
    }

    /**
     * POSTs to the permission URL with no form parameters and returns the parsed result-detail
     * object; non-response errors go to handleException and give null.
     */
    public JSONObject getPermissions() throws ResponseFailureException {
        JSONObject resultObject = null;
        try {
            String url = apiUtil.getPermissionUrl();
            String response = apiUtil.getConnectionResponse(url, null, "POST");
            resultObject = jsonUtil.getResultDetailObject(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return resultObject;
    }

    /**
     * Queues the runnable on the activity's decor view, so it runs on the UI thread after the
     * current message finishes. A null activity, window or decor view makes this a no-op, and
     * exceptions while posting are printed rather than thrown.
     */
    public void executePostRunnable(AppCompatActivity activity, Runnable runnable) {
        try {
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        decorView.post(runnable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCurrentFocus(AppCompatActivity activity) {
        View v = activity.getCurrentFocus();
        if (v != null && (v instanceof EditText) || (v instanceof AutoCompleteTextView)) {
            InputMethodManager searchMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            searchMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
        }
    }

    /**
     * The disk clear runs on its own thread while the memory clear runs here, so the disk cache
     * may still be clearing when this method returns.
     */
    public void clearImageCache(final Activity activity) {
        // This method should be called on a background thread because it takes some time.
        Thread thread = new Thread(() -> {
            GlideApp.get(activity).clearDiskCache();
        });
        thread.start();
        // This method must be called in the main thread so we cant run it on a background thread.
        GlideApp.get(activity).clearMemory();
    }

    /**
     * Wipes cookies, the WebView cache, saved form and credential data, and Web Storage for the
     * whole app. A throwaway WebView is created only to reach clearCache, so this has to run on
     * the main thread like any WebView construction.
     */
    public void clearBrowserCache() {
        // clearing Browser Cookies
        CookieManager.getInstance().removeAllCookies(null);
        // flush writes the cookie removal to persistent storage right away instead of waiting for
        // the next automatic sync.
        CookieManager.getInstance().flush();

        // clearing WebView Cache
        WebView webView = new WebView(appDelegate);
        webView.clearFormData();
        // The true argument also deletes cached files on disk, not only the in-memory cache.
        webView.clearCache(true);
        webView.clearHistory();

        // clearing WebView Data
        WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(appDelegate);
        webViewDatabase.clearFormData();
        webViewDatabase.clearHttpAuthUsernamePassword();
        webViewDatabase.clearUsernamePassword();

        // clearing Web Storage in the WebView
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Sends the work order's date range and billable flag as an encoded query value, then returns
     * the first element of the first chargeabletime array found in the result list. Gives null
     * when no element has that key or a non-response error is handled; a non-success status throws
     * ResponseFailureException with the server message.
     */
    public JSONObject getChargeabletime(String workerOrderId,
                                        String startDateValue, String dateValue, String isBillable)
            throws ResponseFailureException {
        JSONObject chargeableObject = null;
        try {
            String url = apiUtil.getChargeabletimeUrl(workerOrderId);
            String inputData = jsonUtil.getChargeabletimeInputData(startDateValue, dateValue, isBillable);
            url = url + URLEncoder.encode(getInputData(inputData).toString(), "UTF-8");
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            JSONObject resultObject = jsonUtil.getResultObject(response);
            if (resultObject != null
                    && resultObject.optString(getString(R.string.status_api_key))
                    .equalsIgnoreCase(getString(R.string.success_api_key))) {
                JSONArray chargeableArray = jsonUtil.parseRequestResult(response);
                // Stops at the first element carrying chargeabletime; later elements are not read.
                for (int index = 0, len = chargeableArray.length(); index < len; index++) {
                    JSONObject valueObject = chargeableArray.optJSONObject(index);
                    if (valueObject.has("chargeabletime")) {
                        JSONArray infoArray = valueObject.optJSONArray("chargeabletime");
                        chargeableObject = infoArray.optJSONObject(0);
                        break;
                    }
                }
            } else {
                throw new ResponseFailureException(resultObject
                        .optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return chargeableObject;
    }

    public boolean isPhone() {
        return appDelegate.phone;
    }

    public void loadAuthType() {
        appDelegate.loadAuthType();
    }

    /**
     * Combines the stored account server and service name with the credentials; ApiUtil decides
     * how each value is placed in the URL.
     */
    public String getLoginUrl(String username, String password, String authcode) {
        String accountname = appDelegate.accountServer, serviceurl = appDelegate.serviceName;
        return apiUtil.getLoginUrl(accountname, serviceurl,
                username, password, authcode);
    }

    /**
     * Returns the operation Details object as a JSON string when the result status is success,
     * otherwise null. The response is parsed once through JSONUtil for the status and again
     * directly to reach the details.
     */
    public String getLogoDetails() throws JSONException, ResponseFailureException {
        try {
            String url = ApiUtil.INSTANCE.getLogoUrl();
            String response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "GET");
            JSONObject obj = jsonUtil.getResultDetailObject(response);
            JSONObject resultObj = obj.getJSONObject("result");
            if (resultObj.optString("status").equalsIgnoreCase("success")) {
                JSONObject object = new JSONObject(response);
                JSONObject operationdetailObj = object.optJSONObject("operation");
                JSONObject logoDetailObj = operationdetailObj.optJSONObject("Details");
                return logoDetailObj.toString();
            }
        } catch (Exception e) {
            SDPUtil.INSTANCE.handleException(e);
        }
        return null;
    }


    /**
     * Runs the login POST and, on a success status, stores role code, technician id, maps flag and
     * build number, checks server compatibility, parses permissions and finally stores the auth
     * token. Returns the success string only when every step passes, the first failure string
     * otherwise, an empty string when the result block is missing or another exception is handled,
     * and rethrows ResponseFailureException.
     */
    public String getLoginPermissionStatus(String username, String password, String authcode) throws ResponseFailureException {
        try {
            String authinfo = "";
            String url = getLoginUrl(username, password, authcode);
            String response = apiUtil.getConnectionResponse(url, null, "POST");
            JSONObject operation = jsonUtil.getOperation(response);
            JSONObject resultObject = operation.optJSONObject(getString(R.string.result_api_key));
            if (resultObject == null) {
                return "";
            }
            String resultStatus = resultObject.optString(getString(R.string.status_api_key));
            if (!resultStatus.equalsIgnoreCase(getString(R.string.success_api_key))) {
                return resultObject.optString(getString(R.string.message_api_key));
            } else {
                //Role code of the logged in user
                appDelegate.setRolecode(resultObject.optString(getString(R.string.rolecode_api_key)));
                JSONObject detailObject = operation.optJSONObject(getString(R.string.details_api_key));
                JSONObject permissionObject = detailObject.optJSONObject(getString(R.string.permissions_api_key));
                JSONObject technicianObject = permissionObject.optJSONObject(getString(R.string.technician_api_key));
                String technicianId = technicianObject.optString(getString(R.string.technician_id_api_key));
                appDelegate.setTechnicianId(technicianId);
                //Check if maps module is enabled
                if (detailObject.optJSONObject(getString(R.string.permissions_api_key)).has(getString(R.string.maps_api_key))) {
                    JSONObject mapOpject = detailObject.optJSONObject(getString(R.string.permissions_api_key)).optJSONObject(getString(R.string.maps_api_key));
                    boolean isEnabled = mapOpject.optBoolean(getString(R.string.enabled_api_key));
                    appDelegate.setIsMapsEnabled(isEnabled);
                }
                // The build number is stored before the compatibility check, so build-dependent
                // choices such as getInputData see it even when this login is then rejected.
                String buildnumber = detailObject.optString(getString(R.string.buildnumber_api_key));
                appDelegate.setBuildNumber(buildnumber);
                // A blank build number returns the upgrade message; a non-numeric one throws
                // NumberFormatException, which the generic catch hands to handleException, ending
                // in an empty string.
                authinfo = compatabilityStatus(detailObject.optString(getString(R.string.buildnumber_api_key)));
                if (!authinfo.equalsIgnoreCase(getString(R.string.success_api_key))) {
                    return authinfo;
                }
                authinfo = parsePermissions(detailObject);
                if (!authinfo.equalsIgnoreCase(getString(R.string.success_api_key))) {
                    return authinfo;
                }
                // The token is stored last, so a login that fails any earlier check leaves no new
                // token behind.
                String authkey = detailObject.optString(getString(R.string.techniciankey_api_key));
                appDelegate.setAuthoken(authkey);
            }
            return getString(R.string.success_api_key);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return "";
    }

    /**
     * PUTs the coordinates and the permission-denied flag for the stored technician id under the
     * fixed input_data key. Any exception inside the try, ResponseFailureException included, is
     * only logged and gives null; the URL itself is built before the try.
     */
    public String updateTechnicianLocation(String latitude, String longitude, boolean permissionDenied) throws JSONException, ResponseFailureException {
        String techId = appDelegate.getTechnicianId();
        String url = ApiUtil.INSTANCE.updateTechnicianLocationUrl(techId);
        try {
            String inputData = jsonUtil.getTechnicianLocation(latitude, longitude, permissionDenied);
            return ApiUtil.INSTANCE.getConnectionResponse(url, getInputDataWithInputKey(inputData), "PUT");
        } catch (Exception e) {
            Log.e(SDPUtil.INSTANCE.getString(R.string.app_name), e.getMessage());
        }
        return null;
    }

    /**
     * Nothing is caught here, so JSON and response failures both reach the caller; the whole
     * operation object is returned.
     */
    public JSONObject checkIfTheMapsEnabled() throws JSONException, ResponseFailureException {
        String url = apiUtil.getMapsIntegratedUrl();
        String response = apiUtil.getConnectionResponse(url, null, "GET");
        return jsonUtil.getOperation(response);
    }

    /**
     * Rejects servers whose build is blank or below 8205 with the upgrade message: "8204" fails
     * and "8205" passes. Only the blank test trims, so a value with surrounding spaces such as "
     * 8205" reaches parseInt untrimmed and throws NumberFormatException.
     */
    private String compatabilityStatus(String buildnumber) {

        if (buildnumber.trim().equals("")) {
            return getString(R.string.sdp_msp_upgrade_message);
        }

        int buildNumber = Integer.parseInt(buildnumber);

        if (buildNumber < 8205) {
            return getString(R.string.sdp_msp_upgrade_message);
        }

        return getString(R.string.success_api_key);
    }

    /**
     * Logged-in state is defined solely by a non-null auth token in AppDelegate; an empty token
     * string still counts as logged in.
     */
    public boolean isLogged() {
        AppDelegate delegate = AppDelegate.delegate;
        return delegate.authToken != null;
    }

    public void displayMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the resource through ApiUtil, then shows it as a short toast through showMessage.
     */
    public void displayMessage(int resId) {
        showMessage(apiUtil.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Flag 0 hides the keyboard however it was opened, not only when it was shown implicitly.
     */
    public void hideKeyboard(Context context,IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * The first call creates a centered Toast on the application context; later calls replace its
     * text and duration and show it again. Using the application context keeps the toast
     * independent of any activity's lifetime. Toast creation needs a thread with a Looper,
     * normally the main thread.
     */
    public void showMessage(String message, int duration) {
        if (this.toast == null) {
            this.toast = Toast.makeText(AppDelegate.delegate, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            this.toast.setText(message);
        }
        this.toast.setDuration(duration);
        this.toast.show();
    }

    /**
     * Encodes the workstation name and the token separately, lets ApiUtil place them in a path,
     * then prefixes the server URL to return an absolute address. A null token makes enCodeString
     * throw NullPointerException.
     */
    public String loadWebRDP(String wsnameNoLinks) {
        wsnameNoLinks = enCodeString(wsnameNoLinks);
        String authToken = appDelegate.authToken;
        authToken = enCodeString(authToken);
        String url = apiUtil.getWebRDP(wsnameNoLinks, authToken);
        url = appDelegate.getServerUrl() + url;
        return url;
    }

    /**
     * Wraps the text in a Throwable so both overloads end in AppDelegate's single handler.
     */
    public void handleException(String s) {
        handleException(new Throwable(s));
    }

    public void handleException(Throwable throwable) {
        appDelegate.handleException(throwable);
    }

    /**
     * True when any network reported by getAllNetworkInfo has type name WIFI or MOBILE, in any
     * case, and is connected. Other types such as Ethernet are not counted, and an empty array
     * gives false.
     */
    public boolean checkNetworkConnection() {

        ConnectivityManager cm = (ConnectivityManager) appDelegate.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean wifi = false, mobile = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    wifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    mobile = true;
                }
            }
        }
        return wifi || mobile;
    }

    public void deleteTableRows(Uri contentUri, String selection, String[] selectionArgs) {
        cursorUtil.delete(contentUri, selection, selectionArgs);
    }

    /**
     * Fetches a page from the server into the request table first, then queries the whole table
     * newest work order first; the query has to follow the fetch or the cursor would show the
     * previous rows. With refresh false the fetched page is added to rows already stored.
     */
    public Cursor getRequestCursor(String id, int startindex,
                                   int range, boolean refresh, HashMap<String, String> requestattributes)
            throws ResponseFailureException {
        Uri contentUri = DBContract.REQUEST_URI;
        refreshFilter(id, startindex, range, refresh,
                requestattributes);
        String sortOrder = "WORKORDERID DESC";
        Cursor cursor = cursorUtil.getCursor(contentUri, null, null, null,
                sortOrder);
        return cursor;
    }

    /**
     * Reads the cached request table only, without contacting the server, newest WORKORDERID
     * first.
     */
    public Cursor getRequestCursor() throws ResponseFailureException {
        Uri contentUri = DBContract.REQUEST_URI;
        String sortOrder = "WORKORDERID DESC";
        Cursor cursor = cursorUtil.getCursor(contentUri, null, null, null,
                sortOrder);
        return cursor;
    }

    /**
     * Same fetch-then-query order as getRequestCursor, for tasks sorted by TASKID descending.
     */
    public Cursor getTasksFilterCursor(String filterId, boolean refresh, String requestId, String accountId) throws ResponseFailureException {
        Uri contentUri = DBContract.TASK_URI;
        refreshTaskFilter(filterId, refresh, requestId, accountId);
        String sortOrder = "TASKID DESC";
        Cursor cursor = cursorUtil.getCursor(contentUri, null, null, null,
                sortOrder);
        return cursor;
    }


    // Updates the event values of the cached requests whose ids are keys of the given map
    public void updateRequestTable(HashMap<String, String> requestattributes) {

        // For each key the cursor is rewound and every row scanned, so the work grows as keys
        // times rows; a key with no matching WORKORDERID changes nothing. A null map or an empty
        // table leaves the table as it was, and the cursor is closed once scanning ends.
        Uri contentUri = DBContract.REQUEST_URI;
        try {
            Set<String> set = null;
            if (requestattributes != null) {
                set = requestattributes.keySet();
            }
            Cursor cursor = cursorUtil.getCursor(contentUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (set != null) {
                        Iterator<String> it = set.iterator();
                        String key = null;
                        while (it.hasNext()) {
                            key = it.next();
                            // This can fail only on an empty cursor, which the count check above
                            // has already excluded.
                            if (!cursor.moveToFirst()) {
                                break;
                            }
                            while (!cursor.isAfterLast()) {
                                String requestid = cursor.getString(cursor
                                        .getColumnIndex("WORKORDERID"));
                                if (requestid.equals(key)) {
                                    String value = requestattributes.get(key);

                                    cursorUtil.updateEventValue(requestid, value);
                                }
                                cursor.moveToNext();
                            }
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /*
     * fetches the requests from server and inserts into local db
     */

    public void refreshFilter(String id, int startindex, int range,
                              boolean refresh, HashMap<String, String> requestattributes) throws ResponseFailureException {

        // Only a success status touches the table. A failure status throws
        // ResponseFailureException with the server message; other errors, including a null result
        // object, which fails inside the else branch, go to handleException and leave the table as
        // it was.
        Uri contentUri = DBContract.REQUEST_URI;
        try {
            String response = getRequests(startindex, range, id);
            JSONObject resultObject = jsonUtil.getResultObject(response);
            if (resultObject != null && resultObject.optString(getString(R.string.status_api_key)).equalsIgnoreCase(getString(R.string.success_api_key))) {

                JSONArray requestArray = jsonUtil.parseRequestResult(response);
                // Deletion happens only after the response is validated, so a failed fetch never
                // wipes the cached list; with refresh the new page replaces the table instead of
                // extending it.
                if (refresh) {
                    deleteTableRows(contentUri, null, null);
                }

                if (requestArray != null) {
                    cursorUtil.insertRequests(requestArray, requestattributes);
                }
            } else {
                throw new ResponseFailureException(resultObject.optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Reads the v3 response_status block directly instead of through JSONUtil. Status must equal
     * the success string exactly, case included, unlike refreshFilter, which ignores case; refresh
     * empties the task table before inserting.
     */
    public void refreshTaskFilter(String id, boolean refresh, String requestId, String accountId) throws ResponseFailureException {

        Uri contenturi = DBContract.TASK_URI;
        try {
            String response = getTasksV3(id, requestId, accountId);
            JSONObject resultobject = new JSONObject(response);
            JSONObject status_object = resultobject.optJSONObject("response_status");
            if (status_object.optString("status").equals(getString(R.string.success_api_key))) {
                JSONArray tasksArray = resultobject.optJSONArray("tasks");
                if (refresh) {
                    deleteTableRows(contenturi, null, null);
                }
                if (tasksArray != null) {
                    cursorUtil.insertTask(tasksArray);
                }
            } else {
                throw new ResponseFailureException(status_object.optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    public boolean getShowTapToLoadMore() {
        return appDelegate.showTapToLoadMore;
    }

    /**
     * Builds the request-list input from start index, page size, filter id and the current fetch
     * account, form-encodes it as one parameter with URLEncodedUtils and issues a GET; handled
     * errors give null.
     */
    public String getRequests(int startindex, int range,
                              String filterid) throws ResponseFailureException {
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String inputData = jsonUtil.getRequestData(startindex, range, filterid, getFetchAccount());
            params.add(new BasicNameValuePair(getString(R.string.inputData_key), inputData));

            String url = apiUtil.getRequestsUrl()
                    + URLEncodedUtils.format(params,
                    getString(R.string.utf_input_key));
            return apiUtil.getConnectionResponse(url, null, "GET");
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }

    }


    // method for deleting the attachment
    public JSONObject getDeleteAttachment(String attachmentId, String module, String entityId) {

        // Servers at build 14000 or later get the v3 URL addressed by module, entity and
        // attachment; older ones use the v1 URL by attachment id. On any exception an object whose
        // status key holds the exception message is returned instead of throwing, so callers read
        // status rather than catching; only a JSONException while building that object gives null.
        JSONObject resultobject = null;
        String url;
        String url_v1 = ApiUtil.INSTANCE.getDeleteAttachmentUrl(attachmentId);
        if (getBuildNumber() >= 14000) {
            url = apiUtil.getDeleteAttachmentUrlV3(module, entityId, attachmentId);
        } else {
            url = url_v1;
        }
        String response = null;
        try {
            response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "DELETE");
            resultobject = jsonUtil.getResultv3Object(response);
        } catch (Exception e) {
            JSONObject resultobj = new JSONObject();

            try {
                resultobj.put(getString(R.string.status_api_key), e.getMessage());
                return resultobj;
            } catch (JSONException ex) {
                Log.d("printStackTrace", ex.getMessage());
            }
        }
        return resultobject;
    }

    /**
     * Single-id variant that always uses the v1 URL; its error handling matches the three-argument
     * overload.
     */
    public JSONObject getDeleteAttachment(String requestId) {
        JSONObject resultobject = null;
        String url = ApiUtil.INSTANCE.getDeleteAttachmentUrl(requestId);
        String response = null;
        try {
            response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "DELETE");
            resultobject = jsonUtil.getResultv3Object(response);
        } catch (Exception e) {
            JSONObject resultobj = new JSONObject();

            try {
                resultobj.put(getString(R.string.status_api_key), e.getMessage());
                return resultobj;
            } catch (JSONException ex) {
                Log.d("printStackTrace", ex.getMessage());
                e.printStackTrace();
            }
        }
        return resultobject;
    }

    /**
     * Legacy task list: the filter input goes in one form-encoded parameter on a GET, and handled
     * errors give null.
     */
    public String getTasks(String filterid) throws ResponseFailureException {
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String inputData = jsonUtil.getTaskData(filterid);
            params.add(new BasicNameValuePair(getString(R.string.inputData_key), inputData));
            String url = apiUtil.getTasksUrl() + URLEncodedUtils.format(params, getString(R.string.utf_input_key));
            return apiUtil.getConnectionResponse(url, null, "GET");
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /*
     * Fetches the tasks of the given filter; the tasks of a single request when requestId is set.
     */
    public String getTasksV3(String filterid, String requestId, String accountId) throws ResponseFailureException {
        // The input JSON is UTF-8 encoded into input_data, while accountId is appended as
        // persistentAccountId without encoding, so a null accountId becomes the text null in the
        // URL.
        try {
            String inputData = jsonUtil.getTaskV3Data(filterid);
            String url = "";
            if (requestId != null) {
                url = apiUtil.getRequestsTasksV3Url(requestId, accountId) + "input_data=" + URLEncoder.encode(inputData, "UTF-8") + "&persistentAccountId=" + accountId;
            } else {
                url = apiUtil.getTasksV3Url() + "input_data=" + URLEncoder.encode(inputData, "UTF-8") + "&persistentAccountId=" + accountId;
            }
            return apiUtil.getConnectionResponse(url, null, "GET");
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }


    public String getAttachmentSizeExceededString() {
        return String.format("", 10L);
    }

    /**
     * parseCustomViewResult returns one of three shapes: a String, returned as is; null, mapped to
     * the no-filters text; or a list. A non-empty list is stored through addCustomView, with
     * refresh passed on, and yields the success string; an empty list falls through to the
     * no-filters text. Login-v3 builds use the newer URL.
     */
    public String fetchCustomViews(boolean refresh)
            throws ResponseFailureException {

        String noFilters = ApiUtil.INSTANCE.getString(R.string.sdp_msp_no_filters);
        try {
            String url;
            if (appDelegate.isLoginV3Build()) {
                url = apiUtil.getCustomViewsUrlLatest();
            } else {
                url = apiUtil.getCustomViewsUrl();
            }

            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();

            String response = apiUtil.getConnectionResponse(url, nvps, "GET");
            Object customViewListInfo = jsonUtil.parseCustomViewResult(response);
            if (customViewListInfo instanceof String) {
                return (String) customViewListInfo;
            } else if (customViewListInfo == null) {
                return noFilters;
            } else {
                ArrayList requestViews = (ArrayList) customViewListInfo;
                if (requestViews.size() > 0) {
                    cursorUtil.addCustomView(requestViews, refresh);
                    return getString(R.string.success_api_key);
                }
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }

        return noFilters;
    }


    /**
     * Same three-way result handling as fetchCustomViews, storing the views in the task filter
     * table instead.
     */
    public String fetchTaskfilterViews(boolean refresh)
            throws ResponseFailureException {

        String noFilters = ApiUtil.INSTANCE.getString(R.string.sdp_msp_no_filters);
        try {
            String url = apiUtil.getTasksFiltersUrl();
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, nvps, "GET");
            Object customViewListInfo = jsonUtil.parseCustomViewResult(response);
            if (customViewListInfo instanceof String) {
                return (String) customViewListInfo;
            } else if (customViewListInfo == null) {
                return noFilters;
            } else {
                ArrayList taskViews = (ArrayList) customViewListInfo;
                if (taskViews.size() > 0) {
                    cursorUtil.addTaskFilter(taskViews, refresh);
                    return getString(R.string.success_api_key);
                }
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return noFilters;
    }

    /*
     * fetches the filters for tasks from  server and inserts into local db
     */
    public String fetchTaskFilterV3Views(boolean refresh) throws ResponseFailureException {
        // Encodes the list info with the single-argument URLEncoder.encode, unlike the explicit
        // UTF-8 used elsewhere, then parses with parseTaskFilterResult and stores the same way as
        // the older task filters.
        String noFilters = ApiUtil.INSTANCE.getString(R.string.sdp_msp_no_filters);
        try {
            String list_info = jsonUtil.getV3FilterInputData(getString(R.string.task_api_key));
            String url = apiUtil.getTasksFiltersV3Url(URLEncoder.encode(list_info));
            String response = apiUtil.getConnectionResponse(url, new ArrayList<>(), "GET");
            Object customViewListInfo = jsonUtil.parseTaskFilterResult(response);
            if (customViewListInfo instanceof String) {
                return (String) customViewListInfo;
            } else if (customViewListInfo == null) {
                return noFilters;
            } else {
                ArrayList taskViews = (ArrayList) customViewListInfo;
                if (taskViews.size() > 0) {
                    cursorUtil.addTaskFilter(taskViews, refresh);
                    return getString(R.string.success_api_key);
                }
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return noFilters;
    }

    /**
     * With fetchAll false only rows whose ISFETCHED is exactly TRUE or true are returned; other
     * spellings such as True do not match.
     */
    public Cursor getFilterViewCursor(boolean fetchAll) {
        String[] projection = {"_id", "VIEWNAME",
                "VIEWID", "ISFETCHED", "TYPE"};
        String selection = null;
        if (!fetchAll) {
            selection = "ISFETCHED"
                    + "='TRUE'" + " OR " + "ISFETCHED" + "='true'";
        }
        return cursorUtil.getCursor(DBContract.CUSTOM_VIEW_URI, projection, selection, null, null);
    }

    /**
     * Returns every stored task filter, ordered as the content provider gives them.
     */
    public Cursor getTaskfilter(boolean fetchAll) {
        String[] projection = {"_id", "FILTERID", "FILTERNAME"};
        String selection = null;
        return cursorUtil.getCursor(DBContract.TASK_FILTER_URI, projection, selection, null, null);
    }

    /**
     * Stores the default fetch-account name only when none is set, so an existing choice is kept.
     */
    public void loadDefaultAccountName() {
        if (getFetchAccount() == null) {
            setFetchAccount(getString(R.string.sdp_msp_default_fetch_account));
        }
    }

    /**
     * Rebuilds the default request filter when either the current filter name or its id is
     * missing.
     */
    public void loadDefaultFilter(Context context) {
        boolean needupdate = false;
        if (getCurrentFilterName() == null || getCurrentFilterId() == null) {
            needupdate = true;
        }
        if (needupdate) {
            saveDefaultFilter(context);
        }
    }

    /**
     * Takes the saved filter list from memory when both it and the current filter are set,
     * otherwise loads it from the database DAO. An empty list gets a default entry at position 0,
     * requester or technician variant; otherwise the first entry becomes current. The whole list,
     * default included, is then written back as JSON.
     */
    public void saveDefaultFilter(Context context) {
        ArrayList<RequestFilters> requestsFilters;
        if (appDelegate.getSavedFiltersList() == null || appDelegate.currentFilter == null) {
            // The DAO result is cast to ArrayList; a list of another implementation would throw
            // ClassCastException here.
            requestsFilters = (ArrayList<RequestFilters>) DatabaseManager.Companion.getInstance(context).requestsFiltersDao().getAllFiltersLists();
        } else {
            requestsFilters = appDelegate.getSavedFiltersList();
        }
        if (requestsFilters.isEmpty()) {
            String name, defaultFilterId;
            if (permissions.isRequesterLogin()) {
                name = getString(R.string.myopen_requester_filter);
                defaultFilterId = getString(R.string.sdp_msp_default_requester_filter);
            } else {
                name = getString(R.string.myopen_request_filter);
                defaultFilterId = getString(R.string.sdp_msp_default_filter);
            }
            RequestFilters filterObject = new RequestFilters(defaultFilterId, name, 0);
            requestsFilters.add(filterObject);
            appDelegate.saveFilter(filterObject.getName(), filterObject.getId());
        } else {
            appDelegate.saveFilter(requestsFilters.get(0).getName(), requestsFilters.get(0).getId());
        }
        // TypeToken keeps the element type that generic erasure would drop, so Gson writes, and
        // can later read, the list as RequestFilters entries.
        Type filterRequestsListType = new TypeToken<ArrayList<RequestFilters>>() {
        }.getType();
        String json = new Gson().toJson(requestsFilters, filterRequestsListType);
        appDelegate.setSavedFilterList(json);
    }

    /**
     * Always a new mutable HashMap holding exactly one entry.
     */
    public Map<String, Object> mapOf(String name, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(name, value);
        return map;
    }

    /**
     * Round-trips {"name": str} through Gson so an SDPObject is made with only its name field
     * filled from JSON; every other field is left as Gson's construction gives it.
     */
    public SDPObject getSDPObjectFromString(String str) {
        Map<String, Object> map = mapOf("name", str);
        String json = new Gson().toJson(map);
        return new Gson().fromJson(json, SDPObject.class);
    }

    /**
     * Drops entries whose position is -1 and keeps the rest in list order, building each object
     * from the entry's first two components.
     */
    public ArrayList<SDPObject> parseDBLists(ArrayList<RequestFilters> requestsFiltersList) {
        ArrayList<SDPObject> listTemp = new ArrayList<>();
        for (int i = 0; i < requestsFiltersList.size(); i++) {
            if (requestsFiltersList.get(i).getPosition() != -1) {
                listTemp.add(new SDPObject(requestsFiltersList.get(i).component1(), requestsFiltersList.get(i).component2()));
            }
        }
        return listTemp;
    }

    /**
     * Keeps every entry, position -1 included, pairing each position with an id and name object.
     */
    public ArrayList<Pair<Integer, SDPObject>> parseDBListsWithPos(ArrayList<RequestFilters> requestsFiltersList) {
        ArrayList<Pair<Integer, SDPObject>> listTemp = new ArrayList<>();
        for (int i = 0; i < requestsFiltersList.size(); i++) {
            listTemp.add(new Pair<>(requestsFiltersList.get(i).getPosition(), new SDPObject(requestsFiltersList.get(i).getId(), requestsFiltersList.get(i).getName())));
        }
        return listTemp;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: 16 dp at 480 dpi gives 16 × 3 = 48 px. The
     * result is not rounded.
     */
    public float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Splits the filters into two parallel lists of equal length, so index i in the position list
     * belongs to index i in the object list; position -1 entries are kept.
     */
    public Pair<ArrayList<Integer>, ArrayList<SDPObject>> parseDBListWithPos(ArrayList<RequestFilters> requestsFiltersList) {
        ArrayList<SDPObject> listTemp = new ArrayList<>();
        ArrayList<Integer> listTempIndex = new ArrayList<>();
        for (int i = 0; i < requestsFiltersList.size(); i++) {
            listTemp.add(new SDPObject(requestsFiltersList.get(i).component1(), requestsFiltersList.get(i).component2()));
            listTempIndex.add(requestsFiltersList.get(i).getPosition());
        }
        return new Pair<>(listTempIndex, listTemp);
    }

    /**
     * Picks the request filter among fetched custom views: the first row whose VIEWID equals the
     * my-open resource text ignoring case, else the first row. Nothing is saved when no fetched
     * view exists, and the finally block closes the cursor on every path.
     */
    public void saveDefaultFilter() {
        Cursor cursor = getFilterViewCursor(false);
        try {
            if (!cursor.moveToFirst()) {
                return;
            }

            while (!cursor.isAfterLast()) {
                String viewId = cursor.getString(cursor
                        .getColumnIndex("VIEWID"));
                viewId = cursor.getString(cursor.getColumnIndex("VIEWID"));
                if (viewId.equalsIgnoreCase(getString(R.string.myopen_request_filter))) {
                    saveFilterCriteria(cursor.getString(cursor.getColumnIndex("VIEWNAME")),
                            cursor.getString(cursor.getColumnIndex("VIEWID")), true);
                    return;

                }
                cursor.moveToNext();
            }
            // Reached only when no row matched; a first row exists because moveToFirst succeeded
            // above.
            cursor.moveToFirst();
            saveFilterCriteria(cursor.getString(cursor.getColumnIndex("VIEWNAME")),
                    cursor.getString(cursor.getColumnIndex("VIEWID")), true);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * content scheme URIs ask the ContentResolver for the type; other URIs derive it from the
     * path's extension through MimeTypeMap. Either route may give null, for instance a path with
     * no extension yields an empty extension and no type.
     */
    public String getUriType(Uri uri, Activity activity) {
        String type = "";
        String scheme = uri.getScheme();
        if (scheme != null && scheme.startsWith(ContentResolver.SCHEME_CONTENT)) {
            type = activity.getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl((uri.getPath()));
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return type;
    }


    /**
     * Prefixes the permission currency and a space: currency USD and cost 25.00 give "USD 25.00".
     */
    public String getCost(String cost) {
        String currency = permissions.getCurrency();
        return currency + " " + cost;
    }

    /**
     * Same gap check as loadDefaultFilter, applied to the current task filter.
     */
    public void loadTasksFilter() {
        boolean needupdate = false;
        if (getCurrentTaskFilterName() == null || getCurrentTaskFilterId() == null) {
            needupdate = true;
        }
        if (needupdate) {
            saveTasksFilter();
        }
    }

    /**
     * Prefers the task filter whose FILTERID is "0", else the first row; like the request version
     * it saves nothing for an empty table and always closes the cursor.
     */
    public void saveTasksFilter() {
        Cursor cursor = getTaskfilter(false);
        try {
            if (!cursor.moveToFirst()) {
                return;
            }

            while (!cursor.isAfterLast()) {
                String viewId = cursor.getString(cursor.getColumnIndex("FILTERID"));
                if (viewId.equalsIgnoreCase("0")) {
                    saveFilterCriteria(cursor.getString(cursor.getColumnIndex("FILTERNAME")),
                            cursor.getString(cursor.getColumnIndex("FILTERID")), false);
                    return;

                }
                cursor.moveToNext();
            }
            cursor.moveToFirst();
            saveFilterCriteria(cursor.getString(cursor.getColumnIndex("FILTERNAME")),
                    cursor.getString(cursor.getColumnIndex("FILTERID")), false);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getCurrentFilterName() {
        return appDelegate.currentFilter;
    }

    public String getCurrentTaskFilterName() {
        return appDelegate.currentTaskFilter;
    }

    public String getCurrentFilterId() {
        return appDelegate.currentFilterId;
    }

    public String getCurrentTaskFilterId() {
        return appDelegate.currentTaskFilterId;
    }

    /**
     * true stores the pair as the request filter, false as the task filter, both in AppDelegate.
     */
    public void saveFilterCriteria(String name, String id, boolean is_Requests) {
        if (is_Requests)
            appDelegate.saveFilter(name, id);
        else
            appDelegate.saveTaskFilter(name, id);
    }

    /**
     * GETs the request's fields, fills the first four lists while parsing and returns the result
     * object. The value parseRequestFieldResult gives back passes through getAccounId before the
     * account and contract details are fetched into the last two lists, so one call makes three
     * server requests.
     */
    public JSONObject getRequestFields(ArrayList<Properties> propertieslist,
                                       ArrayList<Properties> converstionslist,
                                       ArrayList<Properties> orgattachmentslist, ArrayList<Properties> contractDetailsList, String workOrderId,
                                       ArrayList<Properties> contractdeInformations, ArrayList<Properties> accountInformations) throws ResponseFailureException {

        JSONObject resultObject = null;
        try {
            String url = apiUtil.getRequestFieldsUrl(workOrderId);
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            resultObject = jsonUtil.getResultObject(response);

            String accountid = getAccounId(jsonUtil.parseRequestFieldResult(
                    propertieslist, converstionslist, orgattachmentslist,
                    contractDetailsList, response));
            getAccountDetails(accountInformations, accountid);
            getContractDetails(contractdeInformations, accountid);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return resultObject;
    }

    /**
     * Returns the raw v3 response only when its status field equals the success string, otherwise
     * null. Exceptions are logged and then rethrown.
     */
    public String getRequestViewFromV3(String workOrderId) throws ResponseFailureException, JSONException {
        try {
            String url = apiUtil.getRequestFieldsUrlV3(workOrderId);
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            JSONObject resultobject = jsonUtil.getResultv3Object(response);
            String status = resultobject.getString(getString(R.string.status_name_api_key));
            if (status.equals(getString(R.string.success_api_key)))
                return response;
        } catch (Exception e) {
            Log.e(getString(R.string.app_name), "", e);
            throw e;
        }
        return null;
    }

    /**
     * Returns three objects in fixed positions: 0 the result block, 1 the task fields and 2 the
     * comments. After a handled error the list can be shorter or empty, so callers should check
     * its size before indexing.
     */
    public ArrayList<JSONObject> getTaskFields(String taskid) throws ResponseFailureException {
        ArrayList<JSONObject> taskfields = new ArrayList<>();
        try {
            String url = apiUtil.getTaskFieldsUrl(taskid);
            String responseoftaskfields = apiUtil.getConnectionResponse(url, null, "GET");
            JSONObject resultObject = jsonUtil.getResultObject(responseoftaskfields);
            JSONObject jsonObject = jsonUtil.parseTaskFieldResult(responseoftaskfields);
            JSONObject jsonObjectcomments = jsonUtil.parseCommentsResult(responseoftaskfields);
            taskfields.add(resultObject);
            taskfields.add(jsonObject);
            taskfields.add(jsonObjectcomments);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return taskfields;
    }

    /**
     * The response goes to the contract parser, which fills contractDetailsList in place, whatever
     * the result status; the parsed result object is discarded.
     */
    public void getContractDetails(ArrayList<Properties> contractDetailsList, String accountid) throws ResponseFailureException {


        try {
            String url = apiUtil.getContractDetailsUrl(accountid);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, params, "GET");
            jsonUtil.getResultObject(response);
            jsonUtil.parseRequestFieldContractResult(contractDetailsList, response);

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Fills accountDetailsList in place from the account-details response; nothing is returned.
     */
    public void getAccountDetails(ArrayList<Properties> accountDetailsList, String accountid) throws ResponseFailureException {
        try {
            String url = apiUtil.getaccountDetailsUrl(accountid);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, params, "GET");

            jsonUtil.parseRequestFieldAccountResult(accountDetailsList, response);

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }


    /**
     * Local parsing only; no network call is made.
     */
    public JSONObject getOptimizedRequestDetails(
            ArrayList<Properties> optimizedList) {
        return jsonUtil.parseRequestDetails(optimizedList);
    }

    public JSONObject getOptimizedTaskDetails(
            ArrayList<Properties> optimizedList) {
        return jsonUtil.parseTaskDetails(optimizedList);
    }

    /**
     * Opens the store listing for this package: when the installer package equals the one checked
     * here, that store's link is used, otherwise the Play link. getInstallerPackageName returns
     * null for side-loaded installs, which takes the Play branch.
     */
    public void openRateUsPage(AppCompatActivity activity) {
        String packageName = appDelegate.getPackageName();
        PackageManager packageManager = activity.getPackageManager();
        String installer = packageManager.getInstallerPackageName(packageName);

        if (installer != null && installer.equalsIgnoreCase("com.sec.android.app.samsungapps")) {
            //Samsung app store user
            startSamsungRateAppIntent(activity, packageName);
        } else {
            startGooglePlayRateAppIntent(activity, packageName);
        }
    }

    /**
     * Formats the link resource with the package name and adds NEW_TASK. There is no catch, so
     * ActivityNotFoundException reaches the caller when nothing can open the link.
     */
    private void startGooglePlayRateAppIntent(AppCompatActivity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(getString(R.string.google_play_link), packageName)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * A null helper leaves the RecyclerView without swipe handling.
     */
    public void setSwipe(ItemTouchHelper messageItemTouchHelper, RecyclerView recyclerView) {
        if (messageItemTouchHelper != null) {
            messageItemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Delayed counterpart of executePostRunnable, without its null activity check or exception
     * catch.
     */
    public void executePostDelayed(Activity activity, Runnable runnable, long delayMillis) {
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.postDelayed(runnable, delayMillis);
            }
        }
    }

    /**
     * Same as startGooglePlayRateAppIntent, with the alternate store's link resource.
     */
    private void startSamsungRateAppIntent(AppCompatActivity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(getString(R.string.samsung_appstore_link), packageName)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Returns the operation object of the attachment response; a missing key throws JSONException
     * to the caller.
     */
    public JSONObject getAttachment(String requestId)
            throws JSONException, ResponseFailureException {
        String url = apiUtil.getAttachmentUrl(requestId);
        String response = apiUtil.getConnectionResponse(url, null, "GET");
        JSONObject jsonObject = new JSONObject(response);
        return jsonObject.getJSONObject("operation");
    }

    /**
     * The attachments property holds a JSON array string; each element becomes a Properties
     * through JSONUtil. Returns null when the property is missing or parsing fails, and an empty
     * list for an empty array.
     */
    public ArrayList<Properties> getAttachments(Properties detailsProp) {
        try {
            String attachments = detailsProp
                    .getProperty(getString(R.string.attachments_api_key));
            if (attachments != null) {
                ArrayList<Properties> attachmentslist = new ArrayList<Properties>();
                JSONArray jsonarray = new JSONArray(attachments);
                int size = jsonarray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    Properties properties = jsonUtil.getProperties(jsonObject);
                    attachmentslist.add(properties);
                }
                return attachmentslist;
            }
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * ApiUtil builds the URL; any exception is handled and gives null.
     */
    public String getRequestViewURL(String requestId) {
        try {
            return apiUtil.getRequestWebviewUrl(requestId);
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * Starts the login screen in a cleared task and finishes this activity before cleanup. For a
     * technician registered for FCM on build 9416 or later it cancels notifications and deletes
     * the local FCM token without a server request; then tables, preferences and the database are
     * cleared and the registration flag reset.
     */
    public void logout(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_logout", true);
        activity.startActivity(intent);
        activity.finish();
        if (!permissions.isRequesterLogin() && appDelegate.isFCMRegistered()) {
            // Deregister Push Notifications if the installed build is >= 9416 and
            // the logged in user is not a requester
            if (Integer.parseInt(appDelegate.getBuildNumber()) >= 9416) {
                NotificationUtil.cancelAllNotifications();
                revokeFcmToken();
            }
        }

        // Cleanup comes after the checks above, which read registration state and the build number
        // from AppDelegate.
        clearData();

        setFCMRegistered(false);
        setRefreshNotifications(true);
    }

    /**
     * Only BaseActivity instances are handled; any other activity is ignored. The
     * error-during-logout flag is raised first and cleared only in startLoginActivity, so an
     * interrupted logout leaves it set. With Play services and a stored UID, server deregistration
     * runs first and logoutInvoke follows in its callback; otherwise logout proceeds at once.
     */
    public void logout(Activity activity, boolean isFromSettings) {
        if (activity instanceof BaseActivity) {
            appDelegate.setErrorDuringLogOut(true);
            // The progress dialog cannot be cancelled by back or an outside touch, so the user
            // stays on it until logout dismisses it.
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.sdp_msp_logout_string));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            if(isGooglePlayServicesAvailable() && appDelegate.getUID() != null) {
                ((BaseActivity) activity).runDeRegisterNotificationsTask(() -> {
                    logoutInvoke(activity, isFromSettings);
                    dismissProgressDialog(progressDialog);
                }, true);
            }
            else {
                dismissProgressDialog(progressDialog);
                logoutInvoke(activity,isFromSettings);
            }
        }
    }

    /**
     * Ignores a null dialog and one that is no longer showing.
     */
    public void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts; states such as update-required return false.
     */
    public boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appDelegate) ==
                ConnectionResult.SUCCESS;
    }

    /**
     * From settings on build 10604 or later, the server logout task runs before the login screen
     * opens; otherwise the app goes straight to login. A null or non-numeric build number throws
     * NumberFormatException here.
     */
    private void logoutInvoke(Activity activity, boolean isFromSettings) {
        if (Integer.parseInt(appDelegate.getBuildNumber()) >= 10604 &&
                isFromSettings) {
            ((BaseActivity) activity).runLogoutTask(() -> startLoginActivity(activity));
        } else {
            startLoginActivity(activity);
        }
    }

    /**
     * Local teardown in order: clear the error flag, wipe data, reset the REST client, drop the
     * FCM flag and ask for a notification refresh, then start login in a fresh task and finish the
     * activity.
     */
    public void startLoginActivity(Activity activity) {
        appDelegate.setErrorDuringLogOut(false);
        clearData();
        ApiClient.Companion.restClient();
        setFCMRegistered(false);
        setRefreshNotifications(true);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shows a long white snackbar with black text of up to five lines and one action.
     * Concatenating with "" turns a null message into "null", and the session-expired marker is
     * removed so only the readable part of the server text appears.
     */
    public void showSnackbar(View parentView, String message, String actionText, View.OnClickListener clickListener) {
        String text = "" + message;
        text = text.replace("ERROR_401_SESSION_EXPIRED", "");
        Snackbar snackBar = Snackbar.make(parentView, text, Snackbar.LENGTH_LONG);
        View snackBarView = snackBar.getView();
        TextView snackBarText = snackBarView.findViewById(R.id.snackbar_text);
        snackBarText.setTextColor(Color.BLACK);
        snackBarText.setMaxLines(5);
        snackBar.setBackgroundTint(Color.WHITE);
        snackBarView.setBackgroundColor(Color.WHITE);
        snackBar.setAction(actionText, clickListener);
        snackBar.show();
    }

    /**
     * Same styling and marker removal without an action, and only the view background is set, not
     * the snackbar tint.
     */
    public void showSnackbar(View parentView, String actionMsg) {
        String text = "" + actionMsg;
        text = text.replace("ERROR_401_SESSION_EXPIRED", "");
        Snackbar snackBar = Snackbar.make(parentView, text, Snackbar.LENGTH_LONG);
        View snackBarView = snackBar.getView();
        TextView snackBarText = snackBarView.findViewById(R.id.snackbar_text);
        snackBarText.setTextColor(Color.BLACK);
        snackBarView.setBackgroundColor(Color.WHITE);
        snackBarText.setMaxLines(5);
        snackBar.show();
    }

    /**
     * The listener is empty, but the snackbar still offers a dismiss action because Snackbar hides
     * itself when its action is clicked.
     */
    public void showSnackbar(View parentView, int actionMsg) {
        showSnackbar(parentView, getString(actionMsg), getString(R.string.dismiss_message), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Same dismiss-only snackbar with the fixed no-network text.
     */
    public void showNetworkErrorSnackbar(View parentView) {
        showSnackbar(parentView, getString(R.string.sdp_msp_no_network_available), getString(R.string.dismiss_message), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Below API 33 both WRITE_EXTERNAL_STORAGE and CAMERA must be granted; from API 33 on only
     * CAMERA is checked. Any denied permission gives false.
     */
    public boolean isStoragePermissionGranted(Activity activity) {
        boolean status = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                ? ((activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) ||
                (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ?
                false : true)
                : (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ? false : true;

        return status;
    }

    /**
     * Asks for the same set that isStoragePermissionGranted checks. The from-permission-dialog
     * flag is set before the request, so it is already true when the activity resumes from the
     * system dialog.
     */
    public void requestStoragePermission(Activity activity, int permissionRequestCode) {
        String[] permission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                : new String[]{Manifest.permission.CAMERA};

        setFromRequestPermissionDialog(true);
        ActivityCompat.requestPermissions(activity, permission, permissionRequestCode);
    }

    public void setFromRequestPermissionDialog(boolean flag) {
        appDelegate.setFromRequestPermissionDialog(flag);
    }

    /**
     * True for HTTP 401 or 403, or when the message matches one of the session-ending texts tested
     * below; any single match is enough. Callers use it to decide whether a failure should end the
     * session.
     */
    public boolean isLogoutResponseCode(ResponseFailureException exception) {
        return (exception.getResponseStatusCode() == 401) ||
                (exception.getResponseStatusCode() == 403) ||
                isApiKeyInvalid(exception.getMessage()) ||
                isRoleCodeInValid(exception.getMessage()) ||
                containsSessionExpiredCode(exception.getMessage()) ||
                isSessionTimedOut(exception.getMessage()) ||
                isAuthtokenExpired(exception.getMessage()) ||
                isAppNotCompatible(exception.getMessage());
    }

    /**
     * Compares against two fixed server messages ignoring case; a null message is false, and any
     * change in the server's wording stops them matching.
     */
    private boolean isApiKeyInvalid(String message) {
        return (message != null &&
                ((message.equalsIgnoreCase("API key received is not associated to any technician. Authentication failed.")) ||
                        (message.equalsIgnoreCase("Technician key in the request is invalid. Unable to authenticate."))));
    }

    /**
     * Exact, case-insensitive match against the role-change error resource; null is false.
     */
    private boolean isRoleCodeInValid(String message) {
        return (message != null && message.equalsIgnoreCase(getString(R.string.roles_change_error_msg)));
    }

    private boolean isSessionTimedOut(String message) {
        return (message != null && message.equalsIgnoreCase(getString(R.string.session_timeout_error_msg)));
    }

    /**
     * A substring test, unlike the exact matches around it, so the marker counts wherever it
     * appears in the message.
     */
    private boolean containsSessionExpiredCode(String message) {
        return (message != null && message.contains("ERROR_401_SESSION_EXPIRED"));
    }

    private boolean isAuthtokenExpired(String message) {
        return (message != null && message.equalsIgnoreCase(getString(R.string.authtoken_expiry_error_msg)));
    }

    private boolean isAppNotCompatible(String message) {
        return (message != null && message.equalsIgnoreCase(getString(R.string.app_not_compatible_error_msg)));
    }


    /**
     * Applies the message checks of isLogoutResponseCode without the status codes; a match calls
     * logout(activity, false), which skips the server logout task. Otherwise the activity is
     * finished only when finishActivity is true.
     */
    public void handleApiErrors(Activity activity, String errorMessage, boolean finishActivity) {
        if (isApiKeyInvalid(errorMessage) ||
                isRoleCodeInValid(errorMessage) ||
                containsSessionExpiredCode(errorMessage) ||
                isSessionTimedOut(errorMessage) ||
                isAuthtokenExpired(errorMessage) ||
                isAppNotCompatible(errorMessage)) {
            logout(activity, false);
        } else if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Clears the local tables first, then preferences, then the database manager.
     */
    private void clearData() {
        cursorUtil.clearAllTables();
        appDelegate.clearPreferences();
        DatabaseManager.Companion.cleanUp();
    }

    /**
     * For a registered technician on build 9416 or later, deregisters the device with a DELETE
     * before asking ApiUtil for the logout response. Returns that response, or null after a
     * handled non-response exception.
     */
    public String logoutServer() throws ResponseFailureException {
        try {
            if (!permissions.isRequesterLogin() && appDelegate.isFCMRegistered()) {
                if (Integer.parseInt(appDelegate.getBuildNumber()) >= 9416) {
                    deRegisterNotification();
                }
            }
            return apiUtil.logoutResponse();
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * Notifications are cancelled before the request, so they are gone even when the DELETE fails.
     */
    public JSONObject deRegisterNotification() throws ResponseFailureException {
        NotificationUtil.cancelAllNotifications();
        return registerWithAppServer(appDelegate.getRegId(), false);
    }

    /**
     * Returns the details object as Properties when the result status is success; a failure status
     * throws ResponseFailureException with the server message, and other errors give null.
     */
    public Properties getResolution(String requestId) throws ResponseFailureException {
        Properties properties = null;
        try {
            String url = apiUtil.getResolutionUrl(requestId);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, params, "GET");
            JSONObject resultDetailsObject = jsonUtil
                    .getResultDetailsObject(response);

            JSONObject resultObject = resultDetailsObject
                    .optJSONObject(getString(R.string.result_api_key));
            String status = resultObject
                    .optString(getString(R.string.status_api_key));

            if (status
                    .equalsIgnoreCase(getString(R.string.success_api_key))) {
                JSONObject detailsObject = resultDetailsObject
                        .optJSONObject(getString(R.string.details_api_key));
                properties = jsonUtil.getProperties(detailsObject);
            } else {
                throw new ResponseFailureException(
                        resultObject.optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return properties;
    }


    /**
     * POSTs the resolution text as the build-dependent input parameter from getInputData and
     * returns the result block as Properties.
     */
    public Properties addResolution(String resolution, String requestId)
            throws ResponseFailureException {
        Properties properties = null;
        try {
            String url = apiUtil.getAddResolutionUrl(requestId);
            String inputData = jsonUtil.constructAddResolution(resolution);
            String response = apiUtil.getConnectionResponse(url, getInputData(inputData), "POST");
            properties = jsonUtil.getResultProperties(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return properties;
    }

    /**
     * POSTs all request fields as one JSON input parameter and returns the parsed result-detail
     * object, or null after a handled error.
     */
    public JSONObject addRequest(String subject, String description, String requester, String site, String account)
            throws ResponseFailureException {
        JSONObject jsonAddRequest = null;
        try {
            String url = apiUtil.getAddRequestUrl();
            String inputData = jsonUtil.constructAddRequest(subject, description, requester, site, account);
            String responseAddRequest = apiUtil.getConnectionResponse(url, getInputData(inputData), "POST");
            jsonAddRequest = jsonUtil.getAddRequestsResultDetailObject(responseAddRequest);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }

        return jsonAddRequest;
    }

    /**
     * Times are epoch-millisecond longs handed to JSONUtil. The builder takes reminder before
     * module, the reverse of this method's parameter order, so the call below swaps them back.
     */
    public JSONObject addTask(String account, String site, String subject, String description, String priority,
                              String status, String group, String owner, long schStart, long actualStart,
                              long schEnd, long actualEnd, String comments, String module, long reminder,
                              boolean sitevisit)
            throws ResponseFailureException {
        JSONObject jsonAddRequest = null;
        try {
            String url = apiUtil.getAddTaskUrl();
            String inputData = jsonUtil.constructAddTask(account, site, subject, description, priority, status,
                    group, owner, schStart, actualStart, schEnd, actualEnd, comments, reminder, module, sitevisit);
            String responseAddRequest = apiUtil.getConnectionResponse(url, getInputData(inputData), "POST");
            jsonAddRequest = jsonUtil.getAddTasksResultDetailObject(responseAddRequest);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return jsonAddRequest;
    }

    /**
     * Encodes the changed fields into the URL's data value and issues a PUT. The returned map has
     * keys result and details, either value possibly null, and is empty after a handled error;
     * details, when present, also update the cached request row.
     */
    public HashMap<String, JSONObject> editRequest(String requestId, Properties updateProps)
            throws ResponseFailureException {

        HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();

        try {
            String url = apiUtil.getEditRequestUrl(requestId);
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructEditRequest(updateProps), "UTF-8");
            String response = apiUtil.getConnectionResponse(url, null, "PUT");
            JSONObject resultDetailsObject = jsonUtil.getResultDetailObject(response);
            JSONObject resultObject = resultDetailsObject.optJSONObject("result");
            map.put("result", resultObject);

            JSONObject detailObject = resultDetailsObject.optJSONObject("details");
            map.put("details", detailObject);

            if (detailObject != null) {
                cursorUtil.updateRequest(requestId, detailObject);
            }

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return map;
    }

    /**
     * Same map shape and cache update as editRequest, with the task fields encoded into the data
     * value.
     */
    public HashMap<String, JSONObject> editTask(String taskId, String subject, String description, String priority,
                                                String status, String group, String owner, long schStart,
                                                long actualStart, long schEnd, long actualEnd, String module,
                                                String workid, String comments, long reminder, boolean sitevisit)
            throws ResponseFailureException {

        HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();

        try {
            String url = apiUtil.getEditTaskUrl(taskId);
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructEditTask(subject, description, priority, status,
                    group, owner, schStart, actualStart, schEnd, actualEnd, module, workid, comments, reminder,
                    sitevisit), "UTF-8");
            String response = apiUtil.getConnectionResponse(url, null, "PUT");
            JSONObject resultDetailsObject = jsonUtil.getResultDetailObject(response);
            JSONObject resultObject = resultDetailsObject.optJSONObject("result");
            map.put("result", resultObject);
            JSONObject detailObject = resultDetailsObject.optJSONObject("details");
            map.put("details", detailObject);
            if (detailObject != null) {
                cursorUtil.updateRequest(taskId, detailObject);
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return map;
    }

    /**
     * Uses the same input builder as addResolution; only the URL differs.
     */
    public Properties editResolution(String resolution, String requestId)
            throws ResponseFailureException {
        Properties properties = null;
        try {
            String url = apiUtil.getEditResolutionUrl(requestId);
            String inputData = jsonUtil.constructAddResolution(resolution);
            String response = apiUtil.getConnectionResponse(url, getInputData(inputData), "POST");
            properties = jsonUtil.getResultProperties(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return properties;
    }

    /**
     * Wraps JSON input as the single form parameter. Servers at build 13000 or later receive it
     * under the capitalised key resource, older ones under the inputData key; with no stored build
     * number getBuildNumber gives 0 and the older key is used.
     */
    public ArrayList<NameValuePair> getInputData(String inputData) {
        ArrayList<NameValuePair> param = new ArrayList<>();
        String key_input_parameter = getString(R.string.inputData_key);
        int buildNumber = getBuildNumber();
        if (buildNumber >= 13000) {
            key_input_parameter = getString(R.string.input_data_api_key_caps);
        }
        param.add(new BasicNameValuePair(key_input_parameter, inputData));
        return param;
    }

    /**
     * A null build number maps to 0; a non-numeric stored value throws NumberFormatException.
     */
    public int getBuildNumber() {
        String buildnumber = appDelegate.getBuildNumber();
        return buildnumber == null ? 0 : Integer.parseInt(buildnumber);
    }

    /**
     * Always uses the input_data key, whatever the server build.
     */
    public ArrayList<NameValuePair> getInputDataWithInputKey(String inputData) {
        ArrayList<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair(getString(R.string.input_data_api_key), inputData));
        return param;
    }

    public String getDate(String createdtime) {
        return jsonUtil.getDate(createdtime);
    }

    public String getDate(long createdtime) {
        return jsonUtil.getDate(createdtime);
    }

    public String getConversation(String requestid, String cviewid,
                                  String metadescription) throws ResponseFailureException {
        try {
            String url = getConversationURL(requestid, cviewid, metadescription);
            return apiUtil.getConnectionResponse(url, new ArrayList<>(), "GET");
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            Log.e(SDPUtil.INSTANCE.getString(R.string.app_name), "", e);
        }
        return null;
    }

    /**
     * Any metadescription other than the notification type, compared ignoring case, is replaced by
     * the conversation description type, so only two values reach ApiUtil.
     */
    public String getConversationURL(String requestid, String cviewid,
                                     String metadescription) {
        String description = getString(R.string.sdp_msp_description_type_conversation);
        if (metadescription.equalsIgnoreCase(getString(R.string.sdp_msp_description_notification))) {
            metadescription = getString(R.string.sdp_msp_description_notifications);
        } else {
            metadescription = description;
        }

        return apiUtil.getConversationUrl(requestid, cviewid, metadescription);
    }

    /**
     * Zero or negative marks no due date: 0 gives the no-due-date text, any positive value is
     * formatted through JSONUtil.
     */
    public String getDueDate(long dueDateInMilli) {
        if (dueDateInMilli <= 0) {
            return getString(R.string.sdp_msp_no_due_date);
        } else {
            return getDate(dueDateInMilli);
        }
    }

    /**
     * On a success status the parsed history replaces the cached list; the result object is
     * returned either way. A non-response error also shows a conversation-error toast before
     * returning null.
     */
    public JSONObject getHistory(String requestid)
            throws ResponseFailureException {
        try {
            String url = apiUtil.getHistoryUrl(requestid);
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            JSONObject resultObject = jsonUtil.getResultObject(response);
            String status = resultObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                setHistoryList(jsonUtil.parseHistory(response));
            }
            return resultObject;
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            displayMessage(getString(R.string.sdp_msp_conversation_error));
            handleException(e);
            return null;
        }
    }

    //  Get Task of Request API call
    public ArrayList<JSONObject> getRequestTask(String requestid) throws ResponseFailureException
    {
        // Parsed with the technicians parser; other exceptions are only printed and give null.
        ArrayList<JSONObject> technicians = null;
        try {
            String url = apiUtil.getRequestTaskUrl(requestid);
            String responseTechnician = apiUtil.getConnectionResponse(url, null, "GET");
            technicians = jsonUtil.parseTechnicians(responseTechnician);

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return technicians;
    }

    /**
     * Account and site go into an encoded data value on the all-technicians URL; handled errors
     * give null.
     */
    public ArrayList<JSONObject> getTechnicians(String accountName, String siteName) throws ResponseFailureException {
        ArrayList<JSONObject> technicians = null;
        try {
            String url = apiUtil.getAllTechniciansUrl();
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructGetTechnician(accountName, siteName), "UTF-8");
            String responseTechnician = apiUtil.getConnectionResponse(url, null, "GET");
            technicians = jsonUtil.parseTechnicians(responseTechnician);

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return technicians;
    }

    /**
     * The encoded input and ACCOUNTID are formatted into the v3 technicians URL template. A
     * ResponseFailureException is replaced by a new one built from its message alone; other errors
     * are handled and give null.
     */
    public ArrayList<JSONObject> getV3Technicians(String siteId, String groupId, String query) throws ResponseFailureException {
        ArrayList<JSONObject> technicians = null;
        try {
            String inputData = InputDataKt.getTechniciansV3InputData(siteId, groupId, query);
            String url = String.format(apiUtil.getTechniciansV3Url(), enCodeString(inputData) + "ACCOUNTID=" + appDelegate.getCurrentAccountId());
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            technicians = jsonUtil.parseV3Technicians(response);
        } catch (Exception e) {
            if (e instanceof ResponseFailureException) {
                throw new ResponseFailureException(e.getMessage());
            }
            handleException(e);
        }
        return technicians;
    }

    public ArrayList<String> getWorklogType() throws ResponseFailureException {
        ArrayList<String> worklogtype = null;
        try {
            String url = apiUtil.getWorklogTypeUrl();
            String responseworklogType = apiUtil.getConnectionResponse(url, null, "GET");
            worklogtype = jsonUtil.parseWorklogType(responseworklogType);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return worklogtype;
    }

    public ArrayList<String> getWorklogTypeV3(String type, int id) throws ResponseFailureException {
        ArrayList<String> worklogtype_v3 = null;
        try {
            String url = apiUtil.getWorklogTypeUrlV3(type, id);
            String responseworklogType = apiUtil.getConnectionResponse(url, null, "GET");
            worklogtype_v3 = jsonUtil.parseWorklogTypeV3(responseworklogType);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return worklogtype_v3;
    }

    /**
     * Formats the auth-token pair into a URL template string resource; when getAuthToken gives
     * null it is formatted as the text null.
     */
    public ArrayList<JSONObject> getTechniciansv3(String accountName, String siteName) throws ResponseFailureException {
        ArrayList<JSONObject> technicians = null;
        try {
            String authToken = getString(R.string.authtoken_input_key) + "=" + getAuthToken();
            String url = String.format(getString(R.string.url_get_techniciansv3), authToken);
            String responseTechnician = apiUtil.getConnectionResponse(url, null, "GET");
            technicians = jsonUtil.parseTechniciansV3(responseTechnician);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return technicians;

    }

    public boolean isAllowCertValidation() {
        return appDelegate.allowCertValidation;
    }

    public ArrayList<JSONObject> getGroupTechnicians(String accountName,
                                                     String siteName, String groupName)
            throws ResponseFailureException {
        ArrayList<JSONObject> groupTechnicians = null;
        try {
            String url = apiUtil.getAllTechniciansUrl();
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructGetGroupTechnician(
                    accountName, siteName, groupName), "UTF-8");
            String responseTechnician = apiUtil.getConnectionResponse(url, null, "GET");
            groupTechnicians = jsonUtil.parseTechnicians(responseTechnician);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return groupTechnicians;
    }

    /**
     * Calls the group URL but parses the reply with the technicians parser.
     */
    public ArrayList<JSONObject> getGroup(String accountName, String siteName) throws ResponseFailureException {
        ArrayList<JSONObject> Technicians = null;
        try {
            String url = ApiUtil.INSTANCE.getGroupUrl();
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructGetTechnician(accountName, siteName), "UTF-8");
            String responseTechnician = apiUtil.getConnectionResponse(url, null, "GET");
            Technicians = jsonUtil.parseTechnicians(responseTechnician);

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return Technicians;
    }

    /**
     * Fills group and technician in place from the all-technicians response; nothing is returned.
     */
    public void getSiteTechnician(String siteName, ArrayList<String> group, HashMap<String, ArrayList<String>> technician, String accountName)
            throws ResponseFailureException {
        try {
            String url = apiUtil.getAllTechniciansUrl();
            String inputData = INSTANCE.jsonUtil.constructGetSites(siteName, accountName);
            url += URLEncodedUtils.format(INSTANCE.getInputData(inputData), "UTF-8");
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            jsonUtil.parseSiteTechnicianResult(response, group, technician);

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * The label Not Assigned is sent as an empty site. The auth token and json format are appended
     * to the data value by hand; a null token makes URLEncoder throw, which is handled.
     */
    public void getSiteGroups(String siteName, String accountName, ArrayList<JSONObject> groupTechnician) throws ResponseFailureException {
        try {
            String url = apiUtil.getAllTechniciansUrl();
            String site = siteName.equals("Not Assigned") ? "" : siteName;
            String inputData = INSTANCE.jsonUtil.constructGetSites(site, accountName);
            url += "data=";
            url += URLEncoder.encode(inputData, "UTF-8") + "&AUTHTOKEN=" + URLEncoder.encode(appDelegate.authToken, "UTF-8") + "&format=json&";
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            jsonUtil.parseSiteGroupResult(response, groupTechnician);

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Same Not Assigned mapping, for the v3 group endpoint.
     */
    public void getGroupsSiteV3(String siteId, ArrayList<JSONObject> groupTechnician) throws ResponseFailureException {
        try {
            String siteValue = siteId.equals("Not Assigned") ? "" : siteId;
            String inputData = InputDataKt.getGroupsV3InputData(siteValue, null);
            String url = String.format(apiUtil.getGroupV3Url(), enCodeString(inputData));
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            jsonUtil.parseSiteGroupResultV3(response, groupTechnician);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * A success status replaces the cached notes list in place; the result object is returned so
     * the caller can read the status itself.
     */
    public JSONObject getNotes(String requestid) throws ResponseFailureException {
        try {
            String url = apiUtil.getNotesUrl(requestid);

            String response = apiUtil.getConnectionResponse(url, new ArrayList<>(), "GET");
            JSONObject resultObject = jsonUtil.getResultObject(response);
            String status = resultObject.optString(getString(R.string.status_api_key));
            if (status.equalsIgnoreCase(getString(R.string.success_api_key))) {
                setNotesList(jsonUtil.parseNotes(response));
            }
            return resultObject;
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * Same pattern as getNotes for approvals: success replaces the cached approval list and the
     * result object is returned.
     */
    public JSONObject getApprovals(String taskId) throws ResponseFailureException {
        try {
            String url = apiUtil.getApprovalsUrl(taskId);
            Log.d("approvalsApi---getApprovals", url);
            String response = apiUtil.getConnectionResponse(url, new ArrayList<>(), "GET");
            JSONObject resultObject = jsonUtil.getResultObject(response);
            String status = resultObject.optString(getString(R.string.status_api_key));
            if (status.equalsIgnoreCase(getString(R.string.success_api_key))) {
                setApprovalsList(jsonUtil.parseApprovals(response));
            }
            return resultObject;
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }


    /**
     * Fills categoryList and subCategoryList in place through parseCategoryResult; nothing is
     * returned.
     */
    public void getCategory(ArrayList<String> categoryList,
                            HashMap<String, ArrayList<HashMap<String, ?>>> subCategoryList,
                            String accountName) throws ResponseFailureException {
        try {
            String url = ApiUtil.INSTANCE.getCategoryUrl();
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructGetTechnician(accountName),
                    "UTF-8");
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            jsonUtil.parseCategoryResult(response, categoryList, subCategoryList);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Encodes technician and group into the data value and PUTs; returns the result block.
     */
    public JSONObject assignRequest(String requestId, String technicianId,
                                    String groupName) throws ResponseFailureException {
        JSONObject jsonAssign = null;
        try {
            String url = apiUtil.getAssignRequestUrl(requestId);
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructAssignRequest(technicianId, groupName),
                    "UTF-8");
            String responseAssign = apiUtil.getConnectionResponse(url, null, "PUT");
            jsonAssign = jsonUtil.getResultObject(responseAssign);

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return jsonAssign;
    }

    /**
     * POSTs the note and its flags; the returned map is built from the response plus the note
     * text, requester flag, editfeature and noteId passed through.
     */
    public HashMap<String, JSONObject> addNote(String requestId, String noteId,
                                               String note, boolean showToRequester, boolean notifyTechnician,
                                               boolean editfeature, boolean markFirstResponse) throws ResponseFailureException {
        HashMap<String, JSONObject> responseObj = null;
        try {
            String url = apiUtil.getAddNoteUrl(requestId);
            String jsonAddNote = jsonUtil.constructAddNote(note, showToRequester,
                    notifyTechnician, markFirstResponse);
            String postresponse = apiUtil.getConnectionResponse(url, getInputData(jsonAddNote), "POST");
            responseObj = jsonUtil.parseAddNoteResult(note, showToRequester,
                    postresponse, editfeature, noteId);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return responseObj;
    }

    /**
     * Same flow as addNote for an approval comment, using the approval builder and parser.
     */
    public HashMap<String, JSONObject> addApprovals(String requestId, String noteId, String note) throws ResponseFailureException {
        HashMap<String, JSONObject> responseObj = null;
        try {
            String url = ApiUtil.INSTANCE.getAddApprovalsUrl(requestId);
            Log.d("approvalsApi---addApprovals", url);
            String jsonAddNote = jsonUtil.constructAddApprovals(note);
            String postresponse = apiUtil.getConnectionResponse(url, getInputData(jsonAddNote), "POST");
            responseObj = jsonUtil.parseAddApprovalsResult(note, postresponse, noteId);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return responseObj;
    }

    /**
     * Returns the whole operation object, not just the result block that the billable variant
     * returns.
     */
    public JSONObject addWorklog(String requestId, String description,
                                 String executedTime, String cost, String HH, String MM,
                                 String technician, String worklogType, String from_time, boolean markflag) throws ResponseFailureException {
        JSONObject jsonAddWorklog = null;
        try {
            String url = apiUtil.getAddWorkLogUrl(requestId);
            String jsonWorklog = jsonUtil.constructAddWorklog(description,
                    executedTime, cost, HH, MM, technician,
                    worklogType, from_time, markflag);
            String addPostresponse = apiUtil.getConnectionResponse(url,
                    getInputData(jsonWorklog), "POST");
            jsonAddWorklog = jsonUtil.getOperation(addPostresponse);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return jsonAddWorklog;
    }

    /**
     * Billable variant: every time and cost part goes into one input parameter, and the result
     * block is returned.
     */
    public JSONObject addWorklogBillableMode(String isOParational, String isNotOperational, String isWeekend,
                                             String isHoliday, String requestId, String technicianName,
                                             String worklogType, String execution_plan, String o_Houtr, String o_Min,
                                             String non_o_Houtr, String non_o_Min, String wkd_Houtr,
                                             String wkd_Min, String hld_Houtr, String hld_Min, String description_worklog, String hh,
                                             String mm, String isbillable, ArrayList<String> costDetails, String fromtime,
                                             String contractId) throws ResponseFailureException {
        JSONObject responseObj = null;
        try {
            String url = apiUtil.getAddWorkLogUrl(requestId);
            String inputData = jsonUtil.constructAddWorklogBillableMode(isOParational, isNotOperational, isWeekend, isHoliday,
                    technicianName, worklogType, execution_plan, o_Houtr,
                    o_Min, non_o_Houtr, non_o_Min, wkd_Houtr, wkd_Min,
                    hld_Houtr, hld_Min, description_worklog, hh,
                    mm, isbillable, costDetails, fromtime, contractId);
            String postresponse = apiUtil.getConnectionResponse(url, getInputData(inputData), "POST");
            responseObj = jsonUtil.getResultObject(postresponse);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return responseObj;
    }

    /**
     * Reuses constructAddWorklog with markflag false and sends it in the URL data value on a PUT.
     */
    public JSONObject editWorklog(String requestId, String worklogId, String description,
                                  String executionTime, String cost, String HH, String MM,
                                  String technician, String worklogtype, String from_time)
            throws ResponseFailureException {
        JSONObject jsonEditWorklog = null;
        try {
            String url = apiUtil.getEditWorkLogUrl(requestId, worklogId);
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructAddWorklog(description,
                    executionTime, cost, HH, MM, technician, worklogtype, from_time, false),
                    "UTF-8");
            String response = apiUtil.getConnectionResponse(url, null, "PUT");
            jsonEditWorklog = jsonUtil.getOperation(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return jsonEditWorklog;
    }

    /**
     * Passes both the new and the old cost lists and flagOPT to the builder, then PUTs the result
     * as the input parameter.
     */
    public JSONObject editWorklogBillableMode(String isOParational, String isNotOperational, String isWeekend,
                                              String isHoliday, String requestId, String worklogId, String technicianName,
                                              String worklogType, String execution_plan, String o_Houtr, String o_Min,
                                              String non_o_Houtr, String non_o_Min, String wkd_Houtr,
                                              String wkd_Min, String hld_Houtr, String hld_Min, String description_worklog, String HH_n_c,
                                              String MM_n_c, String isbillable,  ArrayList<String> costDetails, ArrayList<String> old_costDetails,
                                              int flagOPT, String fromtime, String contractId) throws ResponseFailureException {
        JSONObject jsonEditWorklog = null;
        try {
            String url = apiUtil.getEditWorkLogUrl(requestId, worklogId);
            String inputData = jsonUtil.constructEditWorklogBillableMode(isOParational,
                    isNotOperational, isWeekend, isHoliday, technicianName,
                    worklogType, execution_plan, o_Houtr, o_Min, non_o_Houtr,
                    non_o_Min, wkd_Houtr, wkd_Min, hld_Houtr, hld_Min,
                    description_worklog, HH_n_c, MM_n_c, isbillable, costDetails,
                    old_costDetails, flagOPT, fromtime, contractId);

            String response = apiUtil.getConnectionResponse(url, getInputData(inputData), "PUT");
            jsonEditWorklog = jsonUtil.getResultObject(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return jsonEditWorklog;
    }

    /**
     * Non-response errors are only printed, not passed to handleException, and give null.
     */
    public JSONObject closeRequest(String requestId, String closeComment,
                                   String acceptedStatus) throws ResponseFailureException {
        JSONObject responseObj = null;
        try {
            String url = apiUtil.getCloseRequestUrl(requestId);
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructCloseRequest(closeComment,
                    acceptedStatus), "UTF-8");
            String postresponse = apiUtil.getConnectionResponse(url, null, "PUT");
            responseObj = jsonUtil.getResultObject(postresponse);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    /**
     * Build 10604 or later uploads to the v3 attachment URL. The server URL is prefixed to the
     * path before the upload. A null or non-numeric build field throws NumberFormatException,
     * which is handled and gives null.
     */
    public String saveAttachment(String requestId, Bitmap bitmap, String filePath) throws ResponseFailureException {
        try {
            String postresponse;
            String url;
            if (Integer.parseInt(appDelegate.buildNumber) >= 10604)
                url = apiUtil.getAttachmentUrlV3(requestId);
            else
                url = ApiUtil.INSTANCE.getAttachmentUrl(requestId);
            ArrayList<NameValuePair> params_add = new ArrayList<NameValuePair>();
            postresponse = apiUtil.getAttachmentResponse(getServerUrl() + url, bitmap, filePath, params_add);
            return postresponse;

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * Nothing is caught, so every failure reaches the caller, which is why it declares Exception.
     */
    public JSONObject uploadAttachment(String workorderId, UploadModel uploadModel) throws Exception {
        String url = apiUtil.getUploadAttachmentUrl(workorderId);
        String response = apiUtil.getResponse(url, null, uploadModel, false);
        return jsonUtil.getResultObject(response);
    }

    /**
     * A Bitmap is JPEG-compressed at quality 100 into tmp.jpg in the cache directory and that
     * file's path returned; each call overwrites the same file, so an earlier path then shows the
     * newer image. A Uri returns its string form; anything else, null included, throws
     * IllegalArgumentException.
     */
    public String getSource(Object source) throws IOException {
        String path;
        if (source instanceof Bitmap) {
            Bitmap photo = (Bitmap) source;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] byteArray = bytes.toByteArray();
            InputStream fis = new ByteArrayInputStream(byteArray);

            File image = new File(AppDelegate.delegate.getCacheDir(), "tmp.jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(image));
            try {
                // Copies in 1024-byte chunks; the finally closes the file stream even when a write
                // fails.
                byte[] buf = new byte[1024];
                int len;
                while ((len = fis.read(buf)) != -1)
                    bos.write(buf, 0, len);
            } finally {
                bos.close();
            }
            path = image.getAbsolutePath();
        } else if (source instanceof Uri) {
            path = ((Uri) source).toString();
        } else {
            throw new IllegalArgumentException("source is null or unsupported");
        }
        return path;
    }

    public InputStream getInputStream(Uri uri) throws FileNotFoundException {
        return (uri.toString().startsWith("content://")) ? AppDelegate.delegate.getContentResolver()
                .openInputStream(uri) : new FileInputStream(uri.getPath()
                .toString());
    }

    /**
     * The closer fields go into the sign-off JSON as given and are POSTed; non-response errors are
     * only printed and give null.
     */
    public JSONObject signOffRequest(String requestId, String closer_id,
                                     String closer_name, String closer_comment, String closer_attachment)
            throws ResponseFailureException {
        JSONObject responseObj = null;
        try {
            String url = apiUtil.getSignOffUrl(requestId);
            String signOffObject = jsonUtil.constructSignOffObject(closer_id,
                    closer_name, closer_comment, closer_attachment);
            String postresponse = apiUtil.getConnectionResponse(url,
                    getInputData(signOffObject), "POST");
            responseObj = jsonUtil.getResultObject(postresponse);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * PUTs the comment, the old-worklog choice and the billable flag as the input parameter;
     * non-response errors are only printed and give null.
     */
    public JSONObject markAsBillableOrNonBillable(String requestId,
                                                  String comment, String unbilloldworklogs,
                                                  String billable) throws ResponseFailureException {
        JSONObject responseObj = null;
        try {
            String url = apiUtil.getMarkAsBillableOrNonBillableUrl(requestId);
            String inputData = jsonUtil.constructMarkAsBillableOrNonBillable(
                    comment, unbilloldworklogs, billable);
            String response = apiUtil.getConnectionResponse(url,
                    getInputData(inputData), "PUT");
            responseObj = jsonUtil.getResultObject(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    /**
     * Builds the same note JSON as addNote with the first-response flag false, but sends it in the
     * URL data value on a PUT.
     */
    public HashMap<String, JSONObject> editNote(String requestId, String noteId,
                                                String noteDescription, boolean showToRequester,
                                                boolean notifyTechnician, boolean editfeature)
            throws ResponseFailureException {
        HashMap<String, JSONObject> responseObj = null;
        try {
            String url = apiUtil.getEditNoteUrl(requestId, noteId);
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructAddNote(noteDescription,
                    showToRequester, notifyTechnician, false), "UTF-8");
            String postresponse = apiUtil.getConnectionResponse(url, null, "PUT");
            responseObj = jsonUtil.parseAddNoteResult(noteDescription,
                    showToRequester, postresponse, editfeature, noteId);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return responseObj;
    }

    /**
     * Returns the DELETE result as Properties, or null after a handled error.
     */
    public Properties deleteNote(String requestId, String noteId)
            throws ResponseFailureException {
        Properties properties = null;
        try {
            String url = apiUtil.getDeleteNoteUrl(requestId, noteId);
            String response = apiUtil.getConnectionResponse(url, null, "DELETE");
            properties = jsonUtil.getResultProperties(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return properties;
    }

    /**
     * Builds the plain-text device report for feedback mail: manufacturer, model, build number,
     * auth type, OS release and display build, device time with zone, API level and app version,
     * one per line. The kk pattern is the 1 to 24 hour field, so midnight shows as 24.
     */
    private String getMessage() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceOSVersion = Build.VERSION.RELEASE + " " + Build.DISPLAY;

        Date date = new Date();
        String currentime = new SimpleDateFormat("EEE MMM d kk:mm:ss z yyyy")
                .format(date);
        String sdp_appversion = getVersionName();

        String message = getString(R.string.sdp_msp_feedback_extradetails_title)
                + " \n";
        message += getString(R.string.sdp_msp_feedback_devicedetails_manufacturer)
                + " " + manufacturer + "\n";
        message += getString(R.string.sdp_msp_feedback_devicedetails_devicemodel)
                + " " + model + "\n";
        message += "Buildnumber : " + appDelegate.getBuildNumber() + "\n";
        message += getString(R.string.sdp_msp_auth_type) + " " + getAuthType() + "\n";
        message += getString(R.string.sdp_msp_feedback_devicedetails_androidversion)
                + " " + deviceOSVersion + "\n";
        message += getString(R.string.sdp_msp_feedback_devicedetails_devicetime)
                + " " + currentime + "\n";
        message += getString(R.string.sdp_msp_feedback_devicedetails_api_version) + " " + Build.VERSION.SDK_INT + "\n";


        message += getString(R.string.sdp_msp_feedback_applicationdetails_sdp_version)
                + " " + sdp_appversion + "\n";

        return message;
    }

    /**
     * Derives a stable int from the text: the same string always gives the same value, and the
     * prefix makes it differ from the bare string's own hash.
     */
    public int getHashCode(String o) {
        return ("download" + o).hashCode();
    }

    /**
     * Maps the stored auth type to a display label: the LDAP key, the AD key, the literal saml, or
     * anything else as local. A null stored type throws NullPointerException.
     */
    private String getAuthType() {
        String authType;
        if (appDelegate.getAuthType().equals(getString(R.string.ldap_auth_key))) {
            authType = getString(R.string.ldap_authentication_domain);
        } else if (appDelegate.getAuthType().equals(getString(R.string.ad_auth_key))) {
            authType = getString(R.string.ad_authentication_domain);
        } else if (appDelegate.getAuthType().equals("saml")) {
            authType = getString(R.string.saml_authentication);
        } else {
            authType = getString(R.string.local_authentication);
        }
        return authType;
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; recipient, versioned
     * subject and the device report travel as extras. With no email app the
     * ActivityNotFoundException is swallowed and nothing happens.
     */
    public void sendFeedback(Context context) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.sdp_msp_feedback_toaddress)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sdp_msp_feedback_subject) + " " + getVersionName());
        emailIntent.putExtra(Intent.EXTRA_TEXT, getMessage());
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send email via"));
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Fills worklogList in place, passing isActive to the parser. A non-success status throws with
     * the server message before any parsing.
     */
    public void getWorkLogs(String requestId, ArrayList<JSONObject> worklogList, boolean isActive)
            throws ResponseFailureException {
        JSONObject resultObject;
        try {
            String response = getWorkLogsResponse(requestId);
            resultObject = jsonUtil.getResultObject(response);
            if (!resultObject.optString(getString(R.string.status_api_key)).equalsIgnoreCase(getString(R.string.success_api_key))) {
                throw new ResponseFailureException(resultObject.optString(getString(R.string.message_api_key)));
            }
            jsonUtil.parseWorklogs(response, worklogList, isActive);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Returns total hours and minutes between the dates as hours:minutes without padding. 90
     * minutes gives 5,400,000 ms, minute 30, hour 1, day 0, so "1:30"; 26 hours 5 minutes gives
     * "26:5". Days fold back into hours, and minute / 60 adds 0 because minute is below 60.
     */
    public String getTimeSpent(Date startDate, Date endDate) {
        long difference = endDate.getTime() - startDate.getTime();
        long minute = (difference / (1000 * 60)) % 60;
        long hour = (difference / (1000 * 60 * 60)) % 24;
        long day = (difference / (1000 * 60 * 60 * 24));
        hour = ((day * 24) + hour) + (minute / 60);
        return hour + ":" + minute;
    }

    /**
     * Fills additionalCost in place on success; a non-success status throws with the server
     * message.
     */
    public void getAdditionalCost(String requestId, String worklogId,
                                  ArrayList<String> additionalCost) throws ResponseFailureException {
        JSONObject resultObject;
        try {
            String url = apiUtil.getAdditionalCost(requestId, worklogId);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, params, "GET");
            resultObject = jsonUtil.getResultObject(response);
            if (resultObject != null
                    && resultObject.optString(getString(R.string.status_api_key))
                    .equalsIgnoreCase(getString(R.string.success_api_key))) {
                jsonUtil.parseAdditionalCost(response, additionalCost);
            } else {
                throw new ResponseFailureException(resultObject
                        .optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * One GET fills five passed collections in place; a non-success status throws before any of
     * them is touched.
     */
    public void getWorkLogDetails(String requestId, String worklogId,
                                  ArrayList<JSONObject> worklogDetails,
                                  ArrayList<String> additionalCost,
                                  ArrayList<JSONObject> worklogPermissions,
                                  ArrayList<JSONObject> contractDetails,
                                  ArrayList<JSONObject> allowedContracts) throws ResponseFailureException {
        JSONObject resultObject;
        try {
            String url = apiUtil.getWorkLogDetailsUrl(requestId, worklogId);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, params, "GET");
            resultObject = jsonUtil.getResultObject(response);
            if (resultObject != null
                    && resultObject.optString(getString(R.string.status_api_key))
                    .equalsIgnoreCase(getString(R.string.success_api_key))) {
                jsonUtil.parseWorklogDetails(response, worklogDetails,
                        additionalCost, worklogPermissions,
                        contractDetails, allowedContracts);
            } else {
                throw new ResponseFailureException(resultObject
                        .optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Same request as getWorkLogDetails, but returns the parsed details object instead of filling
     * lists.
     */
    public JSONObject getWorklogDetails(String requestId, String worklogId)
            throws ResponseFailureException {
        JSONObject resultObject;
        try {
            String url = apiUtil.getWorkLogDetailsUrl(requestId, worklogId);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, params, "GET");
            resultObject = jsonUtil.getResultObject(response);
            if (resultObject != null
                    && resultObject.optString(getString(R.string.status_api_key))
                    .equalsIgnoreCase(getString(R.string.success_api_key))) {
                return jsonUtil.parseWorklogDetails(response);
            } else {
                throw new ResponseFailureException(resultObject
                        .optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * Appends the chargeable-time input built for "true" straight onto the URL and returns the
     * whole operation object on success.
     */
    public JSONObject getWorkLogPermissionsNew(String requestid) throws ResponseFailureException {
        JSONObject resultObject;
        try {
            String url = ApiUtil.INSTANCE.getWorkLogPermissionsNewUrl(requestid);
            url += jsonUtil.getChargeabletimeInputData("true");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, params, "GET");
            resultObject = jsonUtil.getResultObject(response);
            if (resultObject != null
                    && resultObject.optString(getString(R.string.status_api_key))
                    .equalsIgnoreCase(getString(R.string.success_api_key))) {
                return jsonUtil.getOperation(response);
            } else {
                throw new ResponseFailureException(resultObject
                        .optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * Uses the same permissions URL without the appended input and fills worklogPermission in
     * place.
     */
    public void getWorkLogPermissions(String requestId,
                                      ArrayList<JSONObject> worklogPermission)
            throws ResponseFailureException {
        JSONObject resultObject;
        try {
            String url = apiUtil.getWorkLogPermissionsNewUrl(requestId);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            String response = apiUtil.getConnectionResponse(url, params, "GET");
            resultObject = jsonUtil.getResultObject(response);
            if (resultObject != null
                    && resultObject.optString(getString(R.string.status_api_key))
                    .equalsIgnoreCase(getString(R.string.success_api_key))) {
                jsonUtil.parseWorklogPermissions(response, worklogPermission);
            } else {
                throw new ResponseFailureException(resultObject
                        .optString(getString(R.string.message_api_key)));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Raw worklog-list response; getWorkLogs parses it.
     */
    public String getWorkLogsResponse(String requestId)
            throws ResponseFailureException {
        try {
            String url = apiUtil.getWorkLogsUrl(requestId);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            return apiUtil.getConnectionResponse(url, params, "GET");
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }

    }

    /**
     * When the result message contains successfully, the cached row with this WORKORDERID is
     * removed as well, so the list updates without a refetch. The response is parsed a second time
     * for the return value, and a missing message property throws inside and ends in the handler
     * with null.
     */
    public Properties deleteRequest(String requestId)
            throws ResponseFailureException {
        try {
            String url = apiUtil.getDeleteRequestUrl(requestId);
            String response = apiUtil.getConnectionResponse(url, null,
                    "DELETE");
            Properties properties = jsonUtil.getResultProperties(response);
            if (properties != null && properties.getProperty("message").contains("successfully")) {
                String where = "WORKORDERID" + "="
                        + requestId;
                deleteTableRows(DBContract.REQUEST_URI, where, null);
            }
            return jsonUtil.getResultProperties(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * Same rule for tasks, with the id bound through a ? selection argument.
     */
    public Properties deleteTask(String requestId)
            throws ResponseFailureException {
        try {
            String url = apiUtil.getDeleteTaskUrl(requestId);
            String response = apiUtil.getConnectionResponse(url, null, "DELETE");
            Properties properties = jsonUtil.getResultProperties(response);
            if (properties != null && properties.getProperty("message").contains("successfully")) {
                String where = "TASKID" + "=?";
                deleteTableRows(DBContract.TASK_URI, where, new String[]{requestId});
            }
            return jsonUtil.getResultProperties(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * PUTs the pickup and returns the result as Properties, or null after a handled error.
     */
    public Properties pickupRequest(String requestId)
            throws ResponseFailureException {
        Properties properties = null;
        try {
            String url = apiUtil.getPickupRequestUrl(requestId);
            String response = apiUtil.getConnectionResponse(url, null, "PUT");
            properties = jsonUtil.getResultProperties(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return properties;
    }

    /**
     * Returns the DELETE result block, or null after a handled error.
     */
    public JSONObject deleteWorkLog(String requestId, String worklogId)
            throws ResponseFailureException {
        JSONObject deleteWorkLog = null;
        try {
            String url = apiUtil.getDeleteWorklogUrl(requestId, worklogId);
            String response = apiUtil.getConnectionResponse(url, null, "DELETE");
            deleteWorkLog = jsonUtil.getResultObject(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return deleteWorkLog;
    }

    /**
     * Only JSON and response failures are caught and logged; either gives null.
     */
    public String getRequesterFromV3(String requesterId) {
        try {
            String url = ApiUtil.INSTANCE.getRequesterV3Url(requesterId);
            return ApiUtil.INSTANCE.getConnectionResponse(url, null, "GET");
        } catch (JSONException e) {
            Log.e(getString(R.string.app_name), "", e);
        } catch (ResponseFailureException e) {
            Log.e(getString(R.string.app_name), "", e);
        }
        return null;
    }

    /**
     * Returns several types, so callers must test it: a property list when matches exist, the
     * totalRows string when a success reply has no detail array, "0" for the no-requester failure
     * message, and null after a handled error. Any other failure status throws
     * ResponseFailureException.
     */
    public Object getRequester(String searchValue, String accountname) throws ResponseFailureException {
        try {
            String url = apiUtil.getRequesterUrl();
            String params = "data=";
            params += URLEncoder.encode(jsonUtil.constructRequester(searchValue, accountname), "UTF-8") + "&AUTHTOKEN=" + URLEncoder.encode(appDelegate.authToken, "UTF-8") + "&format=json&";
            String response = apiUtil.getConnectionResponse(url + "?" + params, null, "GET");
            JSONObject operation = jsonUtil.getOperation(response);
            JSONObject resultObject = jsonUtil.getResultObject(operation);
            if (resultObject.optString("status").equalsIgnoreCase("Success")) {
                JSONArray requesterArray = jsonUtil.getDetailArray(response);
                if (requesterArray != null) {
                    return jsonUtil.getPropertyList(requesterArray);
                } else {
                    return operation.optString("totalRows");
                }

            } else if (resultObject.optString("status").equalsIgnoreCase("Failed") &&
                    (resultObject.optString("message").contains("No requester is having Name:"))) {
                return "0";
            } else {
                throw new ResponseFailureException(resultObject.optString("message"));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * Returns the detail array only on success with a non-null array; every other case throws with
     * the server message, which may be empty.
     */
    public JSONArray getRequesterList(String searchTerm, String accountname) throws ResponseFailureException {
        try {
            String url = apiUtil.getRequesterUrl();
            String params = "data=";
            params += URLEncoder.encode(jsonUtil.constructRequester(searchTerm, accountname), "UTF-8") + "&AUTHTOKEN=" + URLEncoder.encode(appDelegate.authToken, "UTF-8") + "&format=json&";
            String response = apiUtil.getConnectionResponse(url + "?" + params, null, "GET");
            JSONObject operation = jsonUtil.getOperation(response);
            JSONObject resultObject = jsonUtil.getResultObject(operation);
            if (resultObject.optString("status").equalsIgnoreCase("Success")) {
                JSONArray requesterArray = jsonUtil.getDetailArray(response);
                if (requesterArray != null) {
                    return requesterArray;
                }
            }
            throw new ResponseFailureException(resultObject.optString("message"));
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * The input is always encoded into the reply URL. A requester on build 13000 or later posts
     * with no form body; every other login also sends the input as the form parameter.
     */
    public Properties replyRequest(String requestId, String to, String cc,
                                   String subject, String description, boolean isIncludeThread, String accountName, String site)
            throws ResponseFailureException {
        Properties properties = null;
        try {
            String inputData = jsonUtil.constructReplyRequest(to, cc, subject, description, isIncludeThread, accountName, site);
            String url = apiUtil.getReplyUrl(requestId, enCodeString(inputData));
            String response = appDelegate.isRequesterLogin() ?
                    (INSTANCE.getBuildNumber() >= 13000 ?
                            apiUtil.getConnectionResponse(url, null, "POST") :
                            apiUtil.getConnectionResponse(url, getInputData(inputData), "POST"))
                    : apiUtil.getConnectionResponse(url, getInputData(inputData), "POST");
            properties = jsonUtil.getResultProperties(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return properties;
    }


    /**
     * Fills account and sitelist in place only on a success status; a failure status leaves them
     * untouched and throws nothing.
     */
    public void getSites(ArrayList<String> account,
                         HashMap<String, ArrayList<String>> sitelist) throws ResponseFailureException {
        try {
            String url = apiUtil.getSitesUrl();
            String inputData = jsonUtil.constructSite();
            url += URLEncodedUtils.format(getInputData(inputData), "UTF-8");
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            JSONObject resultObject = jsonUtil.getResultObject(response);
            if (resultObject.optString(getString(R.string.status_api_key)).equalsIgnoreCase(getString(R.string.success_api_key))) {
                jsonUtil.parseAccountSiteResult(response, account, sitelist);
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
    }

    /**
     * Fills priority in place only on success, with the same silent handling of a failure status
     * as getSites.
     */
    public void getPriority(ArrayList<String> priority) throws ResponseFailureException {
        try {
            String url = apiUtil.getPriorityUrl();
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            JSONObject resultObject = jsonUtil.getResultObject(response);
            if (resultObject.optString(getString(R.string.status_api_key)).equalsIgnoreCase(getString(R.string.success_api_key))) {
                jsonUtil.parsePriorityResult(response, priority);
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
    }

    public void getStatus(ArrayList<String> status)
            throws ResponseFailureException {
        try {
            String url = ApiUtil.INSTANCE.getStatusUrl();
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            JSONObject resultObject = jsonUtil.getResultObject(response);
            if (resultObject.optString(getString(R.string.status_api_key)).equalsIgnoreCase(getString(R.string.success_api_key))) {
                jsonUtil.parseStatusResult(response, status);
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
    }

    public String getServer() {
        return appDelegate.server;
    }

    public String getDomain() {
        return appDelegate.domain;
    }

    public void setDomain(String domainName) {
        appDelegate.setDomain(domainName);
    }

    /**
     * Base address prefixed to relative paths in getHttpResponse, loadWebRDP and saveAttachment.
     */
    public String getServerUrl() {
        return appDelegate.getServerUrl();
    }

    public String getServerPort() {
        return appDelegate.serverPort;
    }

    public String getServerProtocol() {
        return appDelegate.serverProtocol;
    }

    public String getLoginEmailId() {
        return appDelegate.loginEmailId;
    }

    public void setLoginEmailId(String emailId) {
        appDelegate.setLoginEmailId(emailId);
    }

    public void setLanguage(String language) {
        appDelegate.setLanguage(language);
    }

    public void setServer(String url, String protocol, String port) {
        appDelegate.setServerDetails(url, protocol, port);
    }

    public void setServer(String url) {
        appDelegate.setServerDetails(url);
    }

    public void setAccountServer(String accountservername, String serviceurl, Boolean isSaml) {
        appDelegate.setAccServerDetails(accountservername, serviceurl, isSaml);
    }

    /**
     * Loads a font from assets on first request and serves later requests from the fonts map; a
     * missing asset makes createFromAsset throw.
     */
    public Typeface getTypeFace(String fontName) {
        Typeface tf = fonts.get(fontName);
        if (tf == null) {
            tf = Typeface.createFromAsset(AppDelegate.delegate.getAssets(), fontName);
            fonts.put(fontName, tf);
        }
        return tf;
    }

    public ArrayList<JSONObject> getNotesList() {
        return notesList;
    }

    /**
     * A null argument becomes an empty list. An existing list is cleared and refilled, so
     * references handed out by getNotesList stay valid and see the new content; the first call
     * stores the argument itself.
     */
    public void setNotesList(ArrayList<JSONObject> notesList) {
        if (notesList == null) {
            notesList = new ArrayList<JSONObject>();
        }
        if (this.notesList != null) {
            this.notesList.clear();
            this.notesList.addAll(notesList);
        } else
            this.notesList = notesList;
    }

    public ArrayList<JSONObject> getApprovalsList() {
        return approvalList;
    }

    /**
     * Same in-place replacement as setNotesList, for approvals.
     */
    public void setApprovalsList(ArrayList<JSONObject> approvalList) {
        if (approvalList == null) {
            approvalList = new ArrayList<>();
        }
        if (this.approvalList != null) {
            this.approvalList.clear();
            this.approvalList.addAll(approvalList);
        } else
            this.approvalList = approvalList;
    }

    /**
     * Encodes status and comments into the URL data value and POSTs; returns the result as
     * Properties.
     */
    public Properties setApprovals(String request_id, String approval_id, String status, String cmts)
            throws ResponseFailureException {
        Properties properties = null;
        try {
            String url = ApiUtil.INSTANCE.setApprovalUrl(request_id, approval_id);
            url += "data=";
            url += URLEncoder.encode(jsonUtil.constructsetapproval(status, cmts), "UTF-8");
            String response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "POST");
            properties = jsonUtil.getResultProperties(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return properties;
    }

    public ArrayList<JSONObject> getHistoryList() {
        return historyList;
    }

    /**
     * Same in-place replacement as setNotesList, for history.
     */
    public void setHistoryList(ArrayList<JSONObject> historyList) {
        if (historyList == null) {
            historyList = new ArrayList<JSONObject>();
        }
        if (this.historyList != null) {
            this.historyList.clear();
            this.historyList.addAll(historyList);
        } else
            this.historyList = historyList;
    }

    /**
     * Only pdf, in any case, maps to the pdf folder; any other extension and null go to documents.
     */
    public String getExtnDirectoryName(String fileExtn) {
        fileExtn = fileExtn != null ? fileExtn : "";
        if (fileExtn.equalsIgnoreCase("pdf")) {
            fileExtn = "pdf";
        } else {
            fileExtn = "documents";
        }
        return fileExtn;
    }

    /**
     * Builds the path storage root/appName/extn, creating each level with mkdir. The app folder is
     * created before the subfolder because mkdir makes only one level. Gives null when storage is
     * not mounted writable or a folder cannot be created.
     */
    public String getDirectory(String extn, String appName) {
        StringBuilder storagepath = getExternalStorageDirectory(appName);
        if (storagepath == null) {

            return null;
        }
        boolean dirExists = isDirExists(storagepath);
        if (dirExists) {
            storagepath.append("/");
            storagepath.append(extn);
            dirExists = isDirExists(storagepath);
        }
        if (!dirExists) {
            return null;
        }
        return storagepath.toString();
    }

    public StringBuilder getExternalStorageDirectory(String appName) {
        StringBuilder path = null;

        if (isExternalStorageAvailable()) {
            path = getStorageDirectory(appName);

        }
        return path;
    }

    /**
     * Creates the folder when missing, so true means it exists now; mkdir fails when the parent
     * does not exist.
     */
    public boolean isDirExists(StringBuilder storagepathObj) {
        File directory = new File(storagepathObj.toString());

        boolean exists = directory.exists();
        if (!exists) {
            exists = directory.mkdir();
        }
        return exists;
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only media and every other state give false.
     */
    public boolean isExternalStorageAvailable() {
        boolean rs;

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            rs = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            rs = false;
        } else {
            rs = false;
        }
        return rs;

    }

    /**
     * The external storage root followed by / and the app name, with no check that it exists.
     */
    public StringBuilder getStorageDirectory(String appName) {
        return new StringBuilder(Environment.getExternalStorageDirectory() + "/" + appName);
    }


    /**
     * Always returns a list, empty when the call fails or yields nothing; ResponseFailureException
     * still propagates.
     */
    public ArrayList<Properties> getAllConversations(String requestid)
            throws ResponseFailureException {
        ArrayList<Properties> conversations = new ArrayList<Properties>();
        String url = apiUtil.getAllConversationUrl(requestid);
        try {
            String response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "POST");
            ArrayList<Properties> tempConversations = jsonUtil
                    .parseConversationResult(response);
            if (tempConversations != null) {
                conversations.addAll(tempConversations);
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return conversations;
    }

    /**
     * First conversation of the parsed result, or null when it is empty or any error occurs.
     */
    public Properties getSingleConversationDetails(String requestid,
                                                   String conversationid) {
        String url = apiUtil.getSingleConversationUrl(requestid, conversationid);
        ArrayList<Properties> tempConversations = null;
        try {
            String response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "POST");
            tempConversations = jsonUtil.parseConversationResult(response);
            if (tempConversations != null && tempConversations.size() != 0) {
                return tempConversations.get(0);
            }
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    public Properties getSingleNotificationDetails(String requestid,
                                                   String notificationid) {
        String url = apiUtil.getSingleNotificationUrl(requestid, notificationid);
        ArrayList<Properties> tempConversations = null;
        try {
            String response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "POST");
            tempConversations = jsonUtil.parseConversationResult(response);
            if (tempConversations != null && tempConversations.size() != 0) {
                return tempConversations.get(0);
            }
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * Lowercases both with the default locale; null arguments throw NullPointerException.
     */
    public boolean containsIgnoreCase(String str, String searchstr) {
        return str.toLowerCase().contains(searchstr.toLowerCase());
    }

    /**
     * On success the notification table is emptied and refilled from the detail array, so it
     * mirrors the server list; a failure status throws and keeps the old rows.
     */
    public void getGCMMessages() throws ResponseFailureException {
        Uri contenturi = DBContract.NOTIFICATION_URI;
        try {
            String url = ApiUtil.INSTANCE.getGCMGetMessagesUrl();
            String response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "GET");
            JSONObject resultobject = jsonUtil.getResultObject(response);
            if (resultobject.optString("status").equalsIgnoreCase("success")) {
                JSONArray notificationArray = jsonUtil.getDetailArray(response);
                deleteTableRows(contenturi, null, null);
                if (notificationArray != null) {
                    cursorUtil.insertNotifications(notificationArray);
                }
            } else {
                throw new ResponseFailureException(resultobject.optString("message"));
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Requests the list with list-info arguments "1" and "50". A non-success status neither
     * changes the table nor throws; success replaces the table.
     */
    public void getNotificationsListV3() throws ResponseFailureException {
        Uri contentUri = DBContract.NOTIFICATION_URI;
        try {
            String list_info = jsonUtil.getListInfoObject("1", "50");
            list_info = enCodeString(list_info);
            String url = apiUtil.getNotificationsV3Url(list_info);
            String response = ApiUtil.INSTANCE.getConnectionResponse(url, null, "GET");
            String status = jsonUtil.getStatusv3(response);
            if (status.equalsIgnoreCase("success")) {
                JSONObject jsonobject = new JSONObject(response);
                // getJSONArray throws when the key is missing, which the generic catch handles
                // before the table is touched.
                JSONArray push_notification_array = jsonobject.getJSONArray("push_notifications");
                deleteTableRows(contentUri, null, null);
                if (push_notification_array != null) {
                    cursorUtil.insertNotifications(push_notification_array);
                }
            }
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
    }

    public boolean getRefreshRequests() {
        return refreshRequestList;
    }

    public void setRefreshRequests(boolean refresh) {
        refreshRequestList = refresh;
    }

    public boolean getRefreshNotifications() {
        return refreshNotifications;
    }

    public void setRefreshNotifications(boolean refresh) {
        refreshNotifications = refresh;
    }

    /**
     * Initial registration POSTs the FCM id as the input parameter to the register URL; otherwise
     * a DELETE goes to a fixed device path with the input, auth token and json format in the
     * query. On success the registered flag and notification setting become isInitialRegister; on
     * failure or a null result they become its opposite, so a failed DELETE leaves the device
     * marked registered.
     */
    public JSONObject registerWithAppServer(String regId, boolean isInitialRegister) throws ResponseFailureException {
        try {
            String url = apiUtil.getGCMRegisterUrl();
            url = (isInitialRegister) ? url : "/sdpapi/notification/device" + "?data=" + enCodeString(JSONUtil.INSTANCE.constructGCMRegisterObject(null, false))
                    + "&AUTHTOKEN=" + getAuthToken() + "&format=json&";
            String inputData = jsonUtil.constructGCMRegisterObject(regId, isInitialRegister);
            ArrayList<NameValuePair> postParam = (isInitialRegister) ? getInputData(inputData) : null;
            String reqMethod = (isInitialRegister) ? "POST" : "DELETE";
            String response = apiUtil.getConnectionResponse(url, postParam, reqMethod);
            JSONObject responseObject = jsonUtil.getResultObject(response);
            if (responseObject != null && responseObject.optString("status").equalsIgnoreCase("success")) {
                setFCMRegistered(isInitialRegister);
                AppDelegate.delegate.enableNotifications(isInitialRegister);
            } else {
                setFCMRegistered(!isInitialRegister);
                AppDelegate.delegate.enableNotifications(!isInitialRegister);
            }
            return responseObject;
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    /**
     * Shows a dialog naming the host that an outside touch cannot dismiss. OK runs the caller's
     * listener, Cancel sets ApiUtil's SSL flag to 0, and exceptions while building or showing are
     * only printed.
     */
    public void askSSLSkipConfirmation(final Activity activity, String host, final DialogInterface.OnClickListener onClickListener) {
        try {
            AlertDialog.Builder alertDialog = getAlertDialog(R.string.sdp_ssl_error_title, String.format(getString(R.string.sdp_ssl_skip_confirmation), host), activity);
            alertDialog.setPositiveButton(R.string.sdp_msp_ok, onClickListener);
            alertDialog.setNegativeButton(R.string.sdp_common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    apiUtil.setSSLFlag(0);
                }
            });
            showDialog(alertDialog, activity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null without showing when the activity is finishing, since a window cannot be added
     * over a finishing activity. Otherwise shows the dialog and vertically centers its message and
     * default title.
     */
    public AlertDialog showDialog(AlertDialog.Builder builder, Activity activity,
                                  boolean touchOutside) {
        if (activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(touchOutside);
        TextView textView = dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        TextView title = dialog.findViewById(android.R.id.title);
        if (title != null) {
            title.setGravity(Gravity.CENTER_VERTICAL);
        }
        dialog.show();
        return dialog;
    }

    public AlertDialog.Builder getAlertDialog(int title, String message, Activity activity) {
        return getBuilder(getString(title), activity).setMessage(message);
    }

    /**
     * Uses the light device theme and inflates list_item_sites as a custom title, setting its
     * title view to black, vertically centered text. A layout without that id leaves the title
     * view blank.
     */
    public AlertDialog.Builder getBuilder(String title, Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View convertView = inflater.inflate(
                R.layout.list_item_sites, null);

        TextView titleText = convertView
                .findViewById(R.id.title);
        if (titleText != null) {
            titleText.setText(title);
            appDelegate.getResources();
            titleText.setGravity(Gravity.CENTER_VERTICAL);
            titleText.setTextColor(Color.BLACK);
        }
        builder.setCustomTitle(convertView);
        return builder;
    }

    /**
     * Target for notification taps: the request list with from_notifications when logged in,
     * otherwise the login screen. CLEAR_TOP closes activities above an existing instance of the
     * target, and NEW_TASK allows starting from the application context.
     */
    public Intent getOnClickIntent(Intent intentData) {
        Intent intent;
        if (isLogged()) {
            intent = new Intent(appDelegate.getApplicationContext(),
                    RequestListActivity.class);
            intent.putExtra("from_notifications", true);
        } else {
            intent = new Intent(appDelegate.getApplicationContext(),
                    LoginActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Does nothing once registered. Without a stored FCM id it starts getFcmToken, which completes
     * asynchronously, so the registration right after uses whatever id is stored at that moment.
     */
    public void registerNotification() throws ResponseFailureException {
        if (!appDelegate.fcmRegistered) {
            String registerId = appDelegate.getRegId();
            if (registerId == null) {
                getFcmToken();
            }
            registerWithAppServer(appDelegate.getRegId(), true);
        }
    }

    public void setFCMRegistered(boolean isRegistered) {
        appDelegate.setFCMRegistered(isRegistered);
    }

    /**
     * Login-v3 builds read the count from the v3 endpoint, older ones from the legacy badge URL.
     * Returns the parsed count, or null after a handled error.
     */
    public String getGCMBadge() throws ResponseFailureException {
        try {
            String url;
            if (appDelegate.isLoginV3Build()) {
                url = apiUtil.getNotificationCountV3Url();
            } else {
                url = apiUtil.getGCMGetBadgeUrl();
            }
            String response = apiUtil.getConnectionResponse(url, null, "GET");
            return jsonUtil.parseGCMBadge(response);
        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }


    public String getNotificationCount() {
        return appDelegate.getNotificationCount();
    }

    public void setNotificationCount(String count) {
        appDelegate.setNotificationCount(count);
    }

    /**
     * Runs on the shared thread pool rather than AsyncTask's default serial executor, so several
     * tasks can run in parallel.
     */
    public <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Quotes status into the selection string: "true" gives VIEWED = 'true'.
     */
    public Cursor getNotificationsCursor(String status) {
        Uri contentUri = DBContract.NOTIFICATION_URI;
        String selection = "VIEWED" + " = " + "'" + status + "'";
        return cursorUtil.getCursor(contentUri, null, selection, null, null);
    }

    public void setEmptyView(int messageId, int messageImageId, View view) {
        setEmptyView(appDelegate.getString(messageId), messageImageId, view);
    }

    /**
     * Expects no_items and empty_image views inside view; a null view is ignored.
     */
    public void setEmptyView(String message, int messageImageId, View view) {
        if (view != null) {
            TextView noItemsText = view.findViewById(R.id.no_items);
            ImageView messageImage = view.findViewById(R.id.empty_image);
            noItemsText.setText(message);
            messageImage.setImageDrawable(appDelegate.getResources().getDrawable(messageImageId));
        }
    }

    /**
     * Joins ids with commas and no trailing comma: [a, b, c] gives "a,b,c", and an empty list
     * gives an empty string.
     */
    private String getNotificationIds(ArrayList<String> notificationids) {
        int size = notificationids.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i != (size - 1)) {
                builder.append(notificationids.get(i) + ",");
            } else {
                builder.append(notificationids.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * Null or empty input returns null without a request. v3 builds PUT the joined ids and return
     * the v3 status. Older builds send the ids in the data value and, on success, also mark them
     * VIEWED true in the local table before returning the status; other outcomes give null.
     */
    public String gcmMarkAsRead(ArrayList<String> notificationids)
            throws ResponseFailureException {
        try {
            if (notificationids != null && notificationids.size() > 0) {
                if (appDelegate.isLoginV3Build()) {
                    String input_data = jsonUtil.constructNotificationV3MarkAsReadObject();
                    String url = apiUtil.getV3MarkAsReadUrl(getNotificationIds(notificationids), enCodeString(input_data));
                    String response = apiUtil.getConnectionResponse(url, null, "PUT");
                    return jsonUtil.getStatusv3(response);
                } else {
                    String url = apiUtil.getGCMGetMessagesUrl() + "data="
                            + URLEncoder.encode(jsonUtil.constructGCMMarkAsReadObject(notificationids), "UTF-8");
                    String response = apiUtil.getConnectionResponse(url, null, "PUT");
                    JSONObject resultObject = jsonUtil.getResultObject(response);
                    if (resultObject != null) {
                        String status = resultObject.optString("status");
                        if (status.equalsIgnoreCase("success")) {
                            cursorUtil.updateNotification(notificationids,
                                    "VIEWED", "true");
                            return status;
                        }
                    }
                }
            }

        } catch (ResponseFailureException e) {
            throw e;
        } catch (Exception e) {
            handleException(e);

        }
        return null;
    }

    /**
     * Refreshes from the matching endpoint before querying, so the cursor reflects that fetch; a
     * failure status from the legacy fetch throws and no cursor is returned.
     */
    public Cursor getNotificationsCursor() throws ResponseFailureException {
        Uri contenturi = DBContract.NOTIFICATION_URI;
        if (appDelegate.isLoginV3Build()) {
            getNotificationsListV3();
        } else {
            getGCMMessages();
        }
        return cursorUtil.getCursor(contenturi, null, null, null, null);
    }


    public String getCurrentAppVersion() {
        return appDelegate.getCurrentAppVersion();
    }

    public void setCurrentAppVersion(String versionName) {
        appDelegate.setCurrentAppVersion(versionName);
    }


    /**
     * v3 builds PUT to the reset URL and return its parsed result early; older builds send the
     * encoded reset input in the URL. Exceptions inside the try are printed and give null; the
     * input is built before the try, so a failure there reaches the caller.
     */
    public String getNotificationCountResetResponse() throws Exception {
        String result = null;
        String input_data = jsonUtil.constructNotificationCountReset();
        try {
            if (appDelegate.isLoginV3Build()) {
                String url = apiUtil.getNotificationCountResetV3Url();
                String response = apiUtil.getConnectionResponse(url, null, "PUT");
                return jsonUtil.parseCountResetV3(response);
            }
            String url = apiUtil.getNotificationCountResetUrl(enCodeString(input_data));
            String response = apiUtil.getConnectionResponse(url, null, "PUT");
            result = jsonUtil.parseCountReset(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asynchronous: returns at once, and the listener later stores the token. A failed task
     * changes nothing; a successful one stores a non-null token and sets the token-changed flag
     * even when the token is null.
     */
    public void getFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                if (task.getResult() != null) {
                    appDelegate.setRegId(task.getResult());
                }
                appDelegate.setFcmTokenChanged(true);
            }
        });
    }

    /**
     * Plays the shake animation resource on the given view.
     */
    public void shakeAnimation(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_shake));
    }

    /**
     * Tints the field's background accent green on every edit, with SRC_ATOP so the color covers
     * only the drawable's visible pixels. A field without a background throws on its first edit.
     */
    public void setEditTextListener(final EditText editText) {

        final int color = appDelegate.getResources().getColor(R.color.floating_btn_green);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editText.getBackground().setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.getBackground().setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * The checkbox starts unchecked; checking it sets the proceed flag and unchecking clears it.
     * Returns null when the activity is null or finishing, or when building
     * the dialog fails.
     */
    public CustomDialogFragment showSslErrorDialog(final AppCompatActivity appCompatActivity, String serverUrl) {
        // The message names the host parsed from serverUrl; a malformed URL throws
        // URISyntaxException, which is handled, and no dialog is shown. The dialog cannot be
        // cancelled and offers only OK, so the checkbox is the only control over the proceed flag.
        CustomDialogFragment fragment = null;
        try {
            if (appCompatActivity != null && !appCompatActivity.isFinishing()) {
                final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
                final View view = appCompatActivity.getLayoutInflater().inflate(R.layout.ssl_error_custom_view, null);
                RobotoTextView textView = view.findViewById(R.id.ssl_error_txt);
                CheckBox checkBox = view.findViewById(R.id.ssl_error_checkbox);
                checkBox.setChecked(false);
                if (checkBox.isChecked()) {
                    appDelegate.setIsSSLProceeded(true);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            appDelegate.setIsSSLProceeded(true);
                        } else {
                            appDelegate.setIsSSLProceeded(false);
                        }
                    }
                });
                URI uri = new URI(serverUrl);
                textView.setText(String.format(getString(R.string.sdp_ssl_skip_confirmation), uri.getHost()));
                customDialogFragment.setTitle(getString(R.string.sdp_ssl_error_title));
                customDialogFragment.setCancelable(false);
                customDialogFragment.setPositiveMsg(getString(R.string.sdp_msp_ok));
                customDialogFragment.setShowNegative(false);
                customDialogFragment.setCancelOnTouchOutside(false);
                customDialogFragment.setCustomView(view);
                customDialogFragment.show(appCompatActivity.getSupportFragmentManager(), "dialog");
                fragment = customDialogFragment;
            }
        } catch (Exception e) {
            handleException(e);
        }
        return fragment;
    }

    /**
     * Deletes the FCM token from a short-lived background thread; the caller does not wait for it.
     */
    public void revokeFcmToken() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FirebaseMessaging.getInstance().deleteToken();
            }

        });
        thread.start();
    }

    /**
     * Scans every message in response_status. Any entry of type Success makes it return the
     * success string. When none succeeds, the message of the last other entry is thrown as
     * ResponseFailureException; an empty list returns null. Example: [Failed "x", Success] returns
     * success, and [Failed "x"] throws "x".
     */
    public String getAddTaskSuccessResponse(String response) throws Exception {
        JSONObject resultobject = new JSONObject(response);
        JSONObject status_object = resultobject.optJSONObject(apiUtil.getString(R.string.response_status_api_key));
        String status = status_object.optString(apiUtil.getString(R.string.status_api_key));
        JSONArray messagelist = status_object.optJSONArray(apiUtil.getString(R.string.message_api_key));
        String successStatus = null, message = null;
        boolean isSucess = false;
        for (int i = 0; i < messagelist.length(); i++) {
            JSONObject details = messagelist.optJSONObject(i);
            String result = details.optString(apiUtil.getString(R.string.type_api_key));
            String detailMessage = details.optString(apiUtil.getString(R.string.message_api_key));
            String statuscode = details.optString(apiUtil.getString(R.string.status_code_key));
            if (!checkResultStatus(result)) {
                successStatus = result;
                message = detailMessage;
            } else {
                isSucess = true;
            }
        }
        if ((message != null) && (isSucess == false)) {
            throw new ResponseFailureException(message);
        }
        return (isSucess == true) ? apiUtil.getString(R.string.success_api_key) : successStatus;
    }

    /**
     * Case-insensitive comparison; null is false.
     */
    private boolean checkResultStatus(String status) {
        return status != null &&
                status.equalsIgnoreCase("Success");
    }

    /**
     * Clears only the seconds field, so 10:15:42.378 becomes 10:15:00.378; the milliseconds are
     * kept.
     */
    public Long currentTimeMillisForForm() {
        long milli = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milli);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * True only for text Integer.parseInt accepts: "-12" is true, while "3.5", " 7", "2147483648"
     * and null are false.
     */
    public boolean isNumber(String input_i) {
        if (input_i == null) {
            return false;
        }
        boolean isNumber = true;
        try {
            Integer.parseInt(input_i);
        } catch (Exception e) {
            isNumber = false;
        }
        return isNumber;
    }

    /**
     * Resolves the color resource against context and builds a SRC_ATOP blend filter through the
     * compat API, which covers old and new API levels.
     */
    public ColorFilter createColorFilterCompat(Context context,int colorResId) {
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat
                (ContextCompat.getColor(context, colorResId), BlendModeCompat.SRC_ATOP);
    }

    /**
     * Two exact server product names map to the package resources of their companion apps; any
     * other name opens this app's own listing. The installer check looks at this app's package, so
     * the store is the one this app came from.
     */
    public void openInstallCompatibleMobileAppUrl(AppCompatActivity activity, String appName) {
        String packageName;
        if (appName.equals("AdventNet CalvoDex ServiceDesk Plus")) {
            packageName = getString(R.string.sdp_msp_sdp_app_url);
        } else if (appName.equals("AdventNet CalvoDex SupportCenter Plus")) {
            packageName = getString(R.string.sdp_msp_scp_app_url);
        } else {
            packageName = appDelegate.getPackageName();
        }
        PackageManager packageManager = activity.getPackageManager();
        String installer = packageManager.getInstallerPackageName(appDelegate.getPackageName());
        if (installer != null && installer.equalsIgnoreCase("com.sec.android.app.samsungapps")) {
            //Samsung app store user
            startSamsungRateAppIntent(activity, packageName);
        } else {
            startGooglePlayRateAppIntent(activity, packageName);
        }
    }

    public boolean isDev() {
        return false;
    }

    /**
     * LOLLIPOP is API 21, so 21 and above give true.
     */
    public static boolean isAndroidL(int sdkVersion) {
        return sdkVersion >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The limit is 10 MiB: 10,485,760 bytes gives exactly 10.0 and true, one byte more gives
     * false.
     */
    public boolean isFileSizeNotExceedLimit(long fileSize) {
        double fileSizeInMB = (double) fileSize / (1024.0 * 1024.0);
        return fileSizeInMB <= 10.0;
    }
}
