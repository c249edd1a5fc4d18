/*
 * A ListAdapter over plain strings, injectable with no arguments. Rows are read-only, so the
 * delete control of the shared item layout is hidden.
 */
package com.calvodex.sdp.msp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.databinding.ListItemAddAssetsBinding
import javax.inject.Inject

/** The scanned codes that matched no asset, one a row. */
class ManagedAssetsListAdapter @Inject constructor() :
    ListAdapter<String, ManagedAssetsListAdapter.ViewHolder>(object : DiffUtil.ItemCallback<String>() {
        /**
         * A string is its own identity, so the same text counts as the same item and as unchanged
         * content.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    class ViewHolder(val binding: ListItemAddAssetsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemAddAssetsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * Hidden once when the holder is created. onBindViewHolder only sets the text, so recycled
         * rows never show the delete control.
         */
        binding.assetNameDelete.visibility = View.GONE
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.assetName.text = getItem(position)
    }
}
