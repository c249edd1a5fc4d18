/*
 * Lists assets in a RecyclerView through ListAdapter, which compares each newly submitted list on
 * a background thread using the id-based callback at the end of the file. Each card shows the
 * asset's name, site, product and state, and colours the state by its exact English name. Tapping
 * a card opens AssetDetailsActivity with the asset's ids and names as extras.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.AssetDetailsActivity
import com.calvodex.sdp.msp.databinding.ListItemAssetsBinding
import com.calvodex.sdp.msp.model.AssetListModel.Asset

class AssetListAdapter(val context: Context) :
    ListAdapter<Asset, AssetListAdapter.AssetListViewHolder>(
        AsyncDifferConfig.Builder(diffCallback).build()
    ) {

    inner class AssetListViewHolder(val binding: ListItemAssetsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(asset: Asset) {
            binding.assetName.text = asset.name
            binding.site.text = asset.site.name
            binding.productName.text = asset.product.name
            binding.assetState.text = asset.state.name
            // A state that matches none of the names, including one with different casing, falls
            // to the purple colour.
            binding.assetState.setTextColor(
                when (asset.state.name) {
                    "In Use" -> {
                        ContextCompat.getColor(context, R.color.text_color_blue)
                    }

                    "In Store" -> {
                        ContextCompat.getColor(context, R.color.green_theme_primary_dark)
                    }

                    "Disposed" -> {
                        ContextCompat.getColor(context, R.color.red_theme_primary_dark)
                    }

                    "Expired" -> {
                        ContextCompat.getColor(context, R.color.orange_theme_primary_dark)
                    }

                    "In Repair" -> {
                        ContextCompat.getColor(context, R.color.red)
                    }

                    else -> {
                        ContextCompat.getColor(context, R.color.purple_theme_primary_dark)
                    }
                }
            )
            // The listener is set again on every bind, so it always opens the asset currently
            // bound to this holder.
            binding.cardView2.setOnClickListener {
                redirectToDetailsActivity(asset)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetListViewHolder {
        val view =
            ListItemAssetsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AssetListViewHolder(view)
    }

    override fun onBindViewHolder(holder: AssetListViewHolder, position: Int) {
        // getItem reads the differ's current list, so position must be within the last submitted
        // list.
        val item = getItem(position)
        holder.bind(item)
    }

    private fun redirectToDetailsActivity(asset: Asset) {
        val intent = Intent(context, AssetDetailsActivity::class.java)
        intent.apply {
            putExtra("file_id", asset.id)
            putExtra("name", asset.name)
            putExtra("ProductType", asset.productType.name)
            putExtra("site", asset.site.name)
            putExtra("siteID", asset.site.id)
            // An asset with no account sends the not-assigned label as its name and "-" as its id,
            // so the details screen always gets both extras.
            putExtra(
                "current_account_name",
                asset.account?.name ?: context.getString(R.string.sdp_msp_not_assigned)
            )
            putExtra(
                "current_account_id",
                asset.account?.id ?: "-"
            )
        }
        context.startActivity(intent)
    }


}

/** An asset is the same row when its id matches. */
private val diffCallback = object : DiffUtil.ItemCallback<Asset>() {
    override fun areItemsTheSame(oldItem: Asset, newItem: Asset) = oldItem.id == newItem.id

    // Uses Asset's equals, so a row is bound again only when some compared field differs.
    override fun areContentsTheSame(oldItem: Asset, newItem: Asset) = oldItem == newItem
}
