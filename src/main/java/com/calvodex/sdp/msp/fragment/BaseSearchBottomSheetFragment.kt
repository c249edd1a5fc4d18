/*
 * Abstract bottom sheet that shows a list layout with an optional search box and switches between
 * the list, an empty state and an error state. Arguments decide in onViewCreated whether the sheet
 * is a pick list and whether search is shown. Typing in search is debounced through the inherited
 * Handler and then handed to the subclass through onSearchItemEntered. After loading data,
 * subclasses call setEmptyViewOverRecyclerView or setErrorMessage to pick which view is visible.
 */
package com.calvodex.sdp.msp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.sdp.msp.util.UiUtil

abstract class BaseSearchBottomSheetFragment : BaseBottomSheetDialogFragment() {
    private var isSearchNeeded = false
    protected var isPickList: Boolean = false
    /**
     * Assigned in onCreateView; isViewBinded checks it is initialised before any view access.
     */
    protected lateinit var binding: LayoutRequestTemplateMultiSelectBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments default both flags to false, which hides the search box.
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        binding.searchLayout.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
        binding.emptyView.visibility = View.GONE
        if (isSearchNeeded) {
            binding.searchLayout.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submitting is consumed with no action; searches run only from text changes.
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    initializeHandler()
                    // Dropping every pending callback before posting gives a 500 ms debounce:
                    // typing "a" then "ab" within 500 ms delivers only "ab".
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        // Rechecked when the delay ends, since the sheet may have been dismissed
                        // or destroyed while waiting.
                        if (isViewBinded()) {
                            onSearchItemEntered(newText)
                        }
                    }, 500)
                    return true
                }
            })
        }

    }

    /**
     * A null message falls back to the generic details error string; otherwise the session-expired
     * marker text is removed before display.
     */
    protected fun setErrorMessage(errorMessage: String?) {
        if (isViewBinded()) {
            binding.run {
                this.recyclerView.recyclerListView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
                emptyImage.visibility = View.VISIBLE
                noItems.visibility = View.VISIBLE
                emptyImage.setImageResource(R.drawable.ic_no_approvals)
                noItems.text =
                    errorMessage?.replace("ERROR_401_SESSION_EXPIRED", "")
                        ?: getString(R.string.requestDetails_error)
            }
        }
    }

    /**
     * True only while the binding exists and the sheet has not been dismissed, cancelled,
     * destroyed or detached.
     */
    protected fun isViewBinded(): Boolean =
        this::binding.isInitialized && !isCancelled

    protected fun setEmptyViewOverRecyclerView(adapter: RecyclerViewAdapter<*>) {
        // Unlike isViewBinded, this checks only that the binding exists, not isCancelled.
        if (this::binding.isInitialized) {
            binding.run {
                if (adapter.isEmpty()) {
                    recyclerView.recyclerListView.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    emptyImage.visibility = View.VISIBLE
                    noItems.visibility = View.VISIBLE
                    // An empty list shows a no-data message when the network is reachable and a
                    // no-network message and icon otherwise.
                    if (UiUtil.sdpUtil.checkNetworkConnection()) {
                        noItems.text = UiUtil.sdpUtil.getString(R.string.sdp_msp_no_data)
                        emptyImage.setImageResource(R.drawable.ic_no_approvals)
                    } else {
                        noItems.text = UiUtil.sdpUtil.getString(R.string.sdp_msp_no_network_connectivity)
                        emptyImage.setImageResource(R.drawable.ic_no_network)
                    }
                } else {
                    recyclerView.recyclerListView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    emptyImage.visibility = View.GONE
                    noItems.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Called on the main thread with the latest query, possibly null or empty, once typing has
     * paused for 500 ms.
     */
    abstract fun onSearchItemEntered(queryText: String?)
}
