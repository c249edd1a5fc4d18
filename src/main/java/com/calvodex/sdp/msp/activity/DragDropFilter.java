/*
 * Shows the saved filter views as a list whose rows can be dragged and toggled on or off, then
 * saves the edited list. A background FilterViewTask loads a cursor, constructData turns each row
 * into a Properties entry in the shared list field, and setAdapter binds that list to the
 * RecyclerView. Tapping a row flips its ISFETCHED flag. The Save item runs doneDragDrop, which
 * checks the network and that at least one row is on, then starts DragDropTask. That task stores
 * the list, sets result code 1011 and finishes. menuDone is assigned in onCreateOptionsMenu, and
 * doneDragDrop uses it, so the menu must be created before a save.
 */
package com.calvodex.sdp.msp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.databinding.LayoutDragDropBinding;
import com.calvodex.sdp.msp.adapter.DragFilterAdapter;
import com.calvodex.sdp.msp.interfaces.OnClickEventListener;
import com.calvodex.sdp.msp.interfaces.OnStartDragListener;
import com.calvodex.sdp.msp.util.CursorUtil;
import com.calvodex.sdp.msp.util.ItemTouchHelperCallback;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Properties;

public class DragDropFilter extends BaseActivity implements OnStartDragListener {

	/**
	 * Stays null until setAdapter runs, which is why onStartDrag checks it before starting a drag.
	 */
	private ItemTouchHelper itemTouchHelper;
	private RecyclerView dragSortListView;
	private View filterProcessingView;
	SDPUtil sdpUtil = SDPUtil.INSTANCE;
	CursorUtil cursorUtil = CursorUtil.INSTANCE;
	private FilterViewTask filterViewTask = null;
	/**
	 * Kept so runDragDropTask can tell whether a save is still running and refuse to start a
	 * second one.
	 */
	private DragDropTask dragDropTask = null;
	/**
	 * Null until a non-empty cursor arrives; each entry holds a view id, name, type and an
	 * ISFETCHED string of "true" or "false".
	 */
	private ArrayList<Properties> list;
	private DragFilterAdapter adapter;
    private ActionBar ab;
    MenuItem menuDone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initScreen();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_action, menu);
        menuDone = menu.findItem(R.id.menuAdd);
        menuDone.setIcon(R.drawable.ic_select_tickgrey);
        menuDone.setTitle(R.string.sdp_msp_save);
        MenuItemCompat.setShowAsAction(menuDone, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuAdd:
                doneDragDrop();
                break;
            default:
                // Every item other than Save, including the home arrow, leaves the screen.
                super.onBackPressed();
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initScreen() {
		setContentView(R.layout.layout_drag_drop);

        // initialize Actionbar
        ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        ab.setTitle(R.string.sdp_msp_drag_drop_title);

		filterProcessingView = findViewById(R.id.filter_processing);
		dragSortListView = findViewById(R.id.rv);

		dragSortListView.setLayoutManager(new LinearLayoutManager(this));
		dragSortListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		// Called last because the task's onPreExecute shows filterProcessingView, which must
		// already be looked up.
		executeFilter();
	}

	private void executeFilter() {
		filterViewTask = new FilterViewTask();
		filterViewTask.execute();
	}

	class FilterViewTask extends AsyncTask<Void, Void, Cursor> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			filterProcessingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Cursor doInBackground(Void... params) {
			return sdpUtil.getFilterViewCursor(true);
		}

		@Override
		protected void onPostExecute(Cursor c) {
			// On an empty cursor the cursor is closed and the processing view stays visible. No
			// adapter is set and list stays null, so a later save reports that no filter is
			// selected.
			if (c != null && c.moveToFirst()) {
				// The activity manages the cursor from here on, so this code does not close it
				// after reading.
				startManagingCursor(c);
				constructData(c);
				filterProcessingView.setVisibility(View.GONE);
				setAdapter();
			} else if (c != null) {
				c.close();
			}
		}
	}

	private void setAdapter() {
        adapter = new DragFilterAdapter(DragDropFilter.this,R.layout.list_item_filter_drag, list);
        dragSortListView.setAdapter(adapter);
        // drag drop implementation
        adapter.setOnDragListener(DragDropFilter.this);
        adapter.setOnClickEventListener(new OnClickEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                Properties P = list.get(position);
                // The match ignores case, so "TRUE" becomes "false", while any other value, such
                // as "false" or "no", becomes "true".
                if(P.getProperty("ISFETCHED").equalsIgnoreCase("true")){
                    P.setProperty("ISFETCHED","false");
                } else{
                    P.setProperty("ISFETCHED","true");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
		ItemTouchHelper.Callback callback = new  ItemTouchHelperCallback(adapter,true,false);
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(dragSortListView);
	}

	private void constructData(Cursor c) {
		// Rewinds to the first row; on an empty cursor list keeps its earlier value.
		if (!c.moveToFirst()) {
			return;
		}
		list = new ArrayList<>();
		while (!c.isAfterLast()) {
			Properties p = new Properties();
			// The keys come from string resources, so readers such as isCurrentFilterRemoved must
			// look values up through the same resources; only ISFETCHED uses a literal key.
			p.setProperty(sdpUtil.getString(R.string.viewid_api_key), c.getString(c.getColumnIndex("VIEWID")));
			p.setProperty(sdpUtil.getString(R.string.viewname_api_key), c.getString(c.getColumnIndex("VIEWNAME")));
			p.setProperty(sdpUtil.getString(R.string.type_filterlist_api_key), c.getString(c.getColumnIndex("TYPE")));
			p.setProperty("ISFETCHED", c.getString(c.getColumnIndex("ISFETCHED")));
			list.add(p);
			c.moveToNext();
		}
	}

	public void doneDragDrop(){
        // The network is checked before the Save item is hidden, so on failure the menu stays
        // usable.
        if(!sdpUtil.checkNetworkConnection()){
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity);
            return;
        }
        menuDone.setVisible(false);
        setProgressBarIndeterminateVisibility(true);
        // When no row is on, the menu item and the progress indicator are restored so the user can
        // try again.
        if(!isFilterSelected()){
            displayMessagePopup(getString(R.string.sdp_msp_no_filter_message));
            setProgressBarIndeterminateVisibility(false);
            menuDone.setVisible(true);
            return;

        }
        runDragDropTask();
    }

    private void runDragDropTask() {
        // An AsyncTask instance runs only once, so a new one is made when none exists or the last
        // one has finished; while one runs, taps are ignored.
        if (dragDropTask == null || dragDropTask.getStatus() == AsyncTask.Status.FINISHED) {
            dragDropTask = new DragDropTask();
            dragDropTask.execute();
        }
    }

    private class DragDropTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog saveProgressDialog;

        @Override
        protected void onPreExecute() {
            saveProgressDialog = ProgressDialog.show(
                    DragDropFilter.this,
                    null,
                    sdpUtil.getString(R.string.sdp_msp_save_data));
        }

        @Override
        protected Void doInBackground(Void... params) {
            cursorUtil.addCustomView(list, true);
            Intent intent = new Intent();
            // If the active filter was switched off, the default filter is saved and the extra is
            // set to true, so the caller can tell.
            if(isCurrentFilterRemoved()){
                sdpUtil.saveDefaultFilter();
                intent.putExtra("drag_drop_detail", true);
            } else {
                intent.putExtra("drag_drop_detail", false);
            }
            setResult(1011, intent);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            saveProgressDialog.dismiss();
            super.onPostExecute(result);
            setProgressBarIndeterminateVisibility(false);
            // Closes the screen only after the dialog is dismissed, so the result set in
            // doInBackground is returned to the caller.
            finish();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (itemTouchHelper != null){
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Returns true on the first row whose ISFETCHED equals "true" in any case. For example, rows
     * false, false, TRUE give true, while a null or empty list gives false.
     */
    private boolean isFilterSelected(){
        if(list == null || list.isEmpty()){
            return false;
        }
        int size = list.size();
        for(int i=0; i<size; i++){
            if(list.get(i).getProperty("ISFETCHED").equalsIgnoreCase("true")){
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at rows that are off and compares their view id to the current filter id. For
     * example, if the current id is 5 and row 5 is "false", the result is true.
     */
    private boolean isCurrentFilterRemoved(){
        if(list == null || list.isEmpty()){
            return false;
        }
        int size = list.size();
        for(int i=0; i<size; i++){
            if(list.get(i).getProperty("ISFETCHED").equalsIgnoreCase("false")){
                if(list.get(i).getProperty(sdpUtil.getString(R.string.viewid_api_key)).equals(sdpUtil.getCurrentFilterId())){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ViewBinding getBinding() {
        // Binds the first child of the content frame, which is the root inflated from
        // layout_drag_drop in initScreen.
        return LayoutDragDropBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

}
