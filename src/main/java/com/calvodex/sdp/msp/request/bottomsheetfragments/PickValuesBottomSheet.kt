/*
 * This sheet shows the values that the view model loads for one form field and hands the chosen
 * value back through a callback. A caller builds it with newInstance and then calls
 * setDataFetchCallback before the view is created, so that selectedItem already holds the field's
 * current value when the deselect button and the rows are set up. On each successful load, the
 * list is filtered by the add and remove rules carried in the response, prefixed with a select
 * message row for pick lists, and given to the adapter. In single select, a tap returns the value
 * at once and closes the sheet; in multi select, taps toggle rows in the copied list, and Done
 * returns that list.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.SDPItemsResponse
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.getSDPItemSelectMessage
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.network.ResourceState
import dagger.hilt.android.AndroidEntryPoint

/**
 * A bottom sheet for picking the value of a form field, or several values of a multi-select field,
 * from the values the field's href lists.
 */
@AndroidEntryPoint(BasePickValuesBottomSheet::class)
class PickValuesBottomSheet : Hilt_PickValuesBottomSheet() {

    /**
     * Stays null until setDataFetchCallback is called; while it is null, Done and single select
     * taps only dismiss the sheet.
     */
    private var dataFetchCallback: ((AddRequestData) -> Unit)? = null
    /**
     * The sheet's working copy of the selection; an empty AddRequestData means that nothing is
     * picked.
     */
    private var selectedItem = AddRequestData()

    /**
     * Assigned at the adapter creation below; the deselect click and setEmptyView read it only
     * after onViewCreated has run.
     */
    private lateinit var recyclerViewAdapter: RecyclerViewAdapter<RequestFormItem>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialiseView()

        // Multi-select hands back the toggled selection on Done.
        binding.doneTextView.setOnClickListener {
            dataFetchCallback?.invoke(selectedItem)
            dismiss()
        }

        binding.deselectTextView.run {
            // The visibility is computed once, from the value given to setDataFetchCallback, so
            // that call must come before the view is created.
            visibility =
                if (viewModel.isMultiSelect && !selectedItem.addRequestListItem.isNullOrEmpty()) View.VISIBLE else View.GONE
            setOnClickListener {
                // Clears the copy in place and redraws every row, so that all check marks go.
                selectedItem.addRequestListItem?.clear()
                recyclerViewAdapter.notifyDataSetChanged()
                binding.deselectTextView.visibility = View.GONE
            }
        }

        // Starts empty; the values arrive later through updateUILiveData.
        recyclerViewAdapter = getListAdapter(listOf())
        binding.recyclerView.recyclerListView.adapter = recyclerViewAdapter

        onSearchItemEntered()

        viewModel.updateUILiveData.observe(viewLifecycleOwner) {
            when (it.state) {

                ResourceState.LOADING -> binding.progressBar.visibility = View.VISIBLE

                ResourceState.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    (it.data as? SDPItemsResponse)?.run {
                        // A null list becomes an empty list, and the list is copied into a mutable
                        // ArrayList because the rules and the select row change it.
                        val itemList = list.orEmpty().toCollection(ArrayList())

                        // Options removed by form rules are hidden, unless a later rule adds them
                        // back.
                        val removedItemList = arrayListOf<RequestFormItem>()
                        // Rules apply in order: remove X then add X leaves X shown, while remove
                        // X, add X, remove X hides X. Options that are empty are ignored, and each
                        // option enters the removed list at most once.
                        valuesToAddOrRemove.forEach { addOrRemove ->
                            addOrRemove.options.forEach { option ->
                                if (addOrRemove.operation == "add" && option.isNotEmpty()) {
                                    removedItemList.removeItem(option)
                                } else if (addOrRemove.operation == "remove" && option.isNotEmpty() && !removedItemList.containsItem(option)) {
                                    removedItemList.add(option)
                                }
                            }
                        }
                        removedItemList.forEach { item -> itemList.removeItem(item) }

                        if (viewModel.isPickList) {
                            // The select message goes at index 0, ahead of the filtered values, so
                            // on a pick list the list handed on is never empty.
                            itemList.add(0, getSDPItemSelectMessage())
                        }

                        recyclerViewAdapter.setItems(itemList)
                        setEmptyViewOrRecyclerView(itemList.isEmpty())
                    }
                }

                ResourceState.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    checkErrorStatusCode(it.exception)
                    setErrorMessage(it.exception?.message)
                }

                else -> {}
            }
        }
    }

    private fun getListAdapter(list: List<RequestFormItem>) =
        object : RecyclerViewAdapter<RequestFormItem>(R.layout.list_item_chooser_layout, list) {

            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                setEmptyViewOrRecyclerView(recyclerViewAdapter.isEmpty())
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<RequestFormItem> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: RequestFormItem, position: Int) {
                    textView.text = item.name
                    // In multi select, every row found in the copied list is marked; otherwise
                    // only the row equal to the single current value is marked.
                    isSelectedView.visibility = if (
                        if (viewModel.isMultiSelect) selectedItem.addRequestListItem.containsItem(item)
                        else selectedItem.addRequestObjectItem == item
                    ) View.VISIBLE else View.GONE

                    itemView.setOnClickListener {
                        if (viewModel.isMultiSelect) {
                            // The list is created on the first toggle and stored in selectedItem,
                            // so Done hands it back.
                            val selectedList = selectedItem.addRequestListItem
                                ?: ArrayList<RequestFormItem>().also { selectedItem.addRequestListItem = it }
                            if (selectedList.containsItem(item)) selectedList.removeItem(item)
                            else selectedList.add(RequestFormItem(item.id, item.name))
                            // Only this row is rebound; position is the one captured when the row
                            // was bound.
                            notifyItemChanged(position)
                            binding.deselectTextView.visibility =
                                if (selectedList.isNotEmpty()) View.VISIBLE else View.GONE
                        } else {
                            // The select message row clears the field.
                            dataFetchCallback?.invoke(
                                if (item.id == "select_message") AddRequestData()
                                else AddRequestData(addRequestObjectItem = RequestFormItem(item.id, item.name))
                            )
                            dismiss()
                        }
                    }
                }
            }
        }

    /**
     * Sets the value already in the form, marked in the list, and the callback that receives the
     * picked value. The value is copied, so toggling rows never changes the caller's lists.
     */
    fun setDataFetchCallback(selectedDataItem: AddRequestData?, callback: (AddRequestData) -> Unit) {
        selectedItem = AddRequestData(
            addRequestObjectItem = selectedDataItem?.addRequestObjectItem,
            addRequestListItem = selectedDataItem?.addRequestListItem?.let { ArrayList(it) }
        )
        dataFetchCallback = callback
    }

    companion object {
        fun newInstance(
            fieldName: String,
            dataItem: Fields.FieldProperties,
            templateId: String,
            inputData: String? = null,
            logoutCallback: (String) -> Unit
        ): PickValuesBottomSheet {
            val sheet = PickValuesBottomSheet()
            // The field, its properties, the template id and the input go into the arguments,
            // while the logout callback is set on the instance.
            sheet.arguments = sheet.getNewInstanceArguments(fieldName, dataItem, templateId, inputData)
            sheet.setLogoutCallback(logoutCallback)
            return sheet
        }
    }
}
