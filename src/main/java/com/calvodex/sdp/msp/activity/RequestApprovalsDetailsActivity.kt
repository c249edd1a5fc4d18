/*
 * Shows the details of one request that is awaiting approval. It copies the launching intent's
 * extras into an ApprovalsViewModel and the header text views, then asks a RequestDetailsViewModel
 * for the full request and lists its properties in a RecyclerView, with a WebView for the
 * description row. A floating menu and an attachment button open the attachments, notes or
 * conversation screens, or an approval-action bottom sheet; each gets the request id and approval
 * key from the view model. Order matters: binding is inflated before readIntent writes to its
 * views, and readIntent runs before initActionBar so the title can use the entity id. When the
 * bottom sheet reports back through displayMessage, the activity returns RESULT_OK with the
 * message and finishes.
 */
package com.calvodex.sdp.msp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.ActivityMyPendingApprovalsDetailsBinding
import com.calvodex.sdp.msp.fragment.ApprovalsActionBottomSheetFragment
import com.calvodex.sdp.msp.model.ApprovalComment
import com.calvodex.sdp.msp.model.RequestTemplateResourcesDataSet
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.util.UiUtil
import com.calvodex.sdp.msp.viewmodel.ApprovalsViewModel
import com.calvodex.sdp.msp.viewmodel.RequestDetailsViewModel

class RequestApprovalsDetailsActivity : BaseActivity(), ApprovalLevelInterface {
    lateinit var binding: ActivityMyPendingApprovalsDetailsBinding
    /**
     * Created lazily on first use and scoped to this activity through ViewModelProvider, so the
     * ids read from the intent outlive configuration changes.
     */
    private val viewModel: ApprovalsViewModel by lazy {
        ViewModelProvider(this)[ApprovalsViewModel::class.java]
    }

    /**
     * Bundle key whose boolean value onCreate reads to restore whether the floating menu was open.
     */
    private val FLOATING_MENU_OPEN: String = "FLOATING_MENU_OPEN"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initScreen()

