/*
 * Shows the asset dashboard, whose View-taking click handlers open either the asset list or the
 * scanner activity. Account-manager users are stopped from both scanner paths with a permission
 * popup. onCreate inflates the view binding before it configures the action bar, and getBinding
 * hands that binding to BaseActivity.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivityAssetDashboardBinding

class AssetDashboardActivity : BaseActivity() {
    lateinit var binding: ActivityAssetDashboardBinding

    /**
     * binding is lateinit and is set only in initScreen, so calling this before onCreate throws
     * UninitializedPropertyAccessException.
     */
    override fun getBinding(): ViewBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initScreen()
    }

    private fun initScreen() {
        binding = ActivityAssetDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionBar()
    }

    private fun initActionBar() {
        supportActionBar?.title = getString(R.string.assets_dashboard)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action-bar up arrow acts like the back button, and the event still falls through
            // to super.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passes is_scan_asset=false, the same flag the scanner paths set, so the opened screen can
     * tell how it was reached.
     */
    fun openAssetList(view: View) {
        val intent = Intent(this, AssetListActivity::class.java)
        intent.putExtra("is_scan_asset", false)
        startActivity(intent)
    }

    /**
     * Both scanner handlers open ScannerActivity and differ only in is_scan_asset: true here,
     * false in openAddAssets.
     */
    fun openScannerActivity(view: View) {
        // Account managers get a permission popup instead of the scanner, and nothing is started.
        if (isSDAccountManager()){
            displayMessagePopup(getString(R.string.sdp_user_does_not_have_permission))
        }else{
        val intent = Intent(this, ScannerActivity::class.java)
        intent.putExtra("is_scan_asset", true)
        startActivity(intent)
        }
    }
    fun openAddAssets(view: View){
        if (isSDAccountManager()){
            displayMessagePopup(getString(R.string.sdp_user_does_not_have_permission))
        }else{
        val intent = Intent(this, ScannerActivity::class.java)
        intent.putExtra("is_scan_asset", false)
        startActivity(intent)
        }
    }
}
