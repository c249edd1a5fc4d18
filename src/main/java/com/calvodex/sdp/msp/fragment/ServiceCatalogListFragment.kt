/*
 * Shows two paged lists of catalog categories, the incident catalog on page 0 and the service
 * catalog on page 1. Each page loads its categories from RequestTemplateViewModel into its own
 * RecyclerView, with pull-to-refresh and a tap-to-load-more footer. Each page keeps its own
 * accumulated category list, has-more flag and search id, and every fetch appends to that list and
 * hands the whole list to the page's adapter. Typing in the search box is debounced by 100 ms,
 * then it clears the selected page's list and refetches. The search id lets replies to older
 * requests be dropped. Tapping a category opens RequestTemplateListFragment with the category id,
 * its name and which catalog it came from.
 */
package com.calvodex.sdp.msp.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import coil.load

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.activity.RequestListActivity
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.FragmentServiceCatalogListBinding
import com.calvodex.sdp.msp.databinding.LayoutRecyclerviewEmptyviewBinding
import com.calvodex.sdp.msp.model.ServiceCatalogList
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.RequestTemplateViewModel

/**
 * Runs as an activity. onCreate calls init() before anything else so that the lateinit category
 * and touchable lists exist before any callback uses them.
 */
class ServiceCatalogListFragment : BaseActivity() {

    private lateinit var binding: FragmentServiceCatalogListBinding

    private lateinit var mViewModel: RequestTemplateViewModel

    /**
     * Binding of the page most recently inflated by the pager adapter. populateServiceCategoryList
     * reads it right after instantiateItem sets it for the same position.
     */
    private lateinit var pagerBinding: LayoutRecyclerviewEmptyviewBinding

    private lateinit var incidentCatalogAdapter: RecyclerViewAdapter<ServiceCatalogList.ServiceCategory>

    private lateinit var serviceCatalogAdapter: RecyclerViewAdapter<ServiceCatalogList.ServiceCategory>

    /**
     * Both swipe layouts are assigned in instantiateItem, so the search expand and collapse
     * handlers and both fetch methods require both pages to have been instantiated first.
     */
    private lateinit var incidentCatalogSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var serviceCatalogSwipeRefreshLayout: SwipeRefreshLayout

    private var mPagerAdapter: ServiceCatalogPagerAdapter? = null

    /**
     * Has-more flag for the incident page, taken from the listInfo of the last successful reply.
     * It is read by that adapter's hasMoreRows and by its load-more callback.
     */
    private var hasMoreRows: Boolean = false

    /**
     * Has-more flag for the service page, set the same way from service replies.
     */
    private var serviceHasMoreRows: Boolean = false

    /**
     * Incremented on each debounced incident search. A fetch captures the value when it starts and
     * ignores its reply if the value has since changed.
     */
    private var incidentSearchId: Int = 0

    private var serviceSearchId: Int = 0

    private lateinit var searchView: SearchView

    private lateinit var incidentCategories: ArrayList<ServiceCatalogList.ServiceCategory>

    private lateinit var serviceCategories: ArrayList<ServiceCatalogList.ServiceCategory>

    /**
     * Tab views, enabled and disabled together while the search field is expanded.
     */
    private lateinit var touchablesList: ArrayList<View>

    private lateinit var navDrawerActivity: RequestListActivity

    /**
     * Latest trimmed search text. It is reused as the filter when more rows are loaded.
     */
    var queryString: String = ""

    /**
     * True only while the service page is selected. It decides which page a search or load-more
     * targets and is passed on when a category is clicked. It starts false to match page 0,
     * because no page-selected event fires for the first page.
     */
    var isServiceTemplate: Boolean = false

