/*
 * Shows resource options in a bottom sheet and returns the user's choice through a callback.
 * Options arrive as an OptionsResponseModel through viewModel.updateUILiveData. Entries that the
 * response's valuesToAddOrRemove marks for removal are dropped, and pick lists get a
 * select-message row at the top. In single-select mode, tapping a row sends that resource and
 * closes the sheet. In multi-select mode, taps toggle entries in the shared selectedItem, which is
 * then sent when Done is tapped. The host should call setDataFetchCallback and
 * setViewDetailsCallBack before the view is created, because onViewCreated and every row read
 * selectedItem and the callbacks.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.OptionsResponseModel
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.model.ResourcesOptionsModel
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.equals
import com.calvodex.sdp.msp.model.getResourceDataSelectMessage
import com.calvodex.sdp.msp.model.isEmpty
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.UiUtil

/**
 * A bottom sheet for selecting resources
 */
class PickResourcesBottomSheetFragment : BasePickValuesBottomSheet() {

    companion object {
        /**
         * Packs the arguments with getNewInstanceArguments and stores the logout callback on the
         * instance rather than in the Bundle.
         */
        fun newInstance(
            fieldName: String,
            dataItem: Fields.FieldProperties,
            templateId: String,
            inputData: String? = null,
            isCostEnabled: Boolean,
            logoutCallback: (String) -> Unit
        ): PickResourcesBottomSheetFragment {

            val pickResourcesBottomSheetFragment = PickResourcesBottomSheetFragment()

            val pickFragmentArgs: Bundle = pickResourcesBottomSheetFragment.getNewInstanceArguments(
                fieldName,
                dataItem,
                templateId,
                inputData,
                isCostEnabled
            )

            pickResourcesBottomSheetFragment.arguments = pickFragmentArgs
            pickResourcesBottomSheetFragment.setLogoutCallback(logoutCallback)
            return pickResourcesBottomSheetFragment
        }
    }

    /**
     * Assigned in onViewCreated after the click listeners that use it are set up, so those
     * listeners must only run once the view exists.
     */
    private lateinit var resourceImageAdapter: RecyclerViewAdapter<ResourcesOptionsModel>
    private var dataFetchCallback: ((selectedResourceData: AddRequestResourcesData) -> Unit)? = null
    private var viewDetailsCallback: ((apiUrlString: String, resourcesOptionsModel: ResourcesOptionsModel, resourceData: AddRequestResourcesData?, isMultiSelect: Boolean) -> Unit)? =
        null

    /**
     * The working selection for the sheet. Multi-select row taps change it, the deselect button
     * clears its list, and Done passes it as it stands.
     */
    private var selectedItem = AddRequestResourcesData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialiseView()

        // Sends the current selection even if nothing changed, including the preset one from
        // setDataFetchCallback.
        binding.doneTextView.setOnClickListener {
            dataFetchCallback?.invoke(selectedItem)
            dismiss()
        }

        binding.deselectTextView.run {
            // Worked out once from whatever selection is present when the view is created; after
            // that, row taps and the deselect button keep it up to date.
            visibility =
                if (viewModel.isMultiSelect && selectedItem.resourcesListData.isNotEmpty()) View.VISIBLE else View.GONE

            setOnClickListener {
                // Clears only the multi-select list. notifyDataSetChanged rebinds every row so
                // their check marks hide.
                selectedItem.resourcesListData.clear()
                resourceImageAdapter.notifyDataSetChanged()
                binding.deselectTextView.visibility = View.GONE
            }
        }

        resourceImageAdapter = getResourceListAdapter(listOf())
        binding.recyclerView.recyclerListView.adapter = resourceImageAdapter

        onSearchItemEntered()

