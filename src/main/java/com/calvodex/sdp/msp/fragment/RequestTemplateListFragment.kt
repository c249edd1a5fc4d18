/*
 * Shows a searchable, pageable list of request templates for one category and opens a request form
 * for the tapped template. onCreate reads the category and service-template flag from the intent,
 * then init wires the RecyclerView and view model and starts the first load. Every load goes
 * through runGetRequestTemplateTask, which appends results to the shared templateList, records
 * hasMoreRows and queryString, and hands the list to the adapter. Callers clear templateList first
 * when they want a fresh list, while the adapter footer reads queryString and hasMoreRows to
 * append the next page.
 */
package com.calvodex.sdp.msp.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import coil.Coil
import coil.request.ImageRequest
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.AddRequestTemplateActivity
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRecyclerviewEmptyviewBinding
import com.calvodex.sdp.msp.model.RequestTemplatesList
import com.calvodex.sdp.msp.request.addrequest.activity.AddRequestActivity
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.RequestTemplateViewModel

class RequestTemplateListFragment : BaseActivity() {

    private var categoryId: String? = null
    private lateinit var mViewModel: RequestTemplateViewModel
    /**
     * Holds the pending debounced search reload so that each keystroke can cancel the previous
     * one.
     */
    private val handler = Handler()
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Accumulates every page loaded since the last clear, so load-more results are appended after
     * the existing rows.
     */
    private lateinit var templateList: ArrayList<RequestTemplatesList.RequestTemplate>
    private lateinit var binding: LayoutRecyclerviewEmptyviewBinding
    private var isServiceTemplate = false
    internal val sdpUtil = SDPUtil
    /**
     * Created during construction, before binding exists; this works because the adapter reads
     * binding only when setEmptyView is called, not when it is created.
     */
    private val requestTemplateListAdapter = getRequestTemplateListAdapter(arrayListOf())
    private lateinit var templatesListRecyclerView: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutRecyclerviewEmptyviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.addFab.hide()
        // Without the "category" extra, categoryId stays null and is passed to the view model as
        // is.
        categoryId = intent?.getStringExtra("category")
        isServiceTemplate = intent?.getBooleanExtra("is_service_template", false) ?: false
        setActionBar()
        init()
    }

    fun init() {
        templateList = arrayListOf()
        swipeRefreshLayout = binding.swipeRefreshLayout
        templatesListRecyclerView = binding.recyclerViewLayout.recyclerListView
        templatesListRecyclerView.layoutManager = LinearLayoutManager(this)
        templatesListRecyclerView.adapter = requestTemplateListAdapter
        templatesListRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mViewModel = ViewModelProvider(this).get(RequestTemplateViewModel::class.java)

        runGetRequestTemplateTask()

        // A pull-to-refresh reloads from the first row with the default empty query, not the last
        // search text.
        swipeRefreshLayout.setOnRefreshListener {
            templateList.clear()
            runGetRequestTemplateTask()
        }
    }

    override fun getBinding(): ViewBinding {
        return binding
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        menuInflater.inflate(R.menu.search_menu, menu)
        val item = menu.findItem(R.id.search_menu)
        menu.findItem(R.id.search_filters_menu).isVisible = false
        val view = item.actionView as SearchView
        // Pull-to-refresh is disabled while the search field is open and enabled again on
        // collapse.
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener{
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                swipeRefreshLayout.isEnabled = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                swipeRefreshLayout.isEnabled = true
                return true
            }
        })

        view.queryHint = getString(R.string.sdp_msp_search)
        view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                templateList.clear()
                runGetRequestTemplateTask(query.trim())
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Debounce typing before reloading the list
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    templateList.clear()
                    runGetRequestTemplateTask(query.trim())
                }, 100)
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Runs before super, so the up arrow closes the screen the same way the back key does.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setActionBar() {
        supportActionBar?.apply {
            title = intent?.getStringExtra("name") ?: getString(R.string.templates_title)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    /**
     * Remembers the query of the last load so that load-more fetches the next page of the same
     * search.
     */
    internal var queryString = ""
    internal var hasMoreRows = false

    /**
     * Each call observes a new LiveData from the view model and appends its results, so
     * templateList must be cleared beforehand for a fresh list. The spinner is shown on start and
     * hidden on any result, and callback runs after every status, including failures and
     * unrecognised ones.
     */
    private fun runGetRequestTemplateTask(query: String = "", startIndex: Int = 1, rowCount: Int = 100, callback: (() -> Unit)? = null) {
        queryString = query
        swipeRefreshLayout.isRefreshing = true
        mViewModel.getRequestTemplatesTemplatesListByCategory(categoryId, isServiceTemplate, query, startIndex, rowCount).observe(this) { it ->
            swipeRefreshLayout.isRefreshing = false
            when(it?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    it.response?.let {
                        templateList.addAll(it.templates)
                        // Read by the adapter through hasMoreRows() to decide whether the footer
                        // offers another page.
                        hasMoreRows = it.listInfo.hasMoreRows
                    }
                    requestTemplateListAdapter.setItems(templateList)
                }
                ApiResult.FAILURE -> {
                    // On failure the rows already loaded stay, and only the exception message is
                    // shown.
                    displayMessagePopup(it.exception.message)
                }
                else -> {}
            }
            callback?.invoke()
        }
    }

    fun openAddRequestActivity(template: RequestTemplatesList.RequestTemplate) {
        // A build number of at least 14700 opens AddRequestActivity; any lower value opens
        // AddRequestTemplateActivity. Both get the same three extras.
        val intent = if (sdpUtil.getBuildNumber() >= 14700) {
            Intent(this, AddRequestActivity::class.java)
        } else {
            Intent(this, AddRequestTemplateActivity::class.java)
        }
        intent.putExtra("template_id", template.id)
        intent.putExtra("template_name", template.name)
        intent.putExtra("is_service_template", template.isServiceTemplate)
        startActivityForResult(intent, OPEN_REQUEST_TEMPLATE_CODE)
    }

    private fun getRequestTemplateListAdapter(templateList: ArrayList<RequestTemplatesList.RequestTemplate>): RecyclerViewAdapter<RequestTemplatesList.RequestTemplate> {
        // The last argument true together with the footer overrides gives a tap-to-load-more
        // footer row, which is why counts below subtract one from itemCount.
        return object : RecyclerViewAdapter<RequestTemplatesList.RequestTemplate>(R.layout.layout_request_template_list_item, templateList, true) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                UiUtil.setUpEmptyView(binding.root, templatesListRecyclerView, this)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<RequestTemplatesList.RequestTemplate> {
                private val nameView: TextView = itemView.findViewById(R.id.request_template_name)
                private val descriptionView: TextView = itemView.findViewById(R.id.request_template_description)
                private var templateImageView: ImageView = itemView.findViewById(R.id.template_image_view)
                override fun onBind(template: RequestTemplatesList.RequestTemplate, position: Int) {
                    nameView.text = template.name
                    descriptionView.text = template.description
                    // An empty description hides the view so the row keeps no blank line.
                    descriptionView.visibility = if (template.description.isEmpty()) View.GONE else View.VISIBLE
                    val imageUrl = template.imageUrl
                    if (imageUrl != null) {
                        // Keep the path part of the image URL and resolve it against the server URL
                        val dimenIndex = imageUrl.indexOf("/")
                        var url = imageUrl.substring(dimenIndex.coerceAtLeast(0))
                        url = sdpUtil.getServerUrl() + url
                        val imageLoader = Coil.imageLoader(templateImageView.context)
                        val request = ImageRequest.Builder(templateImageView.context).data(url).target(templateImageView).build()
                        imageLoader.enqueue(request)
                    } else {
                        // Templates without an image get the grey placeholder picture.
                        templateImageView.setColorFilter(Color.GRAY)
                        templateImageView.setImageDrawable(ContextCompat.getDrawable(application, R.drawable.ic_listview_pictures))
                    }
                    // Set on every bind so a recycled row opens the template it currently shows.
                    itemView.setOnClickListener {
                        openAddRequestActivity(template)
                    }
                }
            }

            override fun hasMoreRows(): Boolean {
                return this@RequestTemplateListFragment.hasMoreRows
            }

            override fun handleTapToLoadMore(holder: FooterViewHolder) {
                super.handleTapToLoadMore(holder)
                // itemCount includes the footer row, so itemCount - 1 is the number of templates
                // shown.
                holder.listItemCountTextView.text = String.format(getString(R.string.templates_found), itemCount - 1)
            }

            override fun handleLoadMore(holder: FooterViewHolder) {
                // Passes itemCount as the 1-based start index: with 100 templates plus the footer,
                // itemCount is 101, so the next page starts at row 101. The callback updates the
                // count and hides the footer link once hasMoreRows is false.
                runGetRequestTemplateTask(queryString, startIndex = itemCount, callback = {
                    holder.listItemCountTextView.text = String.format(getString(R.string.templates_found), itemCount - 1)
                    holder.tapToLoadMore.visibility = if (hasMoreRows()) View.VISIBLE else View.GONE
                })
            }
        }
    }

    companion object {
        /**
         * Request code passed to startActivityForResult when a template's request form is opened.
         */
        const val OPEN_REQUEST_TEMPLATE_CODE = 3000
    }
}
