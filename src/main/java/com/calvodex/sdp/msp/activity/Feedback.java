/*
 * Collects feedback text and sends it together with a block of device and app details.
 * sendFeedback trims the text, rejects it if empty, checks the network, then starts FeedbackTask.
 * The task uploads the text, the user's mail id and the getMessage() details through
 * FeedbackUtil.uploadFile. The shared progressDialog field is shown before the upload and cleared
 * after it. On success the screen closes; on failure a popup appears and the text stays for
 * another try.
 */
package com.calvodex.sdp.msp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.FeedbackUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Feedback extends BaseActivity {
	private EditText feedbackView;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    Permissions permissions = Permissions.INSTANCE;
	/**
	 * Null whenever no dialog is showing: onPreExecute creates one only when this is null, and
	 * onPostExecute sets it back to null so the next send shows a fresh dialog.
	 */
	private ProgressDialog progressDialog;

	public Feedback() {
		progressDialog = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initscreen();
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                super.onBackPressed();
                break;
            default:
                // The keyboard is hidden before leaving, so it does not stay open over the
                // previous screen.
                hideKeyboard();
                super.onBackPressed();
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

	public void initscreen() {
		setContentView(R.layout.layout_feedback);
		ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.sdp_msp_feedback);
        getSupportActionBar().show();
		feedbackView = findViewById(R.id.feedback_text);
	}

	private void hideKeyboard() {
		feedbackView.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(feedbackView.getWindowToken(), 0);
	}

	public void sendFeedback(View view) {
		// Trimming makes text of only spaces or newlines count as empty.
		String feedback = feedbackView.getText().toString().trim();
		if((feedback == null || feedback.length() == 0)){
			displayMessagePopup(getString(R.string.sdp_msp_empty_feedback_message));
		} else {
            // The network is checked only after the text passes, so empty input gets the
            // empty-feedback popup even when offline.
            if (!sdpUtil.checkNetworkConnection()) {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
                return;
            }
            Context context = Feedback.this;
            new FeedbackTask(context).execute(feedback);
		}
	}

	/**
	 * Each line is a label from string resources, a space, a value and a newline. The date pattern
	 * uses kk, so hours run from 1 to 24 and midnight prints as 24.
	 */
	private String getMessage() {
		String androidBrand = Build.MANUFACTURER;
		String productModel = Build.MODEL;
		String androidVersion = Build.VERSION.RELEASE;
		String androidBuildDisplay = Build.DISPLAY;
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM d kk:mm:ss z yyyy");
		String dateStr = simpleDateFormat.format(date);

		String userName = permissions.getUserName();
		String sdpVersion = sdpUtil.getVersionName();
		String feedbackMessage = getString(R.string.sdp_msp_feedback_extradetails_title) + " \n";
		feedbackMessage += getString(R.string.sdp_msp_feedback_userdetails_user) + " " + userName + "\n";
		feedbackMessage += getString(R.string.sdp_msp_feedback_devicedetails_manufacturer) + " " + androidBrand + "\n";
		feedbackMessage += getString(R.string.sdp_msp_feedback_devicedetails_devicemodel) + " " + productModel + "\n";
		feedbackMessage += getString(R.string.sdp_msp_feedback_devicedetails_androidversion) + " " + androidVersion + " " + androidBuildDisplay + "\n";
		feedbackMessage += getString(R.string.sdp_msp_feedback_devicedetails_devicetime) + " " + dateStr + "\n";
		feedbackMessage += getString(R.string.sdp_msp_feedback_devicedetails_api_version) + " " + Build.VERSION.SDK_INT + "\n";
		feedbackMessage += getString(R.string.sdp_msp_feedback_applicationdetails_sdp_version) + " " + sdpVersion + "\n";
        // The auth type line always shows the same string resource; it does not read the actual
        // login state.
        feedbackMessage += getString(R.string.sdp_msp_auth_type) + " " + getString(R.string.sdp_msp_zoho_login) + "\n";

		return feedbackMessage;
	}

    class FeedbackTask extends AsyncTask<String, Void, Boolean> {
        Context context;

        public FeedbackTask(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(getString(R.string.sdp_msp_feedback_dialog_message));
                progressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String content = params[0];
            // getMessage runs here on the background thread, so the device time recorded is the
            // time of the upload.
            return FeedbackUtil.uploadFile(permissions.getUserMailId(), content, getMessage(), context);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            progressDialog = null;
            if (result) {
                sdpUtil.displayMessage(R.string.sdp_msp_feedback_success_message);
                hideKeyboard();
                finish();
            } else {
                // The activity stays open and the typed text is kept, so the user can send again.
                displayMessagePopup(getString(R.string.sdp_msp_feedback_failure_message), true);
            }
        }
    }

    @Override
    public ViewBinding getBinding() {
        // Returns null, so this screen offers no view binding.
        return null;
    }

}
