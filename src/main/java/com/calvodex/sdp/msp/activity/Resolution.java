/*
 * Shows, adds and edits the resolution text of one work order, whose id comes from the
 * "workerOrderId" intent extra. initscreen binds the views, works out the edit permission and
 * starts a GetResolutionTask. That task either shows the text read-only (enableViews) or shows the
 * empty layout with the floating add button (disableViews). The add and edit actions unlock the
 * field and set the add flag, and saveClicked sends the trimmed text to AddResolutionTask or
 * EditResolutionTask. Those tasks call SDPUtil off the main thread and then lock the field again.
 * The three menu item fields are assigned only in onCreateOptionsMenu, and most handlers use them,
 * so they rely on the menu already existing.
 */
package com.calvodex.sdp.msp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.FloatingButton;

import java.util.ArrayList;
import java.util.Properties;

public class Resolution extends BaseActivity {

		/**
		 * Shared singleton used for network checks, toast messages, string lookup and the three
		 * resolution API calls.
		 */
		SDPUtil sdpUtil = SDPUtil.INSTANCE;
		private View loadingView;
		private View noResolutionView;
		private FloatingButton flbtn;
		private EditText resolution;
		private String workerOrderId;
		/**
		 * Trimmed text captured when editing starts; EditResolutionTask puts it back if the save
		 * fails.
		 */
		private String oldResolution;
		/**
		 * add picks the task saveClicked starts: addClicked sets it true, while editClicked and a
		 * finished add reset it to false. disableEdit is fixed once in initscreen.
		 */
		private boolean add, disableEdit;
		private ActionBar ab;
		/**
		 * Each task field keeps the last task started, so the execute methods can skip starting a
		 * second one while one is pending or running.
		 */
		private GetResolutionTask getResolutionTask = null;
		private AddResolutionTask addResolutionTask = null;
		private EditResolutionTask editResolutionTask = null;
		/**
		 * Replaced in initscreen by the intent extra; only element 0 is read, as the action bar
		 * subtitle.
		 */
		private ArrayList<String> currentAccountNameAndId = new ArrayList<String>();
		MenuItem save,menuadd,menuedit;
		
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			initscreen();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// All three items start hidden; click handlers and task results decide which ones
			// appear. The item with id menuDelete acts as add and the item with id save acts as
			// edit.
			getMenuInflater().inflate(R.menu.resolution_addmodifydel_menu, menu);
			save = menu.findItem(R.id.menuSave);
			save.setIcon(R.drawable.ic_select_tickgrey);
			save.setTitle(R.string.sdp_msp_save);
			MenuItemCompat.setShowAsAction(save, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
			save.setVisible(false);
			menuadd = menu.findItem(R.id.menuDelete);
			menuadd.setIcon(R.drawable.ic_add);
			menuadd.setTitle(R.string.sdp_msp_add);
			MenuItemCompat.setShowAsAction(menuadd, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
			menuadd.setVisible(false);
			menuedit = menu.findItem(R.id.save);
			menuedit.setIcon(R.drawable.ic_edit_act_icon);
			menuedit.setTitle(R.string.sdp_msp_edit);
			MenuItemCompat.setShowAsAction(menuedit, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
			menuedit.setVisible(false);
			return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch(item.getItemId()) 
			{
			case R.id.menuDelete:
				save.setVisible(true);
				menuedit.setVisible(false);
				menuadd.setVisible(false);
				addClicked();
				return true;
			case R.id.menuSave:
				saveClicked();
				return true;
			case R.id.save:
				save.setVisible(true);
				menuadd.setVisible(false);
				menuedit.setVisible(false);
				editClicked();
				return true;
			// Any other item, including the home/up arrow, closes the screen through onBackPressed
			// before the default handling runs.
			default:	
				super.onBackPressed();
				return super.onOptionsItemSelected(item);
			}
		}
		
		public void initscreen() {
			setContentView(R.layout.layout_resolution);
			ab = getSupportActionBar();
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show();
			Intent intent = getIntent();
			workerOrderId = intent.getStringExtra("workerOrderId");
			currentAccountNameAndId=intent.getStringArrayListExtra("current_account_name_Id");
			// Only non-requester logins read element 0, so for them the extra must hold at least
			// one entry.
			if(!Permissions.INSTANCE.isRequesterLogin()) {
				ab.setSubtitle(currentAccountNameAndId.get(0));
			}
			resolution = findViewById(R.id.resolutionText);
			loadingView = findViewById(R.id.loading);
			noResolutionView = findViewById(R.id.empty_layout);
			flbtn = findViewById(R.id.id_addres_fab);
			// True for requester logins or users without modify-resolution permission. enableViews
			// and disableViews then keep the edit item and the floating button hidden.
			disableEdit = Permissions.INSTANCE.isRequesterLogin() || !Permissions.INSTANCE.getModifyResolution();
			executeGet();
		}	
		 
		private void executeAdd(String resloutionString) {
			// Returning before the menu changes leaves the save item visible, so the user can
			// retry once connected.
			if (!sdpUtil.checkNetworkConnection()) {
				sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
				return;
			}
			save.setVisible(false);
			menuadd.setVisible(false);
			menuedit.setVisible(false);
			// A second save while an add is still pending or running is ignored, though the menu
			// items above are already hidden.
			if (addResolutionTask == null || addResolutionTask.getStatus() == AsyncTask.Status.FINISHED) {
				addResolutionTask = new AddResolutionTask(resloutionString);
				addResolutionTask.execute();
			}
		}
		
		private void executeGet() {
			if (!sdpUtil.checkNetworkConnection()) {
				sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
				return;
			}
			if (getResolutionTask == null || getResolutionTask.getStatus() == AsyncTask.Status.FINISHED) {
				getResolutionTask = new GetResolutionTask();
				getResolutionTask.execute();
			}
		}
		
		private void executeEdit(String resloutionString) {
			if (!sdpUtil.checkNetworkConnection()) {
				sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
				return;
			}
			if (editResolutionTask == null || editResolutionTask.getStatus() == AsyncTask.Status.FINISHED) {
				editResolutionTask = new EditResolutionTask(resloutionString);
				editResolutionTask.execute();
			}
		}
		
		public void addClicked() {
			ab.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_add_resolution));
			noResolutionView.setVisibility(View.GONE);
			flbtn.setVisibility(View.GONE);
			save.setVisible(true);
			resolution.setVisibility(View.VISIBLE);
			resolution.setEnabled(true);
			resolution.requestFocus();
			showKeyBoard();
			add = true;
		}
		
