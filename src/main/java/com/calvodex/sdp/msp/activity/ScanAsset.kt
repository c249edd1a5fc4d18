/*
 * Looks up the asset whose name or barcode matches a scanned code and sends the user onward. On
 * create, the screen inflates its binding and copies the scanned value and scanner mode from the
 * intent into an AssetViewModel. It then asks that view model for an asset list filtered by the
 * value. The observer opens AssetDetailsActivity for a match, or shows a popup offering to add the
 * asset or scan again. Every navigation path finishes this activity, so Back never returns to this
 * result screen.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivityScanAssetBinding
import com.calvodex.sdp.msp.model.AssetListModel
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import com.fensaza.scanner_library.utils.ScannerMode
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

@AndroidEntryPoint(BaseActivity::class)
class ScanAsset : Hilt_ScanAsset() {

    /**
     * Created on first access through the activity-scoped provider, so every handler here shares
     * one view model holding the scanned name, mode and scanned list.
     */
    private val assetViewModel: AssetViewModel by lazy {
        ViewModelProvider(this)[AssetViewModel::class.java]
    }
    private lateinit var binding: ActivityScanAssetBinding

    /**
     * binding is assigned only in initScreen, so calling this before onCreate throws
     * UninitializedPropertyAccessException.
     */
    override fun getBinding(): ViewBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }

    private fun initScreen() {
        binding = ActivityScanAssetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionBar()
        // readIntent must run before the observer fires, because the observer compares assets
        // against the scannedAssetName that readIntent sets.
        readIntent()
        liveDataListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The action-bar up arrow behaves the same as the system Back button.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun liveDataListener() {
        with(assetViewModel) {
            assetModuleNetworkState.observe(this@ScanAsset) {
                when (it.state) {
                    // Matching is exact equality against either field, and a match picks the first
                    // element in list order. For example, if two assets share barcode "A1", the
                    // first one returned is opened.
                    ResourceState.SUCCESS -> (it.data as AssetListModel).assets
                        .filter { asset ->
                            asset.name == scannedAssetName
                                    || asset.barcode == scannedAssetName
                        }.let { assetList ->
                            if (assetList.isEmpty()) {
                                //show UI to add asset
                                assetNotAvailable(scannedAssetName)
                            } else {
                                (it.data as AssetListModel).assets
                                    .filter { asset ->
                                        asset.name == scannedAssetName
                                                || asset.barcode == scannedAssetName
                                    }.let { asset ->
                                        redirectToAssetDetail(asset[0])
                                    }
                            }
                        }
                    // An empty response shows the same add-or-rescan popup as a non-matching list;
                    // loading and error states change nothing on screen.
                    ResourceState.EMPTY -> {
                        assetNotAvailable(scannedAssetName)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun assetNotAvailable(barcode: String) {
        binding.includeCustomPopup.scanAssetResult.visibility = View.VISIBLE
        // The icon is found in the whole content view rather than through the binding, so it is
        // the popup's icon view.
        val icon: ImageView = findViewById(R.id.icon)

        var message = ""
        // The QR flag picks the wording, the add prompt and the icon; the scanned value fills the
        // format placeholder in the string resource.
        if (!intent.getBooleanExtra("is_qr_code", false)){
            message = String.format(getString(R.string.no_asset_found_matching_the_scanned_barcode),barcode)
            binding.includeCustomPopup.messageQrCode.text = getString(R.string.add_asset_no_asset_found_barcode)

            icon.setImageResource(R.drawable.ic_asset_status_bar)
        }else{
            message = String.format(getString(R.string.no_asset_found_matching_the_scanned_qrcode),barcode)
            binding.includeCustomPopup.messageQrCode.text = getString(R.string.add_asset_no_asset_found_qrcode)

            icon.setImageResource(R.drawable.ic_asset_status)
        }
        // The string is parsed as HTML, so markup in the resource or in the scanned value is
        // rendered rather than shown literally.
        binding.includeCustomPopup.message.text = Html.fromHtml(message)
        binding.includeCustomPopup.addAsset.setOnClickListener {
            // The pair of mode and scanned value is recorded before navigating so AddAssetActivity
            // receives it in the scanned_assets extra.
            assetViewModel.scannedAssetList.add(
                Pair(
                    assetViewModel.currentScannerMode,
                    assetViewModel.scannedAssetName
                )
            )
            redirectToAddAsset()
        }

        binding.includeCustomPopup.scanAgain.setOnClickListener {
            openScannerActivity()
        }
    }

    private fun redirectToAssetDetail(asset: AssetListModel.Asset) {
        Intent(this, AssetDetailsActivity::class.java).also {
            it.putExtra("file_id", asset.id)
            it.putExtra("name", asset.name)
            it.putExtra("ProductType", asset.productType.name)
            it.putExtra("site", asset.site.name)
            it.putExtra("siteID", asset.site.id)
            // A null account falls back to the not-assigned label as the name and "-" as the id.
            it.putExtra(
                "current_account_name",
                asset.account?.name ?: getString(R.string.sdp_msp_not_assigned)
            )
            it.putExtra("current_account_id", asset.account?.id ?: "-")
        }.let {
            startActivity(it)
            finish()
        }
    }

    private fun redirectToAddAsset() {
        Intent(this, AddAssetActivity::class.java).also {
            it.putExtra(
                "scanned_assets",
                assetViewModel.scannedAssetList as Serializable
            )
            it.putExtra("is_scan_asset", true)
        }.let {
            startActivity(it)
            finish()
        }
    }

    private fun initActionBar() {
        supportActionBar?.title = getString(R.string.sdp_msp_manage_assets)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun readIntent() {
        // A missing name becomes an empty string, and that empty string is then used as the search
        // query.
        assetViewModel.scannedAssetName = intent.getStringExtra("name") ?: ""
        assetViewModel.currentScannerMode =
            if (intent.getBooleanExtra("is_qr_code", true)) {
                ScannerMode.QR_CODE_SCANNER
            } else {
                ScannerMode.BARCODE_SCANNER
            }
        // addAll appends to the view model's existing field list instead of replacing it.
        assetViewModel.selectedAssetSearchField.addAll(
            arrayListOf(
                0,
                1,
            )
        )
        // first and last parameters keep their defaults
        assetViewModel.getAssetList(
            query = assetViewModel.scannedAssetName,
            isScanAsset = true
        )
    }

    private fun openScannerActivity() {
        Intent(this, ScannerActivity::class.java).also {
            it.putExtra(
                "is_scan_asset",
                true
            )
            // With CLEAR_TOP and SINGLE_TOP, an existing ScannerActivity in the task is reused and
            // receives this intent in onNewIntent. Any activities above it are removed rather than
            // a second scanner being created.
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }.let {
            startActivity(it)
            finish()
        }
    }
}
