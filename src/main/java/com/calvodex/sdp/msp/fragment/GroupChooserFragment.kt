/*
 * Shows a bottom sheet listing the groups of one site, fetched through SDPViewModel, with optional
 * search, and passes the tapped group to a callback the caller supplied. newInstance packs the
 * site and display flags into the arguments, and init reads them back when the view is created,
 * before the first fetch. Each fetch drops options hidden by the add/remove rules in
 * valuesToAddOrRemove, may put a placeholder row first, and then fills the adapter. Only the
 * newest LiveData stays observed, so an older response cannot overwrite newer results.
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

class GroupChooserFragment : BaseBottomSheetDialogFragment() {

    lateinit var binding: LayoutRequestTemplateMultiSelectBinding
    private lateinit var adapter: RecyclerViewAdapter<SDPObject>
    private lateinit var mViewModel: SDPViewModel
    /**
     * Keeps the LiveData being observed, so the next fetch can detach it before observing its own.
     */
    private var groupsLiveData: LiveData<*>? = null
    private var apiUrlString = ""
    private var isPickList = false
    private var templateId = ""
    private var siteName = ""
    private var siteId = ""

    private var isSearchNeeded = false
    /**
     * Rows compare against this by equality to decide whether to show the check mark.
     */
    var selectedItem: SDPObject? = null
    private var dataFetchCallback: ((SDPObject) -> Unit)? = null

    companion object {
        /**
         * Instances built here always have search turned on and always get the placeholder row
         * first. The "api" and "template_id" keys are never set, so init reads both as empty
         * strings.
         */
        fun newInstance(requestId : String? = null, siteId : String, siteName : String, displayName : String? = null) : GroupChooserFragment {
            val fragment = GroupChooserFragment()
            val uri = Bundle()
            uri.putString("Request", requestId)
            uri.putString("title", displayName)
            uri.putString("site", siteName)
            uri.putString("siteID", siteId)
            uri.putBoolean("is_search_needed", true)
            uri.putBoolean("is_pick_list", true)
            fragment.arguments = uri
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the first fetch, because it assigns the lateinit mViewModel and adapter
        // and the siteId that the fetch reads.
        init()
        binding.emptyView.visibility = View.GONE
        binding.doneTextView.visibility = View.GONE
        runGetGroupsTaskV3()
    }

    private fun init() {
        // Each value falls back to an empty string or false when there are no arguments or the key
        // is absent.
        apiUrlString = arguments?.getString("api") ?: ""
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        templateId = arguments?.getString("template_id") ?: ""
        siteName = arguments?.getString("site", "") ?: ""
        siteId = arguments?.getString("siteID", "") ?: ""
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        mViewModel = ViewModelProvider(this)[SDPViewModel::class.java]
        adapter = getListAdapter(emptyList())
        binding.searchLayout.setVisibility(if (isSearchNeeded) View.VISIBLE else View.GONE)
        binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            // Debounces typing: each change clears pending posts and schedules one fetch 500 ms
            // later. Typing "a" then "ab" within that window fetches only "ab". Null text returns
            // false and fetches nothing.
            override fun onQueryTextChange(newText: String?): Boolean {
                initializeHandler()
                newText?.let {
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        // The delayed fetch is skipped while isCancelled is set, and the query is
                        // trimmed first.
                        if (!isCancelled) runGetGroupsTaskV3(it.trim())
                    }, 500)
                    return true
                }
                return false
            }
        })
    }

    private fun runGetGroupsTaskV3(groupNameQuery: String? = null) {
        binding.progressBar.visibility = View.VISIBLE
        // Detaching the old LiveData's observers before swapping keeps a slower earlier query from
        // updating the list after a newer one.
        mViewModel.getGroupsV3(siteId, groupNameQuery).also {
            groupsLiveData?.removeObservers(viewLifecycleOwner)
            groupsLiveData = it
        }.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when(result?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    result.response?.let {
                        // The status is compared ignoring case, so "SUCCESS" and "success" are
                        // both accepted.
                        if (it.responseStatus.status.equals("success", true)) {
                            // A null groups list becomes an empty list, so a placeholder can still
                            // be added.
                            val groupItems = it.groups ?: arrayListOf()

                            // Options marked "remove" by form rules are hidden, unless a later "add" brings them back
                            val itemsToRemove = ArrayList<RequestFormItem>()
                            // Order decides the result. An "add" only cancels removals collected
                            // from earlier entries. So [remove A, add A] shows A, while [add A,
                            // remove A] hides it.
                            for (option in valuesToAddOrRemove) {
                                if (option.operation == "add") {
                                    for (item in option.options) {
                                        // Null or empty options are skipped.
                                        if (item != null && item.isNotEmpty()) {
                                            if (itemsToRemove.containsItem(item)) {
                                                itemsToRemove.removeItem(item)
                                            }
                                        }
                                    }
                                    continue
                                }
                                if (option.operation == "remove") {
                                    for (item in option.options) {
                                        if (item != null && item.isNotEmpty() && !itemsToRemove.containsItem(item)) {
                                            itemsToRemove.add(item)
                                        }
                                    }
                                }
                            }
                            for (statusToBeRemoved in itemsToRemove) {
                                // Groups are matched to removed options by id alone.
                                groupItems.removeIf { group -> group.id == statusToBeRemoved.id }
                            }
                            if (isPickList) {
                                // The placeholder has id "0" and goes at index 0, above all real
                                // groups.
                                groupItems.add(0, SDPObject("0", getString(R.string.sdp_msp_select_message)))
                            }

                            adapter.setItems(groupItems)
                            // The adapter is attached again after each successful fetch, including
                            // fetches started by search.
                            binding.recyclerView.recyclerListView.adapter = adapter
                        }
                        else {
                            // A response whose status is not success shows that status text in the
                            // empty view instead of a list.
                            setErrorMessage(it.responseStatus.status)
                        }
                    }
                }
                ApiResult.FAILURE -> {
                    // checkErrorStatusCode runs first. Then the exception message is shown, or a
                    // generic retry text when there is none.
                    checkErrorStatusCode(result.exception)
                    setErrorMessage(result.exception.message ?: getString(R.string.problem_try_again))
                }
                else -> {}
            }
        }
    }

    private fun getListAdapter(availableTechnicians : List<SDPObject>): RecyclerViewAdapter<SDPObject> {
        return object : RecyclerViewAdapter<SDPObject>(
            R.layout.list_item_chooser_layout,
            availableTechnicians
        ) {
            /**
             * The empty state is built by UiUtil from this fragment's view, the list and this
             * adapter.
             */
            override fun setEmptyView() {
                UiUtil.setUpEmptyView(
                    view!!,
                    binding.recyclerView.recyclerListView,
                    this
                )
            }

            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView),
                Binder<SDPObject> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: SDPObject, position: Int) {
                    textView.text = item.name
                    // Equality against selectedItem, not position, decides which row shows the
                    // check mark.
                    isSelectedView.visibility = if (selectedItem == item) View.VISIBLE else View.GONE
                    itemView.setOnClickListener {
                        // With no callback set, a tap only dismisses the sheet.
                        dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }
            }
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        binding.recyclerView.recyclerListView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        // Removes the "ERROR_401_SESSION_EXPIRED" marker text and shows whatever is left of the
        // message.
        binding.noItems.text = errorMessage.replace("ERROR_401_SESSION_EXPIRED", "")
    }

    /**
     * Call this before a row can be tapped. Setting it before the first bind lets the current
     * selection show on the first render.
     */
    fun setDataFetchCallback(selectedItem: SDPObject?, dataFetchCallback: (SDPObject) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = dataFetchCallback
    }
}
