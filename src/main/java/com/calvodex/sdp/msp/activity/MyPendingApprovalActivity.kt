/*
 * Lists the current user's pending approvals. fetchMyPendingApprovals observes
 * viewmodel.getMyPendingApprovals and keeps only approvals whose effective entity matches the
 * request or change key. It then interleaves header markers and hands the result to
 * MyPendingApprovalsListAdapter together with the view model. An empty filtered list swaps in an
 * empty-state view instead. A pull-to-refresh and a RESULT_OK return for request code 100 both
 * repeat the fetch. The view model's error LiveData is shown as a popup.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.MyPendingApprovalsListAdapter
import com.calvodex.sdp.msp.databinding.ActivityApprovalsBinding
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse
import com.calvodex.sdp.msp.viewmodel.ApprovalsViewModel

class MyPendingApprovalActivity :BaseActivity() {
    /**
     * Inflated in initScreen, which onCreate calls before anything reads the binding.
     */
    lateinit var binding:ActivityApprovalsBinding
    val viewmodel by lazy{
        ViewModelProvider(this)[ApprovalsViewModel::class.java]
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }
    override fun getBinding(): ViewBinding = binding

    private fun initScreen() {
        binding=ActivityApprovalsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initActionbar()
        fetchMyPendingApprovals()
        setRefreshListener()
        viewmodel.errorMessageLiveData.observe(this) {
            displayMessagePopup(it)
        }
    }

    private fun setRefreshListener() {
        // The swipe indicator is cleared at once; progress is shown by approvalsLoader, which
        // fetchMyPendingApprovals hides when data arrives.
        binding.approvalsRefreshLayout.setOnRefreshListener {
            fetchMyPendingApprovals()
            binding.approvalsRefreshLayout.isRefreshing=false
        }
    }

    private fun initActionbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDefaultDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.sdp_msp_approvals_pending)
    }

    private fun fetchMyPendingApprovals() {
        binding.approvalsLoader.visibility = View.VISIBLE
        // Each call adds an observer on the LiveData returned by getMyPendingApprovals, tied to
        // this activity's lifecycle.
        viewmodel.getMyPendingApprovals().observe(this){
            binding.approvalsLoader.visibility = View.GONE
            if (parseApprovalList(it).isEmpty()) {
                updateEmptyViewVisibility(true)
            } else {
                updateEmptyViewVisibility(false)
                setRecyclerViewAdapter(parseApprovalList(it))
            }

        }
    }


    /**
     * The effective entity is approvalLevel.associatedEntity when it is non-blank, otherwise the
     * approval's own associatedEntity. For example, a blank level entity with the approval entity
     * equal to request_key is kept. Items keep their incoming order.
     */
    private fun parseApprovalList(approvalsList: ArrayList<MyPendingApprovalsResponse.Approval>): ArrayList<MyPendingApprovalsResponse.Approval> {
        val parsedApprovalsList = ArrayList<MyPendingApprovalsResponse.Approval>()
        for (i in approvalsList.indices) {
            val associatedEntity = if (!approvalsList[i].approvalLevel.associatedEntity.isNullOrBlank())
            approvalsList[i].approvalLevel.associatedEntity else approvalsList[i].associatedEntity
            // The comparison is against the string resource values, so entity values from the
            // response must match those texts exactly.
            if ((associatedEntity == getString(R.string.request_key)) || (associatedEntity == getString(R.string.change_key))) {
                parsedApprovalsList.add(approvalsList[i])
            }
        }
        return parsedApprovalsList
    }

    /**
     * true shows the no-approvals image and message and hides the list; false does the reverse.
     */
    private fun updateEmptyViewVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.emptyView.emptyImage.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_no_approvals
                )
            )
            binding.emptyView.emptyView.visibility = View.VISIBLE
            binding.emptyView.noItems.text = getString(R.string.sdp_msp_no_approvals_message)
            binding.rvApprovals.visibility = View.GONE
        } else {
            binding.emptyView.emptyView.visibility = View.GONE
            binding.rvApprovals.visibility = View.VISIBLE
        }
    }

    private fun setRecyclerViewAdapter(myPendingApprovalsList:ArrayList<MyPendingApprovalsResponse.Approval>) {
        val myPendingApprovalsListAdapter = MyPendingApprovalsListAdapter(
            this@MyPendingApprovalActivity,
            classifyApprovalsList(myPendingApprovalsList),
            viewmodel
        )
        binding.rvApprovals.adapter = myPendingApprovalsListAdapter

    }

    /**
     * Builds adapter rows in which true marks a section header and false a normal row; both carry
     * the approval. A header is added whenever the effective entity differs from the previous
     * item's. Entities [request, request, change] give
     * (true,a1),(false,a1),(false,a2),(true,a3),(false,a3). Only consecutive runs are grouped, so
     * [request, change, request] produces three headers.
     */
    private fun classifyApprovalsList(myPendingApprovalsList: ArrayList<MyPendingApprovalsResponse.Approval>): ArrayList<Pair<Boolean, MyPendingApprovalsResponse.Approval>> {
        val classifiedApprovalsList =  ArrayList<Pair<Boolean, MyPendingApprovalsResponse.Approval>>()
        var checkAssociatedEntity = ""
        for (i in myPendingApprovalsList.indices) {
            val associatedEntity = if (!myPendingApprovalsList[i].approvalLevel.associatedEntity.isNullOrBlank())
                myPendingApprovalsList[i].approvalLevel.associatedEntity else myPendingApprovalsList[i].associatedEntity
            if (associatedEntity != checkAssociatedEntity) {
                checkAssociatedEntity = associatedEntity.toString()
                classifiedApprovalsList.add(Pair(true, myPendingApprovalsList[i]))
            }
            classifiedApprovalsList.add(Pair(false, myPendingApprovalsList[i]))
        }
        return classifiedApprovalsList
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 100 with RESULT_OK shows the returned "success" text as a snackbar when it
        // is present, then reloads the list.
        if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) {
            if (data?.getStringExtra("success") != null)
                showSnackbar(binding.root, data.getStringExtra("success"), null, null)
            fetchMyPendingApprovals()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
