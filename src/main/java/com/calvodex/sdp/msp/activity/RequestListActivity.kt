/*
 * Runs the main request list screen: it loads requests through RequestListViewModel, shows them in
 * a RequestListAdapter, and lets the user switch saved filters, search, page, swipe to refresh and
 * move to other screens from a navigation drawer. onCreate first handles notification registration
 * and the badge count, then inflates the binding, builds the toolbar, drawer and default filter in
 * initScreen, and only then wires the adapter, the LiveData observers and the swipe listener.
 * Every list load goes through runGetRequestsListTask to requestViewModel.getRequestListResponse,
 * and rows come back through allRequestsDBObserver into the adapter. Cross-screen state (current
 * filter, current account, search field position) lives in AppDelegate.delegate, and the
 * notification count and account lists live in SDPUtil. The search action view and the
 * notification badge exist only after onCreateOptionsMenu, so every reference to them is
 * null-safe.
 */
package com.calvodex.sdp.msp.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.util.TypedValue
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RequestListAdapter
import com.calvodex.sdp.msp.databinding.LayoutFiltersDropdownCustomviewBinding
import com.calvodex.sdp.msp.databinding.LayoutRequestListBinding
import com.calvodex.sdp.msp.fragment.AccountsListBottomSheet
import com.calvodex.sdp.msp.fragment.SelectFilterBottomSheetFragment
import com.calvodex.sdp.msp.fragment.ServiceCatalogListFragment
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.request.addrequest.activity.AddRequestActivity
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.NotificationUtil
import com.calvodex.sdp.msp.util.OnDebouncedQueryTextListener
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SSPSettings
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.RequestListViewModel

import java.io.ByteArrayOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Implements RequestFiltersInterface through setSelectedFilter, which lets an external filter
 * picker change the list shown here.
 */
class RequestListActivity : BaseActivity(), RequestFiltersInterface {

    private var inflater: LayoutInflater? = null

    /**
     * Assigned in initDrawer; onCreate adds it to the drawer after initScreen, so that order must
     * hold or the lateinit access throws.
     */
    private lateinit var mDrawerToggle: ActionBarDrawerToggle

    /**
     * Set in onCreate before setContentView, and returned by getBinding; every view access in this
     * class goes through it.
     */
    private lateinit var requestBinding : LayoutRequestListBinding

    /**
     * These three menu items and the search view stay null until onCreateOptionsMenu runs.
     */
    private var searchView: SearchView? = null
    private var searchMenu: MenuItem? = null
    private var searchFiltersMenu: MenuItem? = null

    /**
     * Holds whichever picker was opened last, either the search field picker or the saved filter
     * picker; both paths overwrite it.
     */
    private var requestFilterBottomSheetFragment: SelectFilterBottomSheetFragment? = null
    private var filterDropDown: PopupWindow? = null
    /**
     * Custom toolbar view that shows the current filter name; created in initActionBar, so filter
     * title writes before that point are skipped by the safe calls.
     */
    private var filterCustomViewBinding : LayoutFiltersDropdownCustomviewBinding? = null
    private lateinit var accounts: TextView

    private var notificationMenu: MenuItem? = null
    /**
     * Badge text view inside the notification action view, written by both the count task and
     * updateNotificationCount.
     */
    private var notificationCountView: TextView? = null

    /**
     * Lazy, so the ViewModelProvider lookup happens on first use, after the activity is attached,
     * and the same instance is reused across the activity's configuration changes.
     */
    private val requestViewModel : RequestListViewModel by lazy {
        ViewModelProvider(this)[RequestListViewModel::class.java]
    }

    /**
     * One adapter instance for the activity's lifetime; setRequestListAdapter attaches it and
     * registers its callbacks.
     */
    private val requestListAdapter = RequestListAdapter()

    val appDelegate = AppDelegate.delegate
    val sdpUtil = SDPUtil
    var permissions = Permissions

    private companion object {
        /**
         * Request codes that onActivityResult and onRequestPermissionsResult use to tell results
         * apart.
         */
        const val FILTER_REQUEST_CODE = 1010
        const val ADD_REQUEST_CODE = 3000
        const val ALL_NOTIFICATIONS_PERMISSION_REQUEST_CODE = 1035
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration runs only when the push token changed or notifications are not yet
        // registered; if the POST_NOTIFICATIONS permission is still missing, registration is
        // deferred to onRequestPermissionsResult.
        if (appDelegate.isFcmTokenChanged || !appDelegate.notificationStatus) {
           if (isNotificationPermissionDenied())  {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                   ALL_NOTIFICATIONS_PERMISSION_REQUEST_CODE
                )
           } else {
               // Once registration completes, the badge count is fetched again so it reflects the
               // new registration.
               runRegisterNotificationsTask {
                   GetNotificationCountTask().execute()
               }
           }
        }
        // The badge fetch also runs unconditionally here, so on a registration pass the count is
        // fetched twice.
        GetNotificationCountTask().execute()

