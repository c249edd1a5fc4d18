/*
 * Presents a fixed list of asset search filters from a string array as a multi-select bottom sheet
 * and hands the chosen row positions to a callback. The caller passes earlier positions through
 * the constructor and registers setOnLocalFilterSelectedCallback before the sheet is shown.
 * initScreen copies those positions into selectedValues and builds the adapter. Row taps toggle
 * positions in selectedValues, and Done reports the list only when it is not empty.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.util.UiUtil

class SearchAssetBottomSheetFragment(private val mSelectedValues: ArrayList<Int> = arrayListOf()) :
    BaseBottomSheetDialogFragment() {

    /**
     * Stays null until setOnLocalFilterSelectedCallback runs; if it is never set, Done still
     * dismisses but reports nothing.
     */
    private var onFilterSelected: ((ArrayList<Int>) -> Unit)? = null
    /**
     * Holds indexes into asset_search_filter_array, not the filter strings, in tap order; choosing
     * the third entry and then the first gives [2, 0].
     */
    val selectedValues = ArrayList<Int>()

    private lateinit var binding: LayoutRequestTemplateMultiSelectBinding

    private var errorMessageCallback: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A sheet the system re-creates (device turned, process restored) has lost its caller's
        // callback, so it closes instead of offering choices nobody receives.
        if (savedInstanceState != null) return dismiss()
        super.onViewCreated(view, savedInstanceState)

        initScreen()

        binding.doneTextView.setOnClickListener {
            // With nothing chosen the sheet stays open and shows the no-filter toast instead.
            if (selectedValues.isNotEmpty()) {
                // The callback receives the selectedValues list itself, so any later change to
                // that list is visible through the reference it was given.
                onFilterSelected?.invoke(selectedValues)
                dismiss()
            } else
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.sdp_msp_no_filter_message),
                    Toast.LENGTH_LONG
                ).show()
        }
    }

    private fun initScreen() {
        // The layout comes from the request template multi-select binding, and its deselect
        // action, search field and empty view are hidden here.
        binding.deselectTextView.visibility = View.GONE
        binding.searchLayout.visibility = View.GONE
        binding.emptyView.visibility = View.GONE

        // Appends rather than replaces, so positions already in selectedValues stay alongside the
        // caller's.
        selectedValues.addAll(mSelectedValues)
        setLocalFilterLists()
    }

    private fun setLocalFilterLists() {
        // view is already set at this point, because onViewCreated runs after onCreateView has
        // returned the root.
        view?.findViewById<LinearLayout>(R.id.empty_view_layout)?.visibility = View.GONE
        val localFilterList = resources.getStringArray(R.array.asset_search_filter_array)
        val localFilterListAdapter = getLocalFilterListAdapter(localFilterList.toList())
        binding.recyclerView.recyclerListView.adapter = localFilterListAdapter
    }

    private fun getLocalFilterListAdapter(localFilterList: List<String>): RecyclerViewAdapter<String> {
        return object : RecyclerViewAdapter<String>(
            R.layout.list_item_chooser_layout,
            localFilterList
        ) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                setEmptyViewOverRecyclerView(this)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<String> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)

                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: String, position: Int) {
                    textView.text = item

                    // Set on every bind because recycled rows would otherwise keep the previous
                    // row's check image.
                    isSelectedView.visibility =
                        if (selectedValues.contains(position)) View.VISIBLE else View.GONE

                    // The listener captures this bind's position and updates the check image
                    // directly without notifying the adapter. Kotlin's remove takes the element
                    // and removeAt the index, so with [2, 0] a tap on row 0 removes the value 0
                    // and leaves [2].
                    itemView.setOnClickListener {
                        if (!selectedValues.contains(position)) {
                            selectedValues.add(position)
                            isSelectedView.visibility = View.VISIBLE
                        } else {
                            selectedValues.remove(position)
                            isSelectedView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    fun setEmptyViewOverRecyclerView(adapter: RecyclerViewAdapter<*>) {
        // Returns without changes if called before onCreateView has inflated the binding.
        if (!this::binding.isInitialized)
            return

        if (adapter.isEmpty()) {
            binding.recyclerView.recyclerListView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            // An empty list shows the no-data text and icon when the network is up, and the
            // no-network pair when it is not.
            if (UiUtil.sdpUtil.checkNetworkConnection()) {
                binding.noItems.text = UiUtil.sdpUtil.getString(R.string.sdp_msp_no_data)
                binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
            } else {
                binding.noItems.text = UiUtil.sdpUtil.getString(R.string.sdp_msp_no_network_available)
                binding.emptyImage.setImageResource(R.drawable.ic_no_network)
            }
        } else {
            binding.recyclerView.recyclerListView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
        }
    }

    /**
     * Replaces any earlier callback, so only the last one registered is invoked on Done.
     */
    fun setOnLocalFilterSelectedCallback(callback: (selectedValues: ArrayList<Int>) -> Unit) {
        this.onFilterSelected = callback
    }

    /**
     * Like the filter callback, a later call overwrites the stored one.
     */
    fun setErrorMessageCallBack(callback: (String) -> Unit) {
        this.errorMessageCallback = callback
    }
}
