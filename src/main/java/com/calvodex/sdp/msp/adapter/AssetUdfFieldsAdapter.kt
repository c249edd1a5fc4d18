/*
 * Shows UdfField items as rows in a RecyclerView. setFieldListItem sorts the incoming list and
 * stores it. ViewHolder.from inflates each row through data binding, and onBindViewHolder passes
 * the item at that position to the row's binding.
 */
package com.calvodex.sdp.msp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.UdfRecyclerViewItemBinding
import com.calvodex.sdp.msp.model.UdfField

class AssetUdfFieldsAdapter : RecyclerView.Adapter<AssetUdfFieldsAdapter.ViewHolder>() {
    private var fieldListItem: List<UdfField> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder.from(parent)

    override fun getItemCount(): Int = fieldListItem.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindTo(fieldListItem[position])
    }

    internal fun setFieldListItem(listItem: List<UdfField>) {
        // Stores a sorted copy, not the caller's list. notifyDataSetChanged then redraws every
        // row, because no per-item difference is computed.
        fieldListItem = getSortedUdfList(listItem)
        notifyDataSetChanged()
    }

    // Sorts by display name, case-insensitively, in descending order.
    private fun getSortedUdfList(listItem: List<UdfField>): List<UdfField> {
        // Every field needs a non-null displayName, or the comparator throws NullPointerException.
        // The sort is stable, so names that are equal ignoring case keep their input order: "b",
        // "A", "a" stays "b", "A", "a".
        return listItem.sortedWith { o1, o2 ->
            o2.displayName!!.compareTo(o1.displayName!!, ignoreCase = true)
        }
    }

    class ViewHolder private constructor(private val binding: UdfRecyclerViewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindTo(listItem: UdfField) {
            binding.udffield = listItem
            // Applies the new item immediately, so a recycled row does not show the previous
            // field's values during layout.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                return ViewHolder(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.udf_recycler_view_item,
                        parent, false
                    )
                )
            }
        }
    }
}
