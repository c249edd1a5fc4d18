/*
 * Shows a two-tab summary of the assets that were added and the assets that failed. onCreate
 * inflates the layout, seeds the shared AssetViewModel from the intent extras, sets up the toolbar
 * and the observer, and then either requests the asset summary list or, if the ViewModel already
 * holds a state, redraws from that state. The observer on assetModuleNetworkState switches between
 * the loader, the error view and the pager. readIntent runs before any setUpViewPager call because
 * the tab that setUpViewPager selects depends on scannedItems.
 */
package com.calvodex.sdp.msp.activity

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.AddAssetSummaryBinding
import com.calvodex.sdp.msp.databinding.LayoutEmptyViewBinding
import com.calvodex.sdp.msp.fragment.ManageAssetsSubFragment
import com.calvodex.sdp.msp.model.AssetListModel
import com.calvodex.sdp.msp.model.FailedAssetModel
import com.calvodex.sdp.msp.model.ScannedAssetModel
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_AddAssetSummaryActivity as a subclass of BaseActivity, so this activity
 * inherits from BaseActivity through it.
 */
@AndroidEntryPoint(BaseActivity::class)
class AddAssetSummaryActivity : Hilt_AddAssetSummaryActivity() {
    private lateinit var binding: AddAssetSummaryBinding
    private val viewModel: AssetViewModel by viewModels()
    /**
     * The mediator is kept so that setUpViewPager can detach the previous one before it attaches a
     * new one.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * binding is lateinit, so calling this before onCreate inflates the layout throws
     * UninitializedPropertyAccessException.
     */
    override fun getBinding(): ViewBinding = binding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddAssetSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntent()
        setToolbar()
        initObservers()
        // A null value means no request has reported a state yet, so the list is fetched; after
        // recreation the ViewModel still holds the last state, so the pager is restored without a
        // second request.
        if (viewModel.assetModuleNetworkState.value == null) {
            viewModel.getAssetSummaryList(true)
        } else {
            doOnConfigurationChange(viewModel.assetModuleNetworkState.value)
        }

    }

    private fun setToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = getString(R.string.sdp_add_assets)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow goes through the back dispatcher, so any registered back callbacks run
            // just as they do for the system back.
            this.onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun readIntent() {
        // Scanned and failed items survive in the ViewModel across recreation; reading the extras
        // only while both are empty keeps the same assets from being added twice.
        if (viewModel.scannedItems.isEmpty() && viewModel.failedAssetsList.isEmpty()) {
            val addedAssetsList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.extras?.getSerializable("added_assets", ArrayList::class.java)
                else (intent.getSerializableExtra("added_assets") as? ArrayList<*>)
            val failedAssetsList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.extras?.getSerializable("failed_assets", ArrayList::class.java)
                else intent.getSerializableExtra("failed_assets") as? ArrayList<*>
            // Each element is checked by type, so entries of any other type are skipped; scanned
            // items go through addScannedItem, while failed items are appended to the list
            // directly.
            addedAssetsList?.forEach {
                if (it is ScannedAssetModel) {
                    viewModel.addScannedItem(it)
                }
            }
            failedAssetsList?.forEach {
                if (it is FailedAssetModel) {
                    viewModel.failedAssetsList.add(it)
                }
            }
        }
    }
    private fun doOnConfigurationChange(liveDataValue: NetWorkResponseResource?) {
        // Only SUCCESS and EMPTY restore the pager; for LOADING or ERROR the inflated layout is
        // left as it is.
        if (liveDataValue?.state == ResourceState.SUCCESS || liveDataValue?.state == ResourceState.EMPTY) {
            setUpViewPager()
            hideEmptyView()
        }
    }

    private fun initObservers() {
        viewModel.assetModuleNetworkState.observe(this) {
            // The loader is hidden first for every state, and the LOADING branch shows it again.
            binding.layoutLoading.visibility = View.GONE
            when (it.state) {
                ResourceState.LOADING -> {
                    hideEmptyView()
                    showLoader()
                }

                ResourceState.ERROR -> {
                    hideLoader()
                    // Only failures of the asset list request are shown here
                    if (it.apiName == "api/v3/assets") {
                        val message =
                            it.exception?.message ?: getString(R.string.requestDetails_error)
                        // For an error whose code counts as a logout response, the session is
                        // ended before the error view is shown.
                        if (sdpUtil.isLogoutResponseCode(it.exception)) {
                            sdpUtil.logout(this, false)
                        }
                        binding.layoutLoading.visibility = View.GONE
                        showEmptyView(message, it.imageRes)
                    }

                }

                ResourceState.SUCCESS -> {

                    hideLoader()
                    // assetList is replaced rather than cleared, so each delivery rebuilds it from
                    // the latest response; if the response came from another API or its data is
                    // not an AssetListModel, the list stays empty but the pager is still shown.
                    viewModel.assetList= arrayListOf()
                    if(it.apiName=="api/v3/assets"&& it.data is AssetListModel)
                        viewModel.assetList.addAll(it.data.assets)
                    setUpViewPager()
                    hideEmptyView()


                }

                // EMPTY is handled exactly like SUCCESS, so the pager appears with whatever assets
                // came back.
                ResourceState.EMPTY -> {
                    hideLoader()
                    viewModel.assetList= arrayListOf()
                    if(it.apiName=="api/v3/assets"&& it.data is AssetListModel)
                        viewModel.assetList.addAll(it.data.assets)
                    setUpViewPager()
                    hideEmptyView()
                }

                else -> {}

            }
        }
    }

    private fun setUpViewPager() {
        binding.tabLayout.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
        binding.separatorView.visibility = View.VISIBLE
        binding.tabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                this,
                R.color.floating_btn_green
            )
        )
        // Each call creates a new adapter bound to the activity's FragmentManager and lifecycle.
        binding.viewPager.adapter = SummaryViewPagerAdapter(supportFragmentManager, lifecycle)
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            if (position == 0)
                tab.setText(R.string.added_assets)
            else if (position == 1)
                tab.setText(R.string.failed_assets)
        }.apply { attach() }
        // With no scanned items the failed tab is selected, otherwise the added tab (once per
        // adapter, not per page created, so a tapped tab stays).
        binding.viewPager.setCurrentItem(if (viewModel.scannedItems.isEmpty()) 1 else 0, false)
    }

    private fun hideLoader() {
        binding.layoutLoading.visibility = View.GONE
    }

    private fun showLoader() {
        binding.layoutLoading.visibility = View.VISIBLE
        binding.layoutEmptyMessage.root.visibility = View.GONE
    }

    private inner class SummaryViewPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            return 2
        }

        /**
         * Position 0 gets the tag "added_assets" and every other position gets "failed_assets", so
         * the pager has one page of each.
         */
        override fun createFragment(position: Int): ManageAssetsSubFragment {
            return ManageAssetsSubFragment().apply {
                arguments = Bundle().apply {
                    if (position == 0)
                        putString("fragment_tag", "added_assets")
                    else
                        putString("fragment_tag", "failed_assets")
                }
            }
        }
    }

    /**
     * This hides the tabs and the pager and shows the empty layout. The image is set only when it
     * is non-null, and the message is shown only when it is not blank; otherwise addAssetMessage
     * keeps its earlier state. The binding is returned, but the one caller here ignores it.
     */
    private fun showEmptyView(
        errorMessage: String? = null,
        @DrawableRes errorImage: Int? = null,
    ): LayoutEmptyViewBinding {
        binding.tabLayout.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.layoutEmptyMessage.noItems.visibility = View.GONE
        binding.layoutEmptyMessage.root.visibility = View.VISIBLE
        errorImage?.let { binding.layoutEmptyMessage.emptyImage.setImageResource(it) }
        errorMessage?.takeIf { it.isNotBlank() }?.apply {
            binding.layoutEmptyMessage.addAssetMessage.visibility = View.VISIBLE
            binding.layoutEmptyMessage.addAssetMessage.text = errorMessage
            binding.layoutEmptyMessage.noItems.text = ""
        }
        return binding.layoutEmptyMessage
    }

    /**
     * separatorView is not changed here; only setUpViewPager makes it visible, and showEmptyView
     * does not hide it.
     */
    private fun hideEmptyView() {
        binding.tabLayout.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
        binding.layoutEmptyMessage.root.visibility = View.GONE
    }

}
