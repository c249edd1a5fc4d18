/*
 * Runs the screen that adds approvers to a request: it loads a prefilled subject and description,
 * lets the user pick approvers as chips, and submits them. On start the request id from the intent
 * goes into ApprovalsViewModel, whose form LiveData fills the subject field and a WebView. Tapping
 * the email box or chip area fetches approvers and opens a bottom sheet, which sends the chosen
 * list back through getSelectedMailLists. The view model's selectedApproversList holds the picks;
 * chips mirror it, and both are edited together. Save checks the form, then posts subject, parsed
 * approvers and stored description, and closes with RESULT_OK.
 */
package com.calvodex.sdp.msp.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.Chip
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.ActivityAddApprovalsBinding
import com.calvodex.sdp.msp.model.ApproverListResponse
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.util.constructAddApprovalV3InputData
import com.calvodex.sdp.msp.viewmodel.ApprovalsViewModel

class AddApprovalsActivity : BaseActivity(), AddApprovalsInterface {

    /**
     * Set in initScreen; every other method reads it, so nothing may touch it before onCreate has
     * run initScreen.
     */
    lateinit var binding: ActivityAddApprovalsBinding

    override fun getBinding(): androidx.viewbinding.ViewBinding = binding

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so the
     * selected approvers and description are shared by all methods and the bottom sheet.
     */
    private val approvalsViewModel: ApprovalsViewModel by lazy {
        ViewModelProvider(this).get(ApprovalsViewModel::class.java)
    }

    /**
     * Order matters: initScreen sets the lateinit binding that readIntent's prefill observer and
     * listeners both use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
        readIntent()
        listeners()
    }

    private fun initScreen() {
        binding = ActivityAddApprovalsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initActionBar()
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = "Add Approvals"
    }

    /**
     * Handles up navigation and the save item, then always also passes the item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.save) {
            submitForApproval()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.worklog_modify_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun readIntent() {
        // requestId changes only when the "workerOrderId" extra exists; otherwise the view model
        // keeps its own value, and the prefill fetch runs either way.
        if (intent.getStringExtra("workerOrderId") != null) {
            approvalsViewModel.requestId = intent.getStringExtra("workerOrderId").toString()
        }
        fetchPrefillData()
    }

    private fun fetchPrefillData() {
        // Each emission rewrites the subject field and reloads the description WebView.
        approvalsViewModel.addApprovalsFormValue().observe(this) {
            binding.layoutAddApprovals.title.setText(it.notification.title)
            setWebView(
                binding.layoutAddApprovals.descriptionWebView,
                it.notification.description,
                binding.layoutAddApprovals.descriptionWebViewLoader
            )
        }
    }

    private fun listeners() {
        binding.layoutAddApprovals.emailBox.setOnClickListener {
            fetchApproverList()
        }

        binding.layoutAddApprovals.chipsView.setOnClickListener {
            fetchApproverList()
        }

        // Any error shows a popup and clears both the WebView loader and the progress dialog, so
        // neither stays on screen after a failed call.
        approvalsViewModel.errorMessageLiveData.observe(this) {
            displayMessagePopup(it)
            binding.layoutAddApprovals.descriptionWebViewLoader.visibility = View.GONE
            dismissProgressDialog()
        }

        // true shows the blocking dialog; false hides it and the description loader.
        approvalsViewModel.updateProgressDialogLiveData.observe(this) {
            if (it) {
                showProgressDialog("Fetching Email addresses please wait")
            } else {
                dismissProgressDialog()
                binding.layoutAddApprovals.descriptionWebViewLoader.visibility =
                    View.GONE
            }
        }
    }

    /**
     * Only one validation error appears per tap. Each tap adds a new observer, and any emission
     * closes the screen with RESULT_OK, whatever the response holds.
     */
    private fun submitForApproval() {
        if (isFormValid()) {
            showProgressDialog("Adding Approvals")
            approvalsViewModel.addApprovals(
                constructAddApprovalV3InputData(
                    binding.layoutAddApprovals.title.text.toString(),
                    approvalsViewModel.parseApproversList(approvalsViewModel.selectedApproversList),
                    approvalsViewModel.description
                )
            )
                .observe(this) {
                    dismissProgressDialog()
                    setResult(RESULT_OK)
                    finish()
                }
        }
    }

    private fun isFormValid(): Boolean {
        // Approvers are checked before the subject, so with no chips and a blank subject only the
        // email error shows. An error switched on earlier stays on until a tap passes both checks,
        // which switches both off.
        if (binding.layoutAddApprovals.chipsView.childCount == 0) {
            binding.layoutAddApprovals.emailsLayout.isErrorEnabled = true
            binding.layoutAddApprovals.emailsLayout.error = "Please select atleast one email id"
            return false
        } else if (binding.layoutAddApprovals.title.text?.trim()?.length == 0) {
            binding.layoutAddApprovals.titleLayout.isErrorEnabled = true
            binding.layoutAddApprovals.titleLayout.error = "Subject should not be empty"
            return false
        }
        binding.layoutAddApprovals.titleLayout.isErrorEnabled = false
        binding.layoutAddApprovals.emailsLayout.isErrorEnabled = false
        return true
    }

    private fun fetchApproverList() {
        // The returned list goes through validateApproversList before the sheet opens.
        approvalsViewModel.getApproverList(
            "",
            false
        )
            .observe(this) {
                openAddApprovalsBottomSheet(
                    approvalsViewModel.validateApproversList(it.approver as ArrayList<ApproverListResponse.Approver>)
                )
            }
    }

