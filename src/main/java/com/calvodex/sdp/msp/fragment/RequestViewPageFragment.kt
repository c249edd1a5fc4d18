/*
 * Shows the details page of one request: the id comes from the fragment arguments, the view model
 * loads the request, and setRequestFields fills in the subject, dates, people, status, contract
 * line, billable label and an HTML description WebView. Contract text can come from the request's
 * own accountContract or, when buildNumber is below 14710, from getBillingDetails. Both paths go
 * through setSpanText, which stores the styled text in viewModel.contractText, and
 * setRequestFields checks that text afterwards. Tapping the contract line opens a
 * ContractBottomSheetFragment, whose callback refreshes the request and updates the hosting
 * RequestViewActivity. Tapping the requester name fetches phone numbers and offers to dial them.
 */
package com.calvodex.sdp.msp.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.RequestViewActivity
import com.calvodex.sdp.msp.databinding.LayoutContractsListBinding
import com.calvodex.sdp.msp.databinding.ListItemCallRequesterBinding
import com.calvodex.sdp.msp.databinding.RequestviewDetailsBinding
import com.calvodex.sdp.msp.model.Request
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SDPWebClient
import java.util.Locale

class RequestViewPageFragment : BaseFragment() {

  /**
   * Scoped to this fragment, so it survives configuration changes and holds the request id and
   * contract fields that the methods below read and write.
   */
  private val viewModel: com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel by lazy {
    ViewModelProvider(this).get(com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel::class.java)
  }

  private var sdpUtil = SDPUtil
  /**
   * Overwritten by every setRequestFields call and loaded again into the description WebView at
   * the end of that call.
   */
  var requestDescription: String? = ""

  /**
   * Receives showErrorMessage values other than the server-connect error; while it is null, those
   * messages are dropped.
   */
  private var errorMessageCallBack: ((String)->Unit)? = null

  lateinit var requestViewBinding: RequestviewDetailsBinding

  private var contractListBinding: LayoutContractsListBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    requestViewBinding = RequestviewDetailsBinding.inflate(inflater,container, false)
    contractListBinding = LayoutContractsListBinding.inflate(inflater, container,false)
    return requestViewBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Must run before getRequestFromDB, which reads the viewModel.requestId that this call sets.
    getRequestArguments()
    // Observers are registered before any load starts, so results posted to
    // updateRequestFieldsObserver reach setRequestFields.
    setObservers()

