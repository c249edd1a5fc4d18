/*
 * Shows the details of one service request on a tabbed, swipeable screen. onCreate first reads the
 * launching Intent into fields: a JSON object for the header, and lists of maps for the request,
 * account and contract rows. It then builds the action bar, the subject header and a ViewPager.
 * The pager adapter makes one ListView page per data set: the request page always, then accounts
 * and contracts only when their lists have rows. Each page uses its own ArrayAdapter subclass to
 * turn a map into a label and value, formatting dates through SDPUtil. readIntent must run before
 * initScreen, because the page count, the page titles and the header all read the fields it fills.
 */
package com.calvodex.sdp.msp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.FloatingButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDetails extends BaseActivity {

    private ViewPager viewPager;
    private RequestDetailsPagerAdapter pagerAdapter;
    /**
     * Unchecked casts of serializable extras. The account and contract lists may be null, and the
     * pager treats null the same as empty: that tab is left out.
     */
    private ArrayList<HashMap<String, String>> propertyList, accountDetailsList, contractDetailsList;
    /**
     * readIntent overwrites this with the intent's array, which is null if the extra is absent.
     * initScreen reads element 0 for the subtitle.
     */
    private ArrayList<String> currentAccountNameAndId=new ArrayList<>();
    /**
     * Null when the "result" extra is missing or is not valid JSON. initScreen's try block absorbs
     * the resulting exception, so the header stays blank.
     */
    private JSONObject jsonProps;
    private TextView subject;
    private FloatingButton editView;
    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    private Permissions permissions = Permissions.INSTANCE;
    /**
     * True while the subject is collapsed to a single ellipsized line. expand_contract_textView
     * flips it on each call.
     */
    private boolean clickable = true;
    private String workerOrderId;
    private TabLayout tabLayout;
    /**
     * When set, this replaces the row's own value for the responded-time property.
     */
    private String responseTime = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initScreen and the pager adapter read the fields that readIntent fills.
        readIntent();
        initScreen();
    }

    /**
     * Both branches call onBackPressed. Home consumes the event, while any other item also closes
     * the screen and then lets the superclass decide the return value.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else {
            super.onBackPressed();
            return (super.onOptionsItemSelected(item));
        }
    }

    private void setAdapter(ListView detailsList) {
        // The request tab shows the property list minus the rows filterProps drops.
        detailsList.setAdapter(new RequestListAdapter(this, R.layout.list_item_request_detail, filterProps(propertyList)));
    }

    private void setAccountAdapter(ListView detailsList) {
        // With a null list no adapter is set, so the page stays an empty ListView.
        if (accountDetailsList != null)
            detailsList.setAdapter(new AccountListAdapter(this, R.layout.list_item_request_detail, accountDetailsList));
    }

    private void setContractAdapter(ListView detailsList) {
        if (contractDetailsList != null)
            detailsList.setAdapter(new ContractListAdapter(this, R.layout.list_item_request_detail, contractDetailsList));
    }

    private void readIntent() {
        Intent intent = getIntent();
        String intentValue = intent.getStringExtra("result");
        propertyList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("result_detail");
        accountDetailsList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("account_detail");
        contractDetailsList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("contract_detail");
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
        responseTime = intent.getStringExtra("HasResponseTime");
        try {
            // A parse failure only prints the stack trace and leaves jsonProps null.
            jsonProps = intentValue == null ? null : new JSONObject(intentValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list, and the input is not changed. Rows named template id, subject, requester
     * or description are dropped, since the subject already appears in the header. Null input
     * gives an empty list.
     */
    private ArrayList<HashMap<String, String>> filterProps(ArrayList<HashMap<String, String>> props) {
        ArrayList<HashMap<String, String>> filteredProps = new ArrayList<HashMap<String, String>>();
        if (props == null) {
            return filteredProps;
        }

        int size = props.size();

        for (int i = 0; i < size; i++) {
            String name = props.get(i).get(getString(R.string.name_api_key));
            if (!name.equals(getString(R.string.templateid_name_api_key)) && !name.equals(getString(R.string.subject_name_api_key)) && !name.equals(getString(R.string.requester_name_api_key)) && !name.equals(getString(R.string.description_name_api_key))) {
                filteredProps.add(props.get(i));
            }
        }
        return filteredProps;
    }

    /**
     * Renders each request property as a label and value. The label falls back to the raw name
     * when no display value exists. The value is post-processed by property name or type.
     */
    private class RequestListAdapter extends ArrayAdapter<HashMap<String, String>> {
        private ArrayList<HashMap<String, String>> list = null;
        private int textViewResourceId;

        public RequestListAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, String>> list) {
            super(context, textViewResourceId, list);
            this.textViewResourceId = textViewResourceId;
            this.list = list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A view is inflated only when the ListView offers no recycled one to reuse.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(textViewResourceId, null);
            }
            TextView propName = v.findViewById(R.id.req_prop_name);
            TextView propValue = v.findViewById(R.id.req_prop_value);
            HashMap<String, String> prop = list.get(position);
            String name = prop.get(getString(R.string.name_api_key));
            String displayValue = prop.get(getString(R.string.displayvalue_api_key));

            String type = null;
            if (prop.containsKey(getString(R.string.type_requestview_api_key))) {
                type = prop.get(getString(R.string.type_requestview_api_key));
            }

            String value = "";
            // A picklist with no value key shows the "not assigned" text. Any other type with a
            // missing value shows an empty string.
            if (type != null && type.equals(getString(R.string.picklist_api_key))) {
                if (prop.containsKey(getString(R.string.value_api_key))) {
                    value = prop.get(getString(R.string.value_api_key));
                } else {
                    value = getString(R.string.sdp_msp_not_assigned);
                }
            } else {
                value = prop.get(getString(R.string.value_api_key));
                if (value == null) {
                    value = "";
                }
            }
            // For due-by time, "-1", "0" and blank mean there is no date. For example, "-1" shows
            // the "no due date" text, while any other value goes through sdpUtil.getDate.
            if (name.equals(getString(R.string.duebytime_name_api_key))) {
                if (value != null && !value.equals("-1") && !value.equals("0") && !value.trim().equals("")) {
                    value = sdpUtil.getDate(value);
                } else {
                    value = getString(R.string.sdp_msp_no_due_date);
                }
            } else if (name.equals(getString(R.string.respondedtime_name_api_key))) {
                // For responded time, the responseTime extra wins over the row's value. Without
                // either, the "no due date" text is shown.
                if (responseTime != null) {
                    value = sdpUtil.getDate(responseTime);
                } else if (value != null && !value.equals("-1") && !value.equals("0") && !value.trim().equals("")) {
                    value = sdpUtil.getDate(value);
                } else {
                    value = getString(R.string.sdp_msp_no_due_date);
                }
            } else if (isDateField(name, value, type)) {
                if (value != null && !value.equals("-1") && !value.equals("0")) {
                    value = sdpUtil.getDate(value);
                } else {
                    value = "";
                }
            } else if (name.equalsIgnoreCase(getString(R.string.resolveddate_name_api_key))) {
                if (value != null && !value.equals("-1") && !value.equals("0") && !value.trim().equals("")) {
                    value = sdpUtil.getDate(value);
                } else {
                    value = getString(R.string.sdp_msp_no_resolved_date);
                }
            } else if (name.equalsIgnoreCase(getString(R.string.site_name_api_key)) && value.equals("")) {
                value = (getString(R.string.sdp_msp_not_in_any_site));
            }
            if (displayValue == null) {
                displayValue = name;
            }
            propName.setText(displayValue);
            propValue.setText(value);
            return v;
        }

        /**
         * Since && binds tighter than ||, this is true only when the type contains one of the two
         * date-time markers, and either the name is responded, created or completed time, or the
         * value is non-blank. For example, a date-typed field with value "" and another name
         * returns false.
         */
        private boolean isDateField(String name, String value, String type) {
            return ((name.equals(getString(R.string.respondedtime_name_api_key)) || name.equals(getString(R.string.createdtime_name_api_key)) || name.equals(getString(R.string.completedtime_name_api_key)) || type != null && !value.trim().equals("") && value != null) && type != null && (type.indexOf(getString(R.string.date_time_api_key)) != -1 || type.indexOf(getString(R.string.date_time_field_api_key)) != -1));
        }
    }

    /**
     * Each contract row map is expected to hold one of four facts: start date, expiry date,
     * consumed, or remaining allowance. The branch taken depends on which key is present, checked
     * in that order.
     */
    private class ContractListAdapter extends ArrayAdapter<HashMap<String, String>> {
        private ArrayList<HashMap<String, String>> list = null;
        private int textViewResourceId;

        public ContractListAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, String>> list) {
            super(context, textViewResourceId, list);
            this.textViewResourceId = textViewResourceId;
            this.list = list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(textViewResourceId, null);
            }
            TextView propName = v.findViewById(R.id.req_prop_name);
            TextView propValue = v.findViewById(R.id.req_prop_value);
            HashMap<String, String> prop = list.get(position);
            String name = "";
            String value = "";
            if (prop.containsKey(getString(R.string.contractstartdate_name_api_key)) || prop.containsKey(getString(R.string.contractstartdate_name_api_v3_key))) {
                name = "Start Date";
                // The key check accepts either spelling, but the read picks one by server build
                // number: below 14800 the older key, otherwise the v3 key.
                if (sdpUtil.getBuildNumber() < 14800) {
                    value = prop.get(getString(R.string.contractstartdate_name_api_key));
                } else {
                    value = prop.get(getString(R.string.contractstartdate_name_api_v3_key));
                }
                // "null", "0" and "-1" are shown as raw text. Only other values are formatted as
                // dates.
                if (value != null && !value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("0") && !value.equalsIgnoreCase("-1")) {
                    value = sdpUtil.getDate(value);
                }
            } else if (prop.containsKey(getString(R.string.contractexpirydate_name_api_key)) || prop.containsKey(getString(R.string.contractexpirydate_name_api_v3_key))) {
                name = "Expiry Date";
                if (sdpUtil.getBuildNumber() < 14800) {
                    value = prop.get(getString(R.string.contractexpirydate_name_api_key));
                } else {
                    value = prop.get(getString(R.string.contractexpirydate_name_api_v3_key));
                }
                if (value != null && !value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("0") && !value.equalsIgnoreCase("-1")) {
                    value = sdpUtil.getDate(value);
                }
            } else if (prop.containsKey(getString(R.string.consumed_name_api_key))) {
                name = getString(R.string.consumed_name_api_key);
                value = prop.get(getString(R.string.consumed_name_api_key));
            } else if (prop.containsKey(getString(R.string.remaining_allowance_name_api_key)) || prop.containsKey(getString(R.string.remaining_allowance_name_api_v3_key))) {
                name = getString(R.string.remaining_allowance_name_api_key);
                if (sdpUtil.getBuildNumber() < 14800) {
                    value = prop.get(getString(R.string.remaining_allowance_name_api_key));
                } else {
                    value = prop.get(getString(R.string.remaining_allowance_name_api_v3_key));
                }

            }

            propName.setText(name);
            propValue.setText(value);
            return v;
        }
    }

    /**
     * Shows each account row as its map key and value. Each map is expected to hold a single
     * entry, because with several keys the loop keeps whichever comes last in HashMap order.
     */
    private class AccountListAdapter extends ArrayAdapter<HashMap<String, String>> {
        private ArrayList<HashMap<String, String>> list = null;
        private int textViewResourceId;

        public AccountListAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, String>> list) {
            super(context, textViewResourceId, list);
            this.textViewResourceId = textViewResourceId;
            this.list = list;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(textViewResourceId, null);
            }
            TextView propName = v.findViewById(R.id.req_prop_name);
            TextView propValue = v.findViewById(R.id.req_prop_value);
            HashMap<String, String> prop = list.get(position);
            String name = "";
            String value = "";
            for (String key : prop.keySet()) {
                if (prop.containsKey(key)) {
                    value = prop.get(key);
                    name = key;
                }
            }
            propName.setText(name);
            propValue.setText(value);
            return v;
        }
    }

    /**
     * Page 0 is always the request list. Page 1 is accounts if that list has rows, otherwise
     * contracts. Page 2 exists only when both lists have rows, and it shows contracts.
     */
    private class RequestDetailsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // For example, accounts with 3 rows and contracts null gives 2 pages. Both lists
            // non-empty gives 3, and neither gives 1.
            if ((accountDetailsList != null && accountDetailsList.size() > 0) || (contractDetailsList != null && contractDetailsList.size() > 0)) {
                if (accountDetailsList != null && accountDetailsList.size() > 0 && contractDetailsList != null && contractDetailsList.size() > 0) {
                    return 3;
                }
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough here.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {

            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.layout_request_detail_swipe, null);
            ListView detailsList = v.findViewById(R.id.request_detail_list);
            switch (position) {
                case 0:
                    setAdapter(detailsList);
                    break;

                case 1:
                    if (accountDetailsList != null && accountDetailsList.size() > 0) {
                        setAccountAdapter(detailsList);
                        if (accountDetailsList.isEmpty()) {
                            detailsList.setVisibility(View.GONE);
                            v.findViewById(R.id.emptyListView).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // This branch is reached only when accounts is empty. Because getCount
                        // returns 2 or more only when one list has rows, contracts must be
                        // non-empty here.
                        setContractAdapter(detailsList);
                        if (contractDetailsList.isEmpty()) {
                            detailsList.setVisibility(View.GONE);
                            v.findViewById(R.id.emptyListView).setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 2:
                    // Position 2 exists only when both lists are non-empty, so contractDetailsList
                    // is not null here.
                    setContractAdapter(detailsList);
                    if (contractDetailsList.isEmpty()) {
                        detailsList.setVisibility(View.GONE);
                        v.findViewById(R.id.emptyListView).setVisibility(View.VISIBLE);
                    }
                    break;
            }
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles follow the same position mapping as instantiateItem: position 1 is named
            // by whether accounts are present.
            if (position == 2) {
                return getString(R.string.sdp_msp_contract_tab);
            } else if (position == 1) {
                return getString(accountDetailsList != null && accountDetailsList.size() > 0 ? R.string.sdp_msp_account_tab : R.string.sdp_msp_contract_tab);
            }
            return getString(R.string.sdp_msp_request_tab);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is kept, so pages are rebuilt from the intent data each time the
            // adapter is set.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private void initScreen() {
        // The theme is applied before setContentView so that the inflated layout picks up its
        // style.
        getTheme().applyStyle(R.style.MyNoActionBarShadowTheme, true);
        getSupportActionBar().setElevation(0);
        setContentView(R.layout.layout_request_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        subject = findViewById(R.id.req_subject);
        editView = findViewById(R.id.id_noaddrequest_fab1);
        tabLayout = findViewById(R.id.tab_layout);
        // The edit button stays visible only for a requester login that also has modify
        // permission.
        if (!permissions.isRequesterLogin() || !permissions.getModifyRequests()) {
            editView.setVisibility(View.GONE);
        }
        // The catch covers a null jsonProps or a missing account-name list. The title and subtitle
        // are then left unset, but the pager is still built.
        try {
            workerOrderId = jsonProps.optString(getString(R.string.workorderid_api_key));

            subject.setText(jsonProps.optString(getString(R.string.subject_name_api_key)));
            // For example, work order id "42" gives the title "#42 - " followed by the detail
            // title string.
            actionBar.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_req_detail_title));
            // Non-requester logins see the first account entry and the requester name as the
            // subtitle.
            if(!Permissions.INSTANCE.isRequesterLogin())actionBar.setSubtitle(currentAccountNameAndId.get(0)+" - " +jsonProps.optString(getString(R.string.requester_name_api_key)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initializePagerAdapter();
    }

    private void initializePagerAdapter() {
        pagerAdapter = new RequestDetailsPagerAdapter();

        viewPager = findViewById(R.id.listviewPager);
        // A limit of 2 keeps all of the at most three pages alive, so swiping does not destroy and
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from getPageTitle, and the tab count from getCount.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Switches the subject between full multi-line text and a single line ellipsized at the end.
     * The clickable field records which state is active.
     */
    public void expand_contract_textView(View view) {
        if (clickable) {
            subject.setEllipsize(null);
            subject.setSingleLine(false);
            clickable = false;
        } else {
            subject.setEllipsize(TextUtils.TruncateAt.END);
            subject.setSingleLine(true);
            clickable = true;
        }
    }

    /**
     * Runs only when a network connection is present, and otherwise shows the no-connectivity
     * message. List extras are copied from the launching intent as they are, along with the work
     * order id and the unfiltered property list.
     */
    public void openEditRequest(View view) {
        if (sdpUtil.checkNetworkConnection()) {
            Intent intent = new Intent(this, EditRequest.class);
            Intent currentIntent = getIntent();
            intent.putExtra("workerorderid_list", currentIntent.getStringArrayListExtra("workerorderid_list"));
            intent.putExtra("current_account_names", currentIntent.getStringArrayListExtra("current_account_names"));
            intent.putExtra("current_account_ids", currentIntent.getStringArrayListExtra("current_account_ids"));
            intent.putExtra("current_account_name_Id",currentIntent.getStringArrayListExtra("current_account_name_Id"));
            // If the launching intent had no position, 0 is forwarded.
            intent.putExtra("current_position", currentIntent.getIntExtra("current_position", 0));
            intent.putExtra("workerOrderId", workerOrderId);
            intent.putExtra("result_detail", propertyList);
            startActivity(intent);
        } else {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
        }
    }

    @Override
    public ViewBinding getBinding(){
        // Returns null because the layout is set directly with setContentView in initScreen.
        return null;
    }
}
