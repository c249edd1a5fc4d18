/*
 * Screen for adding a note to a work order, or for showing and editing an existing one. initscreen
 * reads the intent extras: a "notes_detail" JSON switches to edit mode and fills the editor,
 * otherwise it starts empty or with "NOTESTEXT". Saving runs saveNotes, then showFirstRespDialog,
 * then executeAdd, which starts AddNoteTask to call sdpUtil off the main thread; onPostExecute
 * reports the outcome and closes the screen on success. The flags isEdit, isPublic, mailTech and
 * addAsFirstResponse, plus noteId and notes, are set by the UI and read by the task.
 */
package com.calvodex.sdp.msp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class AddNotes extends BaseActivity {
	private SDPUtil sdpUtil = SDPUtil.INSTANCE;
	private Permissions permissions = Permissions.INSTANCE;
	private String workerOrderId;
	private EditText notesView;
	private AddNoteTask addNoteTask = null;
	/**
	 * Filled from the intent; element 0 becomes the action bar subtitle for non-requester logins.
	 */
	private ArrayList<String> currentAccountNameAndId = new ArrayList<String>();
	private ImageView isPublicView;
	private ImageView mailTechView;
	private boolean isPublic = false;
	private boolean mailTech = false;
	private String notes;
	private ActionBar ab;
	/**
	 * Set true by constructUpdateScreen; picks editNote over addNote and suppresses the
	 * first-response question.
	 */
	private boolean isEdit = false;
	private JSONObject detail;
	private String noteId;
	private String noteDetail;
	/**
	 * Stays null until onCreateOptionsMenu runs, which comes after onCreate, so code reached from
	 * initscreen checks it for null.
	 */
	MenuItem menuSave;

	private boolean addAsFirstResponse;
	private View bottomActionView;
	/**
	 * From the "firstrespondedtime" extra; when true for a new note, saving first asks whether the
	 * note is the first response.
	 */
	private boolean noRespondedTime;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initscreen();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.worklog_modify_menu, menu);
		menuSave = menu.findItem(R.id.save);
		menuSave.setVisible(true);
		// A requester may view an existing note but not save changes to it.
		if(permissions.isRequesterLogin() && isEdit){
			menuSave.setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.save:
			saveNotes();
			return true;
		default:
			// Any other item, such as home/up, leaves the screen and then still reaches the super
			// call below.
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void initscreen() {
		// The style is applied before setContentView so the inflated layout uses it.
		getTheme().applyStyle(R.style.MyNoActionBarShadowTheme, true);
		getSupportActionBar().setElevation(0);
		setContentView(R.layout.layout_add_notes);
		ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		Intent intent = getIntent();
		isPublicView = findViewById(R.id.make_public);
		mailTechView = findViewById(R.id.mail_tech);

		workerOrderId = intent.getStringExtra("workerOrderId");
		noteDetail = intent.getStringExtra("notes_detail");
		currentAccountNameAndId = intent
				.getStringArrayListExtra("current_account_name_Id");
		noRespondedTime = intent.getBooleanExtra("firstrespondedtime",false);
		bottomActionView = findViewById(R.id.bottom_action);

		notesView = findViewById(R.id.notes);
		mailTechView
				.setBackgroundResource(R.drawable.ic_checkbox_gray);
		// Requesters get no public toggle, and their notes are always sent as public.
		if (permissions.isRequesterLogin()){
			findViewById(R.id.ispublic_container).setVisibility(View.GONE);
			isPublic = true;
		}
		else {
			isPublicView
					.setBackgroundResource(R.drawable.ic_checkbox_gray);
			ab.setSubtitle(currentAccountNameAndId.get(0));
		}
		// The presence of a note detail extra is what selects edit mode.
		if (noteDetail != null) {
			constructUpdateScreen();
			if(permissions.isRequesterLogin()) {
				ab.setTitle(
						"#" + workerOrderId + " - " + getString(R.string.sdp_msp_note));
				// Normally null at this point, because the menu is built later;
				// onCreateOptionsMenu hides save itself for a requester in edit mode.
				if (menuSave != null){
					menuSave.setVisible(false);
				}
			}
			else
				ab.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_edit_note));
		} else {
			ab.setTitle("#" + workerOrderId + " - " + (permissions.isRequesterLogin()  ?
					getString(R.string.sdp_msp_note): getString(R.string.sdp_msp_add_note)));
			String notes = intent.getStringExtra("NOTESTEXT");
			if (notes != null) {
				notesView.setText(notes);
			}
			if(permissions.isRequesterLogin()){
				notesView.setEnabled(true);
			}
			// Can preset the first-response flag; the confirmation dialog may overwrite it when
			// saving.
			addAsFirstResponse = intent.getBooleanExtra("add_first_response",false);
		}
	}

	private void constructUpdateScreen() {
		isEdit = true;
		// If parsing fails, detail keeps its old value and the lookups in constructPreviewMode end
		// up in its catch block.
		try {
			detail = new JSONObject(noteDetail);
		} catch (Exception e) {
			e.printStackTrace();
		}
		constructPreviewMode();
	}

	@Override
	public ViewBinding getBinding() {
		return null;
	}

	private void setDefaultCheck() {
		try {
			isPublic = detail.optBoolean(sdpUtil.getString(R.string.note_ispublic_name_key));
			isPublicView.setBackgroundResource(isPublic ?
					R.drawable.ic_ra_select_tick : R.drawable.ic_checkbox_gray);
			// mailTech is not read from the note, so the box shows unchecked unless it was toggled
			// earlier.
			mailTechView.setBackgroundResource(!mailTech ?
					R.drawable.ic_checkbox_gray : R.drawable.ic_ra_select_tick);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void constructPreviewMode() {
		try {
			noteId = detail.optString(sdpUtil.getString(R.string.note_notesid_name_key));
			notes = detail.optString(sdpUtil.getString(R.string.note_text_name_key));
			// Stored notes are HTML, so they are rendered as styled text here; saving sends the
			// plain text taken from the view.
			notesView.setText(Html.fromHtml(notes));
			notesView.setEnabled(!permissions.isRequesterLogin());
			isPublic = detail.optBoolean(sdpUtil.getString(R.string.note_ispublic_name_key));
			setDefaultCheck();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only constructUpdateScreen calls this, and it sets isEdit first, so a requester always
		// ends with a disabled editor and a hidden save button.
		if (permissions.isRequesterLogin()){
			bottomActionView.setVisibility(View.GONE);
			if(isEdit){
				notesView.setEnabled(false);
				if (menuSave != null)
					menuSave.setVisible(false);
			}
			else {
				notesView.setEnabled(true);
				if (menuSave != null) {
					menuSave.setVisible(true);
				}
			}
		}else {
			notesView.setEnabled(true);
			notesView.requestFocus();
			showKeyBoard();
			bottomActionView.setVisibility(View.VISIBLE);
			// Puts the cursor after the existing text so typing appends to it.
			notesView.setSelection(notesView.getText().length());
		}
	}

	private void showKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(notesView, 0);
	}

	@Override
	public void upButtonClicked(View view) {
		onBackPressed();
	}

	public void saveNotes() {
		// Trimming makes whitespace-only input count as empty, and that shows a message instead of
		// saving.
		notes = notesView.getText().toString().trim();
		if (!notes.equals("")) {
			showFirstRespDialog();
		} else {
			sdpUtil.displayMessage(R.string.sdp_msp_empty_notes_message);
			menuSave.setVisible(true);
		}
	}

	private void executeAdd() {
		if (!sdpUtil.checkNetworkConnection()) {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
			return;

		} else {
			// Starts a task only when none exists or the last one finished, so repeated taps
			// during a save are ignored.
			if (addNoteTask == null
					|| addNoteTask.getStatus() == AsyncTask.Status.FINISHED) {
				addNoteTask = new AddNoteTask();
				addNoteTask.execute();
			}
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(notesView.getWindowToken(), 0);
	}

	private class AddNoteTask extends
			AsyncTask<Void, Void, HashMap<String, JSONObject>> {
		private ProgressDialog saveProgressDialog;
		private String responseFailure;

		protected void onPreExecute() {
			saveProgressDialog = ProgressDialog.show(AddNotes.this, null,
					sdpUtil.getString(R.string.sdp_msp_save_data));
			// Re-reads the text on the UI thread so the background work sends what is on screen at
			// launch.
			notes = notesView.getText().toString().trim();
		}

		@Override
		protected HashMap<String, JSONObject> doInBackground(Void... arg0) {
			responseFailure = null;
			HashMap<String, JSONObject> retMap = null;
			try {
				if (isEdit) {
					retMap = sdpUtil.editNote(workerOrderId, noteId, notes.toString(), isPublic,
							mailTech, isEdit);
				} else {
					// For a first response, the request's respondedtime is first set to the
					// current epoch milliseconds, then the note is added.
					if(addAsFirstResponse) {
						Properties props = new Properties();
						props.setProperty("respondedtime",
								String.valueOf(Calendar.getInstance().getTimeInMillis()));
						sdpUtil.editRequest(workerOrderId, props);
					}
					retMap = sdpUtil.addNote(workerOrderId, noteId,  notes.toString(), isPublic,
							mailTech, isEdit,addAsFirstResponse);
				}
				// Refreshes the request's notes after the change; the return value is not used
				// here.
				sdpUtil.getNotes(workerOrderId);
			} catch (ResponseFailureException rfe) {
				responseFailure = rfe.getMessage();
				return null;
			}
			return retMap;
		}

		protected void onPostExecute(HashMap<String, JSONObject> result) {
			saveProgressDialog.dismiss();
			hideKeyboard();
			try {
				if (result == null) {
					// A null result without a failure message closes the dialog silently and keeps
					// the screen open.
					if (responseFailure != null) {
						displayMessagePopup(responseFailure);
					}
				} else {
					JSONObject resultJson = result.get(sdpUtil.getString(R.string.result_api_key));
					String status = resultJson.optString(sdpUtil.getString(R.string.status_api_key));
					String message = resultJson.optString(sdpUtil.getString(R.string.message_api_key));
					// The success status is matched case-insensitively; any other status shows the
					// server's message.
					if (status.equalsIgnoreCase(sdpUtil.getString(R.string.success_api_key))) {
						detail = result.get(sdpUtil.getString(R.string.details_caps_api_key));
						sdpUtil.displayMessage(isEdit ? R.string.sdp_msp_edit_note_success_message: R.string.sdp_msp_add_note_success_message);
						if(addAsFirstResponse ){
							// The note's date goes back to the caller under "HasResponseTime" with
							// result code 1000, set before finish.
							String notesDate = detail.getString(sdpUtil.getString(R.string.notes_date_key));
							Intent in = new Intent();
							in.putExtra("HasResponseTime",notesDate);
							setResult(1000,in);
						}
						finish();
						isEdit = true;
					} else {
						displayMessagePopup(message);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public void toggleIsPublic(View view){
		// The new image is chosen from the old value, then the flag flips, so the two stay in
		// step.
		isPublicView.setBackgroundResource(isPublic ?
				R.drawable.ic_checkbox_gray : R.drawable.ic_ra_select_tick);
		isPublic = !isPublic;
	}

	public void toggleMailTech(View view){
		mailTechView.setBackgroundResource(mailTech ?
				R.drawable.ic_checkbox_gray : R.drawable.ic_ra_select_tick);
		mailTech = !mailTech;
	}


	public void showFirstRespDialog(){
		// The question appears only for new notes when the request has no responded time; both
		// answers save, differing only in addAsFirstResponse.
		if(noRespondedTime && !isEdit){
			AlertDialog.Builder alertDialog =  getAlertDialog(R.string.sdp_msp_confirmation_message,R.string.sdp_consider_this_as_first_response);
			alertDialog.setPositiveButton(R.string.sdp_msp_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					addAsFirstResponse = true;
					executeAdd();
				}
			});
			alertDialog.setNegativeButton(R.string.sdp_msp_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					addAsFirstResponse = false;
					executeAdd();
				}
			});
			showDialog(alertDialog);
		}else {
			executeAdd();
		}
	}
}
