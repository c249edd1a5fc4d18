/*
 * Shows a bottom sheet listing choices fetched through SDPViewModel and reports the row the user
 * taps. onViewCreated runs init, which reads the arguments, and then calls fetchData. fetchData
 * picks one of three loaders from the "field" argument. Each loader swaps the observed LiveData
 * and adds a placeholder row when the result is not empty, then puts the rows into the single
 * shared adapter. Typing in the search box runs fetchData again after a 500 ms debounce. Tapping a
 * row passes it to dataFetchCallback and closes the sheet.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.SDPViewModel

class ItemChooserFragment : BaseBottomSheetDialogFragment() {

    lateinit var binding: LayoutRequestTemplateMultiSelectBinding
    private lateinit var mViewModel : SDPViewModel
    /**
     * The LiveData the fragment is observing now. Each loader removes this fragment's observers
     * from the previous one before replacing it, so a slow result from an older query cannot
     * overwrite the list from a newer one.
     */
    private var itemsLiveData: LiveData<*>? = null
    /**
     * Built once in init with an empty list and reused by all loaders, which only replace its
     * items.
     */
    private lateinit var adapter: RecyclerViewAdapter<SDPObject>
    private var isPickList = false
    private var siteName = ""
    private var siteId = ""
    private var groupId = ""
    /**
     * Receives every tapped row, including the placeholder row whose id is "-1".
     */
    var dataFetchCallback: ((SDPObject) -> Unit)? = null
    private var fieldName = ""
    /**
     * Compared with == against each bound item to show the check mark, so the match depends on how
     * SDPObject defines equality.
     */
    var selectedItem: SDPObject? = null
    private var url=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )
            : View? {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // Clears the empty view and the done text before the first load; only setErrorMessage
        // turns the empty view back on.
        binding.emptyView.isVisible = false
        binding.doneTextView.isVisible = false
        // The first load passes a null query, so no search text is sent.
        fetchData(null)
    }

    /**
     * Chooses the request from fieldName. Any value other than the three cases sends no request,
     * and the list stays empty. For example, with field "bill mode" and typed text " cash ", the
     * debounced call reaches runGetBillMode(url, "cash").
     */
    fun fetchData(queryText : String?) {
        when(fieldName){
            "worklog type"->{
                runGetWorkLogTypeTaskV3(queryText)
            }
              "bill mode"->{
                  runGetBillMode(url, queryText)
              }
            "billing status"->{
                runGetBillingStatus(url, queryText)
            }
        }
    }

    /**
     * Must run before fetchData, because fetchData reads fieldName and the loaders use mViewModel
     * and adapter. A missing argument becomes "" or false.
     */
    private fun init() {
        isPickList = arguments?.getBoolean("is_pick_list")
            ?: false
        siteName = arguments?.getString("site", "")
            ?: ""
        siteId = arguments?.getString("siteID", "")
            ?: ""
        groupId = arguments?.getString("group_id", "")
            ?: ""
        // The view model is scoped to this fragment, so the module and worklog values set below
        // stay with this sheet only.
        mViewModel = ViewModelProvider(this).get(SDPViewModel::class.java)
        fieldName = arguments?.getString("field", "")
            ?: ""
        mViewModel.baseHrefUrl  = arguments?.getString("parent_url", "") ?: ""

        // Only the bill mode and billing status loaders send this href; the worklog type loader
        // ignores it.
        url = arguments?.getString("href", "") ?: ""
        mViewModel.moduleId = arguments?.getString("module_id", "") ?: ""
        mViewModel.moduleName = arguments?.getString("module", "") ?: ""
        mViewModel.baseHrefUrl = arguments?.getString("parent_url", "" ) ?: ""
        mViewModel.worklogId = arguments?.getString("worklog_id", "") ?: ""

        adapter = getListAdapter(emptyList())
        binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Submitting does no extra fetch because the change listener has already queued one;
            // returning true marks the event as handled.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The handler is initialized before use, since the debounce below needs it.
                initializeHandler()
                newText?.let {
                    // Debounce typing: only the last query within 500 ms is fetched
                    handler?.removeCallbacksAndMessages(null)
                    handler?.postDelayed({
                        // isCancelled is read when the delayed task runs, so a fetch queued just
                        // before cancellation is dropped.
                        if (isCancelled) {
                            return@postDelayed
                        }
                        fetchData(newText.trim())
                    }, 500)
                    return true
                }
                // Null text queues nothing and leaves the event unhandled.
                return false            }

        })
    }

    /**
     * Hides the progress bar on every emission. A null result or any status other than SUCCESS or
     * FAILURE changes nothing else.
     */
    private fun runGetWorkLogTypeTaskV3(worklogType: String?) {
        binding.progressBar.isVisible = true
        // also swaps itemsLiveData before observe is attached, so only the newest request is
        // observed.
        mViewModel.getWorkLogTypeV3(worklogType).also {
            itemsLiveData?.removeObservers(this)
            itemsLiveData = it
        }.observe(this) {
            binding.progressBar.isVisible = false
            when (it?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    // A SUCCESS result with no body is shown as the generic retry message.
                    val response = it!!.response ?: run {
                        setErrorMessage(getString(R.string.problem_try_again))
                        return@observe
                    }
                    // The status text is compared ignoring case, so "SUCCESS" and "Success" both
                    // pass.
                    if (response.responseStatus.status.equals("success", true)) {
                        // If the type list is null, the adapter keeps its previous rows.
                        response.type?.let { items ->
                            val finalItems = ArrayList<SDPObject>()
                            // Placeholder entry shown on top of a non-empty list
                            if (items.size > 0) {
                                // The prompt row gets id "-1" and is added only when there are
                                // items. Three items give four rows with the prompt at position 0;
                                // zero items give an empty list.
                                val firstItem = SDPObject("-1", getString(R.string.sdp_msp_select_message))
                                finalItems.add(0, firstItem)
                            }
                            finalItems.addAll(items)

                            adapter.setItems(finalItems)
                            binding.recyclerView.recyclerListView.adapter = adapter
                        }
                    } else {
                        // The server's status text is shown as the error message.
                        setErrorMessage(response.responseStatus.status)
                    }
                }
                ApiResult.FAILURE -> {
                    // The exception is passed to checkErrorStatusCode first, and then its message,
                    // or the generic retry text, is shown.
                    checkErrorStatusCode(it!!.exception)
                    val message = it.exception.message ?: getString(R.string.problem_try_again)
                    setErrorMessage(message)
                }
                else -> {}
            }
        }
    }

    /**
     * Works the same way as runGetWorkLogTypeTaskV3, but sends url and the query and reads
     * billedThrough from the response.
     */
    fun runGetBillMode(url : String, queryText : String?) {
        binding.progressBar.isVisible = true
        mViewModel.getBillModes(url, queryText).also {
            itemsLiveData?.removeObservers(this)
            itemsLiveData = it
        }.observe(this) {
            binding.progressBar.isVisible = false
            when (it?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    val response = it!!.response ?: run {
                        setErrorMessage(getString(R.string.problem_try_again))
                        return@observe
                    }

                    if (response.responseStatus.status.equals("success", true)) {
                        response.billedThrough?.let { items ->
                            val finalItems = ArrayList<SDPObject>()
                            if (items.size > 0) {
                                val firstItem = SDPObject("-1", getString(R.string.sdp_msp_select_message))
                                finalItems.add(0, firstItem)
                            }
                            finalItems.addAll(items)

                            adapter.setItems(finalItems)
                            binding.recyclerView.recyclerListView.adapter = adapter
                        }
                    } else {
                        setErrorMessage(response.responseStatus.status)
                    }
                }
                ApiResult.FAILURE -> {
                    checkErrorStatusCode(it!!.exception)
                    val message = it.exception.message ?: getString(R.string.problem_try_again)
                    setErrorMessage(message)
                }
                else -> {}
            }
        }
    }

    /**
     * Works the same way as runGetBillMode, but reads billingStatus from the response.
     */
    fun runGetBillingStatus(url : String, queryText : String?) {
        binding.progressBar.isVisible = true
        mViewModel.getBillingStatus(url, queryText).also {
            itemsLiveData?.removeObservers(this)
            itemsLiveData = it
        }.observe(this) {
            binding.progressBar.isVisible = false
            when (it?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    val response = it!!.response ?: run {
                        setErrorMessage(getString(R.string.problem_try_again))
                        return@observe
                    }

                    if (response.responseStatus.status.equals("success", true)) {
                        response.billingStatus?.let { items ->
                            val finalItems = ArrayList<SDPObject>()
                            if (items.size > 0) {
                                val firstItem = SDPObject("-1", getString(R.string.sdp_msp_select_message))
                                finalItems.add(0, firstItem)
                            }
                            finalItems.addAll(items)

                            adapter.setItems(finalItems)
                            binding.recyclerView.recyclerListView.adapter = adapter
                        }
                    } else {
                        setErrorMessage(response.responseStatus.status)
                    }
                }
                ApiResult.FAILURE -> {
                    checkErrorStatusCode(it!!.exception)
                    val message = it.exception.message ?: getString(R.string.problem_try_again)
                    setErrorMessage(message)
                }
                else -> {}
            }
        }
    }

    /**
     * Returns an adapter whose rows show item.name and a check mark for selectedItem.
     */
    private fun getListAdapter(list: List<SDPObject>): RecyclerViewAdapter<SDPObject> {
        return object : RecyclerViewAdapter<SDPObject>(
            R.layout.list_item_chooser_layout,
            list
        ) {
            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SDPObject> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: SDPObject, position: Int) {
                    textView.text = item.name
                    isSelectedView.isVisible = selectedItem == item
                    itemView.setOnClickListener {
                        // The callback runs before dismiss, so the caller gets the item while the
                        // sheet is still attached.
                        dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }

            }

            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            /**
             * view!! requires the fragment's view to exist when the adapter asks for the empty
             * state.
             */
            override fun setEmptyView() {
                UiUtil.setUpEmptyView(
                    view!!,
                    binding.recyclerView.recyclerListView,
                    this
                )
            }
        }
    }

    /**
     * Hides the list and shows the empty view in its place. The "ERROR_401_SESSION_EXPIRED" token
     * is removed from the text, so a message made only of that token shows as blank.
     */
    private fun setErrorMessage(errorMessage : String) {
        binding.recyclerView.recyclerListView.isVisible = false
        binding.emptyView.isVisible = true
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        binding.noItems.setText(errorMessage.replace("ERROR_401_SESSION_EXPIRED", ""))
    }

    /**
     * Set this before rows are bound, since onBind reads selectedItem when it draws the check
     * mark. A (SDPObject?) -> Unit callback fits the non-null parameter type of dataFetchCallback.
     */
    fun setDataFetchCallback(selectedItem: SDPObject?,callback: (SDPObject?) -> Unit) {
        this.selectedItem = selectedItem
        dataFetchCallback = callback
    }

}
