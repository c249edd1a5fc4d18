/*
 * Lets the user enter an approver's email for a work order and submits it in the background.
 * initscreen reads the work order id, optional existing approval JSON and account list from the
 * intent; with existing JSON it fills the field and keeps the approval id, otherwise it prepares a
 * blank add screen. saveapprovals, reached from the save menu item or the keyboard's done or enter
 * key, validates the trimmed text as an email and starts AddApprovalsTask, which calls
 * sdpUtil.addApprovals, reloads the approvals, and on a success status finishes the activity.
 * Fields such as approvals, approvalsId and detail carry state between these steps.
 */
package com.calvodex.sdp.msp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * This page allows the user to add an approver.
 **/
public class AddApprovals extends BaseActivity {
    /**
     * approvalsId stays null on the add path and is set only from existing approval JSON; it is
     * passed to addApprovals in both cases.
     */
    private String workerOrderId, approvalsId, approvalsDetail, approvals;
    private JSONObject detail;
    private EditText approvalsView;
    private ActionBar ab;
    private SDPUtil sdpUtil = SDPUtil.INSTANCE;
    private Permissions permissions = Permissions.INSTANCE;
    private AddApprovalsTask addApprovalsTask = null;
    /**
     * True only when the intent set add_first_response on the add path; it makes a successful save
     * set result code 1000.
     */
    private boolean addAsFirstResponse;
    private ArrayList<String> currentAccountNameAndId = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initscreen();
    }

    /**
     * Null until the options menu is created; constructPreviewMode checks for that before touching
     * it.
     */
    MenuItem menuSave;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.worklog_modify_menu, menu);
        menuSave = menu.findItem(R.id.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            saveapprovals();
            return true;
        }
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    public void initscreen() {
        getTheme().applyStyle(R.style.MyNoActionBarShadowTheme, true);
        getSupportActionBar().setElevation(0);

        setContentView(R.layout.layout_popup_addapprovals);
        ab = getSupportActionBar();

        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        Intent intent = getIntent();
        workerOrderId = intent.getStringExtra("workerOrderId");
        approvalsDetail = intent.getStringExtra("approvals_detail");
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
        approvalsView = findViewById(R.id.approvermailid);

        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event can be null for IME actions, hence the check before reading the key code.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    saveapprovals();
                    return true;
                }
                return false;
            }
        };
        approvalsView.setOnEditorActionListener(editorActionListener);
        // The intent must carry a non-empty current_account_name_Id list; its first entry becomes
        // the subtitle.
        ab.setSubtitle(currentAccountNameAndId.get(0));

        // A non-null approvals_detail means an existing approval is shown; otherwise the title and
        // the optional NOTESTEXT prefill set up a new one.
        if (approvalsDetail != null) {
            constructUpdateScreen();
        } else {
            ab.setTitle("#" + workerOrderId + " " + sdpUtil.getString(R.string.sdp_approvals_add));
            String notesText = intent.getStringExtra("NOTESTEXT");
            if (notesText != null) {
                approvalsView.setText(notesText);
            }
            if (permissions.isRequesterLogin()) {
                approvalsView.setEnabled(true);
            }
            addAsFirstResponse = intent.getBooleanExtra("add_first_response", false);
        }
    }


    /**
     * This method constructs a page for Update approvals.
     **/
    private void constructUpdateScreen() {
        try {
            // If parsing fails, detail keeps its earlier value; when that is null, the lookups in
            // constructPreviewMode throw inside its own try and the field keeps its text.
            detail = new JSONObject(approvalsDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        constructPreviewMode();
    }

    /**
     * This method constructs the view or preview screen for the approvals.
     **/
    private void constructPreviewMode() {
        try {
            approvalsId = detail.optString("approvalid");
            approvals = detail.optString(sdpUtil.getString(R.string.note_text_name_key));
            approvalsView.setText(approvals);
        } catch (Exception e) {
            e.printStackTrace();
        }
        approvalsView.setEnabled(true);
        // When the menu already exists the save item is shown; otherwise the field is focused, the
        // keyboard opened and the cursor moved to the end of the text.
        if (menuSave != null) {
            menuSave.setVisible(true);
        }
        else {
            approvalsView.setEnabled(true);
            approvalsView.requestFocus();
            showKeyBoard();
            approvalsView.setSelection(approvalsView.getText().length());
        }
    }

    /**
     * This Method opens the softkeyboard.
     **/
    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(approvalsView, 0);
    }

    @Override
    public void upButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * @return binding
     */
    @Override
    public ViewBinding getBinding() {
        // The layout is set by resource id in initscreen, so there is no binding to return.
        return null;
    }


    /**
     * This method saves the modified changes
     **/
    public void saveapprovals() {
        approvals = approvalsView.getText().toString().trim();
        if (!approvals.equals("")) {
            if (Patterns.EMAIL_ADDRESS.matcher(approvals).matches()) {
                executeAdd();
                // Result code 1 is set as soon as the task is requested, before the server
                // answers.
                setResult(1);
            } else {
                displayMessagePopup(getString(R.string.sdp_email_invalid));
            }
        } else {
            displayMessagePopup(getString(R.string.sdp_msp_empty_mail_id));
            menuSave.setVisible(true);
        }
    }

    /**
     * This method starts add approvals task.
     **/
    private void executeAdd() {
        // Without a network connection a message is shown and nothing is sent.
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        // A new task starts only if none exists or the last one has finished, so repeated saves
        // while one is pending are dropped.
        if (addApprovalsTask == null || addApprovalsTask.getStatus() == AsyncTask.Status.FINISHED) {
            addApprovalsTask = new AddApprovalsTask();
            addApprovalsTask.execute();
        }
    }

    /**
     * This class contains methods of calling add approvals api and displays progress.
     **/
    private class AddApprovalsTask extends AsyncTask<Void, Void, HashMap<String, JSONObject>> {
        private ProgressDialog saveProgressDialog;
        private String responseFailure;

        @Override
        protected void onPreExecute() {
            saveProgressDialog = ProgressDialog.show(AddApprovals.this, null, sdpUtil.getString(R.string.sdp_msp_save_data));
            // Re-reads the field on the UI thread so doInBackground uses the text as it was when
            // the task started.
            approvals = approvalsView.getText().toString().trim();
        }

        @Override
        protected HashMap<String, JSONObject> doInBackground(Void... params) {
            // Cleared on each run so onPostExecute shows only this run's failure message.
            responseFailure = null;
            HashMap<String, JSONObject> approvalsResult = null;
            try {
                approvalsResult = sdpUtil.addApprovals(workerOrderId, approvalsId, approvals);
                // Runs after addApprovals returns. A ResponseFailureException from addApprovals
                // discards the result and keeps only its message; one from the reload is only logged.
                try {
                    sdpUtil.getApprovals(workerOrderId);
                } catch (ResponseFailureException reloadFailure) {
                    reloadFailure.printStackTrace();
                }
            } catch (ResponseFailureException e) {
                responseFailure = e.getMessage();
                approvalsResult = null;
            }
            return approvalsResult;
        }

        @Override
        protected void onPostExecute(HashMap<String, JSONObject> result) {
            // The dialog is dismissed and the keyboard hidden first, whatever the outcome.
            saveProgressDialog.dismiss();
            hideKeyboard();
            try {
                // A null result means addApprovals failed; its message, if any, is shown and the
                // screen stays open.
                if (result == null) {

                    if (responseFailure != null) {
                        displayMessagePopup(responseFailure);
                    }
                    return;
                }
                final JSONObject operationResult = result.get(sdpUtil.getString(R.string.result_api_key));
                final String status = operationResult.optString(sdpUtil.getString(R.string.status_api_key));
                final String message = operationResult.optString(sdpUtil.getString(R.string.message_api_key));
                // The status is compared ignoring case; a match stores the returned details and
                // closes the activity, and any other status shows the server message.
                if (status.equalsIgnoreCase(sdpUtil.getString(R.string.success_api_key))) {
                    detail = result.get(sdpUtil.getString(R.string.details_caps_api_key));
                    if (addAsFirstResponse) {
                        setResult(1000);
                    }
                    AddApprovals.this.finish();
                } else {
                    displayMessagePopup(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method closes softkeyboard.
     **/
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(approvalsView.getWindowToken(), 0);
    }
}
