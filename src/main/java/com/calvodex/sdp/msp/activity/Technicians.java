/*
 * Runs the screen where a user picks a group and a technician for a work order and submits the
 * assignment. onCreate reads the intent extras, builds the views and starts GetGroupsTask, which
 * loads groups in the background (and technicians, when the build number is at least 10604). On
 * the main thread the task copies these into the shared lists and calls setAdapter, which wires
 * the spinner and the list. Spinner picks, list clicks and search typing then update the shared
 * fields groupId, technicianId and technicianName. assign() sends those fields either through
 * RequestBaseViewModel or through AssignTask.
 */
package com.calvodex.sdp.msp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.GroupsAdapter;
import com.calvodex.sdp.msp.adapter.TechniciansAdapter;
import com.calvodex.sdp.msp.rest.ApiResult;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.viewmodel.RequestBaseViewModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Technicians extends BaseActivity {

    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    /**
     * One TextWatcher instance is shared: it is added in onCreate and onResume and removed in
     * onSaveInstanceState.
     */
    SearchListener searchListener = new SearchListener();
    private GetGroupsTask getGroupsTask = null;
    private AssignTask assignTask = null;
    private TechniciansAdapter techniciansAdapter = null;
    private GroupsAdapter groupsAdapter = null;
    private GroupsListener groupsListener;
    private TechniciansListener techniciansListener;
    /**
     * techniciansList backs the technician list and is changed in place by group selection and
     * search, then redrawn with notifyDataSetChanged; allTechniciansList keeps the unfiltered copy
     * used to refill it on login-v3 builds; groupsList backs the spinner.
     */
    private ArrayList<JSONObject> techniciansList = new ArrayList<>(), allTechniciansList = new ArrayList<>(), groupsList = new ArrayList<>();
    private ListView techniciansListView;
    private ActionBar ab;
    private Spinner spinner;
    private View processingView, selectGroupLabel;
    /**
     * technicianId and groupId are the values sent with the assignment; technicianName and
     * groupName mark the current selection in the adapters; searchViewTxtStr holds search text
     * restored from saved state.
     */
    private String workerOrderId, technicianName, groupName, groupId, technicianId, searchViewTxtStr;
    private RobotoEditText searchView;
    private ImageView clearSearchView;
    private ArrayList<String> currentAccountNameAndId = new ArrayList<>();
    private String requesterSite, siteId;
    private RequestBaseViewModel requestBaseViewModel;

    /**
     * Only hides the keyboard on the search action or Enter and returns true to consume it; any
     * other action returns false so the default handling still runs.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                //hiding keyboard
                searchView.hideKeyboard();
                return true;
            }

            return false;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must come first because initScreen reads workerOrderId, groupName and
        // currentAccountNameAndId, and the groups task shows processingView, which initScreen
        // looks up.
        readIntent();
        initScreen();
        runGetGroupsTask();
        searchListener();
        // The restored text is applied here and again 300 ms after the groups load, because the
        // watcher only filters once groupsList is non-empty.
        if (savedInstanceState != null) {
            searchViewTxtStr = savedInstanceState.getString("searchViewTxt");
            if (searchViewTxtStr != null && !searchViewTxtStr.equals("")) {
                resetSearchView();
            }
        }
    }

    private void resetSearchView() {
        FrameLayout topView = findViewById(R.id.show_search_technician);
        topView.setVisibility(View.VISIBLE);
        // Posting defers setting the text until the list view's queue runs it, after onCreate
        // returns; the selection puts the cursor after the last character.
        techniciansListView.post(new Runnable() {
            @Override
            public void run() {
                searchView.setText(searchViewTxtStr);
                searchView.setSelection(searchViewTxtStr.length());
            }
        });
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        workerOrderId = intent.getStringExtra("workerOrderId");
        requesterSite = intent.getStringExtra("requester_site");
        technicianName = intent.getStringExtra("technician_name");
        technicianId = intent.getStringExtra("technician_id");
        groupName = intent.getStringExtra("group_name");
        // initScreen calls groupName.equals, so group_name must be present, and it reads element 0
        // of this list unless the login is a requester login.
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
        siteId = intent.getStringExtra("siteID");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Reuses the add_action menu and restyles its menuAdd item as the assign action.
        inflater.inflate(R.menu.add_action, menu);
        final MenuItem assignItem = menu.findItem(R.id.menuAdd);
        assignItem.setIcon(R.drawable.ic_assign_act);
        assignItem.setTitle(R.string.sdp_msp_assign);
        MenuItemCompat.setShowAsAction(assignItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuAdd:
                assign();
                return true;
            // Every item other than menuAdd, including the home/up button, goes back.
            default:
                super.onBackPressed();
                return super.onOptionsItemSelected(item);
        }
    }

    public void initScreen() {
        setContentView(R.layout.layout_technicians);
        ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        techniciansListView = findViewById(R.id.technicians_list);
        // An empty, selectable footer view is appended below the technicians.
        techniciansListView.addFooterView(new View(this), null, true);
        searchView = findViewById(R.id.search_technicians);
        processingView = findViewById(R.id.processing);
        selectGroupLabel = findViewById(R.id.select_group_title);
        clearSearchView = findViewById(R.id.clear_search);
        searchView.setOnEditorActionListener(editorActionListener);
        if (!Permissions.INSTANCE.isRequesterLogin()) {
            ab.setSubtitle(currentAccountNameAndId.get(0));
        }
        ab.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_technicians_title));
        // An empty group name becomes the All Technicians label so that setTechnicians matches the
        // group addAllTechniciansGroup puts at index 0.
        if (groupName.equals("")) {
            groupName = getString(R.string.sdp_msp_all_tech_value); // All Technicians
        }
    }

    /**
     * Inserts at index 0 a placeholder whose name field holds the select message; filterValue
     * always keeps it and TechniciansListener maps a click on it at position 0 to technicianId
     * "0". Each call adds one more, so callers clear the list first when rebuilding it.
     */
    private void addSelectTechnician() {
        try {
            JSONObject request_JSON = new JSONObject();
            request_JSON.put(getString(R.string.name_site_api_key), getString(R.string.sdp_msp_select_message));
            techniciansList.add(0, request_JSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("searchViewTxt", searchView.getText().toString());
        // Removing the watcher here pairs with re-adding it in onResume.
        searchView.removeTextChangedListener(searchListener);
    }

    public void assign() {
        // The build number is parsed as an int, so a non-numeric value throws
        // NumberFormatException; at 10604 or above the view-model path is used, otherwise the
        // AsyncTask path.
        if (Integer.parseInt(appDelegate.getBuildNumber()) >= 10604) {
            runAssignTaskV3();
        } else {
            runAssignTask();
        }
    }

    private void runAssignTaskV3() {
        requestBaseViewModel =
                new ViewModelProvider(this).get(RequestBaseViewModel.class);

        // Group selection and search reset technicianId to null, so the id passed in the intent is
        // used as a fallback; with neither, a message is shown and nothing is sent.
        if (technicianId == null) {
            if (getIntent().getStringExtra("technician_id") != null) {
                technicianId = getIntent().getStringExtra("technician_id");
            } else {
                displayMessagePopup(getString(R.string.sdp_msp_technician_name_not_assigned));
                return;
            }
        }

        // The LiveData is observed with this activity as lifecycle owner, so the callback stops
        // once the activity is destroyed.
        requestBaseViewModel.assignRequestTask(
                workerOrderId,
                technicianId,
                groupId
        ).observe(this, apiResponse -> {
            if (apiResponse.getApiResponseStatus().equals(ApiResult.SUCCESS)) {
                sdpUtil.showSnackbar(techniciansListView, R.string.assign_success_message);
                setResult(1000);
                // Result 1000 is replaced 500 ms later by the no-arg setResult, which returns
                // RESULT_OK with technician_name and finishes; the delay leaves the snackbar
                // visible before the screen closes.
                new Handler().postDelayed(this::setResult, 500);
            } else {
                dismissProgressDialog();
                displayMessagePopup(apiResponse.getException().getMessage());
            }
        });
    }

    public void runAssignTask() {
        // Without a connection only a message is shown and no task starts.
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        assignTask = new AssignTask();
        assignTask.execute();
    }

    public void runGetGroupsTask() {  // For loading group from api
        // If this returns early the groups never load, setAdapter never runs and both adapters
        // stay null.
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        getGroupsTask = new GetGroupsTask();
        getGroupsTask.execute();
    }

    private void setAdapter() {
        // The select entry and the All Technicians group are inserted before the adapters are
        // built so both sit at position 0.
        addSelectTechnician();
        addAllTechniciansGroup(); // Adding All Technicins Group
        spinner = findViewById(R.id.groups_list);
        groupsAdapter = new GroupsAdapter(this, R.layout.list_item_technician_select, groupsList, groupName);
        spinner.setAdapter(groupsAdapter);

        //setting listener for spinner item selection
        groupsListener = new GroupsListener();
        spinner.setOnItemSelectedListener(groupsListener);

        techniciansAdapter = new TechniciansAdapter(this, R.layout.list_item_technician_select, techniciansList, technicianName);
        techniciansListView.setAdapter(techniciansAdapter);
        techniciansListener = new TechniciansListener();
        techniciansListView.setOnItemClickListener(techniciansListener);

        // setTechnicians runs after the adapter exists so getTechnicians can notify it, and
        // setTechnicianId runs after that so the name lookup sees the loaded technicians.
        setTechnicians(); // Adding Technicians from Group
        setTechnicianId(); // Adding the previous Technician id
    }

    /**
     * Matches groupName against each group's name case-insensitively and loads the first match;
     * with no match the list is left as it is.
     */
    private void setTechnicians() { // Load the technicians of the current group
        try {
            int size = groupsList.size();
            JSONObject obj;
            for (int i = 0; i < size; i++) {
                obj = groupsList.get(i);
                String gName = obj.optString(getString(R.string.groupname_site_api_key));
                if (gName.equalsIgnoreCase(groupName)) {
                    getTechnicians(i);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAllTechniciansGroup() {//Set All Technicians to list
        try {
            JSONObject groupDataObject = new JSONObject();
            // A group is inserted only when the list is non-empty and its first entry lacks the
            // group-name key; an empty list is left empty.
            if (groupsList.size() > 0 && !groupsList.get(0).has(getString(R.string.groupname_site_api_key))) {
                groupDataObject.put(getString(R.string.groupname_site_api_key), getString(R.string.sdp_msp_all_tech_value));
                groupDataObject.put(getString(R.string.groupid_site_api_key), getString(R.string.sdp_msp_all_tech_groupId));
                groupsList.add(0, groupDataObject);
            }
        } catch (JSONException e) {
            sdpUtil.handleException(e);
        }
    }

    /**
     * Looks up the current technicianName with a case-sensitive match and takes the first hit's
     * id; with no match technicianId keeps its intent value.
     */
    private void setTechnicianId() {
        if (techniciansList == null || techniciansList.size() == 0) {
            return;
        }
        int size = techniciansList.size();
        JSONObject obj;
        try {
            for (int i = 0; i < size; i++) {
                obj = techniciansList.get(i);
                String tName = obj.optString(getString(R.string.name_site_api_key));
                if (tName.equals(technicianName)) {
                    technicianId = obj.optString(getString(R.string.technicianid_site_api_key));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On login-v3 builds the list itself is not rebuilt here; only groupId (and sometimes
     * technicianId) changes, because search filtering works from allTechniciansList.
     */
    private void getTechnicians(int index) {
        if (techniciansList == null) {
            return;
        }
        try {
            if (appDelegate.isLoginV3Build()) {
                JSONObject obj = groupsList.get(index);
                String gId = null;
                if (obj.has(getString(R.string.groupname_site_api_key))) {
                    gId = obj.optString(getString(R.string.groupid_site_api_key));
                    // equalsIgnoreCase returns false for a null groupId, so the first call never
                    // returns early here; a repeat pick of the same group returns without
                    // notifying the adapter.
                    if (gId.equalsIgnoreCase(groupId)) { // if already selected then return
                        return;
                    }
                    // The All Technicians id maps to an empty groupId and leaves technicianId
                    // alone; any other group clears technicianId to "".
                    if (gId.equalsIgnoreCase(getString(R.string.sdp_msp_all_tech_groupId))) {
                        groupId = "";
                    } else {
                        groupId = gId;
                        technicianId = "";
                    }
                } else {
                    groupId = "";
                }
                if (techniciansAdapter != null) {
                    techniciansAdapter.notifyDataSetChanged();
                }
            } else {
                // Keeps the select entry at index 0 and drops the rest; on an empty list subList
                // throws, which the catch below passes to handleException.
                techniciansList.subList(1, techniciansList.size()).clear();
                JSONObject obj = groupsList.get(index);
                if (!obj.isNull(getString(R.string.technicians_site_api_key))) {
                    String techniciansStr = obj.optString(getString(R.string.technicians_site_api_key)).toString();
                    // The group's technicians field is a JSON array string; for example, a group
                    // holding two technicians turns the list into [select, first, second].
                    JSONArray jsonArray = new JSONArray(techniciansStr);
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject tObj = jsonArray.getJSONObject(i);
                        techniciansList.add(tObj);
                    }
                    groupId = "";
                }
                // groupId always ends up as the group's id, or "" when the entry has none.
                if (obj.has(getString(R.string.groupid_site_api_key))) {
                    groupId = obj.optString(getString(R.string.groupid_site_api_key));
                } else {
                    groupId = "";
                }

            }
        } catch (Exception e) {
            sdpUtil.handleException(e);
        }
    }

    /* Group items selection listener */
    private class GroupsListener implements AdapterView.OnItemSelectedListener {
        /**
         * Reads the chosen name from the row's sites TextView. When the search bar is visible,
         * clearing its text fires the watcher, whose afterTextChanged resets groupId and
         * technicianId, before selectGroup applies the new group.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TextView group_title = view.findViewById(R.id.sites); //get selected item name
            FrameLayout topView = findViewById(R.id.show_search_technician);
            if (topView.isShown()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                searchView.setText("");
                searchView.clearFocus();
            }
            String groupName = group_title.getText().toString();
            selectGroup(groupName, position);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * technicianId is nulled before getTechnicians so an earlier pick is not sent with a new
     * group; runAssignTaskV3 then falls back to the intent's id.
     */
    private void selectGroup(String group_name, int position) {
        groupsAdapter.setSelection(group_name);
        groupsAdapter.notifyDataSetChanged();
        technicianId = null;
        getTechnicians(position);
        techniciansAdapter.setSelected(technicianName);
        techniciansAdapter.notifyDataSetChanged();
    }

    private class TechniciansListener implements AdapterView.OnItemClickListener {
        /**
         * The row text becomes technicianName; rows without a technician id give "0" at position
         * 0, the select entry, and null elsewhere.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                TextView tech_name = view.findViewById(R.id.sites); //get selected item name
                technicianName = tech_name.getText().toString();
                techniciansAdapter.setSelected(technicianName);
                techniciansAdapter.notifyDataSetChanged();
                if (techniciansList.get(position).has(getString(R.string.technicianid_site_api_key))) {
                    technicianId = techniciansList.get(position).optString(getString(R.string.technicianid_site_api_key));
                } else {
                    if (position == 0) {// the "select" entry
                        technicianId = "0";
                    } else {
                        technicianId = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void searchListener() {
        searchView.addTextChangedListener(searchListener);
    }

    class SearchListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start,
                                      int end, int hits) {
        }

        /**
         * Runs only once groups exist: getTechnicians(0) first resets to the group at index 0,
         * which on non-v3 builds reloads its technicians as the base list, and then the text
         * filters that list.
         */
        @Override
        public void onTextChanged(CharSequence text, int start, int end, int hits) {
            Log.e("------->", "ON TEXT CHANGED");
            int grpSize = (groupsList == null) ? 0 : groupsList.size();
            if (grpSize > 0) {
                getTechnicians(0);  // 0 for All Technicians
                filterValue((text.toString().trim()).toLowerCase());
                if (techniciansAdapter != null) {
                    techniciansAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Empty text restores the full copy on login-v3 builds; on other builds the list rebuilt
         * by getTechnicians(0) stays unfiltered.
         */
        private void filterValue(String searchText) {
            if (searchText.equals("")) {
                if (appDelegate.isLoginV3Build()) {
                    techniciansList.clear();
                    techniciansList.addAll(allTechniciansList);
                }
                return;
            }
            // In the V3 branch the list is refilled from the full copy, after the "select" entry,
            // before filtering.
            if (appDelegate.isLoginV3Build()) {
                techniciansList.clear();
                addSelectTechnician();
                techniciansList.addAll(allTechniciansList);
            }
            // Entries are removed in place; i and size step back after each removal so the element
            // shifted into slot i is checked next. For example, [select, "Ann", "Bob"] with "an"
            // keeps select and "Ann" and removes "Bob".
            int size = (techniciansList == null) ? 0 : techniciansList.size();
            JSONObject obj;
            for (int i = 0; i < size; i++) {
                obj = techniciansList.get(i);
                try {
                    String tech_anme = obj.optString(getString(R.string.name_site_api_key)).toLowerCase();
                    if (!(tech_anme.toLowerCase().contains(searchText.toLowerCase())) && !tech_anme.equalsIgnoreCase(getString(R.string.sdp_msp_select_message))) {
                        techniciansList.remove(i);
                        i--;
                        size--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Blank or whitespace-only text hides the clear button and shows the group label; any
         * other text shows the button and hides the label. Both paths reset groupId to "" and
         * technicianId to null.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().trim().equals("")) {
                clearSearchView.setVisibility(View.GONE);
                enableGroups();
            } else {
                clearSearchView.setVisibility(View.VISIBLE);
                disableGroups();
            }
        }
    }

    /**
     * Only the label is hidden here; the spinner's visibility is handled by showSearchTechnician.
     */
    private void disableGroups() {
        groupId = "";
        technicianId = null;
        View view = findViewById(R.id.select_group_title);
        view.setVisibility(View.GONE);
    }

    private void enableGroups() {
        groupId = "";
        technicianId = null;
        if (groupsAdapter != null) {
            groupsAdapter.notifyDataSetChanged();
        }
        View view = findViewById(R.id.select_group_title);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Re-adds the watcher removed in onSaveInstanceState.
        searchListener();
        super.onResume();
    }

    public void clearSearch(View v) {
        searchView.setText("");
        // Clearing the text fires the watcher first; position 0 is passed because setAdapter puts
        // the All Technicians group there.
        selectGroup(getString(R.string.sdp_msp_all_tech_value), 0); // Setting ALl technicians group
    }

    public void showSearchTechnician(View v) {
        FrameLayout topView = findViewById(R.id.show_search_technician);
        // Closing the search bar brings back the spinner and its label; the search text itself is
        // not cleared here.
        if (topView.isShown()) {
            topView.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
            selectGroupLabel.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results are collected in task-local lists in the background and copied into the activity's
     * lists only in onPostExecute, on the main thread. groupsList is replaced in onPreExecute, so
     * earlier groups are dropped.
     */
    private class GetGroupsTask extends AsyncTask<Void, Void, Void> {
        private String failureResponse;
        private final ArrayList<JSONObject> loadedGroups = new ArrayList<>(), loadedTechnicians = new ArrayList<>(), loadedAllTechnicians = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processingView.setVisibility(View.VISIBLE);
            groupsList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            failureResponse = null;
            try {
                // Builds at 10604 or above fetch groups by siteId and make two separate technician
                // calls, one for the working list and one for the full copy; older builds fetch by
                // requester site and account name.
                if (Integer.parseInt(appDelegate.getBuildNumber()) >= 10604) {
                    sdpUtil.getGroupsSiteV3(siteId, loadedGroups);
                } else {
                    sdpUtil.getSiteGroups(requesterSite, currentAccountNameAndId.get(0), loadedGroups);
                }
                if (Integer.parseInt(appDelegate.getBuildNumber()) >= 10604) {
                    loadedTechnicians.addAll(Objects.requireNonNull(sdpUtil.getV3Technicians(siteId, "", null)));
                    loadedAllTechnicians.addAll(Objects.requireNonNull(sdpUtil.getV3Technicians(siteId, "", null)));
                }
            } catch (ResponseFailureException e) {
                failureResponse = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            processingView.setVisibility(View.GONE);
            super.onPostExecute(result);
            // The loaded lists are merged even on failure, but adapters are set only on success;
            // on failure the layout is hidden and the error empty view is shown.
            groupsList.addAll(loadedGroups);
            techniciansList.addAll(loadedTechnicians);
            allTechniciansList.addAll(loadedAllTechnicians);
            if (failureResponse != null) {
                displayMessagePopup(failureResponse);
                View container = findViewById(R.id.technicians_layout);
                container.setVisibility(View.GONE);
                View emptyView = findViewById(R.id.emptyView);
                sdpUtil.setEmptyView(R.string.sdp_msp_error, R.drawable.ic_no_request, emptyView);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                setAdapter();
                // The 300 ms delay reapplies the restored search text after the adapters exist, so
                // the watcher filters the loaded list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (searchViewTxtStr != null && searchViewTxtStr.length() > 0) {
                            searchView.setText(searchViewTxtStr);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Shows a progress dialog, sends workerOrderId, technicianId and groupId in the background,
     * and returns either the server JSON or null with failureResponse set. A "success" status,
     * compared case-insensitively, shows a message, sets result 1000 and finishes; any other
     * status shows the server's message.
     */
    private class AssignTask extends AsyncTask<Void, Void, JSONObject> {
        private String failureResponse;
        private ProgressDialog saveProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveProgressDialog = ProgressDialog.show(Technicians.this, null, sdpUtil.getString(R.string.sdp_msp_save_data));
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                failureResponse = null;
                return sdpUtil.assignRequest(workerOrderId, technicianId, groupId);
            } catch (ResponseFailureException e) {
                failureResponse = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            saveProgressDialog.dismiss();
            String status, message;
            try {
                if (result == null) {
                    if (failureResponse != null) {
                        displayMessagePopup(failureResponse);
                    }
                    return;
                }
                status = result.optString("status");
                message = result.optString("message");
                if (status.equalsIgnoreCase("success")) {
                    sdpUtil.displayMessage(R.string.sdp_msp_assign_success_message);
                    setResult(1000);
                    finish();
                } else {
                    displayMessagePopup(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layout is set with setContentView in initScreen, not through a binding.
     */
    @Override
    public ViewBinding getBinding() {
        return null;
    }

    /**
     * Returns RESULT_OK with the selected technician name and closes the screen; the view-model
     * success path calls it after its delay.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("technician_name", technicianName);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

}
