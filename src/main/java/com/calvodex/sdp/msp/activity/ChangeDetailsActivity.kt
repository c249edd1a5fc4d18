/*
 * Shows one change record, identified by intent extras, and lets the user act on its approval.
 * onCreate first inflates the binding, then readIntent stores the ids in ChangeViewModel and
 * starts the details fetch. When details arrive, the header views and description web view are
 * filled and the view model's row list is rebuilt; only then is downtime requested, and its result
 * appends rows and installs the adapter. A floating button menu opens CAB members, change tasks,
 * roles or an approval bottom sheet, and an approval result from any of them is passed back to the
 * caller, closing this screen.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.ChangeDetailsAdapter
import com.calvodex.sdp.msp.databinding.ActivityChangeDetailsBinding
import com.calvodex.sdp.msp.fragment.ApprovalsActionBottomSheetFragment
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.model.ChangeDetailsAdapterResponseModel
import com.calvodex.sdp.msp.model.ChangeDetailsResponseModel
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.viewmodel.ChangeViewModel

/**
 * Implementing ApprovalLevelInterface lets the approval bottom sheet report progress through
 * approvalActionLoader and its outcome through displayMessage.
 */
class ChangeDetailsActivity : BaseActivity() ,ApprovalLevelInterface{

    /**
     * Assigned in initScreen; getBinding and every view access read it, so nothing that touches
     * the views may run before initScreen.
     */
    lateinit var binding: ActivityChangeDetailsBinding
    /**
     * Resolved lazily from ViewModelProvider(this), the same store fetchChangeDetails queries, so
     * both reach one instance holding the ids and the row list.
     */
    private val viewModel: ChangeViewModel by lazy { ViewModelProvider(this).get(ChangeViewModel::class.java) }

    override fun getBinding(): ViewBinding = binding



    /**
     * The order matters: initScreen creates the binding, readIntent fills the ids that
     * initActionBar puts in the title, and the fetch and listeners need the binding to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initScreen()
        readIntent()
        initActionBar()
        listeners()


    }


    private fun initActionBar(){
        setSupportActionBar(binding.toolbar)
        // Uses the id read in readIntent; for example, a module_id of "42" gives the title " #42 -
        // Change Details".
        supportActionBar?.title = " #${viewModel.changeId} - Change Details"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDefaultDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like back; the super call still runs and its result is returned.
        if (item.itemId == android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A missing string extra becomes an empty string rather than null, so the ids are never null
     * downstream.
     */
    private fun readIntent() {
        viewModel.changeId = intent.getStringExtra("module_id") ?: ""
        viewModel.approvalId = intent.getStringExtra("approval_level") ?: ""
        viewModel.approvalLevelId = intent.getStringExtra("approval_level_id") ?: ""
        // The comment arrives as a Serializable extra and is later forwarded unchanged to the CAB
        // members screen and the approval bottom sheet.
        viewModel.approvalComment = intent.getSerializableExtra("approval_comment_") as ApprovalComment
        // The fetch starts only after the ids are set, because getChangeDetails is keyed by
        // changeId.
        fetchChangeDetails()

        floatingLayoutClickListeners()
    }

    private fun floatingLayoutClickListeners() {
        // Clicks are dispatched by view id; an id not listed in the when does nothing.
        binding.floatingLayout.setOnFloatingButtonClick {
            when(it.id){
                R.id.cab_member -> startCabMembersActivity()
                R.id.change_tasks -> startChangeTasks()
                R.id.roles -> startRolesActivity()
                // Passing this activity as the listener routes the bottom sheet's loading state
                // and result back into approvalActionLoader and displayMessage.
                R.id.approval_action -> openApprovalsActionBottomSheetFragment(viewModel.changeId,viewModel.approvalLevelId,viewModel.approvalId,this)
            }
        }
    }

    private fun startChangeTasks() {
        val intent = Intent(this, TasksListActivity::class.java)
        intent.putExtra("is_from_entity",true)
        // Tasks are opened in entity mode, scoped by the changes module key from resources plus
        // this change's id.
        intent.putExtra("module",getString(R.string.changes_api_key))
        intent.putExtra("module_id",viewModel.changeId)
        startActivity(intent)
    }

