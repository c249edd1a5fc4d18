/*
 * Shows add-asset results from a fixed list as RecyclerView rows and turns taps into callbacks.
 * Each bound row formats the barcode and the reason through string resources, renders them as
 * HTML, and picks a success or failure icon by comparing the trimmed reason with the success
 * message. A tap passes the barcode and reason to onFailedItemClicked, which picks one of the two
 * callback methods based on the reason's text. The list is read by index and never changed here,
 * so callers own its contents and any change notification.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ListItemAddAssetResultsBinding
import com.calvodex.sdp.msp.model.AddAssetResult

class FailedBarcodeAdapterKotlin(
    private val context: Context,
    private val records: ArrayList<AddAssetResult>,
    private val iOnFailedBarcodeClicked: IOnFailedBarcodeClicked
) :
    RecyclerView.Adapter<FailedBarcodeAdapterKotlin.FailedBarcodeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FailedBarcodeViewHolder {

        val binding = ListItemAddAssetResultsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FailedBarcodeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FailedBarcodeViewHolder, position: Int) {
        val result = records[holder.adapterPosition]
        holder.viewBinding.statusMessage.text = fromHtml(
            String.format(
                holder.itemView.context.getString(R.string.failed_barcode),
                result.barcode
            )
        )
        holder.viewBinding.barcodeName.text = fromHtml(
            String.format(
                holder.itemView.context.getString(R.string.failed_barcode),
                result.barcode
            )
        )
        holder.viewBinding.statusMessage.text = fromHtml(
            String.format(
                holder.itemView.context.getString(R.string.failed_barcode_status),
                getReason(result.reason)
            )
        )
        // The listener captures this row's result; a null reason reaches onFailedItemClicked as
        // the text "null" through toString.
        holder.itemView.setOnClickListener { view: View? ->
            onFailedItemClicked(
                result.barcode,
                result.reason.toString()
            )
        }
        // A null reason compares unequal here, so it gets the failure icon.
        if (result.reason?.trim() == holder.itemView.context.getString(R.string.asset_added_successfully)) {
            holder.viewBinding.statusIcon.setImageResource(R.drawable.ic_success_icon)
        } else {
            holder.viewBinding.statusIcon.setImageResource(R.drawable.ic_failure_icon)
        }
    }

    /**
     * A reason equal to the name or barcode key, ignoring case, is forwarded unchanged. The
     * success message is forwarded as the barcode key. Any other reason, including "null", shows
     * the asset-not-exist message instead.
     */
    private fun onFailedItemClicked(barcode: String?, reason: String) {
        if (reason.equals(
                context.getString(R.string.name_api_key),
                ignoreCase = true
            ) || reason.equals(context.getString(R.string.barcode_api_key), ignoreCase = true)
        ) {
            iOnFailedBarcodeClicked.onBarcodeClicked(barcode, reason)
        } else if (reason.equals(
                context.getString(R.string.asset_added_successfully),
                ignoreCase = true
            )
        ) {
            iOnFailedBarcodeClicked.onBarcodeClicked(
                barcode,
                context.getString(R.string.barcode_api_key)
            )
        } else {
            iOnFailedBarcodeClicked.showNoAssetMessage(context.getString(R.string.failed_barcode_asset_not_exist))
        }
    }

    /**
     * Inserts the raw reason, null included, into the already-exists template, which
     * onBindViewHolder then renders as HTML.
     */
    private fun getReason(reason: String?): String {
        return String.format(
            context.getString(R.string.asset_already_exist_with_this_field),
            reason
        )
    }

    override fun getItemCount(): Int {
        return records.size
    }

    inner class FailedBarcodeViewHolder(var viewBinding: ListItemAddAssetResultsBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    companion object {
        /**
         * A null input is parsed as an empty string, using HtmlCompat in legacy mode.
         */
        fun fromHtml(html: String?): Spanned {
            val result: Spanned
            result = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            return result
        }
    }

    /**
     * Receives the taps routed by onFailedItemClicked: onBarcodeClicked gets the barcode with a
     * field key, and showNoAssetMessage gets a ready-made message.
     */
    interface IOnFailedBarcodeClicked {
        fun onBarcodeClicked(barcode: String?, field: String?)
        fun showNoAssetMessage(message: String?)
    }
}
