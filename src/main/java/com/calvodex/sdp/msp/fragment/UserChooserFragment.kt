/*
 * Shows a bottom sheet listing users fetched for a department and hands the tapped user to a
 * registered callback before closing. The caller is expected to call setDataFetchCallback, passing
 * the currently chosen user to mark and the function that receives the pick. Arguments supply the
 * department id and two flags: one prepends a pick-list entry, the other shows a search box;
 * without arguments the id is empty and both flags stay false. onViewCreated loads the unfiltered
 * list, then each debounced query re-runs the same AssetViewModel request, whose state feeds
 * either setUsersList or setErrorMessage. The adapter's empty-state hook switches between the list
 * and the empty view.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.UserListResponse
import com.calvodex.sdp.msp.model.selectUserModel
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.viewmodel.AssetViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class UserChooserFragment(val accountId: String? = null) : Hilt_UserChooserFragment() {

    private lateinit var mViewModel: AssetViewModel
    private lateinit var binding: LayoutRequestTemplateMultiSelectBinding
    private lateinit var adapter: RecyclerViewAdapter<SDPUserModel>
    /**
     * Null until setDataFetchCallback runs; a tap then still dismisses the sheet but delivers
     * nothing.
     */
    private var dataFetchCallback: ((SDPUserModel) -> Unit)? = null
    /**
     * Only used to decide which row shows the selection image.
     */
    private var selectedItem: SDPUserModel? = null

    private var departmentId: String = ""
    private var isPickList = false
    private var isSearchNeeded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A sheet the system re-creates (device turned, process restored) has lost its caller's
        // callback, so it closes instead of offering choices nobody receives.
        if (savedInstanceState != null) return dismiss()
        super.onViewCreated(view, savedInstanceState)
        // init must run before the first fetch, because runGetAssetUsersTask reads departmentId
        // and mViewModel, which init assigns.
        init()
        arguments?.let {
            isPickList = it.getBoolean("is_pick_list", false)
            isSearchNeeded = it.getBoolean("is_search_needed", false)
        }
        binding.searchLayout.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
        binding.emptyView.visibility = View.GONE
        // A null name requests the unfiltered list.
        runGetAssetUsersTask(null)

        if (isSearchNeeded) {
            binding.searchLayout.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submitting is consumed without action; searches run only from text changes.
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Debounce typing: only the last query within 500 ms triggers a search
                    initializeHandler()
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        runGetAssetUsersTask(newText)
                    }, 500)
                    return true
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun init() {
        departmentId = arguments?.getString("department_id","") ?: ""
        // Built with the fragment as owner, so the view model is scoped to this sheet.
        mViewModel = ViewModelProvider(this)[AssetViewModel::class.java]
        // Starts empty; it is attached to the RecyclerView only when the first successful response
        // reaches setUsersList.
        adapter = getListAdapter(listOf())
        binding.doneTextView.visibility = View.GONE
    }

    private fun runGetAssetUsersTask(userName: String?) {
        mViewModel.apply {
            getAssetUsers(departmentId, userName, accountId)
            assetModuleNetworkState.observe(this@UserChooserFragment) {
                when (it.state) {
                    ResourceState.SUCCESS -> {
                        setUsersList(it.data as UserListResponse)
                    }
                    ResourceState.ERROR -> {
                        setErrorMessage(it.exception?.message)
                    }
                    else -> {
                        // Every state other than success or error only dismisses the progress
                        // dialog.
                        dismissProgressDialog()
                    }
                }
            }
        }
    }

    private fun setUsersList(getUsersResponse: UserListResponse) {
        val list = mutableListOf<SDPUserModel>()
        list.addAll(getUsersResponse.users)
        if (isPickList) {
            // Both insertions use index 0, so the later one ends up first: with no users and
            // isPickList set the list becomes [placeholder, selectUserModel]; with three users it
            // becomes [selectUserModel, user1, user2, user3].
            list.add(0, selectUserModel)
        }
        // Placeholder entry shown when the department has no users
        if (getUsersResponse.users.isEmpty()) {
            list.add(0, SDPUserModel(id = "0", name = "No,Just select the departments"))
        }
        binding.recyclerView.recyclerListView.also {
            it.adapter = adapter
        }
        adapter.setItems(list)
    }

    fun setErrorMessage(errorMessage: String?) {
        // Hides the list so the error view replaces it, even when earlier results were shown.
        binding.recyclerView.recyclerListView.visibility = View.GONE
        binding.emptyView.also {
            it.visibility = View.VISIBLE
        }
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        // Removes that marker text from the message; a null message falls back to the generic
        // error string.
        binding.noItems.text = errorMessage?.replace("ERROR_401_SESSION_EXPIRED", "")
            ?: getString(R.string.requestDetails_error)
    }

    private fun getListAdapter(list: List<SDPUserModel>) = object : RecyclerViewAdapter<SDPUserModel>(R.layout.list_item_chooser_layout, list) {
        override fun setEmptyView() {
            // Routes the adapter's empty-state hook to the fragment, which owns the views to
            // toggle.
            setEmptyViewOverRecyclerView(this)
        }

        override fun getViewHolder(view: View, viewType: Int) = ViewHolder(view)

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<SDPUserModel> {

            val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
            val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

            override fun onBind(item: SDPUserModel, position: Int) {
                textView.text = item.name
                // Uses equality rather than identity, so an equal user from a fresh response is
                // still marked.
                isSelectedView.visibility = if(selectedItem == item) View.VISIBLE else View.GONE
                itemView.setOnClickListener {
                    // The callback runs before dismiss, while the sheet is still attached.
                    dataFetchCallback?.invoke(item)
                    dismiss()
                }
            }
        }
    }

    fun setDataFetchCallback(selectedItem: SDPUserModel?, callback: (SDPUserModel) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }

    private fun setEmptyViewOverRecyclerView(adapter: RecyclerViewAdapter<*>) {
        // Re-evaluated on each call, so a non-empty adapter also restores the list after an
        // earlier empty state.
        if (adapter.isEmpty()){
            binding.recyclerView.recyclerListView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            // The empty message and image depend on connectivity: no data when online, no network
            // otherwise.
            if (sdpUtil.checkNetworkConnection()) {
                binding.noItems.text = sdpUtil.getString(R.string.sdp_msp_no_data)
                binding.emptyImage.setImageResource( R.drawable.ic_no_approvals)
            } else {
                binding.noItems.text = sdpUtil.getString(R.string.sdp_msp_no_network_available)
                binding.emptyImage.setImageResource(R.drawable.ic_no_network)
            }
        } else{
            binding.recyclerView.recyclerListView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
        }
    }
}
