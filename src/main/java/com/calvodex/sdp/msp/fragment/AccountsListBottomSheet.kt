/*
 * Shows a bottom sheet that lists accounts fetched page by page through SDPViewModel, with search
 * and tap-to-load-more. initScreen attaches the adapter, requests the first page and starts the
 * search listener. Each response is appended to sdpViewModel.accountsLists and handed to
 * setAccountsList, which may put a default-fetch entry first, refreshes the adapter and points
 * load-more at the same query. Tapping a row passes the item to the callback set through
 * setDataFetchCallback and dismisses the sheet, so that setter should run before rows can be
 * tapped.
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
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.SDPViewModel

/**
 * defaultAccountList is shown when a request fails; isFromAddAsset stops the default-fetch entry
 * from being inserted.
 */
class AccountsListBottomSheet(val defaultAccountList : ArrayList<SDPObject>, val isFromAddAsset: Boolean= false) :
    BaseBottomSheetDialogFragment() {

    /**
     * The ViewModel is scoped to this fragment, so its accountsLists keeps pages across requests
     * for as long as the fragment's store lives.
     */
    private val sdpViewModel: SDPViewModel by lazy {
        ViewModelProvider(this).get(SDPViewModel::class.java)
    }

    lateinit var binding: LayoutRequestTemplateMultiSelectBinding
    /**
     * Matched against each item's id in onBind to show the selected marker on one row.
     */
    private var selectedItemId: String? = null

    private var dataFetchCallback: ((SDPObject) -> Unit)? = null
    /**
     * Starts as "" to equal the default query of runGetAccountsV3, so the first response passes
     * the stale-query check.
     */
    private var currentQuery: String? = ""
    /**
     * Built at construction, but its setEmptyView reads binding, so that must not run before
     * onCreateView has inflated the layout.
     */
    private val accountsAdapter = getListAdapter(ArrayList())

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
        initScreen()
    }

    fun initScreen() {
        binding.emptyView.visibility = View.GONE
        binding.doneTextView.visibility = View.GONE
        binding.recyclerView.recyclerListView.adapter = accountsAdapter
        // First request uses startIndex 1 and query "".
        runGetAccountsV3()
        setSearchListener()
    }

    private fun setSearchListener() {
        binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit is left to SearchView, because the list is already refetched on every
                // text change.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Updated before the request so that responses for earlier keystrokes are
                // discarded when they arrive.
                currentQuery = newText
                runGetAccountsV3(query = newText)
                return true
            }
        })
    }

    private fun runGetAccountsV3(
        startIndex: Int = 1,
        callBack: (() -> Unit)? = null,
        isLoadMore: Boolean = false,
        loadMoreHolder: RecyclerViewAdapter<SDPObject>.FooterViewHolder? = null,
        query: String? = ""
    ) {
        updateProgressBar(true, loadMoreHolder)
        sdpViewModel.getAccountsListV3(startIndex, query).observe(this, { response ->
            updateProgressBar(false, loadMoreHolder)
            // The spinner is hidden before this check, so a stale response still clears the
            // loading state but leaves the list untouched.
            if (query != currentQuery) return@observe
            if(response.apiResponseStatus == ApiResult.SUCCESS){
                val result = response.response
                if(result?.accounts?.isEmpty() == true){
                    if (isLoadMore) {
                        // An empty page during load-more keeps the accumulated
                        // sdpViewModel.accountsLists.
                        setAccountsList(sdpViewModel.accountsLists, response.response!!.listInfo.hasMoreRows, query)
                    } else {
                        // Passing null as the query makes setAccountsList add the default-fetch
                        // entry, so an empty first page still offers it unless isFromAddAsset is
                        // set.
                        setAccountsList(result!!.accounts, response.response!!.listInfo.hasMoreRows, null)
                        setEmptyViewVisiblity(true)
                    }
                } else {
                    setEmptyViewVisiblity(false)
                    // A fresh request replaces the accumulated pages, while load-more appends to
                    // them. For example, after two pages for "", typing "ab" clears the list and
                    // adds page one of "ab".
                    if (query != null && !isLoadMore) {
                        sdpViewModel.accountsLists.clear()
                    }
                    sdpViewModel.accountsLists.addAll(response.response?.accounts as ArrayList<SDPObject>)
                    setAccountsList(sdpViewModel.accountsLists, response.response!!.listInfo.hasMoreRows, query)
                }
            } else {
                // On failure the fallback list is shown, and setAccountsList may insert the
                // default entry into defaultAccountList itself.
                setAccountsList(defaultAccountList, response.response?.listInfo?.hasMoreRows ?: false, query)
            }
            callBack?.invoke()
        })
    }

    private fun setEmptyViewVisiblity(isVisible: Boolean) {
        if (isVisible) {
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyImage.visibility = View.VISIBLE
            binding.noItems.visibility = View.VISIBLE
            binding.noItems.text = getString(R.string.sdp_msp_no_account_available)
        } else {
            binding.emptyView.visibility = View.GONE
            binding.emptyImage.visibility = View.GONE
            binding.noItems.visibility = View.GONE
        }
    }

    private fun setAccountsList(
        accounts: ArrayList<SDPObject>,
        hasMoreRows: Boolean,
        query: String?
    ) {
        // The passed list is changed in place, including sdpViewModel.accountsLists. The contains
        // check, which depends on SDPObject equality, keeps the default entry from being added
        // again on later pages.
        if (!isFromAddAsset && !accounts.contains(SDPObject(getString(R.string.sdp_msp_default_fetch_account_id), getString(R.string.sdp_msp_default_fetch_account)))) {
            if (query.isNullOrEmpty()) {
                accounts.add(0, SDPObject(getString(R.string.sdp_msp_default_fetch_account_id), getString(R.string.sdp_msp_default_fetch_account)))
            }
        }
        accountsAdapter.setListItems(accounts, hasMoreRows)

        accountsAdapter.setLoadMoreProgress(false)
        // The callback captures this page's query, so tapping load-more continues the same search.
        accountsAdapter.setTapToLoadMoreCallback { i, holder, function ->
            runGetAccountsV3(
                i,
                function,
                isLoadMore = true,
                loadMoreHolder = holder,
                query = query
            )
        }
    }

    private fun updateProgressBar(
        isVisible: Boolean,
        loadMoreHolder: RecyclerViewAdapter<SDPObject>.FooterViewHolder?
    ) {
        val loadMoreProgress = loadMoreHolder?.loadMoreProgress
        val tapToLoadMore = loadMoreHolder?.tapToLoadMore

        if (isVisible) {
            loadMoreProgress?.visibility = View.VISIBLE
            tapToLoadMore?.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            // The empty view is hidden during any load and shown again only by an empty
            // non-load-more response.
            setEmptyViewVisiblity(false)
        } else {
            loadMoreProgress?.visibility = View.GONE
            tapToLoadMore?.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun getListAdapter(
        list: java.util.ArrayList<SDPObject>
    ) =
        object : RecyclerViewAdapter<SDPObject>(R.layout.list_item_chooser_layout, list, true) {

            // Set by setListItems from listInfo.hasMoreRows and read by the base adapter through
            // hasMoreRows().
            var hasMoreRows = false
            private var tapLoadMoreCallBack: ((Int, FooterViewHolder, () -> Unit) -> Unit)? = null

            override fun hasMoreRows(): Boolean {
                return hasMoreRows
            }

            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                UiUtil.setUpEmptyView(
                    binding.root,
                    binding.recyclerView.recyclerListView,
                    this
                )
            }

            override fun handleTapToLoadMore(holder: FooterViewHolder) {
                super.handleTapToLoadMore(holder)
                if (tapLoadMoreCallBack != null) {
                    holder.listItemCountTextView.text =
                        context?.getString(R.string.items_found)?.format(itemCount - 1)
                }
            }

            override fun handleLoadMore(holder: FooterViewHolder) {
                super.handleLoadMore(holder)
                // itemCount becomes the startIndex of the next request. The trailing lambda runs
                // after the response, when setListItems has already updated hasMoreRows, so the
                // footer count and the tap-to-load-more visibility match the new page.
                tapLoadMoreCallBack?.invoke(
                    itemCount,
                    holder
                ) {
                    holder.listItemCountTextView.text =
                        context?.getString(R.string.items_found)?.format(itemCount - 1)
                    holder.tapToLoadMore.visibility = if (hasMoreRows()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }

            fun setTapToLoadMoreCallback(
                callBack: (
                    pageNumber: Int,
                    holder: FooterViewHolder,
                    callBack: (() -> Unit)
                ) -> Unit
            ) {
                this.tapLoadMoreCallBack = callBack
            }

            fun setListItems(arrayList: List<SDPObject>, hasMoreRows: Boolean) {
                // Stored before setItems so that anything the base adapter computes from
                // hasMoreRows() during the refresh sees the new value.
                this.hasMoreRows = hasMoreRows
                setItems(arrayList)
                if (isFromAddAsset){


                }
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<SDPObject> {

                val textView: TextView =
                    itemView.findViewById(R.id.list_item_text_view)

                val isSelectedView: ImageView =
                    itemView.findViewById(R.id.selected_item_image_view)

                /**
                 * The marker appears only on the row whose id equals selectedItemId. A null
                 * selectedItemId matches only items whose id is also null.
                 */
                override fun onBind(item: SDPObject, position: Int) {
                    textView.text = item.name
                    isSelectedView.visibility =
                        if (selectedItemId == item.id) View.VISIBLE else View.GONE

                    itemView.setOnClickListener {
                        // With no callback registered, the tap only dismisses the sheet.
                        dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }
            }
        }

    /**
     * selectedItemId is read in onBind, so setting it after rows are bound changes the marker only
     * when those rows are bound again.
     */
    fun setDataFetchCallback(selectedItemId: String?, callback: (SDPObject) -> Unit) {
        this.selectedItemId = selectedItemId
        dataFetchCallback = callback
    }
}
