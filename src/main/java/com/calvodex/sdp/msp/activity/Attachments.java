/*
 * Shows the attachments of one work order in a list and lets the user refresh, open, download,
 * upload and delete them. The list starts from an intent extra and is replaced by GetAttachment
 * results. The static attachmentList is the one backing store read by DocumentsAdapter, the click
 * handlers and the upload task, and runRefreshTask rebuilds the adapter after each change. Uploads
 * flow from the source dialog through onActivityResult and activityResult, which stores the picked
 * file in the static uploadModel before UploadAttachmentTask sends it. Permission requests pause
 * the download, file and camera flows, and onRequestPermissionsResult resumes them by request
 * code.
 */
package com.calvodex.sdp.msp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.model.UploadModel;
import com.calvodex.sdp.msp.service.DownloadService;
import com.calvodex.sdp.msp.util.AppDelegate;
import com.calvodex.sdp.msp.util.IntentKeys;
import com.calvodex.sdp.msp.util.NotificationUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.util.ScreenUtil;
import com.calvodex.sdp.msp.util.UploadUtil;
import com.calvodex.sdp.msp.view.ActionBarRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog callback, so UploadAttachmentFragment can report the source view the user
 * tapped to addAttachmentFragment.
 */
public class Attachments extends BaseActivity implements UploadAttachmentFragment.AddAttachment{
	private ActionBarRefreshLayout swipeRefreshLayout;
	/**
	 * This list is static and shared. readIntent sets it from the caller's extra, GetAttachment
	 * clears and refills this same object, and every DocumentsAdapter is built on it. It must be
	 * non-null before runRefreshTask reads its size.
	 */
	public static ArrayList<HashMap<String, String>> attachmentList;
	public ListView attachmentListView;
	Uri uploadFile=null;
	private UploadAttachmentFragment uploadAttachmentFragment;
    /**
     * Static hand-off between two steps: activityResult builds it from the picked file, and
     * UploadAttachmentTask may rename it and then uploads it. activityResult has to run first.
     */
    private static UploadModel uploadModel;
	private String workerOrderId;
	/**
	 * The row index is kept across a storage permission request, so startDownload can resume with
	 * the same attachment from onRequestPermissionsResult.
	 */
	int downloadPosition;
	/**
	 * False while a storage permission request is pending or was denied; startDownload then does
	 * nothing beyond its network check.
	 */
	boolean permissionGranted = true;
	private SDPUtil sdpUtil = SDPUtil.INSTANCE;
	private ScreenUtil screenUtil = ScreenUtil.INSTANCE;
	private ArrayList<String> currentAccountNameAndId = new ArrayList<>();
	private UploadAttachmentTask addAttachmentTask = null;
	/**
	 * Returned with result code 100 on back or home. It carries the attachmentList extra only
	 * after a successful fetch has filled it.
	 */
	private Intent resultIntent = new Intent();
	ProgressDialog progressDialog;
	private DeleteAttachment delAttachment;
	private GetAttachment getAttachment;
	private View emptyView;
	private long size = 0;

	/**
	 * Builds a picker for any MIME type. CATEGORY_OPENABLE limits results to URIs that can be
	 * opened as streams, which activityResult passes to UploadUtil for name and size.
	 */
	private static Intent getGeneralIntentChooser() {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readIntent must run first, because initScreen builds an adapter over attachmentList and
		// runRefreshTask reads its size. A missing extra would leave the list null.
		readIntent();
		initScreen();
		runRefreshTask();
	}

	@SuppressWarnings("unchecked")
	private void readIntent() {
		Intent intent = getIntent();
		// This list object becomes the adapter's backing list, so later clears and adds in
		// GetAttachment change what the rows show.
		Attachments.attachmentList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("result_detail");
		workerOrderId = intent.getStringExtra("workerOrderId");
		currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
	}

