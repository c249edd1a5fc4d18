/*
 * A fragment that shows one asset list, chosen by its "fragment_tag" argument, using data from an
 * AssetViewModel it shares with the host activity. initViews picks the adapter for that tag and
 * shows either the list or an empty view. For failed assets, it first rewrites "not unique" errors
 * into messages that name the clashing field. Clicking an asset opens AssetDetailsActivity with
 * the asset's fields as extras. Clicking a failed asset searches by its name through the view
 * model, watches the network state, and opens the details of the first asset with that exact name.
 */
package com.calvodex.sdp.msp.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.AssetDetailsActivity
import com.calvodex.sdp.msp.adapter.AssetListAdapter
import com.calvodex.sdp.msp.adapter.FailedAssetAdapter
import com.calvodex.sdp.msp.adapter.ManagedAssetsListAdapter
import com.calvodex.sdp.msp.adapter.OnAssetClickListener
import com.calvodex.sdp.msp.adapter.OnFailedAssetClickListener
import com.calvodex.sdp.msp.databinding.LayoutAssetsBinding
import com.calvodex.sdp.msp.databinding.LayoutEmptyViewBinding
import com.calvodex.sdp.msp.model.AssetListModel
import com.calvodex.sdp.msp.model.FailedAssetModel
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Handles clicks from asset lists through onAssetClicked and from failed-asset lists through
 * onFailedAssetClicked.
 */
