/*
 * Shows a bottom sheet listing work log types fetched through SDPViewModel and lets the user pick
 * one. onViewCreated copies the arguments into fields and the view model, builds an empty adapter,
 * then requests the full list. Typing in the search box requests again with the trimmed text after
 * a 500 ms pause. Each request replaces the observed LiveData, so only the latest result fills the
 * list or the error view. Tapping a row passes the item to the callback given to
 * setDataFetchCallback and dismisses the sheet, so the callback must be set before a row is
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.WorkLogTypesModel
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.SDPViewModel

class WorkLogTypeChooserFragment: BaseBottomSheetDialogFragment() {

    lateinit var binding:LayoutRequestTemplateMultiSelectBinding
    private var siteName: String = ""
    private var siteId: String = ""
    private var groupId : String = ""
    private var isPickList: Boolean = false
    private lateinit var mViewModel: SDPViewModel
    /**
     * Kept so the previous request's observers can be removed when a new one starts; without this
     * an older, slower response could overwrite newer results.
     */
    private var workLogTypesLiveData: LiveData<*>? = null
    private lateinit var adapter: RecyclerViewAdapter<SDPObject>

    /**
     * Compared with == in onBind, so only a row equal to this item shows the check mark.
     */
    var selectedItem: SDPObject? = null    //here its a single select chooser
    var dataFetchCallback: ((SDPObject) -> Unit)? = null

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

        // A null term asks for the list without a search filter.
        runGetWorkLogTypeTaskV3(null)
    }

    private fun init() {
        // Missing arguments fall back to false or empty strings, so the sheet still loads without
        // a bundle.
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        siteName = arguments?.getString("site","") ?: ""
        siteId = arguments?.getString("siteID","") ?: ""
        groupId = arguments?.getString("group_id","") ?: ""

        mViewModel = ViewModelProvider(this).get(SDPViewModel::class.java)
        mViewModel.moduleId = arguments?.getString("module_id","") ?: ""
        mViewModel.moduleName = arguments?.getString("module","") ?: ""
        mViewModel.baseHrefUrl = arguments?.getString("parent_url","") ?: ""
        mViewModel.worklogId = arguments?.getString("worklog_id","") ?: ""

        adapter = getListAdapter(listOf())
        // The search box is hidden only when the module name equals the task key string.
        if (mViewModel.moduleName== getString(R.string.task_key)) {
            binding.searchLayout.visibility = View.GONE
        } else {
            binding.searchLayout.visibility = View.VISIBLE
        }


        binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = true

            override fun onQueryTextChange(newText: String?): Boolean {
                initializeHandler()
                if (newText == null) return false
                handler.removeCallbacksAndMessages(null) // Remove any pending callbacks
                // Pending posts are cleared first, so typing "abc" quickly sends one request, for
                // "abc", 500 ms after the last key.
                handler.postDelayed({
                    if (!isCancelled) {
                        // Surrounding spaces are dropped, so " vpn " searches for "vpn".
                        runGetWorkLogTypeTaskV3(newText.trim())
                    }
                }, 500)
                return true
            }

        })
    }

    private fun runGetWorkLogTypeTaskV3(worklogType : String?) {
        binding.progressBar.visibility = View.VISIBLE
        // also swaps the tracked LiveData and detaches the old one's observers before the new one
        // is observed.
        mViewModel.getWorkLogTypeV3(worklogType).also {
            workLogTypesLiveData?.removeObservers(this)
            workLogTypesLiveData = it
        }.observe(this) { result ->
            binding.progressBar.visibility = View.GONE
            // A null result, or a status other than SUCCESS or FAILURE, only hides the spinner.
            when (result?.apiResponseStatus) {
                ApiResult.SUCCESS -> {
                    val response = result.response as WorkLogTypesModel?
                    if (response == null) {
                        setErrorMessage(getString(R.string.problem_try_again))
                    } else {
                        // The status is matched ignoring case; any other status text is shown as
                        // the error.
                        if (response.responseStatus.status.equals("success", true)) {
                            val list = response.type ?: arrayListOf()
                            // In pick-list mode a placeholder with id "0" is put at index 0, so
                            // three fetched types show as four rows.
                            if (isPickList) {
                                list.add(
                                    0,
                                    SDPObject("0", getString(R.string.sdp_msp_select_message))
                                )
                            }
                            // The list reaches the adapter only on success; error paths leave the
                            // previous items in place.
                            adapter.setItems(list)
                            binding.recyclerView.recyclerListView.adapter = adapter
                        }
                        else {
                            setErrorMessage(response.responseStatus.status)
                        }

                    }
                }
                ApiResult.FAILURE -> {
                    checkErrorStatusCode(result.exception)
                    setErrorMessage(
                        result.exception.message ?: getString(R.string.problem_try_again)
                    )
                }
                else -> {}
            }
        }
    }

    private fun getListAdapter(list : List<SDPObject>): RecyclerViewAdapter<SDPObject> {
        return object :
            RecyclerViewAdapter<SDPObject>(R.layout.list_item_chooser_layout, list) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                // Needs the fragment's view to exist when the adapter reports an empty list.
                UiUtil.setUpEmptyView(view!!, binding.recyclerView.recyclerListView, this)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                RecyclerViewAdapter.Binder<SDPObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(itemData: SDPObject, position: Int) {
                    textView.text = itemData.name
                    isSelectedView.visibility = if(selectedItem == itemData) View.VISIBLE else View.GONE

                    // The chosen item is passed back even when it is the pick-list placeholder.
                    itemView.setOnClickListener {
                        dataFetchCallback?.invoke(itemData)  // return the chosen item to the caller
                        dismiss()
                    }
                }

            }
        }
    }

    private fun setErrorMessage( errorMessage: String) {
        binding.recyclerView.recyclerListView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        // Only the marker text is removed, so "Login failed ERROR_401_SESSION_EXPIRED" shows as
        // "Login failed ".
        binding.noItems.text = errorMessage.replace("ERROR_401_SESSION_EXPIRED", "")
    }


    /**
     * Passing null as selectedItem leaves every row without the check mark.
     */
    fun setDataFetchCallback(selectedItem:SDPObject?,callback: (SDPObject) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }
}
