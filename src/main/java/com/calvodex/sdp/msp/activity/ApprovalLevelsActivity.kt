/*
 * Shows the approval levels of one request, whose id comes from the "workerOrderId" intent extra
 * and is kept in ApprovalsViewModel. The levels are fetched through the view model and shown in a
 * list built by an anonymous adapter; an empty result shows an empty view instead. Tapping a level
 * row loads that level's approvals into a nested list backed by ApprovalsListAdapter. The level
 * list is fetched again after a pull-to-refresh, after AddApprovalsActivity returns RESULT_OK for
 * request code 201, and after each displayMessage callback. initScreen inflates the binding and
 * reads the intent before anything reads binding or requestId.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.ApprovalsListAdapter
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.ActivityApprovalLevelsBinding
import com.calvodex.sdp.msp.databinding.ListItemApprovalLevelBinding
import com.calvodex.sdp.msp.model.MyPendingApprovalsResponse
import com.calvodex.sdp.msp.model.RequestApprovalLevelsResponse
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.viewmodel.ApprovalsViewModel

/**
 * Besides the screen itself, the activity serves as the ApprovalLevelInterface for its nested
 * lists by implementing displayMessage and approvalActionLoader.
 */
class ApprovalLevelsActivity : BaseActivity(), ApprovalLevelInterface {
    /**
     * Assigned only in initScreen, so any call to getBinding before onCreate reaches it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityApprovalLevelsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }
    override fun getBinding(): ViewBinding {
        return binding
    }

    /**
     * The view model is scoped to this activity, so requestId and the permission flag stay with it
     * across configuration changes.
     */
    private val approvalsViewModel : ApprovalsViewModel by lazy {
        ViewModelProvider(this).get(ApprovalsViewModel::class.java)
    }

    private fun initScreen(){
        // Inflation comes first because readIntent calls initActionBar, which needs
        // binding.toolbar.
        binding = ActivityApprovalLevelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntent()
        fetchApprovalLevels()
        refreshListener()

        approvalsViewModel.errorMessageLiveData.observe(this){result->
            displayMessagePopup(result)
        }
        if(Permissions.isRequesterLogin){
            binding.addApprovalsFab.visibility = if(approvalsViewModel.hasAddApprovalPermission) View.VISIBLE else View.GONE
        }

        approvalsViewModel.hasAddApprovalPermission = appDelegate.hasAddApprovalPermission
        binding.addApprovalsFab.visibility = if(approvalsViewModel.hasAddApprovalPermission) View.VISIBLE else View.GONE
    }

    private fun initActionBar(){
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // For a requestId of "42" the title reads "# 42 Approvals"; when the extra is missing it
        // reads "#  Approvals".
        supportActionBar?.title = "# ".plus(approvalsViewModel.requestId).plus(" Approvals")
        supportActionBar?.subtitle = intent.getStringExtra("current_account_name")
    }

    private fun readIntent(){
        // A missing extra falls back to an empty id, and every later fetch and title uses that
        // value.
        approvalsViewModel.requestId = intent.getStringExtra("workerOrderId") ?: ""
        initActionBar()
        clickListener()
    }

    private fun clickListener(){
        binding.addApprovalsFab.setOnClickListener {
            openAddApprovals()
        }
    }

    private fun openAddApprovals(){
        val intent = Intent(this,AddApprovalsActivity::class.java)
        intent.putExtra("workerOrderId",approvalsViewModel.requestId)
        // Request code 201 is the value onActivityResult checks to recognise a return from this
        // screen.
        startActivityForResult(intent,201)
    }

