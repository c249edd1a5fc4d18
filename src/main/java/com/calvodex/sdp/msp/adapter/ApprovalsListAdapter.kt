/*
 * Binds approval records to cards in a RecyclerView and lets the current user act on them. Each
 * card shows the approver or org role, an email, the sent time, a coloured status and any
 * comments. Tapping a card checks that the shown approver name equals the logged-in requester name
 * and that the status is pending. It then opens ApprovalsActionBottomSheetFragment with the
 * request, level and approval ids, and the caller's ApprovalLevelInterface. Otherwise a Snackbar
 * says why no action can be taken.
 */
package com.calvodex.sdp.msp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.ApprovalLevelInterface
import com.calvodex.sdp.msp.activity.ApprovalLevelsActivity
import com.calvodex.sdp.msp.databinding.ListItemApprovalBinding
import com.calvodex.sdp.msp.fragment.ApprovalsActionBottomSheetFragment
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse.Approval
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.view.RobotoTextView
import java.util.ArrayList

class ApprovalsListAdapter(
    val context: Context,
    approvalsList: ArrayList<Approval>,
    val iApprovalLevelInterface: ApprovalLevelInterface?
) : RecyclerViewAdapter<Approval>(R.layout.list_item_approval, approvalsList) {

    /**
     * Overwritten by every onCreateViewHolder call. getViewHolder and both Snackbars read
     * whichever binding was inflated last.
     */
    lateinit var adapterViewBinding: ListItemApprovalBinding

    lateinit var approvalComment: ApprovalComment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        adapterViewBinding = ListItemApprovalBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(adapterViewBinding)
    }

    // Reuses the most recently inflated item binding.
    override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(adapterViewBinding)
    }

    inner class ViewHolder(binding: ListItemApprovalBinding) : RecyclerView.ViewHolder(binding.root),
        RecyclerViewAdapter.Binder<Approval> {
        val technicianName: RobotoTextView = binding.technician
        val subject: RobotoTextView = binding.subject
        val entity: RobotoTextView = binding.entity
        val emailId: RobotoTextView = binding.entityId
        val comment: RobotoTextView = binding.comment
        private val approvalCardView: CardView = binding.approvalCardView
        override fun onBind(item: Approval, position: Int) {
            // Builds the display name. With no approver it is the org role's name, or the
            // not-assigned label. With an approver it is their name, plus the role in parentheses
            // on a new line when a role exists. For example, approver "Approver1" with role
            // "Manager" gives "Approver1\n(Manager)".
            var approverName: String? = ""
            if (item.approver == null) {
                approverName = item.orgRole?.displayName ?: SDPUtil.getString(R.string.sdp_msp_not_assigned)
                emailId.text = SDPUtil.getString(R.string.sdp_msp_not_assigned)
            } else {
                // A null email and an empty email both fall back to the not-assigned label.
                emailId.text =
                    if (item.approver.emailId == null || item.approver.emailId.isEmpty()) {
                        SDPUtil.getString(R.string.sdp_msp_not_assigned)
                    } else {
                        item.approver.emailId
                    }
                approverName = if (item.orgRole != null) {
                    item.approver.name + "\n(" + item.orgRole.displayName + ")"
                } else {
                    item.approver.name
                }
            }
            // With a send time the line is the name, the dot string and the time's display value,
            // joined by single spaces. Without a send time it is the name alone.
            if (item.sentOn != null) {
                technicianName.text =
                    approverName + " " + context.getString(R.string.dot) + " " + item.sentOn.displayValue
            } else {
                technicianName.text = approverName
            }
            entity.text = item.status.name
            // The subject view is always hidden in this list.
            subject.visibility = View.GONE
            updateStatusColor(entity, item.status.name)
            // Comments get the localized comments title as a prefix. A null comment hides the
            // view, so a reused card does not show the previous item's text.
            if (item.comments != null) {
                comment.text = "${context.getString(R.string.sdp_comments_title)} : ${item.comments}"
                comment.visibility = View.VISIBLE
            } else {
                comment.visibility = View.GONE
            }
            // Only the assigned approver may act, and only while the approval is pending.
            approvalCardView.setOnClickListener {
                // The name compared is the approver's name, or the org-role or not-assigned label
                // when there is no approver. It must equal requesterUserName exactly, including
                // case.
                if ((if (item.approver != null) item.approver.name else approverName) == AppDelegate.delegate.requesterUserName()) {
                    // The status name must exactly equal the pending-status string resource.
                    if (item.status.name == context.getString(R.string.sdp_msp_approvals_pending_status)) {
                        val requestApprovalCommentType =
                            Permissions.requestApprovalCommentType ?: "all"
                        openApprovalsActionBottomSheetFragment(
                            item.approvalLevel.request.id,
                            item.approvalLevel.id,
                            item.id,
                            iApprovalLevelInterface, ApprovalComment(
                                item.isCommentsMandatory,
                                requestApprovalCommentType
                            )
                        )
                    } else {
                        Snackbar.make(
                            adapterViewBinding.root,
                            context.getString(R.string.could_not_take_action_error_message),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }


                } else {
                    Snackbar.make(
                        adapterViewBinding.root,
                        context.getString(R.string.authorisation_error_approval_action),
                        Snackbar.LENGTH_LONG
                    ).show()
                }

            }
        }

        private fun updateStatusColor(status: TextView, name: String?) {
            // Picks the colour by exact match on localized status labels. A status that matches
            // none of them keeps whatever colour the view already has.
            if (name == context.getString(R.string.sdp_msp_approvals_pending_status)) {
                status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.approvals_pending_status
                    )
                )

            } else if (name == context.getString(R.string.sdp_msp_approvals_toBeSent)) {
                status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.approvals_to_be_sent_status
                    )
                )

            } else if (name == context.getString(R.string.sdp_msp_approvals_denied)) {
                status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.approvals_denied_status
                    )
                )

            } else if (name == context.getString(R.string.sdp_approvals_approved)) {
                status.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.approvals_approved_status
                    )
                )
            }
        }

    }

    private fun openApprovalsActionBottomSheetFragment(
        requestId: String,
        approvalLevelId: String,
        approvalId: String,
        iApprovalLevelInterface: ApprovalLevelInterface?,
        approvalComment: ApprovalComment
    ) {
        // The requests API key resource goes first, followed by the three ids, the callback and
        // the comment rules.
        val fragment = ApprovalsActionBottomSheetFragment(
            context.getString(R.string.requests_api_key),
            requestId,
            approvalLevelId,
            approvalId,
            iApprovalLevelInterface,
            approvalComment
        )
        // The cast throws ClassCastException unless the adapter was built with an
        // ApprovalLevelsActivity context.
        fragment.show(
            (context as ApprovalLevelsActivity).supportFragmentManager,
            fragment.tag
        )


    }
}
