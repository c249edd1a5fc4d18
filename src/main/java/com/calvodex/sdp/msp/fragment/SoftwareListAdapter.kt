/*
 * Shows a paged list of software records in a RecyclerView and leaves paging to the owning
 * SoftwareListPageFragment. When the footer asks for more, it requests the next page from the
 * fragment, starting at the current itemCount. Once the new rows are in, it updates the footer's
 * count text and its tap-to-load visibility from the fragment's hasMoreRows flag.
 */
package com.calvodex.sdp.msp.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.SoftwareData
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

class SoftwareListAdapter(
    list: ArrayList<SoftwareData>,
    private val fragment: SoftwareListPageFragment
) : RecyclerViewAdapter<SoftwareData>(R.layout.list_item_software_detail, list, true) {

    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Reads the flag that the fragment sets from each successful response's listInfo; it stays
     * false until the first page arrives.
     */
    override fun hasMoreRows(): Boolean {
        return fragment.hasMoreRows
    }

    override fun handleTapToLoadMore(holder: FooterViewHolder) {
        super.handleTapToLoadMore(holder)
        // Shows itemCount minus one as the found count, so an itemCount of 21 reads as 20.
        holder.listItemCountTextView.text =
            String.format(fragment.getString(R.string.items_found), itemCount - 1)
    }

    override fun handleLoadMore(holder: FooterViewHolder) {
        // The next page starts at the current itemCount, and the callback runs only after the
        // fragment has passed the larger list to setItems.
        fragment.runSoftwareListTask(itemCount) {
            holder.listItemCountTextView.text =
                String.format(fragment.getString(R.string.items_found), itemCount - 1)
            holder.tapToLoadMore.visibility = if (hasMoreRows()) View.VISIBLE else View.GONE
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        RecyclerViewAdapter.Binder<SoftwareData> {
        val title: TextView = itemView.findViewById(R.id.tv_software_name)
        val licenseKey: TextView = itemView.findViewById(R.id.tv_license_key)
        val version: TextView = itemView.findViewById(R.id.tv_version)
        val installedOn: TextView = itemView.findViewById(R.id.tv_installed_on)
        val category: TextView = itemView.findViewById(R.id.tv_category)
        val productId: TextView = itemView.findViewById(R.id.tv_product_id)

        override fun onBind(item: SoftwareData, position: Int) {
            title.text = validateStringValue(item.software?.name)
            version.text = validateStringValue(item.version)
            licenseKey.text = validateStringValue(item.productKey)
            installedOn.text = validateStringValue(item.installedOn?.displayValue)
            category.text = validateStringValue(item.softwareCategory?.name)
            productId.text = validateStringValue(item.productId)
        }

        /**
         * Null, blank, the literal text "null" and "-" all become the not-available message; for
         * example, a version of "-" shows that message while "1.0" shows as it is.
         */
        private fun validateStringValue(value: String?): String? {
            return if (value.isNullOrBlank() || value == "null" || value == "-")
                SDPUtil.getString(R.string.not_available_message)
            else value
        }
    }
}
