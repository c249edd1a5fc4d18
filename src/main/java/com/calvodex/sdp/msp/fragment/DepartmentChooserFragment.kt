/*
 * Shows a bottom sheet listing departments fetched through AssetViewModel and hands the one the
 * user taps back to the caller. The fragment arguments supply the endpoint, an asset id, a JSON
 * request template and flags. onViewCreated reads them in init, then onSearchItemEntered fills the
 * template's list_info and fetchDepartments requests the list and observes the view model's
 * network state. On success setDepartmentList adjusts the list and gives it to the adapter, and
 * tapping a row invokes the callback set through setDataFetchCallback and closes the sheet.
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
import com.google.gson.JsonElement
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.GetDepartmentResponse
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.selectDepartmentModel
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.viewmodel.AssetViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import retrofit2.Call

/**
 * accountId is passed unchanged with every department request made through getAssetDepartment.
 */
@AndroidEntryPoint(BaseBottomSheetDialogFragment::class)
class DepartmentChooserFragment(val accountId: String? = null) : Hilt_DepartmentChooserFragment() {
    private lateinit var binding: LayoutRequestTemplateMultiSelectBinding
    private lateinit var adapter: RecyclerViewAdapter<SDPUser.User.Department>
    private lateinit var call: Call<JsonElement>
    /**
     * Read from the "api" argument; it chooses the endpoint and also turns on the used_by_asset
     * filtering in setDepartmentList.
     */
    private lateinit var apiUrlString: String
    /**
     * Must hold a JSON object whose list_info contains search_fields, or getJSONObject throws a
     * JSONException in onSearchItemEntered.
     */
    private var inputData: String? = null
    var assetId: String = ""
    /**
     * Compared with each bound row by equality to decide which row shows the check mark.
     */
    var selectedItem: SDPUser.User.Department? = null

    var dataFetchCallback: ((SDPUser.User.Department) -> Unit)? = null
    /**
     * Both flags are overwritten from the arguments in init, so setting them on the instance
     * before showing has no lasting effect.
     */
    var isPickList = false
    var isSearchNeeded = false