        // The binding must exist before initScreen, because the action bar, drawer and filter
        // setup all read requestBinding.
        requestBinding = LayoutRequestListBinding.inflate(layoutInflater)
        setContentView(requestBinding.root)

        // initScreen can already start a list fetch through loadDefaultFilter; the observers
        // attached a few lines later still receive the latest LiveData value.
        initScreen()

        setRequestListAdapter()
        setObserver()
        setOnSwipeToRefreshListener()

        val drawer = requestBinding.drawerLayout
        // mDrawerToggle was created inside initScreen via initDrawer, so this line depends on
        // initScreen having run first.
        drawer.addDrawerListener(mDrawerToggle)
        requestViewModel.getRequestListResponse()
        // Refreshes the self-service settings with an empty callback; the FAB is only re-evaluated
        // on swipe refresh.
        SSPSettings.getSSPSettings {}
        // May log the user out once, right after an app upgrade; see checkForUpdate.
        checkForUpdate()
    }

    override fun getBinding(): ViewBinding? {
        return requestBinding
    }

    /**
     * The order matters: initActionBar creates the filter title view before loadDefaultFilter
     * writes the filter name into it, and initDrawer creates the drawer toggle used in onCreate.
     */
    fun initScreen() {

        inflater = LayoutInflater.from(this)
        initActionBar()
        initDrawer()
        loadDefaultFilter()
        val navDrawer = requestBinding.navDrawer

        // Requester logins lose the task entries, the separator and the account switcher in the
        // drawer.
        if (permissions.isRequesterLogin) {
            navDrawer.task.visibility = View.GONE
            navDrawer.taskIcon.visibility = View.GONE
            navDrawer.addTask.visibility = View.GONE
            navDrawer.addTaskIcon.visibility = View.GONE
            navDrawer.view1.visibility = View.GONE
            navDrawer.accountsListview.visibility = View.GONE
            navDrawer.accountsListviewDownIcon.visibility = View.GONE
        }

        // Pending approvals appear only when the stored build number is at least 13000.
        if (appDelegate.buildNumber.toInt() >= 13000) {

            navDrawer.pendingApprovals.visibility = View.VISIBLE
            navDrawer.pendingApprovalsSeperator.visibility = View.VISIBLE

        } else {

            navDrawer.pendingApprovals.visibility = View.GONE
            navDrawer.pendingApprovalsSeperator.visibility = View.GONE
        }

        // Assets show for non-requesters on builds of 14700 or more; otherwise they stay hidden
        // unless the roles include SDAccountManager. For example, a requester on build 15000
        // without that role fails the first test and passes the second, so assets are hidden; with
        // the role, assets are shown.
        if (appDelegate.buildNumber.toInt() >= 14700 && !permissions.isRequesterLogin) {

            navDrawer.assets.visibility = View.VISIBLE
            navDrawer.assetSeperator.visibility = View.VISIBLE

        } else if (!permissions.loggedInUserRoles.contains("SDAccountManager")) {
            navDrawer.assets.visibility = View.GONE
            navDrawer.assetSeperator.visibility = View.GONE

        } else {
            navDrawer.assets.visibility = View.VISIBLE
            navDrawer.assetSeperator.visibility = View.VISIBLE
        }
    }

    private fun loadDefaultFilter() {
        // A stored filter needs both a name and an id to be reused as is; otherwise a default
        // filter is saved first and setDefaultFilter picks the title.
        if (appDelegate.currentFilter != null && appDelegate.currentFilterId != null) {
            runGetRequestsListTask(refresh = true)
        } else {
            sdpUtil.saveDefaultFilter(this)
            setDefaultFilter()
        }
    }

    private fun setDefaultFilter() {
        // Falls back to an empty list when the database manager or the DAO is null, so every
        // branch below also handles an empty database.
        val  list = requestViewModel.dataBaseManager?.requestsFiltersDao()?.getAllFiltersLists() ?: ArrayList()
        // With no stored filter name, the first parsed filter is taken unless the stored id
        // already matches one of the parsed filters.
        if (appDelegate.currentFilter == null) {
            if (list.isNotEmpty()) {
                val filtersList: ArrayList<SDPObject> = sdpUtil.parseDBLists(list as ArrayList<RequestFilters>)!!
                if (filtersList.none { it.id == appDelegate.currentFilterId }){
                    val filterData = filtersList[0]
                    appDelegate.currentFilter = filterData?.name
                    appDelegate.currentFilterId = filterData?.id
                    filterCustomViewBinding?.filterTitle?.text = filterData?.name
                }
            }
        } else if (list.isNotEmpty()) {
            // With a stored name, it is kept only if the database has a filter with that name
            // whose position is not -1. Otherwise the first entry with a position other than -1
            // becomes the title and is saved, which expects at least one such entry.
            val selectedFilter: RequestFilters? =
                list.firstOrNull { it.name == appDelegate.currentFilter }
            if (selectedFilter != null && selectedFilter.position != -1) {
                filterCustomViewBinding?.filterTitle?.text = appDelegate.currentFilter
            } else {
                // For example, with the stored name on an entry at position -1 and a list of
                // A(-1), B(0), the title and the saved filter both become B.
                filterCustomViewBinding?.filterTitle?.text =
                    list.filter { it.position != -1 }[0].name
                appDelegate.saveFilter(
                    list.filter { it.position != -1 }[0].name,
                    list.filter { it.position != -1}[0].id
                )
            }

        } else {
            // An empty filter table just echoes the stored name without validating it.
            filterCustomViewBinding?.filterTitle?.text = appDelegate.currentFilter
        }
        // Whichever branch ran, a fresh list fetch follows, using the filter now stored in
        // appDelegate.
        runGetRequestsListTask()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean{
        menuInflater.inflate(R.menu.search_menu, menu)
        searchMenu = menu.findItem(R.id.search_menu)
        searchView = searchMenu?.actionView as SearchView
        // Sets the search text to 16sp.
        searchView?.findViewById<EditText>(R.id.search_src_text)?.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
        disableToolbarTextSelection()
        notificationMenu = menu.findItem(R.id.notifications_menu)
        searchFiltersMenu = menu.findItem(R.id.search_filters_menu)

        // configure notifications menu
        notificationMenu?.run {
            // Requesters never see the notification item; updateNotificationCount also returns
            // early for them.
            isVisible = !permissions.isRequesterLogin

            title = getString(R.string.sdp_common_notifications)

            // A custom action view replaces the plain icon so a badge can sit on it, which is why
            // the click listener is set on the layout itself.
            setActionView(R.layout.layout_notification_count)

            actionView?.run {
                findViewById<View>(R.id.notification_count_layout).setOnClickListener {
                    openNotifications()
                }
                notificationCountView = findViewById(R.id.notification_count)
                notificationCountView?.let { view ->
                    view.background = ResourcesCompat.getDrawable(view.resources, R.drawable.ic_circle, null).apply {
                        this?.setColorFilter(
                            PorterDuffColorFilter(
                                ResourcesCompat.getColor(view.resources, R.color.accentcolor, null),
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    }
                   // The count task may finish before the menu exists, so the cached count is
                   // applied as soon as the badge view is found.
                   updateNotificationCount()
                }
            }
        }

        // While search is expanded, the search field picker shows, notifications hide and swipe
        // refresh is disabled; the disabled swipe state also tells the query listener that search
        // is active.
        searchMenu?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                searchFiltersMenu?.isVisible = true
                notificationMenu?.isVisible = false
                requestBinding.swipeContainer.isEnabled = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Collapsing rebuilds the menu and reloads the normal filtered list, which
                // replaces any search results.
                invalidateOptionsMenu()
                searchFiltersMenu?.isVisible = false
                notificationMenu?.isVisible = true
                requestBinding.swipeContainer.isEnabled = true
                runGetRequestsListTask()
                return true
            }
        })

        // The hint comes from the string array entry at the saved search position, and position 0
        // switches the keyboard to numbers only.
        searchView?.queryHint = "Search in " + resources.getStringArray(R.array.request_search_filter_array)[AppDelegate.delegate.searchRequestFilterPosition]
        if (AppDelegate.delegate.searchRequestFilterPosition == 0) {
            searchView?.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            searchView?.inputType = InputType.TYPE_CLASS_TEXT
        }

        // Debounced and tied to the lifecycle. Non-empty text runs a server search; cleared text
        // while search is still expanded wipes the cached rows and reloads. Cleared text after
        // collapse does nothing here, because collapse already reloads.
        searchView?.setOnQueryTextListener(OnDebouncedQueryTextListener(lifecycle) { newText: String? ->
            if (!newText.isNullOrEmpty()) {
                showProgress()
                requestViewModel.getRequestListResponse(searchQuery = newText, isFromSearch = true)
            } else if (!requestBinding.swipeContainer.isEnabled) {
                showProgress()
                requestViewModel.clearRequestsInDB {
                    runGetRequestsListTask()
                }
            }
        })

        // Search appears only when the user may view requests.
        searchMenu?.isVisible = Permissions.viewRequests
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Reads the cached count string, treating null or blank as 0. For example "3" shows the badge
     * with 3, while "" or "0" hides it. A non-numeric string makes toInt throw, and the catch
     * passes that to handleException.
     */
    private fun updateNotificationCount() {
        if (permissions.isRequesterLogin) return
        try {
            notificationCountView?.let {
                val count = sdpUtil.notificationCount
                val notificationCount =  if (!count.isNullOrBlank()) count.toInt() else 0
                if (notificationCount <= 0) { it.visibility = View.GONE
                } else {
                    it.text = count
                    it.visibility = View.VISIBLE
                }
            }
            // When the refreshRequests flag is set, all posted system notifications are cleared as
            // well.
            if (sdpUtil.refreshRequests) {
                NotificationUtil.cancelAllNotifications()
            }
        } catch (e: Exception) {
            sdpUtil.handleException(e)
        }
    }

    /**
     * The FAB simply mirrors the createRequests permission; this is called only from the swipe
     * refresh callback.
     */
    private fun setAddRequestFab() {
        val showFab = if (permissions.createRequests) {
            true
        } else {
            false
        }
        if (showFab) {
            requestBinding.idAddrequestFab.visibility = View.VISIBLE
            requestBinding.idAddrequestFab.setOnClickListener { view ->
                addRequest(view)
            }
        } else {
            requestBinding.idAddrequestFab.visibility = View.GONE
        }
    }

    /**
     * Fetches the badge count on a background thread and applies it on the main thread; only
     * ResponseFailureException is caught, and it leaves the result as an empty string.
     */
    private inner class GetNotificationCountTask : AsyncTask<Void, Void, String>() {

        override fun doInBackground(vararg arg0: Void): String {
            var gcmCount = ""
            try {
                gcmCount = UiUtil.sdpUtil.gcmBadge
            } catch (ex: ResponseFailureException) {
                Log.e("NfnCount", ex.message ?: ex.localizedMessage)
            }
            return gcmCount
        }

        override fun onPostExecute(gcmBadge: String) {
            super.onPostExecute(gcmBadge)
            // An empty result is stored as "0". For example, "5" is cached, written to the badge,
            // and updateNotificationCount then makes the badge visible.
            if (gcmBadge != "") {
                UiUtil.sdpUtil.notificationCount = gcmBadge
                notificationCountView?.text = gcmBadge
            } else {
                UiUtil.sdpUtil.notificationCount = "0"
            }
            updateNotificationCount()
        }
    }

    private fun openNotifications() {
        if (sdpUtil.checkNetworkConnection()) {
            // The notifications screen opens only with a connection, and receives an empty extras
            // bundle.
            startActivity(Intent(this, NotificationsView::class.java).apply {
                putExtras(Bundle())
            })
        }else {
            showNetworkError()
        }
    }

    /**
     * Returning false from onCreateActionMode stops the cut, copy and paste bar from appearing on
     * the search text.
     */
    private fun disableToolbarTextSelection() {
        searchView?.findViewById<AutoCompleteTextView>(R.id.search_src_text)?.apply {
            customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

                override fun onDestroyActionMode(mode: ActionMode?) {}
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requestBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                // The home button toggles the drawer panel; before opening it, the account label
                // is refreshed and the Requests entry is highlighted as the current screen.
                if (requestBinding.drawerLayout.isDrawerOpen(requestBinding.dSecChild)) {
                    requestBinding.drawerLayout.closeDrawer(requestBinding.dSecChild)
                } else {
                    requestBinding.navDrawer.accountsListview.text = appDelegate.currentAccount
                    requestBinding.navDrawer.request.setTextColor(
                        resources.getColor(R.color.accentcolor)
                    )
                    requestBinding.navDrawer.requestIcon.setColorFilter(
                        resources.getColor(R.color.accentcolor)
                    )
                    requestBinding.drawerLayout.openDrawer(requestBinding.dSecChild)
                }
            }
            R.id.search_filters_menu -> showSearchFiltersBottomSheet()
        }

        return super.onOptionsItemSelected(item)
    }

    // sets the observers
    private fun setObserver() {
        requestViewModel.showErrorMessage.observe(this) {
            if (it.equals(getString(R.string.sdp_msp_server_connect_error_message)) || it.equals(
                    getString(
                        R.string.authtoken_expiry_error_msg
                    )
                )
            )
                showLogOutErrorDialog(getString(R.string.session_timeout_error_msg))
            else {
                displayMessagePopup(it)
            }
        }

        // When progress ends, the swipe spinner is stopped as well as the loader.
        requestViewModel.showProgress.observe(this) {
            if (it) {
                requestBinding.loading.visibility = View.VISIBLE
            } else {
                requestBinding.loading.visibility = View.GONE
                requestBinding.swipeContainer.isRefreshing = false
            }
        }

        // allRequestsDBObserver is nullable; when it is null no list rows are ever delivered. Each
        // emission replaces the adapter's rows and copies hasMoreRows so the adapter knows whether
        // to ask for another page.
        requestViewModel.allRequestsDBObserver?.observe(this) {
            requestBinding.loading.visibility = View.GONE
            requestBinding.swipeContainer.isRefreshing = false
            requestListAdapter.setRequestListItems(it)
            requestListAdapter.hasMoreRows = requestViewModel.hasMoreRows
        }
    }

    private fun showSearchFiltersBottomSheet() {
        // Opens the picker with the current search position preselected; the callback acts only
        // when the choice changed, updating the hint and keyboard type without rerunning the
        // current query.
        requestFilterBottomSheetFragment =
            SelectFilterBottomSheetFragment.newInstance(2, AppDelegate.delegate.searchRequestFilterPosition)
        requestFilterBottomSheetFragment?.setOnLocalFilterSelectedCallback {
            if (AppDelegate.delegate.searchRequestFilterPosition != it) {
                AppDelegate.delegate.searchRequestFilterPosition = it
                searchView?.queryHint = "Search in " + resources.getStringArray(R.array.request_search_filter_array)[it]
                if (it == 0) {
                    searchView?.inputType = InputType.TYPE_CLASS_NUMBER
                } else {
                    searchView?.inputType = InputType.TYPE_CLASS_TEXT
                }
            }
        }
        requestFilterBottomSheetFragment?.show(
            supportFragmentManager,
            "filter_dialog"
        )
    }

    /**
     * After the filter organizer returns OK, the stored filter is revalidated; after a request is
     * added, the list reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            FILTER_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    setDefaultFilter()
                }
            }
            ADD_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    runGetRequestsListTask()
                }
            }
        }
        // Independent of the request code, any OK result carrying a workerOrderId opens that
        // request's detail screen, flagged as coming from add request.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val requestId = data.getStringExtra("workerOrderId")
            if (requestId != null) {
                startActivity(Intent(this, RequestViewActivity::class.java).apply {
                    putExtra("workerOrderId", requestId)
                    putExtra("is_from_add_request", true)
                })
            }


        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A granted permission resumes the deferred registration and badge fetch; a denial shows a
        // hint to enable it in settings. An empty result array, for example from a cancelled
        // dialog, does nothing.
        if (requestCode == ALL_NOTIFICATIONS_PERMISSION_REQUEST_CODE)  {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                runRegisterNotificationsTask {
                    GetNotificationCountTask().execute()
                }
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied_enable_in_the_settings))
            }
        }
    }

    private fun setRequestListAdapter() {
        // Starts with no rows until the first observer emission arrives.
        requestListAdapter.setRequestListItems(emptyList())
        // The adapter supplies the next start index and a completion callback; loadMore is true so
        // the full-screen loader stays hidden while the next page loads.
        requestListAdapter.setLoadMoreCallback { nextStartIndex, callBack ->
            runGetRequestsListTask(startIndex = nextStartIndex, loadMore = true, callBack = { callBack() })
        }
        requestListAdapter.setEmptyViewCallback {
            changeEmptyViewVisibility(it)
        }
        requestListAdapter.setRequestClickedCallBack {
            startRequestViewActivity(it)
        }
        requestBinding.requestList.adapter = requestListAdapter
    }

    /**
     * The empty state hides the loader and the list; the non-empty state shows the list but leaves
     * the loader to the observers.
     */
    private fun changeEmptyViewVisibility(showEmptyView: Boolean) {
        if (showEmptyView) {
            requestBinding.loading.visibility = View.GONE
            requestBinding.emptyView.emptyView.visibility = View.VISIBLE
            requestBinding.emptyView.emptyImage.visibility = View.VISIBLE
            requestBinding.emptyView.emptyImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_no_request))
            requestBinding.emptyView.noItems.visibility = View.VISIBLE
            requestBinding.emptyView.noItems.text = getString(R.string.sdp_msp_no_requests)
            requestBinding.requestList.visibility = View.GONE
        } else {
            requestBinding.emptyView.emptyView.visibility = View.GONE
            requestBinding.requestList.visibility = View.VISIBLE
        }
    }

    private fun startRequestViewActivity(requestId: String) {
        val requestView = Intent(this, RequestViewActivity::class.java)
        requestView.putExtra("workerOrderId", requestId)
        startActivity(requestView)
    }

    // initialize the action bar
    private fun initActionBar() {
        // The filter title view replaces the default toolbar title, and tapping it opens the
        // filter picker.
        val inflater = this.layoutInflater
        filterCustomViewBinding = LayoutFiltersDropdownCustomviewBinding.inflate(inflater, null,
            false)
        filterCustomViewBinding?.root?.setOnClickListener { toggleRequestFilterView() }

        setSupportActionBar(requestBinding.toolbar)
        val ab = supportActionBar

        // Disable the default title element here
        ab?.setDisplayShowTitleEnabled(false)
        ab?.setDisplayShowCustomEnabled(true)
        if (ab != null) {
            // A custom view is installed only if none is present, but the title text is refreshed
            // either way.
            if (ab.customView == null) {
                ab.customView = filterCustomViewBinding?.root
            }
            filterCustomViewBinding?.filterTitle?.text = appDelegate.currentFilter
        }
        constructMultipartBody("null", Bitmap.createBitmap(3, 4, Bitmap.Config.ALPHA_8))
    }

    // opens the request filters picker when requests can be viewed
    private fun toggleRequestFilterView() {
        if (Permissions.viewRequests) {
            showRequestFiltersBottomSheet()
        }
    }

    // shows the request filters bottom sheet
    private fun showRequestFiltersBottomSheet() {
        // Selecting the filter that is already current does nothing; a new one is saved, shown in
        // the toolbar and fetched with refresh set.
        requestFilterBottomSheetFragment = SelectFilterBottomSheetFragment.newInstance(3)
        requestFilterBottomSheetFragment?.setOnOnlineFilterSelectedCallback {
            if (AppDelegate.delegate.currentFilterId != it.id) {
                AppDelegate.delegate.saveFilter(it.name, it.id)
                filterCustomViewBinding?.filterTitle?.text = it.name
                runGetRequestsListTask(refresh = true)
            }
        }
        // The picker can report an expired session, which ends in the logout dialog.
        requestFilterBottomSheetFragment?.setLogoutCallback {
            showLogOutErrorDialog(it)
        }

        requestFilterBottomSheetFragment?.show(
            supportFragmentManager,
            "filter_dialog"
        )
    }

    /**
     * Called by the filter interface: the dropdown closes, the loader shows and the list reloads
     * with default arguments.
     */
    override fun setSelectedFilter(filter: String, filterId: String) {
        filterCustomViewBinding?.filterTitle?.text = filter
        filterDropDown?.dismiss()
        requestBinding.loading.visibility = View.VISIBLE
        requestViewModel.getRequestListResponse()
    }

    // creates a swipe to refresh listener which makes a new api request when triggered
    private fun setOnSwipeToRefreshListener() {
        // Swipe refresh reloads the settings, re-evaluates the add FAB once they arrive, and
        // refetches the list with refresh set.
        requestBinding.swipeContainer.setOnRefreshListener {
            SSPSettings.getSSPSettings {
                setAddRequestFab()
            }
            runGetRequestsListTask(refresh = true)
        }
    }

    /**
     * Every list load funnels through here. Only first-page loads show the loader; paged loads
     * keep the existing rows visible.
     */
    private fun runGetRequestsListTask(startIndex: Int = 0, loadMore: Boolean = false, refresh: Boolean = false, callBack: (() -> Unit)? = null) {
        if (!loadMore) {
            showProgress()
        }
        requestViewModel.getRequestListResponse(startIndex = startIndex, callBack = callBack, isRefresh = refresh)
    }

    private fun showProgress() {
        // Does nothing while the swipe spinner is already showing, so the two indicators never
        // appear together.
        if (!requestBinding.swipeContainer.isRefreshing) {
            requestBinding.requestList.visibility = View.GONE
            requestBinding.loading.visibility = View.VISIBLE
        }
    }

    /**
     * Undoes showProgress and also stops the swipe spinner.
     */
    fun dismissProgress() {
        requestBinding.loading.visibility = View.GONE
        requestBinding.requestList.visibility = View.VISIBLE
        requestBinding.swipeContainer.isRefreshing = false
    }

    private fun showNetworkError() {
        sdpUtil.showNetworkErrorSnackbar(requestBinding.root)
    }

    private fun showSnackBarMessage(message: Int) {
        sdpUtil.showSnackbar(requestBinding.root, message)
    }

    // onClick method for settings item in drawer
    fun openSettings(view: View?) {
        // Drawer handlers check connectivity before closing the drawer, so on failure the drawer
        // stays open with the message shown.
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }
        closeNavDrawer()
        startActivity(Intent(this, Settings::class.java))
    }

    // onClick method for add request item in drawer
    fun addRequest(view: View?) {
        if (sdpUtil.checkNetworkConnection()) {
            // Three routes: builds below 10604 open the plain add screen without a result; a
            // missing default template opens the service catalog; otherwise the default template
            // opens for a result. For example, build 12000 with a template id opens
            // AddRequestTemplateActivity, and build 15000 opens AddRequestActivity.
            if (sdpUtil.buildNumber < 10604) {
                startActivity(Intent(this, AddRequestActivity::class.java))
                closeNavDrawer()
                return
            }
            val templateID = Permissions.defaultTemplateId
            if (templateID.isNullOrBlank()) {
                openServiceCatalogFragment()
                return
            }
            val addRequestIntent =
                (if (sdpUtil.buildNumber >= 14700)
                    Intent(this, AddRequestActivity::class.java) else
            Intent(this, AddRequestTemplateActivity::class.java)).apply {
                putExtra("template_id", templateID)
                putExtra("template_name", "Default Request")
                putExtra("is_service_template", false)
            }
            startActivityForResult(addRequestIntent, ADD_REQUEST_CODE)
        } else {
            showNetworkError()
        }
        // Reached on the template route and on the network error route, so the drawer also closes
        // when there is no connection.
        closeNavDrawer()
    }

    // onClick method for requests item in drawer
    @Suppress("UNUSED_PARAMETER")
    fun openRequest(view: View?) {
        closeNavDrawer()
    }

    // onClick method for task item in drawer
    fun openTasks(v: View?) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }
        closeNavDrawer()
        // Builds from 14000 on open TasksListActivity; older builds open Tasks. Both receive the
        // current account id.
        val taskListIntent = if ((appDelegate.buildNumber.toInt() >= 14000)) Intent(this, TasksListActivity::class.java) else Intent(this, Tasks::class.java)
        taskListIntent.putExtra("current_account_name_Id", appDelegate.currentAccountId)
        taskListIntent.putExtra("is_from_entity", false)
        startActivity(taskListIntent)
    }

    // onClick method for adding tasks in drawer menu
    fun openAddTasks(v: View?) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }
        closeNavDrawer()
        val addTaskIntent = Intent(this, AddTaskActivity::class.java)
        addTaskIntent.putExtra("current_account_name_Id", appDelegate.currentAccountId)
        addTaskIntent.putExtra(
            "parent_url",
            getString(R.string.tasks_api_key)
        )
        addTaskIntent.putExtra("is_general_tasks", true)
        // Request code 110 has no branch in onActivityResult, so only the shared workerOrderId
        // handling there applies to this result.
        startActivityForResult(addTaskIntent, 110)
    }

    // onClick method for feedback item in drawer
    fun openFeedback(view: View?) {
        if (!sdpUtil.checkNetworkConnection()) {
            showNetworkError()
            return
        }
        closeNavDrawer()
        sdpUtil.sendFeedback(this)
    }

    // onClick method for organize filters item in drawer
    fun enableDragDrop(view: View?) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }
        closeNavDrawer()
        // The organizer activity is chosen by the login version; its OK result goes through
        // FILTER_REQUEST_CODE to setDefaultFilter.
        val intent = if (appDelegate.isLoginV3Build) {
            Intent(this, OrganizeFiltersActivity::class.java)
        }else {
            Intent(this, DragDropFilter::class.java)
        }
        startActivityForResult(intent, FILTER_REQUEST_CODE)
    }

    private fun closeNavDrawer() {
        requestBinding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    // sets up the navigation drawer and its toggle
    private fun initDrawer() {
        // findViewById works here because setContentView ran in onCreate before initScreen.
        val username = findViewById<TextView>(R.id.username)
        username.text = sdpUtil.loginEmailId
        requestBinding.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START)
        accounts = requestBinding.navDrawer.accountsListview
        if (Permissions.isRequesterLogin) {
            accounts.visibility = View.GONE
            if (Permissions.isDisableDefaultRequestTemplate) {
                requestBinding.navDrawer.addRequestLayout.visibility = View.GONE
            }
        } else {
            // Resetting to an empty list first means a failing account lookup leaves an empty list
            // rather than a stale one.
            requestViewModel.accounts = ArrayList()
            try {
                requestViewModel.accounts = sdpUtil.accountList
            } catch (e: Exception) {
                e.printStackTrace()
            }
            requestBinding.navDrawer.accountsListview.setOnClickListener {
                if (!sdpUtil.checkNetworkConnection()) {
                    sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
                    return@setOnClickListener
                }
                // The account switcher stays inert until both a current account name and id are
                // stored.
                if (appDelegate.currentAccount == null || appDelegate.currentAccountId == null) {
                    return@setOnClickListener
                }
                openAccountsBottomSheet()
            }
            requestBinding.navDrawer.request.setTextColor(
                resources
                    .getColor(R.color.accentcolor)
            )
            requestBinding.navDrawer.requestIcon.setColorFilter(
                resources
                    .getColor(R.color.accentcolor)
            )
            // Non-requesters lose the add request entry if they cannot create requests or the
            // default template is disabled.
            if (!(Permissions.createRequests) || Permissions.isDisableDefaultRequestTemplate
            ) {
                requestBinding.navDrawer.addRequestLayout.visibility = View.GONE
            }
        }
        // Uses the app name for both the open and the close accessibility descriptions.
        mDrawerToggle = object : ActionBarDrawerToggle(this, requestBinding.drawerLayout, R.string.app_name, R.string.app_name) {}
        requestBinding.drawerLayout.addDrawerListener(mDrawerToggle)
    }

    private fun openAccountsBottomSheet() {
        // The sheet lists the cached account objects, and the chosen account is passed to
        // setSelectedAccount.
        val accountObjectList = sdpUtil.accountObjectList
        val accountsBottomSheet = AccountsListBottomSheet(accountObjectList)
        accountsBottomSheet.show(
            supportFragmentManager,
            accountsBottomSheet.tag
        )
        accountsBottomSheet.setDataFetchCallback(appDelegate.currentAccountId) {
            setSelectedAccount(it)
        }
    }

    /**
     * Stores the chosen account's name and id, updates the drawer label and reloads the list with
     * refresh set; a null account stores nulls, which later disables the switcher.
     */
    private fun setSelectedAccount(account: SDPObject?) {
        SDPUtil.setCurrentAccount(account?.name)
        SDPUtil.setCurrentAccountId(account?.id)
        requestBinding.navDrawer.accountsListview.text = account?.name
        runGetRequestsListTask(refresh = true)
        closeNavDrawer()
    }

    /**
     * Compresses the bitmap to PNG in memory and wraps the bytes as a multipart form part named
     * with imgName; a null bitmap yields null.
     */
    private fun constructMultipartBody(
        imgName: String,
        bitmap: Bitmap?
    ): MultipartBody.Part? {
        if (bitmap == null) return null
        val fileName: String = imgName
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, bos)
        val bitmapData = bos.toByteArray()
        val minetype = "file" + fileName + ".123"
        val fBody = bitmapData.toRequestBody(minetype.toMediaTypeOrNull())
        // the form field name is "input_file"
        return MultipartBody.Part.createFormData("input_file", fileName, fBody)
    }

    /**
     * Opens the service catalog only with a connection.
     */
    fun openTemplates(view: View) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
        } else {
            openServiceCatalogFragment()
        }
    }

    private fun openServiceCatalogFragment() {
        val templatesView = Intent(this, ServiceCatalogListFragment::class.java)
        startActivity(templatesView)
        closeNavDrawer()
    }

    /**
     * Stores the new version before comparing, so the check fires at most once per upgrade. For
     * example, stored "5.0" and a new version "6.1" log the user out and show a snackbar; on the
     * next launch the stored value is "6.1" and nothing happens.
     */
    private fun checkForUpdate() {
        try {
            val currentAppVersion = sdpUtil.currentAppVersion
            val newVersion = sdpUtil.versionName
            sdpUtil.setCurrentAppVersion(sdpUtil.versionName)
            if (currentAppVersion != newVersion && currentAppVersion == "5.0") {
                sdpUtil.logout(this)
                showSnackbar(
                    requestBinding.root,
                    getString(R.string.login_again_on_update),null, null
                )
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens pending approvals only with a connection; otherwise the drawer stays open and a
     * snackbar shows.
     */
    fun openMyPendingApprovals(view: View) {
        if (sdpUtil.checkNetworkConnection()) {
            val pendingApprovalActivity = Intent(this, MyPendingApprovalActivity::class.java)
            startActivity(pendingApprovalActivity)
            closeNavDrawer()
        } else {
            showNetworkError()
        }
    }

    /**
     * Opens the asset dashboard without a connectivity check.
     */
    fun openAssetDashBoard(view: View) {
        val assetDashboardActivity = Intent(this, AssetDashboardActivity::class.java)
        startActivity(assetDashboardActivity)
        closeNavDrawer()
    }

}
