package com.calvodex.sdp.msp.request.bottomsheetfragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.SDPUsersResponse
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.isNullOrEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * A bottom sheet fragment for selecting a user from a list.
 */
@AndroidEntryPoint(BasePickValuesBottomSheet::class)
class SDPUserValuesBottomSheet : Hilt_SDPUserValuesBottomSheet() {

    /**
     * When null, taps still dismiss the sheet but report nothing.
     */
    private var dataFetchCallback: ((SDPUserModel?) -> Unit)? = null
    private var selectedItem: SDPUserModel? = null

    private lateinit var recyclerViewAdapter: RecyclerViewAdapter<SDPUserModel>

    /**
     * Called immediately after onCreateView.
     * Sets up the RecyclerView and its adapter, view, and observes changes in the LiveData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialise the views.
        initViews()

        // Set up the recyclerViewAdapter for the list of user.
        recyclerViewAdapter = getListAdapter(emptyList())

        val recyclerListView = this.binding.recyclerView.recyclerListView
        recyclerListView.adapter = recyclerViewAdapter

        // Handle search item entered in the search field.
        onSearchItemEntered()

        // Observe changes in the LiveData for the list of users
        viewModel.updateUILiveData.observe(viewLifecycleOwner) { result ->
            when (result.state) {

                ResourceState.LOADING -> {   // Set the views visibility when the data is loading.
                    binding.progressBar.visibility = View.VISIBLE
                }

                ResourceState.SUCCESS -> {
                    // Reset the views visibility when all data fetched from the server.
                    binding.progressBar.visibility = View.GONE

                    when (result.data) {

                        is SDPUsersResponse -> {
                            val itemList: ArrayList<SDPUserModel> =
                                result.data.list.orEmpty().toCollection(ArrayList())

                            // For the requester field, when the search box is blank and the server
                            // returned no users, the signed-in user is offered so the list is
                            // never empty.
                            if (viewModel.fieldName == "requester") {
                                if (binding.searchLayout.query.isNullOrBlank() && itemList.isEmpty()) {
                                    itemList.add(
                                        element = SDPUserModel(
                                            id = Permissions.technicianId,
                                            name = Permissions.userName
                                        )
                                    )
                                }
                            }

                            // Collect the items to remove, based on the add/remove options.
                            val removedItemList = arrayListOf<RequestFormItem>()

                            // Operations are applied in order, so a later "add" cancels an earlier
                            // "remove" of the same item. The containsItem checks keep the removal
                            // list free of duplicates, and empty options are skipped.
                            valuesToAddOrRemove.forEach {
                                if (it.operation == "add") {
                                    it.options.forEach { item ->
                                        if (item.isNotEmpty() &&
                                            removedItemList.containsItem(item)
                                        ) {
                                            removedItemList.removeItem(item)
                                        }
                                    }
                                } else if (it.operation == "remove") {
                                    it.options.forEach { item ->
                                        if (item.isNotEmpty() &&
                                            removedItemList.containsItem(item).not()
                                        ) {
                                            removedItemList.add(item!!)
                                        }
                                    }
                                }
                            }

                            // Remove users labeled for removal from the displayed list.
                            removedItemList.forEach { item ->
                                itemList.removeItem(item)
                            }

                            // Include a message indicating no user is to be selected.
                            if (viewModel.isPickList) {
                                // Inserted after the removals so the filtering can never drop it,
                                // and at index 0 so it always heads the list. Its id
                                // "select_message" is what the click handler checks to report no
                                // selection.
                                itemList.add(
                                    index = 0,
                                    SDPUserModel(
                                        id = "select_message",
                                        name = SDPUtil.getString(R.string.sdp_msp_select_message)
                                    )
                                )
                            }

                            // Replaces the whole list on each successful result, so a new search
                            // never merges with earlier results.
                            recyclerViewAdapter.setItems(itemList)

                            // Set the data to recyclerViewAdapter and set the views visibility.
                            binding.recyclerView.recyclerListView.run {
                                adapter = recyclerViewAdapter
                            }
                            setEmptyViewOrRecyclerView(itemList.isEmpty())
                        }
                    }
                }

                ResourceState.ERROR -> {   // Set the views visibility when an error occurs.
                    binding.progressBar.visibility = View.GONE

                    // The status code is checked before the message is shown, so code-specific
                    // handling happens first.
                    checkErrorStatusCode(result.exception)

                    setErrorMessage(result.exception?.message)
                }

                else -> {}
            }
        }
    }

    /**
     * Initializes the views necessary for the bottom sheet.
     */
    private fun initViews() {
        initialiseView()

        // Set the  visibility of views.
        binding.doneTextView.visibility = View.GONE
        // Done and deselect stay hidden because tapping a row selects and dismisses at once.
        binding.deselectTextView.visibility = View.GONE
    }

