/*
 * Collects a closing comment and an acknowledgement flag for one request, then sends the close to
 * the server. onCreate inflates the binding and initscreen reads the request id, search text and
 * account list from the launching intent. The menu tick runs closeRequest, which checks the
 * comment and then picks one of two paths by build number. The V3 path goes through the view
 * model's API interface and ends with RESULT_OK. The older path runs CloseRequestTask through
 * SDPUtil, then finishes and opens the request view. Both paths send the ack value that
 * toggleAckTick flips between "YES" and "NO".
 */
package com.calvodex.sdp.msp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.LayoutCloseRequestBinding;
import com.calvodex.sdp.msp.model.RequestActionResponseData;
import com.calvodex.sdp.msp.rest.ApiResponse;
import com.calvodex.sdp.msp.rest.ApiResult;
import com.calvodex.sdp.msp.rest.SDPCallback;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseRequest extends BaseActivity {

    private ActionBar ab;
    private String workerOrderId, searchText;
    private ArrayList<String> currentAccountNameAndId = new ArrayList<>();
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    /**
     * Starts as "NO" to match the gray checkbox set in initscreen. The V3 path turns it into a
     * boolean by a case-insensitive compare with "yes", while the older path sends the string
     * itself.
     */
    private String ack = "NO";
    private String comment;
    private EditText commentView;
    private ImageView tickView;
    /**
     * Kept across taps so executeClose can tell whether an earlier close is still pending or
     * running.
     */
    private CloseRequestTask closeRequestTask = null;
    private LinearLayout parentLayout;
    private RequestViewPageViewModel requestViewPageViewModel;
    private LayoutCloseRequestBinding layoutCloseRequestBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initscreen, which calls setContentView with this binding's root.
        layoutCloseRequestBinding = LayoutCloseRequestBinding.inflate(getLayoutInflater());
        initscreen();
        // Obtained after initscreen; only closeRequestV3 uses it, and that runs from a menu tap
        // after onCreate has returned.
        requestViewPageViewModel = new ViewModelProvider(this).get(RequestViewPageViewModel.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the generic add menu and relabels its menuAdd item as the close tick.
        getMenuInflater().inflate(R.menu.add_action, menu);

        MenuItem item = menu.findItem(R.id.menuAdd);
        item.setIcon(R.drawable.ic_select_tickgrey);
        item.setTitle("Close Request");
        MenuItemCompat.setShowAsAction(item,
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menuAdd) {
            closeRequest();
            return true;
        } else {
            // Any item other than the tick, including the home/up arrow, is handled as back
            // navigation.
            super.onBackPressed();
            return super.onOptionsItemSelected(item);
        }
    }

    public void initscreen() {
        setContentView(layoutCloseRequestBinding.getRoot());
        parentLayout = findViewById(R.id.parent_layout);

        ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        Intent intent = getIntent();
        workerOrderId = intent.getStringExtra("workerOrderId");

        searchText = intent.getStringExtra("search_text");
        currentAccountNameAndId = intent
                .getStringArrayListExtra("current_account_name_Id");

        // For non-requester logins the subtitle is the first entry of current_account_name_Id, so
        // that extra must hold at least one entry here.
        if (!Permissions.INSTANCE.isRequesterLogin()) {
            ab.setSubtitle(currentAccountNameAndId.get(0));
        }

        commentView = findViewById(R.id.comment);
        tickView = findViewById(R.id.close_ack_tick);
        tickView.setBackgroundResource(R.drawable.ic_checkbox_gray);

        ab.setTitle(R.string.sdp_msp_close_request_title);
    }

    public void closeRequest() {
        // Trimmed first, so a comment of only spaces counts as empty.
        comment = commentView.getText().toString().trim();
        // Both length checks apply only when a close comment is mandatory. For example, 0
        // characters shows a snackbar, 251 shows the limit popup, and 250 passes. When the comment
        // is optional, no length limit is checked here.
        if (Permissions.INSTANCE.isCloseCommentMandatory()) {
            if (comment.length() == 0) {
                sdpUtil.showSnackbar(commentView,
                        R.string.approval_comment_mandatory_error_message);
                return;
            } else if (comment.length() > 250) {
                displayMessagePopup(getString(R.string.sdp_msp_close_comment_limit_exceed));
                return;
            }
        }

        // Builds 10604 and later use the V3 close API
        if(Integer.parseInt(appDelegate.getBuildNumber())>=10604)
            closeRequestV3();
        else
            executeClose();
    }

    /**
     * Offline, it shows a snackbar and sends nothing. Online, it shows a non-cancelable wait
     * dialog, builds the JSON body, and enqueues the call. The dialog is dismissed in the callback
     * before the result is looked at.
     */
    public void closeRequestV3() {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(parentLayout);
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.sdp_msp_wait_message));
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Stays null if building the body throws; the call is still made with that value.
        String inputData = null;
        try {
            inputData = JSONUtil.INSTANCE.constructCloseRequestV3(comment,ack.equalsIgnoreCase("yes"));
        } catch (Exception e) {
            Log.e("CloseRequest------>", e.getMessage());
        }
        requestViewPageViewModel.getApiInterface().closeRequest(workerOrderId, inputData).enqueue(new SDPCallback<RequestActionResponseData>() {
            @Override
            public void onResponse(ApiResponse<RequestActionResponseData> apiResponse) {
                progressDialog.dismiss();
                // On failure, the text shown is response_status.messages[0].message from the error
                // JSON. If any of those keys is missing, the JSONException goes to handleException
                // and no popup appears.
                if (apiResponse.getApiResponseStatus() == ApiResult.SUCCESS) {
                    setActivityResult();
                } else {
                    try {
                        displayMessagePopup(apiResponse.getException().getResponseJson()
                                .getJSONObject("response_status")
                                .getJSONArray("messages")
                                .getJSONObject(0)
                                .getString("message"), true);
                    } catch (JSONException e) {
                        sdpUtil.handleException(e);
                    }
                }
            }
        });
    }

    /**
     * RESULT_OK tells the calling screen that the close went through before this screen goes away.
     */
    private void setActivityResult() {
        setResult(RESULT_OK);
        finish();
    }

    private void executeClose() {
        if (sdpUtil.checkNetworkConnection()) {
            // A new task starts only when there is none or the last one has finished. A tap while
            // one is pending or running is ignored, so repeated taps don't send the close twice.
            if ((closeRequestTask == null)
                    || (closeRequestTask.getStatus() == AsyncTask.Status.FINISHED)) {
                closeRequestTask = new CloseRequestTask();
                closeRequestTask.execute();
            }
        } else {
            // Offline, the older path shows a message rather than the snackbar used by the V3
            // path.
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);

        }

    }

    /**
     * Sends the close from a background thread and shows a progress dialog around it. The result
     * is null when the call throws, and then responseFailure holds the error text.
     */
    private class CloseRequestTask extends
            AsyncTask<Void, Void, JSONObject> {

        private ProgressDialog saveProgressDialog;
        private String responseFailure;

        @Override
        protected void onPreExecute() {
            saveProgressDialog = ProgressDialog.show(CloseRequest.this, null,
                    sdpUtil.getString(R.string.sdp_msp_save_data));
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject response = null;
            try {
                // Cleared before the call so that only this call's failure is reported in
                // onPostExecute.
                responseFailure = null;
                response = sdpUtil.closeRequest(workerOrderId, comment, ack);
            } catch (ResponseFailureException e) {
                responseFailure = e.getMessage();
                return response;
            }

            if (response == null) {
                return response;
            }
            return response;
        }

        @Override
        protected void onPostExecute(final JSONObject result) {
            saveProgressDialog.dismiss();
            try {
                // A null result with no failure text closes the dialog and shows nothing else.
                if (result == null) {
                    if (responseFailure != null) {
                        displayMessagePopup(responseFailure);
                    }
                } else {
                    String status = result.optString("status");
                    String message = result.optString("message");
                    // The status is compared case-insensitively. On success it shows a message,
                    // hides the keyboard, finishes and opens the request view. Any other status
                    // shows the server's message.
                    if (status.equalsIgnoreCase("success")) {
                        sdpUtil.displayMessage(R.string.sdp_msp_close_request_success_message);
                        hideKeyboard();
                        finish();
                        openRequestView();
                    } else {
                        displayMessagePopup(message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Flips the checkbox icon and ack together so the picture always matches the value that will
     * be sent.
     */
    public void toggleAckTick(View view) {
        if (ack.equalsIgnoreCase("yes")) {
            tickView.setBackgroundResource(R.drawable.ic_checkbox_gray);
            ack = "NO";
        } else {
            tickView.setBackgroundResource(R.drawable.ic_ra_select_tick);
            ack = "YES";
        }

    }

    @Override
    public void openRequests() {
        // Returns to the request list with the saved search text; CLEAR_TOP removes screens
        // stacked above an existing list.
        Intent i = new Intent(this, RequestListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("search_text", searchText);
        startActivity(i);
    }

    /**
     * Rebuilds the paging extras from the intent that opened this screen, so the request view can
     * keep moving through the same list. current_position defaults to 0 when it is absent.
     */
    private void openRequestView() {
        Intent i = new Intent(this, RequestViewActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent prevIntent = getIntent();
        i.putExtra("workerOrderId", workerOrderId);
        i.putExtra("current_account_name_Id", currentAccountNameAndId);
        // Sent only when current_account_name_Id carries an entry, which requester logins may lack.
        if (currentAccountNameAndId != null && !currentAccountNameAndId.isEmpty()) {
            i.putExtra("current_account_name", currentAccountNameAndId.get(0));
        }

        i.putExtra("workerorderid_list",
                prevIntent.getStringArrayListExtra("workerorderid_list"));
        i.putExtra("current_account_names",
                prevIntent.getStringArrayListExtra("current_account_names"));
        i.putExtra("current_account_ids",
                prevIntent.getStringArrayListExtra("current_account_ids"));

        i.putExtra("current_position",
                prevIntent.getIntExtra("current_position", 0));

        startActivity(i);

    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling, using the comment field's window
        // token.
        super.onBackPressed();
        hideKeyboard();
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentView.getWindowToken(), 0);
    }


    @Override
    public ViewBinding getBinding() {
        // Returns the binding inflated in onCreate.
        return layoutCloseRequestBinding;
    }
}