    private fun openAddApprovalsBottomSheet(approversList: ArrayList<ApproverListResponse.Approver>) {
        // The activity is passed twice: once as the host and once as the AddApprovalsInterface
        // that receives the picks. The current selection is handed over so the sheet starts from
        // it.
        val addApprovalsBottomSheetFragment = AddApprovalsEmailListBottomSheetFragment(this, this, approvalsViewModel)
        addApprovalsBottomSheetFragment.setApproversList(
            approversList,
            approvalsViewModel.selectedApproversList
        )
        addApprovalsBottomSheetFragment.show(supportFragmentManager, addApprovalsBottomSheetFragment.getTag())
    }

    /**
     * Rebuilds every chip from the given list. Approvers not yet selected are added to
     * selectedApproversList; none are removed here, since removal happens only through a chip's
     * close icon.
     */
    override fun getSelectedMailLists(approversList: ArrayList<ApproverListResponse.Approver>) {
        binding.layoutAddApprovals.chipsView.removeAllViews()
        if (approversList.isNotEmpty()) {
            setChipsLayoutVisibility(true)
        } else {
            setChipsLayoutVisibility(false)
        }
        // For an empty list the range 0..-1 is empty, so no chip is added and the email box is
        // shown.
        for (i in 0..approversList.size - 1) {
            binding.layoutAddApprovals.chipsView
                .addView(getChip(approversList[i].name + ", " + approversList[i].emailId))
            if (!approvalsViewModel.selectedApproversList.contains(approversList[i])) {
                approvalsViewModel.selectedApproversList.add(approversList[i])
            }
        }
    }

    /**
     * The chip text "name, emailId" is also its key: on close, the selected approver whose name
     * and email form the same string is the one removed.
     */
    private fun getChip(chipTitle : String) : Chip{
        val chip = Chip(this)
        chip.setChipBackgroundColorResource(R.color.chip_background)
        chip.setTextColor(resources.getColor(R.color.black))
        chip.isCloseIconVisible = true
        chip.closeIconTint = ColorStateList.valueOf(resources.getColor(R.color.black))
        chip.text = chipTitle

        chip.setOnCloseIconClickListener {
            binding.layoutAddApprovals.chipsView.removeView(chip)

            // Every match is collected, but only the first is removed. Two approvers with the same
            // name and email therefore lose one entry per closed chip.
            val chipToRemove = arrayListOf<ApproverListResponse.Approver>()
            approvalsViewModel.selectedApproversList.forEach {
                if ("${it.name}, ${it.emailId}" == chipTitle) {
                    chipToRemove.add(it)
                }
            }
            approvalsViewModel.selectedApproversList.remove(chipToRemove[0])
            // After the last chip goes, the email box comes back so the user can pick again.
            if (binding.layoutAddApprovals.chipsView.childCount < 1) {
                setChipsLayoutVisibility(false)
            } else {
                setChipsLayoutVisibility(true)
            }
        }
        return chip

    }

    /**
     * A null description is replaced by the no-description string. The view model keeps this final
     * text, and submitForApproval sends it. JavaScript stays off.
     */
    private fun setWebView(webView: WebView, description_html: String?, progressBar: View) {
        var description = description_html
        if (description == null) {
            description = getString(R.string.sdp_msp_no_description)
        }
        approvalsViewModel.description = description
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.javaScriptEnabled = false
        webView.settings.supportZoom()
        webView.webViewClient = SDPWebClient(this, progressBar)
        val serverURL = SDPUtil.serverUrl
        // The description is placed as is inside the body by %s. Markup in it renders as HTML, and
        // relative links resolve against the server URL passed as the base.
        val data = String.format(
            "<html>" +
                    "<style type='text/css'>" +
                    "body" +
                    "{" +
                    "font-family: Helvetica;" +
                    "}" +
                    "</style>" +
                    "<head>" +
                    "<meta name='viewport' content='width=device-width," +
                    "height=device-height," +
                    "user-scalable=no'>" +
                    "</head>" +
                    "<body>%s</body></html>", description
        )
        webView.loadDataWithBaseURL(serverURL, data, "text/html", "UTF-8", null)
    }

    private fun loadWebView(webView: WebView, description: String?) {
        webView.settings.javaScriptEnabled = false
        val serverURL = sdpUtil.serverUrl
        val data =
            String.format(
                "<html>" +
                        "<style type='text/css'>" +
                        "body" +
                        "{" +
                        "font-family: Helvetica;" +
                        "}" +
                        "</style>" +
                        "<head>" +
                        "<meta name='viewport' content='width=device-width," +
                        "height=device-height," +
                        "user-scalable=no'>" +
                        "</head>" +
                        "<body>%s</body></html>", description
            )
        webView.loadDataWithBaseURL(serverURL, data, "text/html", "UTF-8", null)
    }

    /**
     * The chip area and the email box are never visible together: exactly one shows at a time.
     */
    private fun setChipsLayoutVisibility(isVisible : Boolean) {
        if (isVisible) {
            binding.layoutAddApprovals.chipsLayout.visibility = View.VISIBLE
            binding.layoutAddApprovals.emailsLayout.visibility = View.GONE
        } else {
            binding.layoutAddApprovals.chipsLayout.visibility = View.GONE
            binding.layoutAddApprovals.emailsLayout.visibility = View.VISIBLE
        }
    }
}
