/*
 * Shows work log entries in a RecyclerView, on top of the base RecyclerViewAdapter with its
 * footer. Callers supply rows and the more-rows flag through setListItems. They also register
 * callbacks for load-more, opening and deleting an entry, so the adapter itself never fetches or
 * deletes anything. Each row's ViewHolder checks hasModifyPermission before calling the open or
 * delete callback, and otherwise shows a permission-denied snackbar for edit and delete taps.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.model.WorkLogDetailsModel
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UiUtil

class WorkLogListAdapter(
    val context: Context,
    layout: Int,
    dataSet: ArrayList<WorkLogDetailsModel>,
    private var hasModifyPermission: Boolean = false,
) : RecyclerViewAdapter<WorkLogDetailsModel>(layout, dataSet, true) {

    var permissions = Permissions

    /**
     * Receives the current itemCount and a completion lambda. The caller must run that lambda
     * after loading, or the footer count and tap-to-load-more visibility are not refreshed.
     */
    private var tapLoadMoreCallBack: ((Int, () -> Unit) -> Unit)? = null
    private var openWorkLogCallBack: ((String) -> Unit)? = null
    private var deleteWorkLogCallBack: ((String, Int) -> Unit)? = null

    /**
     * Set only through setListItems; read after a load to decide whether tap-to-load-more stays
     * visible.
     */
    private var hasMoreRows = false

    override fun hasMoreRows(): Boolean {
        return hasMoreRows
    }

    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(view)
    }

    override fun handleLoadMore(holder: RecyclerViewAdapter<WorkLogDetailsModel>.FooterViewHolder) {
        super.handleLoadMore(holder)
        // The footer count is itemCount minus one, so an itemCount of 21 shows 20 items found.
        // Without a registered callback, only the base handling runs.
        tapLoadMoreCallBack?.invoke(itemCount) {
            holder.listItemCountTextView.text = String.format(context.getString(R.string.items_found), itemCount - 1)
            holder.tapToLoadMore.visibility = if (hasMoreRows()) View.VISIBLE else View.GONE
        }
    }

    override fun handleTapToLoadMore(holder: RecyclerViewAdapter<WorkLogDetailsModel>.FooterViewHolder) {
        super.handleTapToLoadMore(holder)
        // The count text is written only when a load-more callback is registered; otherwise it is
        // left as the base class set it.
        if (tapLoadMoreCallBack != null) {
            holder.listItemCountTextView.text = String.format(context.getString(R.string.items_found), itemCount - 1)
        }
    }

    fun setListItems(arrayList: List<WorkLogDetailsModel>, hasMoreRows: Boolean) {
        // The flag is stored before setItems replaces the list.
        this.hasMoreRows = hasMoreRows
        setItems(arrayList)
    }

    fun setTapToLoadMoreCallback(callBack: (Int, () -> Unit) -> Unit) {
        tapLoadMoreCallBack = callBack
    }

    fun setOpenWorkLogCallBack(callBack: ((String) -> Unit)?) {
        openWorkLogCallBack = callBack
    }

    fun setDeleteCallback(callBack: ((String, Int) -> Unit)?) {
        deleteWorkLogCallBack = callBack
    }

    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view),
        RecyclerViewAdapter.Binder<WorkLogDetailsModel> {
        private val ownerName: TextView = view.findViewById(R.id.owner_name)
        private val entryTimeView: TextView = view.findViewById(R.id.entry_time)
        private val workTimeView: TextView = view.findViewById(R.id.work_time)
        private val amountView: TextView = view.findViewById(R.id.work_amount)
        private val deleteWLogView: ImageView = view.findViewById(R.id.delete_wlog)
        private val editWLogView: ImageView = view.findViewById(R.id.edit_wlog)

        override fun onBind(item: WorkLogDetailsModel, position: Int) {
            // A missing technician or end time falls back to the not-available message.
            ownerName.text = item.technician?.name ?: getStringValue(R.string.not_available_message)
            entryTimeView.text = item.endTime?.displayValue ?: getStringValue(R.string.not_available_message)
            // Time spent is only shown on server builds 13000 and above
            if (SDPUtil.buildNumber >= 13000) {
                // A null timeSpent renders as zero hours and zero minutes. Below build 13000, this
                // view is not written at all.
                workTimeView.text =
                    item.timeSpent?.let {
                        "${it.hours}${context.getString(R.string.sdp_msp_working_hours_hint)} " + "${it.minutes}${context.getString(R.string.sdp_msp_working_mins_hint)}"
                    } ?: ("0${context.getString(R.string.sdp_msp_working_hours_hint)} 0${context.getString(R.string.sdp_msp_working_mins_hint)}")
            }
            if (!permissions.isAllowedToViewCost) {
                // INVISIBLE keeps the amount's space in the layout, unlike GONE.
                amountView.visibility = View.INVISIBLE
            } else {
                // A present charge is shown as the currency from Permissions, then a space, then
                // the charge.
                amountView.text =
                    item.total_charge?.run {
                        "${Permissions.currency} $this"
                    } ?: getStringValue(R.string.not_available_message)
            }
            // Taps on entries with a null id do nothing, for the edit icon, the delete icon and
            // the row alike.
            editWLogView.setOnClickListener {
                item.id?.let { openWorkLog(it, isEdit = true) }
            }
            deleteWLogView.setOnClickListener {
                item.id?.let { onDelIconClicked(it, position) }
            }
            itemView.setOnClickListener {
                item.id?.let { openWorkLog(it) }
            }
        }

        /**
         * The position is the one captured when the row was bound.
         */
        private fun onDelIconClicked(workLogId: String, position: Int) {
            if (hasModifyPermission) {
                deleteWorkLogCallBack?.invoke(workLogId, position)
            } else {
                UiUtil.sdpUtil.showSnackbar(amountView, R.string.sdp_msp_permission_denied)
            }
        }

        /**
         * With modify permission, row taps and edit taps make the same call with only the id,
         * because isEdit is not passed on. Without permission, a plain row tap is silently
         * ignored, while an edit tap shows the snackbar.
         */
        private fun openWorkLog(workLogId: String, isEdit: Boolean = false) {
            if (hasModifyPermission) {
                openWorkLogCallBack?.invoke(workLogId)
            } else if (isEdit) {
                UiUtil.sdpUtil.showSnackbar(amountView, R.string.sdp_msp_permission_denied)
            }
        }

        private fun getStringValue(stringSrc: Int): String {
            return context.getString(stringSrc)
        }
    }
}
