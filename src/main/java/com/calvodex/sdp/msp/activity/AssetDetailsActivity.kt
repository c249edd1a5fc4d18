/*
 * Shows one asset in a toolbar-titled tab pager, with a details tab and, only for workstation or
 * server product types, a software tab. onCreate inflates the layout and copies intent extras into
 * AssetDetailsViewModel. It then builds the pager and toolbar from those values and observes the
 * view model's progress, error and name LiveData. The floating edit button starts
 * EditAssetActivity with request code 1020, and a successful edit result swaps in the returned
 * asset id and reloads details through the view model. Account managers are refused editing and
 * get no add-request menu.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutScanAssetsBinding
import com.calvodex.sdp.msp.fragment.AssetDetailsPageFragment
import com.calvodex.sdp.msp.fragment.SoftwareListPageFragment
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.viewmodel.AssetDetailsViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The explicit BaseActivity argument makes Hilt generate Hilt_AssetDetailsActivity as a subclass
 * of BaseActivity, so this class inherits BaseActivity's helpers through it.
 */
@AndroidEntryPoint(BaseActivity::class)
class AssetDetailsActivity : Hilt_AssetDetailsActivity() {
    private lateinit var layoutBinding: LayoutScanAssetsBinding
    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it outlives configuration
     * changes; the lazy delegate creates it on first access, in readIntent.
     */
    private val viewModel: AssetDetailsViewModel by lazy { ViewModelProvider(this).get(AssetDetailsViewModel::class.java) }
    private var isAssetEdit = false

