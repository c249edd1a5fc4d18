/*
 * Shows the approvers of one change approval level and lets the user act on that level. On create
 * it inflates the layout and copies the ids and comment from the launching intent into the shared
 * ApprovalsViewModel. It then requests the approval list for the "changes" module and fills the
 * list whenever it arrives. The action button opens a bottom sheet that receives this activity as
 * its ApprovalLevelInterface, whose callbacks drive the progress dialog and close the screen with
 * a result.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivityCabMembersBinding
import com.calvodex.sdp.msp.fragment.ApprovalsActionBottomSheetFragment
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse
import com.calvodex.sdp.msp.viewmodel.ApprovalsViewModel

class CabMembersActivity : BaseActivity(), ApprovalLevelInterface{

    lateinit var binding: ActivityCabMembersBinding

    /**
     * Created on first access and scoped to this activity, so readIntent, the list request and the
     * click handler all share the same ids.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ApprovalsViewModel::class.java) }


    /**
     * Valid only after initScreen has assigned binding; an earlier call throws because the
     * lateinit field is still unset.
     */
    override fun getBinding(): ViewBinding {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }

    private fun initScreen() {
        binding = ActivityCabMembersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before fetchCabMembers and before any click, because both read the ids it
        // stores in the view model.
        readIntent()
        initActionBar()
        fetchCabMembers()

        binding.changeAction.setOnClickListener {
            openApprovalsActionBottomSheetFragment(
                viewModel.entityId,
                viewModel.approvalLevelId,
                viewModel.approvalId,
                this
            )
        }

    }

    private fun initActionBar() {
        supportActionBar?.title = getString(R.string.sdp_msp_cab_members)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun readIntent() {
        viewModel.entityId = intent.getStringExtra("module_id") ?: ""
        viewModel.approvalLevelId = intent.getStringExtra("approval_level_id") ?: ""
        viewModel.approvalId = intent.getStringExtra("approval_level") ?: ""
        // The cast has no null fallback, so the launching intent has to carry an ApprovalComment
        // under this key or the screen fails during create.
        viewModel.approvalComment = intent.getSerializableExtra("approval_comment_") as ApprovalComment
    }

    private fun fetchCabMembers() {
        viewModel.getApprovalList(
            "changes",
            viewModel.approvalLevelId,
            viewModel.entityId
        ).observe(this) { approvalList ->
            val cabMemberAdapter = getCabMembersListAdapter(approvalList!!)
            // Each emitted list builds a fresh adapter that replaces the previous one; the
            // observer expects a non-null list because of the !! above.
            cabMemberAdapter.setItems(approvalList)
            binding.recyclerListView.adapter = cabMemberAdapter
            cabMemberAdapter.notifyDataSetChanged()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

        }
        // The home case does not return true itself; it falls through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    private fun openApprovalsActionBottomSheetFragment(
        requestId: String,
        approvalLevelId: String,
        approvalId: String,
        iApprovalLevelInterface: ApprovalLevelInterface
    ) {
        val approvalsActionBottomSheetFragment = ApprovalsActionBottomSheetFragment(
            getString(R.string.changes_api_key),
            requestId,
            approvalLevelId,
            approvalId,
            iApprovalLevelInterface,
            viewModel.approvalComment
        )

        approvalsActionBottomSheetFragment.show(
            supportFragmentManager,
            approvalsActionBottomSheetFragment.tag
        )
    }

    private fun getCabMembersListAdapter(
        approverList: ArrayList<MyPendingApprovalsResponse.Approval>
    ): CabMembersListAdapter {
        return CabMembersListAdapter(
            approverList,
            this
        )
    }

    override fun displayMessage(title: Int, result: String) {
        // The title argument is ignored; the outcome text goes back to the caller under "success"
        // with RESULT_OK, and the screen closes.
        val intent = Intent().putExtra("success", result)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun approvalActionLoader(isLoading: Boolean) {
        if (isLoading) {
            showProgressDialog("Taking Action Please Wait!...")
        } else {
            dismissProgressDialog()
        }
    }
}
