/*
 * Shows a bottom-sheet list of technicians for one site and group, lets the user filter it by name
 * on the server, and passes the tapped technician back through a callback before closing.
 * newInstance packs the site, group and flags into the arguments, and onViewCreated then calls
 * init to read them back, set up the view model, adapter and debounced search, and start an
 * initial fetch. Each fetch replaces the observed LiveData, drops technicians hidden by the
 * add/remove option rules, may put a placeholder row first, and then rebinds the list or shows an
 * error panel. Callers pass the current selection and the callback through setDataFetchCallback so
 * the adapter can mark the selected row.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.containsItem
import com.calvodex.sdp.msp.model.removeItem
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.SDPViewModel

class TechnicianChooserFragment : BaseBottomSheetDialogFragment() {
    /**
     * Compared by equality in onBind to decide which row shows the check mark.
     */
    var selectedItem: SDPObject? = null
    /**
     * Called with the tapped row's item just before the sheet dismisses itself.
     */
    var dataFetchCallback: ((SDPObject) -> Unit)? = null
    private lateinit var adapter: RecyclerViewAdapter<SDPObject>

    /**
     * When true, each successful load puts a placeholder row with id "0" first.
     */
    private var isPickList = false
    private var siteName: String = ""
    private var siteId: String = ""
    private var groupId: String = ""

    private lateinit var mViewModel: SDPViewModel
    /**
     * Kept so the previous query's observers can be removed before a new query starts, so an older
     * response cannot overwrite a newer search's list.
     */
    private var techniciansLiveData: LiveData<*>? = null

    lateinit var binding: LayoutRequestTemplateMultiSelectBinding

    companion object {
        /**
         * Both boolean flags are always stored as true, and init reads back only the site, siteID,
         * group_id and is_pick_list keys.
         */
        fun newInstance(
            requestId: String? = null,
            siteId: String?,
            siteName: String?,
            groupId: String?,
            displayName: String? = null
        ): TechnicianChooserFragment {
            val fragment = TechnicianChooserFragment()
            val args = Bundle()
            args.putString("Request", requestId)
            args.putString("title", displayName)
            args.putString("site", siteName)
            args.putString("siteID", siteId)
            args.putString("group_id", groupId)
            args.putBoolean("is_search_needed", true)
            args.putBoolean("is_pick_list", true)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        binding.emptyView.visibility = View.GONE
        binding.doneTextView.visibility = View.GONE
        // The first load passes null as the technician name.
        runGetTechniciansTaskV3(null)
    }

    private fun init() {
        // Missing arguments fall back to false or an empty string, so the later fetches never get
        // null ids.
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        siteName = arguments?.getString("site", "") ?: ""
        siteId = arguments?.getString("siteID", "") ?: ""
        groupId = arguments?.getString("group_id", "") ?: ""

        mViewModel = ViewModelProvider(this)[SDPViewModel::class.java]
        // The adapter starts empty and is only attached to the RecyclerView after the first
        // successful response.
        adapter = getListAdapter(emptyList())

        binding.searchLayout.visibility = View.VISIBLE
        binding.searchLayout.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true consumes submit, so searches are started only by text changes.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                initializeHandler()
                if (newText != null) {
                    // Each keystroke clears the pending post, so a fetch runs only once the text
                    // has stayed the same for 500 ms; typing "a" then "ab" within that time sends
                    // one request, for "ab".
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        // Skips the fetch when isCancelled is set by the time the delay ends.
                        if (!isCancelled) {
                            val searchText = newText.trim()
                            runGetTechniciansTaskV3(searchText.toString())
                        }
                    }, 500)
                    return true
                }
                // Null text schedules nothing and leaves the event unconsumed.
                return false
            }
        })
    }

    private fun runGetTechniciansTaskV3(technicianName: String?) {
        binding.progressBar.visibility = View.VISIBLE
        techniciansLiveData?.removeObservers(this)
        val liveData = mViewModel.getTechniciansV3(siteId, groupId, technicianName)
        techniciansLiveData = liveData
        liveData.observe(this) { response ->
            binding.progressBar.visibility = View.GONE
            // A null response or any other status falls through to the empty branch: the spinner
            // is hidden and the list stays as it was.
            when (response?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    response.response?.let { responseWrapper ->
                        if (responseWrapper.responseStatus.status.equals("success", true)) {
                            val technicianList = responseWrapper.technicians ?: arrayListOf()

                            // Collect the options removed by the form rules so they can be hidden from the list
                            val itemsToRemove = arrayListOf<RequestFormItem>()
                            // Rules are applied in order, so the last rule for an option wins;
                            // "remove X" then "add X" leaves X visible, while "add X" then "remove
                            // X" hides it.
                            valuesToAddOrRemove.forEach { fafrAddOptionRemoveOption ->
                                if (fafrAddOptionRemoveOption.operation == "add") {
                                    fafrAddOptionRemoveOption.options.forEach { option ->
                                        if (option != null && option.isNotEmpty()) {
                                            if (itemsToRemove.containsItem(option)) {
                                                itemsToRemove.removeItem(option)
                                            }
                                        }
                                    }
                                } else if (fafrAddOptionRemoveOption.operation == "remove") {
                                    fafrAddOptionRemoveOption.options.forEach { option ->
                                        if (option != null && option.isNotEmpty() && !itemsToRemove.containsItem(option)) {
                                            itemsToRemove.add(option)
                                        }
                                    }
                                }
                            }

                            // Technicians are matched to hidden options only by id.
                            itemsToRemove.forEach { item ->
                                technicianList.removeIf { it.id == item.id }
                            }

                            // The placeholder uses id "0" and a localized label, and tapping it
                            // goes to the callback like any other row.
                            if (isPickList) {
                                fun getLabel(): String {
                                    return getString(R.string.sdp_msp_select_message)
                                }
                                technicianList.add(
                                    0, SDPObject(
                                        "0", getLabel()
                                    )
                                )
                            }
                            adapter.setItems(technicianList)
                            // Setting the adapter again on every success makes the list appear
                            // after the first response.
                            binding.recyclerView.recyclerListView.adapter = adapter
                        } else {
                            setErrorMessage(responseWrapper.responseStatus.status)
                        }
                    } ?: run {
                        setErrorMessage(getString(R.string.problem_try_again))
                    }
                }

                ApiResult.FAILURE -> {
                    // The error goes to checkErrorStatusCode before its message is shown, with a
                    // generic message used when the exception has none.
                    checkErrorStatusCode(response.exception)
                    setErrorMessage(
                        response.exception.message ?: getString(R.string.problem_try_again)
                    )
                }

                else -> {}
            }
        }
    }

    private fun getListAdapter(dataList: List<SDPObject>): RecyclerViewAdapter<SDPObject> {
        return object :
            RecyclerViewAdapter<SDPObject>(R.layout.list_item_chooser_layout, dataList) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            /**
             * Binds one technician row, showing its name and a check mark when it equals
             * selectedItem.
             */
            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SDPObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: SDPObject, position: Int) {
                    textView.text = item.name
                    isSelectedView.visibility =
                        if (selectedItem == item) View.VISIBLE else View.GONE
                    // The listener is set again on every bind so that a recycled view reports the
                    // item it shows now.
                    itemView.setOnClickListener {
                        dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }
            }

            /**
             * Passes the fragment's root view, the list and this adapter to UiUtil to handle the
             * empty state.
             */
            override fun setEmptyView() {
                UiUtil.setUpEmptyView(
                    this@TechnicianChooserFragment.view!!, binding.recyclerView.recyclerListView, this
                )
            }
        }
    }

    /**
     * Hides the list and shows the empty panel with the message text, removing the session-expired
     * marker text if it appears.
     */
    private fun setErrorMessage(errorMessage: String?) {
        binding.recyclerView.recyclerListView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        binding.noItems.text = errorMessage?.replace("ERROR_401_SESSION_EXPIRED", "")
    }

    /**
     * Sets both the selection used for the check mark and the callback for taps; onBind reads
     * selectedItem and rows call dataFetchCallback when tapped.
     */
    fun setDataFetchCallback(selectedItem: SDPObject?, callback: (SDPObject) -> Unit) {
        this.selectedItem = selectedItem
        dataFetchCallback = callback
    }
}
