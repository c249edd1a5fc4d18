/*
 * Shows one attachment image full screen, loaded with Glide from a URL built out of the launching
 * Intent's extras, and offers download and delete actions from the toolbar menu. onCreate copies
 * the extras into fields and derives downloadUrl through getDownloadUrl before loadImage reads it.
 * A failed load replaces the image with an empty view whose text and icon depend on network state.
 * Download hands the file to DownloadService and records its id in
 * NotificationUtil.currentDownloads, so another tap on the same file only shows a message. Delete
 * asks for confirmation, runs DeleteAttachment off the main thread, and on a success status
 * finishes with RESULT_OK.
 */
package com.calvodex.sdp.msp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.AttachmentImageviewBinding;
import com.calvodex.sdp.msp.service.DownloadService;
import com.calvodex.sdp.msp.util.ApiUtil;
import com.calvodex.sdp.msp.util.GlideApp;
import com.calvodex.sdp.msp.util.NotificationUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.RobotoTextView;

import org.json.JSONObject;

public class ImageViewActivity extends BaseActivity {
    /**
     * Inflated in onCreate and handed back through getBinding.
     */
    private AttachmentImageviewBinding attachmentImageviewBinding;
    String fileName;
    String fileId;
    String downloadUrl;
    String workerOrderId;
    String module;
    /**
     * Defaults to -1 when the launching Intent has no "POSITION" extra, and startDownloadService
     * does nothing at -1.
     */
    int position;
    Toolbar toolbar;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    /**
     * Both flags default to false when their extras are absent; either being true hides the delete
     * menu item.
     */
    Boolean isFromApprovals;
    Boolean isFromConversations;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachmentImageviewBinding = AttachmentImageviewBinding.inflate(getLayoutInflater());
        fileName = getIntent().getStringExtra("file_name");
        fileId = getIntent().getStringExtra("file_id");
        workerOrderId = getIntent().getStringExtra("workerOrderId");
        module = getIntent().getStringExtra("module");
        position = getIntent().getIntExtra("POSITION",-1);
        isFromApprovals = getIntent().getBooleanExtra("is_from_approval",false);
        isFromConversations = getIntent().getBooleanExtra("is_from_conversation", false);
        // Must run before loadImage at the end of onCreate, which reads downloadUrl, and after
        // workerOrderId and fileId are assigned, since the non-V3 branch builds the URL from them.
        getDownloadUrl();
        // The content view has to be set before the findViewById lookups below, or they would not
        // find the image and progress views.
        setContentView(attachmentImageviewBinding.getRoot());
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(fileName);
        ImageView imageview=findViewById(R.id.attach_img_view);
        ProgressBar progressBar = findViewById(R.id.attachment_loading);
        // Asks Glide to clear its memory caches before the new image is requested.
        GlideApp.get(this).onLowMemory();
        loadImage(downloadUrl,progressBar,imageview);
    }

    /**
     * Both listener callbacks return true, telling Glide the event is handled so it does not apply
     * the result to the target itself; that is why the success branch sets the drawable on the
     * ImageView by hand, and the failure branch shows the empty layout instead of an error
     * drawable.
     */
    public void loadImage(String url, final ProgressBar progressBar, final ImageView imageview){
        GlideApp.with(this)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        setEmptyView();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        imageview.setImageDrawable(resource);
                        return true;
                    }
                })
                .into(imageview);
    }

    /**
     * In a V3 login build the URL is the server URL followed by the relative
     * "attachment_content_url" extra, for example server part "S" and extra "/a" give "S/a";
     * otherwise ApiUtil derives it from the work order id and file id.
     */
    private void getDownloadUrl(){
        if (appDelegate.isLoginV3Build()){
            String urlHeaderPart = appDelegate.getServerUrl();
            String urlBodyPart = getIntent().getStringExtra("attachment_content_url");
            downloadUrl = urlHeaderPart+urlBodyPart;
        } else {
            ApiUtil apiUtil = ApiUtil.INSTANCE;
            downloadUrl = apiUtil.getFileDownloadUrl(workerOrderId,fileId);
        }
    }

    /**
     * Online, only the icon changes and the layout's own text stays; offline, both the text and
     * the icon are replaced with the no-network versions.
     */
    private void setEmptyView() {
        LinearLayout emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.VISIBLE);
        RobotoTextView noItems = emptyLayout.findViewById(R.id.no_items);
        ImageView imageView = emptyLayout.findViewById(R.id.empty_image);
        boolean isOnline = sdpUtil.checkNetworkConnection();
        if (isOnline) {
            imageView.setImageResource(R.drawable.ic_listview_pictures);
        } else {
            noItems.setText(getString(R.string.sdp_msp_no_network_available));
            imageView.setImageResource(R.drawable.ic_no_network);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflator = getMenuInflater();
        inflator.inflate(R.menu.menu_download, menu);
        MenuItem delete = menu.findItem(R.id.delete_attachment);
        // Delete stays visible only when the user may modify requests and the screen was opened
        // from neither approvals nor conversations.
        if (!Permissions.INSTANCE.getModifyRequests() || isFromApprovals || isFromConversations){
            delete.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every branch still ends in super.onOptionsItemSelected, so the base class sees each
     * selection.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.download_attachment) {
                startDownloadService();
        } else if (item.getItemId() == R.id.delete_attachment) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImageViewActivity.this);
            alertDialog.setTitle(Html.fromHtml("<font color=#000000>" + getString(R.string.sdp_msp_confirm) + "</font>"));
            alertDialog.setMessage(Html.fromHtml("<font color=#595959>" + getString(R.string.sdp_msp_confirmation_delete_message) + "</font>"));

            alertDialog.setPositiveButton(R.string.sdp_msp_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The work order id is passed as the entity id; the dialog is
                            // dismissed right after the task is queued, without waiting for its
                            // result.
                            new DeleteAttachment(fileId,module,workerOrderId).execute();
                            dialog.dismiss();

                        }
                    });

            alertDialog.setNegativeButton(R.string.sdp_msp_no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order: network first, then a known position, then whether this file id is
     * already downloading.
     */
    private void startDownloadService() {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
        } else {
            if(position != -1) {
                if (NotificationUtil.currentDownloads.contains(fileId)) {
                    sdpUtil.displayMessage(getString(R.string.sdp_msp_download_in_progress));
                } else {
                    // The id is added before the service starts, so a repeated tap for the same
                    // fileId while it stays in the set only shows the in-progress message.
                    NotificationUtil.currentDownloads.add(fileId);
                    Intent serviceIntent = new Intent(this, DownloadService.class);
                    serviceIntent.putExtra("workerOrderId", workerOrderId);
                    serviceIntent.putExtra("file_name", fileName);
                    serviceIntent.putExtra("file_id",  fileId);
                    if (appDelegate.isLoginV3Build()) {
                        // V3 builds also forward the relative content URL, matching how
                        // getDownloadUrl builds the address there.
                        serviceIntent.putExtra("attachment_content_url", getIntent().getStringExtra("attachment_content_url"));
                    }
                    sdpUtil.displayMessage(R.string.sdp_msp_download_info);
                    startService(serviceIntent);
                }
            }
        }
    }

    @Override
    public ViewBinding getBinding() {
        return attachmentImageviewBinding;
    }

    /**
     * An inner, non-static class so onPostExecute can call setResult and finish on the enclosing
     * activity.
     */
    public class DeleteAttachment extends AsyncTask<Void,Void,JSONObject> {
        String id;
        String module;
        String entityId;

        public DeleteAttachment(String id, String module,String entityId){
            this.id = id;
            this.module = module;
            this.entityId = entityId;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // Runs on a background thread; the JSON response is handed to onPostExecute on the
            // main thread.
            return sdpUtil.getDeleteAttachment(id,module,entityId);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The status field is compared case-insensitively with the success key from resources;
            // any other status leaves the screen open and shows nothing.
            String response = jsonObject.optString(sdpUtil.getString(R.string.status_api_key));
            if (response.equalsIgnoreCase(sdpUtil.getString(R.string.success_api_key))) {
                sdpUtil.displayMessage(getString(R.string.sdp_msp_attachment_deleted));
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
