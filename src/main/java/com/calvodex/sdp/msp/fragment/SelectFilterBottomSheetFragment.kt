/*
 * Shows a bottom sheet list from which the user picks one filter or option, after which the sheet
 * closes. The filter type code stored by newInstance decides the path. Hard-coded types take their
 * rows from string-array resources or a passed string list, and a tap reports the row position.
 * GET_REQUEST_FILTERS and unknown codes fetch SDPObject rows through FiltersCommonViewModel behind
 * a progress state, and a tap reports the chosen object. Callers register the matching callback
 * through one of the two setters; with none set, a tap only dismisses the sheet.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.RequestFilters
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.FiltersCommonViewModel

class SelectFilterBottomSheetFragment : BaseBottomSheetDialogFragment() {

        /**
         * Called with the tapped row index on the local path; stays null until
         * setOnLocalFilterSelectedCallback is called.
         */
        private var onLocalFilterSelected: ((position: Int) -> Unit)? = null
        /**
         * Called with the tapped SDPObject on the online path; stays null until
         * setOnOnlineFilterSelectedCallback is called.
         */
        private var onOnlineFilterSelected: ((filter: SDPObject) -> Unit)? = null
        private lateinit var mViewModel: FiltersCommonViewModel
        /**
         * Only filled for GET_REQUEST_FILTERS; while null, no online row shows the check mark.
         */
        private var selectedFilterId: String? = null
        private var onlineFiltersAdapter: RecyclerViewAdapter<SDPObject>? = null
        /**
         * Index of the local row that gets the check mark; with the default 0 the first row is
         * marked.
         */
        private var selectedFilterPosition = 0
        private var filterType = SEARCH_ASSET_FILTER
        private var localLists = arrayListOf<String>()


        lateinit var layoutRequestTemplateMultiSelectBinding: LayoutRequestTemplateMultiSelectBinding



        companion object {
                const val SEARCH_ASSET_FILTER = 1
                const val SEARCH_REQUEST_FILTER = 2
                const val GET_REQUEST_FILTERS = 3
                const val SEARCH_SOLUTION_FILTER = 4
                const val DOMAINS_LIST = 5
                const val LOCAL_LIST = 6
                const val SEARCH_TASK_FILTER = 7


                /**
                 * The bundle keys written here must match the ones init reads; localLists defaults
                 * to an empty list, so the key is always present.
                 */
                fun newInstance(
                        filterType: Int,
                        selectedFilterPosition: Int = 0,
                        localLists: ArrayList<String> = arrayListOf(),
                ) =
                        SelectFilterBottomSheetFragment().apply {
                                arguments = Bundle().apply {
                                        putInt("filter_type", filterType)
                                        putInt("selected_filter_position", selectedFilterPosition)
                                        putStringArrayList("localLists", localLists)
                                }
                        }
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {

                layoutRequestTemplateMultiSelectBinding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater)
                return layoutRequestTemplateMultiSelectBinding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                // init must run first, because it reads filterType, which isHardCoded needs to
                // choose the branch.
                init()
                if (isHardCoded()) {
                        setLocalFiltersList()
                } else {
                        setOnlineFiltersList()
                }
        }


        private fun init() {
                layoutRequestTemplateMultiSelectBinding.doneTextView.visibility = View.GONE
                layoutRequestTemplateMultiSelectBinding.deselectTextView.visibility = View.GONE
                layoutRequestTemplateMultiSelectBinding.searchLayout.visibility = View.GONE

                // getInt returns 0 for a missing key when a Bundle exists, so the fallback only
                // applies when arguments is null. A stray 0 matches no constant, so isHardCoded
                // returns false and the online path runs.
                filterType = arguments?.getInt("filter_type") ?: SEARCH_ASSET_FILTER
                selectedFilterPosition = arguments?.getInt("selected_filter_position") ?: 0

                // newInstance always stores this key, so the single not_in_domain entry appears
                // only when arguments is null.
                localLists = arguments?.getStringArrayList("localLists") ?: arrayListOf(getString(R.string.not_in_domain))


        }


        private fun setLocalFiltersList() {
                // The lookup goes through the inflated view rather than the binding, and does
                // nothing if that layout id is absent.
                view?.findViewById<LinearLayout>(R.id.empty_view_layout)?.visibility =
                        View.GONE
                val localFiltersAdapter = getLocalFilterListAdapter(getLocalFilterItems())
                layoutRequestTemplateMultiSelectBinding.recyclerView.recyclerListView.adapter = localFiltersAdapter
        }

        private fun setOnlineFiltersList() {
                if (filterType == GET_REQUEST_FILTERS) {
                        // Only request filters mark the current selection by id; every other
                        // online type shows no check mark.
                        selectedFilterId = SDPUtil.getCurrentFilterId()
                }
                // Scoped to this fragment, so the view model lives as long as this sheet.
                mViewModel = ViewModelProvider(this)[FiltersCommonViewModel::class.java]
                // The adapter is attached with an empty list so that results can later be pushed
                // with setItems without creating a new adapter.
                onlineFiltersAdapter = getOnlineFilterListAdapter(listOf())
                layoutRequestTemplateMultiSelectBinding.recyclerView.recyclerListView.adapter = onlineFiltersAdapter
                runGetFiltersTask()
        }

        private fun runGetFiltersTask() {
                showProgress()
                // When isCancelled is true the callback returns before touching any views, which
                // may already be gone.
                mViewModel.getFiltersList(filterType) { result, data, errorMessage ->
                        if (isCancelled) return@getFiltersList
                        dismissProgress()
                        if (result == ApiResult.SUCCESS) {
                                // Null data turns into an empty list, and setFilterItems returns
                                // early on it, so the adapter keeps its empty list.
                                setFilterItems((data ?: arrayListOf()) as ArrayList<SDPObject>)
                        } else {
                                setErrorMessage(errorMessage ?: getString(R.string.try_again_message_for_internal_error))
                        }
                }
        }


        private fun setFilterItems(data: ArrayList<SDPObject>) {
                val databaseManager = mViewModel.dataBaseManager
                // Without a database manager or DAO, the stored lists count as empty, which skips
                // the pruning branch below.
                val listsInDB = databaseManager?.requestsFiltersDao()?.getAllFiltersLists() ?: ArrayList()
                if (data.isEmpty()) return
                // Pruning runs only when a current filter is set and at least two lists are
                // stored. The loop pairs data index i with parsedList[i] and stops at the shorter
                // length; with 5 fetched items and 3 parsed entries, only i = 0 to 2 are checked.
                if (AppDelegate.delegate.currentFilter != null && listsInDB.size >= 2) {
                        val parsedList = SDPUtil.parseDBListsWithPos(listsInDB as ArrayList<RequestFilters>)
                        // Remove filters whose stored position is -1
                        for (i in 0 until data.size) {
                                if (i < parsedList.size) {
                                        if (parsedList[i].first == -1) {
                                                data.remove(parsedList[i].second)
                                        }
                                }
                        }
                        onlineFiltersAdapter?.setItems(data)
                } else {
                        onlineFiltersAdapter?.setItems(data)
                }
        }


        private fun setErrorMessage(message: String) {
                val icon = R.drawable.ic_no_approvals
                layoutRequestTemplateMultiSelectBinding.recyclerView.recyclerListView.visibility = View.GONE
                layoutRequestTemplateMultiSelectBinding.emptyView.visibility = View.VISIBLE
                layoutRequestTemplateMultiSelectBinding.emptyImage.setImageResource(icon)
                // The session-expired marker text is removed from the message before it is shown.
                layoutRequestTemplateMultiSelectBinding.noItems.text = message.replace("ERROR_401_SESSION_EXPIRED", "")
        }

        fun setOnLocalFilterSelectedCallback(callback: (position: Int) -> Unit) {
                onLocalFilterSelected = callback
        }

        fun setOnOnlineFilterSelectedCallback(callback: (filter: SDPObject) -> Unit) {
                onOnlineFilterSelected = callback
        }

        /**
         * SEARCH_SOLUTION_FILTER, DOMAINS_LIST and LOCAL_LIST all end up showing the passed
         * localLists.
         */
        private fun getLocalFilterItems() = when (filterType) {
                SEARCH_ASSET_FILTER -> resources.getStringArray(R.array.asset_search_filter_array).asList()
                SEARCH_TASK_FILTER -> resources.getStringArray(R.array.task_search_filter_array).asList()
                SEARCH_REQUEST_FILTER -> resources.getStringArray(R.array.request_search_filter_array).asList()
                LOCAL_LIST -> localLists
                DOMAINS_LIST -> localLists
                else -> localLists
        }
        /**
         * A true result sends the sheet down the local path; GET_REQUEST_FILTERS and any unlisted
         * code go online.
         */
        private fun isHardCoded(): Boolean {
                return when (filterType) {
                        SEARCH_ASSET_FILTER -> true
                        SEARCH_TASK_FILTER -> true
                        SEARCH_REQUEST_FILTER -> true
                        SEARCH_SOLUTION_FILTER -> true
                        DOMAINS_LIST -> true
                        LOCAL_LIST -> true
                        else -> false
                }

        }


        private fun getLocalFilterListAdapter(list: List<String>) = object : RecyclerViewAdapter<String>(
                R.layout.list_item_chooser_layout, list
        ) {

                override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                        return ViewHolder(view)
                }

                override fun setEmptyView() {
                        // view!! throws if the fragment's view has already been destroyed when the
                        // adapter asks for its empty view.
                        UiUtil.setUpEmptyView(view!!, layoutRequestTemplateMultiSelectBinding.recyclerView.recyclerListView, this)
                }

                inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Binder<String> {

                        val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                        val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)
                        override fun onBind(item: String, position: Int) {
                                textView.text = item
                                isSelectedView.visibility =
                                        if (position == selectedFilterPosition) View.VISIBLE else View.GONE
                                itemView.setOnClickListener {
                                        // The callback runs before dismiss, so the caller receives
                                        // the position while the sheet is still attached.
                                        onLocalFilterSelected?.invoke(position)
                                        dismiss()
                                }
                        }
                }
        }


        private fun getOnlineFilterListAdapter(list: List<SDPObject>) =
                object : RecyclerViewAdapter<SDPObject>(R.layout.list_item_chooser_layout, list) {

                        override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                                return ViewHolder(view)
                        }

                        override fun setEmptyView() {
                                UiUtil.setUpEmptyView(
                                        view!!,
                                        layoutRequestTemplateMultiSelectBinding.recyclerView.recyclerListView,
                                        this
                                )
                        }

                        inner class ViewHolder(itemView: View) :
                                RecyclerView.ViewHolder(itemView), Binder<SDPObject> {

                                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)
                                override fun onBind(item: SDPObject, position: Int) {
                                        textView.text = item.name
                                        isSelectedView.visibility =
                                                if (selectedFilterId != null && item.id == selectedFilterId)
                                                        View.VISIBLE else View.GONE
                                        itemView.setOnClickListener {
                                                // The whole SDPObject is passed on, so the caller
                                                // receives both the id and the name of the chosen
                                                // filter.
                                                onOnlineFilterSelected?.invoke(item)
                                                dismiss()
                                        }
                                }
                        }
                }


        /**
         * Hides the list and the empty view while the fetch runs, so only the progress bar shows.
         */
        private fun showProgress() {
                layoutRequestTemplateMultiSelectBinding.progressBar.visibility = View.VISIBLE
                layoutRequestTemplateMultiSelectBinding.recyclerView.recyclerListView.visibility = View.GONE
                layoutRequestTemplateMultiSelectBinding.emptyView.visibility = View.GONE
        }

        /**
         * Shows the list again and hides the empty view; on failure, setErrorMessage then swaps
         * back to the empty view.
         */
        private fun dismissProgress() {
                layoutRequestTemplateMultiSelectBinding.progressBar.visibility = View.GONE
                layoutRequestTemplateMultiSelectBinding.recyclerView.recyclerListView.visibility = View.VISIBLE
                layoutRequestTemplateMultiSelectBinding.emptyView.visibility = View.GONE
        }


}