    private fun startCabMembersActivity() {
        val intent = Intent(this, CabMembersActivity::class.java)
        intent.putExtra("module_id",viewModel.changeId)
        intent.putExtra("approval_level_id",viewModel.approvalLevelId)
        intent.putExtra("approval_level",viewModel.approvalId)
        intent.putExtra("approval_comment_",viewModel.approvalComment)
        // Started for a result with request code 100; onActivityResult does not check the code, so
        // any RESULT_OK ends this screen.
        startActivityForResult(intent, 100)
    }


    private fun startRolesActivity() {
        // With a null or empty role list a snackbar is shown instead, so the roles screen only
        // opens with at least one role.
        if (viewModel.rolesList.isNullOrEmpty()){
            showSnackbar(binding.root,getString(R.string.change_no_roles_assigned), null, null)
            return
        }
        val intent = Intent(this, ChangeRolesListActivity::class.java)
        intent.putExtra("change_roles", viewModel.rolesList)
        intent.putExtra("module_id", viewModel.changeId)
        startActivity(intent)

    }

    private fun initScreen() {
        binding = ActivityChangeDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun listeners() {
        binding.layoutChangeDetails.attachment.setOnClickListener{
            startAttachmentActivity()
        }

        // Error messages from the view model appear as a popup; the observer is bound to this
        // activity's lifecycle.
        viewModel.errorMessageLiveData.observe(this){
            displayMessagePopup(it, true)
        }
    }


    /**
     * Wraps an HTML fragment in a page with a device-width viewport and a Helvetica body, then
     * loads it with the server URL as base so relative links and images resolve against the
     * server. JavaScript stays off, and progressBar is handed to SDPWebClient; the only caller
     * here passes null.
     */
    private fun setWebView(webView: WebView, descriptionHtml: String, progressBar: View?) {
        val settings: WebSettings = webView.settings

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true


        settings.javaScriptEnabled = false

        settings.supportZoom()

        webView.webViewClient = SDPWebClient(this, progressBar)
        // The description is inserted at %s as-is, so its markup becomes part of the body.
        val data = String.format(
            "<html><style type='text/css'>body{font-family: Helvetica;}</style><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head><body>%s</body></html>", descriptionHtml)
        webView.loadDataWithBaseURL(SDPUtil.getServerUrl(), data, "text/html", "UTF-8", null)

    }

    private fun fetchChangeDetails(){

        // The loader stays visible until the first details emission hides it.
        binding.layoutChangeDetails.changeDetailsLoader.visibility = View.VISIBLE

        val changeDetails = ViewModelProvider(this).get(
            ChangeViewModel::class.java
        ).getChangeDetails(viewModel.changeId)

        // Every emission redraws the header views, rebuilds the row list and issues a fresh
        // downtime request; because parsing clears and refills the list before the downtime call
        // appends to it, downtime rows always end up last.
        changeDetails.observe(this) {

            binding.layoutChangeDetails.changeDetailsLoader.visibility = View.GONE

            setChangeDetailsProperties(it!!)
            parseChangeDetailsResponse(it.change)
            fetchDownTimeDetails()
            // The action bar subtitle shows the account name of the change.
            supportActionBar?.subtitle = " ${it.change.account.name}"

        }
    }

    /**
     * Within this class the adapter is set only here, so the detail rows appear only once a
     * downtime response arrives.
     */
    private fun fetchDownTimeDetails() {
        val changeDownTimeResponse = viewModel.getChangeDownTimeResponse(viewModel.changeId)
        changeDownTimeResponse.observe(this)
        {
            // Rows are added only when downtimes exist: a header, then a content row, both
            // carrying the whole downtime response and the value 25.
            if (it.downtimes.isNotEmpty()) {
                // Downtime header followed by its content row
                viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Downtime", "", isHeader = true, headerTitle = "DownTime", isWebView = false, 25, it))
                viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Downtime", "", isHeader = false, headerTitle = null, isWebView = false, 25, it))
            }
            setAdapter(viewModel.changeDetailsList, viewModel.changeId)
        }
    }



    /**
     * Each call installs a new adapter over the given list, replacing whatever the RecyclerView
     * showed before.
     */
    fun setAdapter(changeDetailsList: ArrayList<ChangeDetailsAdapterResponseModel>, changeId: String) {
        val adapter = ChangeDetailsAdapter(this, changeDetailsList, changeId)
        binding.layoutChangeDetails.rvChangeDetails.adapter = adapter
    }


    private fun startAttachmentActivity() {
        // Without a network connection a snackbar is shown and the attachments screen is not
        // opened.
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.root)
            return
        }

