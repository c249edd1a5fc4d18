/*
 * Loads an asset's software list through the activity-scoped AssetDetailsViewModel and adds each
 * page to softwareList. After each result it pushes the whole list to a SoftwareListAdapter.
 * onViewCreated clears the list, installs the adapter and asks for the first page. Later pages
 * come from the adapter's load-more handler, which calls runSoftwareListTask with an offset. The
 * fragment sets hasMoreRows from each response, and the adapter reads it.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.FragmentAssetDetailsPageBinding
import com.calvodex.sdp.msp.model.SoftwareData
import com.calvodex.sdp.msp.model.SoftwareListResponse
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.viewmodel.AssetDetailsViewModel

class SoftwareListPageFragment(
    private val assetId: String = ""
) : Fragment() {

    private lateinit var binding: FragmentAssetDetailsPageBinding
    /**
     * Scoped to the activity, so every fragment of that activity that asks for this ViewModel gets
     * the same instance.
     */
    private val viewModel: AssetDetailsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AssetDetailsViewModel::class.java)
    }
    /**
     * Holds every page received so far; the adapter gets it through setItems, not through its
     * constructor.
     */
    private val softwareList = ArrayList<SoftwareData>()
    private var softwareListAdapter: RecyclerViewAdapter<SoftwareData>? = null
    var hasMoreRows = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAssetDetailsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyViewLayout()
        // Cleared before the first fetch so that a recreated view does not add page one on top of
        // rows kept from an earlier view.
        softwareList.clear()
        softwareListAdapter = getSoftwareListAdapter(arrayListOf())
        val rvSoftwareList = binding.recyclerListViewInclude.recyclerListView
        rvSoftwareList.adapter = softwareListAdapter
        runSoftwareListTask()
    }

    fun runSoftwareListTask(startIndex: Int = 0, callBack: (() -> Unit)? = null) {
        // Each call observes its own LiveData tied to the view lifecycle, so the observer stops
        // when the view is destroyed.
        val liveData = viewModel.getWorkstationSoftware(startIndex)
        liveData.observe(viewLifecycleOwner) { resource ->
            when(resource.state) {
                ResourceState.SUCCESS -> {
                    // Only responses tagged with the workstation software endpoint are used, and a
                    // missing listInfo counts as no more rows.
                    val softwareListResponse = resource.apiName == "/api/v3/asset/workstations/{workstation}/software"
                    if (softwareListResponse) {
                        val response = (resource.data as SoftwareListResponse)
                        val listInfo = response.listInfo
                        hasMoreRows = listInfo != null && listInfo.hasMoreRows
                        response.softwares?.let {
                            softwareList.addAll(it)
                        }
                    }
                }
                else -> {}
            }
            // Runs on every emission in any state, so the list, the empty view and the callback
            // refresh even when nothing was added; the empty view appears only when the adapter
            // has no items.
            if (softwareListAdapter != null) {
                softwareListAdapter!!.setItems(softwareList)
                showEmptyView(softwareListAdapter!!.items.isNullOrEmpty())
                callBack?.let { it() }
            }
        }
    }

    private fun setEmptyViewLayout() {
        val emptyIncludedLayout = binding.emptyViewLayoutInclude
        emptyIncludedLayout.emptyView.visibility = View.GONE
        emptyIncludedLayout.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        emptyIncludedLayout.noItems.text = SDPUtil.getString(R.string.sdp_msp_no_data)
    }

    private fun showEmptyView(show: Boolean) {
        val emptyLayout = binding.emptyViewLayoutInclude
        emptyLayout.emptyView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun getSoftwareListAdapter(softwareList: ArrayList<SoftwareData>): SoftwareListAdapter {
        return SoftwareListAdapter(softwareList, this@SoftwareListPageFragment)
    }
}