    private lateinit var mViewModel: AssetViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A sheet the system re-creates (device turned, process restored) has lost its caller's
        // callback, so it closes instead of offering choices nobody receives.
        if (savedInstanceState != null) return dismiss()
        super.onViewCreated(view, savedInstanceState)
        // init has to run first because onSearchItemEntered needs inputData, apiUrlString and
        // mViewModel.
        init()
        runGetResponseTask()
        if (isSearchNeeded)
            binding.searchLayout.setOnQueryTextListener(object :
                androidx.appcompat.widget.SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                // Each keystroke cancels any pending search and schedules a new one 500 ms later,
                // so quickly typing "ab" sends a single request for "ab".
                override fun onQueryTextChange(newText: String): Boolean {
                    initializeHandler()
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({ onSearchItemEntered(newText) }, 500)
                    return true
                }
            })
        // Makes the first request with an empty name, whether or not the search box is shown.
        onSearchItemEntered("")
    }

    private fun init() {
        apiUrlString = arguments?.getString("api") ?: ""
        assetId = arguments?.getString("asset_id") ?: ""
        inputData = arguments?.getString("input_data")
        // The view model is scoped to this fragment, so its network state belongs to this sheet
        // alone.
        mViewModel = ViewModelProvider(this)[AssetViewModel::class.java]
        adapter = getListAdapter(listOf())
        binding.doneTextView.visibility = View.GONE
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        binding.searchLayout.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
        binding.emptyView.visibility = View.GONE
    }

    /**
     * The template is parsed again on every call, so the previous query never carries over. For
     * example, the template {"list_info":{"search_fields":{}}} with query "fin" is sent as
     * {"list_info":{"search_fields":{"name":"fin"},"row_count":50}}.
     */
    fun onSearchItemEntered(queryText: String) {
        val jsonObject = JSONObject(inputData)
        val listInfo = jsonObject.getJSONObject("list_info")
        val searchFields = listInfo.getJSONObject("search_fields")
        searchFields?.put("name", queryText)
        listInfo.put("row_count", 50)
        fetchDepartments(jsonObject.toString())
    }

    private fun fetchDepartments(searchInputData: String) {
        mViewModel.getAssetDepartment(searchInputData, apiUrlString, accountId)
        // Only SUCCESS and ERROR change the list; every other state just calls
        // dismissProgressDialog.
        mViewModel.assetModuleNetworkState.observe(this) {
            when (it.state) {
                ResourceState.SUCCESS -> setDepartmentList(it.data as GetDepartmentResponse)
                ResourceState.ERROR -> setErrorMessage(it.exception?.message)
                else -> dismissProgressDialog()
            }
        }
    }

    /**
     * Edits the response's own list in place before handing it to the adapter.
     */
    private fun setDepartmentList(getDepartmentResponse: GetDepartmentResponse) {
        val departments = getDepartmentResponse.departments
        if (isPickList) {
            // The contains check keeps the placeholder from being added twice, so [A, B] becomes
            // [select, A, B].
            if (departments != null && !departments.contains(selectDepartmentModel)) {
                departments.add(0, selectDepartmentModel)
            }
        }

        binding.recyclerView.recyclerListView.adapter = adapter
        if (apiUrlString.contains("used_by_asset")) {
            if (departments != null) {
                // Only the first matching department is removed. With assetId "7", [7, 8] becomes
                // [8].
                if (departments.any {it.id == assetId}){
                    val user = departments.filter { it.id == assetId }
                    // Leave out the department whose id matches the asset id
                    departments.remove(user[0])
                }
            }
        }
        // A missing list is shown as an empty one.
        adapter.setItems(departments ?: arrayListOf())
    }

    fun setErrorMessage(errorMessage: String?) {
        binding.recyclerView.recyclerListView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        // Removes the session-expired marker text from the message. A null message falls back to
        // the requestDetails_error string.
        binding.noItems.text = errorMessage?.replace(
            "ERROR_401_SESSION_EXPIRED",
            ""
        ) ?: getString(R.string.requestDetails_error)
    }


    private fun getListAdapter(list: List<SDPUser.User.Department>): RecyclerViewAdapter<SDPUser.User.Department> {
        return object :
            RecyclerViewAdapter<SDPUser.User.Department>(R.layout.list_item_chooser_layout, list) {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                setEmptyViewOverRecyclerView(this)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<SDPUser.User.Department> {
                val textView = itemView.findViewById<TextView>(R.id.list_item_text_view)
                val isSelectedView =
                    itemView.findViewById<ImageView>(R.id.selected_item_image_view)

                /**
                 * A row reads "name , site" when a site is present, such as "HR , Main", and
                 * otherwise just the name.
                 */
                override fun onBind(item: SDPUser.User.Department, position: Int) {
                    textView.text = buildString {
                        append(item.name)
                        item.site?.let {
                            append(" , ")
                            append(it.name)
                        }
                    }
                    isSelectedView.visibility =
                        if (selectedItem == item) View.VISIBLE else View.GONE
                    // Tapping a row returns it to the caller and closes the sheet. Without a
                    // callback the sheet only closes.
                    itemView.setOnClickListener {
                        dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Call this before the rows are bound so the check mark matches selectedItem.
     */
    fun setDataFetchCallback(
        selectedItem: SDPUser.User.Department?,
        callback: (SDPUser.User.Department) -> Unit,
    ) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }

    protected fun setEmptyViewOverRecyclerView(adapter: RecyclerViewAdapter<*>) {
        // The adapter can ask for this before the view is inflated, and the guard skips that call.
        if (!::binding.isInitialized) return
        if (adapter.isEmpty) {
            binding.recyclerView.recyclerListView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            // Chooses between the no-data and no-network message and icon when the list is empty.
            if (sdpUtil.checkNetworkConnection()) {
                binding.noItems.text = sdpUtil.getString(R.string.sdp_msp_no_data)
                binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
            } else {
                binding.noItems.text = sdpUtil.getString(R.string.sdp_msp_no_network_available)
                binding.emptyImage.setImageResource(R.drawable.ic_no_network)
            }
        } else {
            binding.recyclerView.recyclerListView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
        }
    }

    private fun runGetResponseTask(): Boolean {
        return true
    }

}
