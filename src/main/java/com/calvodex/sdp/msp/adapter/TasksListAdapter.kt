/*
 * Shows tasks as rows in a RecyclerView and opens a task's details when its row is tapped. It
 * builds on RecyclerViewAdapter, supplying the row holder, the hasMoreRows flag and a footer that
 * reports the item count and offers loading more. The owner registers a load-more callback that
 * receives the current itemCount and a completion lambda; the adapter refreshes the footer only
 * when the owner invokes that lambda. setTaskList replaces the rows and the flag together.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.TaskDetailsActivity
import com.calvodex.sdp.msp.activity.TasksListActivity
import com.calvodex.sdp.msp.model.Task
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.viewmodel.TasksViewModel

import java.util.ArrayList

class TasksListAdapter(
    val context: Context,
    val viewModel: TasksViewModel,
    val tasksList: ArrayList<Task>,
    val isFromRequests: Boolean = false
) : RecyclerViewAdapter<Task>(R.layout.request_list_item, tasksList, true) {

    /**
     * Read through hasMoreRows(); after a load it decides whether the footer keeps its tap-to-load
     * and progress views.
     */
    var hasMoreRows = false
    /**
     * Null until setTapToLoadMoreCallback is called; while null, neither load-more handler changes
     * the footer text.
     */
    private var tapLoadMoreCallBack: ((Int, () -> Unit) -> Unit)? = null

    override fun hasMoreRows(): Boolean {
        return hasMoreRows
    }

    override fun handleLoadMore(holder: FooterViewHolder) {
        super.handleLoadMore(holder)
        // The footer refresh runs only when the owner invokes the lambda; the text shows itemCount
        // minus one, so 21 rows report 20 items found.
        tapLoadMoreCallBack?.invoke(itemCount) {
            holder.listItemCountTextView.text =
                String.format(context.getString(R.string.items_found), itemCount - 1)
            // With hasMoreRows false, both the tap-to-load view and the progress view are hidden.
            holder.tapToLoadMore.visibility = if (hasMoreRows()) View.VISIBLE else View.GONE
            holder.loadMoreProgress.visibility = if (hasMoreRows()) View.VISIBLE else View.GONE
        }
    }

    override fun handleTapToLoadMore(holder: FooterViewHolder) {
        super.handleTapToLoadMore(holder)
        tapLoadMoreCallBack?.let {
            holder.listItemCountTextView.text =
                String.format(context.getString(R.string.items_found), itemCount - 1)
        }
    }

    fun setTaskList(tasksList: ArrayList<Task>, hasMoreRow: Boolean) {
        // The flag is assigned before setItems, so it is already current if setItems redraws the
        // footer.
        this.hasMoreRows = hasMoreRow
        setItems(tasksList)
    }

    fun setTapToLoadMoreCallback(callBack: (Int, () -> Unit) -> Unit) {
        this.tapLoadMoreCallBack = callBack
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    inner class ViewHolder(adapterBinding: View) :
        RecyclerView.ViewHolder(adapterBinding), RecyclerViewAdapter.Binder<Task> {

        val titleTv = adapterBinding.findViewById<TextView>(R.id.request_title)
        val endTime = adapterBinding.findViewById<TextView>(R.id.req_due_date)
        val priorityTv = adapterBinding.findViewById<TextView>(R.id.request_priority)
        val dueImage = adapterBinding.findViewById<ImageView>(R.id.request_due_image)
        val noDueImage = adapterBinding.findViewById<ImageView>(R.id.request_due_image)
        val requester = adapterBinding.findViewById<TextView>(R.id.requester_name)
        val taskId = adapterBinding.findViewById<TextView>(R.id.request_id)
        val parentLayout = adapterBinding.findViewById<RelativeLayout>(R.id.parent_layout)
        val account = adapterBinding.findViewById<TextView>(R.id.request_account)

        /**
         * Every bind hides the account view and both due images; a missing priority or owner shows
         * the not-assigned string instead of being left blank.
         */
        override fun onBind(item: Task, position: Int) {

            account.visibility = View.GONE

            titleTv.text = item.title
            priorityTv.text = item.priority?.name ?: context.getString(R.string.sdp_msp_not_assigned)
            dueImage.visibility = View.GONE
            noDueImage.visibility = View.GONE
            requester.text = item.owner?.name ?: context.getString(R.string.sdp_msp_not_assigned)
            taskId.text = item.id

            parentLayout.setOnClickListener {
                // Falls back to the view model's site when the task carries none
                startTaskDetailsActivity(
                    item.id,
                    AppDelegate.delegate.currentAccount,
                    viewModel.constructDetailsUrl(item),
                    item.site?.id ?: viewModel.siteId,
                    item.site?.name ?: viewModel.siteName
                )
            }

        }
    }

    /**
     * The context must be a TasksListActivity, or the cast throws; the result comes back to that
     * activity with request code 107. isFromRequests is passed along unchanged.
     */
    private fun startTaskDetailsActivity(
        taskId: String?,
        accountId: String,
        url: String,
        siteId: String,
        siteName: String
    ) {
        val intent = Intent(context, TaskDetailsActivity::class.java)
        intent.putExtra("taskid", taskId)
        intent.putExtra("current_account_name_Id", accountId)
        intent.putExtra("parent_url", url)
        intent.putExtra("siteID", siteId)
        intent.putExtra("siteName", siteName)
        intent.putExtra("is_from_request", isFromRequests)
        (context as TasksListActivity).startActivityForResult(intent, 107)
    }
}