        val intent = Intent(this, AttachmentsActivity::class.java)
        // The change id travels under the "workerOrderId" key, with flags marking the request as
        // coming from a change approval outside a web view.
        intent.putExtra("workerOrderId", viewModel.changeId)
        intent.putExtra("is_from_approval", true)
        intent.putExtra("is_from_change", true)
        intent.putExtra("is_change_webview_attachment", false)

        startActivity(intent)
    }

    /**
     * Each header line is built as "<label> : <value>", with the not-assigned string as the value
     * whenever the field is null.
     */
    private fun setChangeDetailsProperties(changeDetail: ChangeDetailsResponseModel) {

        binding.layoutChangeDetails.subject.text = changeDetail.change.title
        binding.layoutChangeDetails.schStartTime.let {
            val prefixText = getString(R.string.sdp_msp_sch_start_time)
            val suffixText = changeDetail.change.scheduledStartTime?.displayValue ?: getString(R.string.sdp_msp_not_assigned)
            it.text = "$prefixText : $suffixText"
        }
        binding.layoutChangeDetails.status.let {
            val prefixText = getString(R.string.approval_status)
            val suffixText = changeDetail.change.approvalStatus?.name ?: getString(R.string.sdp_msp_not_assigned)
            it.text = "$prefixText : $suffixText"
        }

        binding.layoutChangeDetails.approvalType.let {
            val prefixText = getString(R.string.approval_type)
            val suffixText = changeDetail.change.changeType?.name ?: getString(R.string.sdp_msp_not_assigned)
            it.text = "$prefixText : $suffixText"
        }

        // A null or blank description is replaced by the no-description string, so the web view
        // never renders an empty body.
        val descriptionString = changeDetail.change.description.takeIf { !it.isNullOrBlank() } ?: getString(R.string.sdp_msp_no_description)


        setWebView(binding.layoutChangeDetails.descriptionWebView,descriptionString,null)

    }

    private fun parseChangeDetailsResponse(change: ChangeDetailsResponseModel.Change) {
        // Clearing first keeps repeated emissions from stacking duplicate rows onto the list.
        viewModel.changeDetailsList.clear()

        val reasonText = change.reasonForChange?.name ?: getString(R.string.sdp_msp_not_assigned)
        // Rows go in display order: a Submission header, the field rows, a Planning header, then
        // web-view rows for impact, plans and checklist; the sixth argument runs 0 to 20, then 22,
        // 24 and 26. The header row carries the reason value along with its section title, and the
        // plain row that follows carries the same value.
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Reason for change",reasonText, isHeader = true, headerTitle = "Submission", isWebView = false, 0))

        val reasonForChange = change.reasonForChange?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Reason for change",reasonForChange, isHeader = false, headerTitle = null, isWebView = false, 1))

        val type = change.changeType?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Type",type, isHeader = false, headerTitle = null, isWebView = false, 2))

        val workflow = change.workflow?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Workflow",workflow, isHeader = false, headerTitle = null, isWebView = false, 3))

        // sdpObjectToStringList turns the object list into text; a null result falls back to not
        // assigned. Services are cast directly, while assets are first defaulted to an empty list.
        val servicesAffected = viewModel.sdpObjectToStringList(change.services as ArrayList<SDPObject>) ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Service Affected",servicesAffected, isHeader = false, headerTitle = null, isWebView = false, 4))

        val assetsList = change.assets ?: arrayListOf()
        val assetsInvolved = viewModel.sdpObjectToStringList(assetsList as ArrayList<SDPObject>) ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Assets involved",assetsInvolved, isHeader = false, headerTitle = null, isWebView = false, 5))

        val impact = change.impact?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Impact",impact, isHeader = false, headerTitle = null, isWebView = false, 6))

        val risk = change.risk?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Risk",risk, isHeader = false, headerTitle = null, isWebView = false, 7))

        val priority = change.priority?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Priority",priority, isHeader = false, headerTitle = null, isWebView = false, 8))

        val urgency = change.urgency?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Urgency",urgency, isHeader = false, headerTitle = null, isWebView = false, 9))

        val group = change.group?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Group",group, isHeader = false, headerTitle = null, isWebView = false, 10))

        val changeOwner = change.changeOwner?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Change Owner",changeOwner, isHeader = false, headerTitle = null, isWebView = false, 11))

        val changeRequester = change.changeRequester?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Change Requester",changeRequester, isHeader = false, headerTitle = null, isWebView = false, 12))

        val changeManager = change.changeManager?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Change Manager",changeManager, isHeader = false, headerTitle = null, isWebView = false, 13))

        val category = change.category?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Category",category, isHeader = false, headerTitle = null, isWebView = false, 14))

        val subCategory = change.subcategory?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Sub Category",subCategory, isHeader = false, headerTitle = null, isWebView = false, 15))

        val item = change.item?.name ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Item",item, isHeader = false, headerTitle = null, isWebView = false, 16))

        // Both schedule times fall back to the no-due-date string, not the not-assigned string
        // used for other fields.
        val scheduleStartTime = change.scheduledStartTime?.displayValue ?: getString(R.string.sdp_msp_no_due_date)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Schedule Start Time",scheduleStartTime, isHeader = false, headerTitle = null, isWebView = false, 17))

        val scheduleEndTime = change.scheduledEndTime?.displayValue ?: getString(R.string.sdp_msp_no_due_date)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Schedule End Time",scheduleEndTime, isHeader = false, headerTitle = null, isWebView = false, 18))

        val impactDetails = change.impactDetails?.description ?: getString(R.string.sdp_msp_not_assigned)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Impact Details",impactDetails, isHeader = true, headerTitle = "Planning", isWebView = false, 19))

        val impactDetailWebViews = change.impactDetails?.description ?: getString(R.string.sdp_msp_not_assigned)
        // Web-view rows also carry their attachments, with a missing list becoming an empty one.
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Impact Details",impactDetailWebViews, isHeader = false, headerTitle = null, isWebView = true, 20, attachment = change.impactDetails?.attachments?:emptyList()))

        val rollOutPlan = change.rollOutPlan?.description ?: getString(R.string.sdp_msp_no_description)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Roll out of plan",rollOutPlan, isHeader = false, headerTitle = null, isWebView = true, 22, attachment = change.rollOutPlan?.attachments?:emptyList()))

        val backOutPlan = change.backOutPlan?.description ?: getString(R.string.sdp_msp_no_description)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Back out of plan",backOutPlan, isHeader = false, headerTitle = null, isWebView = true, 24, attachment = change.backOutPlan?.attachments?:emptyList()))

        // The checklist description goes through toString, and this row is given no attachment
        // list.
        val checkList = change.checklist?.description?.toString() ?: getString(R.string.sdp_msp_no_description)
        viewModel.changeDetailsList.add(ChangeDetailsAdapterResponseModel("Checklist",checkList, isHeader = false, headerTitle = null, isWebView = true, 26))
    }

    /**
     * Called by the bottom sheet on completion; the result string goes back under the "success"
     * extra with RESULT_OK and this screen closes.
     */
    override fun displayMessage(title: Int, result: String) {
        val intent = Intent().putExtra("success",result)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Holds a blocking progress dialog while the bottom sheet's approval request runs, dismissing
     * it when loading ends.
     */
    override fun approvalActionLoader(isLoading: Boolean) {
        if (isLoading){
            showProgressDialog("Taking Action Please Wait!...")
        }
        else{
            dismissProgressDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any RESULT_OK from a screen started for a result is forwarded; the result data is this
        // activity's own launching intent, not the returned data.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK, intent)
            finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun openApprovalsActionBottomSheetFragment(requestId: String,approvalLevelId:String,approvalId:String,iApprovalLevelInterface: ApprovalLevelInterface){

        // The bottom sheet gets the changes module key, the change and approval ids, this listener
        // and the approval comment read from the intent.
        val fragment = ApprovalsActionBottomSheetFragment(getString(R.string.changes_api_key),requestId,approvalLevelId, approvalId,iApprovalLevelInterface,viewModel.approvalComment)
        fragment.show(supportFragmentManager,fragment.tag)

    }
}
