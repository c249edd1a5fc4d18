/*
 * Lets the user view, add, edit and delete the additional cost items of a work log, keeping a
 * running total and handing the changes back to the calling screen. Items arrive as JSON strings
 * in the launching intent and can also be fetched by a background task. The list, the adapter, the
 * total label and the delete list are shared state, so each add, edit or delete updates the total
 * label and notifies the adapter. A popup built for each edit carries the item position in its
 * tag, and the save handler reads that tag back to choose between adding and replacing. Saving
 * returns both the remaining items and the ids of the deleted server items through setResult.
 */
package com.calvodex.sdp.msp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.AdditionalCostAdapter;
import com.calvodex.sdp.msp.util.JSONUtil;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.PopupList;
import com.calvodex.sdp.msp.view.RobotoEditText;
import com.calvodex.sdp.msp.view.RobotoTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalCost extends BaseActivity {

    /**
     * Loading spinner shown while the fetch task runs, and the container with the list and total
     * that is hidden when there are no items.
     */
    View loadingView,contentView;
    private TextView totalAmount;
    private String plantype;
    private int contract_status;
    private TextView totalHours;
    private TextView totalMinutes;
    private GetAdditionalCostTask getAdditionalCostTask;
    private String workerOrderId,workLogId;
    private LayoutInflater inflater;
    private View popupLayout, popup_done_button;
    private PopupList additionalCostWindow;
    private AdditionalCostAdapter adapter;
    private ListView listView;
    private View emptyView;
    private boolean isEdit,isAdd,isActive;
    /**
     * Each entry is one cost item serialized as a JSON string, so every read parses it again with
     * new JSONObject.
     */
    private ArrayList<String> additionalCostList = new ArrayList<String>();
    /**
     * Holds JSON strings that carry only the charge id of removed items which already had one;
     * items added in this session are dropped without a trace.
     */
    private ArrayList<String> deleteAdditionalCostList = new ArrayList<String>();
    private ArrayList<String> currentAccountNameAndId = new ArrayList<String>();
    /**
     * Position of the row whose delete button is showing, or -1 when none is; the click,
     * long-click and scroll handlers use it as a toggle.
     */
    private int deleteItem=-1;
    SDPUtil sdpUtil=SDPUtil.INSTANCE;
    JSONUtil jsonUtil=JSONUtil.INSTANCE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent has to be read before the screen is built, because intiScreen uses the flags,
        // the account and the list taken from it.
        super.onCreate(savedInstanceState);
        readIntent();
        intiScreen();
    }

    @Override
    public ViewBinding getBinding() {
        // Returns null because the layout is set directly with setContentView in intiScreen
        // instead of through view binding.
        return null;
    }


    /**
     * Does nothing and shows a message when offline, and starts a new task only when none exists
     * or the previous one has finished, so two fetches never run at once.
     */
    private void runGetAdditionalCostTask(){
        if(!sdpUtil.checkNetworkConnection()){
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        if(getAdditionalCostTask == null || getAdditionalCostTask.getStatus() == AsyncTask.Status.FINISHED){
            getAdditionalCostTask = new GetAdditionalCostTask();
            getAdditionalCostTask.execute();
        }
    }
    public void readIntent()
    {
        Intent intent=getIntent();
        workerOrderId = intent.getStringExtra("workerOrderId");
        workLogId = intent.getStringExtra("worklog_id");
        // The first element is used as the action bar subtitle, so the caller is expected to send
        // at least one entry.
        currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
        additionalCostList = intent.getStringArrayListExtra("additionalCostList");
        isEdit = intent.getBooleanExtra("isEditAdditionalCost",false);
        isAdd = intent.getBooleanExtra("isAddAdditionalCost",false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.worklog_modify_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item returns the edited lists; any other item, including home, calls
        // onBackPressed and then also falls through to the superclass handler.
        switch(item.getItemId()){
            case R.id.save:
                saveAdditionalCostListActEvent();
                return true;
            default:
                super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
    private void intiScreen()
    {
        setContentView(R.layout.layout_additionalcost);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty_view);
        listView= findViewById(R.id.additional_cost_list);
        // Any change in scroll state redraws the list and clears deleteItem, which takes down a
        // delete button that was showing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                    deleteItem = -1;

                }


            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        contentView=findViewById(R.id.content_view);
        totalAmount = findViewById(R.id.total_cost);
        actionBar.setSubtitle(currentAccountNameAndId.get(0));
        // In add mode the title reads as an add action; otherwise it shows the work log id, for
        // example "#42 - " followed by the cost title.
        if(isAdd){
            actionBar.setTitle(getString(R.string.sdp_msp_add)+" "+getString(R.string.sdp_msp_additionalcost_title));
        }else{
            actionBar.setTitle("#"+workLogId+" - "+getString(R.string.sdp_msp_additionalcost_title));
        }
        inflater = LayoutInflater.from(this);
        AdditionalCostListener listItemListener = new AdditionalCostListener();
        AdditionalCostLongClickListener listItemLongClickListener=new AdditionalCostLongClickListener();
        // Click and long-click handlers are attached only in edit or add mode, so in view mode
        // rows cannot be opened or deleted.
        if(isEdit || isAdd) {
            listView.setOnItemClickListener(listItemListener);
            listView.setOnItemLongClickListener(listItemLongClickListener);
        }
        initializeAdapter();
    }

    /**
     * Shows the content only when there are items, then rebuilds the adapter over the same list
     * object, so later changes to additionalCostList show after notifyDataSetChanged.
     */
    private void initializeAdapter() {
        if(additionalCostList.size() > 0){
            populateData();
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        listView.setEmptyView(emptyView);
        adapter = new AdditionalCostAdapter(this, R.layout.list_item_additional_cost,additionalCostList);
        listView.setAdapter(adapter);
    }

    /**
     * The list goes to parseAdditionalCost first, and then its last entry is treated as the totals
     * record; when there is more than one entry it is removed from the list, so only cost items
     * stay in the adapter.
     */
    private void populateData() {
        try{
            jsonUtil.parseAdditionalCost(additionalCostList);
            int listsize= additionalCostList.size();
            JSONObject jobj;
            if(listsize>1){
                 jobj = new JSONObject(additionalCostList.remove(listsize-1));
            }else{
                jobj = new JSONObject(additionalCostList.get(listsize-1));
            }

            // Any parse error is caught below, leaving the total label as it was.
            totalAmount.setText(jobj.optString(sdpUtil.getString(R.string.additionalcost_totalcost_name_key)));
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * isShow and isHide are View visibility constants, so one call swaps the delete button in for
     * the amount text on a row.
     */
    private void showOrHideDeleteView(View view,int isShow,int isHide) {
        View deleteLay = view.findViewById(R.id.delete_cost);
        RobotoTextView workAmount = view.findViewById(R.id.work_amount);
        deleteLay.setVisibility(isShow);
        workAmount.setVisibility(isHide);
    }

    /**
     * The click listener captures this view and position, so the delete acts on the row that was
     * long-pressed.
     */
    private void deleteAdditionalCost(final View view,final int position){
        showOrHideDeleteView(view, View.VISIBLE, View.GONE);
        view.findViewById(R.id.delete_cost).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
              deleteAdditionalCostView(view,position);
            }
        });

    }

    /**
     * Subtracts the item amount from the displayed total rather than summing again; for example a
     * total of 20.0 and an item of 7.5 leave 12.5.
     */
    private void deleteAdditionalCostView(View view,int position){
        try{
            JSONObject jobj = new JSONObject(additionalCostList.get(position));
            String chargeId = jobj.optString(getString(R.string.additionalcost_addrequestchargeid_name_key)) ;
            float currentamount = Float.parseFloat(totalAmount.getText().toString());
            // Only items with a charge id are queued for deletion, since items without one have no
            // record to remove.
            if(chargeId!=null&&!chargeId.equals("")){
                JSONObject obj = new JSONObject();
                obj.put(getString(R.string.additionalcost_addrequestchargeid_name_key), chargeId);
                deleteAdditionalCostList.add(obj.toString());
            }
            JSONObject obj = new JSONObject(additionalCostList.get(position));
            float amount = (float)obj.optDouble(getString(R.string.additionalcost_amount_name_key));
            currentamount = currentamount - amount;
            // Removal shifts later positions down, so deleteItem is reset to -1 to avoid pointing
            // at the wrong row.
            additionalCostList.remove(position);
            adapter.notifyDataSetChanged();
            deleteItem = -1;
            String amt = String.valueOf(currentamount);
            totalAmount.setText(amt);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void editAdditionalCost(int position){
        createPopupView(position);
        additionalCostWindow.show();
    }
    /**
     * Both add handlers open an empty popup; position -1 tells saveAdditionalCost to append a new
     * item.
     */
    public void addAdditionalCost(View v){
        createPopupView(-1);
        additionalCostWindow.show();
    }

    public void addAdditionalCostActEvent(View v){
        createPopupView(-1);
        additionalCostWindow.show();
    }
    public void closeAdditionalCostPopup(View v){
        hideKeyBoard();
        additionalCostWindow.dismiss();
    }

    /**
     * Reads the four popup fields, requires description, quantity and price to be non-empty, and
     * either appends or replaces the item at the position stored in the popup tag.
     */
    public void saveAdditionalCost(View view) {
        try {
            hideKeyBoard();
            String description = ((RobotoEditText)popupLayout.findViewById(R.id.itemText)).getText().toString();
            String quantity = ((RobotoEditText)popupLayout.findViewById(R.id.quanitityText)).getText().toString();
            String price = ((RobotoEditText)popupLayout.findViewById(R.id.priceText)).getText().toString();
            String amount = ((RobotoTextView)popupLayout.findViewById(R.id.amountText)).getText().toString();

            if((quantity!= null && price!=null) &&(!quantity.equals("") && !price.equals(""))&&(description!=null && !description.equals(""))) {
                // The tag was set from the Integer position in createPopupView, so the toString
                // and parseInt step restores it.
                int position = Integer.parseInt(popupLayout.getTag().toString());
                if(position==-1) {
                    float priceValue = Float.parseFloat(price);
                    float amountValue= Float.parseFloat(amount);
                    JSONObject obj = new JSONObject();
                    obj.put(getString(R.string.additionalcost_description_name_key), description);
                    obj.put(getString(R.string.additionalcost_quantity_name_key), quantity);
                    obj.put(getString(R.string.additionalcost_price_name_key), String.valueOf(priceValue));
                    obj.put(getString(R.string.additionalcost_amount_name_key), amount);
                    obj.put("mode",1);
                    String currentAmount= totalAmount.getText().toString();
                    // listSize counts the list with the new item, so a value over 1 means items
                    // existed and the total can be updated in place; for example a total of 10.0
                    // plus an amount of 7.5 shows 17.5.
                    int listSize =  additionalCostList.size() + 1;
                    if(listSize > 1) {
                        float total = Float.parseFloat(currentAmount) + amountValue;
                        additionalCostList.add(obj.toString());
                        String amt = String.valueOf(total);
                        totalAmount.setText(amt);
                    } else {
                        additionalCostList.add(obj.toString());
                        // For the first item the adapter is rebuilt through initializeAdapter,
                        // which also makes the hidden content view visible.
                        initializeAdapter();
                    }
                } else {
                    float priceValue = Float.parseFloat(price);
                    float amountValue = Float.parseFloat(amount);
                    JSONObject obj = new JSONObject();
                    obj.put(getString(R.string.additionalcost_description_name_key), description);
                    obj.put(getString(R.string.additionalcost_quantity_name_key), quantity);
                    obj.put(getString(R.string.additionalcost_price_name_key), String.valueOf(priceValue));
                    obj.put(getString(R.string.additionalcost_amount_name_key), amount);
                    // The charge id of the existing entry is carried over so the caller can tell
                    // an update of a server item from a new one.
                    JSONObject jobj = new JSONObject(additionalCostList.get(position));
                    String chargeId = jobj.optString(getString(R.string.additionalcost_addrequestchargeid_name_key)) ;
                    obj.put(getString(R.string.additionalcost_addrequestchargeid_name_key), chargeId);
                    if(chargeId!=null&&!chargeId.equals("")){
                        // mode value is 1 for add 2 for update
                        obj.put("mode",2);
                    }else{
                        obj.put("mode",1);
                    }
                    // The old amount is read before set replaces the entry; for example a total of
                    // 17.5 with an old 7.5 and a new 5.0 becomes 15.0.
                    JSONObject obj1 = new JSONObject(additionalCostList.get(position));
                    float oldAmount = (float)obj1.optDouble(getString(R.string.additionalcost_amount_name_key));
                    additionalCostList.set(position, obj.toString());
                    float total = Float.parseFloat(totalAmount.getText().toString());
                    total = total - oldAmount + amountValue;
                    String amt = String.valueOf(total);
                    totalAmount.setText(amt);

                }
                adapter.notifyDataSetChanged();
                additionalCostWindow.dismiss();
            }else{
                // Invalid input leaves the popup open so the user can correct it.
                Toast.makeText(this,"Please Enter the valid Value",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Moves focus to the description field before hiding the keyboard; if no popup has been
     * created yet, the resulting exception is caught and logged.
     */
    private void hideKeyBoard(){
        try {
            RobotoEditText priceText = popupLayout.findViewById(R.id.itemText);
            priceText.requestFocus();
            priceText.hideKeyboard();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    /**
     * A new layout and PopupList are built on every open, so no text or listeners carry over from
     * earlier edits.
     */
    private void createPopupView(int position){
        popupLayout = inflater.inflate(R.layout.layout_additional_cost_popup, null);
        // Measuring with zero, which is an unspecified MeasureSpec, gives the layout measured
        // dimensions before it is handed to the popup.
        popupLayout.measure(0, 0);
        popup_done_button = popupLayout.findViewById(R.id.done_cost);
        TextView popupTitle = popupLayout.findViewById(R.id.popup_title);
        popupTitle.setText(R.string.sdp_msp_additionalCost);

        EditText itemText = popupLayout.findViewById(R.id.itemText);
        EditText quanitityText = popupLayout.findViewById(R.id.quanitityText);
        EditText priceText = popupLayout.findViewById(R.id.priceText);
        TextView amountText = popupLayout.findViewById(R.id.amountText);
        // When editing, the fields are prefilled from the stored JSON, so the text watchers below
        // are attached only after these values are set.
        if(position!=-1) {


            try{

                JSONObject obj = new JSONObject(additionalCostList.get(position));
                String description = obj.optString(getString(R.string.additionalcost_description_name_key));
                String quantity = obj.optString(getString(R.string.additionalcost_quantity_name_key));
                String price = obj.optString(getString(R.string.additionalcost_price_name_key));
                String amount = obj.optString(getString(R.string.additionalcost_amount_name_key));
                itemText.setText(description);
                quanitityText.setText(quantity);
                priceText.setText(price);
                amountText.setText(amount);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        // Quantity takes signed whole numbers to match the Integer.parseInt in the watcher, while
        // price also allows decimals.
        quanitityText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        priceText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Mode 0 watches price and mode 1 watches quantity, and both recompute the amount; mode 2
        // watches the description and only makes the done button clickable.
        editListener(itemText,priceText,quanitityText,amountText,0);
        editListener(itemText,priceText,quanitityText,amountText,1);
        editListener(itemText,priceText,quanitityText,amountText,2);
        popupLayout.setTag(position);

        additionalCostWindow = new PopupList(this,popupLayout);
        additionalCostWindow.setTouchable(true);
        additionalCostWindow.setOutsideTouchable(true);
    }

    /**
     * The itemText parameter is reassigned to choose which field receives the watcher, so the
     * isPriceTextChanged argument decides which field is watched.
     */
    private void editListener(EditText itemText,final EditText priceText, final EditText quanitityText, final TextView amountText, final int isPriceTextChanged){
        if(isPriceTextChanged==0){
            itemText=priceText;
        }else if(isPriceTextChanged==1){
            itemText=quanitityText;
        }
        itemText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(isPriceTextChanged!=2){
                try{
                    String quantity= quanitityText.getText().toString();
                    String price = priceText.getText().toString();
                    if ((quantity != null && price != null) && (!quantity.equals("") && !price.equals(""))) {
                        // Amount is quantity times price; for example quantity "3" and price "2.5"
                        // give 7.5, and an empty field shows "0.0".
                        float amount = (Integer.parseInt(quantity)) * (Float.parseFloat(price));
                        String amt = String.valueOf(amount);
                        amountText.setText(amt);
                    } else {
                        amountText.setText("0.0");
                    }
                   } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
                popup_done_button.setClickable(true);
            }

        });
    }

    /**
     * The first long press shows the delete button on that row; a second long press anywhere
     * redraws the list to hide it instead of opening another.
     */
    private class AdditionalCostLongClickListener implements AdapterView.OnItemLongClickListener{

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            if (deleteItem == -1) {
                deleteAdditionalCost(view, position);
                deleteItem = position;

            } else {
                adapter.notifyDataSetChanged();
                deleteItem = -1;
            }

            return true;
        }
    }

    /**
     * A tap opens the edit popup only when no delete button is showing; otherwise the tap just
     * dismisses that button.
     */
    private class AdditionalCostListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (deleteItem == -1) {
                editAdditionalCost(position);
            } else {
                adapter.notifyDataSetChanged();
                deleteItem = -1;
            }

        }
    }

    /**
     * Layout click handler and menu path return the same result: result code 1019 with the
     * remaining items and the deleted charge ids, after which the activity finishes.
     */
    public void saveAdditionalCostList(View view){
        Intent intent = new Intent(this, AddWorkLogActivity.class);
        intent.putExtra("deleteAdditionalCostList", deleteAdditionalCostList);
        intent.putExtra("additionalCostList",additionalCostList);
        setResult(1019,intent);
        finish();
    }

    public void saveAdditionalCostListActEvent(){
        Intent intent = new Intent(this, AddWorkLogActivity.class);
        intent.putExtra("deleteAdditionalCostList", deleteAdditionalCostList);
        intent.putExtra("additionalCostList",additionalCostList);
        setResult(1019,intent);
        finish();
    }
    /**
     * Fetches cost items off the main thread into the shared additionalCostList, then rebuilds the
     * adapter on the main thread.
     */
    private class GetAdditionalCostTask extends AsyncTask<Void, Void, Void> {

        private String responseFailure;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared at the start of each run, so onPostExecute reports only a failure from this
            // run.
            responseFailure = null;
            try{
                sdpUtil.getAdditionalCost(workerOrderId,workLogId,additionalCostList);
            }catch (ResponseFailureException exp){
                responseFailure = exp.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingView.setVisibility(View.GONE);
            // On failure the message is shown and the list is left as it was, with no adapter
            // rebuild.
            if(responseFailure != null){
                displayMessagePopup(responseFailure);
                return;
            }
            initializeAdapter();
        }
    }
}