    private fun refreshListener(){
        binding.approvalsRefreshLayout.setOnRefreshListener{
            fetchApprovalLevels()
            // The spinner is cleared as soon as the fetch starts, without waiting for its result.
            binding.approvalsRefreshLayout.isRefreshing = false
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the add screen shows the snackbar and reloads the levels;
        // any other result just reaches super.
        if(requestCode == 201 && resultCode == Activity.RESULT_OK){
            showSnackbar(
                binding.root,
                getString(R.string.approvals_added_successfully),
                null,
                null
            )
            fetchApprovalLevels()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun fetchApprovalLevels(){
        // Each call observes the LiveData returned by getApprovalLevel, with this activity as
        // lifecycle owner.
        approvalsViewModel.getApprovalLevel().observe(this){result->
            if(result.approvalLevels.isEmpty()){
                updateEmptyView(true)
            }
            else{
                updateEmptyView(false)
                    // Every non-empty result builds a new adapter, which also starts a fresh
                    // expanded-state map.
                    val adapter = getApprovalsLevelAdapter(result.approvalLevels)
                    binding.rvApprovals.adapter = adapter
            }
        }
    }

    /**
     * true hides the list and fills the empty view with the no-approvals message and image; false
     * shows the list and hides the empty view.
     */
    private fun updateEmptyView(isVisible : Boolean){
        if(isVisible){
            binding.rvApprovals.visibility = View.GONE
            binding.emptyView.emptyView.visibility = View.VISIBLE
            binding.emptyView.noItems.text = getString(R.string.sdp_msp_no_approvals_message)
            binding.emptyView.emptyImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_no_approvals))
        }
        else{
            binding.rvApprovals.visibility = View.VISIBLE
            binding.emptyView.emptyView.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Called from a level row's click; the row's spinner stays visible until the approvals for
     * approvalLevelId arrive.
     */
    fun fetchApprovalList(approvalLevelId: String,approvalsRecyclerView: RecyclerView,
                          seperator : View,progressBar: ProgressBar){
        progressBar.visibility = View.VISIBLE
        // The view model receives "requests", the level id and the current requestId.
        approvalsViewModel.getApprovalList("requests",approvalLevelId,approvalsViewModel.requestId).observe(this){result->
            progressBar.visibility = View.GONE
            seperator.visibility = View.VISIBLE
            approvalsRecyclerView.visibility = View.VISIBLE
            setApprovalListRecyclerViewAdapter(result,approvalsRecyclerView)
        }
    }

    internal  fun setApprovalListRecyclerViewAdapter(approvalsList: ArrayList<MyPendingApprovalsResponse.Approval>, approvalsRecyclerView : RecyclerView){
        // The nested list gets a new adapter on each result, replacing whatever it showed before.
        val adapter = ApprovalsListAdapter(this,approvalsList,this)
        approvalsRecyclerView.adapter = adapter
    }

    /**
     * The adapter is given list_item_approval, but the rows are inflated in onCreateViewHolder
     * from ListItemApprovalLevelBinding.
     */
    private fun getApprovalsLevelAdapter(approvalLevelsList : ArrayList<RequestApprovalLevelsResponse.ApprovalLevel>) =
        object : RecyclerViewAdapter<RequestApprovalLevelsResponse.ApprovalLevel>(R.layout.list_item_approval, approvalLevelsList ){

            // Holds the binding of the most recently created row; getViewHolder wraps this same
            // binding.
            lateinit var approvalLevelAdapterBinding : ListItemApprovalLevelBinding
            // Expanded state of each level's approval list, keyed by position
            val approvalListExpandCloseHashMap = HashMap<Int, Boolean>()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Each created holder gets its own freshly inflated binding.
                approvalLevelAdapterBinding = ListItemApprovalLevelBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(approvalLevelAdapterBinding)
            }
            // The view argument is ignored and the holder wraps whichever binding was inflated
            // last.
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(approvalLevelAdapterBinding)
            }
            inner class ViewHolder( approvalLevelAdapterBinding: ListItemApprovalLevelBinding) : RecyclerView.ViewHolder(approvalLevelAdapterBinding.root)
                , Binder<RequestApprovalLevelsResponse.ApprovalLevel> {
                val approvalLevelName : RobotoTextView = approvalLevelAdapterBinding.approvalLevelName
                val approvalLevelCount : RobotoTextView = approvalLevelAdapterBinding.approvalLevel
                val approvalLevelUpdatedDate : RobotoTextView = approvalLevelAdapterBinding.approvalLevelUpdatedDate
                val status : RobotoTextView = approvalLevelAdapterBinding.tvApprovalLevelStatus
                val approvalLevelLayout : ConstraintLayout= approvalLevelAdapterBinding.approvalLevelInfoLayout
                val seperator : View= approvalLevelAdapterBinding.separatorView
                val rv_approvals : RecyclerView = approvalLevelAdapterBinding.rvApprovals
                val progress_loader : ProgressBar = approvalLevelAdapterBinding.layoutLoading
                val comment : RobotoTextView = approvalLevelAdapterBinding.comment
                /**
                 * Each bind starts the row collapsed: the map entry is set to false and the nested
                 * list and separator are hidden, so a row scrolled back into view is collapsed
                 * again.
                 */
                override fun onBind(item: RequestApprovalLevelsResponse.ApprovalLevel, position : Int) {
                    approvalListExpandCloseHashMap[position] = false
                    rv_approvals.visibility = View.GONE
                    seperator.visibility = View.GONE
                    approvalLevelName.text = item.name
                    // For example, level 2 shows as "L2".
                    approvalLevelCount.text = "L".plus(item.level)
                    // Shows when action was taken if that is present, otherwise when the level was
                    // created.
                    approvalLevelUpdatedDate.text = item.actionTakenOn?.displayValue ?: item.createdOn.displayValue
                    status.text = item.status.name
                    updateStatusColor(status,item.status.name)
                    // The comment line appears only when comments is non-null, prefixed with the
                    // comments title and " : ".
                    if(item.comments!=null){
                        comment.text = getString(R.string.sdp_comments_title) + " : "+ item.comments
                        comment.visibility = View.VISIBLE
                    }else{
                        comment.visibility = View.GONE
                    }

                    // A tap toggles the row. Expanding calls fetchApprovalList every time, with no
                    // cache, and marks the row expanded before the data arrives.
                    approvalLevelLayout.setOnClickListener{
                        if(approvalListExpandCloseHashMap[position] == true){
                            rv_approvals.visibility = View.GONE
                            seperator.visibility = View.GONE
                            approvalListExpandCloseHashMap[position] = false
                        }
                        else{
                            fetchApprovalList(item.id,rv_approvals,seperator,progress_loader)
                            approvalListExpandCloseHashMap[position] = true
                        }
                    }
                }

                /**
                 * Compares the status name with the localized status strings and sets the matching
                 * colour; a name that matches none leaves the text colour as it was.
                 */
                private fun updateStatusColor(status : TextView, name : String){
                    if(name == getString(R.string.sdp_msp_approvals_pending_status)){
                        status.setTextColor(ContextCompat.getColor(this@ApprovalLevelsActivity, R.color.approvals_pending_status))
                    }
                    else if(name == getString(R.string.sdp_msp_approvals_toBeSent)){
                        status.setTextColor(ContextCompat.getColor(this@ApprovalLevelsActivity, R.color.approvals_to_be_sent_status))
                    }
                    else if(name == getString(R.string.sdp_msp_approvals_denied)){
                        status.setTextColor(ContextCompat.getColor(this@ApprovalLevelsActivity, R.color.approvals_denied_status))
                    }
                    else if(name == getString(R.string.sdp_approvals_approved)){
                        status.setTextColor(ContextCompat.getColor(this@ApprovalLevelsActivity, R.color.approvals_approved_status))
                    }
                }
            }
        }

    /**
     * The title argument is not used; the message goes to a snackbar and the level list is
     * reloaded.
     */
    override fun displayMessage(title: Int, result: String) {
        showSnackbar(binding.root,result,null,null)
        fetchApprovalLevels()
    }

    override fun approvalActionLoader(isLoading: Boolean) {
        // true shows a progress dialog with the approval-action text; false dismisses it.
        if (isLoading) showProgressDialog(getString(R.string.approval_action_progress)) else dismissProgressDialog()
    }
}
