/*
 * Shows a bottom sheet in which the user approves or rejects one approval level, with an optional
 * or required comment. When the view is created it fills the title and subtitle, wires the two
 * buttons, and marks the comment hint when comments are mandatory. Each button shows a progress
 * dialog and checks the comment rule. It then asks ApprovalsViewModel to update the status and
 * hands the returned value to the caller's ApprovalLevelInterface before closing. Failures arrive
 * on the view model's shared error LiveData, which closes the progress dialog and shows a toast
 * while the sheet stays open.
 */
package com.calvodex.sdp.msp.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.ApprovalLevelInterface
import com.calvodex.sdp.msp.databinding.LayoutApprovalsActionBinding
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.viewmodel.ApprovalsViewModel

/**
 * All inputs arrive through the constructor. Because every parameter has a default, the class also
 * has the no-argument constructor used when the system re-creates it, and in that case every field
 * holds its empty default.
 */
class ApprovalsActionBottomSheetFragment(
    val entityName: String = "",
    val entityId: String = "",
    private val levelId: String = "",
    private val approvalId: String = "",
    private val iApprovalLevelInterface: ApprovalLevelInterface? = null,
    private val comment: ApprovalComment = ApprovalComment(false, "")
) : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Action strings passed to updateApprovalStatus to say which decision the user made.
         */
        const val APPROVE = "approve"
        const val REJECT = "reject"
    }

    lateinit var binding: LayoutApprovalsActionBinding
    /**
     * Scoped to this sheet and created on first use, which happens when listeners() subscribes to
     * the error LiveData.
     */
    private val approvalsViewModel by lazy {
        ViewModelProvider(this).get(ApprovalsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutApprovalsActionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A sheet the system re-creates (device turned, process restored) has lost its caller's
        // callback, so it closes instead of offering choices nobody receives.
        if (savedInstanceState != null) return dismiss()
        super.onViewCreated(view, savedInstanceState)
        setTitle()
        listeners()
        updateMandatoryStatusForComment()
    }

    private fun updateMandatoryStatusForComment() {
        // The hint is left untouched when comments are optional.
        if (comment.isCommentsMandatory) {
            // Appends a red asterisk to the comment hint
            binding.etComments.hint = SpannableStringBuilder().apply {
                append(binding.etComments.hint)
                // Arguments are evaluated left to right, so the start is the length before " *" is
                // appended and the end is the length after it. For a hint "Comments" (8 chars),
                // the red span covers 8..10, just the asterisk.
                setSpan(
                    ForegroundColorSpan(Color.RED),
                    length,
                    append(" *").length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }.let(::SpannedString)
        }
    }

    private fun setTitle() {
        binding.title.text = getString(R.string.approval_action_title)
        // For levelId "3" this gives "#3 - " followed by the level title string.
        binding.subtitle.text = "#${levelId} - ${getString(R.string.level_title)}"
    }

    private fun listeners() {
        binding.approve.setOnClickListener {
            showProgressDialog(getString(R.string.approval_action_progress))
            // Blank text such as "  " trims to empty and counts as no comment. A null text gives
            // null, not true, so the check is skipped.
            if (binding.etComments.text?.trim()?.isEmpty() == true) {
                // Approving blocks an empty comment only when it is mandatory and commentType is
                // "all". Rejecting blocks it whenever it is mandatory, so other comment types
                // still permit an empty approval.
                if (comment.isCommentsMandatory && comment.commentType == "all") {
                    dismissProgressDialog()
                    Toast.makeText(
                        activity,
                        getString(R.string.approval_comment_mandatory_error_message),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
            }
            // The comment is sent untrimmed; trimming is only used for the emptiness check above.
            approvalsViewModel.updateApprovalStatus(
                entityName,
                entityId,
                levelId,
                approvalId,
                APPROVE,
                binding.etComments.text.toString()
            ).observe(this) {
                // The value emitted by the update is shown under the common success title, then
                // the progress dialog and the sheet both close.
                iApprovalLevelInterface?.displayMessage(R.string.sdp_common_success, it)
                dismissProgressDialog()
                dismiss()
            }
        }
        binding.reject.setOnClickListener {
            showProgressDialog(getString(R.string.approval_action_progress))
            if (binding.etComments.text?.trim()?.isEmpty() == true) {
                if (comment.isCommentsMandatory) {
                    dismissProgressDialog()
                    Toast.makeText(
                        activity,
                        getString(R.string.approval_comment_mandatory_error_message),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
            }
            approvalsViewModel.updateApprovalStatus(
                entityName,
                entityId,
                levelId,
                approvalId,
                REJECT,
                binding.etComments.text.toString()
            ).observe(this) {
                iApprovalLevelInterface?.displayMessage(R.string.sdp_common_success, it)
                dismissProgressDialog()
                dismiss()
            }
        }
        // Registered once per view creation and shared by both buttons. It does not dismiss the
        // sheet, so the user can retry.
        approvalsViewModel.errorMessageLiveData.observe(this) {
            dismissProgressDialog()
            Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
        }
    }
}