	@Override
	public void onBackPressed() {
		setResult(100, resultIntent);
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.add_attachments, menu);
		// Users without modify rights get no add action; the same check in DocumentsAdapter hides
		// the row delete icon.
		if(!Permissions.INSTANCE.getModifyRequests()) {
			menu.findItem(R.id.add_attachment).setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	public void initScreen() {
		setContentView(R.layout.layout_attachments);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		actionBar.setTitle(getString(R.string.sdp_msp_attachment));
		attachmentListView = findViewById(R.id.list_view);
		DocumentsAdapter documentsAdapter = new DocumentsAdapter();
		swipeRefreshLayout = findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorScheme(R.color.cyanblue, R.color.cyanbluelight, R.color.cyanblue,
				R.color.cyanbluelight);
		swipeRefreshLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
			int n = 0;

			@Override
			public boolean onPullUpAction() {
				return false;
			}

			@Override
			public boolean onPullDownAction() {
				return false;
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				runRefreshTask();
			}
		});
		attachmentListView.setAdapter(documentsAdapter);
		setListener();
		emptyView = findViewById(R.id.emptyView);
		attachmentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull to refresh is allowed only when the list is scrolled to the very top
				boolean enable = false;
				// getChildAt(0) is null when no row is laid out, as with an empty list, and the
				// enabled state then stays as it was. Example: first visible position 0 with top 0
				// enables refresh, while top -12 after a small scroll disables it.
				if(attachmentListView.getChildAt(0) != null) {
					enable = attachmentListView.getFirstVisiblePosition() == 0 && attachmentListView.getChildAt(0).getTop() == 0;
					swipeRefreshLayout.setEnabled(enable);
				}
			}
		});
	}

	private void runRefreshTask() {
		if(sdpUtil.checkNetworkConnection()) {
			// Starts a fetch only when none is pending or running. When called from
			// GetAttachment.onPostExecute, the task still reports RUNNING, because AsyncTask marks
			// it FINISHED only after onPostExecute returns, so those calls only redraw the list.
			if(getAttachment == null || getAttachment.getStatus() == AsyncTask.Status.FINISHED) {
				getAttachment = new GetAttachment();
				getAttachment.execute();
			}
			// A fresh adapter is set because GetAttachment edits attachmentList without notifying
			// the old adapter. This branch draws whatever the list holds now, which is the
			// intent's data until the first fetch completes.
			if (Attachments.attachmentList.size() != 0) {
				DocumentsAdapter documentsAdapter = new DocumentsAdapter();
				attachmentListView.setAdapter(documentsAdapter);
				attachmentListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				// The adapter built here is never attached to the list view; it is used only to
				// toggle emptyView.
				DocumentsAdapter documentsAdapter = new DocumentsAdapter();
				emptyView.setVisibility(View.VISIBLE);
				sdpUtil.setEmptyView(R.string.sdp_msp_no_attachment, R.drawable.ic_no_attachments, emptyView);
				documentsAdapter.setEmptyView(emptyView);
				attachmentListView.setVisibility(View.GONE);
			}
		}
		else
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		if (itemId == R.id.add_attachment) {
			addAttachments();
			return true;
		} else if (itemId == android.R.id.home) {
			setResult(100, resultIntent);
			super.onBackPressed();
			return true;
		}
		// Any other item also calls super.onBackPressed, so the screen closes without setResult
		// being called here.
		super.onBackPressed();
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Sets the item click listener of the attachment list
	 */
	private void setListener() {
		attachmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The position indexes attachmentList directly, matching the adapter built on the
				// same list.
				final HashMap<String, String> map = attachmentList.get(position);
				String fileId = map.get(getString(R.string.attachment_id_api_key));
				String fileName = map.get(getString(R.string.file_name_api_key));
				int drawable = screenUtil.getDocumentIcon(fileName);
				// A file whose icon is the picture icon opens in ImageViewActivity under request
				// code 115, and a result of 122 from it triggers a refresh in onActivityResult.
				// Every other file type is downloaded.
				if (drawable == R.drawable.ic_listview_pictures) {
					Intent intent = new Intent(Attachments.this, ImageViewActivity.class);
					intent.putExtra("workerOrderId", workerOrderId);
					intent.putExtra("file_id", fileId);
					intent.putExtra("file_name", fileName);
					intent.putExtra("POSITION",position);
					startActivityForResult(intent,115);
				} else {
					startDownloadService(position);
				}
			}
		});
	}


	private void startDownloadService(int position) {
		downloadPosition = position;
		permissionGranted = true;
		// When storage access is missing, permissionGranted is cleared before startDownload runs,
		// so that call only checks the network. The callback for request code 10 then sets the
		// flag back and calls startDownload again.
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionGranted = false;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 10);
		}
		startDownload();
	}

	public void startDownload() {
		if(sdpUtil.checkNetworkConnection()) {
			if (permissionGranted) {
				HashMap<String, String> map = attachmentList.get(downloadPosition);
				String fileId = map.get(getString(R.string.attachment_id_api_key));
				// Once fileId is in NotificationUtil.currentDownloads, a tap on the same file
				// shows the in-progress message instead of starting another DownloadService.
				if(NotificationUtil.currentDownloads.contains(fileId)) {
					sdpUtil.displayMessage(getString(R.string.sdp_msp_download_in_progress));
					return;
				}
				NotificationUtil.currentDownloads.add(fileId);
				Intent intent = new Intent(this, DownloadService.class);
				intent.putExtra("workerOrderId", workerOrderId);
				intent.putExtra("file_name", map.get(getString(R.string.file_name_api_key)));
				intent.putExtra("file_id", fileId);
				sdpUtil.displayMessage(R.string.sdp_msp_download_info);
				startService(intent);

			}
		}
		else
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
	}

	/**
	 * Will open a dialog to select the source for the attachment
	 *
	 * @param v
	 *            - add attachments button
	 */
	public void addAttachments(View v) {
		uploadAttachmentFragment = new UploadAttachmentFragment();
		uploadAttachmentFragment.show(getSupportFragmentManager(),
				uploadAttachmentFragment.getTag());
	}

	/**
	 * Opens the same source dialog as the View overload; the chosen source comes back through
	 * addAttachmentFragment.
	 */
	public void addAttachments() {
		uploadAttachmentFragment = new UploadAttachmentFragment();
		uploadAttachmentFragment.show(getSupportFragmentManager(),
				uploadAttachmentFragment.getTag());
	}

	private String getFileName(Properties properties) {
		return properties.getProperty(getString(R.string.attachments_api_key));
	}

	/**
	 * Fetches the current attachments in the background. On success, it replaces the contents of
	 * attachmentList in place with one string map per JSON object.
	 */
	public class GetAttachment extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			swipeRefreshLayout.setRefreshing(true);
		}

		@Override
		protected JSONObject doInBackground(Void... noParams) {
			JSONObject workRequest = null;
			try {
				// Parse and response failures are printed and leave the result null, which
				// onPostExecute treats as nothing to show.
				workRequest = sdpUtil.getAttachment(workerOrderId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ResponseFailureException e) {
				e.printStackTrace();
			}
			return workRequest;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			// A null response only stops the spinner, and the list keeps its previous contents.
			if (response == null) {
				swipeRefreshLayout.setRefreshing(false);
				return;
			}

			JSONObject resultObject;
			resultObject = response.optJSONObject(sdpUtil.getString(R.string.result_api_key));
			// Only a status equal, ignoring case, to the success string updates the list; any
			// other status only stops the spinner.
			if (resultObject.optString(sdpUtil.getString(R.string.status_api_key))
					.equalsIgnoreCase(sdpUtil.getString(R.string.success_api_key))) {
				JSONArray jsonArray = null;
				try {
					jsonArray = response.getJSONArray(sdpUtil.getString(R.string.details_api_key));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A missing details array empties the list, and runRefreshTask then shows the
				// empty view.
				if (jsonArray == null) {
					Attachments.attachmentList.clear();
					swipeRefreshLayout.setRefreshing(false);
					runRefreshTask();

				} else {
					Attachments.attachmentList.clear();
					// Each value is stored through getString, so numbers become strings. An entry
					// that fails to parse is skipped and the others are kept.
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							HashMap<String, String> workMap = new HashMap<String, String>();
							JSONObject attachmentResponse = (JSONObject) jsonArray.get(i);
							Iterator<?> keys = attachmentResponse.keys();
							while (keys.hasNext()) {
								String key = keys.next().toString();
								String value = attachmentResponse.getString(key);
								workMap.put(key, value);
							}
							Attachments.attachmentList.add(workMap);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Stores the refreshed list for the caller; onBackPressed and the home action
					// return it with result 100.
					resultIntent.putExtra("attachmentList", attachmentList);
				}

				swipeRefreshLayout.setRefreshing(false);
				// Reached on both success branches, so the empty-details case calls runRefreshTask
				// twice. Both calls happen while this task is still RUNNING, so they redraw
				// without starting a new fetch.
				runRefreshTask();
			}
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Binds rows to attachmentList by position, and each row wires its own download and delete
	 * icons.
	 */
	private class DocumentsAdapter extends ArrayAdapter<HashMap<String, String>> {
		private View emptyView;

		public DocumentsAdapter() {
			super(Attachments.this, R.layout.list_item_attachment, attachmentList);
		}

		/**
		 * Sets visibility from the list's size at call time only; it is not re-evaluated when the
		 * list changes.
		 */
		public void setEmptyView(View view) {
			this.emptyView = view;
			this.emptyView.setVisibility(attachmentList.size() == 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// Recycled rows are reused, so the click listeners are attached again on every call
			// and point at the current position and attachment id.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.list_item_attachment, null);
			}
			TextView documentName = rowView.findViewById(R.id.document_name);
			TextView documentSize = rowView.findViewById(R.id.document_size);
			ImageView documentIcon = rowView.findViewById(R.id.document_icon);
			HashMap<String, String> map = attachmentList.get(position);
			final String attachmentId = map.get(getString(R.string.attachment_id_api_key));
			ImageView downloadIcon = rowView.findViewById(R.id.download);
			downloadIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startDownloadService(position);
				}
			});

			ImageView deleteIcon = rowView.findViewById(R.id.delete_attachment);
			if(!Permissions.INSTANCE.getModifyRequests())
				deleteIcon.setVisibility(View.GONE);
			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runDeleteTask(attachmentId);
				}
			});

			final String fileName = map.get(getString(R.string.file_name_api_key));
			documentName.setText(fileName);
			// Size and units are two separate map entries joined with a space; for example, 12 and
			// KB give "12 KB". A missing entry prints as null.
			documentSize.setText(map.get(getString(R.string.size_key)) + " " + map
					.get(getString(R.string.size_units)));
			int drawable = screenUtil.getDocumentIcon(fileName);
			documentIcon.setImageResource(drawable);
			return rowView;
		}
	}

	/**
	 * Handles the source picked in the upload attachment dialog
	 *
	 * @param view
	 *            - the selected source view
	 */
	@Override
	public void addAttachmentFragment(View view) {
		// Each source needs its permissions first. When one is missing, the dialog is dismissed
		// and the matching request code resumes the flow in onRequestPermissionsResult: 7 for
		// files, 11 for camera, and 20 for storage after camera.
		int id = view.getId();
		if (id == R.id.files) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 7);
				uploadAttachmentFragment.dismiss();
			} else {
				startActivityForResult(getGeneralIntentChooser(), IntentKeys.REQ_GALLERY_CODE);
				uploadAttachmentFragment.dismiss();
			}
		} else if (id == R.id.camera) {
			if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
						11);
				uploadAttachmentFragment.dismiss();
			}else if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						20);
				uploadAttachmentFragment.dismiss();
			} else {
				imageCapture();
			}
		}
	}

	private void imageCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The photo is always written to one fixed file, so each capture overwrites the previous
		// one. activityResult rebuilds the same URI for REQ_CAMERA_CODE to read it back. The
		// authority must match the FileProvider declared for the app.
		Uri capturedFileUri = FileProvider.getUriForFile(Attachments.this, "com.calvodex.sdp.msp.provider",
				new File(Environment.getExternalStorageDirectory() + File.separator + "captureimage.jpg"));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedFileUri);
		startActivityForResult(intent, IntentKeys.REQ_CAMERA_CODE);
		uploadAttachmentFragment.dismiss();
	}
	/**
	 * Performs the same capture as imageCapture and is used when the flow resumes from a
	 * permission grant.
	 */
	private void cameraStart() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		Uri capturedFileUri = FileProvider.getUriForFile(Attachments.this, "com.calvodex.sdp.msp.provider",
				new File(Environment.getExternalStorageDirectory() + File.separator + "captureimage.jpg"));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedFileUri);
		startActivityForResult(intent, IntentKeys.REQ_CAMERA_CODE);
		uploadAttachmentFragment.dismiss();

	}


	/**
	 * Called when the add attachment object has been filled with correct data.
	 */

	private void executeAddAttachmentTask() {
		// A pick made while an upload is still running starts no second task.
		if(sdpUtil.checkNetworkConnection()) {
			if (addAttachmentTask == null || addAttachmentTask.getStatus() == AsyncTask.Status.FINISHED) {
				addAttachmentTask = new UploadAttachmentTask();
				addAttachmentTask.execute();
			}
		}
		else
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
	}

	/**
	 * The argument is the attachment id taken from the row's map.
	 */
	public void runDeleteTask(final String position)
	{
		if(sdpUtil.checkNetworkConnection())
		{
			// While a delete is still running, no confirmation is shown.
			if(delAttachment==null || delAttachment.getStatus()==AsyncTask.Status.FINISHED)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Attachments.this);

				builder.setTitle(Html.fromHtml("<font color=#000000>"+getString(R.string.sdp_msp_confirm)+"</font>"));
				builder.setMessage(Html.fromHtml("<font color=#595959>"+getString(R.string.sdp_msp_confirmation_delete_message)+"</font>"));
				builder.setPositiveButton(R.string.sdp_msp_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						delAttachment = new DeleteAttachment(position);
						delAttachment.execute();
						dialog.dismiss();
						// runRefreshTask is called right after execute, so the fetch does not wait
						// for the delete to finish.
						runRefreshTask();
					}
				});
				builder.setNegativeButton(R.string.sdp_msp_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();

			}

		}
		else {
			sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
		}
	}

	public class DeleteAttachment extends AsyncTask<Void, Void, JSONObject>{
		String id;
		public DeleteAttachment(String id){
			this.id = id;
		}
		@Override
		protected JSONObject doInBackground(Void... params) {
			return sdpUtil.getDeleteAttachment(id);
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			if (result.optString(sdpUtil.getString(R.string.status_api_key)).equalsIgnoreCase(
					sdpUtil.getString(R.string.success_api_key))) {
				sdpUtil.displayMessage(getString(R.string.sdp_msp_attachment_deleted));
			} else {
				// On failure, the status value itself is shown as the message.
				sdpUtil.displayMessage(result.optString(sdpUtil.getString(R.string.status_api_key)));
			}

		}
	}
	/**
	 * Builds the name for camera photos from the current time. Calendar.MONTH counts from zero and
	 * no part is zero-padded, so hour 9, minute 5 and second 7 become "957" after the underscore.
	 */
	private String fetchPicName() {
		Calendar c = Calendar.getInstance();
		String date = String.valueOf(c.get(Calendar.DATE));
		String month = String.valueOf(c.get(Calendar.MONTH));
		String year = String.valueOf(c.get(Calendar.YEAR));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String min = String.valueOf(c.get(Calendar.MINUTE));
		String sec = String.valueOf(c.get(Calendar.SECOND));
		return "IMG_" + year + month + date + "_" + hour + min + sec + ".png";
	}

	/**
	 * Returns the success string or the size-limit message, and callers compare the result with
	 * the success string. For REQ_CAMERA_CODE the fixed capture file is read; otherwise the picked URI is
	 * used. When the intent carries no data string, the size stays 0 and no model is built.
	 * uploadDataList may be null.
	 */
	public String activityResult(int requestCode, int resultCode, Intent imageReturnedIntent, ArrayList<UploadModel> uploadDataList) {
		String fileName = "";
		Uri selectedFile = null;
		long imageSize = 0;
		// The camera writes to the fixed file named in imageCapture, so the same URI is rebuilt
		// here and the intent is not read.
		if(requestCode == IntentKeys.REQ_CAMERA_CODE) {
			uploadFile = FileProvider.getUriForFile(Attachments.this, "com.calvodex.sdp.msp.provider",
					new File(Environment.getExternalStorageDirectory() + File.separator + "captureimage.jpg"));
			imageSize = UploadUtil.getImageSize(uploadFile);
			fileName = fetchPicName();
			size = imageSize;
			selectedFile = uploadFile;
		}
		else {
			Uri fileUri = imageReturnedIntent.getData();
			fileName = UploadUtil.getImageName(fileUri);
			if (imageReturnedIntent.getDataString() != null) {
				selectedFile = imageReturnedIntent.getData();
				imageSize = UploadUtil.getImageSize(imageReturnedIntent.getData());
			}
		}
		// The limit is checked before any model is built, so an oversized file leaves uploadModel
		// unchanged.
		if(!sdpUtil.isFileSizeNotExceedLimit(imageSize)) {
			return getString(R.string.sdp_msp_upload_failure_limit_exceeds);
		}
		if(selectedFile != null) {
            // Overwrites the static uploadModel that UploadAttachmentTask reads next; when a list
            // is given, it receives the same object.
            uploadModel = new UploadModel(fileName, selectedFile);
			if(uploadDataList != null)
				uploadDataList.add(uploadModel);
		}
		return getString(R.string.sdp_common_success);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		if (requestCode == IntentKeys.REQ_GALLERY_CODE) {

			// A null intent starts nothing.
			if (imageReturnedIntent != null) {
				String activityResult = activityResult(requestCode, resultCode, imageReturnedIntent, null);
				if(activityResult.equals(getString(R.string.sdp_common_success)))
					executeAddAttachmentTask();
				else
					displayMessagePopup(activityResult);
			}
		} else if (requestCode == IntentKeys.REQ_CAMERA_CODE) {
			// 0 is Activity.RESULT_CANCELED, so leaving the camera without a photo uploads
			// nothing.
			if (resultCode == 0) {
				return;
			} else {
				String activityResult = activityResult(requestCode, resultCode, imageReturnedIntent, null);
				if (activityResult.equals(getString(R.string.sdp_common_success)))
					executeAddAttachmentTask();
				else
					displayMessagePopup(activityResult);
			}
		}
		else if(requestCode==115)
		{
			// The result code 122 from ImageViewActivity, started with 115 in setListener, is the
			// only one that refreshes.
			if(resultCode==122)
				runRefreshTask();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
											@NonNull int[] grantResults) {
		// Request 11 is camera access from addAttachmentFragment. Once it is granted, storage is
		// still checked and requested as 20 before the capture starts. In every branch, an empty
		// grantResults array matches neither case and nothing happens.
		if (requestCode == 11) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
					permissionGranted = false;
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 20);

				} else {
						cameraStart();
				}
			} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				permissionGranted = false;
				displayMessagePopup(
						getString(R.string.sdp_msp_permission_denied_enable_in_the_settings));
			}
		}
		else if (requestCode == 10) {
			// Request 10 comes from startDownloadService, and the saved downloadPosition lets
			// startDownload pick up the same row.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				permissionGranted = true;
				startDownload();
			} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				permissionGranted = false;
				displayMessagePopup(
						getString(R.string.sdp_msp_permission_denied_enable_in_the_settings));
			}
		}
		else if (requestCode == 7) {
			// Request 7 resumes the file picker that addAttachmentFragment could not open.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivityForResult(getGeneralIntentChooser(), IntentKeys.REQ_GALLERY_CODE);
				permissionGranted = true;
				uploadAttachmentFragment.dismiss();
			} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				permissionGranted = false;
				displayMessagePopup(
						getString(R.string.sdp_msp_permission_denied_enable_in_the_settings));
			}
		}
		else if(requestCode == 20){
			// Request 20 is storage access for the camera, asked for either directly or after
			// camera access was granted under 11.
			if(grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				cameraStart();
				permissionGranted = true;
				uploadAttachmentFragment.dismiss();
			}else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				permissionGranted = false;
				displayMessagePopup(
						getString(R.string.sdp_msp_permission_denied_enable_in_the_settings));
			}
		}
	}


	/**
	 * Uploads the static uploadModel, first renaming it when its name matches an existing
	 * attachment, and refreshes the list on success.
	 */
	class UploadAttachmentTask extends AsyncTask<Void, Void, JSONObject> {
		private String responseFailure;
		String fileId;
		private ArrayList<HashMap<String, String>> existingAttachments;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Copies the list on the UI thread, so the background loop is not affected by a
			// GetAttachment refresh that clears and refills attachmentList at the same time.
			existingAttachments = attachmentList == null ? null : new ArrayList<>(attachmentList);
			if(!sdpUtil.checkNetworkConnection())
			{
				sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
				return;
			}
			progressDialog = new ProgressDialog(Attachments.this);
			progressDialog.setMessage(getString(R.string.sdp_msp_operation_progress));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... arg0) {
			try {
				responseFailure = null;
				String fileName = uploadModel.getFileName();
				if(existingAttachments != null && existingAttachments.size() != 0) {
					for(int i = 0; i < existingAttachments.size(); i++) {
						String s = existingAttachments.get(i).get(getString(R.string.file_name_api_key));
						// The comparison is case-sensitive. A name without a dot makes the
						// substring call throw, and the catch below reports that message.
						if (fileName.equals(s)) {
							// Same name already attached, so append a running count to the new file name
							String substring = fileName
									.substring(0, fileName.lastIndexOf("."));
							String fileExtension = ScreenUtil.INSTANCE.getExtension(fileName);
							// The counter lives in AppDelegate, so it keeps rising across uploads;
							// for example, report.pdf with a stored count of 3 becomes
							// report_4.pdf. Later entries in the loop are compared with the new
							// name.
							int renameFileCount =  AppDelegate.delegate.getRenameFileCount();
							renameFileCount = renameFileCount + 1;
							uploadModel.setFileName(substring + "_" + renameFileCount + "." + fileExtension);
							fileName = uploadModel.getFileName();
							AppDelegate.delegate.setRenameFileCount(renameFileCount);
						}
					}
				}

				JSONObject fileResponse=sdpUtil.uploadAttachment(workerOrderId, uploadModel);
				return fileResponse;
			}catch(Exception e) {
				// Any failure, including one from the upload call, ends here, and onPostExecute
				// shows its message.
				responseFailure = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final JSONObject response) {
			// Once the activity is finishing, no dialog or message is touched.
			if(isFinishing())
				return;
			if(response != null) {
				progressDialog.dismiss();
				// A success status shows a message and refreshes the list; any other status shows
				// the response's message field in a popup.
				if (response.optString(sdpUtil.getString(R.string.status_api_key))
						.equalsIgnoreCase(sdpUtil.getString(R.string.success_api_key))) {
					sdpUtil.displayMessage(getString(R.string.sdp_msp_add_attachment_successfully));
					runRefreshTask();
				}
				else
				 displayMessagePopup(response.optString(
						Attachments.this.sdpUtil.getString(R.string.message_api_key)));
 			}
			else {
                // A null result means doInBackground threw, and responseFailure holds that
                // exception's message, which may itself be null.
                progressDialog.cancel();
                displayMessagePopup(responseFailure);
			}
		}
	}

	@Override
	public ViewBinding getBinding() {
		return null;
	}
}
