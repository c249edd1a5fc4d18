/*
 * Shows requests in a RecyclerView followed by one footer row that reports how many are shown and
 * offers a tap to load more. The host replaces the data with setRequestListItems or clear, and
 * both report emptiness through the empty-view callback. The host also installs the click and
 * load-more callbacks. Tapping the footer hands the current item count and a completion lambda to
 * the load-more callback. Invoking that lambda restores the footer using the updated count and
 * hasMoreRows, which the host sets.
 */
package com.calvodex.sdp.msp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.Request
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

class RequestListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type returned for the footer row; request rows use 0.
         */
        private const val FOOTER_VIEW_POSITION = 1
    }

    /**
     * Receives the current row count and a completion lambda that the host invokes once the next
     * page has been applied.
     */
    private var loadMoreCallback: ((Int, () -> Unit) -> Unit)? = null

    private var requestClickedCallBack: ((String) -> Unit)? = null

    private var emptyViewCallback : ((Boolean) -> Unit)? = null

    private val requestListItems: ArrayList<Request> = arrayListOf()

    private val showFooterView = true

    var hasMoreRows = false

    var stopLoadingCallBack: (() -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == FOOTER_VIEW_POSITION) {
            FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.requests_list_footer,
                    parent,
                    false
                )
            )
        } else {
            ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.request_list_item,
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits one past the last request, so with 10 requests it is at position 10.
        return if (position == requestListItems.size) FOOTER_VIEW_POSITION else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is FooterViewHolder -> {
                holder.onBind()
            }
            is ViewHolder -> {
                // getItemCount is 0 for an empty list, so request rows bind only when items exist;
                // the check is a further guard against indexing an empty list.
                if (requestListItems.isNotEmpty()){
                    val requestListItem = requestListItems[position]
                    holder.onBind(requestListItem)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        val totalRequestListItem = requestListItems.size
        return if (totalRequestListItem != 0)
            // The footer appears only when at least one request exists, so 10 requests give 11
            // rows and an empty list gives none.
            totalRequestListItem + if (showFooterView) 1 else 0
        else
            totalRequestListItem
    }

    /**
     * Each call replaces the whole contents rather than appending. Null and empty input are
     * handled alike and report true to the empty-view callback.
     */
    fun setRequestListItems(items:  List<Request>?) {
        requestListItems.clear()
        if (!items.isNullOrEmpty()) {
            requestListItems.addAll(items)
            emptyViewCallback?.invoke(false)
        } else {
            emptyViewCallback?.invoke(true)
        }
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged()
    }

    fun clear() {
        requestListItems.clear()
        notifyDataSetChanged()
        emptyViewCallback?.invoke(true)
    }

    fun isEmpty () : Boolean {
        return requestListItems.isEmpty()
    }

    fun setLoadMoreCallback(callback: ((Int, () -> Unit) -> Unit)?) {
        this.loadMoreCallback = callback
    }

    fun setRequestClickedCallBack(callback: ((String) -> Unit)?) {
        this.requestClickedCallBack = callback
    }

    fun setEmptyViewCallback(callback: ((Boolean) -> Unit)?) {
        this.emptyViewCallback = callback
    }

    /**
     * Inner, so it can read the adapter's hasMoreRows, itemCount and callbacks directly.
     */
    inner class FooterViewHolder (view : View) : RecyclerView.ViewHolder(view) {
        private val loadingText : TextView = view.findViewById(R.id.loading_text)
        val loadMoreProgress : View = view.findViewById(R.id.footer_load_more)
        val listItemCountTextView: TextView = view.findViewById(R.id.footer_request_count)
        val tapToLoadMore : TextView = view.findViewById(R.id.tap_to_load)

        fun onBind() {
            val adapterContext = this@RequestListAdapter
            loadingText.text = itemView.context.getString(R.string.sdp_msp_requests_loading_message)
            // hasMoreRows is read when the row binds, so a later change shows only after a rebind
            // or after the load completion below.
            tapToLoadMore.visibility = if (adapterContext.hasMoreRows)
                View.VISIBLE else View.GONE
            listItemCountTextView.text =
                ((adapterContext.itemCount - 1).toString() + " " + itemView.context.getString(R.string.sdp_msp_requests_shown_message))

            // Each footer bind replaces stopLoadingCallBack with a lambda that does nothing.
            adapterContext.stopLoadingCallBack = {
            }

            tapToLoadMore.setOnClickListener {
                // Without a connection only a snackbar is shown, and the footer keeps its current
                // state.
                if(SDPUtil.checkNetworkConnection()){
                    // This count includes the footer row, so 10 requests pass 11.
                    val requestListCount = adapterContext.itemCount
                    listItemCountTextView.visibility = View.GONE
                    tapToLoadMore.visibility = View.GONE
                    loadMoreProgress.visibility = View.VISIBLE
                    // Progress stays visible until the host calls this lambda. The lambda
                    // recomputes the count text and the tap target from the adapter state at that
                    // moment.
                    adapterContext.loadMoreCallback?.invoke(requestListCount){
                        loadMoreProgress.visibility = View.GONE
                        listItemCountTextView.visibility = View.VISIBLE
                        tapToLoadMore.visibility = if (adapterContext.hasMoreRows) View.VISIBLE else View.GONE
                        listItemCountTextView.text =
                            ((adapterContext.itemCount - 1).toString() + " " + itemView.context.getString(R.string.sdp_msp_requests_shown_message))
                    }
                } else{
                    SDPUtil.showNetworkErrorSnackbar(itemView)
                }
            }
        }
    }

    /**
     * Binds one request row and reports taps through requestClickedCallBack.
     */
    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        private val requestId : TextView = itemView.findViewById(R.id.request_id)
        private val requesterName : TextView  = itemView.findViewById(R.id.requester_name)
        private val requestTitle : TextView = itemView.findViewById(R.id.request_title)
        private val requestPriority : TextView = itemView.findViewById(R.id.request_priority)
        private val requestDueDate : TextView = itemView.findViewById(R.id.request_due_date)
        private val requestDueImage : ImageView = itemView.findViewById(R.id.request_due_image)
        private val requestAccount : TextView = itemView.findViewById(R.id.request_account)

        fun onBind(item: Request) {
            requestId.text = item.id
            requesterName.text = item.requester?.name ?: itemView.context.getString(
                R.string.sdp_msp_date_not_available)
            requestTitle.text = item.subject ?: itemView.context.getString(R.string.sdp_msp_date_not_available)
            requestPriority.text = item.priority?.name ?: itemView.context.getString(R.string.sdp_msp_priority_not_set)
            // A null, blank or literal "null" due time, or one that fails to format, shows the
            // no-due-date text.
            requestDueDate.text = getDate(item.dueByTime?.value) ?: itemView.context.getString(R.string.sdp_msp_no_due_date)
            requestAccount.text = item.account?.name ?: itemView.context.getString(R.string.sdp_msp_default_fetch_account)
            requestDueImage.isVisible = item.isOverDue

            itemView.setOnClickListener {
                // Only the request id is passed to the host, and a null callback makes the tap do
                // nothing.
                requestClickedCallBack?.invoke(item.id)
            }
        }

        private fun getDate(time: String?) : String? {
            return if (time?.isNotBlank() == true
                && time != "null")
                // The string is converted to a Long before the formatting overload is called.
                getDate(time.toLong()) else null
        }

        private fun getDate(time: Long) : String? {
            return try {
                SDPUtil.getDate(time)
            } catch (e: Exception) {
                null
            }
        }
    }
}