    override fun getBinding(): ViewBinding = layoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener must be attached after initScreen, because layoutBinding is only inflated
        // there.
        initScreen()
        layoutBinding.fabEditAssetDetails.setOnClickListener { openEditAssetActivity() }
    }

    private fun initScreen() {
        layoutBinding = LayoutScanAssetsBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)

        // Order matters: readIntent fills the view model before the pager reads assetId and
        // productType and the toolbar reads assetName and accountName.
        readIntent()
        setAssetValues()
        setActionBarTitle()
        setObservers()
    }

    private fun readIntent() {
        // Missing extras become empty strings, while the account name and id fall back to default
        // string resources.
        viewModel.assetId = intent.getStringExtra("file_id") ?: ""
        viewModel.assetName.value = intent.getStringExtra("name") ?: ""
        viewModel.assetId = intent.getStringExtra("file_id") ?: ""
        viewModel.productType = intent.getStringExtra("ProductType") ?: ""
        val siteName = intent.getStringExtra("site") ?: ""
        val siteId = intent.getStringExtra("siteID") ?: ""
        viewModel.accountName = intent.getStringExtra("current_account_name") ?: getString(R.string.sdp_msp_default_fetch_account)
        viewModel.accountId = intent.getStringExtra("current_account_id") ?: getString(R.string.sdp_msp_default_fetch_account_id)
        viewModel.site = SDPObject(
            id = siteId,
            name = siteName
        )

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only for users who are not account managers, and the item is
        // visible only when Permissions.createRequests is set.
        if (!isSDAccountManager()) {
            menuInflater.inflate(R.menu.menu_add_request, menu)
            menu.findItem(R.id.add_request).apply {
                isVisible = Permissions.createRequests
                title = getString(R.string.sdp_msp_add_request)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add_request) {
            openAddRequestActivity()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun setObservers() {
        // true shows the progress dialog; false or null dismisses it.
        viewModel.showProgress.observe(this){
            if (it == true){
                showProgressDialog()
            }else{
                dismissProgressDialog()
            }
        }
        // Any progress dialog is dismissed before the popup, which receives the pair's second
        // value first and its first value second.
        viewModel.showErrorMessage.observe(this){
            it?.let {
                dismissProgressDialog()
                displayMessagePopup(it.second, it.first)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from openEditAssetActivity's request code 1020, with RESULT_OK and non-null
        // data, are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1020 && data != null) {
            if (data.getBooleanExtra("is_edited_asset", false)) {
                isAssetEdit = true
                sdpUtil.showSnackbar(
                    layoutBinding.assetDetailsCoordinateLayout,
                    getString(R.string.edit_asset_success_msg)
                )

                // The returned id replaces the current one, or "" if absent, and getAssetDetails
                // then reloads through the view model.
                viewModel.assetId =  data.getStringExtra("asset_id") ?: ""
                viewModel.getAssetDetails()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setAssetValues() {
        setUpTabLayout()
        setUpViewPager(viewModel.assetId)
    }

    private fun setActionBarTitle() {
        // The layout's toolbar becomes the support action bar, titled first with the current
        // assetName; the observer below then replaces the title with each later assetName value.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = viewModel.assetName.value
        }

        viewModel.assetName.observe(this) {
            // Uses the local supportActionBar captured at setup, and null names are ignored.
            if (it != null && supportActionBar != null) {
                supportActionBar.title = it
            }
        }
        toolbar.subtitle = viewModel.accountName
        // Toolbar navigation behaves like the back button.
        toolbar.setNavigationOnClickListener ( View.OnClickListener { view: View? -> onBackPressed() })

    }

    private fun setUpTabLayout() {
        layoutBinding.tabLayout.setTabTextColors(
            ColorStateList.valueOf((ContextCompat.getColor(this, R.color.white)))
        )
        layoutBinding.tabLayout.visibility = View.VISIBLE
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle.
        layoutBinding.tabLayout.setupWithViewPager(layoutBinding.listviewPager)
        layoutBinding.tabLayout.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
            this, R.color.floating_btn_green
        ))
    }

    private fun setUpViewPager(assetId: String) {
        val fragmentPagerAdapter = AssetDetailsPagerAdapter(supportFragmentManager, assetId)
        layoutBinding.listviewPager.run {
            adapter = fragmentPagerAdapter
            // A limit of 2 exceeds the pager's at most two pages, so neither tab's fragment is
            // destroyed while swiping.
            offscreenPageLimit = 2
        }
    }

    /**
     * Inner so it can read viewModel.productType. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only
     * the visible page reach the RESUMED state.
     */
    private inner class AssetDetailsPagerAdapter(fragmentManager: FragmentManager, val assetId: String) :
        FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Position 0 is details and any other position is software, which getCount allows only
            // for workstation or server.
            return if (position == 0){
                AssetDetailsPageFragment(assetId)
            }else{
                SoftwareListPageFragment(assetId)
            }
        }

        override fun getCount(): Int {
            // The comparison ignores case: "Server" or "WORKSTATION" give 2 tabs, while "printer"
            // or "" give 1.
            return if (viewModel.productType.equals("workstation", true) ||
                viewModel.productType.equals("server", true)){
                2
            }else{
                1
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return if (position == 0){
                getString(R.string.asset_details)
            }else{
                getString(R.string.sdp_assets_software_details_label)
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun openAddRequestActivity() {

        // When offline, it shows the network snackbar and returns without opening anything.
        val isNetworkAvailable = sdpUtil.checkNetworkConnection()
        if (!isNetworkAvailable) {
            showSnackBar(true)
            return
        }

        // A null site falls back to the not-in-any-site label and id "-1", and the account is
        // passed as SDPObject(id, name).
        startDefaultRequestTemplateActivity(
            layoutBinding.toolbar.toolbar,
            viewModel.assetName.value,
            viewModel.site?.name ?: getString(R.string.sdp_msp_not_in_any_site),
            viewModel.site?.id ?: "-1",
            SDPObject(viewModel.accountId, viewModel.accountName)
        )
    }


    private fun openEditAssetActivity() {
        // Account managers get a permission popup, and EditAssetActivity is not started.
        if(isSDAccountManager()){
            displayMessagePopup(getString(R.string.sdp_user_does_not_have_permission))
        }else{
            val intent = Intent(this, EditAssetActivity::class.java)
            intent.putExtra("asset_id", viewModel.assetId)
            intent.putExtra("name", viewModel.assetName.value)
            // Request code 1020 is the one onActivityResult checks for.
            startActivityForResult(intent, 1020)
        }

    }

    private fun showSnackBar(isNetworkError: Boolean = false, message: String? = null) {
        // Returns silently if the layout has not been inflated yet.
        if (!::layoutBinding.isInitialized)
            return

        // Network errors use the dedicated snackbar; otherwise the given message, possibly null,
        // is shown.
        if (isNetworkError) {
            sdpUtil.showNetworkErrorSnackbar(layoutBinding.root)
        } else {
            sdpUtil.showSnackbar(layoutBinding.root, message)
        }
    }


}