        viewModel.updateUILiveData.observe(viewLifecycleOwner) {
            when (it.state) {

                ResourceState.LOADING -> binding.progressBar.visibility = View.VISIBLE

                ResourceState.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    (it.data as? OptionsResponseModel)?.run {

                        // Copied into a new ArrayList so the removals and the insert at index 0
                        // below don't change the response's own list.
                        val resourceDataList = list.orEmpty().toCollection(ArrayList())

                        // Collects the options that should end up hidden. Entries are handled in
                        // order, so a later "add" cancels an earlier "remove" of the same option.
                        // Example: remove A then add A keeps A, but add A then remove A hides A.
                        // An "add" never inserts a new row into the list.
                        val removeOptionsList = arrayListOf<RequestFormItem>()

                        valuesToAddOrRemove.forEach { updatedOptions ->
                            if (updatedOptions.operation == "add") {
                                updatedOptions.options.forEach { option ->
                                    if (option.isNotEmpty() && removeOptionsList.containsItem(
                                            option
                                        )
                                    ) {
                                        removeOptionsList.removeItem(option)
                                    }
                                }
                            } else if (updatedOptions.operation == "remove") {
                                updatedOptions.options.forEach { option ->
                                    if (option.isNotEmpty() && !removeOptionsList.containsItem(
                                            option
                                        )
                                    ) {
                                        // The containsItem check above keeps each option at most
                                        // once in the removal list.
                                        removeOptionsList.add(option!!)
                                    }
                                }
                            }
                        }

                        removeOptionsList.forEach { optionToRemove ->
                            resourceDataList.removeItem(optionToRemove)
                        }

                        if (viewModel.isPickList) {
                            // The select-message row goes first, and onBind recognises it by its
                            // name to hide its extra views.
                            resourceDataList.add(0, getResourceDataSelectMessage())
                        }

                        resourceImageAdapter.setItems(resourceDataList)
                        binding.recyclerView.recyclerListView.run {
                            // The adapter is set again so the list shows the new items, and the
                            // list is made visible in case it was hidden before.
                            adapter = resourceImageAdapter
                            visibility = View.VISIBLE
                        }

                        binding.emptyView.visibility = View.GONE
                    }
                }

                ResourceState.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    // Runs the shared status-code check before showing the exception message,
                    // which may be null.
                    checkErrorStatusCode(it.exception)
                    setErrorMessage(it.exception?.message)
                }
                else -> {}
            }
        }
    }


    /**
     * Builds an adapter over the given list. Its setEmptyView switches between the empty view and
     * the list, depending on whether resourceImageAdapter is empty.
     */
    private fun getResourceListAdapter(
        list: List<ResourcesOptionsModel>
    ) = object : RecyclerViewAdapter<ResourcesOptionsModel>(
        R.layout.list_item_chooser_layout, list
    ) {
        override fun getViewHolder(view: View, viewType: Int): ViewHolder {
            return ViewHolder(view)
        }

        override fun setEmptyView() {
            setEmptyViewOrRecyclerView(
                resourceImageAdapter.isEmpty()
            )

        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            Binder<ResourcesOptionsModel> {

            val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
            val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)
            val resourceImageView: ImageView = itemView.findViewById(R.id.resource_image_view)
            val viewDetailsTextView: TextView = itemView.findViewById(R.id.view_details_text_view)
            val costTextView: TextView = itemView.findViewById(R.id.cost_text_view)

            override fun onBind(item: ResourcesOptionsModel, position: Int) {
                textView.text = item.name

                // Multi-select marks a row if it is in resourcesListData; single-select compares
                // it with the single resourceData.
                if (viewModel.isMultiSelect) {
                    isSelectedView.visibility =
                        if (selectedItem.resourcesListData.containsItem(item)) View.VISIBLE else View.GONE
                } else {
                    isSelectedView.visibility =
                        if (selectedItem.resourceData.equals(item)) View.VISIBLE else View.GONE
                }

                // The select message row always hides the image, view details and cost views.
                if (item.name != getString(R.string.sdp_msp_select_message)) {
                    if (viewModel.hasImages) {
                        resourceImageView.visibility = View.VISIBLE
                        viewDetailsTextView.visibility = View.VISIBLE
                    } else {
                        resourceImageView.visibility = View.GONE
                        viewDetailsTextView.visibility = View.GONE
                    }

                    costTextView.visibility = if (viewModel.hasCost) View.VISIBLE else View.GONE
                } else {
                    resourceImageView.visibility = View.GONE
                    viewDetailsTextView.visibility = View.GONE
                    costTextView.visibility = View.GONE
                }

                // Rows with null or empty images show the placeholder drawable; otherwise the
                // first image is loaded below.
                if (item.images?.isNotEmpty() != true) {
                    resourceImageView.load(R.drawable.ic_no_approvals)
                }

                item.images?.let {
                    if (it.isNotEmpty()) {
                        // Image paths are made absolute against the configured server url
                        val index = it[0].indexOf("/")
                        // Keeps the path from the first "/", so "files/a.png" becomes serverUrl +
                        // "/a.png".
                        val url = UiUtil.sdpUtil.serverUrl + it[0].substring(index)
                        resourceImageView.load(url) {
                            placeholder(R.drawable.ic_no_approvals)
                            fallback(R.drawable.ic_no_approvals)
                            error(R.drawable.ic_no_approvals)
                        }
                    }
                }

                // Cleared first because view holders are reused, so a row without a cost doesn't
                // keep a previous row's text.
                costTextView.text = null
                item.additionalAttributes?.cost?.let {
                    costTextView.text =
                        UiUtil.sdpUtil.getCost(it.toDouble().toString())
                }

                itemView.setOnClickListener {
                    if (viewModel.isMultiSelect) {
                        // Toggles membership. A new entry keeps only the id and name of the
                        // option.
                        if (selectedItem.resourcesListData.containsItem(item)) {
                            selectedItem.resourcesListData.removeItem(item)
                            isSelectedView.visibility = View.GONE
                        } else {
                            selectedItem.resourcesListData.add(
                                ResourceData(
                                    item.id, item.name
                                )
                            )
                            isSelectedView.visibility = View.VISIBLE
                        }

                        binding.deselectTextView.visibility =
                            if (selectedItem.resourcesListData.isNotEmpty()) View.VISIBLE else View.GONE
                    } else {
                        // Single-select sends a new object that holds only this resource, not
                        // selectedItem, then closes the sheet without Done.
                        dataFetchCallback?.invoke(
                            AddRequestResourcesData(
                                resourceData = ResourceData(
                                    id = item.id,
                                    item.name
                                )
                            )
                        )
                        dismiss()
                    }
                }

                viewDetailsTextView.setOnClickListener {
                    // Details open only when a network connection is found; otherwise a snackbar
                    // is shown on the tapped view. The current selection goes along so the details
                    // screen can see what is picked.
                    if (UiUtil.sdpUtil
                            .checkNetworkConnection()
                    ) viewDetailsCallback?.invoke(
                        viewModel.apiUrlString,
                        item,
                        selectedItem,
                        viewModel.isMultiSelect
                    )
                    else UiUtil.sdpUtil
                        .showNetworkErrorSnackbar(it)
                }
            }
        }
    }

    /**
     * Used for setting the already selected data and the selection callback
     *
     * @param selectedDataItem Already selected items to mark as selected
     * @param callback Invoked with the selected data
     */

    fun setDataFetchCallback(
        selectedDataItem: AddRequestResourcesData?,
        callback: (selectedResourceData: AddRequestResourcesData) -> Unit
    ) {
        // An empty input clears the current selection in place. Otherwise selectedItem is replaced
        // by a new object that copies the list entries, a new ResourceData with the same id and
        // name, and the string only when it is not blank.
        if (selectedDataItem.isEmpty()) selectedItem.clear() else {
            selectedItem = AddRequestResourcesData()

            selectedItem.resourcesListData.clear()
            selectedDataItem?.resourcesListData?.let {
                selectedItem.resourcesListData.addAll(it)
            }

            selectedDataItem?.resourceData?.let {
                selectedItem.resourceData = ResourceData(id = it.id, name = it.name)
            }

            if (selectedDataItem?.string?.isNotBlank() == true) selectedItem.string =
                selectedDataItem!!.string
        }

        // Stored after the selection is set up, and invoked by Done or by a single-select row tap.
        dataFetchCallback = callback
    }

    /**
     * To view the details of a resource
     *
     * @param callback Invoked when view details of a resource is clicked
     */
    fun setViewDetailsCallBack(callback: (
        apiUrlString: String,
        resourcesOptionsModel: ResourcesOptionsModel,
        resourceData: AddRequestResourcesData?,
        isMultiSelect: Boolean
    ) -> Unit) {
        // Called only from a row's view details link, and only when a network connection is found.
        viewDetailsCallback = callback
    }
}
