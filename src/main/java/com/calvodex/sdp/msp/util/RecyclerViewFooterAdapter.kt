/*
 * Supplies a one-row footer for a paged request list, showing loading, error or last-page count
 * from a NetWorkResponseResource. submitList keeps at most the first state, and only when
 * displayNetworkStateAsItem accepts it. getItemCount repeats that check against currentList on
 * every call. setFooterProperty should run before states are submitted, since submitList and
 * getItemCount read needEmptyView. FooterViewHolder hides the footer views and then shows the one
 * that matches the state.
 */
package com.calvodex.sdp.msp.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.RequestsListFooterBinding
import com.calvodex.sdp.msp.network.NetWorkResponseResource
import com.calvodex.sdp.msp.network.ResourceState
import javax.inject.Inject

class RecyclerViewFooterAdapter @Inject constructor() :
    ListAdapter<NetWorkResponseResource, RecyclerViewFooterAdapter.FooterViewHolder>(diffCallBack) {

    /**
     * When true, every non-null state is shown, including states with no branch of their own in
     * bind.
     */
    private var needEmptyView = false
    private var needRetryOption = false
    private var retryAction: (() -> Unit)? = null
    /**
     * Assigned in onCreateViewHolder. bind reads it only through holders created there, so it is
     * set by then.
     */
    private lateinit var context: Context

    fun setFooterProperty(
        needEmptyView: Boolean,
        needRetryOption: Boolean,
        retryAction: () -> Unit
    ) {
        this.needEmptyView = needEmptyView
        this.needRetryOption = needRetryOption
        this.retryAction = retryAction
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val binding =
            RequestsListFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        context = parent.context
        return FooterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        val networkState = getItem(position)
        // The list holds only non-null states, because submitList wraps a state only after a null
        // check.
        holder.bind(networkState!!)
    }

    /**
     * For example, [LOADING, X] becomes [LOADING], a lone state that fails the check becomes an
     * empty list, and null or an empty list also gives an empty list.
     */
    override fun submitList(aList: MutableList<NetWorkResponseResource>?) {
        val networkState = aList?.getOrNull(0)
        if (networkState != null && displayNetworkStateAsItem(networkState)) {
            super.submitList(listOf(networkState))
        } else {
            super.submitList(listOf())
        }
    }

    /**
     * Returns 1 only while the first current item passes displayNetworkStateAsItem, so a changed
     * needEmptyView affects the count on the next call.
     */
    override fun getItemCount(): Int {
        val networkState = currentList.getOrNull(0)
        return if (networkState != null && displayNetworkStateAsItem(networkState)) 1 else 0
    }

    private fun displayNetworkStateAsItem(networkState: NetWorkResponseResource) =
        needEmptyView ||
                networkState.state == ResourceState.LOADING ||
                networkState.state == ResourceState.ERROR ||
                networkState.state == ResourceState.ERROR_LOAD_MORE ||
                networkState.state == ResourceState.LOADING_MORE ||
                networkState.state == ResourceState.LAST_PAGE_COUNT_FOOTER

    inner class FooterViewHolder(private val binding: RequestsListFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(netWorkResponseResource: NetWorkResponseResource) = binding.apply {
            // Hiding all three views first stops a recycled holder from keeping views from its
            // previous state.
            prepareLayout()
            when (netWorkResponseResource.state) {
                ResourceState.ERROR_LOAD_MORE, ResourceState.ERROR -> {
                    val exception = netWorkResponseResource.exception
                    when (exception?.getResponseStatusCode()) {
                        401 -> {
                        }
                        else -> {
                            netWorkResponseResource.exception?.getResponseStatusCode()
                        }
                    }

                    tapToLoad.visibility = View.VISIBLE
                    // Falls back to the requestDetails_error string when there is no exception or
                    // its message is null.
                    tapToLoad.text =
                        netWorkResponseResource.exception?.message
                            ?: context.getString(R.string.requestDetails_error)
                }

                ResourceState.LAST_PAGE_COUNT_FOOTER -> {
                    footerRequestCount.visibility = View.VISIBLE
                    // The cast throws ClassCastException unless data for this state is a String.
                    footerRequestCount.text = netWorkResponseResource.data as String
                }

                ResourceState.LOADING, ResourceState.LOADING_MORE -> {
                    loadingText.visibility = View.GONE
                    footerLoadingRequests.visibility = View.VISIBLE
                }

                else -> {
                    tapToLoad.visibility = View.GONE
                }
            }
        }

        private fun prepareLayout() = binding.apply {
            tapToLoad.visibility = View.GONE
            footerLoadingRequests.visibility = View.GONE
            footerRequestCount.visibility = View.GONE
        }
    }

    companion object {
        // The footer shows one state at a time; a new state is a new item.
        private val diffCallBack = object : DiffUtil.ItemCallback<NetWorkResponseResource>() {
            // Because identity is the state alone, going from LOADING to ERROR removes one row and
            // inserts another. Two ERROR states count as the same row and are rebound only when
            // equals says their contents differ.
            override fun areItemsTheSame(oldItem: NetWorkResponseResource, newItem: NetWorkResponseResource) =
                oldItem.state == newItem.state

            override fun areContentsTheSame(oldItem: NetWorkResponseResource, newItem: NetWorkResponseResource) =
                oldItem == newItem
        }
    }
}
