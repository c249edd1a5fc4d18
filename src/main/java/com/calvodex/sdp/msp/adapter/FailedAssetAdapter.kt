/*
 * Displays failed asset results in a RecyclerView list. Items are submitted to the ListAdapter,
 * which uses DiffCallback to match rows by code and field name and to compare contents by
 * equality. Each row is inflated from the add-asset-results item binding and filled by
 * ViewHolder.bind with either the name or the barcode, plus the error message.
 */
package com.calvodex.sdp.msp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.databinding.ListItemAddAssetResultsBinding
import com.calvodex.sdp.msp.model.FailedAssetModel

class FailedAssetAdapter : ListAdapter<FailedAssetModel,
        FailedAssetAdapter.ViewHolder>(DiffCallback()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemAddAssetResultsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns the element at this position in the currently submitted list; the
        // non-null assertion throws if that element is null.
        val item = getItem(position)!!
        holder.bind(item)
    }

    inner class ViewHolder(private val binding: ListItemAddAssetResultsBinding) : RecyclerView.ViewHolder(binding.root){

        fun bind(item: FailedAssetModel) = with(binding){
            // A null or empty name falls back to the code, so an item with name "" and code "123"
            // shows "Barcode: 123".
            if(item.name.isNullOrEmpty()) barcodeName.text = "Barcode: ${item.code}"
            else barcodeName.text = "Name: ${item.name}"

            statusMessage.text = "Message: ${item.error}"
        }
    }

}

/** A failure is the same row when its code and field match. */
private class DiffCallback : DiffUtil.ItemCallback<FailedAssetModel>() {
    override fun areItemsTheSame(oldItem: FailedAssetModel, newItem: FailedAssetModel) =
        oldItem.code == newItem.code && oldItem.fieldName == newItem.fieldName

    override fun areContentsTheSame(oldItem: FailedAssetModel, newItem: FailedAssetModel) = oldItem == newItem
}
