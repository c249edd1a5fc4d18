/*
 * Shows the current account's assets through AssetViewModel, which holds the shared state:
 * assetList, searchQuery, hasMoreRows and isLoading. onCreate wires three triggers that call
 * getAssetList: the first load, reaching the bottom of the list, and pull to refresh. Search
 * queries from the menu call it too. Every answer comes back through assetModuleNetworkState to
 * observe(), which updates assetList and paging in the view model and then calls showList to
 * redraw the adapter and the empty view. The binding is set in onCreate before anything reads it,
 * and the observer is registered before the first load is requested.
 */
package com.calvodex.sdp.msp.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.AssetListAdapter
import com.calvodex.sdp.msp.databinding.LayoutAssetsBinding
import com.calvodex.sdp.msp.model.AssetListModel
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.OnDebouncedQueryTextListener
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The assets of the current account, searched by name and paged as the list scrolls; a row opens the asset's
 * details. Pull to refresh reloads the first page.
 */
@AndroidEntryPoint(BaseActivity::class)
class AssetListActivity : Hilt_AssetListActivity() {
    /**
     * Set in onCreate. getBinding reads it, so a call before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutAssetsBinding
    /**
     * Scoped to this activity, so the loaded rows, the query and the paging flags are kept in the
     * view model rather than in the activity.
     */
    private val viewModel by lazy { ViewModelProvider(this)[AssetViewModel::class.java] }
    private val adapter by lazy { AssetListAdapter(this) }

    override fun getBinding(): ViewBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutAssetsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.sdp_assets_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra counts as false. The flag is only stored here and is read inside the
        // view model.
        viewModel.isScanAsset = intent.getBooleanExtra("is_scan_asset", false)
        binding.recyclerListViewInclude.recyclerListView.apply {
            layoutManager = LinearLayoutManager(this@AssetListActivity)
            adapter = this@AssetListActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page starts after the rows shown (start_index is 1-based).
                    if (!recyclerView.canScrollVertically(1) && viewModel.hasMoreRows && !viewModel.isLoading) {
                        // Set before the request so that more scroll callbacks at the bottom do
                        // not ask for the same page again. The observer clears it once the state
                        // leaves LOADING.
                        viewModel.isLoading = true
                        // For example, with 25 rows shown the next request starts at index 26 and
                        // keeps the current search text.
                        viewModel.getAssetList(viewModel.assetList.size + 1, viewModel.searchQuery)
                    }
                }
            })
        }
        // No start index is passed, so the request falls back to its default first page, and the
        // current query still applies.
        binding.swipeContainer.setOnRefreshListener { viewModel.getAssetList(query = viewModel.searchQuery) }
        observe()
        viewModel.getAssetList()
    }

    private fun observe() {
        viewModel.assetModuleNetworkState.observe(this) {
            // During pull to refresh the swipe spinner already shows progress, so the centre
            // progress bar stays hidden.
            binding.progressBar.visibility = if (it.state == ResourceState.LOADING && !binding.swipeContainer.isRefreshing) View.VISIBLE else View.GONE
            // Any finished state, whether success, empty or error, ends both the refresh spinner
            // and the paging guard.
            if (it.state != ResourceState.LOADING) {
                binding.swipeContainer.isRefreshing = false
                viewModel.isLoading = false
            }
            when (it.state) {
                ResourceState.SUCCESS -> {
                    val response = it.data as AssetListModel
                    // A load-more answer is appended. A first-page answer (first load, refresh or
                    // new query) replaces the rows.
                    if (!it.isLoadMore) viewModel.assetList.clear()
                    viewModel.assetList.addAll(response.assets)
                    viewModel.hasMoreRows = response.listInfo.hasMoreRows
                    showList(null)
                }
                // An empty answer clears the rows and stops paging even if it answered a load-more
                // request.
                ResourceState.EMPTY -> {
                    viewModel.assetList.clear()
                    viewModel.hasMoreRows = false
                    showList(getString(R.string.no_assets))
                }
                ResourceState.ERROR -> {
                    // The rows stay as they were on error. showList shows the message only if no
                    // rows remain.
                    if (sdpUtil.isLogoutResponseCode(it.exception)) sdpUtil.logout(this, false)
                    showList(it.exception?.message ?: getString(R.string.requestDetails_error))
                }
                else -> {}
            }
        }
    }

    /** The rows, or the empty view with [message] when there are none. */
    private fun showList(message: String?) {
        // A new list instance is passed because ListAdapter ignores a submit of the same list
        // object, so handing it the mutable assetList again would not redraw.
        adapter.submitList(ArrayList(viewModel.assetList))
        val empty = viewModel.assetList.isEmpty()
        binding.recyclerListViewInclude.recyclerListView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.emptyView.root.visibility = if (empty) View.VISIBLE else View.GONE
        // A null message falls back to the generic no-assets text.
        binding.emptyView.noItems.text = message ?: getString(R.string.no_assets)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        // The shared search menu also has notification and filter items, which do not apply to
        // this screen.
        menu.findItem(R.id.notifications_menu).isVisible = false
        menu.findItem(R.id.search_filters_menu).isVisible = false
        (menu.findItem(R.id.search_menu).actionView as SearchView).setOnQueryTextListener(
            OnDebouncedQueryTextListener(lifecycle) { query ->
                if (query != viewModel.searchQuery) {
                    viewModel.searchQuery = query
                    viewModel.getAssetList(query = query)
                }
            })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes back in the same way the system back does.
        if (item.itemId == android.R.id.home) onBackPressedDispatcher.onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
