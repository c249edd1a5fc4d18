/*
 * Collects a requester, a comment, an acknowledgement and a drawn signature, then closes the work
 * order through sdpUtil. The signature comes back from SignatureActivity through sdpUtil's shared
 * signature string. onActivityResult decodes it, and saveAttachment uploads it, through
 * AttachmentViewModel on V3 builds and through SaveAttachmentTask otherwise. A successful upload
 * stores attachmentId and makes signView visible, and executeSignOff starts SignOffTask only while
 * signView is visible, so the upload has to succeed first. On non-V3 builds signOff also waits for
 * RequesterList to finish, since that task may replace requesterID, and a failed close deletes the
 * uploaded attachment and hides signView again.
 */
package com.calvodex.sdp.msp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.LayoutSignoffRequestBinding;
import com.calvodex.sdp.msp.model.AddAttachmentResponse;
import com.calvodex.sdp.msp.rest.ApiResponse;
import com.calvodex.sdp.msp.rest.ApiResult;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.SignatureView;
import com.calvodex.sdp.msp.viewmodel.AttachmentViewModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignOff extends BaseActivity {

    private EditText requesterView, commentView;
    private ImageView tickView, signView;
    /**
     * Flipped by toggleAckTick; signOff shows the acknowledge popup and stops while this is false.
     */
    private boolean ack;
    private ActionBar ab;
    private MenuItem signOff;
    /**
     * requester and comment are read from the inputs by signOff and sent by SignOffTask; bitmap
     * holds the Base64 signature string read from sdpUtil in onActivityResult.
     */
    private String requester, comment, bitmap, searchText, workerOrderId;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    private SignatureView signatureView;
    /**
     * Kept so executeSignOff can ignore taps while a close is still running.
     */
    private SignOffTask signOffTask = null;
    /**
     * On non-V3 builds signOff only proceeds once this task exists and has reached FINISHED.
     */
    private RequesterList requesterList = null; // Background Task for Requester List
    private ArrayList<String> currentAccountNameAndId=new ArrayList<String>(); // Current Selected Account ArrayList
    /**
     * Starts from the requester_id extra when present; RequesterList may overwrite it.
     */
    private String requesterID = null;
    /**
     * Empty until an upload succeeds; emptied again after a failed close deletes the attachment.
     */
    private String attachmentId = "";
    /**
     * Decoded signature that both upload paths send and signView displays.
     */
    private Bitmap signBitmap;
    AttachmentViewModel viewModel;


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initscreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The add menu's single item is reused as the close action, so menuAdd in
        // onOptionsItemSelected means close.
        this.getMenuInflater().inflate(R.menu.add_action, menu);
        signOff = menu.findItem(R.id.menuAdd);
        signOff.setIcon(R.drawable.ic_select_tickgrey);
        signOff.setTitle("Close Request");
        MenuItemCompat.setShowAsAction(signOff, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menuAdd starts the close; any other item, the up button included, leaves the screen and
        // clears the stored signature, so SignatureActivity will not preload it next time.
        switch (item.getItemId()) {

            case R.id.menuAdd:
                signOff();
                return true;
            default:
                super.onBackPressed();
                sdpUtil.setSignature(null);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Request code 500 must match the check in onActivityResult; without a network the pad is not
     * opened, because a returned signature is uploaded straight away.
     */
    public void openSignPad(View view) {
        if (sdpUtil.checkNetworkConnection()) {
            Intent signPad = new Intent(this, SignatureActivity.class);
            startActivityForResult(signPad, 500);
        } else sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);

    }

    public void initscreen() {
        setContentView(R.layout.layout_signoff_request);
        ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        Intent data = getIntent();
        // current_account_name_Id is expected to hold the account name at index 0, used for the
        // subtitle, the requester lookup and openRequestView.
        workerOrderId = data.getStringExtra("workerOrderId");
        searchText = data.getStringExtra("search_text");
        currentAccountNameAndId = data.getStringArrayListExtra("current_account_name_Id");
        // Requester logins get no account subtitle.
        if(!Permissions.INSTANCE.isRequesterLogin())
            ab.setSubtitle(currentAccountNameAndId.get(0));
        if (data.getStringExtra("requester_id") != null)
            requesterID = data.getStringExtra("requester_id");
        requesterView = findViewById(R.id.requester);
        requesterView.setText(data.getStringExtra("requester_detail"));
        // Places the cursor after the prefilled requester text.
        requesterView.setSelection(requesterView.getText().length());
        commentView = findViewById(R.id.comment);
        tickView = findViewById(R.id.close_ack_tick);
        // The unchecked box matches ack's initial false.
        tickView.setBackgroundResource(R.drawable.ic_checkbox_gray);
        signView = findViewById(R.id.sign_preview);
        ab.setTitle(R.string.sdp_msp_sign_off);

        // V3 builds skip the requester lookup, and signOff then does not wait for it.
        if(!appDelegate.isLoginV3Build()){
            executeRequesterList();
        }
        viewModel = new ViewModelProvider(this).get(AttachmentViewModel.class);
    }

    @Override
    public ViewBinding getBinding() {
        // Binds to the first child of the content frame, which is the layout set by initscreen, so
        // this is only valid after initscreen has run.
        return LayoutSignoffRequestBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    public void signOff() {
        // Checks run in order: acknowledgement, a non-empty trimmed requester, then a trimmed
        // comment of at most 250 characters; a 251-character comment stops at the limit popup.
        if (!ack) displayMessagePopup(getString(R.string.sdp_acknowledge_message));

        else {

            requester = requesterView.getText().toString().trim();

            comment = commentView.getText().toString().trim();

            if (requester.equals("")) {
                displayMessagePopup(getString(R.string.sdp_msp_requester_empty_message));
                return;
            }
            if(comment.length() > 250) {
                displayMessagePopup(getString(R.string.sdp_msp_close_comment_limit_exceed));
                return;
            }
            if (!appDelegate.isLoginV3Build()) {
                // If the lookup never started or is still running, the tap does nothing and shows
                // no message.
                if (requesterList != null && requesterList.getStatus() == AsyncTask.Status.FINISHED) executeSignOff();
            } else {
                executeSignOff();
            }

        }
    }

    /**
     * Runs the close call off the main thread; responseFailure carries a server error message from
     * doInBackground to onPostExecute.
     */
    private class SignOffTask extends AsyncTask<Void, Void, JSONObject> {
        private ProgressDialog saveProgressDialog;
        private String responseFailure;
        @Override
        protected void onPreExecute() {
            saveProgressDialog = ProgressDialog.show(SignOff.this, null, sdpUtil.getString(R.string.sdp_msp_save_data));

        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            try {
                responseFailure = null;
              // Sends attachmentId from the earlier signature upload together with the requester,
              // requesterID and comment.
              return sdpUtil.signOffRequest(workerOrderId, requesterID, requester, comment,attachmentId);
            }catch(ResponseFailureException ex){
                responseFailure = ex.getMessage();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Dismissed before any branch so every return below leaves no dialog open.
            saveProgressDialog.dismiss();
            try {

                if (result == null) {

                    // With no server message, for example after an unexpected exception, the
                    // generic error text is shown.
                    if (responseFailure != null) {

                        displayMessagePopup(responseFailure);
                    } else {
                        displayMessagePopup(getString(R.string.sdp_msp_error));
                    }
                    return;
                }

                    String status = result.optString("status");
                    String message = result.optString("message");
                    if (status.equalsIgnoreCase("success")) {
                        // Success clears the stored signature, finishes this screen and opens the
                        // request view with the server's message shown.
                        sdpUtil.displayMessage(message);
                       hideKeyboard();
                        sdpUtil.setSignature(null);
                        SignOff.this.finish();
                        openRequestView();
                    } else {
                        // Any other status deletes the uploaded signature, empties attachmentId
                        // and hides signView, so executeSignOff refuses until a new signature is
                        // uploaded.
                        displayMessagePopup(message);
                        viewModel.deleteAttachments(attachmentId);
                        attachmentId = "";
                        signView.setVisibility(View.GONE);
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void executeRequesterList() {
        // Uses the requester text present when the screen opens, which is the requester_detail
        // extra, as the lookup query.
        requester = requesterView.getText().toString().trim();
        // Without a network no task is created, so requesterList stays null and signOff on non-V3
        // builds does nothing on later taps.
        if (!sdpUtil.checkNetworkConnection())
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
        else {
            requesterList = new RequesterList();
            requesterList.execute();
        }

    }

    private void executeSignOff() {
        if (!sdpUtil.checkNetworkConnection())
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
        else {
            // signView is shown only after a successful upload and hidden after a failed close.
            if (signView.getVisibility() == View.GONE) { // Closing without attachment
                sdpUtil.displayMessage(R.string.sdp_signature_empty);
            } else {
                // Ignores the tap while a close is already running.
                if (signOffTask == null || signOffTask.getStatus() == AsyncTask.Status.FINISHED) {
                    signOffTask = new SignOffTask();
                    signOffTask.execute();
                }
            }

        }
    }


    public void toggleAckTick(View v) {
        // The drawable is picked from the value before the flip: with ack false the selected tick
        // is shown and ack becomes true.
        tickView.setBackgroundResource(ack ? R.drawable.ic_checkbox_gray : R.drawable.ic_ra_select_tick);
        ack = !ack;
    }

    @Override
    public void openRequests() {

        // Returns to the request list, CLEAR_TOP dropping screens above it, and hands back the
        // search_text this screen was opened with.
        Intent requests = new Intent(this, RequestListActivity.class);
        requests.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        requests.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requests.putExtra("search_text", searchText);

        startActivity(requests);
    }

    private void openRequestView() {

        Intent requests;

        if(appDelegate.isLoginV3Build()){
            requests = new Intent(this, RequestViewActivity.class);
        }
        else {
            requests = new Intent(this, RequestViewActivity.class);
        }
        requests.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        requests.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Forwards the account and list extras this screen received so the request view opens on
        // the same work order; current_position falls back to 0 when absent.
        Intent data = getIntent();
        requests.putExtra("workerOrderId", workerOrderId);
        requests.putExtra("current_account_name_Id", currentAccountNameAndId);
        requests.putExtra("current_account_name", currentAccountNameAndId.get(0));
        requests.putExtra("workerorderid_list", data.getStringArrayListExtra("workerorderid_list"));
        requests.putExtra("current_account_names", data.getStringArrayListExtra("current_account_names"));
        requests.putExtra("current_account_ids", data.getStringArrayListExtra("current_account_ids"));
        requests.putExtra("current_position", data.getIntExtra("current_position", 0));
        startActivity(requests);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the comment field's window token; called on back and after a successful close.
        imm.hideSoftInputFromWindow(commentView.getWindowToken(), 0);
    }

    public Bitmap decodeBase64(String input) {
        // Matches the NO_WRAP encoding in SignatureActivity; BitmapFactory returns null for bytes
        // it cannot decode, which onActivityResult checks before uploading.
        byte[] decodedByte = Base64.decode(input, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SignatureActivity sets result 500 only after capturing a signature with ink, so leaving
        // the pad with back or up changes nothing here.
        if(resultCode == 500 && requestCode==500){
            bitmap = sdpUtil.getSignature();
            signBitmap = decodeBase64(bitmap);
            if(signBitmap != null)
               saveAttachment();
        }
    }

    /**
     * Asks sdpUtil.getRequesterList with the requester text and the account name; a
     * ResponseFailureException is logged and yields null.
     */
    private class RequesterList extends AsyncTask<Void,Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... params) {

            try {
                return sdpUtil.getRequesterList( requester, currentAccountNameAndId.get(0));
            } catch (ResponseFailureException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            if (result != null) {

                // Each entry overwrites requesterID, so the last entry's requesterid is kept; a
                // bad entry is logged and skipped, and a null or empty result leaves requesterID
                // as it was.
                for (int i = 0; i < result.length(); i++) {
                    try {
                        JSONObject jsonObject = result.getJSONObject(i);
                        requesterID = jsonObject.getString("requesterid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Save Attachment task
     */
    private class SaveAttachmentTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private Bitmap imageBitmap;
        private String responseFailure;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SignOff.this, null, sdpUtil.getString(R.string.sdp_msp_save_data));
        }

        @Override
        protected String doInBackground(Void... params) {
            String response;
            responseFailure = null;
            try {

                // A ResponseFailureException keeps its message for the popup; any other exception
                // ends with the generic error text.
                response = sdpUtil.saveAttachment(workerOrderId,signBitmap , "signature.png");
                return response;
            }
            catch(ResponseFailureException ex){
                responseFailure = ex.getMessage();
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (result == null) {
               displayMessagePopup(responseFailure == null ? getString(R.string.sdp_msp_error) : responseFailure);
                return;
            }
            try {
                // Expects operation, then the object under the result_api_key string, for the
                // status, and operation.request.attachmentid on success; a missing object throws
                // and is only logged, leaving attachmentId and signView as they were.
                JSONObject response = new JSONObject(result);
                JSONObject jobj = response.getJSONObject("operation");
                JSONObject resultsObject = jobj.getJSONObject(getString(R.string.result_api_key));
                String status = resultsObject.optString("status");
                if (status.equalsIgnoreCase("success")) {
                    JSONObject resultObject = jobj.getJSONObject("request");
                    attachmentId = resultObject.optString("attachmentid");

                    signView.setImageBitmap(signBitmap);
                    // Making signView visible is what later lets executeSignOff start the close.
                    signView.setVisibility(View.VISIBLE);

                } else {
                    String message = resultsObject.optString("message");
                    displayMessagePopup(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveAttachment(){
        // Both paths set attachmentId and show signView on success; V3 builds observe the view
        // model's LiveData, other builds run SaveAttachmentTask.
        if(appDelegate.isLoginV3Build()) {
            MultipartBody.Part[] multipartImageArray =new MultipartBody.Part[1];
            // The file name joins Signature, the work order id and .png, giving Signature42.png
            // for id 42.
            multipartImageArray[0] = getMultiPart("Signature"+workerOrderId+".png",  signBitmap);
            viewModel.setIsRequest(true);
            viewModel.setEntityId(workerOrderId);
            viewModel
                    .addAttachment(workerOrderId, multipartImageArray)
                    .observe(this, new Observer<ApiResponse<AddAttachmentResponse>>() {
                        @Override
                        public void onChanged(ApiResponse<AddAttachmentResponse> addAttachmentResponseApiResponse) {
                            if(addAttachmentResponseApiResponse.getApiResponseStatus() == ApiResult.SUCCESS){
                                // Stores the string form of the id entry from the returned
                                // attachments.
                                attachmentId = addAttachmentResponseApiResponse.getResponse().getAttachments().get("id").toString();
                                signView.setImageBitmap(signBitmap);
                                signView.setVisibility(View.VISIBLE);
                            }else{
                                displayMessagePopup(addAttachmentResponseApiResponse.getException().getMessage());
                            }
                        }
                    });
        }
        else
        {
            new SaveAttachmentTask().execute();
        }
    }

    private MultipartBody.Part getMultiPart(String filename, Bitmap bitmap){

        // Returns null for a null bitmap; otherwise the PNG bytes, where the lossless format
        // ignores the quality value 0, are sent as form field input_file.
        if(bitmap == null){
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        RequestBody requestFile =
                RequestBody.create(stream.toByteArray());
        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("input_file", filename, requestFile);
    }
}
