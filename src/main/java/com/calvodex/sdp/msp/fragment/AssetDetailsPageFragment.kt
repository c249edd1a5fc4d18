/*
 * Shows one asset's details as a list mixing section headers with label/value rows. The view model
 * is scoped to the host activity, so this page reads data held at activity level. When the view is
 * created it attaches an empty adapter and starts the load. On success it routes the response by
 * its apiName to the matching setter and refills the adapter from viewModel.assetDetailsList.
 * Loading and error states leave the screen unchanged.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.FragmentAssetDetailsPageBinding
import com.calvodex.sdp.msp.model.AssetResponse
import com.calvodex.sdp.msp.model.WorkstationResponse
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.viewmodel.AssetDetailsViewModel
import kotlin.Pair

class AssetDetailsPageFragment(private val assetId: String = "") : BaseFragment() {

    private lateinit var binding: FragmentAssetDetailsPageBinding
    /**
     * requireActivity() scope means the instance outlives this fragment's view and is shared with
     * anything else in the same activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(AssetDetailsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAssetDetailsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyViewLayout()
        val assetDetailsListAdapter = getAssetDetailsListAdapter(arrayListOf())
        binding.recyclerListViewInclude.recyclerListView.adapter = assetDetailsListAdapter
        // A new load is requested every time the view is created; the result is delivered through
        // assetDetailState.
        viewModel.getAssetDetails()
        viewModel.assetDetailState.observe(this) { resource ->
            when (resource.state) {
                ResourceState.LOADING -> {
                }
                ResourceState.SUCCESS -> {
                    // apiName is matched exactly against the route templates, and the cast follows
                    // from which route answered. Any other apiName skips both setters, but the
                    // list below is still refreshed.
                    when (resource.apiName) {
                        "api/v3/assets/{id}" -> viewModel.setAssetDetails(resource.data as AssetResponse)
                        "api/v3/workstation/{id}" -> viewModel.setWorkstationDetails(resource.data as WorkstationResponse)
                    }
                    binding.recyclerListViewInclude.recyclerListView.adapter =
                        assetDetailsListAdapter
                    // The rows shown are whatever the view model has built in assetDetailsList,
                    // not the raw response.
                    assetDetailsListAdapter.setItems(viewModel.assetDetailsList)
                }
                ResourceState.ERROR -> {
                }
                else -> {}
            }
        }
    }

    private fun setEmptyViewLayout() {
        binding.emptyViewLayoutInclude
    }

    private fun showEmptyView(isEmpty: Boolean) {

    }


    /**
     * Each item is Pair(Pair(label, value), isHeader). For example, (("Name", "Laptop-01"), false)
     * becomes a label/value row, while (("General", ""), true) becomes a header reading "General".
     */
    private fun getAssetDetailsListAdapter(assetDetailsList: ArrayList<Pair<Pair<String, String>, Boolean>>): RecyclerViewAdapter<Pair<Pair<String, String>, Boolean>> {
        return object :
            RecyclerViewAdapter<Pair<Pair<String, String>, Boolean>>(
                R.layout.list_item_scan_details,
                assetDetailsList
            ) {
            /**
             * viewType is ignored because all rows share one layout and differ only in which views
             * are visible.
             */
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<Pair<Pair<String, String>, Boolean>> {
                val assetName: TextView =
                    itemView.findViewById(R.id.asset_name)
                val assetValue: TextView =
                    itemView.findViewById(R.id.asset_value)
                val header: TextView = itemView.findViewById(R.id.asset_title)

                override fun onBind(
                    item: Pair<Pair<String, String>, Boolean>,
                    position: Int
                ) {
                    // Rows are recycled, so both branches set the visibility of all three views.
                    // Otherwise a reused header row could keep hidden label/value views, or the
                    // reverse.
                    if (item.second) {
                        assetName.visibility = View.GONE
                        assetValue.visibility = View.GONE
                        header.visibility = View.VISIBLE
                        header.text = item.first.first
                    } else {
                        header.visibility = View.GONE;
                        assetName.visibility = View.VISIBLE
                        assetName.text = item.first.first
                        assetValue.visibility = View.VISIBLE
                        assetValue.text = item.first.second
                    }
                }
            }
        }
    }
}
