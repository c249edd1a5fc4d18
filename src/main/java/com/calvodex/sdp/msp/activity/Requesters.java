/*
 * Lets the user search the requesters of one account and hand either a picked entry or a newly
 * typed name back to the calling screen, always with result code 1006 and the extras
 * "requester_detail" and "requester_site". A search runs GetRequestersTask, which locks the search
 * box and list, fetches with the trimmed search text and the account name read from the intent,
 * and then rebuilds the list adapter from whatever came back. When a user-started search finds
 * nothing and adding is permitted, a dialog offers to use the typed text as a new requester. The
 * add flow swaps the search bar for an add bar and validates the name before finishing. The
 * isSearch flag links processSearch to the task's result handling.
 */
package com.calvodex.sdp.msp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.RequestersAdapter;
import com.calvodex.sdp.msp.util.ApiUtil;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.RobotoEditText;

import java.util.ArrayList;
import java.util.Properties;

public class Requesters extends BaseActivity {

    private View emptyView;
    private View loadingView;
    private View searchButtonView;
    private RobotoEditText searchView, addRequesterView;
    private ListView listView;
    private ImageView clearSearchView;
    private RequestersAdapter adapter;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    ApiUtil apiUtil = ApiUtil.INSTANCE;
    private Permissions permissions = Permissions.INSTANCE;
    private String accountName;
    /**
     * Holds the latest task so that a new one starts only when there is none or the last has
     * finished, meaning a search started while one is loading is dropped.
     */
    private GetRequestersTask getRequestersTask = null;
    /**
     * Backs the adapter, and item clicks index into it by position; it is replaced by an empty
     * list when the fetch fails or returns a String.
     */
    private ArrayList<Properties> requestersList = null;
    /**
     * Set by processSearch and read after the fetch to decide whether an empty result should offer
     * adding; only the null and String branches of onPostExecute reset it.
     */
    private boolean isSearch;
    private LinearLayout requestersLayout;
    private FrameLayout addRequesterLayout;
    /**
     * item1 is the save action and item2 the add action; both stay null until onCreateOptionsMenu
     * has run.
     */
    MenuItem item1, item2;

