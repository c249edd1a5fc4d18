/*
 * Adapter that shows a flat list of pending approvals in which each pair's Boolean marks a section
 * header row, and headers sit among the approvals by position. getItemViewType turns that flag
 * into STICKY, onCreateViewHolder inflates either a header text view or an approval card, and
 * onBindViewHolder fills each row, using viewModel.parseAssociatedEntity to decide whether the row
 * is a request or a change. Tapping a card builds an Intent for the matching details screen and
 * launches it for result from the hosting MyPendingApprovalActivity. For HeaderItemDecoration,
 * isHeader, getHeaderPositionForItem, getHeaderLayout and bindHeaderData supply and style the
 * pinned header.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.ChangeDetailsActivity
import com.calvodex.sdp.msp.activity.MyPendingApprovalActivity
import com.calvodex.sdp.msp.activity.RequestApprovalsDetailsActivity
import com.calvodex.sdp.msp.databinding.LayoutRobotoTextviewBinding
import com.calvodex.sdp.msp.databinding.ListItemApprovalBinding
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.view.HeaderItemDecoration
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.viewmodel.ApprovalsViewModel

import java.util.ArrayList

/**
 * The same list goes to the base adapter and is indexed directly here, so positions agree between
 * them and header rows take up positions too.
 */
class MyPendingApprovalsListAdapter(
    val context: Context,
    private val approvalsList: ArrayList<Pair<Boolean, MyPendingApprovalsResponse.Approval>>,
    val viewModel: ApprovalsViewModel
) : RecyclerViewAdapter<Pair<Boolean, MyPendingApprovalsResponse.Approval>>(
    R.layout.list_item_approval,
    approvalsList
), HeaderItemDecoration.StickyHeaderInterface {

    lateinit var adapterViewBinding: ListItemApprovalBinding
    /**
     * View type code for header rows; every other row gets whatever type the base adapter's
     * getItemViewType returns.
     */
    private val STICKY = 1

    /**
     * Returns a holder over the binding most recently inflated by the approval branch of
     * onCreateViewHolder; the view and viewType arguments are not read.
     */
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(adapterViewBinding)
    }

    inner class ViewHolder(binding: ListItemApprovalBinding) : RecyclerView.ViewHolder(binding.root) {
        val technicianName: RobotoTextView = binding.technician
        val subject: RobotoTextView = binding.subject
        val entity: RobotoTextView = binding.entity
        val entityId: RobotoTextView = binding.entityId
        val approvalCardView: CardView = binding.approvalCardView
    }

    class StickyViewHolder(binding: LayoutRobotoTextviewBinding) : RecyclerView.ViewHolder(binding.root) {
        val stickyTextView: TextView = binding.textView
    }

    /**
     * Header rows get the roboto text view layout wrapped in StickyViewHolder; any other view type
     * gets an approval card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == STICKY) {
            val binding = LayoutRobotoTextviewBinding.inflate(LayoutInflater.from(context), parent, false)
            LayoutInflater.from(parent.context).inflate(R.layout.layout_roboto_textview, parent, false)
            StickyViewHolder(binding)
        } else {
            // Kept in the field so that getViewHolder can hand out the same binding.
            adapterViewBinding = ListItemApprovalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolder(adapterViewBinding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // Lowercased so the string match on "request" and "change" below is
                // case-insensitive.
                val entity = viewModel.parseAssociatedEntity(approvalsList, position).lowercase()
                val approval = approvalsList[position].second

                val approverName: String
                // Without a named approver, the name falls back to the org role's display name and
                // then to the not-assigned string, and the email slot shows not-assigned.
                if(approval.approver == null) {
                    approverName = approval.orgRole?.displayName?.toString()
                        ?: SDPUtil.getString(R.string.sdp_msp_not_assigned)
                    holder.entityId.text = SDPUtil.getString(R.string.sdp_msp_not_assigned)
                } else {
                    approverName = approval.approver.name
                    holder.entityId.text = approval.approver.emailId
                }

                val sentOn = approval.sentOn

                // For example, approver "Approver A" with a sentOn display value of "V" shows
                // "Approver A", the dot string and "V" separated by spaces; with no sentOn only
                // the name shows.
                holder.technicianName.text = if (sentOn != null) {
                    "$approverName ${this.context.getString(R.string.dot)} ${sentOn.displayValue}"
                } else {
                    approverName
                }

                // Only request and change set the subject; any other entity value leaves the
                // subject text as it was.
                when (entity) {
                    "request" -> holder.subject.text = "#${approval.approvalLevel.request.id} - ${approval.approvalLevel.request.subject}"
                    "change" -> holder.subject.text = "#${approval.approvalLevel.change.id} - ${approval.approvalLevel.change.title}"
                }

                holder.entity.visibility = View.GONE

                // The listener captures this bind's position and approverName.
                holder.approvalCardView.setOnClickListener {
                    openRequestPendingApprovalsDetailsActivity(approvalsList, position, approverName)
                }
            }

            is StickyViewHolder -> {
                // The header reads Requests for a request entity and Changes for anything else.
                val entity = viewModel.parseAssociatedEntity(approvalsList, position)
                val sendSupportCategoryHeaderText = holder.stickyTextView
                sendSupportCategoryHeaderText.textSize = 16f
                sendSupportCategoryHeaderText.text = if (entity.lowercase() == "request") "Requests" else "Changes"
                holder.stickyTextView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // setPadding takes raw pixels, so the 32 left inset does not scale with density.
                holder.stickyTextView.setPadding(32, 0, 0, 0)
                holder.stickyTextView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.primary_bg))
                holder.stickyTextView.setTextColor(ContextCompat.getColor(context, R.color.cyanblue))
            }
        }
    }

    /**
     * Picks the request or change details screen from the entity at position, adds extras shared
     * by both, and starts it for result with request code 100.
     */
    private fun openRequestPendingApprovalsDetailsActivity(
        approval: java.util.ArrayList<Pair<Boolean, MyPendingApprovalsResponse.Approval>>,
        position: Int,
        approverName: String
    ) {
        val entity = viewModel.parseAssociatedEntity(approval, position)
        val approvalModel = approvalsList[position].second
        // The request branch passes the request id under two keys, and the change branch adds
        // title, requester or not-assigned, sent time, approver name and status name.
        val myIntent: Intent = if (entity.lowercase() == "request") {
            Intent(this.context, RequestApprovalsDetailsActivity::class.java).apply {
                putExtra("module_id", approvalModel.approvalLevel.request.id)
                putExtra("workerOrderId", approvalModel.approvalLevel.request.id)
            }
        } else {
            Intent(this.context, ChangeDetailsActivity::class.java).apply {
                putExtra("module_id", approvalModel.approvalLevel.change.id)
                putExtra("subject", approvalModel.approvalLevel.change.title)
                putExtra(
                    "requester",
                    approvalModel.approvalLevel.change.changeRequester?.name
                        ?: this@MyPendingApprovalsListAdapter.context
                            .getString(R.string.sdp_msp_not_assigned)
                )
                putExtra("actiondate", approvalModel.sentOn?.displayValue)
                putExtra("technician_name", approverName)
                putExtra("approval_status", approvalModel.status.name)
            }
        }
        myIntent.apply {
            putExtra("approval_level", approvalModel.id)
            // The comment rule pairs the mandatory flag with the comment type from Permissions,
            // using "all" when that is null.
            putExtra(
                "approval_comment_", ApprovalComment(
                    approvalModel.isCommentsMandatory,
                    Permissions.requestApprovalCommentType ?: "all"
                )
            )
            putExtra("module", entity)
            // Sends the level number, or the level's id when the number is null.
            putExtra("approval_level_id", approvalModel.approvalLevel.level ?: approvalModel.approvalLevel.id)
            putExtra("approval_key", approvalModel.key)
        }
        (context as MyPendingApprovalActivity).startActivityForResult(myIntent, 100)
    }

    override fun getItemViewType(position: Int): Int {
        if (approvalsList[position].first) {
            return STICKY
        }
        return super.getItemViewType(position)
    }

    /**
     * Example: with headers at 0 and 5, itemPos 7 checks 7, 6 and 5 and returns 5; if no header is
     * found down to index 0, it returns 0.
     */
    override fun getHeaderPositionForItem(itemPos: Int): Int {
        // Traverse items at itemPos and upwards until a header item is found; falls back to 0.
        var itemPosition = itemPos
        do {
            if (isHeader(itemPosition)) {
                return itemPosition
            }
            itemPosition--
        } while (itemPosition >= 0)
        return 0
    }

    /**
     * The pinned header shows the entity text in uppercase at wrap-content width, with white text
     * on the accent color inside a white container, unlike the in-list header rows.
     */
    override fun bindHeaderData(header: View?, headerPosition: Int) {
        if (header == null) {
            return
        }
        val sendSupportCategoryHeaderText = header.findViewById<View>(R.id.text_view) as TextView
        sendSupportCategoryHeaderText.text =
            viewModel.parseAssociatedEntity(approvalsList, headerPosition).uppercase()
        sendSupportCategoryHeaderText.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        sendSupportCategoryHeaderText.setBackgroundColor(getAccentColor(header.context))
        header.setBackgroundColor(ContextCompat.getColor(header.context, R.color.white))
        sendSupportCategoryHeaderText.setTextColor(ContextCompat.getColor(header.context, R.color.white))
    }

    /**
     * Reads the single requested attribute, colorAccent, with 0 as the fallback, and recycles the
     * TypedArray before returning.
     */
    private fun getAccentColor(aContext: Context): Int {
        val typedValue = TypedValue()
        val a: TypedArray = aContext.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorAccent))
        val accentColor = a.getColor(0, 0)
        a.recycle()
        return accentColor
    }

    /**
     * Reads the pair's flag, so an index outside the list throws.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        return approvalsList[itemPosition].first
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.layout_roboto_textview
    }

}
