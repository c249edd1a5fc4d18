/*
 * Lets the user attach a comment and switch a work order between billable and non-billable.
 * initscreen reads the work order id, account name list and current billable flag from the Intent,
 * then sets the title and whether the acknowledgement checkbox row is shown. The save menu item
 * and a view-bound click both check the comment length before starting
 * MarkAsBillableOrNonBillableTask. The task sends the negated billable flag, the comment and the
 * acknowledgement state. On success it finishes and opens RequestViewActivity, forwarding the
 * navigation extras from the launching Intent.
 */
package com.calvodex.sdp.msp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.LayoutMarkAsBillableOrNonbillableBinding;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MarkAsBillableOrNonBillable extends BaseActivity {

    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    /**
     * Null until the first save; executeMarkAsBillableOrNonBillable uses it so that at most one
     * save task runs at a time.
     */
    private MarkAsBillableOrNonBillableTask markAsBillableOrNonBillableTask = null;
    private ImageView tickView;
    private LinearLayout tickViewLayout;
    private EditText commentView;
    private View processingView;
    private String workerOrderId;
    private ActionBar ab;
    /**
     * Replaced by the Intent extra in initscreen; element 0 is the account name shown as the
     * subtitle and forwarded as "current_account_name".
     */
    private ArrayList<String> currentAccountNameAndId = new ArrayList<>();
    /**
     * Flipped by toggleAckTick and sent to the server as the text "true" or "false".
     */
    private boolean ack = false;
    /**
     * The current state of the work order: true means this screen will mark it non-billable.
     */
    private boolean isBillable;
    private String comment;
    private String searchText;

    private ArrayList<String> selectedIds;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initscreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_action, menu);

        MenuItem addItem = menu.findItem(R.id.menuAdd);
        addItem.setIcon(R.drawable.ic_select_tickgrey);
        addItem.setTitle(R.string.sdp_msp_save);
        MenuItemCompat.setShowAsAction(addItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including home, calls super.onBackPressed directly, so this class's
        // onBackPressed and its hideKeyboard call are not used on that path.
        if (item.getItemId() == R.id.menuAdd) {
            markAsBillableOrNonBillable();
            return true;
        } else {
            super.onBackPressed();
            return super.onOptionsItemSelected(item);
        }
    }

    public void initscreen() {
        setContentView(R.layout.layout_mark_as_billable_or_nonbillable);
        ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        Intent intent = getIntent();
        workerOrderId = intent.getStringExtra("workerOrderId");
        selectedIds = intent.getStringArrayListExtra("selected_workerOrderIds");
        searchText = intent.getStringExtra("search_text");
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
        isBillable = intent.getBooleanExtra("isBillable", false);
        // Only non-requester logins get a subtitle, which reads element 0 of the account list.
        if (!Permissions.INSTANCE.isRequesterLogin()) {
            ab.setSubtitle(currentAccountNameAndId.get(0));
        }

        commentView = findViewById(R.id.comment);
        tickView = findViewById(R.id.close_ack_tick);
        tickView.setBackgroundResource(R.drawable.ic_checkbox_gray);
        tickViewLayout = findViewById(R.id.close_ack_tick_layout);

        // A billable order gets the "mark as non-billable" title and the acknowledgement row;
        // otherwise the row is hidden, so ack stays false unless toggled elsewhere.
        if (isBillable) {
            ab.setTitle("#"+ workerOrderId + " - " + getString(R.string.sdp_msp_mark_as_non_billable));
            tickViewLayout.setVisibility(View.VISIBLE);
        } else {
            ab.setTitle("#"+ workerOrderId + " - " + getString(R.string.sdp_msp_mark_as_billable));
            tickViewLayout.setVisibility(View.GONE);
        }
        processingView = findViewById(R.id.processing);
    }

    /**
     * View overload for a click bound in the layout; it behaves the same as the no-argument
     * version. The limit applies after trimming, so a 251-character comment shows the popup and
     * sends nothing.
     */
    public void markAsBillableOrNonBillable(View v) {
        comment = commentView.getText().toString().trim();
        if (comment.length() > 250) {
            displayMessagePopup(getString(R.string.sdp_msp_close_comment_limit_exceed));
            return;
        }
        executeMarkAsBillableOrNonBillable();
    }

    public void markAsBillableOrNonBillable() {
        comment = commentView.getText().toString().trim();
        if (comment.length() > 250) {
            displayMessagePopup(getString(R.string.sdp_msp_close_comment_limit_exceed));
            return;
        }
        executeMarkAsBillableOrNonBillable();
    }

    private void executeMarkAsBillableOrNonBillable() {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
        } else {
            // A new task starts only when none exists or the last one has finished; a tap while
            // one is still running is ignored without a message.
            if (markAsBillableOrNonBillableTask == null || markAsBillableOrNonBillableTask.getStatus() == AsyncTask.Status.FINISHED) {
                markAsBillableOrNonBillableTask = new MarkAsBillableOrNonBillableTask();
                markAsBillableOrNonBillableTask.execute();
            }
        }
    }

    /**
     * Each tap swaps the checkbox drawable and then flips ack, so the drawable always matches the
     * new value.
     */
    public void toggleAckTick(View v) {
        if (!ack) {
            tickView.setBackgroundResource(R.drawable.ic_ra_select_tick);
        } else {
            tickView.setBackgroundResource(R.drawable.ic_checkbox_gray);
        }
        ack = !ack;
    }

    private class MarkAsBillableOrNonBillableTask extends AsyncTask<Void, Void, JSONObject> {
        private ProgressDialog saveProgressDialog;
        private String responseFailure;

        @Override
        protected void onPreExecute() {
            saveProgressDialog = ProgressDialog.show(MarkAsBillableOrNonBillable.this,
                    null, sdpUtil.getString(R.string.sdp_msp_save_data));
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                responseFailure = null;
                // The server receives the negation as text: isBillable true sends "false", false
                // sends "true".
                boolean isNonBillable = !isBillable;
                JSONObject result = sdpUtil.markAsBillableOrNonBillable(workerOrderId, comment, ack + "", isNonBillable + "");
                return result;
            } catch (ResponseFailureException e) {
                responseFailure = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Dismissed before any other step, so the dialog closes on every outcome.
            saveProgressDialog.dismiss();
            try {
                // A null result with no failure message ends silently.
                if (result == null) {
                    if (responseFailure != null) {
                        displayMessagePopup(responseFailure);
                    }
                    return;
                }
                String status = result.optString("status");
                String message = result.optString("message");
                // The toast is chosen by the state before the change; the keyboard is hidden
                // before finish so it does not stay up over the next screen.
                if (status.equalsIgnoreCase("success")) {
                    if (isBillable) {
                        sdpUtil.displayMessage(R.string.sdp_msp_billable_status_changed_message);
                    } else {
                        sdpUtil.displayMessage(R.string.sdp_msp_non_billable_status_changed_message);
                    }
                    hideKeyboard();
                    finish();
                    openRequestView();
                } else {
                    displayMessagePopup(message);
                }
            } catch (Exception e) {
                // Any exception while handling the response is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * The build number must be a numeric string, since Integer.parseInt throws
     * NumberFormatException otherwise. The flags clear any RequestListActivity above it in the
     * stack, and the search text is passed back.
     */
    public void openRequests() {
        Intent intent;
        int buildNum = Integer.parseInt(appDelegate.getBuildNumber());
        if (buildNum >= 10604) {
            intent = new Intent(this, RequestListActivity.class);
        } else {
            intent = new Intent(this, RequestListActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("search_text", searchText);
        startActivity(intent);
    }

    private void openRequestView() {
        Intent i;
        if (appDelegate.isLoginV3Build()) {
            i = new Intent(this, RequestViewActivity.class);
        } else {
            i = new Intent(this, RequestViewActivity.class);
        }
        // CLEAR_TOP reuses a RequestViewActivity already on the stack and drops the activities
        // above it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent getIntent = this.getIntent();
        i.putExtra("workerOrderId", workerOrderId);
        i.putExtra("current_account_name_Id", currentAccountNameAndId);
        // Needs a non-empty account list, as get(0) would throw otherwise.
        i.putExtra("current_account_name", currentAccountNameAndId.get(0));
        // The list extras and position come from this screen's launching Intent, so the request
        // view can keep its paging context; the position defaults to 0 when absent.
        i.putExtra("workerorderid_list", getIntent.getStringArrayListExtra("workerorderid_list"));
        i.putExtra("current_account_names", getIntent.getStringArrayListExtra("current_account_names"));
        i.putExtra("current_account_ids", getIntent.getStringArrayListExtra("current_account_ids"));
        i.putExtra("current_position", getIntent.getIntExtra("current_position", 0));
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    /**
     * Uses the comment field's window token, so commentView must already be set by initscreen.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(commentView.getWindowToken(), 0);
    }

    @Override
    public ViewBinding getBinding() {
        // The layout is set by setContentView() in initscreen(); its binding is bound to the shown root.
        return LayoutMarkAsBillableOrNonbillableBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }
}