    val sdpUtil = SDPUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBar()
        init()
        mViewModel = ViewModelProvider(this)[RequestTemplateViewModel::class.java]
        binding = FragmentServiceCatalogListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mPagerAdapter = ServiceCatalogPagerAdapter()
        binding.serviceCatalogViewPager.adapter = mPagerAdapter
        binding.serviceCatalogViewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only position 1 has the service_catalog title, so this is true only on the
                // second page.
                isServiceTemplate =
                    mPagerAdapter?.getPageTitle(position) == getString(R.string.service_catalog)
            }
        })
        binding.tabLayout.setupWithViewPager(binding.serviceCatalogViewPager)
        // Read after setupWithViewPager so that the tab views already exist.
        touchablesList.addAll(binding.tabLayout.touchables)
    }

    override fun getBinding(): ViewBinding {
        return binding
    }

    private fun setActionBar() {
        val actionBar = supportActionBar
        actionBar?.let {
            // Uses the "name" extra when one is present, otherwise the default templates title.
            val title = if (intent != null) intent.getStringExtra("name")
                ?: getString(R.string.templates_title) else getString(R.string.templates_title)
            it.title = title
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }

    private fun init() {
        incidentCategories = ArrayList()
        serviceCategories = ArrayList()
        touchablesList = ArrayList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clearing first keeps items from being duplicated if the menu is rebuilt.
        menu.clear()
        menuInflater.inflate(R.menu.search_menu, menu)
        val menuItem = menu.findItem(R.id.search_menu)
        menu.findItem(R.id.search_filters_menu).isVisible = false
        searchView = menuItem.actionView as SearchView
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // While searching, tabs, paging and pull-to-refresh are blocked
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                incidentCatalogSwipeRefreshLayout.isEnabled = false
                serviceCatalogSwipeRefreshLayout.isEnabled = false
                for (view: View in touchablesList) {
                    view.isEnabled = false
                }
                // Consuming every touch stops swiping between pages while search is open, so
                // results always land on the page that was searched.
                binding.serviceCatalogViewPager.setOnTouchListener { _, _ ->
                    true
                }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                incidentCatalogSwipeRefreshLayout.isEnabled = true
                serviceCatalogSwipeRefreshLayout.isEnabled = true
                for (view in touchablesList) {
                    view.isEnabled = true
                }
                // Removing the listener restores swiping once search closes.
                binding.serviceCatalogViewPager.setOnTouchListener(null)
                return true
            }
        })
        searchView.queryHint = getString(R.string.sdp_msp_search)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Searches run on text change. Returning false leaves submit to the SearchView's
                // default handling.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                queryString = newText.trim()
                // Cancels any pending search so that only text left unchanged for 100 ms is
                // fetched. Typing n, ne, net quickly sends a single request for "net".
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    if (isServiceTemplate) {
                        // Incrementing the id before clearing means any reply still in flight for
                        // older text is dropped instead of being appended to the new results. Only
                        // the selected page is searched; the other page keeps its list.
                        serviceSearchId++
                        serviceCategories.clear()
                        runGetServiceCatalogTask(newText.trim())
                    } else {
                        incidentSearchId++
                        incidentCategories.clear()
                        runGetIncidentCatalogTask(newText.trim())
                    }
                }, 100)
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home navigates back, and the item is still passed to the base class afterwards.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets up the list of the page just inflated. A fresh page has no adapter, so one is built
     * over an empty list and stored as that position's adapter, then the first block is fetched.
     * It must be called right after pagerBinding is set for the same position.
     */
    fun populateServiceCategoryList(rootView: View, pos: Int) {
        // A divider is added on each call.
        pagerBinding.recyclerViewLayout.recyclerListView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        when (pos) {
            0 -> {
                if (pagerBinding.recyclerViewLayout.recyclerListView.adapter == null) {
                    incidentCatalogAdapter = getServiceCatalogAdapter(
                        ArrayList(),
                        rootView,
                        pagerBinding.recyclerViewLayout.recyclerListView
                    )
                    pagerBinding.recyclerViewLayout.recyclerListView.adapter = incidentCatalogAdapter
                }
                runGetIncidentCatalogTask()
            }
            1 -> {
                if (pagerBinding.recyclerViewLayout.recyclerListView.adapter == null) {
                    serviceCatalogAdapter = getServiceCatalogAdapter(
                        ArrayList(),
                        rootView,
                        pagerBinding.recyclerViewLayout.recyclerListView
                    )
                    pagerBinding.recyclerViewLayout.recyclerListView.adapter = serviceCatalogAdapter
                }
                runGetServiceCatalogTask()
            }
        }
    }

    /**
     * Fetches a block of incident categories starting at the 1-based startIndex. The first load
     * and pull-to-refresh use the defaults: rows 1 to 100 with no filter. Load-more passes the
     * current query and the adapter's item count.
     */
    private fun runGetIncidentCatalogTask(
        searchText: String = "",
        startIndex: Int = 1,
        rowCount: Int = 100,
        callback: (() -> Unit)? = null
    ) {
        incidentCatalogSwipeRefreshLayout.isRefreshing = true;
        // The id captured now is compared with the field when the reply arrives.
        val requestId = incidentSearchId
        mViewModel.getServiceTemplateList(false, searchText, startIndex, rowCount)
            .observe(this@ServiceCatalogListFragment) { response ->
                if (requestId != incidentSearchId) return@observe
                incidentCatalogSwipeRefreshLayout.isRefreshing = false;
                // A null reply or any status other than SUCCESS or FAILURE only stops the spinner
                // before the callback runs.
                when (response?.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        val serviceCatalogList = response.response
                        if (serviceCatalogList != null) {
                            // Categories are appended rather than replaced, so callers clear the
                            // list before requesting a fresh first block. setItems receives the
                            // whole accumulated list.
                            incidentCategories.addAll(serviceCatalogList.categories)
                            hasMoreRows = serviceCatalogList.listInfo.hasMoreRows
                        }
                        incidentCatalogAdapter.setItems(incidentCategories)
                    }
                    ApiResult.FAILURE -> {
                        displayMessagePopup(response.exception?.message)
                    }
                    else -> {
                    }
                }
                callback?.invoke()
            }
    }

    /**
     * Same flow as the incident fetch, but for the service page, using its own list, flag, search
     * id and spinner.
     */
    private fun runGetServiceCatalogTask(
        searchText: String = "",
        startIndex: Int = 1,
        rowCount: Int = 100,
        callback: (() -> Unit)? = null
    ) {
        serviceCatalogSwipeRefreshLayout.isRefreshing = true;
        val requestId = serviceSearchId
        mViewModel.getServiceTemplateList(true, searchText, startIndex, rowCount)
            .observe(this@ServiceCatalogListFragment) { response ->
                if (requestId != serviceSearchId) return@observe
                serviceCatalogSwipeRefreshLayout.isRefreshing = false;
                when (response?.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        val listTemplate = response.response
                        if (listTemplate != null) {
                            serviceCategories.addAll(listTemplate.categories)
                            serviceHasMoreRows = listTemplate.listInfo.hasMoreRows
                        }
                        serviceCatalogAdapter.setItems(serviceCategories)
                    }
                    ApiResult.FAILURE -> {
                        displayMessagePopup(response.exception?.message)
                    }
                    else -> {
                    }
                }
                callback?.invoke()
            }
    }


    private fun getServiceCatalogAdapter(
        dataSet: ArrayList<ServiceCatalogList.ServiceCategory>, rootView: View,
        recyclerView: RecyclerView
    ): RecyclerViewAdapter<ServiceCatalogList.ServiceCategory> {
        // Built with true as the third argument. The counts shown below subtract one from
        // itemCount.
        return object :
            RecyclerViewAdapter<ServiceCatalogList.ServiceCategory>(
                R.layout.layout_service_catalog_list_item,
                dataSet,
                true
            ) {
            override fun getViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(itemView)
            }

            override fun setEmptyView() {
                UiUtil.setUpEmptyView(rootView, recyclerView, this)
            }

            /**
             * Adapter identity selects which page's flag to report. The isInitialized check is
             * needed because the incident adapter can be built before the service one, and reading
             * an unset lateinit would throw.
             */
            override fun hasMoreRows(): Boolean {
                return if (::serviceCatalogAdapter.isInitialized && this === serviceCatalogAdapter)
                    serviceHasMoreRows else this@ServiceCatalogListFragment.hasMoreRows
            }

            override fun handleTapToLoadMore(holder: FooterViewHolder) {
                super.handleTapToLoadMore(holder)
                // Shows the number of loaded categories as itemCount minus one.
                holder.listItemCountTextView.text = getString(R.string.catalog_found).format(
                    itemCount - 1
                )
            }

            /**
             * The next block starts at itemCount. With 100 categories plus one extra row,
             * itemCount is 101, so rows from 101 onward are requested with the current query. The
             * target page follows isServiceTemplate, meaning the selected page. When the reply
             * arrives, the footer shows the new count, and the load-more tap is hidden once that
             * page's flag says no rows remain.
             */
            override fun handleLoadMore(holder: FooterViewHolder) {
                if (isServiceTemplate) {
                    runGetServiceCatalogTask(
                        queryString, itemCount,
                        callback = {
                            holder.listItemCountTextView.text = getString(R.string.catalog_found)
                                .format(itemCount - 1)
                            holder.tapToLoadMore.isVisible = serviceHasMoreRows
                        }
                    )
                } else {
                    runGetIncidentCatalogTask(
                        queryString, itemCount,
                        callback = {
                            holder.listItemCountTextView.text =
                                getString(R.string.catalog_found).format(itemCount - 1)
                            holder.tapToLoadMore.isVisible = hasMoreRows
                        }
                    )
                }
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<ServiceCatalogList.ServiceCategory> {
                val nameView = itemView.findViewById<TextView>(R.id.service_catalog_name)
                val descriptionView =
                    itemView.findViewById<TextView>(R.id.service_catalog_description)
                val imageView = itemView.findViewById<ImageView>(R.id.imageView)

                override fun onBind(
                    item: ServiceCatalogList.ServiceCategory,
                    position: Int
                ) {
                    nameView.text = item.name
                    val description = item.description
                    descriptionView.text = description
                    // A null description makes this expression null, which is not true, so the
                    // view stays visible. Only an empty string hides it.
                    descriptionView.isVisible = description?.isEmpty() != true
                    if (item.imageUrl != null) {
                        // The image path is resolved against the configured server
                        val index = item.imageUrl!!.indexOf("/")
                        val pageImageUrl = sdpUtil.serverUrl + item.imageUrl!!.substring(index)
                        imageView.load(pageImageUrl)
                    } else {
                        // Without an image URL, a gray-tinted placeholder drawable is shown.
                        imageView.setColorFilter(Color.GRAY)
                        imageView.setImageDrawable(
                            ContextCompat.getDrawable(
                                application,
                                R.drawable.ic_listview_pictures
                            )
                        )
                    }
                    // A click passes the category id and name on to the template list.
                    itemView.setOnClickListener {
                        openRequestTemplateListFragment(item.id, item.name)
                    }
                }
            }
        }
    }

    /**
     * A category of "-1" is sent as a null extra. The name and the selected page's flag go along
     * with it.
     */
    fun openRequestTemplateListFragment(category: String, serviceCatalogName: String) {
        startActivity(
            Intent(this, RequestTemplateListFragment::class.java).apply {
                putExtra(
                    "category",
                    if (category == "-1") null else category
                )
                putExtra("name", serviceCatalogName)
                putExtra("is_service_template", isServiceTemplate)
            }
        )
    }

    inner class ServiceCatalogPagerAdapter : PagerAdapter() {
        /**
         * An identity check works because instantiateItem returns the page's root view as its key.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        /**
         * Inflates a page and wires its pull-to-refresh to clear that page's list and refetch the
         * first block. It then hides the add button, attaches the view and loads its list. The
         * position decides whether the page becomes the incident page or the service page.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            pagerBinding = LayoutRecyclerviewEmptyviewBinding.inflate(layoutInflater, container, false)
            val viewBinding = pagerBinding.root
            when (position) {
                0 -> {
                    incidentCatalogSwipeRefreshLayout = pagerBinding.swipeRefreshLayout
                    incidentCatalogSwipeRefreshLayout.setOnRefreshListener {
                        incidentCategories.clear()
                        runGetIncidentCatalogTask()
                    }
                }
                1 -> {
                    serviceCatalogSwipeRefreshLayout = pagerBinding.swipeRefreshLayout
                    serviceCatalogSwipeRefreshLayout.setOnRefreshListener {
                        serviceCategories.clear()
                        runGetServiceCatalogTask()
                    }
                }
            }
            pagerBinding.addFab.hide()
            container.addView(viewBinding)
            populateServiceCategoryList(viewBinding, position)
            return viewBinding
        }

        override fun getCount(): Int {
            // Exactly two pages: position 0 is incident and position 1 is service.
            return 2
        }

        /**
         * These titles also drive the isServiceTemplate check in onPageSelected.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> {
                    getString(R.string.incident_catalog)
                }
                1 -> {
                    getString(R.string.service_catalog)
                }
                else -> {
                    super.getPageTitle(position)
                }
            }
        }
    }

    /**
     * Debounce handler created without a looper argument, so it posts to the looper of the thread
     * that constructs the activity. It is initialised at construction, before onCreate runs.
     */
    private val handler = Handler()
}
