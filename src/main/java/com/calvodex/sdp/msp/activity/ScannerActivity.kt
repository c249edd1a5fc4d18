/*
 * Runs a camera scanner screen that gathers scanned codes as removable chips and hands them on to
 * the next screen. onCreate must run its steps in order: it inflates the layout and seeds the
 * mode, reads the intent extras (which also builds the chip adapter), builds the scanner fragment,
 * adds it, and then wires the buttons. AssetViewModel holds the scanned (mode, text) pairs and the
 * current mode, while appDelegate stores the QR-or-barcode preference across launches. Scan
 * results arrive through the ScannerInteraction callbacks. In scan-asset mode one result either
 * returns to the caller or opens ScanAsset; otherwise up to ten distinct values collect before the
 * screen moves to AddAssetActivity.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.ActivityScannerBinding
import com.calvodex.sdp.msp.databinding.RowScannedItemBinding
import com.calvodex.sdp.msp.persistence.AddAssetFormData
import com.calvodex.sdp.msp.util.toStringList
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import com.fensaza.scanner_library.model.ScannedBarcode
import com.fensaza.scanner_library.utils.ScannerMode
import com.fensaza.scanner_library.view.ScannerFragment
import com.fensaza.scanner_library.view.ScannerInteraction
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class ScannerActivity : Hilt_ScannerActivity(), ScannerInteraction {
    /**
     * Assigned in initScreen, so getBinding and every view access must come after that call.
     */
    lateinit var scannerBinding: ActivityScannerBinding
    private lateinit var scannerFragment: ScannerFragment
    /**
     * Each item pairs the scanner mode that read the code with its raw text; the adapter is built
     * in readIntent by initRecyclerViewAdapter.
     */
    private lateinit var adapter: RecyclerViewAdapter<Pair<ScannerMode, String>>
    /**
     * Scoped to this activity through ViewModelProvider, so the scanned list survives
     * configuration changes.
     */
    private val viewModel: AssetViewModel by lazy {
        ViewModelProvider(this)[AssetViewModel::class.java]
    }

    override fun getBinding(): ViewBinding = scannerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
        readIntent()
        // Must run before addFragment, which reads the lateinit scannerFragment.
        getScannerFragment(true)
        addFragment()
        setOnCLickListeners()
    }

    private fun setOnCLickListeners() {
        scannerBinding.layoutScanner.apply {
            closeScanner.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
                // Clears the shared add-asset form state so that closing the scanner drops any
                // entered data.
                AddAssetFormData.clearData()
                finish()
            }
            switchScanMode.setOnClickListener {
                switchScanModeFab(switchScanMode)
            }
            saveScannedAssets.setOnClickListener {
                // Saving with an empty list shows a snackbar instead of navigating.
                if (viewModel.scannedAssetList.isNotEmpty()) {
                    redirectToAddAssets()
                } else {
                    showSnackbarWithDismiss(
                        scannerBinding.root,
                        getString(R.string.scan_validation),
                        getString(R.string.dismiss_message)
                    )
                }
            }
        }
    }

    private fun switchScanModeFab(switchScanMode: FloatingActionButton) {
        // The icon shows the mode you would switch to: leaving QR mode sets the QR icon.
        // viewModel.currentScannerMode is not changed here; it changes only in initScreen and
        // onScannerModeChange.
        if (viewModel.currentScannerMode == ScannerMode.QR_CODE_SCANNER) {
            scannerFragment.switchBarcodeScanner()
            switchScanMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_qr_icon))
        } else {
            scannerFragment.switchQRCodeScanner()
            switchScanMode.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_barcode_icon))
        }
    }

    private fun initScreen() {
        scannerBinding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(scannerBinding.root)
        // Seeded from the saved preference, so the first toggle compares against the mode the
        // fragment starts in.
        viewModel.currentScannerMode =
            if (appDelegate.isQRCode()) ScannerMode.QR_CODE_SCANNER else ScannerMode.BARCODE_SCANNER
        val switchScanMode = scannerBinding.layoutScanner.switchScanMode
        setFabIconOnSavedScannerMode(switchScanMode)
    }

    private fun setFabIconOnSavedScannerMode(switchScanMode: FloatingActionButton) {

        // Same icon rule as switchScanModeFab: a saved barcode preference shows the QR icon.
        when (appDelegate.isQRCode()) {
            false -> {
                switchScanMode.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_qr_icon)
                )
            }
            else -> {
                switchScanMode.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_barcode_icon)
                )
            }
        }
    }

    private fun initRecyclerViewAdapter() {
        adapter = getScannedChipsAdapter()
        scannerBinding.layoutScanner.scanResultChipsGroup.apply {
            // One horizontal row, so the chips scroll sideways.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            adapter = this@ScannerActivity.adapter
        }
    }

    private fun readIntent() {
        // is_scan_asset switches between collecting several codes and a single-scan lookup, and
        // also picks the toolbar title.
        viewModel.isScanAsset = intent.getBooleanExtra("is_scan_asset", false)
        // Restores pairs passed in under the same key that redirectToAddAssets writes; for
        // example, three pairs set the count text to 3.
        intent.getSerializableExtra("scanned_assets")?.let {
            viewModel.scannedAssetList.addAll(it as ArrayList<Pair<ScannerMode, String>>)
            scannerBinding.layoutScanner.scannedAssetCountTv.text = String.format(getString(R.string.scanned_asset_count), viewModel.scannedAssetList.size)
        }
        scannerBinding.layoutScanner.toolbarTitle.text =
            getString(if (viewModel.isScanAsset) R.string.sdp_msp_manage_assets else R.string.sdp_add_assets)
        // Built after the restore so that the restored items can be set at once.
        initRecyclerViewAdapter()
        if (viewModel.scannedAssetList.isNotEmpty()) {
            adapter.setItems(viewModel.scannedAssetList)
        }
    }

    override fun onBackPressed() {
        // A non-empty list asks for confirmation before leaving.
        if (viewModel.scannedAssetList.size > 0)
            showDiscardDialog()
        else
            super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar up arrow goes through the same discard check.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun redirectToAddAssets() {
        startActivity(Intent(this, AddAssetActivity::class.java).apply {
            // The list travels as a serializable extra under the key that readIntent reads back.
            putExtra("scanned_assets", viewModel.scannedAssetList)
        })
        finish()
    }

    private fun addFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(scannerBinding.layoutScanner.container.id, this.scannerFragment, this.scannerFragment.tag)
            .disallowAddToBackStack()
            .commit()
    }

    private fun getScannerFragment(isQR: Boolean) {
        this.scannerFragment = ScannerFragment.Builder()
            .setApplicationName(getString(R.string.app_name))
            .enableFlash(true)
            .showOverlayOuterOfQRGraphic(true)
            .showQrCodeAsDefault(appDelegate.isQRCode())
            .enableZoomGesture(true)
            .enableScanFromGallery(false)
            .build()
    }

    override fun onPermissionCallback(isGranted: Boolean) {
    }

    override fun errorListener(e: Exception) {
        displayMessagePopup(e.message)
    }

    override fun onScannerModeChange(currentScannerMode: ScannerMode) {
        // Saves the mode so the next launch and the FAB icon start in it; any mode other than
        // BARCODE_SCANNER counts as QR.
        viewModel.currentScannerMode = currentScannerMode
        when (viewModel.currentScannerMode) {
            ScannerMode.BARCODE_SCANNER -> appDelegate.setIsQRCode(false)
            else -> appDelegate.setIsQRCode(true)
        }
    }

    override fun scannedItemListener(rawValue: ScannedBarcode) {
        // A null raw value becomes an empty string.
        scannedItemListener(rawValue.rawValue ?: "")
    }

    private fun scannedItemListener(rawValue: String) {
        // The limit applies to the trimmed text, but the untrimmed value is stored; 101 non-space
        // characters are rejected.
        if (rawValue.trim().length > 100) {
            showSnackbar(
                scannerBinding.root,
                getString(R.string.scan_asset_max_length),
                getString(R.string.sdp_msp_error), null
            )
            return
        }

        viewModel.apply {
            // A plain string copy of the pairs, used only to find duplicates, so the same text
            // read as a QR code and as a barcode counts as one entry.
            val oldList= scannedAssetList.toStringList()

            if (isScanAsset) {
                // is_get_barcode returns the raw value to the calling activity as a result instead
                // of opening ScanAsset.
                if(intent.getBooleanExtra("is_get_barcode",false))
                {
                    val intent= Intent()
                    intent.putExtra("scanned_assets",rawValue)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else{
                    redirectToScanAssets(rawValue)
                }
            } else if (scannedAssetList.size < 10) {
                if(!oldList.contains(rawValue))
                {
                    oldList.add(rawValue)
                    scannedAssetList.add(Pair(currentScannerMode, rawValue))
                    setAdapterItem()
                    // Vibrates only when a new entry is added, so a repeated scan of the same code
                    // stays silent.
                    vibrate()
                }
            } else {
                showSnackbar(scannerBinding.root, getString(R.string.scan_asset_max_limit_msg), null, null)
                redirectToAddAssets()
            }
        }
    }

    private fun redirectToScanAssets(assetName: String) {
        startActivity(Intent(this, ScanAsset::class.java).apply {
            putExtra("name", assetName)
            putExtra("is_qr_code", appDelegate.isQRCode())
            // CLEAR_TOP with SINGLE_TOP reuses a ScanAsset already in the task and clears the
            // activities above it, rather than stacking a new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
        finish()
    }

    private fun setAdapterItem() {
        // Resets the whole list and updates the count text together with it.
        adapter.setItems(viewModel.scannedAssetList)
        scannerBinding.layoutScanner.scannedAssetCountTv.text = String.format(getString(R.string.scanned_asset_count), viewModel.scannedAssetList.size)
    }

    private fun scanFromGallery() {
        val fragment = supportFragmentManager.findFragmentByTag("CameraXScannerFragment")
        val isScannerFragment = fragment is ScannerFragment
    }


    private fun getScannedChipsAdapter(): RecyclerViewAdapter<Pair<ScannerMode, String>> {
        return object : RecyclerViewAdapter<Pair<ScannerMode, String>>(arrayListOf()) {
            lateinit var binding: RowScannedItemBinding
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                binding = RowScannedItemBinding.inflate(LayoutInflater.from(parent.context))
                return ScannedChipsViewHolder(binding)
            }

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ScannedChipsViewHolder(binding)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder as ScannedChipsViewHolder
                // Binding reads the view model list by position, so the adapter's items and this
                // list must stay the same length.
                holder.chipScannedItem.text = viewModel.scannedAssetList[position].second
                holder.chipScannedItem.chipIcon =
                    if (viewModel.scannedAssetList[position].first == ScannerMode.QR_CODE_SCANNER) ContextCompat.getDrawable(
                        this@ScannerActivity,
                        R.drawable.ic_qr_chip_icon
                    )
                    else ContextCompat.getDrawable(this@ScannerActivity, R.drawable.ic_barcode_chip_icon)
                holder.chipScannedItem.setOnCloseIconClickListener {
                    // The bound position goes stale once earlier chips are removed
                    val currentPosition = holder.bindingAdapterPosition
                    // A holder that is being removed reports NO_POSITION; such a tap is ignored.
                    if (currentPosition == RecyclerView.NO_POSITION) return@setOnCloseIconClickListener
                    // Removing the item from both the adapter's items and the view model list
                    // keeps the positions used in onBindViewHolder aligned.
                    remove(viewModel.scannedAssetList[currentPosition])
                    viewModel.scannedAssetList.remove(viewModel.scannedAssetList[currentPosition])
                    notifyItemRemoved(currentPosition)
                    scannerBinding.layoutScanner.scannedAssetCountTv.text = String.format(getString(R.string.scanned_asset_count), viewModel.scannedAssetList.size)
                }
            }
        }
    }

    /**
     * The chip is the root view of the holder.
     */
    class ScannedChipsViewHolder(val binding: RowScannedItemBinding) : RecyclerView.ViewHolder(binding.chipScannedItem) {
        val chipScannedItem: Chip = binding.chipScannedItem
    }
}
