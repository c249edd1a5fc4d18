/*
 * Presents a pickable list of org roles and users as approvers for a request and returns the
 * chosen set to the caller. The view model fetches approvers, and the observer turns each
 * successful result into role rows followed by user rows, dropping any that `valuesToAddOrRemove`
 * marks as removed. Row taps, the deselect button and the done button all read or mutate the one
 * shared `selectedItem`. Callers should create the sheet with `newInstance` and call
 * `setDataFetchCallback` before the view is created, because `initViews` reads the copied
 * selection only once.
 */
package com.calvodex.sdp.msp.request.bottomsheetfragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.SDPBaseObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.ServiceApproverUIObject
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.isNotEmpty
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.util.onSearchQueryChanged
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch

@AndroidEntryPoint(BasePickValuesBottomSheet::class)
class PickServiceApproverFragment : Hilt_PickServiceApproverFragment() {

    companion object {
        /**
         * The two argument keys stored here are the ones `initViews` reads back into the view
         * model.
         */
        fun newInstance(requestId: String, templateId: String, logoutCallback: (String?) -> Unit) = PickServiceApproverFragment().apply {
            arguments = Bundle().apply {
                putString("template_id", templateId)
                putString("Request", requestId)
            }
            setLogoutCallback(logoutCallback)
        }
    }

    /**
     * This is the working selection for the sheet. It is mutated in place by row taps and
     * deselect, and the same instance is handed to the callback on done.
     */
    private var selectedItem = ServiceApprover()
    private var dataFetchCallback: ((ServiceApprover) -> Unit)? = null
    /**
     * This is assigned in `onViewCreated` before the observer is registered, so `setEmptyView` and
     * click handlers can rely on it being set.
     */
    private lateinit var recyclerViewAdapter: RecyclerViewAdapter<ServiceApproverUIObject>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        recyclerViewAdapter = getListAdapter(emptyList())
        binding.recyclerView.recyclerListView.adapter = recyclerViewAdapter
        onSearchItemEntered()