    /**
     * Sets up a callback for user data fetching.
     *
     * @param selectedItem The currently selected user.
     * @param callback The callback to be invoked when a user is selected.
     */
    fun setDataFetchCallback(
        selectedItem: SDPUserModel?,
        callback: (SDPUserModel?) -> Unit
    ) {
        // Stores a new SDPUserModel built from the listed fields only, or null when the given user
        // is null or empty. The account is not among the copied fields.
        this.selectedItem = if (selectedItem.isNullOrEmpty().not()) {
            SDPUserModel(
                id = selectedItem!!.id,
                name = selectedItem.name,
                jobTitle = selectedItem.jobTitle,
                isTechnician = selectedItem.isTechnician,
                mobile = selectedItem.mobile,
                telephoneNumber = selectedItem.telephoneNumber,
                emailId = selectedItem.emailId,
                isVipUser = selectedItem.isVipUser,
                department = selectedItem.department
            )
        } else null
        this.dataFetchCallback = callback
    }

    /**
     * Creates an adapter for the RecyclerView to display user items.
     *
     * @param list The list of user to display.
     * @return A RecyclerViewAdapter configured for SDPUserModel items.
     */
    private fun getListAdapter(list: List<SDPUserModel>) =
        object : RecyclerViewAdapter<SDPUserModel>(
            R.layout.list_item_chooser_layout,
            list
        ) {


            inner class SDPItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SDPUserModel> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)

                /**
                 * Binds data to the user view.
                 *
                 * @param item The user object to bind to the view.
                 * @param position The position of the item in the list.
                 */
                override fun onBind(item: SDPUserModel, position: Int) {

                    // The placeholder is recognised here by its localised name, not its id, and is
                    // shown as a single line without account or site details.
                    if (item.name == getString(R.string.sdp_msp_select_message)) {
                        textView.text = item.name
                    } else {
                        textView.text =
                            "${item.name}\n${item.account?.name} , ${item.department?.site?.name}"
                    }


                    // Marks only the row equal to the stored selection. Since that selection is a
                    // rebuilt object, this relies on how SDPUserModel defines equality.
                    isSelectedView.visibility =
                        if (selectedItem == item) View.VISIBLE else View.GONE

                    // Set a click listener on the item view to handle user selection.
                    itemView.setOnClickListener {
                        // The placeholder reports null to the callback and leaves the stored
                        // account untouched. A real user also records their account for later use.
                        if (item.id == "select_message") {
                            dataFetchCallback?.invoke(null)
                        } else {
                            dataFetchCallback?.invoke(item)
                            appDelegate.addRequestSelectedAccount = item.account.name
                            appDelegate.addRequestSelectedAccountId = item.account.id
                        }
                        // Every tap closes the sheet, so there is no separate confirm step.
                        dismiss()
                    }
                }
            }

            /**
             * Retrieves the ViewHolder for the given view and view type.
             *
             * @param view The view to create the ViewHolder for.
             * @param viewType The type of the view.
             * @return An SDPItemViewHolder configured for the view.
             */
            override fun getViewHolder(view: View, viewType: Int): SDPItemViewHolder {
                return SDPItemViewHolder(view)
            }

            /**
             * Sets the visibility of the empty/error view
             */
            override fun setEmptyView() {
                // Shows the empty view when the adapter has no rows, including when every user was
                // filtered out and no placeholder was added.
                setEmptyViewOrRecyclerView(recyclerViewAdapter.isEmpty())
            }
        }

    companion object {

        /**
         * Creates a new instance of the bottom sheet with its arguments and logout callback.
         */
        fun newInstance(
            fieldName: String,
            dataItem: Fields.FieldProperties,
            templateId: String,
            inputData: String? = null,
            logoutCallback: (String) -> Unit
        ): SDPUserValuesBottomSheet {
            val sheet = SDPUserValuesBottomSheet()
            sheet.arguments =
                sheet.getNewInstanceArguments(fieldName, dataItem, templateId, inputData)
            // The logout callback is set on the instance directly. Only the field details go into
            // the arguments bundle.
            sheet.setLogoutCallback(logoutCallback)
            return sheet
        }
    }
}
