/*
 * Shows a bottom sheet listing account contracts from the view model, lets the user filter them by
 * typing, and passes the tapped contract to a caller-supplied callback before closing.
 * onViewCreated calls init, which copies the fragment arguments into the view model and wires the
 * search box, then starts an unfiltered load. Every load goes through
 * runGetWorklogsAccountContract, which tags each request so that only the newest response updates
 * the list or error view. Callers set the callback and current selection through
 * setDataFetchCallback before the sheet binds rows.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.WorklogContractsModel
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.SDPViewModel

class ContractChooserFragment : BaseBottomSheetDialogFragment() {
    lateinit var binding: LayoutRequestTemplateMultiSelectBinding
    private lateinit var mViewModel: SDPViewModel
    var dataFetchCallback: ((data: WorklogContractsModel.Accountcontract) -> Unit)? = null
    private lateinit var adapter: RecyclerViewAdapter<WorklogContractsModel.Accountcontract>
    private var isPickList = false
    /**
     * Counter stamped onto each request; observers compare their captured id against it, so if the
     * request for "ab" returns after the one for "abc" (ids 1 and 2), the older result is dropped.
     */
    private var latestRequestId = 0
    var hrefUrl: String? = null
    /**
     * Rows whose id equals this item's id show the selected marker; null marks no row.
     */
    var selectedItem: WorklogContractsModel.Accountcontract? = null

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
        init()
        binding.emptyView.visibility = View.GONE
        binding.doneTextView.visibility = View.GONE
        // First load passes no contract name, so it requests the list without a search filter.
        runGetWorklogsAccountContract(null, hrefUrl)
    }

    private fun init() {
        mViewModel = ViewModelProvider(this)[SDPViewModel::class.java]
        // Missing arguments or keys fall back to empty strings, so the view model fields are never
        // null.
        mViewModel.moduleId = arguments?.getString("module_id", "") ?: ""
        mViewModel.moduleName = arguments?.getString("module", "") ?: ""
        mViewModel.baseHrefUrl = arguments?.getString("parent_url", "") ?: ""
        // Unlike the fields above, this may stay null and is passed on as is.
        hrefUrl = arguments?.getString("url")
        // Starts empty; it is attached to the list only when a successful response arrives.
        adapter = getListAdapter(listOf())

        binding.searchLayout.visibility = View.VISIBLE
        binding.searchLayout.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                initializeHandler()
                if (newText != null) {
                    // Debounce typing before querying contracts
                    handler.removeCallbacksAndMessages(null)
                    // Typing "a" then "ab" within 500 ms yields one request, for "ab" with
                    // surrounding spaces trimmed.
                    handler.postDelayed({
                        if (!isCancelled) runGetWorklogsAccountContract(newText.trim(), hrefUrl)
                    }, 500)
                    return true
                }
                return false
            }
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting triggers no extra fetch; searching is driven only by text changes.
                return true
            }
        })
    }

    private fun runGetWorklogsAccountContract(contractName: String?, hrefUrl: String?) {
        binding.progressBar.visibility = View.VISIBLE
        // Pre-increment so the captured id always equals the counter value right after this call.
        val requestId = ++latestRequestId
        mViewModel.getWorklogsAccountContract(contractName, hrefUrl)
            .observe(this@ContractChooserFragment) { jsonResponse ->
                if (requestId != latestRequestId) return@observe
                binding.progressBar.visibility = View.GONE
                // A null result or any other status falls to the empty branch, leaving the list as
                // it was with the spinner hidden.
                when (jsonResponse?.apiResponseStatus) {
                    ApiResult.SUCCESS -> {
                        val workLogsAccountsResponse = jsonResponse.response
                        if (workLogsAccountsResponse != null) {
                            // The status is compared ignoring case; any other status text is shown
                            // to the user as the error message.
                            if (workLogsAccountsResponse.responseStatus.status.equals(
                                    "success",
                                    true
                                )
                            ) {
                                // A null contract list becomes an empty list, so setItems always
                                // receives a list.
                                val masterList = workLogsAccountsResponse.accountcontract
                                    ?: arrayListOf<WorklogContractsModel.Accountcontract>()
                                adapter.setItems(masterList)
                                // The adapter is set again on each success; the first success is
                                // what attaches it.
                                binding.recyclerView.recyclerListView.adapter = adapter
                            } else {
                                setErrorMessage(workLogsAccountsResponse.responseStatus.status)
                            }
                        } else {
                            val errorMessage = getString(R.string.problem_try_again)
                            setErrorMessage(errorMessage)
                        }
                    }
                    ApiResult.FAILURE -> {
                        // The base class inspects the exception before the message is shown.
                        checkErrorStatusCode(jsonResponse.exception)
                        val errorMessage =
                            jsonResponse.exception.message ?: getString(R.string.problem_try_again)
                        setErrorMessage(errorMessage)
                    }
                    else -> {}
                }
            }
    }

    private fun getListAdapter(list: List<WorklogContractsModel.Accountcontract>):
            RecyclerViewAdapter<WorklogContractsModel.Accountcontract> {
        return object :
            RecyclerViewAdapter<WorklogContractsModel.Accountcontract>(
                R.layout.list_item_chooser_layout,
                list
            ) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                UiUtil.setUpEmptyView(
                    view!!,
                    binding.recyclerView.recyclerListView,
                    this,
                    R.string.sdp_msp_worklog_no_active_contracts
                )
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                RecyclerViewAdapter.Binder<WorklogContractsModel.Accountcontract> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(
                    item: WorklogContractsModel.Accountcontract,
                    position: Int
                ) {
                    textView.text = item.contractname
                    // Matching is by id, not by object identity, so a freshly fetched copy of the
                    // selected contract still shows the marker.
                    isSelectedView.visibility = if (selectedItem?.id == item.id) View.VISIBLE else View.GONE
                    itemView.setOnClickListener {
                        // The callback runs before dismiss; with no callback set, tapping only
                        // closes the sheet.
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
        // The session-expired token is removed from the text, so only the rest of the message is
        // displayed.
        binding.noItems.text = errorMessage.replace("ERROR_401_SESSION_EXPIRED", "")
    }

    /**
     * Must be called before rows bind, since onBind reads both the selection and the callback when
     * the row is shown or tapped.
     */
    fun setDataFetchCallback(selectedItem: WorklogContractsModel.Accountcontract?, callback: (data: WorklogContractsModel.Accountcontract) -> Unit) {
        this.selectedItem = selectedItem;
        this.dataFetchCallback = callback
    }
}
