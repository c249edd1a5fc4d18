/*
 * Shows one or several requests in a swipeable pager and drives every action on the shown request
 * from the toolbar menu and the action-bar buttons. onCreate reads the launching intent into
 * RequestViewPageViewModel, which holds the shared state every handler reads: the request id, the
 * current request, the account name and id, and the billing and contract flags. Loading the
 * requests builds the pager adapter, and each page change rewrites currentRequest and requestId,
 * then refreshes the title, subtitle, "x of y" indicator and billable menu item. Child screens get
 * intents carrying the request id and account data, and their results come back through
 * onActivityResult request codes or two ActivityResultLaunchers. Two AsyncTasks mark a
 * notification as read and fetch reply data before opening the reply screen.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutPagerToastBinding
import com.calvodex.sdp.msp.databinding.LayoutRequestViewBinding
import com.calvodex.sdp.msp.fragment.RequestViewPageFragment
import com.calvodex.sdp.msp.model.Request
import com.calvodex.sdp.msp.model.SDPDateObject
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.request.addrequest.activity.AddRequestActivity
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.view.ZoomPageTransformer
import com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel
import java.io.Serializable
import java.util.Properties
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * sdpUtil, appDelegate, showProgressDialog, dismissProgressDialog, displayMessagePopup,
 * getAlertDialog and showDialog are not declared in this class but are used unqualified
 * throughout.
 */
class RequestViewActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other use, so getBinding, the snackbar helpers and the
     * result launchers must not run earlier.
     */
    private lateinit var requestViewBinding : LayoutRequestViewBinding
    /**
     * Created on first access, which happens in readIntent during onCreate; being scoped to this
     * activity, it keeps its fields across configuration changes.
     */
    private val requestViewPageViewModel by lazy { ViewModelProvider(this)[RequestViewPageViewModel::class.java] }

    /**
     * Filled in onCreateOptionsMenu and null until the menu is inflated, so every visibility or
     * title change goes through ?. and does nothing before then.
     */
    var edititem: MenuItem? = null
    var billableitem: MenuItem? = null
    var deleteitem: MenuItem? = null
    var closeitem: MenuItem? = null
    var pickupitem: MenuItem? = null
    var assignitem: MenuItem? = null
    var replyitem: MenuItem? = null

    var signOffItem : MenuItem? = null

    /**
     * Set each time the adapter creates a page fragment, so it holds the most recently created
     * page, which need not be the one on screen.
     */
    var requestFragment: RequestViewPageFragment? = null
    private var requestViewPagerAdapter: RequestViewPagerAdapter? = null

    /**
     * Kept so runMarkAsReadTask can tell whether an earlier task is still pending or running and
     * skip starting a second one.
     */
    private var markAsReadTask: MarkAsReadTask? = null

    /**
     * Used when startIntentActivity gets 1033, which only GetRequestViewV3 passes for
     * ReplyActivity. It is registered as a field initializer because registerForActivityResult
     * must be called before the activity is started. On RESULT_OK the snackbar text is the success
     * string plus a space and the id, e.g. "<message> 1042".
     */
    private val replyLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            sdpUtil.showSnackbar(
                requestViewBinding.root,
                getString(R.string.sdp_msp_request_replied_successfully) + " " + requestViewPageViewModel.requestId
            )
        }
    }

    /**
     * Used when startIntentActivity gets 1008 from openWorkLog. The result may carry
     * "responded_date" as a JSON-encoded SDPDateObject, which Gson parses into the current request
     * before updateCurrentRequestDetails refreshes it. A cancelled result, a null data intent or a
     * missing extra changes nothing.
     */
    private val workLogLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if(activityResult.resultCode == Activity.RESULT_OK){
            val data = activityResult.data
            if (data != null) {
                data.getStringExtra("responded_date")?.let { sdpDateJsonString ->
                    val responsedDate = Gson().fromJson(sdpDateJsonString, SDPDateObject::class.java)
                    requestViewPageViewModel.currentRequest?.respondedDate = responsedDate
                    requestViewPageViewModel.updateCurrentRequestDetails()
                }
            }
        }
    }

    /**
     * Permissions is referenced as an object, so this field only aliases the shared login and role
     * flags that the menu and button logic consult.
     */
    val permissions: Permissions = Permissions

    /**
     * Order matters here. readIntent must come first, because initScreen uses the request id for
     * the title and the mark-as-read flag, and populateRequestFields picks single or list mode
     * from the flags it stores. setCurrentAccountAndId falls back to the default account strings
     * if no request is loaded yet at that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestViewBinding = LayoutRequestViewBinding.inflate(layoutInflater)
        setContentView(requestViewBinding.root)

        readIntent()
        initScreen()
        populateRequestFields()
        updateProgressDialog()
        setCurrentAccountAndId()
        // Below build 14710 billing comes from the getBillingDetails LiveData. From 14710 on,
        // initializePagerAdapter calls updateRequestBillingDetails instead.
        if(sdpUtil.buildNumber < 14710) {
            getBillingDetails()
        }
        setupObservers()
    }

    /**
     * Hands this screen's root binding to the base class override.
     */
    override fun getBinding(): ViewBinding {
        return requestViewBinding
    }

    /**
     * Both observers use the activity as lifecycle owner, so LiveData stops delivering progress
     * and error updates once it is destroyed.
     */
    private fun updateProgressDialog(){
        requestViewPageViewModel.showProgress.observe(this){ showProgress ->
            if(showProgress)
                showProgressDialog()
            else
                dismissProgressDialog()
        }

        requestViewPageViewModel.showErrorMessage.observe(this){ errorMessage ->
            displayMessagePopup(errorMessage)
        }
    }

    /**
     * Each call observes the LiveData returned by a new getBillingDetails() request. Only an
     * exact, case-sensitive "active" contract status stores the billable flag and contract data.
     * billable.toBoolean() gives true only for "true", ignoring case, so "false" or "yes" both
     * become false. Any other status sets billable to null, which hides the menu item. A null
     * detail skips all of this, but updateBillableStatus still runs.
     */
    fun getBillingDetails() {
         requestViewPageViewModel.getBillingDetails().observe(this) { billingDetail ->
            billingDetail?.let {
                val requestStatus = billingDetail.operation.request.contractstatus == "active"
                if (requestStatus) {
                    requestViewPageViewModel.isRequestBillable = billingDetail.operation.request.billable.toBoolean()
                    requestViewPageViewModel.isContractActive = true
                    requestViewPageViewModel.contractName = billingDetail.operation.request.contractname
                    requestViewPageViewModel.contractPlanType = billingDetail.operation.request.plantype
                    requestViewPageViewModel.associateContractId = billingDetail.operation.request.contractid
                } else {
                    requestViewPageViewModel.isRequestBillable = null
                    requestViewPageViewModel.isContractActive = false
                    requestViewPageViewModel.contractPlanType = billingDetail.operation.request.plantype
                }
            }
            updateBillableStatus()
        }
    }

    /**
     * Public setter for the plan type. updateBillableStatusV3 reads this value, and it is also
     * passed to the billable and work-log screens.
     */
    fun setContractPlanType(contractPlan :String){
        requestViewPageViewModel.contractPlanType = contractPlan
    }

    /**
     * Three states: null hides the item. true shows the non-billable title, because the item
     * offers the opposite of the current state. false shows the billable title.
     */
    private fun updateBillableStatus(){
        if (requestViewPageViewModel.isRequestBillable != null) {
            billableitem?.isVisible = true
            if (requestViewPageViewModel.isRequestBillable == true)
                billableitem?.title = getString(R.string.sdp_msp_non_billable)
            else
                billableitem?.title = getString(R.string.sdp_msp_billable)
        } else
            billableitem?.isVisible = false
    }
    /**
     * Like updateBillableStatus, but the item is shown only when the billable flag is known and
     * the plan type equals "Charge Per Incident" or "Charge Per Hour", ignoring case. For example,
     * "charge per hour" with billable false shows "billable", while a blank plan type hides the
     * item.
     */
    private fun updateBillableStatusV3() {
        if(requestViewPageViewModel.isRequestBillable !=null) {
            if(!requestViewPageViewModel.contractPlanType.isNullOrBlank()
                && (requestViewPageViewModel.contractPlanType.equals("Charge Per Incident", true)
                        || requestViewPageViewModel.contractPlanType.equals("Charge Per Hour", true))) {
                billableitem?.isVisible = true
                // The !! cannot fail here because the null case was excluded two checks above.
                if (requestViewPageViewModel.isRequestBillable!!)
                    billableitem?.title = getString(R.string.sdp_msp_non_billable)
                else
                    billableitem?.title = getString(R.string.sdp_msp_billable)
            }
            else
                billableitem?.isVisible = false
        }
        else
            billableitem?.isVisible = false
    }

    /**
     * Fills the view model's account name and id from the current request, falling back to the
     * default-fetch resource strings when the request, its account or the field is null.
     * add(index) inserts at the front, so after each call the newest name and id are at positions
     * 0 and 1 and earlier pairs move behind them. This runs on every subtitle update, which
     * includes every page change.
     */
    private fun setCurrentAccountAndId(){

        requestViewPageViewModel.accountName = requestViewPageViewModel.currentRequest?.account?.name
            ?: getString(R.string.sdp_msp_default_fetch_account)

        requestViewPageViewModel.accountId = requestViewPageViewModel.currentRequest?.account?.id
            ?: getString(R.string.sdp_msp_default_fetch_account_id)

        requestViewPageViewModel.currentAccountAndId.add(0, requestViewPageViewModel.accountName)
        requestViewPageViewModel.currentAccountAndId.add(1, requestViewPageViewModel.accountId)

    }

    /**
     * Only caches the item references. Their visibility is set later by createDropDownViewAction,
     * updateOperationsVisiblity and the billable-status methods.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.layout_drop_down, menu)
        billableitem = menu.findItem(R.id.billable)
        closeitem = menu.findItem(R.id.close_request)
        signOffItem = menu.findItem(R.id.signoff)
        pickupitem = menu.findItem(R.id.pick_up)
        assignitem = menu.findItem(R.id.assign)
        replyitem = menu.findItem(R.id.reply)
        deleteitem = menu.findItem(R.id.delete)
        edititem = menu.findItem(R.id.edit)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * -1 means no app-wide contract id is set. Clearing it stops the next request screen from
     * inheriting this request's contract. After adding a request, back goes to RequestListActivity
     * with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing list instance
     * instead of returning to the add screen.
     */
    override fun onBackPressed() {
        if (appDelegate.associateContractId != -1) {
            appDelegate.clearContractId()
        }
        if(requestViewPageViewModel.isFromAddRequest) {
            val intent = Intent(this, RequestListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Loads the request from the local database by id and applies its per-request assign, close,
     * edit and delete permission flags. The pick-up, billable, reply and sign-off items are left
     * as they are.
     */
    private fun updateOperationsVisiblity(){
        requestViewPageViewModel.getRequestFromDB(requestViewPageViewModel.requestId) { requestDetail ->

            assignitem?.isVisible = requestDetail.hasAssignPermission
            closeitem?.isVisible = requestDetail.hasClosePermission
            edititem?.isVisible = requestDetail.hasEditPermission
            deleteitem?.isVisible = requestDetail.hasDeletePermission
        }
    }

    /**
     * The permission refresh runs before the action is dispatched, so it shapes the items the next
     * time the menu is shown. Handled ids return true to consume the event. Any other id, such as
     * the menu's own overflow entry, first recomputes item visibility in createDropDownViewAction
     * and then returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        updateOperationsVisiblity()
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.assign -> openTechnicians()
            R.id.billable -> markAsBillableOrNonBillable()
            R.id.close_request -> closeRequest()
            R.id.delete -> deleteRequest()
            R.id.edit -> openEditRequest()
            R.id.pick_up -> pickUpRequest()
            R.id.reply -> openReply()
            R.id.signoff -> signOff()
            else -> {
                createDropDownViewAction()
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    /**
     * GetRequestViewV3 fetches the full request first and opens the reply screen itself from
     * onPostExecute. It keeps a reference to this activity for that.
     */
    private fun openReply() {
        when {
            !sdpUtil.checkNetworkConnection() -> {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            }
            else -> {
                GetRequestViewV3(this).execute()
            }
        }
    }

    /**
     * The "delete_request" key is also what makes callConfirmation route the result to
     * onRequestDeleted instead of onRequestUpdated.
     */
    private fun deleteRequest() {
        callConfirmation(R.string.sdp_msp_delete_confirmation_title, "delete_request")
    }

    /**
     * From build 14710 on, SignOffActivity is started with request code 1037, whose RESULT_OK
     * reloads the request fields. Older builds start SignOff without expecting a result.
     * isBillable may be null and is passed as a nullable Serializable.
     */
    private fun signOff() {
        if (!requestViewPageViewModel.sdpUtil.checkNetworkConnection()) {
            requestViewPageViewModel.sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }
        val isBillable = requestViewPageViewModel.currentRequest?.isBillable
        val signOffIntent: Intent = if (requestViewPageViewModel.sdpUtil.buildNumber >= 14710) {
            Intent(this, SignOffActivity::class.java)
        } else {
            Intent(this, SignOff::class.java)
        }
        signOffIntent.putExtra("workerOrderId", requestViewPageViewModel.currentRequest?.id)
        signOffIntent.putExtra("current_account_name_Id", requestViewPageViewModel.currentAccountAndId as Serializable)
        signOffIntent.putExtra("isBillable", isBillable as Serializable?)
        signOffIntent.putExtra("requester_detail", requestViewPageViewModel.currentRequest?.requester?.name)
        signOffIntent.putExtra("requester_id", requestViewPageViewModel.currentRequest?.requester?.id)
        if (requestViewPageViewModel.sdpUtil.buildNumber >= 14710) {
            startActivityForResult(signOffIntent, 1037)
        } else {
            startActivity(signOffIntent)
        }
    }

    /**
     * Nothing happens without a request id. If any of the three comment-related permission flags
     * is set, CloseRequest collects a comment and returns through request code 1023. Otherwise a
     * plain confirmation closes the request directly.
     */
    private fun closeRequest() {
        if(requestViewPageViewModel.requestId.isBlank())
            return

        if (permissions.closeComment || permissions.isStatusChangeCommentEnabled || permissions.isCloseCommentMandatory){
            val closeRequestIntent = Intent(this, CloseRequest::class.java)
            closeRequestIntent.putExtra("workerOrderId", requestViewPageViewModel.requestId)
            closeRequestIntent.putExtra("current_account_name_Id", requestViewPageViewModel.currentAccountAndId as Serializable)
            startActivityForResult(closeRequestIntent, 1023)
        }else{
            callConfirmation(R.string.sdp_msp_close_request_title, "close_request")
        }
    }

    /**
     * Needs the network and a request id. The request is reloaded from the local database to read
     * its template, and a request without a template shows the reopen snackbar instead. From build
     * 14700 on, AddRequestActivity opens in edit mode; earlier builds use
     * AddRequestTemplateActivity with the same extras.
     */
    private fun openEditRequest() {
        if (sdpUtil.checkNetworkConnection()) {
            when {
                requestViewPageViewModel.requestId.isBlank() -> showSnackBarMessage(R.string.reopen_request_try_again)
                else -> {
                    showProgressDialog()
                    requestViewPageViewModel.getRequestFromDB(requestViewPageViewModel.requestId){ request ->
                        dismissProgressDialog()
                        request.template?.let { template ->
                            val editRequestIntent: Intent = if (sdpUtil.buildNumber >= 14700) {
                                Intent(this, AddRequestActivity::class.java)
                            } else {
                                Intent(this, AddRequestTemplateActivity::class.java)
                            }
                            editRequestIntent.putExtra("workerOrderId", requestViewPageViewModel.requestId)
                            editRequestIntent.putExtra("is_edit_request", true)
                            editRequestIntent.putExtra("template_id", template.id)
                            editRequestIntent.putExtra("template_name", template.name)
                            startActivity(editRequestIntent)
                        } ?: showSnackBarMessage(R.string.reopen_request_try_again)
                    }
                }
            }
        } else {
            showNetworkError()
        }
    }

    private fun showSnackBarMessage(@StringRes message: Int) {
        sdpUtil.showSnackbar(requestViewBinding.root, message)
    }

    private fun showNetworkError() {
        sdpUtil.showNetworkErrorSnackbar(requestViewBinding.root)
    }

    /**
     * Public so it can be triggered from outside the menu as well. It goes through the same
     * confirmation path with the "pickup_request" key.
     */
    fun pickUpRequest() {
        callConfirmation(R.string.sdp_msp_pickup, "pickup_request")
    }

    /**
     * Sends the current billable flag, which may be null, and the plan type. From build 14710 on,
     * the screen returns through code 1036, which reloads the fields; older builds get no result
     * back.
     */
    private fun markAsBillableOrNonBillable() {
        if (!requestViewPageViewModel.sdpUtil.checkNetworkConnection()) {
            requestViewPageViewModel.sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }
        val isBillable = requestViewPageViewModel.isRequestBillable

        val billableIntent: Intent = if (requestViewPageViewModel.sdpUtil.buildNumber >= 14710) {
            Intent(this, MarkAsBillableOrNonBillableActivity::class.java)
        } else {
            Intent(this, MarkAsBillableOrNonBillable::class.java)
        }
        billableIntent.putExtra("workerOrderId", requestViewPageViewModel.currentRequest?.id)
        billableIntent.putExtra("current_account_name_Id", requestViewPageViewModel.currentAccountAndId as Serializable)
        billableIntent.putExtra("isBillable", isBillable as Serializable?)
        billableIntent.putExtra("plantype", requestViewPageViewModel.contractPlanType)
        if (requestViewPageViewModel.sdpUtil.buildNumber >= 14710) {
            startActivityForResult(billableIntent, 1036)
        } else {
            startActivity(billableIntent)
        }
    }

    /**
     * The title resource is used both as the dialog title and as the positive button label.
     * Network is checked before the request id. On confirm, the view model runs the action named
     * by the string key, and its callback dismisses the progress dialog and routes
     * "delete_request" to onRequestDeleted and every other key to onRequestUpdated. The negative
     * button has no listener, so it only dismisses the dialog.
     */
    private fun callConfirmation(title: Int, action: String) {
        when {
            !sdpUtil.checkNetworkConnection() -> showNetworkError()
            requestViewPageViewModel.requestId.isBlank() -> showSnackBarMessage(R.string.reopen_request_try_again)
            else -> {
                val confirmationDialog = getAlertDialog(title, R.string.sdp_msp_confirmation_message)
                confirmationDialog.setPositiveButton(title) { _, _ ->
                    showProgressDialog()
                    requestViewPageViewModel.getRequestActionResult(action) {
                        dismissProgressDialog()
                        if (action == "delete_request") {
                            onRequestDeleted()
                        } else {
                            onRequestUpdated(action)
                        }
                    }
                }
                confirmationDialog.setNegativeButton(R.string.sdp_common_cancel,null)
                showDialog(confirmationDialog)
            }
        }
    }

    /**
     * The "is_from_delete_request" extra lets the caller tell a deletion apart from other OK
     * results. finish() only schedules the close, so the toast can still use this activity's
     * context right after it.
     */
    internal fun onRequestDeleted() {
        val intent = Intent()
        intent.putExtra("is_from_delete_request", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
        val message = getString(R.string.delete_request_success_message)
        showToastMessage(message)
    }

    /**
     * Maps the action key to its success toast. Unknown keys show no toast, but the fields are
     * still reloaded. "assign_request" only arrives from onActivityResult code 1009.
     */
    internal fun onRequestUpdated(action: String) {
        when (action) {
            "close_request" -> {
                val message = getString(R.string.close_requests_success_message)
                showToastMessage(message)
            }
            "pickup_request" -> {
                val message = getString(R.string.pickup_request_success_message)
                showToastMessage(message)
            }
            "assign_request" -> {
                val message = getString(R.string.assign_success_message)
                showToastMessage(message)
            }
        }
        populateRequestFields()
    }

    private fun showToastMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Requester logins hide every action item except reply and stop there. For other users, edit
     * and delete are only ever turned off here, while pick-up and close may be turned on. Pick-up
     * is hidden when the assigned technician's name equals the logged-in user name ignoring case,
     * e.g. "ADMIN" versus "admin", and shown when no technician is set.
     */
    private fun createDropDownViewAction() {

        if (permissions.isRequesterLogin) {
            billableitem?.isVisible = false
            edititem?.isVisible = false
            pickupitem?.isVisible = false
            assignitem?.isVisible = false
            closeitem?.isVisible = false
            signOffItem?.isVisible = false
            deleteitem?.isVisible = false
            return
        }

        // Without a loaded request the remaining checks have no data, so the items keep their
        // current state.
        if (requestViewPageViewModel.currentRequest == null) return

        val technicianName = requestViewPageViewModel.currentRequest?.technician?.name
        pickupitem?.isVisible = technicianName == null || technicianName.equals(permissions.userName, true).not()

        val status = requestViewPageViewModel.currentRequest?.status?.name

        if (!permissions.modifyRequests) {
            edititem?.isVisible = false
        }
        if (!permissions.assigningTechnician) {
            pickupitem?.isVisible = false
            assignitem?.isVisible = false
        }

        // Close needs the closing permission and a status other than the closed string, ignoring
        // case. A null status counts as not closed, so the item shows.
        closeitem?.isVisible =
            permissions.closingRequest && status.equals(getString(R.string.sdp_msp_closed), true).not()

        if (!permissions.deleteRequests) {
            deleteitem?.isVisible = false
        }
    }

    /**
     * Builds the id list only when a "notification_id" extra exists. A null list makes
     * runMarkAsReadTask show the no-notification-selected message instead of starting a task. For
     * requester logins, the work-log and tasks buttons are always hidden, and history is hidden
     * only without history permission.
     */
    private fun initScreen() {
        initActionBar()

        if (requestViewPageViewModel.markNotificationAsRead) {
            val idList: ArrayList<String>? = if (intent.getStringExtra("notification_id") != null) {
                val arrList = ArrayList<String>()
                arrList.add(intent.getStringExtra("notification_id").toString())
                arrList
            } else {
                null
            }

            runMarkAsReadTask(idList)
        }

        if (permissions.isRequesterLogin) {
            requestViewBinding.actionbarRequestView.openWorklog.visibility = View.GONE
            requestViewBinding.actionbarRequestView.openTasks.visibility = View.GONE
            if (!permissions.canViewRequestHistory()) {
                requestViewBinding.actionbarRequestView.openHistory.visibility = View.GONE
            }
        }
    }

    /**
     * The title is "#" followed by the request id, e.g. "#1042". It is called again on every page
     * change so the title follows the shown request.
     */
    private fun initActionBar() {

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = "#${requestViewPageViewModel.requestId}"
        }
    }

    /**
     * The progress dialog shown here is dismissed in initializePagerAdapter. Opening from
     * add-request or from a notification loads only that request into a one-page pager. Otherwise
     * the stored list is loaded, the first entry becomes current when the list is not empty, and
     * an empty list gives an empty pager.
     */
    private fun populateRequestFields() {
        showProgressDialog()
        when {
            requestViewPageViewModel.isFromAddRequest
                    || requestViewPageViewModel.showSingleRequest -> {
                requestViewPageViewModel.updateCurrentRequestDetails { requestDetail ->
                    requestViewPageViewModel.currentRequest = requestDetail
                    initializePagerAdapter(listOf(requestDetail))
                    // Update account and ID to set for ActionItem View
                    requestViewPageViewModel.accountId = requestDetail.account?.id.toString()
                    updateActionBarSubTitle(requestDetail.account?.name, requestDetail.account?.id)
                }
            }
            else -> {
                requestViewPageViewModel.getRequestsListFromDB { requestList ->
                    if (requestList.isNotEmpty()) {
                        requestViewPageViewModel.currentRequest = requestList[0]
                    }
                    initializePagerAdapter(requestList)
                }
            }
        }
    }

    /**
     * The subtitle is read from currentRequest rather than from the arguments, so callers must set
     * currentRequest first, as the page listener does.
     */
    private fun updateActionBarSubTitle(accountName: String?, accountId: String?) {
        supportActionBar?.apply {
            subtitle = requestViewPageViewModel.currentRequest?.account?.name
        }
        setCurrentAccountAndId()
    }

    /**
     * accountContractLiveData answers the getAccountContract call made in
     * updateRequestBillingDetails. The first contract's service-plan type becomes the plan type
     * before the billable item is recomputed, and a null or empty contract list leaves both
     * untouched. Errors show a toast, falling back to the generic request-details message when the
     * text is null.
     */
    private fun setupObservers(){
        requestViewPageViewModel.accountContractLiveData.observe(this){ accountContract ->
            if(!accountContract?.accountContract.isNullOrEmpty()) {
                requestViewPageViewModel.contractPlanType = accountContract!!.accountContract!![0].servicePlan.planType
                updateBillableStatusV3()
            }
        }

        requestViewPageViewModel.errorMessageLiveData.observe(this){ errorMessage ->
            showToastMessage(errorMessage ?: getString(R.string.requestDetails_error))
        }
    }

    /**
     * Ends the progress started in populateRequestFields and refreshes billing before the pages
     * exist. Each call builds a new adapter over the given list. The true argument to
     * setPageTransformer reverses the drawing order of pages for the zoom effect.
     */
    private fun initializePagerAdapter(requestList: List<Request>?)  {
        dismissProgressDialog()
        if(sdpUtil.buildNumber < 14710) {
            getBillingDetails()
        } else {
            updateRequestBillingDetails()
        }
        requestViewPagerAdapter = RequestViewPagerAdapter(supportFragmentManager)
        requestViewBinding.detailsViewPager.apply {
            this.setPageTransformer(true, ZoomPageTransformer())
            requestViewPagerAdapter?.setRequestList(requestList)
            adapter = requestViewPagerAdapter
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // The position comes from the pager, so it is within the adapter list.
                    val selectedRequest = requestViewPagerAdapter?.getRequest(position)

                    selectedRequest?.let {
                        requestViewPageViewModel.currentRequest = it
                        requestViewPageViewModel.requestId = it.id

                        // A contract id left over from the previous page is cleared so it does not
                        // carry over to the newly selected request.
                        if (appDelegate.associateContractId != -1) {
                            appDelegate.clearContractId()
                        }
                        // To update the action bar sub title name.
                        updateActionBarSubTitle(it.account?.name, it.account?.id)
                    }

                    initActionBar()
                    showCurrentRequestIndicator()

                    if(sdpUtil.buildNumber < 14710) {
                        getBillingDetails()
                    } else {
                        updateRequestBillingDetails()
                    }
                }
            })

            // Index of the requested id in the list, or -1 when it is absent or there is no
            // adapter.
            var clickedItemPosition = requestViewPagerAdapter?.getClickedItemPosition(requestViewPageViewModel.requestId) ?: -1

            // Selecting the page the pager already shows does not call onPageSelected, so for
            // position 0 the contract id and subtitle are set here directly. Other positions get
            // them through the listener when currentItem changes.
            if (clickedItemPosition == 0) {
                val accountContract = requestList?.get(0)?.accountContract
                // The first request's contract id is stored only when that contract is active. It
                // is later sent to RequestDetailsActivity as the associated contract.
                if (accountContract != null && requestList?.get(0)?.accountContract?.isActiveContract == true) {
                    requestViewPageViewModel.associateContractId = requestList?.get(0)?.accountContract?.id.toString()
                }

                val accountName = requestList?.get(0)?.account?.name
                val accountId = requestList?.get(0)?.account?.id
                updateActionBarSubTitle(accountName, accountId)
            }

            // An id not found in the list opens the first page.
            if (clickedItemPosition < 0)
                clickedItemPosition = 0

            currentItem = clickedItemPosition

            showCurrentRequestIndicator()
        }
    }

    /**
     * Reloads the current request and takes its billable flag. With an active contract, the name
     * and id are stored and the plan type is requested, so the menu update waits for the
     * accountContractLiveData observer. An inactive contract updates the menu now with the
     * existing plan type. No contract at all clears the plan type to "", which hides the billable
     * item.
     */
    fun updateRequestBillingDetails() {
        requestViewPageViewModel.updateCurrentRequestDetails { requestDetails ->
            requestViewPageViewModel.isRequestBillable = requestDetails.isBillable
            requestDetails.accountContract?.let { accountContract ->
                requestViewPageViewModel.isContractActive = accountContract.isActiveContract == true
                if (accountContract.isActiveContract == true) {
                    requestViewPageViewModel.contractName = accountContract.contractName
                    requestViewPageViewModel.associateContractId = accountContract.id
                    requestViewPageViewModel.getAccountContract(requestViewPageViewModel.requestId, accountContract.id)
                } else {
                    updateBillableStatusV3()
                }
            } ?: kotlin.run {
                requestViewPageViewModel.contractPlanType = ""
                updateBillableStatusV3()
            }
        }
    }

    /**
     * Builds a custom short snackbar: the default text is made invisible and the indicator layout
     * is inserted at index 0. pagerIndex is 1-based. On the first page, a single page hides both
     * arrows; otherwise "newer" is hidden. On the last page "older" is hidden, and middle pages
     * show both. Example: the third of five pages reads "3 <of> 5" with both arrows visible.
     */
    private fun showCurrentRequestIndicator() {
        val currentRequestIndicatorSnackbarBinding =  LayoutPagerToastBinding.inflate(layoutInflater)

        val pagerIndex = requestViewBinding.detailsViewPager.currentItem + 1
        val pagerLength = requestViewPagerAdapter?.count ?: 0
        val snackbar = Snackbar.make(requestViewBinding.detailsViewPager, "", Snackbar.LENGTH_SHORT)
        val snackBarLayout = snackbar.view as Snackbar.SnackbarLayout
        val textView: TextView =  snackBarLayout.findViewById(R.id.snackbar_text)
        textView.visibility = View.INVISIBLE
        when {
            pagerIndex <= 1 -> {
                // Disable older request if it is last request
                if(pagerLength == 1) {
                    currentRequestIndicatorSnackbarBinding.older.visibility = View.INVISIBLE
                    currentRequestIndicatorSnackbarBinding.newer.visibility = View.INVISIBLE
                } else {
                    currentRequestIndicatorSnackbarBinding.newer.visibility = View.INVISIBLE
                    currentRequestIndicatorSnackbarBinding.older.visibility = View.VISIBLE
                }
            }
            pagerIndex >= pagerLength -> {
                currentRequestIndicatorSnackbarBinding.newer.visibility = View.VISIBLE
                currentRequestIndicatorSnackbarBinding.older.visibility = View.INVISIBLE
            }
            else -> {
                currentRequestIndicatorSnackbarBinding.newer.visibility = View.VISIBLE
                currentRequestIndicatorSnackbarBinding.older.visibility = View.VISIBLE
            }
        }
        currentRequestIndicatorSnackbarBinding.currentRequest.text = "$pagerIndex ${
            getString(R.string.request_view_of)
        } $pagerLength"

        snackBarLayout.apply {
            setPadding(0, 0, 0, 0)
            addView(currentRequestIndicatorSnackbarBinding.root, 0)
        }

        snackbar.show()
    }

    /**
     * Unlike most other screens, resolution gets the account name and id as two separate string
     * extras rather than the paired list.
     */
    fun openResolution(view: View?){
        when {
            !sdpUtil.checkNetworkConnection() -> {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            }
            else -> {
                val resolutionIntent = Intent(this, ResolutionActivity::class.java)
                resolutionIntent.putExtra("workerOrderId", requestViewPageViewModel.requestId)
                resolutionIntent.putExtra("current_account_name", requestViewPageViewModel.accountName)
                resolutionIntent.putExtra("current_account_ids", requestViewPageViewModel.accountId)
                startActivity(resolutionIntent)
            }
        }
    }

    /**
     * Results from the two launchers (1033 and 1008) never arrive here. Code 1009 (technicians)
     * copies the returned technician and group into the current request before the assign toast
     * and reload. 1023 (close) shows the close toast and reloads. 1036 (billable) and 1037 (sign
     * off) only reload. Other codes, such as 111 from notes and 4100 from the older work log, only
     * reach the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1009 -> {
                if (resultCode == RESULT_OK) {
                    updateGroupAndTechnicianField(data)
                    onRequestUpdated("assign_request")
                }
            }
            1023 -> {
                if (resultCode == RESULT_OK) {
                    onRequestUpdated("close_request")
                }
            }
            1036 -> {
                if (resultCode == RESULT_OK) {
                    populateRequestFields()
                }
            }
            1037 -> {
                if (resultCode == RESULT_OK) {
                    populateRequestFields()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each missing extra becomes the text "null" through toString() on a null value. The group is
     * replaced by a new SDPObject built from the returned group id and name.
     */
    private fun updateGroupAndTechnicianField(data: Intent?) {
       requestViewPageViewModel.currentRequest?.technician = SDPUser.User(data?.getStringExtra("technician_id").toString(), false,
            null, null, data?.getStringExtra("technician_name").toString())
        requestViewPageViewModel.currentRequest?.group = SDPObject(data?.getStringExtra("group_id").toString(), data?.getStringExtra("group_name").toString())
        requestViewPageViewModel.currentRequest
    }

    /**
     * Needs the network. It passes the request id plus the account name and id as separate extras,
     * like resolution and notes.
     */
    fun openHistory(view: View?){
        when {
            !sdpUtil.checkNetworkConnection() -> {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            }
            else -> {
                val historyIntent = Intent(this, HistoryActivity::class.java)
                historyIntent.putExtra("workerOrderId", requestViewPageViewModel.requestId)
                historyIntent.putExtra("current_account_name", requestViewPageViewModel.accountName)
                historyIntent.putExtra("current_account_ids", requestViewPageViewModel.accountId)
                startActivity(historyIntent)
            }
        }
    }

    /**
     * The request is reloaded from the local database to read its responded date, and an empty
     * string is sent when there is none. Once any non-blank responded date is seen,
     * isNotesFirstResponseAdded stays true in the view model for later openings. A blank request
     * id shows the reopen snackbar instead.
     */
    fun openNotes(view: View?) {
        val isInternetAvailable = sdpUtil.checkNetworkConnection()
        when {
            !isInternetAvailable -> {
                sdpUtil.showNetworkErrorSnackbar(requestViewBinding.root)
            }
            requestViewPageViewModel.requestId.isNotBlank() -> {
                showProgressDialog()
                requestViewPageViewModel.getRequestFromDB(requestViewPageViewModel.requestId) { requestDetail ->
                    dismissProgressDialog()

                    val notesIntent = Intent(this, NotesActivity::class.java)
                    notesIntent.putExtra("workerOrderId", requestViewPageViewModel.requestId)
                    notesIntent.putExtra("current_account_name", requestViewPageViewModel.accountName)
                    notesIntent.putExtra("current_account_ids", requestViewPageViewModel.accountId)
                    notesIntent.putExtra("responded_date", requestDetail.respondedDate?.value ?: "")
                    if (requestDetail.respondedDate?.value.isNullOrBlank().not()) {
                        requestViewPageViewModel.isNotesFirstResponseAdded = true
                    }
                    notesIntent.putExtra("firstrespondedtime", requestViewPageViewModel.isNotesFirstResponseAdded)
                    startActivityForResult(notesIntent, 111)
                }
            }
            else -> sdpUtil.showSnackbar(requestViewBinding.root,R.string.reopen_request_try_again)
        }
    }

    /**
     * appDelegate.buildNumber is text here, and toInt() throws if it is not a plain integer. From
     * build 13000 on, the account name goes as a String; below that, it goes as a one-element
     * ArrayList.
     */
    fun openApprovals(view: View?) {
        when {
            !sdpUtil.checkNetworkConnection() -> {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            }
            else -> {
                val approvalIntent = if (appDelegate.buildNumber.toInt() >= 13000) {
                    Intent(this, ApprovalLevelsActivity::class.java).apply {
                        putExtra("current_account_name", requestViewPageViewModel.accountName)
                    }
                } else {
                    Intent(this, ApprovalLevelsActivity::class.java).apply {
                        putExtra("current_account_name", arrayListOf(requestViewPageViewModel.accountName) as Serializable)
                    }
                }
                approvalIntent.putExtra("workerOrderId", requestViewPageViewModel.requestId)
                approvalIntent.putExtra("requester_site", requestViewPageViewModel.currentRequest?.site?.name)
                startActivity(approvalIntent)
            }
        }
    }

    /**
     * From build 14000 on, TasksListActivity gets the id as "module_id"; earlier builds use Tasks
     * with "workerOrderId". The remaining extras are shared, and site extras are added only when
     * the request has a site.
     */
    fun openTasks(view: View?) {
        when{
            !sdpUtil.checkNetworkConnection() -> {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            }
            else -> {
                val taskIntent = if (appDelegate.buildNumber.toInt() >= 14000){
                    Intent(this, TasksListActivity::class.java).apply {
                        putExtra("module_id", requestViewPageViewModel.requestId)
                    }
                } else {
                    Intent(this, Tasks::class.java).apply {
                        putExtra("workerOrderId", requestViewPageViewModel.requestId)
                    }
                }
                taskIntent.putExtra("module", getString(R.string.requests_api_key))
                taskIntent.putExtra("is_from_entity", true)
                taskIntent.putExtra("is_from_request", true)
                taskIntent.putExtra("current_account_name", requestViewPageViewModel.accountName)

                requestViewPageViewModel.currentRequest?.site?.let { site ->
                    taskIntent.putExtra("siteName", site.name)
                    taskIntent.putExtra("siteID", site.id)
                }
                startActivity(taskIntent)
            }
        }
    }

    /**
     * From build 13000 on, a current request with an id is required. It is reloaded from the local
     * database, and ContentFrameActivity opens through workLogLauncher (1008) so a new responded
     * date can be written back. "is_first_response" is added only while no responded date exists.
     * Older builds open WorkLog for code 4100 and do nothing when no request is loaded.
     */
    fun openWorkLog(view: View?) {
        when {
            !sdpUtil.checkNetworkConnection() -> {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            }
            appDelegate.buildNumber.toInt() >= 13000 -> {
                if (requestViewPageViewModel.currentRequest?.id.isNullOrBlank().not()) {

                    requestViewPageViewModel.getRequestFromDB(requestViewPageViewModel.requestId) { requestDetail ->

                        val worklogIntent = Intent(this, ContentFrameActivity::class.java).apply {
                            putExtra("page_type", "work_log")
                            putExtra("module_id", requestViewPageViewModel.requestId)
                            putExtra("module", getString(R.string.request_key_small_case))
                            putExtra("plantype", requestViewPageViewModel.contractPlanType)
                            putExtra("current_account_name_Id", requestViewPageViewModel.currentAccountAndId as Serializable)
                            putExtra("contract_status", requestViewPageViewModel.isContractActive)
                            putExtra("is_request_contract_applicable", requestDetail.isRequestContractApplicable)
                            if (requestDetail.respondedDate?.value.isNullOrBlank()) {
                                putExtra("is_first_response", true)
                            }
                            requestDetail.site?.let { site ->
                                putExtra("siteName", site.name)
                                putExtra("siteID", site.id)
                            }
                        }
                        startIntentActivity(worklogIntent, 1008)
                    }
                } else {
                    showSnackBarMessage(R.string.reopen_request_try_again)
                }
            }
            else -> {
                requestViewPageViewModel.currentRequest?.let { currentRequest ->
                    val worklogIntent = Intent(this, WorkLog::class.java).apply {
                        putExtra("workerOrderId", currentRequest.id)
                        putExtra("current_account_name_Id", requestViewPageViewModel.currentAccountAndId as Serializable)
                        putExtra("contract_status", currentRequest.accountContract?.isActiveContract as Serializable?)
                        putExtra("plantype", requestViewPageViewModel.contractPlanType)
                        putExtra("firstrespondedtime", currentRequest.respondedDate?.value)
                        putExtra("requester_site", currentRequest.site?.name)
                        putExtra("siteID", currentRequest.site?.id)
                    }
                    startActivityForResult(worklogIntent, 4100)
                }
            }
        }
    }

    /**
     * An inner class, so getItem can set the activity's requestFragment and use its
     * displayMessagePopup. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach
     * RESUMED, while neighbouring pages stop at STARTED.
     */
    inner class RequestViewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private var requestList = ArrayList<Request>()

        override fun getCount() = requestList.size

        /**
         * Each page fragment is created from the request id alone, and its errors are shown
         * through this activity's popup.
         */
        override fun getItem(position: Int): Fragment {
            requestFragment = RequestViewPageFragment.newInstance(requestList[position].id)
            requestFragment?.setErrorMessageCallback { errorMessage ->
                displayMessagePopup(errorMessage)
            }
            return requestFragment!!
        }

        /**
         * Copies the given requests into the adapter's own list, so later changes to the caller's
         * list do not affect it. A null list leaves the adapter empty. notifyDataSetChanged makes
         * the pager rebuild its pages.
         */
        fun setRequestList(requests: List<Request>?) {
            requestList.clear()
            requests?.let { requestList.addAll(it) }
            notifyDataSetChanged()
        }

        /**
         * Returns -1 when no request has the id. initializePagerAdapter turns that into the first
         * page.
         */
        fun getClickedItemPosition(id: String): Int {
            return requestList.indexOfFirst { item ->
                id == item.id
            }
        }

        fun getRequest(position: Int) = requestList[position]
    }

    /**
     * Missing site, technician and group names are sent as empty strings, while the technician and
     * site ids may be null. The selection returns through code 1009, handled in onActivityResult.
     */
    fun openTechnicians() {
        when {
            !sdpUtil.checkNetworkConnection() -> {
                sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            }
            else -> {
                val assignTechnicianActivity = Intent(this, TechniciansActivity::class.java)
                assignTechnicianActivity.putExtra("workerOrderId", requestViewPageViewModel.requestId)
                assignTechnicianActivity.putExtra("requester_site", requestViewPageViewModel.currentRequest?.site?.name ?:"")
                assignTechnicianActivity.putExtra("technician_name", requestViewPageViewModel.currentRequest?.technician?.name ?:"")
                assignTechnicianActivity.putExtra("technician_id", requestViewPageViewModel.currentRequest?.technician?.id)
                assignTechnicianActivity.putExtra("current_account_name_Id", requestViewPageViewModel.currentAccountAndId as Serializable)
                assignTechnicianActivity.putExtra("group_name", requestViewPageViewModel.currentRequest?.group?.name ?:"")
                assignTechnicianActivity.putExtra("group_id", requestViewPageViewModel.currentRequest?.group?.id ?:"")
                assignTechnicianActivity.putExtra("siteID", requestViewPageViewModel.currentRequest?.site?.id)
                startActivityForResult(assignTechnicianActivity, 1009)
            }
        }
    }

    /**
     * A missing "workerOrderId" extra becomes the text "null" through toString().
     * "notification_viewed" defaults to true, so a mark-as-read runs only when the intent
     * explicitly passes false. "is_from_notification" switches populateRequestFields to
     * single-request mode.
     */
    private fun readIntent() {
        requestViewPageViewModel.requestId = intent.getStringExtra("workerOrderId").toString()
        requestViewPageViewModel.markNotificationAsRead = !intent.getBooleanExtra("notification_viewed", true)
        requestViewPageViewModel.isFromAddRequest = intent.getBooleanExtra("is_from_add_request", false)
        requestViewPageViewModel.showSingleRequest = intent.getBooleanExtra("is_from_notification", false)
        requestViewPageViewModel.isFromTasks = intent.getBooleanExtra("is_from_tasks", false)
    }

    /**
     * Runs the network check first, then requires at least one id. A new task starts only when
     * there is none yet or the previous one has FINISHED, so a call while one is pending or
     * running does nothing.
     */
    private fun runMarkAsReadTask(idList: ArrayList<String>?) {

        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }

        if (idList == null || idList.size < 1) {
            sdpUtil.displayMessage(R.string.sdp_no_notification_sel_message)
            return
        }

        if (markAsReadTask == null || markAsReadTask?.status == AsyncTask.Status.FINISHED) {
            markAsReadTask = MarkAsReadTask(idList, this)
            sdpUtil.executeAsyncTask(markAsReadTask)
        }
    }

    /**
     * A nested, non-inner class that holds the activity through its context field. The result
     * string comes from sdpUtil.gcmMarkAsRead, and a ResponseFailureException is turned into a
     * recorded message with a null result.
     */
    class MarkAsReadTask(
        private val id: ArrayList<String>?,
        private val context: RequestViewActivity
    ) : AsyncTask<String, Void, String>() {

        private var responseFailure: String? = null

        override fun doInBackground(vararg params: String): String? {
            return try {
                responseFailure = null
                context.sdpUtil.gcmMarkAsRead(id)
            } catch (e: ResponseFailureException) {
                responseFailure = e.message ?: e.localizedMessage
                null
            }
        }

        /**
         * Any recorded failure ends here without touching the count. When notificationStatus is
         * false and the result equals "success" ignoring case, the stored count drops by one but
         * not below zero, e.g. "3" becomes "2" and "0" stays "0". A count that does not parse as
         * an integer is caught and printed, and the stored value stays as it was.
         */
        override fun onPostExecute(result: String?) {
            if (responseFailure != null) {
                return
            }
            if (AppDelegate.delegate.notificationStatus.not()) {
                if (result.equals("success", true)) {
                    try {
                        val countMsg = context.sdpUtil.notificationCount
                        var count = countMsg.toInt()

                        count = if (count >= 1) {
                            count - 1
                        } else {
                            0
                        }

                        context.sdpUtil.notificationCount = count.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun startAttachmentActivity(view: View){
        when{
            !sdpUtil.checkNetworkConnection() -> {
                sdpUtil.showNetworkErrorSnackbar(requestViewBinding.root)
            }
            else ->{
                val attachmentIntent = Intent(this, AttachmentsActivity::class.java)
                attachmentIntent.putExtra("workerOrderId", requestViewPageViewModel.requestId)
                attachmentIntent.putExtra("is_from_request", true)
                startActivity(attachmentIntent)
            }
        }
    }

    fun openRequestDetail(view: View) {
        when{
            !sdpUtil.checkNetworkConnection() -> {
                showNetworkError()
            }
            else ->{
                val detailViewActivity = Intent(this, RequestDetailsActivity::class.java)
                val associateContractId = requestViewPageViewModel.associateContractId
                detailViewActivity.putExtra("associatedContractId", if (appDelegate.associateContractId != -1) {
                    appDelegate.associateContractId.toString()
                } else {
                    associateContractId
                })
                detailViewActivity.putExtra("workerOrderId", requestViewPageViewModel.requestId)
                detailViewActivity.putExtra("current_account_ids", requestViewPageViewModel.accountId)
                detailViewActivity.putExtra("current_account_name", requestViewPageViewModel.accountName)
                detailViewActivity.putExtra("contract_status", requestViewPageViewModel.isContractActive)
                detailViewActivity.putExtra("contract_id", requestViewPageViewModel.contractName)
                startActivity(detailViewActivity)
            }
        }
    }

    fun openConversations(view: View) {
        when {
            !sdpUtil.checkNetworkConnection() -> {
                showNetworkError()
            }
            else -> {
                val conversationActivityIntent = Intent(this, ConversationActivity::class.java)
                conversationActivityIntent.apply {
                    putExtra("workerOrderId", requestViewPageViewModel.requestId)
                    putExtra("current_account_ids", requestViewPageViewModel.accountId)
                    putExtra("current_account_name", requestViewPageViewModel.accountName)
                }
                startActivity(conversationActivityIntent)
            }
        }
    }

    /**
     * The second argument chooses how the intent starts: 1033 uses replyLauncher, 1008 uses
     * workLogLauncher, and any other value, including the default null, calls startActivity with
     * no result expected.
     */
    private fun startIntentActivity(intent: Intent,resultCode: Int? = null) {
        when (resultCode) {
            1033 -> {
                replyLauncher.launch(intent)
            }

            1008 -> {
                workLogLauncher.launch(intent)
            }

            else -> startActivity(intent)
        }
    }

    /**
     * GetRequestViewV3 sits in the companion object, so it is not tied to an activity instance and
     * gets the activity through its constructor. Being nested in the class, it can still read the
     * private requestViewPageViewModel.
     */
    companion object {
        class GetRequestViewV3(val context: RequestViewActivity) : AsyncTask<Void, Void, String>() {
            private var requestId: String? = ""
            private var responseFailure : String? = null
            var currentAccountNameAndId: ArrayList<String>? = null
            var email = JSONArray()
            var propertyList: ArrayList<Properties>? = null

            /**
             * Runs on the main thread before the background work. It stores the id and the view
             * model's account list reference, so later changes through currentAccountNameAndId
             * change the view model's list too.
             */
            override fun onPreExecute() {
                requestId = context.requestViewPageViewModel.requestId
                currentAccountNameAndId = context.requestViewPageViewModel.currentAccountAndId
            }

            override fun doInBackground(vararg params: Void?): String {
                return try {
                    // requestId was set in onPreExecute, so the else branch only runs if that
                    // value was null.
                    if (requestId != null) {
                        SDPUtil.getRequestViewFromV3(requestId)!!
                    } else {
                        requestId = context.requestViewPageViewModel.requestId
                        SDPUtil.getRequestViewFromV3(context.requestViewPageViewModel.requestId)!!
                    }
                } catch (e: ResponseFailureException) {
                    e.printStackTrace()
                    // The failure message is kept for onPostExecute, and the empty string returned
                    // here is never parsed because of the early return there.
                    responseFailure = e.message.toString()
                    ""
                }
            }

            override fun onPostExecute(result: String) {
                try {
                    // A recorded failure shows a popup and returns before the empty result would
                    // be parsed as JSON.
                    responseFailure?.let {
                        context.displayMessagePopup(it)
                        return
                    }

                    // The request fields sit under the object named by the request_key string.
                    // "email_ids_to_notify" is optional; without it the JSONArray stays empty and
                    // so does emailId.
                    val jsonObject = JSONObject(result).getJSONObject(context.getString(R.string.request_key))
                    if(jsonObject.has("email_ids_to_notify")) {
                        email = jsonObject.getJSONArray("email_ids_to_notify")
                    }
                    val emailId = ArrayList<String>()

                    for (i in 0 until email.length()) {
                        emailId.add(email.getString(i))
                    }

                    // From build 14500 on, ReplyActivity gets only the id and subject and returns
                    // through replyLauncher (1033), which shows the replied snackbar. Older builds
                    // get the full set of extras below and no result callback.
                    if (AppDelegate.delegate.buildNumber.toInt() >= 14500) {
                        val intent = Intent(context, ReplyActivity::class.java)
                        intent.putExtra("workerOrderId", requestId)
                        intent.putExtra("request_subject", jsonObject.getString("subject").orEmpty())
                        context.startIntentActivity(intent, 1033)
                    } else {
                        val intent = Intent(context, ReplyActivity::class.java)
                        intent.putExtra("result_detail", propertyList as Serializable?)
                        intent.putExtra("request_subject", jsonObject.getString("subject"))
                        intent.putExtra("workerOrderId", requestId)

                        // The account pair is taken from the response only when the shared list
                        // exists but is empty. Indexes 0 and 1 keep the name-then-id order used
                        // everywhere else.
                        if (currentAccountNameAndId != null && currentAccountNameAndId!!.isEmpty()) {
                            currentAccountNameAndId?.add(0, jsonObject.getJSONObject("account").getString("name"))
                            currentAccountNameAndId?.add(1, jsonObject.getJSONObject("account").getString("id"))
                        }

                        intent.putExtra("current_account_name_Id", currentAccountNameAndId as Serializable?)
                        intent.putExtra(
                            context.getString(R.string.requesteremail_name_api_key),
                            context.requestViewPageViewModel.currentRequest?.requester?.emailId
                        )
                        intent.putStringArrayListExtra(context.getString(R.string.email_api_key), emailId)
                        context.startActivity(intent)
                    }
                } catch (e: JSONException) {
                    Log.e(context.getString(R.string.app_name), "", e)
                }
            }
        }
    }
}