        // The menu starts closed, and after recreation the saved flag replaces that state; a
        // missing key counts as closed.
        binding.floatingLayout.setShowingMenu(false, false)
        savedInstanceState?.let {
            binding.floatingLayout.setShowingMenu(
                savedInstanceState.getBoolean(
                    FLOATING_MENU_OPEN, false
                ), false
            )
        }

    }

    override fun getBinding(): ViewBinding {
        return binding
    }

    private fun initScreen() {
        // Inflating here has to come before readIntent, because readIntent fills the header text
        // views through this binding.
        binding = ActivityMyPendingApprovalsDetailsBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        readIntent()
        initActionBar()

        binding.layoutPendingApprovalsDetails.attachment.setOnClickListener {
            startAttachmentActivity()
        }
        // Picks the action by the clicked view's id; a null view or any other id does nothing.
        binding.floatingLayout.setOnFloatingButtonClick { view: View? ->
            if (view?.id == R.id.attachments) {
                startAttachmentActivity()
            } else if(view?.id == R.id.approval_action) {
                // Passes this activity as the ApprovalLevelInterface, so the sheet's loading state
                // and final result come back through approvalActionLoader and displayMessage.
                openApprovalsActionBottomSheetFragment(
                    viewModel.requestId,
                    viewModel.approvalLevelId,
                    viewModel.approvalId,
                    this@RequestApprovalsDetailsActivity
                )
            } else if(view?.id == R.id.notes) {
                startNotesActivity()
            } else if(view?.id == R.id.conversation) {
                startConversationActivity()
            }
        }

    }

    private fun startConversationActivity() {
        val conversationIntent = Intent(this, ConversationActivity::class.java)
        conversationIntent.putExtra("workerOrderId", viewModel.requestId)
        // The subtitle holds the account name only after the request details have loaded; before
        // that it is null.
        conversationIntent.putExtra("current_account_name", supportActionBar?.subtitle)
        conversationIntent.putExtra("approval_key", viewModel.approvalKey)
        startActivity(conversationIntent)
    }

    private fun startNotesActivity() {
        val notesIntent = Intent(this, NotesActivity::class.java)
        notesIntent.putExtra("workerOrderId", viewModel.requestId)
        notesIntent.putExtra("current_account_name", supportActionBar?.subtitle)
        notesIntent.putExtra("is_from_approval", true)
        notesIntent.putExtra("approval_key", viewModel.approvalKey)
        startActivity(notesIntent)
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDefaultDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // For example, an entityId of "42" gives " #42 - Request Details"; a missing module_id
        // extra gives " # - Request Details".
        supportActionBar?.title = " #" + viewModel.entityId + " - " + "Request Details"
    }

    private fun fetchRequestDetails() {

        // Uses the same activity-scoped provider, so the details view model also survives
        // configuration changes; its ids are copied from the approvals view model before the fetch
        // starts.
        val requestDetailsViewModel =
            ViewModelProvider(this)[RequestDetailsViewModel::class.java]
        requestDetailsViewModel.currentRequestId = viewModel.requestId
        requestDetailsViewModel.approvalKey = viewModel.approvalKey
        requestDetailsViewModel.getRequestDetailsV3()
        // The loader stays visible until the LiveData delivers a value, null or not.
        binding.layoutPendingApprovalsDetails.reqDetailsLoader.visibility = View.VISIBLE

        // Only the first list of the pair is used, as (key, label, value) triples; a null value
        // hides the loader but leaves the details card hidden.
        val getAndSetRequestTemplateResourcesDataSet:
                ((requestTemplateResourcesDataSet: Pair<ArrayList<Triple<String, String, CharSequence>>, ArrayList<Pair<Triple<String, SDPObject, RequestTemplateResourcesDataSet>, Boolean>>>?) -> Unit) =
            { requestTemplateResourcesDataSet ->

                binding.layoutPendingApprovalsDetails.reqDetailsLoader.visibility =
                    View.GONE

                if (requestTemplateResourcesDataSet != null) {
                    val requestTemplateAdapter =
                        getRequestDetailAdapter(
                            requestTemplateResourcesDataSet.first,
                            requestDetailsViewModel
                        )
                    binding.layoutPendingApprovalsDetails.rvEntityDetails.adapter =
                        requestTemplateAdapter

                    binding.layoutPendingApprovalsDetails.rvEntityDetailsCardview.visibility =
                        View.VISIBLE

                    // Setting the subtitle here is what later supplies current_account_name to the
                    // notes and conversation screens.
                    supportActionBar?.subtitle =
                        " " + requestDetailsViewModel.currentAccountName

                }
            }

        // Bound to this activity's lifecycle, so the callback runs only while the activity is at
        // least started.
        requestDetailsViewModel.requestDetailsLiveData.observe(
            this,
            getAndSetRequestTemplateResourcesDataSet
        )

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Treats the toolbar Up arrow as Back but still passes the item on to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun readIntent() {
        // Missing string extras become empty strings, except approvalKey, which stays nullable and
        // is forwarded as it is.
        viewModel.entityType = intent.getStringExtra("module") ?: ""
        viewModel.entityId = intent.getStringExtra("module_id") ?: ""
        viewModel.requestId = intent.getStringExtra("workerOrderId") ?: ""
        viewModel.approvalId = intent.getStringExtra("approval_level") ?: ""
        viewModel.approvalLevelId = intent.getStringExtra("approval_level_id") ?: ""
        viewModel.approvalKey = intent.getStringExtra("approval_key")
        // The comment object is held here so it can be passed unchanged to the approval-action
        // bottom sheet.
        viewModel.approvalComment = intent.getSerializableExtra("approval_comment_") as ApprovalComment

        // Each header field falls back to a string resource when its extra is absent.
        binding.layoutPendingApprovalsDetails.subjectTv.text =
            intent.getStringExtra("subject") ?: getString(R.string.sdp_msp_no_subject)
        binding.layoutPendingApprovalsDetails.technicianTv.text =
            intent.getStringExtra("technician_name") ?: getString(R.string.no_technicians)
        binding.layoutPendingApprovalsDetails.updatedDate.text =
            intent.getStringExtra("actiondate") ?: getString(R.string.sdp_msp_no_resolved_date)
        binding.layoutPendingApprovalsDetails.approvalStatus.text =
            intent.getStringExtra("approval_status") ?: getString(R.string.sdp_approvals_pending)

        binding.layoutPendingApprovalsDetails.requesterTv.text = intent.getStringExtra("requester")
            ?: getString(R.string.sdp_msp_no_requesters_message)

        // Started at the end so the details request sees requestId and approvalKey already set.
        fetchRequestDetails()
    }

    private fun getRequestDetailAdapter(
        requestDetailsList: ArrayList<Triple<String, String, CharSequence>>,
        requestDetailsViewModel: RequestDetailsViewModel
    ): RecyclerViewAdapter<Triple<String, String, CharSequence>> {
        // An anonymous adapter whose rows use list_item_request_detail; each row is bound by the
        // inner ViewHolder.
        return object : RecyclerViewAdapter<Triple<String, String, CharSequence>>(
            R.layout.list_item_request_detail,
            requestDetailsList
        ) {

            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
                Binder<Triple<String, String, CharSequence>> {

                private val propName: TextView = itemView.findViewById(R.id.req_prop_name)
                private val propValue: TextView = itemView.findViewById(R.id.req_prop_value)
                private val descriptionWebView: WebView =
                    itemView.findViewById(R.id.description_web_view)

                override fun onBind(item: Triple<String, String, CharSequence>, position: Int) {
                    propName.text = item.second

                    // Only the row keyed "description" is shown as HTML; every other row shows its
                    // value as plain text and hides the WebView, since recycled rows keep their
                    // earlier visibility.
                    if (item.first == "description") {
                        descriptionWebView.visibility = View.VISIBLE
                        propValue.visibility = View.GONE

                        // Wraps the value in a minimal page whose viewport matches the device
                        // width and turns off user scaling; %s turns the CharSequence into a plain
                        // string, so any spans are dropped.
                        val descriptionHtml = String.format(
                            "<html><head>" +
                                    "<meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'>" +
                                    "</head><body>%s</body></html>", item.third
                        )
                        // No progress view is given, and the details view model's image token is
                        // passed to the web client.
                        setWebView(
                            descriptionWebView,
                            descriptionHtml,
                            null, requestDetailsViewModel.imageToken
                        )

                    } else {
                        descriptionWebView.visibility = View.GONE
                        propValue.visibility = View.VISIBLE
                        propValue.text = item.third

                    }
                }

            }

        }

    }

    /**
     * Settings are applied and the client is attached before loading, so the client handles the
     * first page load.
     */
    fun setWebView(webView: WebView, descriptionHtml: String?, progressBar: View?, imageToken: String?) {
        (webView.settings).loadWithOverviewMode = true
        (webView.settings).useWideViewPort = true
        (webView.settings).supportZoom()
        webView.webViewClient = SDPWebClient(this, progressBar, imageToken)
        // The server URL is the base URL, so relative links and images in the HTML resolve against
        // the server; there is no history URL.
        webView.loadDataWithBaseURL(
            UiUtil.sdpUtil.serverUrl,
            descriptionHtml!!,
            "text/html",
            "UTF-8",
            null
        )
    }

    fun startAttachmentActivity() {
        // Checks for a network connection first; when offline, a snackbar is shown and no screen
        // opens.
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.root)
            return
        }
        val activityIntent = Intent(this, AttachmentsActivity::class.java)
        activityIntent.putExtra("workerOrderId", viewModel.requestId)
        activityIntent.putExtra("is_from_request", true)
        activityIntent.putExtra("is_from_approval", true)
        activityIntent.putExtra("approval_key", viewModel.approvalKey)
        startActivity(activityIntent)
    }

    companion object {
        const val REQUEST = "request"
        const val CHANGE = "change"
    }

    /**
     * The title argument is ignored; the caller receives the result text in the "success" extra.
     */
    override fun displayMessage(title: Int, result: String) {
        val intent = Intent().putExtra("success", result)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun approvalActionLoader(isLoading: Boolean) {
        // Shows a blocking progress dialog while the bottom sheet's action is running and removes
        // it when the sheet reports it has stopped.
        if(isLoading) showProgressDialog("Taking Action Please Wait!...") else dismissProgressDialog()
    }

    private fun openApprovalsActionBottomSheetFragment(
        requestId: String,
        approvalLevelId: String,
        approvalId: String,
        iApprovalLevelInterface: ApprovalLevelInterface
    ) {

        // The requests API key comes from a string resource and is handed to the fragment together
        // with the ids.
        val apiKey: String = getString(R.string.requests_api_key)

        val approvalsActionFragment = ApprovalsActionBottomSheetFragment(apiKey, requestId, approvalLevelId, approvalId, iApprovalLevelInterface, viewModel.approvalComment)
        approvalsActionFragment.show(supportFragmentManager, approvalsActionFragment.tag)
    }

}