@AndroidEntryPoint(BaseFragment::class)
class ManageAssetsSubFragment @Inject constructor() : Hilt_ManageAssetsSubFragment(),
        OnAssetClickListener, OnFailedAssetClickListener {

    /**
     * These values are compared with the "fragment_tag" argument. AVAILABLE_ASSETS and
     * ADDED_ASSETS share the same adapter and list.
     */
    companion object {
        const val AVAILABLE_ASSETS = "available_assets"
        const val ADDED_ASSETS = "added_assets"
        const val UNAVAILABLE_ASSETS = "unavailable_assets"
        const val FAILED_ASSETS = "failed_assets"
    }

    /**
     * Only unAvailableAssetsAdapter is injected. failedAssetsAdapter is assigned only in the
     * FAILED_ASSETS branch, so reading it under any other tag throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var unAvailableAssetsAdapter: ManagedAssetsListAdapter
    lateinit var failedAssetsAdapter: FailedAssetAdapter

    /**
     * Scoped to the activity, so every sub-fragment of that activity sees the same lists and
     * network state.
     */
    private val viewModel: AssetViewModel by viewModels(ownerProducer = { requireActivity() })
    private lateinit var binding: LayoutAssetsBinding

    /**
     * Built on first access, with the host activity passed in.
     */
    private val availableAssetsAdapter: AssetListAdapter by lazy { AssetListAdapter(requireActivity()) }

    /**
     * binding must be set here before onViewCreated and the other helpers use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutAssetsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Runs only once a network state has been emitted. It submits both lists whatever the tag.
        if (viewModel.assetModuleNetworkState.value != null) {
            availableAssetsAdapter.submitList(viewModel.assetList)
            unAvailableAssetsAdapter.submitList(viewModel.unavailableAssetList)
        }
    }

    /**
     * Starts with the list, progress bar and empty-view text all hidden; each branch then shows
     * the list or the empty view. With a missing or unknown tag, no branch runs and everything
     * stays hidden. The returned view is ignored by onViewCreated.
     */
    private fun initViews(): RecyclerView {
        binding.swipeContainer.isEnabled = false
        val recyclerListView = binding.recyclerListViewInclude.recyclerListView
        recyclerListView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.emptyView.noItems.visibility = View.GONE
        when (arguments?.getString("fragment_tag")) {
            AVAILABLE_ASSETS, ADDED_ASSETS -> {
                recyclerListView.adapter = availableAssetsAdapter
                if (viewModel.assetList.isNotEmpty()) {
                    hideEmptyView()
                    availableAssetsAdapter.submitList(viewModel.assetList)
                } else
                    showEmptyView(getString(R.string.no_assets))
            }
            UNAVAILABLE_ASSETS -> {
                recyclerListView.adapter = unAvailableAssetsAdapter
                if (viewModel.unavailableAssetList.isNotEmpty()) {
                    hideEmptyView()
                    unAvailableAssetsAdapter.submitList(viewModel.unavailableAssetList)
                } else
                    showEmptyView(getString(R.string.no_assets))
            }
            FAILED_ASSETS -> {
                // A fresh adapter is made on every view creation, so the failed list is rebuilt
                // from the view model each time.
                failedAssetsAdapter = FailedAssetAdapter()
                recyclerListView.adapter = failedAssetsAdapter
                if (viewModel.failedAssetsList.isNotEmpty()) {
                    hideEmptyView()
                    failedAssetsAdapter.submitList(validateErrorMessage(viewModel.failedAssetsList))
                } else
                    showEmptyView(getString(R.string.no_assets))
            }
        }
        return recyclerListView
    }

    // Replaces the server's "not unique" error with a message naming the duplicated field
    private fun validateErrorMessage(mFailedAssetsList: ArrayList<FailedAssetModel>): ArrayList<FailedAssetModel> {
        // Builds a new list in the same order instead of changing the input. The match is exact,
        // including the trailing space. For example, a null name gets the barcode message, while
        // the name "Printer" gets the asset-name message; code, name and fieldName are copied over
        // unchanged.
        val failedAssetList = arrayListOf<FailedAssetModel>()
        for (index in mFailedAssetsList.indices) {
            val failedAsset = mFailedAssetsList[index]
            if (mFailedAssetsList[index].error == "Given field is not unique ") {
                val errorMessage = if (failedAsset.name == null) getString(R.string.add_asset_error_message_unique_barcode) else getString(R.string.add_asset_error_message_unique_asset_name)
                failedAssetList.add(FailedAssetModel(failedAsset.code, errorMessage, failedAsset.name, failedAsset.fieldName))
            } else
                failedAssetList.add(failedAsset)
        }
        return failedAssetList
    }

    /**
     * A null errorImage keeps the current image. A null or blank message leaves addAssetMessage
     * with its earlier visibility and text.
     */
    private fun showEmptyView(errorMessage: String? = null, errorImage: Int? = null): LayoutEmptyViewBinding {
        binding.recyclerListViewInclude.recyclerListView.visibility = View.GONE
        val layoutEmptyViewBinding = binding.emptyView
        layoutEmptyViewBinding.root.visibility = View.VISIBLE
        errorImage?.let { layoutEmptyViewBinding.emptyImage.setImageResource(it) }
        if (!errorMessage.isNullOrBlank()) {
            layoutEmptyViewBinding.addAssetMessage.visibility = View.VISIBLE
            layoutEmptyViewBinding.addAssetMessage.text = errorMessage
        }
        return layoutEmptyViewBinding
    }

    private fun hideEmptyView() {
        binding.recyclerListViewInclude.recyclerListView.visibility = View.VISIBLE
        binding.emptyView.root.visibility = View.GONE
    }

    override fun onAssetClicked(asset: AssetListModel.Asset) {
        redirectToAssetDetails(asset)
    }

    /**
     * When the asset has no account, the extras become the "not assigned" string and the id "-".
     */
    private fun redirectToAssetDetails(asset: AssetListModel.Asset) {
        val intent = Intent(context, AssetDetailsActivity::class.java)
        intent.putExtra("file_id", asset.id)
                .putExtra("name", asset.name)
                .putExtra("ProductType", asset.productType.name)
                .putExtra("site", asset.site.name)
                .putExtra("siteID", asset.site.id)
                .putExtra("current_account_name", asset.account?.name ?: context?.getString(R.string.sdp_msp_not_assigned))
                .putExtra("current_account_id", asset.account?.id ?: "-")
        startActivity(intent)
    }

    override fun onFailedAssetClicked(failedAssetModel: FailedAssetModel) {
        // Names that are null or empty make the click do nothing.
        if(!failedAssetModel.name.isNullOrEmpty()){
            // LiveData hands the current value to a new observer at once. Comparing by identity
            // with this saved value skips that replayed, stale state.
            val previousState = viewModel.assetModuleNetworkState.value
            viewModel.getAssetList(query = failedAssetModel.name)
            // Uses this fragment as lifecycle owner; the observer is removed once this click's
            // request finishes or a later click replaces it.
            viewModel.assetModuleNetworkState.removeObservers(this)
            viewModel.assetModuleNetworkState.observe(this) {
                if (it === previousState) return@observe
                when (it.state) {
                    ResourceState.LOADING -> showProgressDialog()
                    ResourceState.ERROR -> {
                        viewModel.assetModuleNetworkState.removeObservers(this)
                        dismissProgressDialog()
                    }
                    ResourceState.SUCCESS -> {
                        viewModel.assetModuleNetworkState.removeObservers(this)
                        // Picks the first asset whose name equals the failed name exactly. If
                        // there is none, it only dismisses the dialog and does not navigate.
                        val assetList = it.data as AssetListModel
                        assetList.assets.firstOrNull { asset -> asset.name == failedAssetModel.name }?.let { asset -> redirectToAssetDetails(asset) }
                        dismissProgressDialog()
                    }
                    else -> dismissProgressDialog()
                }
            }
        }
    }
}