        viewModel.updateUILiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.state) {
                ResourceState.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                ResourceState.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    if (resource.data is ServiceApprover) {
                        // Roles are added before users, so the list always shows every role row
                        // ahead of every user row.
                        val list = ArrayList<ServiceApproverUIObject>()
                        resource.data.orgRoles.forEach {
                            list.add(ServiceApproverUIObject(it.id, it.name, isUser = false))
                        }
                        resource.data.users.forEach {
                            list.add(ServiceApproverUIObject(it.id, it.name, isUser = true))
                        }

                        // Operations are replayed in order: "remove" adds an option here and "add"
                        // takes it back out, so only options whose last operation is "remove" stay
                        // hidden. For example, remove A then add A leaves A visible, while add A
                        // then remove A hides A. Null entries and null option lists are skipped.
                        val addOrRemoveList = ArrayList<RequestFormItem>()
                        valuesToAddOrRemove.forEach {
                            if (it?.operation == "add") {
                                it.options?.forEach { option ->
                                    if (option.isNotEmpty() && addOrRemoveList.containsItem(option))
                                        addOrRemoveList.removeItem(option)
                                }
                            } else if (it?.operation == "remove") {
                                it.options?.forEach { option ->
                                    if (option.isNotEmpty() && !addOrRemoveList.containsItem(option))
                                        addOrRemoveList.add(option!!)
                                }
                            }
                        }

                        // Org role ids carry an "_orgRoleId" suffix; every other id belongs to a user
                        addOrRemoveList.filter { it.id?.isNotBlank() == true && it.id!!.endsWith("_orgRoleId") }.forEach {
                            // The suffix is stripped before matching and only role rows are
                            // checked. An id of "12_orgRoleId" hides the role row "12" but leaves
                            // a user "12" listed.
                            list.removeIf { serviceApprover -> !serviceApprover.isUser && serviceApprover.id == it.id!!.removeSuffix("_orgRoleId") }
                        }
                        // Every id without the suffix is treated as a user id, including null or
                        // blank ids, and it can only hide user rows with an equal id.
                        addOrRemoveList.filter { it.id?.endsWith("_orgRoleId") != true }.forEach {
                            list.removeIf { serviceApprover -> serviceApprover.isUser && serviceApprover.id == it.id }
                        }
                        // The full filtered list replaces the previous contents each time,
                        // including results from a new search query.
                        recyclerViewAdapter.setItems(list)
                        binding.recyclerView.recyclerListView.apply {
                            adapter = recyclerViewAdapter
                            visibility = View.VISIBLE
                        }
                        binding.emptyView.visibility = View.GONE
                    }
                }
                ResourceState.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    // The status code is checked before the message is shown, so the error text is
                    // set even when the code check has its own handling.
                    checkErrorStatusCode(resource.exception)
                    setErrorMessage(resource.exception?.message)
                }
                else -> {}
            }
        }
    }

    private fun initViews() {
        viewModel.apply {
            // Both ids are set before the first fetch starts. A missing template id becomes an
            // empty string, while a missing request id stays null.
            requestId = arguments?.getString("Request")
            templateId = arguments?.getString("template_id") ?: ""
            getServiceApproversResponseTask()
        }
        binding.doneTextView.setOnClickListener {
            // The caller receives the live `selectedItem` instance, not a copy of it.
            dataFetchCallback?.invoke(selectedItem)
            dismiss()
        }
        binding.deselectTextView.apply {
            // This is computed only once, from whatever `setDataFetchCallback` copied in. If that
            // call comes later, the button stays hidden until a row tap updates it.
            visibility = if (selectedItem.orgRoles.isNotEmpty() || selectedItem.users.isNotEmpty()) View.VISIBLE else View.GONE
            setOnClickListener {
                selectedItem.clearItems()
                // Rebinding every row makes `onBind` recompute each checkmark against the
                // now-empty selection.
                recyclerViewAdapter.notifyDataSetChanged()
                binding.deselectTextView.visibility = View.GONE
            }
        }
        binding.doneTextView.visibility = View.VISIBLE
    }

    override fun onSearchItemEntered() {
        if (isViewBinded()) {
            // Each emission with an index above zero starts a fresh fetch with the query, and that
            // fetch's result is shown through the same observer.
            lifecycleScope.launch(Dispatchers.IO) {
                binding.searchLayout.onSearchQueryChanged().collectIndexed { index, query ->
                    // The first emission is skipped
                    if (index > 0)
                        viewModel.getServiceApproversResponseTask(query)
                }
            }
        }
    }

    /**
     * The incoming lists are copied into the existing `selectedItem` rather than replacing it, so
     * the adapter's handlers keep pointing at the same object.
     */
    fun setDataFetchCallback(selectedItem: ServiceApprover, callback: (ServiceApprover) -> Unit) {
        this.selectedItem.apply {
            clearItems()
            users.addAll(selectedItem.users)
            orgRoles.addAll(selectedItem.orgRoles)
        }
        this.dataFetchCallback = callback
    }

    private fun getListAdapter(list: List<ServiceApproverUIObject>): RecyclerViewAdapter<ServiceApproverUIObject> =
        object : RecyclerViewAdapter<ServiceApproverUIObject>(R.layout.list_item_chooser_layout, list) {
            override fun getViewHolder(view: View, viewType: Int): SDPItemViewHolder = SDPItemViewHolder(view)
            override fun setEmptyView() {
                setEmptyViewOrRecyclerView(recyclerViewAdapter.isEmpty())
            }

            inner class SDPItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<ServiceApproverUIObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: ServiceApproverUIObject, position: Int) {
                    textView.text = item.name
                    // Users count as selected by equality against the selection's user list. Roles
                    // count as selected through `containsItem` on the role list.
                    isSelectedView.visibility = if (if (item.isUser) isUserSelected(item) else isOrgRoleSelected(item)) View.VISIBLE else View.GONE

                    itemView.setOnClickListener {
                        // An item is added only when it is unselected and its checkmark is hidden.
                        // In every other case the tap falls through to the matching removal
                        // branch, so a tap toggles the row.
                        if (item.isUser && !isUserSelected(item) && isSelectedView.isVisible.not()) {
                            selectedItem.users.add(
                                SDPUserModel(item.id, name = item.name)
                            )
                            isSelectedView.visibility = View.VISIBLE
                        } else if (item.isUser) {
                            selectedItem.users.removeItem(item)
                            isSelectedView.visibility = View.GONE
                        } else if (!item.isUser && !isOrgRoleSelected(item) && isSelectedView.isVisible.not()) {
                            // New role entries keep only the id and name from the row.
                            selectedItem.orgRoles.add(RequestFormItem(item.id, item.name))
                            isSelectedView.visibility = View.VISIBLE
                        } else if (!item.isUser) {
                            selectedItem.orgRoles.removeItem(item)
                            isSelectedView.visibility = View.GONE
                        }
                        // The deselect button tracks whether anything remains selected after each
                        // tap.
                        binding.deselectTextView.visibility = if (selectedItem.isEmpty()) View.GONE else View.VISIBLE
                    }
                }

                /**
                 * This compares with `==`, so the result depends on the equality defined between
                 * `SDPUserModel` and the row object.
                 */
                private fun isUserSelected(item: SDPBaseObject): Boolean {
                    selectedItem.users.forEach {
                        if (it == item)
                            return true
                    }
                    return false
                }

                private fun isOrgRoleSelected(item: SDPBaseObject): Boolean {
                    return selectedItem.orgRoles.containsItem(item)
                }
            }
        }
}