		/**
		 * Layout onClick handlers must take a single View; the body repeats addClicked().
		 */
		public void addClicked(View view) { //On click action for floating button
			ab.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_add_resolution));
			noResolutionView.setVisibility(View.GONE);
			flbtn.setVisibility(View.GONE);
			save.setVisible(true);
			resolution.setVisibility(View.VISIBLE);
			resolution.setEnabled(true);
			resolution.requestFocus();
			showKeyBoard();
			add = true;
		}
		
		public void editClicked() {
			ab.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_edit_resolution));
			resolution.setEnabled(true);
			resolution.requestFocus();
			// Trimmed before storing. For example, the text "Reset router " is stored as "Reset
			// router" (length 12), and the cursor is placed at 12.
			oldResolution = resolution.getText().toString().trim();
			resolution.setSelection(oldResolution.length());
			showKeyBoard();
			add = false;
		}
		
		public void saveClicked() {
			hideKeyboard();
			String resolutionString = resolution.getText().toString().trim();
			// Whitespace-only input such as "   " trims to "" and is rejected. The save item stays
			// visible and no task starts.
			if(resolutionString.equals("")){
				save.setVisible(true);;
				sdpUtil.displayMessage(getString(R.string.sdp_msp_empty_resolution_message));
				return;
			}
			if (add) {
				executeAdd(resolutionString);
			} else {
				executeEdit(resolutionString);
			}
		}

		private void showKeyBoard() {
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so this shows it only when it is currently
			// hidden.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
		
		private void hideKeyboard() {    
			InputMethodManager inputManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE); 
			inputManager.hideSoftInputFromWindow(resolution.getWindowToken(), 0);
		}
		
		/**
		 * Shows an existing resolution locked for reading; the two branches differ only in whether
		 * the edit item becomes visible.
		 */
		private void enableViews() {
			resolution.setVisibility(View.VISIBLE);
			
			if(disableEdit){
				save.setVisible(false);
				menuadd.setVisible(false);
				menuedit.setVisible(false);
				resolution.setEnabled(false);
			}else{
				save.setVisible(false);
				menuadd.setVisible(false);
				menuedit.setVisible(true);
				resolution.setEnabled(false);
			}
			
		}
		
		/**
		 * Used when the server returns no resolution property: hides the text field and offers the
		 * floating add button only if editing is allowed.
		 */
		private void disableViews() {
			resolution.setVisibility(View.GONE);
			noResolutionView.setVisibility(View.VISIBLE);
			flbtn.setVisibility(!disableEdit ? View.VISIBLE : View.GONE);
			save.setVisible(false);
			menuadd.setVisible(false);
			menuedit.setVisible(false);

		}
		
		/**
		 * Loads the current resolution and picks the read-only or empty layout from the response.
		 */
		private class GetResolutionTask extends AsyncTask<Void, Void, Properties> {

			String failureResponse;
			
			@Override
			protected void onPreExecute() {
				loadingView.setVisibility(View.VISIBLE);
				ab.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_resolution));
			}
		
			@Override
			protected Properties doInBackground(Void... params) {
				Properties returnedResponseDetails = null;
				// Reset on every run so a message from an earlier run is not shown again.
				failureResponse = null;
				try {
					returnedResponseDetails = sdpUtil.getResolution(workerOrderId);
				} catch (ResponseFailureException e) {
					failureResponse = e.getMessage();
				}

				return returnedResponseDetails;
			}
		
			@Override
			protected void onPostExecute(final Properties responseDetails) {
				loadingView.setVisibility(View.GONE);
				if (responseDetails != null) {
					// The property key comes from a string resource; if the property is missing,
					// the order counts as having no resolution.
					String resolutionValue = responseDetails.getProperty(sdpUtil.getString(R.string.resolution_name_api_key));
					if (resolutionValue != null) {
						enableViews();
						// The server value is parsed as HTML, so markup shows as styled text
						// rather than raw tags.
						resolution.setText(Html.fromHtml(resolutionValue));
					} else {
						disableViews();
					}
				} else if(failureResponse != null){
					displayMessagePopup(failureResponse);
					noResolutionView.setVisibility(View.VISIBLE);
					flbtn.setVisibility(!disableEdit ? View.VISIBLE : View.GONE);
				}
			}
		}
		
		/**
		 * Sends the edited text and shows a modal dialog until the reply arrives. On failure it
		 * puts back oldResolution.
		 */
		private class EditResolutionTask extends AsyncTask<Void, Void, Properties> {
			
			private String resolutionString;
			private String failureResponse;
			private ProgressDialog saveProgressDialog;
			public EditResolutionTask(String resloutionString) {
				this.resolutionString = resloutionString;
			}
			
			@Override
			protected void onPreExecute() {
				save.setVisible(true);
				menuadd.setVisible(false);
				menuedit.setVisible(false);
				// The modal dialog blocks further input until onPostExecute dismisses it.
				saveProgressDialog = ProgressDialog.show(Resolution.this, null, sdpUtil.getString(R.string.sdp_msp_save_data));
			}
		
			@Override
			protected Properties doInBackground(Void... params) {
				Properties returnedResponseDetails = null;
				failureResponse = null;
				try {
					returnedResponseDetails = sdpUtil.editResolution(resolutionString, workerOrderId);
				} catch (ResponseFailureException e) {
					failureResponse = e.getMessage();
				}

				return returnedResponseDetails;
			}
		
			@Override
			protected void onPostExecute(final Properties responseDetails) {
				// The field is locked whatever the outcome, which returns the screen to read-only.
				resolution.setEnabled(false);
				saveProgressDialog.dismiss();
				hideKeyboard();
				if (responseDetails != null) {
					String status = responseDetails.getProperty(sdpUtil.getString(R.string.status_api_key));
					String message = responseDetails.getProperty(sdpUtil.getString(R.string.message_api_key));
					// The status, message and success keys are read from string resources, and the
					// status is compared case-insensitively.
					if (status.equalsIgnoreCase(sdpUtil.getString(R.string.success_api_key))) {
						sdpUtil.displayMessage(R.string.sdp_msp_edit_resolution_success_message);
						save.setVisible(false);
						menuadd.setVisible(false);
						menuedit.setVisible(true);					
					} else {
						// The server rejected the change, so the text shown before editing is put
						// back.
						resolution.setText(oldResolution);
						displayMessagePopup(message);
					}
				} else if(failureResponse != null) {
					resolution.setText(oldResolution);
					displayMessagePopup(failureResponse);
				}
				// Runs on every outcome, so the cursor and title are reset even when both the
				// response and the failure message are null.
				resolution.setSelection(0);
				ab.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_resolution));
			}
		}
		
		/**
		 * Sends a new resolution; unlike EditResolutionTask, it reads the status and message keys
		 * as literal strings.
		 */
		private class AddResolutionTask extends AsyncTask<Void, Void, Properties> {
			
			private String resolutionString;
			private String failureResponse;
			private ProgressDialog saveProgressDialog;
			public AddResolutionTask(String resloutionString) {
				this.resolutionString = resloutionString;
			}
			
			@Override
			protected void onPreExecute() {
				saveProgressDialog = ProgressDialog.show(Resolution.this, null, sdpUtil.getString(R.string.sdp_msp_save_data));
			}
		
			@Override
			protected Properties doInBackground(Void... params) {
				Properties returnedResponseDetails = null;
				failureResponse = null;
				try {
					returnedResponseDetails = sdpUtil.addResolution(resolutionString, workerOrderId);
				} catch (ResponseFailureException e) {
					failureResponse = e.getMessage();
				}

				return returnedResponseDetails;
			}
		
			@Override
			protected void onPostExecute(final Properties responseDetails) {
				resolution.setEnabled(false);
				// Cleared before checking the outcome, so a later save goes through the edit path.
				add = false;
				saveProgressDialog.dismiss();
				if (responseDetails != null) {
					String status = responseDetails.getProperty("status");
					String message = responseDetails.getProperty("message");
					if (status.equalsIgnoreCase("success")) {
						sdpUtil.displayMessage(R.string.sdp_msp_add_resolution_success_message);
						// Only the edit item is shown here; the save item stays hidden because
						// executeAdd hid it before starting.
						menuedit.setVisible(true);
					} else {
						// There was no earlier resolution to restore, so a failed add empties the
						// field.
						resolution.setText("");
						displayMessagePopup(message);
					}
				} else if(failureResponse != null) {
					resolution.setText("");
					displayMessagePopup(failureResponse);
				}
				resolution.setSelection(0);
				ab.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_resolution));
			}
		}


	/**
	 * Returns no binding; this screen sets its layout in initscreen and finds its views by id.
	 */
	@Override
	public ViewBinding getBinding() {
		return null;
	}

	}