    TextView.OnEditorActionListener addRequesterActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The key event can be null when the keyboard reports only an action id, so it is
            // checked before reading the key code.
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String requesterName = addRequesterView.getText().toString().trim();
                processAddRequester(requesterName);
                return true;
            }
            return false;
        }
    };

    TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Same Done-or-Enter rule as the add field, but keyed on the search action so the
            // keyboard's search button triggers it.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                processSearch();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initScreen();
        // The options menu may not be created yet; it is also handled in onCreateOptionsMenu
        if(item2 != null && !permissions.getAddingRequester()) {
            item2.setVisible(false);
        }
        // Ties the clear icon's visibility to the search text; initScreen must already have bound
        // both views.
        searchListener(searchView,clearSearchView);
        RequestersListener listener = new RequestersListener();
        listView.setOnItemClickListener(listener);
    }

    private void readIntent() {
        Intent intent = getIntent();
        this.accountName = intent.getStringExtra("current_account_name");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.request_details_menu, menu);
        item1 = menu.findItem(R.id.save);
        item1.setIcon(R.drawable.ic_assign_act_icon);
        item1.setTitle("Add Requester");
        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes in the action bar when it fits.
        MenuItemCompat.setShowAsAction(item1, 1);
        // Save stays hidden until the user switches to add mode through item2.
        item1.setVisible(false);
        item2 = menu.findItem(R.id.menuAction);
        item2.setIcon(R.drawable.ic_add);
        item2.setTitle(R.string.sdp_msp_add);
        MenuItemCompat.setShowAsAction(item2, 1);
        if(!permissions.getAddingRequester()) {
            item2.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        // Add swaps which action is shown and opens the add bar, save submits the typed name, and
        // any other item, such as home, leaves the screen.
        if (id == R.id.menuAction) {
            item2.setVisible(false);
            item1.setVisible(true);
            showAddRequester();
            return true;
        } else if (id == R.id.save) {
            addRequester();
            return true;
        } else {
            super.onBackPressed();
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Binds every view field the other methods use, so it has to run before searchListener and
     * before the list listener is set.
     */
    public void initScreen() {
        setContentView(R.layout.layout_requesters);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.sdp_msp_add_requester_title);
        searchButtonView = findViewById(R.id.search);
        clearSearchView = findViewById(R.id.clear_search);
        searchView = findViewById(R.id.search_text);
        searchView.setOnEditorActionListener(searchActionListener);
        addRequesterView = findViewById(R.id.add_requester_name);
        addRequesterView.setOnEditorActionListener(addRequesterActionListener);
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.requesters_empty_view);
        listView = findViewById(R.id.requesters_list);
        requestersLayout = findViewById(R.id.requesters_searchbar);
        addRequesterLayout = findViewById(R.id.add_requester_searchbar);
    }

    private void runGetRequestersTask(int startIndex) {
        // The keyboard is hidden even when the network check then stops the search.
        searchView.hideKeyboard();
        if (sdpUtil.checkNetworkConnection() == false) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        if (getRequestersTask == null || getRequestersTask.getStatus() == AsyncTask.Status.FINISHED) {
            getRequestersTask = new GetRequestersTask();
            getRequestersTask.execute(startIndex);
        }
    }

    @Override
    public void upButtonClicked(View v) {
        getFocussedTextView().hideKeyboard();
        super.onBackPressed();
    }

    private class GetRequestersTask extends AsyncTask<Integer, Void, Object> {

        private String failureResponse;
        private String searchText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            searchView.setEnabled(false);
            // TYPE_NULL blocks typing while loading; onPostExecute restores TYPE_CLASS_TEXT.
            searchView.setInputType(InputType.TYPE_NULL);
            listView.setEnabled(false);
            searchButtonView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The text is read here on the main thread because doInBackground must not touch
            // views.
            searchText = searchView.getText().toString().trim();
        }

        @Override
        protected Object doInBackground(Integer... params) {
            // Cleared on each run; a ResponseFailureException leaves its message here and returns
            // null, which onPostExecute treats as a failure.
            failureResponse = null;
            try {
                return sdpUtil.getRequester(searchText, accountName);
            } catch (ResponseFailureException e) {
                failureResponse = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object response) {
            super.onPostExecute(response);
            // The response comes in one of three shapes: null on failure, a String marker, or a
            // list of requester properties.
            if (response == null) {
                emptyView.setVisibility(View.VISIBLE);
                requestersList = new ArrayList<>();
                isSearch = false;
                if (this.failureResponse != null) {
                    displayMessagePopup(this.failureResponse);
                }
            } else if(response instanceof String){
                String result = (String)response;
                // A marker of "0" or "" counts as no match; for example, searching "bob" with add
                // permission that returns "0" opens the confirmation dialog, and either way the
                // list is emptied.
                if(result.equals("0")){
                    if(isSearch){
                        if(permissions.getAddingRequester()){
                            callConfirmation();
                        }
                    }
                }
                else if(result.equals("")){
                    if(isSearch){
                        if(permissions.getAddingRequester()){
                            callConfirmation();
                        }
                    }
                }
                emptyView.setVisibility(View.VISIBLE);
                requestersList = new ArrayList<>();
                isSearch = false;
            }
            else if(response instanceof ArrayList) {
                requestersList = (ArrayList<Properties>)response;
                int requesterCount = requestersList.size();
                // Only a count of exactly 50 shows the info popup; 49 or 51 do not.
                if(requesterCount == 50){
                    displayMessagePopup(R.string.sdp_msp_info,apiUtil.getString(R.string.sdp_msp_requesters_info_message),false);
                }
                if(requesterCount == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    if(isSearch){
                        if(permissions.getAddingRequester()){
                            callConfirmation();
                        }
                    }
                }
            }
            // The adapter is rebuilt after every fetch, including failures, where it wraps the
            // fresh empty list, and the controls locked in onPreExecute are unlocked.
            adapter = new RequestersAdapter(Requesters.this, R.layout.list_item_requesters,requestersList);
            listView.setAdapter(adapter);
            listView.setEnabled(true);
            loadingView.setVisibility(View.GONE);
            searchView.setInputType(InputType.TYPE_CLASS_TEXT);
            searchView.setEnabled(true);
        }
    }


    private class RequestersListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            Intent intent = new Intent();
            // The name comes from the property keyed by a string resource, and the site falls back
            // to "" when the entry has none.
            intent.putExtra("requester_detail",requestersList.get(position).getProperty(getString(R.string.name_requester_api_key)));
            intent.putExtra("requester_site",requestersList.get(position).getProperty(getString(R.string.site_addrequest_input_key),""));
            // Uses the same result code and extras as processAddRequester, so the caller handles a
            // picked and a typed requester alike.
            setResult(1006, intent);
            finish();
        }
    }

    /**
     * Falls back to the add field whenever the search box lacks focus, even if neither field has
     * it.
     */
    private RobotoEditText getFocussedTextView(){
        if(searchView.isFocused()){
            return searchView;
        }
        else{
            return addRequesterView;
        }
    }



    public void addRequester(){
        String requesterName = addRequesterView.getText().toString().trim();
        processAddRequester(requesterName);

    }

    private void processAddRequester(String requesterName){
        addRequesterView.hideKeyboard();
        // An empty name and a name over 250 characters each get their own popup; a 251-character
        // name is rejected while 250 passes and finishes with an empty site.
        if(!requesterName.equals("")) {
            if(requesterName.length() <= 250){
                Intent intent = new Intent();
                intent.putExtra("requester_detail",requesterName);
                intent.putExtra("requester_site","");
                setResult(1006, intent);
                finish();
            }
            else{
                displayMessagePopup(getString(R.string.sdp_msp_requester_limit_exceed));
            }
        }
        else{
            displayMessagePopup(getString(R.string.sdp_msp_requester_empty_message));
        }
    }

    /**
     * INVISIBLE keeps the list's space in the layout while hiding it behind the add bar.
     */
    public void showAddRequester(){
        emptyView.setVisibility(View.GONE);
        toggleSearchBar();
        addRequesterView.requestFocus();
        listView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only switches one way, from the search bar to the add bar.
     */
    public void toggleSearchBar(){
        requestersLayout.setVisibility(View.GONE);
        addRequesterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The View argument is not used; the search button is just made visible.
     */
    public void showSearch(View view){
        searchButtonView.setVisibility(View.VISIBLE);
    }

    public void performSearch(View view){
        processSearch();
    }

    private void processSearch() {
        // Text that is blank after trimming, such as "   ", is rejected before any fetch starts or
        // the list is cleared.
        if(!searchView.getText().toString().trim().equals("")){
            isSearch = true;
            listView.setAdapter(null);
            runGetRequestersTask(50);
        }
        else{
            displayMessagePopup(getString(R.string.sdp_msp_requester_empty_message));
        }
    }

    public void callConfirmation(){
        // Without a network no dialog appears; with one, confirming sends the trimmed search text
        // through the same checks as a typed name.
        if(sdpUtil.checkNetworkConnection() == false) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        AlertDialog.Builder alertDialog = getAlertDialog(R.string.sdp_msp_create_request,R.string.sdp_msp_requester_not_found_message);
        alertDialog.setPositiveButton(R.string.sdp_msp_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                processAddRequester(searchView.getText().toString().trim());
            }
        });
        // A null listener means Cancel only dismisses the dialog.
        alertDialog.setNegativeButton(R.string.sdp_msp_cancel,null);
        showDialog(alertDialog);
    }

    public void clearRequestersSearch(View view) {
        // Setting empty text fires the TextWatcher, which then hides the clear icon.
        searchView.setText("");
    }

    public void clearAdd(View view) {
        addRequesterView.setText("");
    }

    private void searchListener(RobotoEditText editView,final ImageView clearView) {
        editView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows exactly while the field holds at least one character.
                if (s.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                }
                else {
                    clearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    @Override
    public ViewBinding getBinding() {
        return null;
    }
}
