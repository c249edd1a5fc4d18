/*
 * Shows a list of tasks, either general or tied to one parent record whose module, id and site
 * arrive as intent extras. The view model stores that context, the current search query and the
 * filter list, and AppDelegate keeps the search field position. onCreate runs readIntent, which
 * builds the action bar, and then loads the filters; each filter result triggers a refreshed task
 * fetch. Searching, picking a filter, pull-to-refresh and returning from a screen with request
 * code 107 all go through fetchTasksList. That method observes the view model and switches between
 * the progress, list and empty views.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.TasksListAdapter
import com.calvodex.sdp.msp.databinding.ActivityTasksBinding
import com.calvodex.sdp.msp.databinding.LayoutFiltersDropdownCustomviewBinding
import com.calvodex.sdp.msp.fragment.SelectFilterBottomSheetFragment
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.OnDebouncedQueryTextListener
import com.calvodex.sdp.msp.viewmodel.TasksViewModel

class TasksListActivity : BaseActivity() {

    /**
     * Resolved lazily on first access, so the provider is only created once the activity exists;
     * ViewModelProvider(this) keeps the same instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[TasksViewModel::class.java] }

    /**
     * Assigned in initScreen; calling getBinding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityTasksBinding

    override fun getBinding(): ViewBinding {
        return binding
    }

    /**
     * Inflated in initActionBar and set as the action bar's custom view; its filterTitle shows the
     * current filter name.
     */
    private lateinit var customViewBinding: LayoutFiltersDropdownCustomviewBinding
    private lateinit var tasksListAdapter: TasksListAdapter

    /**
     * These stay null until onCreateOptionsMenu runs, so the filter callback reaches searchView
     * only through safe calls.
     */
    private var searchMenu: MenuItem? = null
    private var searchFiltersMenu: MenuItem? = null
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }

    /**
     * Order matters: readIntent fills the view model and inflates customViewBinding before
     * setAdapter reads isFromRequest, initFilter writes filterTitle and disableAddTask compares
     * moduleName.
     */
    private fun initScreen() {
        binding = ActivityTasksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntent()
        refreshListener()
        setErrorListener()
        setAdapter()
        initFilter()
        disableAddTask()
    }

    private fun disableAddTask() {
        // The add button is hidden only when the module name equals the changes API key string.
        val disableTaskAdd = viewModel.moduleName.equals(getString(R.string.changes_api_key))
        if (disableTaskAdd) {
            binding.addTaskFab.visibility = View.GONE
        } else {
            binding.addTaskFab.visibility = View.VISIBLE
        }
    }

    private fun initFilter() {
        // Stores the default filter under the sdp_msp_task_filter name with id "0", then shows
        // sdpUtil's current filter name in the title.
        appDelegate.saveTaskFilter(getString(R.string.sdp_msp_task_filter), "0")
        customViewBinding.filterTitle.text = sdpUtil.currentTaskFilterName
    }

    private fun setAdapter() {
        // The adapter starts with an empty list, which fetchTasksList fills later.
        tasksListAdapter = TasksListAdapter(
            this,
            viewModel,
            ArrayList(),
            viewModel.isFromRequest
        )
        // Load more uses the current item count as the start index (null becomes 0) and keeps the
        // active query; with 25 rows shown it fetches from 25, and isLoadMore skips the
        // full-screen progress.
        tasksListAdapter.setTapToLoadMoreCallback { itemCount, callBack ->
            fetchTasksList(itemCount ?: 0, viewModel.searchQuery, callBack, true)
        }
        binding.taskList.adapter = tasksListAdapter
    }

    private fun setErrorListener() {
        viewModel.errorMessageLiveData.observe(this) {
            // Clearing progress here keeps the loading view from staying up after a failed
            // request.
            showSnackbar(binding.root, it, getString(R.string.sdp_msp_error), null)
            dismissProgress()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.search_filters_menu -> {
                showSearchFiltersBottomSheet()
            }
            else -> {}
        }
        // The base class still receives every item after local handling.
        return super.onOptionsItemSelected(item)
    }

    private fun showSearchFiltersBottomSheet() {
        val selectFilterBottomSheetFragment = SelectFilterBottomSheetFragment.newInstance(
            7,
            AppDelegate.delegate.searchTaskFilterPosition
        )
        // Only a changed position updates state. Index 0 switches the field to numeric input and
        // clears the query without submitting it. Any other index switches to text input and
        // refetches with the saved query. The hint is rebuilt from task_search_filter_array in
        // every case.
        selectFilterBottomSheetFragment.setOnLocalFilterSelectedCallback { index ->
            if (AppDelegate.delegate.searchTaskFilterPosition != index) {
                AppDelegate.delegate.searchTaskFilterPosition = index
                if (index == 0) {
                    searchView?.inputType = InputType.TYPE_CLASS_NUMBER
                    searchView?.setQuery("", false)
                } else {
                    searchView?.inputType = InputType.TYPE_CLASS_TEXT
                    fetchTasksList(query = viewModel.searchQuery, refreshTask = true)
                }
            }
            searchView?.queryHint =
                "Search in" + " " + resources.getStringArray(R.array.task_search_filter_array)[index]
        }
        selectFilterBottomSheetFragment.show(supportFragmentManager, "filter_dialog")
    }


    private fun fetchTaskFilters(isCustomViewClick: Boolean) {
        // Each emission replaces filtersList. If no filter name is stored yet, the first filter
        // becomes current and is saved. The sheet opens only for clicks on the title, and the task
        // list is refetched every time.
        viewModel.getTaskFilter().observe(this) {
            viewModel.filtersList = it
            if (sdpUtil.currentTaskFilterName.isNullOrEmpty()) {
                viewModel.appDelegate.saveTaskFilter(it[0].name, it[0].id)
                customViewBinding.filterTitle.text = it[0].name
            } else {
                customViewBinding.filterTitle.text = sdpUtil.currentTaskFilterName
            }
            if (isCustomViewClick) {
                showTaskFilterBottomSheet()
            }
            fetchTasksList(refreshTask = true)
        }
    }

    private fun refreshListener() {
        // Pull-to-refresh reloads from index 0 and passes no search query.
        binding.swipeContainer.setOnRefreshListener {
            fetchTasksList(refreshTask = true)
        }
    }

    private fun readIntent() {
        // A missing string extra becomes an empty string, and a missing boolean becomes false.
        viewModel.moduleId = intent.getStringExtra("module_id") ?: ""
        viewModel.moduleName = intent.getStringExtra("module") ?: ""
        viewModel.siteId = intent.getStringExtra("siteID") ?: ""
        viewModel.siteName = intent.getStringExtra("siteName") ?: ""
        viewModel.isFromRequest = intent.getBooleanExtra("is_from_request", false)
        viewModel.isFromEntity = intent.getBooleanExtra("is_from_entity", false)
        if (intent.getBooleanExtra("TaskAdded", false)) {
            showSnackbar(binding.root, getString(R.string.sdp_msp_add_task_success_message), null, null)
        }
        // Runs last because the action bar layout depends on isFromEntity and moduleId read above.
        initActionBar()
    }

    private fun initActionBar() {
        customViewBinding = LayoutFiltersDropdownCustomviewBinding.inflate(layoutInflater, null, false)
        val binders = customViewBinding.root
        binders.setOnClickListener {
            fetchTaskFilters(true)
        }
        setSupportActionBar(binding.toolbar)
        // For an entity the bar shows "# <moduleId> - Task" with the account name as subtitle.
        // Otherwise the filter dropdown replaces the title, and it is attached only if no custom
        // view is set.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDefaultDisplayHomeAsUpEnabled(true)
            if (!viewModel.isFromEntity) {
                setDisplayShowTitleEnabled(false)
                setDisplayShowCustomEnabled(true)
                if (customView == null) {
                    customView = binders
                }
            } else {
                setDisplayShowTitleEnabled(true)
                setDisplayShowCustomEnabled(false)
                setTitle("# ${viewModel.moduleId} - ${getString(R.string.sdp_msp_task)}")
                subtitle = intent.getStringExtra("current_account_name")
            }
        }
        // Loads the filters without opening the sheet; this starts the first task fetch.
        fetchTaskFilters(false)
    }

    private fun showTaskFilterBottomSheet() {
        // The sheet gets the current filter's position and the filter names in list order, so a
        // selected index maps straight back into filtersList.
        val bottomSheetFragment =
            SelectFilterBottomSheetFragment.newInstance(
                6,
                defaultFilterPostion, viewModel.filtersList.toStringList()
            )
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        // A selection updates the title, saves that filter's name and id, and refetches from the
        // start.
        bottomSheetFragment.setOnLocalFilterSelectedCallback { index ->
            customViewBinding.filterTitle.text = viewModel.filtersList[index].name
            appDelegate.saveTaskFilter(
                viewModel.filtersList[index].name,
                viewModel.filtersList[index].id
            )
            fetchTasksList(refreshTask = true)
        }
    }

    /**
     * The position comes from indexOf on an SDPObject built from the stored id and name, so it
     * relies on SDPObject equality. It is 0 for an empty list and -1 when no entry matches. For
     * example, with [Open, Closed] and Closed stored, the position is 1.
     */
    private val defaultFilterPostion: Int
        private get() {
            var currentTaskFilterPosititon = 0
            if (viewModel.filtersList.isNotEmpty()) {
                currentTaskFilterPosititon = viewModel.filtersList.indexOf(
                    SDPObject(
                        viewModel.sdpUtil.currentTaskFilterId,
                        viewModel.sdpUtil.currentTaskFilterName
                    )
                )
            }
            return currentTaskFilterPosititon
        }

    /**
     * Names keep the list order so indexes match filtersList.
     */
    private fun ArrayList<SDPObject>.toStringList(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        this.forEach {
            arrayList.add(it.name)
        }
        return arrayList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 107 shows the deleted message and refreshes
        // the list.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            showSnackbar(binding.root, getString(R.string.sdp_msp_task_deleted), null, null)
            fetchTasksList(refreshTask = true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With the defaults it reloads from index 0 with no query. isLoadMore is set only by the
     * adapter's load-more callback.
     */
    private fun fetchTasksList(startIndex: Int = 0, query: String = "", callBack: (() -> Unit?)? = null, isLoadMore: Boolean = false, refreshTask: Boolean = false) {
        if (!isLoadMore) {
            showProgress()
        }
        // Every emission hides the progress view. A non-empty list goes to the adapter together
        // with hasMoreRows, while any empty emission shows the empty view. callBack runs after
        // each emission either way.
        viewModel.getTasksListV3(startIndex, query, refreshTask).observe(this) { taskList ->
            dismissProgress()
            if (taskList.isNotEmpty()) {
                if (::tasksListAdapter.isInitialized) {
                    tasksListAdapter.setTaskList(taskList, viewModel.hasMoreRows)
                }
                binding.swipeContainer.isRefreshing = false
                updateEmptyViewVisibility(false)
            } else {
                updateEmptyViewVisibility(true)
            }
            callBack?.invoke()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        searchMenu = menu.findItem(R.id.search_menu)
        searchView = searchMenu?.actionView as SearchView
        disableToolbarTextSelection()
        searchFiltersMenu = menu.findItem(R.id.search_filters_menu)
        val id = searchView?.findViewById<EditText>(R.id.search_src_text)
        id?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Expanding the search shows the filter menu and disables pull-to-refresh. Collapsing it
        // clears the query and reloads the full list.
        searchMenu?.setOnActionExpandListener(object :
            MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                searchFiltersMenu?.isVisible = true
                binding.swipeContainer.isEnabled = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                invalidateOptionsMenu()
                searchFiltersMenu?.isVisible = false
                binding.swipeContainer.isEnabled = true
                viewModel.searchQuery = ""
                fetchTasksList(refreshTask = true)
                return true
            }
        })
        // The hint and input type come from the stored position, so they are restored whenever the
        // menu is rebuilt, such as after invalidateOptionsMenu on collapse.
        searchView?.queryHint = "Search in " + resources.getStringArray(R.array.task_search_filter_array)[AppDelegate.delegate.searchTaskFilterPosition]
        if (AppDelegate.delegate.searchTaskFilterPosition == 0) {
            searchView?.inputType = InputType.TYPE_CLASS_NUMBER
            searchView?.setQuery("", false)
        } else {
            searchView?.inputType = InputType.TYPE_CLASS_TEXT
        }
        // Queries arrive debounced and tied to the lifecycle. An empty query clears the search and
        // reloads the list, and any other query is stored and fetched from index 0.
        searchView?.setOnQueryTextListener(OnDebouncedQueryTextListener(lifecycle) { query ->
            if (query.isNullOrEmpty()) {
                viewModel.searchQuery = ""
                fetchTasksList(refreshTask = true)
            } else {
                showProgress()
                viewModel.searchQuery = query
                fetchTasksList(query = query, refreshTask = true)
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    private fun showProgress() {
        // While the swipe spinner is showing, the list stays visible so two loading indicators
        // never appear together.
        if (!binding.swipeContainer.isRefreshing) {
            binding.taskList.visibility = View.GONE
            binding.loading.visibility = View.VISIBLE
        }
    }

    private fun dismissProgress() {
        binding.loading.visibility = View.GONE
        binding.taskList.visibility = View.VISIBLE
        binding.swipeContainer.isRefreshing = false
    }

    private fun updateEmptyViewVisibility(isVisible: Boolean) {
        // The empty state sets the tasks image and the no-tasks text, and hides the list.
        if (isVisible) {
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tasks))
            binding.noItems.setText(R.string.sdp_msp_no_tasks)
            binding.taskList.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.taskList.visibility = View.VISIBLE
        }
    }

    private fun disableToolbarTextSelection() {
        val id = searchView?.findViewById<AutoCompleteTextView>(R.id.search_src_text)
        // Suppresses the text selection action mode on the search field
        id?.customSelectionActionModeCallback = object : ActionMode.Callback {
            // Returning false here stops the selection action mode from starting.
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
            }
        }
    }

    fun addTask(view: View) {
        val addTaskIntent = Intent(this, AddTaskActivity::class.java)
        // With a module id the parent URL is module/id/tasks key; for example, module "requests"
        // and id "42" give "requests/42/" followed by the tasks key. Without an id it is just the
        // tasks key.
        val action = if (!viewModel.moduleId.isNullOrEmpty()) {
            viewModel.moduleName + "/" + viewModel.moduleId + "/" + getString(R.string.tasks_api_key)
        } else {
            getString(R.string.tasks_api_key)
        }
        addTaskIntent.putExtra("parent_url", action)
        addTaskIntent.putExtra("module", viewModel.moduleName)
        addTaskIntent.putExtra("workerOrderId", viewModel.moduleId)
        addTaskIntent.putExtra("is_from_entity",viewModel.isFromEntity)
        addTaskIntent.putExtra("is_general_tasks",!viewModel.isFromEntity)
        // Started with request code 109, while onActivityResult only handles 107.
        startActivityForResult(addTaskIntent, 109)
    }
}
