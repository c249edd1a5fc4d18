/*
 * Lets the user reorder the list of request filters and saves that order in the local database. On
 * creation it inflates the drag-and-drop layout and loads the stored filters from the database
 * into the view model. It then asks the server for the current filters, through a callback API or
 * an observed LiveData chosen by build number. Server filters whose names are not yet stored are
 * appended, and both lists go to a freshly built adapter with a touch helper. The save menu item
 * renumbers the adapter's list, writes it to the database on a worker thread and closes with
 * RESULT_OK.
 */
package com.calvodex.sdp.msp.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.OrganizeFiltersAdapter
import com.calvodex.sdp.msp.databinding.LayoutDragDropBinding
import com.calvodex.sdp.msp.interfaces.OnClickEventListener
import com.calvodex.sdp.msp.interfaces.OnStartDragListener
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.persistence.DatabaseManager
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.ItemTouchHelperCallback
import com.calvodex.sdp.msp.viewmodel.RequestBaseViewModel
import java.util.concurrent.Executors

class OrganizeFiltersActivity : BaseActivity(), OnStartDragListener {

    private lateinit var swipeToRefreshLayout: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var binding: LayoutDragDropBinding

    /**
     * May be null; every use goes through safe calls, so a missing manager gives an empty saved
     * list and skips the write on save.
     */
    private val dataBaseManager = DatabaseManager.getInstance(this)
    private lateinit var filtersResponseAdapter: OrganizeFiltersAdapter
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Lazy, so the view model is first resolved in getFilters, after onCreate has begun; as a
     * ViewModel, its lists outlive a configuration change.
     */
    private val viewModel by lazy { ViewModelProvider(this)[RequestBaseViewModel::class.java] }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initScreen must run first because it assigns binding, which initSwipeRefreshLayout and
        // getFilters both read.
        initScreen()
        initSwipeRefreshLayout()

        getFilters()
    }

    override fun getBinding(): ViewBinding {
        return binding
    }

    private fun initSwipeRefreshLayout() {
        swipeToRefreshLayout = binding.swipeRefreshLayout
        progressBar = binding.filterProcessing
        swipeToRefreshLayout.setOnRefreshListener {
            getFilters()
            // The refresh spinner is cleared as soon as the fetch starts, not when its result
            // arrives.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.worklog_modify_menu, menu)
        menu?.findItem(R.id.save)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    private fun getFilters() {
        // Cleared and reloaded from the database on each call, so a pull-to-refresh doesn't
        // duplicate saved entries; filterResponseList is not cleared, which is why both fetch
        // handlers check contains before adding.
        viewModel.savedFiltersList.clear()
        viewModel.savedFiltersList.addAll(dataBaseManager?.requestsFiltersDao()?.getAllFiltersLists() ?: arrayListOf())
        // Builds 14200 and later use the v3 filters API
        if (appDelegate.buildNumber.toInt() >= 14200) {
            fetchV3Filters()
        } else {
            fetchFilters()
        }
    }

    private fun fetchV3Filters() {
        viewModel.getV3Filters { apiResult, list, message ->
            if (apiResult == ApiResult.SUCCESS) {
                // The list is asserted non-null only on SUCCESS; each filter's position is its
                // index in the server order.
                list!!.forEachIndexed { index, filter ->
                    val filterData = RequestFilters(id = filter.id, name = filter.name, position = index)
                    if (!viewModel.filterResponseList.contains(filterData)) {
                        viewModel.filterResponseList.add(filterData)
                    }
                    // Matching is by name, not id. For example, saved ["Open"] and server ["Open",
                    // "Closed"] leave the saved list as ["Open", "Closed"], with "Closed" at
                    // position 1.
                    val filtersList = viewModel.savedFiltersList.filter { filtersObj -> filtersObj.name == filterData.name }
                    if (filtersList.isEmpty()) {
                        viewModel.savedFiltersList.add(filterData)
                    }
                }
            } else {
                displayMessagePopup(message)
            }
            // Runs on failure too, so the stored filters still show when the server call fails.
            setAdapter(viewModel.savedFiltersList, viewModel.filterResponseList)
        }
    }

    private fun fetchFilters() {
        viewModel.getRequestFilters().observe(this) {
            // Success is judged by comparing the status text to a string resource. A
            // "Roles_Changed" status shows its message, and any other status just rebuilds the
            // list from what is already held.
            if (it.operation.result.status == getString(R.string.sdp_common_success)) {
                for (i in 0 until it.operation.details.size) {
                    val filterObj = it.operation.details

                    val filterData = RequestFilters(id = filterObj[i].id, name = filterObj[i].name, position = i)
                    if (!viewModel.filterResponseList.contains(filterData)) {
                        viewModel.filterResponseList.add(filterData)
                    }
                    val filterList = viewModel.savedFiltersList.none { (it.name == filterData.name) }
                    if (filterList) {
                        viewModel.savedFiltersList.add(filterData)
                    }
                }
            } else if (it.operation.result.status == "Roles_Changed"){
                displayMessagePopup(it.operation?.result?.message)
            }

            setAdapter(viewModel.savedFiltersList, viewModel.filterResponseList)
        }
    }

    private fun setAdapter(savedList: ArrayList<RequestFilters>, apiResponseList: ArrayList<RequestFilters>) {
        filtersResponseAdapter = OrganizeFiltersAdapter(this, apiResponseList, savedList)
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = filtersResponseAdapter
        // setAdapter runs after every fetch, so this check keeps dividers from stacking.
        if (binding.rv.itemDecorationCount == 0) {
            binding.rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        }
        filtersResponseAdapter.setOnDragListener(this)
        filtersResponseAdapter.setOnClickEventListener(object : OnClickEventListener {
            override fun onItemClick(view: View, position: Int) {
                filtersResponseAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View, position: Int): Boolean {
                return false
            }
        })
        val callback = ItemTouchHelperCallback(filtersResponseAdapter, true, false)
        // Detaches the previous helper before attaching a new one, so each rebuild leaves a single
        // touch helper on the list.
        itemTouchHelper?.attachToRecyclerView(null)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.rv)
        itemTouchHelper = touchHelper
    }

    private fun initScreen() {
        binding = LayoutDragDropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionBar()
    }

    private fun initActionBar() {
        supportActionBar?.title = getString(R.string.sdp_msp_drag_drop_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both branches fall through to super, whose return value is passed back.
            android.R.id.home -> onBackPressed()
            R.id.save -> insertUpdatedList()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun insertUpdatedList() {
        // Pressing save before any fetch has produced an adapter does nothing.
        if (!::filtersResponseAdapter.isInitialized) return
        // Entries at -1 keep it and all others take their list index; positions [3, -1, 0] become
        // [0, -1, 2].
        for (i in 0 until filtersResponseAdapter.updatedList.size) {
            if (filtersResponseAdapter.updatedList[i].position != -1) {
                filtersResponseAdapter.updatedList[i].position = i
            } else {
                filtersResponseAdapter.updatedList[i].position = -1
            }
        }
        // Used only to require at least one entry with a position; the whole updatedList,
        // including -1 entries, is what gets written.
        val list = filtersResponseAdapter.updatedList.filter { it.position != -1 }
        if (list.isEmpty()) {
            displayMessagePopup(getString(R.string.sdp_msp_no_filter_message))
        } else {
            // The insert runs off the main thread, and the activity finishes without waiting for
            // it to complete.
            Executors.newCachedThreadPool().execute {
                dataBaseManager?.requestsFiltersDao()?.insertRequestFilters(filtersResponseAdapter.updatedList)
            }
            setResult(RESULT_OK)
            finish()
        }
    }
}
