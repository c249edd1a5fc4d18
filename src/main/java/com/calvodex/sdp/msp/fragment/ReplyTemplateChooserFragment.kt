/*
 * Shows a searchable bottom sheet of reply templates and writes the tapped template back to a
 * ReplyViewModel shared with the host activity. When the view is created it fetches the unfiltered
 * list if the network is up, then observes progress, results and errors. A later search fetches
 * again by key. Each response replaces the adapter's items and attaches the adapter to the list.
 * The row equal to selectedReplyTemplate shows a check image, and tapping a row posts that
 * template and closes the sheet.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.model.ReplyTemplate
import com.calvodex.sdp.msp.viewmodel.ReplyViewModel

class ReplyTemplateChooserFragment : BaseSearchBottomSheetFragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so the activity and its other fragments get
     * this same instance and can read selectedReplyTemplate.
     */
    lateinit var viewModel: ReplyViewModel
    private lateinit var adapter: RecyclerViewAdapter<ReplyTemplate>

    override fun onSearchItemEntered(searchKey: String?) {
        if (sdpUtil.checkNetworkConnection()) {
            // A null key becomes an empty string, so a cleared search still asks for templates.
            viewModel.getReplyTemplate(searchKey ?: "")
        } else {
            sdpUtil.displayMessage(getString(R.string.sdp_msp_no_network_connectivity))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModelProvider = ViewModelProvider(requireActivity())
        viewModel = viewModelProvider.get(ReplyViewModel::class.java)

        binding.doneTextView.visibility = View.GONE

        // Built empty here and attached to the list only when the first response arrives in
        // initObserver.
        adapter = getListAdapter(emptyList())

        if (sdpUtil.checkNetworkConnection()) {
            viewModel.getReplyTemplate()
        } else {
            sdpUtil.displayMessage(getString(R.string.sdp_msp_no_network_connectivity))
        }

        // Observers are tied to viewLifecycleOwner, so they stop when this view is destroyed and
        // receive any value LiveData already holds once they become active.
        initObserver()
    }

    private fun initObserver() {
        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.replyTemplateResponse.observe(viewLifecycleOwner) {
            // A null response or null list yields an empty list, and the items are copied into a
            // new ArrayList before they go to the adapter.
            val items = ArrayList(it?.replyTemplateList ?: arrayListOf())
            adapter.setItems(items)
            binding.recyclerView.recyclerListView.adapter = adapter
            binding.progressBar.visibility = View.GONE
        }

        viewModel.errorMessageLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            setErrorMessage(it ?: getString(R.string.problem_try_again))
        }
    }

    private fun getListAdapter(list: List<ReplyTemplate>) =
        object : RecyclerViewAdapter<ReplyTemplate>(R.layout.list_item_chooser_layout, list) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            override fun setEmptyView() {
                setEmptyViewOverRecyclerView(this)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<ReplyTemplate> {

                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)

                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)

                override fun onBind(item: ReplyTemplate, position: Int) {
                    textView.text = item.name
                    // Uses ReplyTemplate's equals, so the check appears only on the row equal to
                    // the current selection.
                    isSelectedView.visibility = if (viewModel.selectedReplyTemplate.value == item) View.VISIBLE else View.GONE

                    itemView.setOnClickListener {
                        // postValue delivers on the main thread later, so observers get the choice
                        // after this click handler has returned.
                        viewModel.selectedReplyTemplate.postValue(item)
                        dismiss()
                    }
                }
            }
        }
}