    viewModel.getRequestFromDB(viewModel.requestId) { request ->
      setRequestFields(request)
    }
    viewModel.updateCurrentRequestDetails()
    // Only builds below 14710 fetch billing details here; newer builds rely on
    // request.accountContract in setRequestFields.
    if (sdpUtil.buildNumber<14710) {
      getBillingDetails()
    }
  }

  /**
   * The contract line is shown only when contractviewpermission parses as true. An "active" status
   * stores the name, plan, id, associate id and billable flag. An "inactive" status marks the
   * contract inactive but leaves associateContractId and isRequestBillable untouched. Any other
   * status hides the line. A null response or null permission leaves the views unchanged.
   */
  private fun getBillingDetails() {
    viewModel.getBillingDetails().observe(viewLifecycleOwner) {
      if(it != null && it.operation.request.contractviewpermission != null) {
        if (it.operation.request.contractviewpermission.toBoolean()) {
          requestViewBinding.contractTv.visibility = View.VISIBLE
          if (it.operation.request.ignoreRequestReason != null) {
            requestViewBinding.contractAllowanceConsumedTv.visibility = View.VISIBLE
            // The ignore reason is shown in red above the contract details.
            requestViewBinding.contractAllowanceConsumedTv.text = Html.fromHtml("<font color=\"#FE6E6E\">${it.operation.request.ignoreRequestReason}</font>")
          } else {
            requestViewBinding.contractAllowanceConsumedTv.visibility = View.GONE
          }
          if (it.operation.request.contractstatus == "active") {
            setSpanText(it.operation.request.contractstatus, it.operation.request.contractname ?: "")
            viewModel.contractName = it.operation.request.contractname
            viewModel.contractPlanType = it.operation.request.plantype
            viewModel.contractId = it.operation.request.contractid ?: ""
            viewModel.associateContractId = it.operation.request.contractid
            // String?.toBoolean is true only for "true" in any case, so "TRUE" gives true while
            // null or "yes" give false.
            viewModel.isRequestBillable = it.operation.request.billable.toBoolean()
          } else if (it.operation.request.contractstatus == "inactive") {
            viewModel.isContractActive = false
            viewModel.contractName = it.operation.request.contractname
            viewModel.contractPlanType = it.operation.request.plantype
            viewModel.contractId = it.operation.request.contractid ?: ""
            setSpanText(it.operation.request.contractstatus, it.operation.request.contractname ?: "")
          } else {
            requestViewBinding.contractTv.visibility = View.GONE
          }
        } else {
          requestViewBinding.contractTv.visibility = View.GONE
        }

      }
    }

  }

  /**
   * Names longer than 10 characters are cut to 10 plus "...", so "EnterpriseSupport" becomes
   * "Enterprise...". The status gets its first letter uppercased with Locale.ROOT, so "active"
   * shows as "Active". The result is kept in viewModel.contractText, which setRequestFields checks
   * later, and it is also shown right away.
   */
  private fun setSpanText(contractstatus: String?, contractname: String) {
    var finalContractName = contractname
    if(contractname.length>10) {
      finalContractName = contractname.substring(0, 10)
      finalContractName += "..."
    }
    // The comparison ignores case so that the "Active" passed from setRequestFields gets the green
    // colour just like the server's "active"; any other value, including null, is red.
    if (contractstatus.equals("active", true)) {
      viewModel.contractText =
        Html.fromHtml("Contract: "+finalContractName+" - <font color=\"#80b34a\">" + contractstatus?.replaceFirstChar {
          it.uppercase(Locale.ROOT)
        } + "</font>")
    } else {
      viewModel.contractText =
        Html.fromHtml("Contract: "+finalContractName+" - <font color=\"#FE6E6E\">" + contractstatus?.replaceFirstChar {
          it.uppercase(Locale.ROOT)
        } + "</font>")
    }
    requestViewBinding.contractTv.visibility = View.VISIBLE
    requestViewBinding.contractTv.text = viewModel.contractText
  }

  private fun getRequestArguments() {
    // Uses the same key that newInstance writes; a missing argument gives an empty id rather than
    // null.
    viewModel.requestId = arguments?.getString("workerOrderId").orEmpty()
  }

  private fun setObservers() {
    viewModel.updateRequestFieldsObserver.observe(viewLifecycleOwner) {
      it?.let {
        setRequestFields(it)
      }
    }
    viewModel.showProgress.observe(viewLifecycleOwner){
      if(it == true) {
        showProgressDialog()
      } else {
        dismissProgressDialog()
      }
    }

    // The server-connect error message opens the logout dialog; any other non-null message goes to
    // the registered callback.
    viewModel.showErrorMessage.observe(viewLifecycleOwner) { errorMessage ->
      if(errorMessage == getString(R.string.sdp_msp_server_connect_error_message)) {
        showLogOutErrorDialog(errorMessage)
      } else {
        errorMessage?.let {
          errorMessageCallBack?.invoke(it)
        }
      }
    }

    // Only the first contract is read: its blockFurtherUsage flag toggles the allowance-consumed
    // note, and its plan type replaces contractPlanType.
    viewModel.accountContractLiveData.observe(viewLifecycleOwner) {
      val accountContract = it?.accountContract
      if (!accountContract.isNullOrEmpty()) {
        if (accountContract!![0].blockFurtherUsage) {
          requestViewBinding.contractAllowanceConsumedTv.visibility = View.VISIBLE
          requestViewBinding.contractAllowanceConsumedTv.text = Html.fromHtml("<font color=\"#FE6E6E\">${getString(R.string.sdp_msp_contract_allowance_consumed)}</font>")
        } else {
          requestViewBinding.contractAllowanceConsumedTv.visibility = View.GONE
        }
        viewModel.contractPlanType = accountContract[0].servicePlan.planType
      }
    }

    // A non-empty list opens the sheet with no preselected name and id "-1"; a null or empty list
    // shows the no-active-contracts toast instead.
    viewModel.accountContractListLiveData.observe(viewLifecycleOwner) {
      val contractList = it?.accountContract
      if(!contractList.isNullOrEmpty()) {
        showContractBottomSheet(
          viewModel.accountId, viewModel.requestId, "", "-1",""
        )
      }
      else {
        Toast.makeText(requireContext(), getString(R.string.sdp_msp_no_active_contracts), Toast.LENGTH_SHORT).show()
      }
    }


    // The progress dialog is dismissed before either error path, so a failed load does not leave
    // the spinner showing.
    viewModel.errorMessageLiveData.observe(viewLifecycleOwner) {
      dismissProgressDialog()
      if(it == getString(R.string.sdp_msp_server_connect_error_message)) {
        showLogOutErrorDialog(it)
      }
      else {
				Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * Used on builds below 14710; a null response is ignored, and null details means no active
   * contracts.
   */
  private fun showInactiveContractBottomSheet() {
    viewModel.getAccountActiveContracts(viewModel.accountId).observe(viewLifecycleOwner) {
      if (it != null) {
        if (it.operation.details != null) {
          showContractBottomSheet(
            viewModel.accountId,
            viewModel.requestId, "", "-1", ""
          )
        } else {
          Toast.makeText(requireContext(), getString(R.string.sdp_msp_no_active_contracts), Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  /**
   * Called for the stored request, for every update from updateRequestFieldsObserver, and after a
   * contract is associated in the bottom sheet, so each step must tolerate being repeated.
   */
  internal fun setRequestFields(request: Request) {
    this.requestDescription = request.description
    requestViewBinding.apply {
      reqSubject.text = request.subject ?: getString(R.string.sdp_msp_not_assigned)
      reqCreatedDate.text = request.createdTime?.value?.getDate() ?: getString(R.string.sdp_msp_not_assigned)
      reqName.text = request.requester?.name ?: getString(R.string.sdp_msp_not_assigned)
      // Requester logins get no drawable and no click action; other users can tap the name to
      // call.
      if(Permissions.isRequesterLogin) {
        reqName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      }
      else {
        reqName.setOnClickListener { callToRequester() }
      }
      // An associated contract sets the contract text through setSpanText, fills the contract
      // fields, and asks the view model for that contract's details, which arrive in
      // accountContractLiveData.
      if (request.accountContract != null) {
        val accountContract = request.accountContract!!
        requestViewBinding.contractTv.visibility = View.VISIBLE
        viewModel.isContractActive = accountContract.isActiveContract
        setSpanText(
          if (accountContract.isActiveContract) "Active" else "Inactive",
          accountContract.contractName ?: ""
        )
        viewModel.contractName = accountContract.contractName
        viewModel.contractId = accountContract.id ?: ""
        viewModel.associateContractId = accountContract.id
        viewModel.getAccountContract(viewModel.requestId, viewModel.associateContractId!!)
      } else {
        requestViewBinding.contractTv.visibility = View.GONE
      }
      viewModel.isRequestBillable = request.isBillable
      reqPriority.text = request.priority?.name?:getString(R.string.sdp_msp_priority_not_set)
      reqTime.text = request.dueByTime?.value?.getDate() ?: getString(R.string.sdp_msp_no_due_date)
      reqTechnician.text = request.technician?.name ?: getString(R.string.sdp_msp_not_assigned)
      reqStatus.text = request.status?.name ?: getString(R.string.sdp_msp_not_assigned)

      // When contractText is empty, the click handler, the account id and the billable label are
      // all skipped, so the billable label is only refreshed while contract text exists.
      if (viewModel.contractText == null || viewModel.contractText!!.isEmpty()) {
        requestViewBinding.contractTv.visibility = View.GONE
      } else {
        requestViewBinding.contractTv.visibility = View.VISIBLE
        requestViewBinding.contractTv.text = viewModel.contractText
        val accountId = request.account?.id?.toString().orEmpty()
        viewModel.accountId = accountId
        val requestId = request.id

        if (!request.hasAssociateContractPermission) {
          requestViewBinding.contractTv.setCompoundDrawables(null, null, null, null)
        } else {
          requestViewBinding.contractTv.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_down_line_icon,
            0
          )
          requestViewBinding.contractTv.setOnClickListener {
            // An active associated contract opens the sheet preselected with the current values.
            // Otherwise, builds 14710 and later request the contract list, which is answered
            // through accountContractListLiveData, and older builds use
            // showInactiveContractBottomSheet.
            if (request.accountContract != null && request.accountContract!!.isActiveContract) {
              showContractBottomSheet(
                accountId,
                requestId,
                viewModel.contractName,
                viewModel.contractId,
                viewModel.contractPlanType
              )
            } else {
              if (sdpUtil.buildNumber >= 14710) {
                viewModel.getAccountContractList(requestId)
              } else {
                showInactiveContractBottomSheet()
              }
            }
          }
        }
        // Three states: null hides the label, true shows billable, false shows non-billable.
        if (viewModel.isRequestBillable != null) {
          requestViewBinding.billable.visibility = View.VISIBLE
          if (viewModel.isRequestBillable == true) {
            requestViewBinding.billable.text = getString(R.string.sdp_msp_billable)
          } else {
            requestViewBinding.billable.text = getString(R.string.sdp_msp_non_billable)
          }
        } else {
          requestViewBinding.billable.visibility = View.GONE
        }
      }

      // A blank or null description is replaced by the no-description string before it is put into
      // the Helvetica, fixed-viewport HTML template.
      val data = if(!request.description.isNullOrBlank()) {
        "<html><style type='text/css'>body{font-family: Helvetica;}" +
                "</style><head><meta name='viewport' content='width=device-width," +
                "height=device-height,user-scalable=no'></head><body>%s</body></html>".
                format(request.description)
      }
      else {
        "<html><style type='text/css'>body{font-family: Helvetica;}" +
                "</style><head><meta name='viewport' content='width=device-width," +
                "height=device-height,user-scalable=no'></head><body>%s</body></html>".
                format(getString(R.string.sdp_msp_no_description))
      }
      setWebView(description, data, reqWvLoading)
    }
    // The description WebView loads again here, from requestDescription, with JavaScript turned
    // off.
    requestViewBinding.apply {
      description.visibility = View.VISIBLE
      loadWebView(description, requestDescription ?: getString(R.string.sdp_msp_no_description))
    }
  }

  private fun showContractBottomSheet(
    accountId: String?,
    requestId: String?,
    contractName: String?,
    contractId: String?,
    contractPlanType: String?
  ) {
    // The bundle keys below are the ones ContractBottomSheetFragment is given; worklogCount is
    // null when no request summary has been loaded.
    val contractBottomSheet = ContractBottomSheetFragment()
    val currentRequestSummary = viewModel.currentRequestSummary
    val worklogCount = currentRequestSummary?.worklog_count
    val args = Bundle()
    args.putString("accountId", accountId)
    args.putString("requestId", requestId)
    args.putString("associatedContract", contractName)
    args.putString("associatedContractId", contractId)
    args.putString("worklogCount", worklogCount)
    args.putString("contractPlanType", contractPlanType)
    contractBottomSheet.arguments = args
    // After an association, the request is refreshed and re-rendered, and the new contract id is
    // stored in AppDelegate. Older builds also re-fetch billing details. A flag of "on" or "true"
    // makes the activity update its billing details, and the plan type is always passed on. The
    // casts require the host activity to be a RequestViewActivity.
    contractBottomSheet.setAssociateCallback { associateContractId, isRequestNonBillable,planType ->
      viewModel.updateCurrentRequestDetails {
        setRequestFields(it)
      }
      AppDelegate.delegate.setAssociateContractId(associateContractId)
      if (sdpUtil.buildNumber < 14710) {
        getBillingDetails()
      }
      if (isRequestNonBillable == "on" || isRequestNonBillable=="true") {
        if (sdpUtil.buildNumber >= 14710) {
          (activity as RequestViewActivity).updateRequestBillingDetails()
        } else {
          (activity as RequestViewActivity).getBillingDetails()
        }
      }
      (activity as RequestViewActivity).setContractPlanType(planType)
    }
    contractBottomSheet.show(requireActivity().supportFragmentManager, null)
  }

  
  /**
   * Turns on wide viewport and overview mode and turns off JavaScript. It attaches an SDPWebClient
   * that gets the progress view and the current request's image token. Relative URLs in the HTML
   * resolve against the server URL given as the base.
   */
  private fun setWebView(webView: WebView,description_html: String, progressBar: View) {
    webView.settings.setLoadWithOverviewMode(true)
    webView.settings.setUseWideViewPort(true)
    webView.settings.setJavaScriptEnabled(false)
    webView.settings.supportZoom()
    webView.webViewClient = SDPWebClient(activity, progressBar,viewModel.currentRequest?.imageToken)
    webView.loadDataWithBaseURL(
            SDPUtil.getServerUrl(), "<html><style type='text/css'>body" +
            "{font-family: Helvetica;}</style><head><meta name='viewport' " +
            "content='width=device-width,height=device-height," +
            "user-scalable=no'></head><body>%s</body></html>".format(description_html),
            "text/html", "UTF-8", null
    )
  }

  private fun loadWebView(webView: WebView, description: String) {
    webView.settings.setJavaScriptEnabled(false)
    webView.loadDataWithBaseURL(
      sdpUtil.getServerUrl(), "<html><style type='text/css'>body" +
              "{font-family: Helvetica;}</style><head><meta name='viewport' " +
              "content='width=device-width,height=device-height," +
              "user-scalable=no'></head><body>%s</body></html>".format(description),
      "text/html", "UTF-8", null
    )
  }

  /**
   * Runs only for non-requester logins with a network connection. It needs a loaded current
   * request whose requester has an id. The phone numbers come back as a pair that is split into
   * mobile and phone.
   */
  private fun callToRequester() {
    if(!Permissions.isRequesterLogin) {
      if (!sdpUtil.checkNetworkConnection()) {
        SDPUtil.displayMessage(R.string.sdp_msp_no_network_available)
        return
      }
      viewModel.currentRequest?.let { request ->
        request.requester?.let {
          if (it.id != null) {
            viewModel.getRequesterPhoneNumbers { (mobile, phone) ->
              val dialog = showCallRequesterBottomSheet(mobile, phone)
              dialog?.show()
            }
          }
        }
      }
    }
  }

  /**
   * Returns null when the fragment has no context. Each non-blank number gets a row that closes
   * the dialog and dials the trimmed number, and the no-number row appears only when both numbers
   * are blank.
   */
  private fun showCallRequesterBottomSheet(mobile: String?, phone: String?): BottomSheetDialog? {
    context?.let { ctx ->
      val binding = ListItemCallRequesterBinding.inflate(layoutInflater)
      val dialog = BottomSheetDialog(ctx)
      dialog.setContentView(binding.root)

      binding.apply {
        if (!mobile.isNullOrBlank()) {
          mobileNumber.apply {
            visibility = View.VISIBLE
            text = mobile
            setOnClickListener {
              dialog.dismiss()
              startCallIntent(mobile.trim())
            }
          }
        } else {
          mobileNumber.visibility = View.GONE
        }

        if (!phone.isNullOrBlank()) {
          phoneNumber.apply {
            visibility = View.VISIBLE
            text = phone
            setOnClickListener {
              dialog.dismiss()
              startCallIntent(phone.trim())
            }
          }
        } else {
          phoneNumber.visibility = View.GONE
        }

        if (phone.isNullOrBlank() && mobile.isNullOrBlank()) {
          noPhoneNumber.visibility = View.VISIBLE
        }
      }
      return dialog
    } ?: return null
  }

  private fun startCallIntent(mobile: String) {
    // ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so no
    // call permission is needed.
    val callIntent = Intent(Intent.ACTION_DIAL)
    callIntent.data = Uri.parse("tel:$mobile")
    startActivity(callIntent)
  }

  fun setErrorMessageCallback(callBack:(String)->Unit) {
    this.errorMessageCallBack = callBack
  }

  private fun String?.getDate(): String? {
    // Null, blank and the literal text "null" count as no date, which makes callers show their
    // fallback strings.
    return if (this.isNullOrBlank() || this.equals("null")) null else this.toLong()
      .getDate()
  }

  private fun Long.getDate(): String? {
    // Any exception thrown while formatting becomes null, so the UI falls back to the not-assigned
    // or no-due-date text.
    return try {
      sdpUtil.getDate(this)
    } catch (e: Exception) {
      null
    }
  }

  companion object {
    /**
     * Stores the id under "workerOrderId", the key that getRequestArguments reads.
     */
    fun newInstance(requestId: String) = RequestViewPageFragment().apply {
      arguments = Bundle().apply {
        putString("workerOrderId", requestId)
      }
    }
  }
}
