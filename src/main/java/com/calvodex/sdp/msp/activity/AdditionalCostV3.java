/*
 * Lets the user view, add, edit and delete additional cost entries for a work log, then hands the
 * edited list back as an activity result. Entries are JSON strings in additionalCostList, which
 * comes from the launching intent, is shown through AdditionalCostAdapterV3 and is changed in
 * place by the add/edit dialog and the delete dialog. The running total exists only as the text of
 * totalAmount. It is seeded from the total field of the list's last entry, then adjusted by each
 * add, edit and delete. The Save menu action returns the list with result code 1019 and closes the
 * screen.
 */
package com.calvodex.sdp.msp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.AdditionalCostAdapterV3;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalCostV3 extends BaseActivity {

    SDPUtil sdpUtil = SDPUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    private LayoutInflater inflater;
    /**
     * Root of the most recently opened cost dialog. Validation, error clearing and saving all look
     * up their fields here, so they always act on the latest dialog.
     */
    private View viewInflated;
    private AdditionalCostAdapterV3 adapter;
    private ArrayList<String> additionalCostList = new ArrayList<>();
    /**
     * Gets a JSON object holding only the charge id for each deleted entry whose charge id is
     * non-empty.
     */
    private ArrayList<String> deleteAdditionalCostList = new ArrayList<>();
    private ArrayList<String> currentAccountNameAndId = new ArrayList<>();
    private boolean isAdd;
    private boolean isEdit;
    /**
     * -1 means no row is marked. Any other value makes the next row tap or scroll state change
     * refresh the adapter and reset this to -1 instead of editing.
     */
    private int deleteItem = -1;
    private TextView totalAmount;
    private String moduleName;
    private String workLogId;
    private ListView listView;
    private View loadingView, emptyView, contentView;
    private LinearLayout totalCostLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntent must run first, because intiScreen reads moduleName, currentAccountNameAndId
        // and additionalCostList.
        readIntent();
        intiScreen();

        // With ADJUST_PAN the window pans rather than resizes when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * To get data from WorkLog Activity.
     */
    public void readIntent() {
        // The launching intent must supply "additionalCostList" and "module", and also
        // "current_account_name_Id" for non-task modules. These extras replace the field defaults,
        // and the screen setup dereferences them.
        Intent intent = getIntent();

        workLogId = intent.getStringExtra("worklog_id");
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
        additionalCostList = intent.getStringArrayListExtra("additionalCostList");

        isEdit = intent.getBooleanExtra("isEditAdditionalCost", false);
        isAdd = intent.getBooleanExtra("isAddAdditionalCost", false);
        moduleName = intent.getStringExtra("module");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.worklog_modify_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.save:
                saveAdditionalCostListActEvent();
                return true;
            // Any item other than Save, including the home/up arrow, closes the screen through
            // back handling without returning the list.
            default:
                super.onBackPressed();
                return super.onOptionsItemSelected(item);
        }
    }

    private void intiScreen() {
        setContentView(R.layout.layout_additionalcost_v3);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty_view);

        //initialize listview
        listView = findViewById(R.id.additional_cost_list);
        // Any change of scroll state redraws the rows and clears a pending delete mark.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    deleteItem = -1;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        contentView = findViewById(R.id.content_view);
        totalAmount = findViewById(R.id.total_cost);
        totalCostLayout = findViewById(R.id.total_cost_layout);

        // Only non-task modules show the first account entry as subtitle, so the account list may
        // be absent for tasks.
        if (!moduleName.equals(getString(R.string.task_key))) {
            actionBar.setSubtitle(currentAccountNameAndId.get(0));
        }
        actionBar.setTitle(getString(R.string.sdp_msp_additionalcost_title));
        inflater = LayoutInflater.from(this);

        // Forced to true, overriding whatever readIntent read from the intent.
        isEdit = true;

        // A tap opens the editor only when no row is marked. Otherwise it just clears the mark.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (deleteItem == -1) {
                    editAdditionalCost(position);
                } else {
                    adapter.notifyDataSetChanged();
                    deleteItem = -1;
                }
            }
        });

        initializeAdapter();
    }

    /**
     * Shows the content area only when the list has entries. It then builds a new adapter over the
     * same list object, so later in-place list changes appear after notifyDataSetChanged.
     */
    private void initializeAdapter() {
        if (additionalCostList.size() > 0) {
            populateData();
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        listView.setEmptyView(emptyView);
        adapter = new AdditionalCostAdapterV3(this, R.layout.list_item_additional_cost_v3, additionalCostList);
        listView.setAdapter(adapter);
    }

    /**
     * Reads the total cost from the list's last entry into totalAmount. Any parse failure is only
     * logged.
     */
    private void populateData() {
        try {
            jsonUtil.parseAdditionalCost(additionalCostList);
            JSONObject jsonObject;
            int size = additionalCostList.size();
            // With more than one entry, the last entry is removed before its total is read, so it
            // is not shown as a row. With exactly one entry, that entry is read in place and stays
            // in the list.
            if (size > 1) {
                jsonObject = new JSONObject(additionalCostList.remove(size - 1));
            } else {
                jsonObject = new JSONObject(additionalCostList.get(size - 1));
            }
            String totAmount = jsonObject.optString(sdpUtil.getString(R.string.additionalcost_totalcost_name_key));
            totalAmount.setText(totAmount);
        } catch (Exception e) {
            Log.d("Exception:::", e.getMessage());
        }
    }


    /**
     * Only asks for confirmation. The list changes only when OK is pressed, through
     * deleteAdditionalCostView with the same position.
     */
    public void showAdditionalCostDeleteDialog(final View view, final int position) {
        AlertDialog.Builder builder = getAlertDialog(R.string.sdp_msp_delete,
                R.string.sdp_msp_confirmation_message);
        builder.setPositiveButton(R.string.sdp_common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAdditionalCostView(view, position);
            }
        });

        builder.setNegativeButton(R.string.sdp_common_cancel, null);
        showDialog(builder);
    }

    /**
     * Removes the entry at position and subtracts its amount from the displayed total. Any
     * exception is logged, leaving whatever steps already ran in effect.
     */
    private void deleteAdditionalCostView(View v, int position) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(additionalCostList.get(position));
            String chargeId = jsonObject.optString(getString(R.string.additionalcost_addrequestchargeid_name_key));
            // Only entries that already carry a charge id are recorded for deletion. New, unsaved
            // entries are simply dropped.
            if (null != chargeId && !chargeId.equals("")) {
                JSONObject jsonChargeObject = new JSONObject();
                jsonChargeObject.put(getString(R.string.additionalcost_addrequestchargeid_name_key), chargeId);
                deleteAdditionalCostList.add(jsonChargeObject.toString());
            }
            jsonObject = new JSONObject(additionalCostList.get(position));
            // Example: total "150.0" and an entry amount of 50 give 100.0 as the new total.
            float cost = (float) jsonObject.optDouble(getString(R.string.additionalcost_amount_name_key));
            String stfund = totalAmount.getText().toString();
            float funding = Float.parseFloat(stfund);
            funding = funding - cost;
            additionalCostList.remove(position);
            adapter.notifyDataSetChanged();
            deleteItem = -1;
            // When the last entry is deleted, the total text is left unchanged and the content
            // area is hidden instead.
            if (additionalCostList.size() > 0) {
                totalAmount.setText(String.valueOf(funding));
            } else {
                contentView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("Exception:::", e.getMessage());
        }
    }

    /**
     * To enable the editAdditonalCost dialog.
     * update the additonalCost value when an item of additionalCost list has selected
     */
    private void editAdditionalCost(int position) {
        showAdditionalCostDialog(position);
    }

    /**
     * Opens the cost dialog in add mode. The View argument is not read.
     */
    public void addAdditionalCostActEvent(View view) {
        showAdditionalCostDialog(-1);
    }

    /*
      To show the saved AdditionalCost value.
     */
    private void showAdditionalCostDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AdditionalCostDialog);
        // -1 marks add mode here and in createPopupView and saveAdditionalCost.
        if (position==(-1)){
            builder.setTitle(getString(R.string.sdp_msp_worklog_add_additionalcost_item));
        }else{
            builder.setTitle(getString(R.string.sdp_msp_worklog_edit_additionalcost_item));
        }
        viewInflated = LayoutInflater.from(this).inflate(R.layout.layout_additional_cost_dialog, null);
        builder.setView(viewInflated);

        // Needs viewInflated set first. It fills the fields for an edit, attaches the amount
        // watchers and stores the position in the layout tag.
        createPopupView(position);

        // Placeholder listener. The button's real click handler is replaced after show() so that
        // invalid input keeps the dialog open.
        builder.setPositiveButton(getString(R.string.sdp_msp_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton(getString(R.string.sdp_common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
        // Full-width, wrap-height sizing is applied to the dialog window once it is showing.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);

        // getButton returns the button only after show(). Only the final else branch dismisses the
        // dialog.
        Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextInputLayout itemNameText = viewInflated.findViewById(R.id.itemNameText);
                final TextInputLayout quanitityNameText = viewInflated.findViewById(R.id.quanitityNameText);
                final TextInputLayout priceNameText = viewInflated.findViewById(R.id.priceNameText);

                RobotoEditText itemText = viewInflated.findViewById(R.id.itemText);
                RobotoEditText quanitityText = viewInflated.findViewById(R.id.quanitityText);
                RobotoEditText priceText = viewInflated.findViewById(R.id.priceText);
                RobotoTextView amountText = viewInflated.findViewById(R.id.amountText);

                String stItemText = itemText.getText().toString();
                String stQuanitityText = quanitityText.getText().toString();
                String stPriceText = priceText.getText().toString();
                String stamntText = amountText.getText().toString();
                // Earlier errors are cleared first. Fields are checked in order (item, quantity,
                // price), and only the first empty or invalid one is flagged.
                disableAdditionalCostLayoutError();
                if (stItemText.isEmpty()) {
                    itemNameText.setError(getString(R.string.sdp_msp_worklog_additionalcost_invalid_itemname));
                    sdpUtil.shakeAnimation(AdditionalCostV3.this, itemNameText);
                } else if (stQuanitityText.isEmpty()) {
                    quanitityNameText.setError(getString(R.string.sdp_msp_worklog_additionalcost_invalid_quantity));
                    sdpUtil.shakeAnimation(AdditionalCostV3.this, quanitityNameText);
                } else if (!parses(stQuanitityText, true)) {
                    quanitityNameText.setError(getString(R.string.sdp_msp_worklog_additionalcost_invalid_quantity));
                    sdpUtil.shakeAnimation(AdditionalCostV3.this, quanitityNameText);
                } else if (stPriceText.isEmpty() || !parses(stPriceText, false)) {
                    priceNameText.setError(getString(R.string.sdp_msp_worklog_additionalcost_invalid_price));
                    sdpUtil.shakeAnimation(AdditionalCostV3.this, priceNameText);
                } else {
                    // The amount text is not validated here. It holds whatever the watchers last
                    // computed, or the stored value when editing.
                    saveAdditionalCost(stItemText, stQuanitityText, stPriceText, stamntText);
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Returns true if text parses as an int when whole is true, otherwise as a float. A
     * NumberFormatException yields false.
     */
    private boolean parses(String text, boolean whole) {
        try {
            if (whole) {
                Integer.parseInt(text);
            } else {
                Float.parseFloat(text);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Turns off errors on all three input layouts so that only the newly found error is shown.
     */
    private void disableAdditionalCostLayoutError() {
        final TextInputLayout itemNameText = viewInflated.findViewById(R.id.itemNameText);
        final TextInputLayout quanitityNameText = viewInflated.findViewById(R.id.quanitityNameText);
        final TextInputLayout priceNameText = viewInflated.findViewById(R.id.priceNameText);

        itemNameText.setErrorEnabled(false);
        quanitityNameText.setErrorEnabled(false);
        priceNameText.setErrorEnabled(false);
    }

    /**
     * Adds or replaces an entry depending on the position stored in the dialog tag, and updates
     * the total text. Any exception, such as a non-numeric total, is logged and the rest is
     * skipped.
     */
    public void saveAdditionalCost(String stItemText, String stQuanitiyText, String stPriceText, String stamntText) {
        try {
            View dialogLayout = viewInflated.findViewById(R.id.additional_cost_dialog);
            // The tag holds the Integer set by createPopupView, read back through its string form.
            int position = Integer.parseInt(dialogLayout.getTag().toString());
            String stTotCost;
            JSONObject jsonObject;
            String chargeId;
            if (position == -1) {
                float iPrice = Float.parseFloat(stPriceText);
                float iAmount = Float.parseFloat(stamntText);
                jsonObject = new JSONObject();
                jsonObject.put(getString(R.string.additionalcost_description_name_key), stItemText);
                jsonObject.put(getString(R.string.additionalcost_quantity_name_key), stQuanitiyText);
                // Price is stored as the float's string form, so "2" becomes "2.0". Quantity and
                // amount are stored as entered.
                jsonObject.put(getString(R.string.additionalcost_price_name_key), String.valueOf(iPrice));
                jsonObject.put(getString(R.string.additionalcost_amount_name_key), stamntText);
                // Mode 1 is set on every newly added entry.
                jsonObject.put("mode", 1);
                additionalCostList.add(jsonObject.toString());
                stTotCost = totalAmount.getText().toString();
                // When other entries exist, the new amount is added to the current total.
                // Otherwise the adapter and content area are rebuilt through initializeAdapter.
                if (additionalCostList.size() > 1) {
                    float fTotalCost = Float.parseFloat(stTotCost);
                    fTotalCost = fTotalCost + iAmount;
                    totalCostLayout.setVisibility(View.VISIBLE);
                    totalAmount.setText(String.valueOf(fTotalCost));
                } else {
                    initializeAdapter();
                }
            } else {
                float iPrice = Float.parseFloat(stPriceText);
                float iAmount = Float.parseFloat(stamntText);
                jsonObject = new JSONObject();
                jsonObject.put(getString(R.string.additionalcost_description_name_key), stItemText);
                jsonObject.put(getString(R.string.additionalcost_quantity_name_key), stQuanitiyText);
                jsonObject.put(getString(R.string.additionalcost_price_name_key), String.valueOf(iPrice));
                jsonObject.put(getString(R.string.additionalcost_amount_name_key), stamntText);

                // The edited entry keeps the charge id of the entry it replaces.
                chargeId = new JSONObject(additionalCostList.get(position))
                        .optString(getString(R.string.additionalcost_addrequestchargeid_name_key));
                jsonObject.put(getString(R.string.additionalcost_addrequestchargeid_name_key), chargeId);

                // Mode 2 is used when the entry carries a charge id, and mode 1 otherwise.
                if (null != chargeId && !chargeId.equals("")) {
                    jsonObject.put("mode", 2);
                } else {
                    jsonObject.put("mode", 1);
                }

                // The old amount is read before set() overwrites the entry, because it must be
                // subtracted from the total.
                float cost = (float) new JSONObject(additionalCostList.get(position))
                        .optDouble(getString(R.string.additionalcost_amount_name_key));
                additionalCostList.set(position, jsonObject.toString());


                String stfund = totalAmount.getText().toString();
                float funding = Float.parseFloat(stfund);
                // Example: total 100, old amount 20 and new amount 35 give 115.0.
                funding = funding - cost + iAmount;
                totalAmount.setText(String.valueOf(funding));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.d("Exception:::", e.getMessage());
        }
    }

    /**
     * For an edit (i is not -1), the stored values are written into the fields before any watcher
     * is attached, so the saved amount appears as stored instead of being recalculated.
     */
    private void createPopupView(int i) {
        EditText itemText = viewInflated.findViewById(R.id.itemText);
        final EditText quanitityText = viewInflated.findViewById(R.id.quanitityText);
        final EditText priceText = viewInflated.findViewById(R.id.priceText);
        final TextView amountText = viewInflated.findViewById(R.id.amountText);

        String itemname;
        String quantity;
        String price;
        String amount;

        if (i != -1) {
            try {
                JSONObject jsonObject = new JSONObject(additionalCostList.get(i));
                itemname = jsonObject.optString(getString(R.string.additionalcost_description_name_key));
                quantity = jsonObject.optString(getString(R.string.additionalcost_quantity_name_key));
                price = jsonObject.optString(getString(R.string.additionalcost_price_name_key));
                amount = jsonObject.optString(getString(R.string.additionalcost_amount_name_key));

                itemText.setText(itemname);
                quanitityText.setText(quantity);
                priceText.setText(price);
                amountText.setText(amount);

            } catch (JSONException e) {
                Log.d("Exception:::", e.getMessage());
            }
        }
        // Result 0 watches the price field, 1 the quantity field and 2 the item field.
        editListener(itemText, priceText, quanitityText, amountText, 0);
        editListener(itemText, priceText, quanitityText, amountText, 1);
        editListener(itemText, priceText, quanitityText, amountText, 2);

        View dialogLayout = viewInflated.findViewById(R.id.additional_cost_dialog);
        // saveAdditionalCost reads this tag back to tell add from edit.
        dialogLayout.setTag(i);
    }

    /**
     * The editText argument is used only for result 2. Results 0 and 1 replace it with the price
     * or quantity field.
     */
    private void editListener(EditText editText, final EditText priceText, final EditText quanitityText, final TextView amountText, int result) {
        if (result == 0) {
            editText = priceText;
        } else if (result == 1) {
            editText = quanitityText;
        }
        final int finalResult = result;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher on the item field, result 2, never recalculates.
                if (finalResult != 2) {
                    try {

                        String stQuan = quanitityText.getText().toString();
                        String stPrice = priceText.getText().toString();
                        if (stQuan != null && stPrice != null && !stQuan.equals("") && !stPrice.equals("")) {
                            int iQuan = Integer.parseInt(stQuan);
                            float iPrice = Float.parseFloat(stPrice);
                            // Example: quantity "3" and price "2.5" give 7.5. If either field is
                            // empty the amount shows "0.0", and a parse failure leaves the amount
                            // unchanged.
                            float iamount = iQuan * iPrice;
                            amountText.setText(String.valueOf(iamount));
                        } else {
                            amountText.setText("0.0");
                        }
                    } catch (Exception e) {
                        Log.d("Exception:::", e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * To send AdditionalCost list to WorklogActivity.
     */
    public void saveAdditionalCostListActEvent() {
        // The intent only carries result data back to the caller through setResult, with code 1019
        // under the "additionalCostList" extra.
        Intent intent = new Intent(this, AddWorkLogActivity.class);
        intent.putExtra("additionalCostList", additionalCostList);
        setResult(1019, intent);
        finish();
    }

    @Override
    public ViewBinding getBinding() {
        // Binds to the first child of the content frame, the root inflated by setContentView in
        // intiScreen, so it only works after that has run.
        return com.calvodex.sdp.msp.databinding.LayoutAdditionalcostV3Binding.bind(((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }
}
