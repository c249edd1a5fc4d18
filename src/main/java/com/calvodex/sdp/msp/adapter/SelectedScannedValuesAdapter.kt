/*
 * Shows scanned codes as chips in a RecyclerView, optionally followed by a trailing scan-more
 * chip. setScannedValues copies the values in; getItemCount and getItemViewType agree on when the
 * extra chip appears, and onCreateViewHolder builds the matching holder. Tapping a chip opens a
 * popup with the full value, while close-icon and scan-more taps are handed to the
 * AddAssetInterface. mPopupWindow keeps only one popup open at a time.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.AddAssetInterface
import com.calvodex.sdp.msp.databinding.RowScannedItemAddNewAssetBinding
import com.calvodex.sdp.msp.databinding.RowScannedItemBinding
import com.fensaza.scanner_library.utils.ScannerMode

class SelectedScannedValuesAdapter(
    val context: Context,
    private val iScanAssetInterface: AddAssetInterface,
    private val isScanAsset: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry pairs the scanner mode, which picks the chip icon, with the scanned text.
     */
    private val scannedValues = ArrayList<Pair<ScannerMode, String>>()
    /**
     * The last popup shown, kept so that opening another dismisses it first.
     */
    private var mPopupWindow: PopupWindow? = null

    inner class ScanMoreViewHolder(
        rowScannedItemAddNewAssetBinding: RowScannedItemAddNewAssetBinding
    ) : RecyclerView.ViewHolder(rowScannedItemAddNewAssetBinding.root) {
        val scanMore: Chip = rowScannedItemAddNewAssetBinding.chipScanMore
    }

    inner class ScannedChipsViewHolder(
        rowScannedItemBinding: RowScannedItemBinding
    ) : RecyclerView.ViewHolder(rowScannedItemBinding.root) {
        val scannedItemChip: Chip = rowScannedItemBinding.chipScannedItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than SCANNED_VALUE falls through to the scan-more row.
        if (viewType == VIEWTYPES.SCANNED_VALUE.ordinal) {
            val rowScannedItemBinding =
                RowScannedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ScannedChipsViewHolder(rowScannedItemBinding)
        }
        val rowScannedItemAddNewAssetBinding = RowScannedItemAddNewAssetBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ScanMoreViewHolder(rowScannedItemAddNewAssetBinding)
    }

    /**
     * When isScanAsset is false and there are fewer than 10 values, one extra slot is added for
     * the scan-more chip: 3 values give 4 items, while 10 values give 10 items and the chip
     * disappears.
     */
    override fun getItemCount(): Int {
        return if (isScanAsset) {
            scannedValues.size
        } else {
            if (scannedValues.size < 10) {
                scannedValues.size + 1
            } else {
                scannedValues.size
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isScanAsset) {
            VIEWTYPES.SCANNED_VALUE.ordinal
        } else {
            if (scannedValues.size < 10) {
                // The extra slot is always the last one, at index scannedValues.size, for example
                // position 3 when there are 3 values.
                if (position == scannedValues.size) {
                    VIEWTYPES.SCAN_MORE.ordinal
                } else {
                    VIEWTYPES.SCANNED_VALUE.ordinal
                }
            } else {
                VIEWTYPES.SCANNED_VALUE.ordinal
            }
        }
    }

    fun setScannedValues(pScannedValues: ArrayList<Pair<ScannerMode, String>>) {
        // Copies into the adapter's own list, so later changes to the caller's list are not shown
        // until this is called again.
        scannedValues.clear()
        scannedValues.addAll(pScannedValues)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ScannedChipsViewHolder -> {
                holder.scannedItemChip.text =
                    scannedValues[holder.bindingAdapterPosition].second
                // QR codes get the QR icon; every other scanner mode gets the barcode icon.
                holder.scannedItemChip.chipIcon =
                    if (scannedValues[holder.bindingAdapterPosition].first == ScannerMode.QR_CODE_SCANNER) {
                        ContextCompat.getDrawable(context, R.drawable.ic_qr_chip_icon)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.ic_barcode_chip_icon)
                    }
                // Removal is delegated to the interface using the position given to this bind; the
                // adapter's own list is replaced only through setScannedValues.
                holder.scannedItemChip.setOnCloseIconClickListener {
                    iScanAssetInterface.removeSelectedAssets(position)
                }
                holder.scannedItemChip.setOnClickListener {
                    showPopup(context, holder.scannedItemChip, holder.scannedItemChip.text.toString())
                }
            }

            is ScanMoreViewHolder -> {
                holder.scanMore.setOnClickListener {
                    // Passes the adapter's own list rather than a copy, so the receiver sees the
                    // current values.
                    iScanAssetInterface.scanMoreAsset(scannedValues)
                }
            }
        }
    }

    private fun showPopup(context: Context, txtScannedValueChip: Chip, value: String) {
        // Dismissing a popup that is still showing keeps at most one visible before the field is
        // overwritten.
        if (mPopupWindow != null && mPopupWindow!!.isShowing) mPopupWindow!!.dismiss()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflate the custom layout/view
        val customView = inflater.inflate(R.layout.scanned_value_popup, null)
        mPopupWindow = PopupWindow(
            customView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow?.elevation = 5.0f
        // Get a reference for the custom view close button
        val closeButton = customView.findViewById<View>(R.id.btn_close) as ImageButton
        val txtSelectedScannedValue = customView.findViewById<View>(R.id.tv_barcode) as TextView
        val parentLay = customView.findViewById<View>(R.id.parent_lay) as LinearLayout
        txtSelectedScannedValue.text = value
        // Set a click listener for the popup window close button
        closeButton.setOnClickListener { mPopupWindow?.dismiss() }
        // Set a click listener for dismiss popup window
        parentLay.setOnClickListener { mPopupWindow?.dismiss() }
        // Outside touches can dismiss the popup, which opens directly below the tapped chip with
        // no offset.
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.showAsDropDown(txtScannedValueChip, 0, 0)
    }

}
