/*
 * Shows a bottom sheet of resource options and hands the user's pick back through a callback the
 * caller supplies. The user can pick one option or several. A caller builds the sheet with
 * newInstance, then passes in the current selection and the result callback with
 * setDataFetchCallback, and can register a details callback with setViewDetailsCallBack. Options
 * arrive through the view model's LiveData and are filtered by the add/remove rules before they
 * reach an adapter. Every row reads and changes the shared selectedItem. In single-select mode a
 * row click returns at once; in multi-select mode clicks toggle entries and Done returns the whole
 * set.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.OptionsResponseModel
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.ResourcesOptionsModel
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.isEmpty
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.model.getResourceDataSelectMessage
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.UiUtil

class PickResourceUdfBottomSheet : BasePickValuesBottomSheet() {

    /**
     * Assigned in onViewCreated before any listener that uses it can fire, so clicks and
     * empty-view checks always see an initialised adapter.
     */
    lateinit var resourceImageAdapter: RecyclerViewAdapter<ResourcesOptionsModel>
    /**
     * Holds the selection being edited: addRequestListItem in multi-select mode,
     * addRequestObjectItem otherwise. setDataFetchCallBackForRAFBuild replaces it with a copy of
     * the caller's data, so toggling rows does not change the caller's object.
     */
    private var selectedItem: AddRequestData = AddRequestData()

    /**
     * Stays null until setDataFetchCallback runs; every call uses ?., so before then Done and row
     * clicks deliver nothing.
     */
    private var dataFetchCallback: ((AddRequestData) -> Unit)? = null
    private var viewDetailsCallback: ((String, ResourcesOptionsModel, AddRequestData, isMultiSelect: Boolean) -> Unit)? =
        null

    companion object {
        /**
         * The arguments come from the base class's builder. The logout callback is kept on the
         * instance rather than in the Bundle, because a lambda cannot go into fragment arguments.
         */
        fun newInstance(
            fieldName: String,
            dataItem: Fields.FieldProperties,
            templateId: String,
            inputData: String? = null,
            isCostEnabled: Boolean,
            logoutCallback: (String) -> Unit
        ): PickResourceUdfBottomSheet {
            return PickResourceUdfBottomSheet().apply {
                arguments =
                    getNewInstanceArguments(fieldName, dataItem, templateId, inputData, isCostEnabled)
                setLogoutCallback(logoutCallback)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialiseView()

        // Sends the edited selectedItem. In single-select mode this is the copy passed in earlier,
        // since row clicks there build their own result.
        binding.doneTextView.setOnClickListener {
            dataFetchCallback?.invoke(selectedItem)
            dismiss()
        }

        // Shown only in multi-select mode when something is already picked. Clearing the list in
        // place and calling notifyDataSetChanged makes every bound row re-run isViewSelected and
        // drop its check mark.
        binding.deselectTextView.apply {
            isVisible =
                viewModel.isMultiSelect && selectedItem.addRequestListItem?.isNotEmpty() == true
            setOnClickListener {
                selectedItem.addRequestListItem?.clear()
                resourceImageAdapter.notifyDataSetChanged()
                isVisible = false
            }
        }
        // Starts with an empty list; the real rows come from setItems once the LiveData reports
        // SUCCESS.
        resourceImageAdapter = getResourceListAdapter(listOf())

        binding.recyclerView.recyclerListView.apply {
            adapter = resourceImageAdapter
        }

        onSearchItemEntered()

        viewModel.updateUILiveData.observe(viewLifecycleOwner) {
            when (it.state) {
                ResourceState.LOADING -> {
                    binding.progressBar.isVisible = true
                }
                ResourceState.SUCCESS -> {
                    binding.progressBar.isVisible = false
                    val optionsResponseModel = it.data
                    if (optionsResponseModel is OptionsResponseModel) {

                        // Copies the response into a new ArrayList, so the removals and the
                        // prepended row below leave the response's own list untouched.
                        val responseModelList =
                            optionsResponseModel.list?.toCollection(arrayListOf()) ?: arrayListOf()
                        // Rules are applied in order, so a later "add" can undo an earlier
                        // "remove". For example, remove [A, B] followed by add [A] leaves [B] to
                        // hide. An "add" for an item that was never removed changes nothing, and
                        // any other operation value is ignored.
                        val listToRemove = arrayListOf<RequestFormItem>()

                        // "remove" options are hidden from the list, "add" options bring them back
                        valuesToAddOrRemove.forEach { optionsAddRemove ->
                            if (optionsAddRemove.operation == "add") {
                                optionsAddRemove.options.forEach { modelToMark ->
                                    if (modelToMark.isNotEmpty() && listToRemove.containsItem(
                                            modelToMark
                                        )
                                    ) {
                                        listToRemove.removeItem(modelToMark)
                                    }
                                }
                            } else if (optionsAddRemove.operation == "remove") {
                                optionsAddRemove.options.forEach { modelToMark ->
                                    if (modelToMark.isNotEmpty() && !listToRemove.containsItem(
                                            modelToMark
                                        )
                                    ) {
                                        listToRemove.add(modelToMark!!)
                                    }
                                }
                            }
                        }
                        listToRemove.forEach {
                            responseModelList.removeItem(it)
                        }

                        // The select-message row is added after filtering, at index 0, so no rule
                        // can hide it and it always leads a pick list.
                        if (viewModel.isPickList) {
                            responseModelList.add(0, getResourceDataSelectMessage())
                        }

                        resourceImageAdapter.setItems(responseModelList)

                        // The adapter is set again and the list made visible so the list replaces
                        // any empty or error state shown earlier.
                        binding.recyclerView.recyclerListView.apply {
                            adapter = resourceImageAdapter
                            isVisible = true
                        }
                        binding.emptyView.isVisible = false
                    }
                }

                // Hides the spinner, hands the exception to the base class's status-code check,
                // then shows its message.
                ResourceState.ERROR -> {
                    binding.progressBar.isVisible = false
                    checkErrorStatusCode(it.exception)
                    setErrorMessage(it.exception?.message)
                }

                else -> {}
            }
        }
    }



    private fun getResourceListAdapter(data: List<ResourcesOptionsModel>) =
        object : RecyclerViewAdapter<ResourcesOptionsModel>(R.layout.list_item_chooser_layout, data) {
            override fun getViewHolder(rootView: View, viewType: Int): ViewHolder {
                return ViewHolder(rootView)
            }

            // Switches between the empty view and the list based on how many items the adapter
            // holds.
            override fun setEmptyView() {
                setEmptyViewOrRecyclerView(resourceImageAdapter.isEmpty())
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<ResourcesOptionsModel> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)
                val resourceImageView: ImageView =
                    itemView.findViewById(R.id.resource_image_view)
                val viewDetailsTextView: TextView =
                    itemView.findViewById(R.id.view_details_text_view)
                val costTextView: TextView = itemView.findViewById(R.id.cost_text_view)


                override fun onBind(item: ResourcesOptionsModel, position: Int) {
                    textView.text = item.name
                    isSelectedView.isVisible = isViewSelected(item)
                    // The select-message row is recognised by its text. It never shows an image,
                    // details link or cost, whatever the view model flags say.
                    if (item.name != getString(R.string.sdp_msp_select_message)) {
                        if (viewModel.hasImages) {
                            resourceImageView.visibility = View.VISIBLE
                            viewDetailsTextView.visibility = View.VISIBLE
                        } else {
                            resourceImageView.visibility = View.GONE
                            viewDetailsTextView.visibility = View.GONE

                        }
                        costTextView.visibility =
                            if (viewModel.hasCost) View.VISIBLE else View.GONE
                    } else {
                        resourceImageView.visibility = View.GONE
                        viewDetailsTextView.visibility = View.GONE
                        costTextView.visibility = View.GONE
                    }
                    // Icon preference is the explicit primary icon, then a picture flagged
                    // primary, then the first picture; with none, the placeholder is shown.
                    val iconModel = item.primaryIcon ?: item.pictures?.firstOrNull { it.primary }
                    ?: item.pictures?.firstOrNull()
                    // With no URL the placeholder is loaded directly, because the block below runs
                    // only when a URL exists.
                    if (iconModel?.contentUrl == null) resourceImageView.load(R.drawable.ic_no_approvals)
                    iconModel?.contentUrl?.let { url ->
                        val imageUrl = url.substring(url.indexOf("/"))
                        val completeUrl = UiUtil.sdpUtil.getServerUrl() + imageUrl

                        resourceImageView.load(completeUrl) {
                            fallback(R.drawable.ic_no_approvals)
                            placeholder(R.drawable.ic_no_approvals)
                            error(R.drawable.ic_no_approvals)
                        }
                    }

                    // A missing cost is formatted as "0.0".
                    costTextView.text =
                        UiUtil.sdpUtil.getCost(item.additionalAttributes?.cost?.toString() ?: "0.0")

                    itemView.setOnClickListener {

                        // In multi-select mode a click toggles the row's entry and only this row's
                        // check mark is updated, without rebinding the list. Only id and name are
                        // stored in the new RequestFormItem.
                        if (viewModel.isMultiSelect) {
                            if (selectedItem.addRequestListItem.containsItem(item)) {
                                selectedItem.addRequestListItem?.removeItem(item)
                                isSelectedView.isVisible = false
                            } else {
                                // The list is created on the first pick if the seeded data had
                                // none.
                                if (selectedItem.addRequestListItem == null) {
                                    selectedItem.addRequestListItem = arrayListOf()
                                }
                                selectedItem.addRequestListItem!!.add(
                                    RequestFormItem(
                                        item.id,
                                        item.name
                                    )
                                )
                                isSelectedView.isVisible = true
                            }

                            // Keeps the deselect button in sync with whether anything is still
                            // picked.
                            binding.deselectTextView.isVisible =
                                selectedItem.addRequestListItem?.isNotEmpty() == true
                            return@setOnClickListener
                        }

                        // Single-select returns a fresh AddRequestData holding only this row, not
                        // selectedItem, then closes the sheet.
                        dataFetchCallback?.invoke(
                            AddRequestData(
                                addRequestObjectItem = RequestFormItem(
                                    item.id, item.name
                                )
                            )
                        )
                        dismiss()
                    }

                    viewDetailsTextView.setOnClickListener {
                        // Opening details needs a connection. The current selectedItem and mode
                        // are passed along so the details screen receives the current selection.
                        if (UiUtil.sdpUtil.checkNetworkConnection()) {
                            viewDetailsCallback?.invoke(
                                viewModel.apiUrlString,
                                item,
                                selectedItem,
                                viewModel.isMultiSelect
                            )
                        } else {
                            UiUtil.sdpUtil.showNetworkErrorSnackbar(it)
                        }
                    }

                }

                private fun isViewSelected(item: ResourcesOptionsModel): Boolean {
                    // Multi-select mode checks list membership with containsItem; single-select
                    // mode compares the stored object item to the row with equals.
                    return if (viewModel.isMultiSelect) {
                        selectedItem.addRequestListItem.containsItem(item)
                    } else {
                        val selectedItem = selectedItem.addRequestObjectItem
                        selectedItem != null && selectedItem.equals(item)
                    }

                }
            }
        }


    /**
     * Accepts an (Any) -> Unit callback, which Kotlin allows where an (AddRequestData) -> Unit is
     * expected. The passed selection is cast to AddRequestData.
     */
    fun setDataFetchCallback(
        selectedItem: Any?,
        callback: (Any) -> Unit
    ) {
        setDataFetchCallBackForRAFBuild(selectedItem as AddRequestData, callback)
    }

    fun setViewDetailsCallBack(
        callback: (
            apiUrlNameString: String, resourcesOptionsModel: ResourcesOptionsModel,
            selectedItemsListToBundle: AddRequestData,
            isMultiSelect: Boolean
        ) -> Unit
    ) {
        this.viewDetailsCallback = callback
    }

    /**
     * Empty seed data resets the current selection. Otherwise a new AddRequestData is built. It
     * gets a new list holding the same elements, an object item rebuilt from id and name, and the
     * string only when it is not blank. Editing in the sheet therefore never changes the caller's
     * containers.
     */
    private fun setDataFetchCallBackForRAFBuild(
        requestDataItem: AddRequestData?,
        dataFetchCallback: ((AddRequestData) -> Unit)
    ) {
        if (requestDataItem.isEmpty()) {
            selectedItem.clear()
        } else {
            val selectedData = AddRequestData()
            requestDataItem?.addRequestListItem?.let { listItem ->
                selectedData.addRequestListItem = arrayListOf()
                selectedData.addRequestListItem!!.addAll(listItem)
            }
            requestDataItem?.addRequestObjectItem?.let { objectItem ->
                selectedData.addRequestObjectItem =
                    RequestFormItem(objectItem.id, objectItem.name)
            }
            if (requestDataItem?.string?.isNotBlank() == true) {
                selectedData.string = requestDataItem!!.string
            }

            selectedItem = selectedData
        }
        // The callback is stored last. It must be set before the user taps Done or a row for the
        // choice to be delivered.
        this.dataFetchCallback = dataFetchCallback
    }

}
