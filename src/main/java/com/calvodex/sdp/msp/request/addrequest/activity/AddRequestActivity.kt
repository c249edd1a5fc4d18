package com.calvodex.sdp.msp.request.addrequest.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.activity.RequestViewActivity
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.ActivityAddRequestBinding
import com.calvodex.sdp.msp.databinding.LayoutAddCommentDialogBinding
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateTechnicianLayoutListItemBinding
import com.calvodex.sdp.msp.databinding.LayoutRobotoTextviewBinding
import com.calvodex.sdp.msp.fragment.AccountsListBottomSheet
import com.calvodex.sdp.msp.fragment.GroupChooserFragment
import com.calvodex.sdp.msp.fragment.StatusChooserFragment
import com.calvodex.sdp.msp.fragment.TechnicianChooserFragment
import com.calvodex.sdp.msp.model.AccountsListV3Response
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.AttachmentUIObject
import com.calvodex.sdp.msp.model.FafrAddOptionRemoveOption
import com.calvodex.sdp.msp.model.FafrModel
import com.calvodex.sdp.msp.model.FafrRuleType
import com.calvodex.sdp.msp.model.Fields.FieldProperties
import com.calvodex.sdp.msp.model.RequestDetailsV3ResponseModel
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestTemplate
import com.calvodex.sdp.msp.model.ResponseType
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPSiteObject
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.SitesListResponse
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.model.toAddRequestData
import com.calvodex.sdp.msp.network.ResourceState
import com.calvodex.sdp.msp.request.DisplayType
import com.calvodex.sdp.msp.request.addrequest.RequestFormUIUtils
import com.calvodex.sdp.msp.request.addrequest.getItemInputData
import com.calvodex.sdp.msp.request.addrequest.getSubCategoryInputData
import com.calvodex.sdp.msp.request.addrequest.viewmodel.AddRequestViewModel
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickResourceUdfBottomSheet
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickResourcesBottomSheetFragment
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickServiceApproverFragment
import com.calvodex.sdp.msp.request.bottomsheetfragments.PickValuesBottomSheet
import com.calvodex.sdp.msp.request.bottomsheetfragments.ResourceDetailsViewFragment
import com.calvodex.sdp.msp.request.bottomsheetfragments.SDPUserValuesBottomSheet
import com.calvodex.sdp.msp.request.bottomsheetfragments.ViewResourceDetailsFragment
import com.calvodex.sdp.msp.util.GsonUtil
import com.calvodex.sdp.msp.util.IntentKeys
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.RequestTemplateInputDataUtil
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SSPSettings
import com.calvodex.sdp.msp.util.UploadUtil
import com.calvodex.sdp.msp.util.convertDpToPx
import com.calvodex.sdp.msp.util.getGroupsV3InputData
import com.calvodex.sdp.msp.util.getTechniciansV3InputData
import com.calvodex.sdp.msp.util.setMandatory
import com.calvodex.sdp.msp.util.setMaxLength
import com.calvodex.sdp.msp.util.toDateString
import com.calvodex.sdp.msp.util.toFileSizeInMB
import com.calvodex.sdp.msp.view.DatePickerFragment
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.view.TimePickerFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The Hilt annotation names BaseActivity as the base, and the class extends
 * Hilt_AddRequestActivity, so the activity is a Hilt injection point whose parent chain includes
 * BaseActivity.
 */
@AndroidEntryPoint(BaseActivity::class)
class AddRequestActivity : Hilt_AddRequestActivity() {

    /**
     * Assigned first in onCreate. showSnackBar and onActivityResult test ::binding.isInitialized
     * before they use it.
     */
    internal lateinit var binding: ActivityAddRequestBinding
    /**
     * Passed to requestStoragePermission in selectAttachments and matched again in
     * onRequestPermissionsResult to open the upload menu once access is granted.
     */
    private val FAB_BUTTON_REQUEST_CODE = 400
    private val sdpUtil = SDPUtil

    /**
     * Scoped to this activity through ViewModelProvider, so field lists, form values, attachments
     * and flags persist across configuration changes while the activity lives.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this)[AddRequestViewModel::class.java]
    }
    /**
     * Created only in inflateAttachmentLayout, which runs when viewModel.canAddAttachment is true.
     * Other code checks ::attachmentAdapter.isInitialized before it touches the adapter.
     */
    private lateinit var attachmentAdapter: RecyclerViewAdapter<AttachmentUIObject>
    /**
     * Lazy, so layoutInflater is read on first use and not during construction. This helper
     * inflates field rows, fills in their values and switches their enabled and mandatory looks.
     */
    private val requestUIUtils by lazy {
        RequestFormUIUtils(layoutInflater)
    }
    /**
     * Given to every chooser bottom sheet. A null message falls back to the session-timeout string
     * before the logout dialog is shown.
     */
    private val logoutCallback: (String?) -> Unit = { errorMessage: String? ->
        showLogOutErrorDialog(errorMessage ?: sdpUtil.getString(R.string.session_timeout_error_msg))
    }

    /**
     * Returns the lateinit binding, so a call before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    override fun getBinding(): ViewBinding {
        return binding
    }

    /**
     * The order of steps matters. The default account is written before getIntentValues can
     * overwrite it with asset-details values. The intent is read before setupActionBar, because
     * the title depends on isEdit and templateName. Observers are registered before
     * getFormProperties starts the load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setDefaultAccounts()
        getIntentValues()
        setupActionBar()
        // The callback passed here is empty, so nothing on this screen uses the settings result.
        SSPSettings.getSSPSettings {

        }
        // Stays hidden until the form load reaches SUCCESS in initObservers, which makes it
        // visible again.
        binding.requestTemplateNestedScrollView.visibility = View.GONE
        if (viewModel.canAddAttachment) {
            inflateAttachmentLayout()
        }
        initObservers()
        viewModel.getFormProperties()
        setClickActionForExpandCollapseIcon()
    }

    /**
     * Resets the shared account selection to the default name and id strings each time the screen
     * is created.
     */
    private fun setDefaultAccounts() {
        appDelegate.addRequestSelectedAccount = getString(R.string.sdp_msp_default_fetch_account)
        appDelegate.addRequestSelectedAccountId = getString(R.string.sdp_msp_default_fetch_account_id)
    }

    /**
     * In add mode an id that is null, empty or "0" counts as unset and is replaced by the default
     * account. The field also gets a dropdown arrow and a click that loads the account list. In
     * edit mode neither is added, so the account cannot be changed.
     */
    private fun setAccountField(accountName: String? = null) {
        binding.accountLayout.apply {
            if (!viewModel.isEdit) {
                if (appDelegate.addRequestSelectedAccountId.isNullOrEmpty() || appDelegate.addRequestSelectedAccountId == "0") {
                    appDelegate.addRequestSelectedAccountId = getString(R.string.sdp_msp_default_fetch_account_id)
                    appDelegate.addRequestSelectedAccount = getString(R.string.sdp_msp_default_fetch_account)
                }
                contentTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)

                contentTextView.setOnClickListener {
                    fetchAccountList()
                }
            }
            titleTextView.text = getString(R.string.sdp_msp_accounts_list_title)
            // A non-blank accountName wins; otherwise the name stored in appDelegate is shown.
            if (accountName.isNullOrBlank())
                contentTextView.text = appDelegate.addRequestSelectedAccount
            else contentTextView.text = accountName

            // The account row is display only, so its edit text is hidden.
            contentEditText.visibility = View.GONE
        }
    }

    private fun fetchAccountList() {
        // Asks for accounts with 0 and an empty string as arguments. Any state other than SUCCESS
        // goes to displayMessagePopup with the exception's message.
        viewModel.getAccountList(0, "").observe(this) {
            if (it.state == ResourceState.SUCCESS) {
                val response = it.data as AccountsListV3Response
                openAccountBottomSheet(response.accounts)
            }
            else displayMessagePopup(it.exception?.message)
        }
    }

    private fun openAccountBottomSheet(accountList: ArrayList<SDPObject>) {
        AccountsListBottomSheet(accountList).apply {
            // The sheet is opened with the current account id preselected. Picking the same
            // account skips the reset and only rewrites the label.
            setDataFetchCallback(viewModel.selectedAccount.id) { account ->

                if (viewModel.selectedAccount.id != account.id) {

                    viewModel.selectedAccount = account
                    appDelegate.addRequestSelectedAccountId = account.id
                    appDelegate.addRequestSelectedAccount = account.name

                    // Both field lists and both layouts are emptied before getFormProperties
                    // reloads the form, so the new account's fields do not stack under the old
                    // views.
                    viewModel.requestFieldsList.clear()
                    viewModel.resourceFieldsList.clear()
                    this@AddRequestActivity.binding.requestDetailsLayout.removeAllViews()
                    this@AddRequestActivity.binding.resourceDetailsLayout.removeAllViews()
                    viewModel.getFormProperties()
                    // Read by populateFormFields once the new form has loaded, where it triggers
                    // fetchSites to apply the new account's default site.
                    viewModel.isAccountChanged = true
                }
                this@AddRequestActivity.binding.accountLayout.contentTextView.text = account.name
            }
            show(supportFragmentManager, tag)
        }
    }

    private fun setAccountsDefaultSite(site: SDPSiteObject) {
        // Builds a rule that sets the "site" field, in the same map shape as a form rule action:
        // {"set_field_action": {"field": ["site"], "actionname": "set_field_action", "values":
        // [{"name", "id"}]}}.
        val property = mapOf(
            "set_field_action" to mapOf(
                "field" to arrayListOf("site"),
                "actionname" to "set_field_action",
                "values" to arrayListOf(
                    mapOf(
                        "name" to site.name,
                        "id" to site.id
                    )
                )
            )
        )
        // The map is turned into JSON text with Gson and parsed back, which yields the JsonObject
        // that FafrModel actions expect.
        val jsonObject = JsonParser().parse(GsonUtil.getGson().toJson(property)).asJsonObject
        val jsonArray = arrayListOf<JsonObject>(jsonObject)
        // Runs the rule under the id "-1" and the name "SetSite" as an on-form-load rule, so the
        // site is set through the same rule path as server rules.
        viewModel.executeRule(FafrModel("-1", "SetSite", actions = jsonArray), FafrRuleType.ON_FORM_LOAD, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_request_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The attachment item follows canAddAttachment. Save is shown in both add and edit mode.
        menu?.findItem(R.id.action_add_attachment)?.isVisible = viewModel.canAddAttachment
        menu?.findItem(R.id.save_done_menu)?.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation behaves like the back button.
            android.R.id.home -> super.onBackPressed()
            R.id.action_add_attachment -> {
                selectAttachments()
            }
            R.id.save_done_menu -> {
                // The view model validates and then submits. Its outcome comes back through
                // formActionLiveData as the "add" or "update" case, or through fieldUpdateFlow
                // when a field fails validation.
                viewModel.validateAndSubmitForm()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                IntentKeys.REQ_CAMERA_CODE,
                IntentKeys.REQ_GALLERY_CODE,
                IntentKeys.REQ_FILE_CODE -> {
                    // UploadUtil processes the returned intent and reports a result string. The
                    // success string means the pick can be used; any other value is an error
                    // message, or the size-exceeded text.
                    val result = UploadUtil.onActivityResult(
                        this,
                        requestCode,
                        resultCode,
                        intent,
                        null,
                        0L
                    )
                    // Reads as (result is not success AND (not size-exceeded OR no clip data OR a
                    // single uri)) OR adapter missing OR binding missing. For example, a
                    // size-exceeded result with three clip items and a null data uri passes, and
                    // each item is checked in addAttachmentFromClipData. The same result for a
                    // single file shows the message and stops.
                    if (result != getString(R.string.sdp_common_success) &&
                        (result != sdpUtil.attachmentSizeExceededString || intent?.clipData == null || intent?.data != null) ||
                        !::attachmentAdapter.isInitialized || !::binding.isInitialized
                    ) {
                        showSnackBar(message = result)
                        return
                    }
                    // Several picked files arrive as ClipData with a null data uri. A null result
                    // has already returned above, so result!! holds on this path.
                    val mClipData = intent?.clipData
                    if (intent?.data == null && mClipData != null) {
                        addAttachmentFromClipData(mClipData, result!!)
                        return
                    }
                    // REQ_CAMERA_CODE is the camera capture request, whose image is not returned in the intent
                    val imagePath = if (requestCode == IntentKeys.REQ_CAMERA_CODE) {
                        UploadUtil.getPhotoURI()
                    } else {
                        intent?.data
                    }
                    // A camera capture with no photo uri, or a pick with no data, ends in the
                    // generic error snackbar.
                    if (imagePath != null) {
                        // Counts the one new file against the cap of 10 before it is added.
                        if (attachmentLimitExceeded()) {
                            showSnackBar(message = getString(R.string.file_count_exceeded_message))
                            return
                        }
                        // Added to the view model list, which is used for submission, and to the
                        // adapter, which is used for display.
                        val attachmentUIObject = toAttachmentUIObject(imagePath)
                        viewModel.attachmentsList.add(attachmentUIObject)
                        attachmentAdapter.add(attachmentUIObject)
                        // Posted so the scroll runs after the new grid item is laid out; otherwise
                        // the bottom would not yet include it.
                        binding.requestTemplateNestedScrollView.post {
                            binding.requestTemplateNestedScrollView.fullScroll(View.FOCUS_DOWN)
                        }
                    } else showSnackBar(message = getString(R.string.requestDetails_error))
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. An empty result array or a denial shows the
        // settings message whatever the request code.
        if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            when (requestCode) {
                FAB_BUTTON_REQUEST_CODE -> {
                    UploadUtil.onUpdateMenuHandle(this, binding.root)
                }
            }
        } else {
            sdpUtil.displayMessage(getString(R.string.sdp_permission_denied_enable_in_the_settings))
        }
    }

    private fun getIntentValues() {
        // The template id falls back from the intent extra to Permissions.defaultTemplateId and
        // then to "-1".
        viewModel.templateId = intent.getStringExtra("template_id") ?: Permissions.defaultTemplateId ?: "-1"
        viewModel.templateName = intent.getStringExtra("template_name")
        // Edit mode reads the request id from "workerOrderId". That id is later passed to the
        // choosers and used to reopen the request after an update.
        if (intent.getBooleanExtra("is_edit_request", false)) {
            viewModel.isEdit = true
            viewModel.requestId = intent.getStringExtra("workerOrderId") ?: ""
        }
        // Opening from an asset details screen fixes the asset, the site and the account to the
        // values passed in.
        if (intent.getBooleanExtra("is_from_asset_details", false)) {
            viewModel.isFromAssetDetails = true
            viewModel.assetName = intent.getStringExtra("asset_name")
            val siteName = intent.getStringExtra("site")
            val siteId = intent.getStringExtra("siteID")
            // The site is kept only when both its id and name are non-blank.
            if (!siteName.isNullOrBlank() && !siteId.isNullOrBlank()) viewModel.assetSite = RequestFormItem(siteId, siteName)

            // Missing account extras fall back to the default account strings.
            val accountId = intent.getStringExtra("current_account_id") ?: getString(R.string.sdp_msp_default_fetch_account_id)
            val accountName = intent.getStringExtra("current_account_name") ?: getString(R.string.sdp_msp_default_fetch_account)
            setAccountField(accountId, accountName)
        }
        else setAccountField()
    }

    private fun setAccountField(accountId: String, accountName: String) {
        // Sets all three copies of the selection (view model, appDelegate name and id) before it
        // renders the name through the other overload.
        viewModel.selectedAccount = SDPObject(accountId, accountName)
        appDelegate.addRequestSelectedAccount = accountName
        appDelegate.addRequestSelectedAccountId = accountId
        setAccountField(viewModel.selectedAccount.name)
    }

    private fun setupActionBar() {
        supportActionBar?.run {
            // The title depends on isEdit, so this must run after getIntentValues.
            title = getString(if (viewModel.isEdit) R.string.sdp_msp_edit_request else R.string.sdp_msp_add_request)
            subtitle = viewModel.templateName
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    private fun inflateAttachmentLayout() {
        binding.attachmentLayout.visibility = View.VISIBLE
        binding.attachmentLayoutRecyclerView.apply {
            visibility = View.VISIBLE
            // Attachments are shown as a two-column grid.
            layoutManager = GridLayoutManager(this@AddRequestActivity, 2)
            attachmentAdapter = getAttachmentAdapter(viewModel.attachmentsList)
            adapter = attachmentAdapter
        }
    }

    private fun initObservers() {
        // Handles the results of the form load, the submit, the update and the upload, told apart
        // by apiName.
        viewModel.formActionLiveData.observe(this) {
            when (it.state) {
                ResourceState.LOADING -> {
                    showProgressDialog()
                }
                ResourceState.SUCCESS -> {
                    // apiName tells the calls apart. "add" opens the new request and finishes this
                    // screen. "update" returns to the request view. "upload" (an attachment sent
                    // before the submit) only ends the progress. Anything else is the form load,
                    // which shows the form and runs the on-load rules.
                    if (it.apiName == "add") {
                        if (it.data is RequestDetailsV3ResponseModel) {
                            val data = it.data
                            // The new request's id is read from the "id" member of the JSON
                            // request object in the response.
                            val requestId = data.request.get("id").asString
                            if (requestId != null) {
                                val requestViewIntent = Intent(this, RequestViewActivity::class.java)
                                requestViewIntent.putExtra("workerOrderId", requestId)
                                requestViewIntent.putExtra("is_from_add_request", true)
                                Toast.makeText(this, R.string.sdp_msp_add_request_success_message, Toast.LENGTH_SHORT).show()
                                startActivity(requestViewIntent)
                                finish()
                            }
                        }
                    } else if (it.apiName == "update") {
                        // After an edit, RequestViewActivity is opened again with the stored
                        // request id. This screen is not finished here, and
                        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                        // RequestViewActivity in the task.
                        val requestViewIntent = Intent(this, RequestViewActivity::class.java)
                        requestViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        requestViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        requestViewIntent.putExtra("workerOrderId", viewModel.requestId)
                        requestViewIntent.putExtra("is_from_add_request", true)
                        Toast.makeText(this, R.string.sdp_msp_edit_request_success_message, Toast.LENGTH_SHORT).show()
                        startActivity(requestViewIntent)
                    } else if (it.apiName == "upload") {
                        dismissProgressDialog()
                    } else {
                        // The form becomes visible and its views are built before the on-load
                        // rules run, because rule actions look up views by their tags.
                        binding.requestTemplateNestedScrollView.visibility = View.VISIBLE
                        populateFormFields()
                        viewModel.executeFormRules(FafrRuleType.ON_FORM_LOAD)
                        dismissProgressDialog()
                    }
                }
                ResourceState.ERROR -> {
                    // Submit and update errors get the field-aware message from
                    // getSubmitFormErrorMessage. Other calls use the exception's message or the
                    // generic error.
                    val errorMessage = if (it.apiName == "add" || it.apiName == "update") {
                        getSubmitFormErrorMessage(it.exception)
                    } else {
                        it.exception?.message ?: getString(R.string.requestDetails_error)
                    }
                    // The error result carries a ResponseType in data, and LOAD_FORM marks a
                    // failed form load, for which the popup offers a retry.
                    val needRetry = (it.data == ResponseType.LOAD_FORM)
                    dismissProgressDialog()
                    // Matches this server message exactly; any change in its wording sends it to
                    // the plain popup instead of the add-requester alert.
                    if (errorMessage == "Requester-Site Validation Failed. Given site or account does not belong to requester's account(s).") {
                        showCanUpdateAsNewRequesterAlert()
                    } else displayMessagePopup(errorMessage, needRetry)
                }
                else -> {}
            }
        }

        // launchWhenStarted runs the collector while the activity is at least started and suspends
        // it otherwise, so rule updates are not applied to a stopped screen.
        lifecycleScope.launchWhenStarted {
            viewModel.fieldUpdateFlow.collect(FieldActionCollector(this@AddRequestActivity))
        }
    }

    private fun showCanUpdateAsNewRequesterAlert() {
        val alertDialogBuilder = getAlertDialog(
            R.string.sdp_msp_confirmation_message,
            R.string.add_new_requester_to_site_alert_message
        )
        alertDialogBuilder.setPositiveButton(R.string.sdp_msp_yes) { _, _ ->
            validateRequesterObject()
        }
        alertDialogBuilder.setNegativeButton(R.string.sdp_msp_no) { dialog, _ ->
            dialog.dismiss()
        }
        showDialog(alertDialogBuilder)
    }

    /**
     * Expects the requester value in the form to be an SDPUserModel. It is replaced with a model
     * that keeps the name but has a null id, and with isAddRequester set the form is submitted
     * again.
     */
    private fun validateRequesterObject() {
        viewModel.isAddRequester = true
        val requester = viewModel.getValuesInFormForField("requester") as SDPUserModel
        viewModel.selectedRequester = SDPUserModel(null, name = requester.name)
        viewModel.submitForm()
    }

    internal fun updateVisibilityStatus(fieldKey: String, status: String) {
        when (status) {
            "hide_action" -> {
                // update_reason is a fixed view outside the dynamic layouts, so it is switched
                // directly and not found by tag.
                if (fieldKey == "update_reason") {
                    binding.updateReasonLayout.visibility = View.GONE
                } else {
                    getViewByApiId(fieldKey)?.visibility = View.GONE
                }
                // The key is recorded in hiddenFieldsByRule on hide and removed on show, so the
                // view model knows which fields rules have hidden. Other status strings change
                // nothing.
                viewModel.hiddenFieldsByRule.add(fieldKey)
            }
            "show_action" -> {
                if (fieldKey == "update_reason") {
                    binding.updateReasonLayout.visibility = View.VISIBLE
                } else {
                    getViewByApiId(fieldKey)?.visibility = View.VISIBLE
                }
                viewModel.hiddenFieldsByRule.remove(fieldKey)
            }
        }
    }

    internal fun updateEnabledStatus(fieldKey: String, status: String) {
        when (status) {
            "enable_action" -> {
                // A rule can enable a field only if the form itself did not lock it. The checks
                // match canEditable in createPickList: fields in nonEditableFields, requester and
                // site for requester logins, and assets and site when opened from asset details.
                // For example, "site" stays disabled for a requester login.
                if (!viewModel.nonEditableFields.contains(fieldKey) &&
                    ((fieldKey != "requester" && fieldKey != "site") || !Permissions.isRequesterLogin) &&
                    (!viewModel.isFromAssetDetails || (fieldKey != "assets" && fieldKey != "site"))
                ) {
                    if (fieldKey == "update_reason") {
                        binding.updateReasonTextInputLayout.isEnabled = true
                        binding.updateReasonTextInputLayout.alpha = 1.0f
                        binding.updateReasonEditText.isEnabled = true
                    } else {
                        requestUIUtils.enableOrDisableField(getViewByApiId(fieldKey), true)
                    }
                }
            }
            "disable_action" -> {
                // Disabling is not guarded, so a rule can disable any field.
                if (fieldKey == "update_reason") {
                    binding.updateReasonTextInputLayout.isEnabled = false
                    // Lower alpha gives the disabled reason field a greyed look.
                    binding.updateReasonTextInputLayout.alpha = 0.65f
                    binding.updateReasonEditText.isEnabled = false
                } else {
                    requestUIUtils.enableOrDisableField(getViewByApiId(fieldKey), false)
                }
            }
        }
    }

    internal fun updateMandatoryStatus(key: String, isMandatory: Boolean) {
        // Keys with no entry in mandatoryStateOfFields are ignored.
        val currentState = viewModel.mandatoryStateOfFields[key] ?: return
        currentState.updatedMandatoryState = isMandatory
        // A field that starts out mandatory stays marked as mandatory in the UI. If the initial
        // state is true and the rule sends false, updatedMandatoryState becomes false, but the
        // asterisk stays.
        if (currentState.initialMandatoryState) {
            updateMandatoryFieldStatusUi(key, true)
        } else {
            updateMandatoryFieldStatusUi(key, isMandatory)
        }
    }

    internal fun showStatusCommentAlertDialog(fieldKey: String, onFormSubmit: Boolean = false) {
        // Not cancelable, so the dialog closes only through its two buttons, and each of them
        // settles the status value.
        val dialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setCancelable(false)
            .create()
        val commentsDialogLayout = LayoutAddCommentDialogBinding.inflate(layoutInflater, null, false)

        // The comment box is marked mandatory, and a blank entry sets an error on the field
        // instead of closing the dialog.
        commentsDialogLayout.layComments.setMandatory(true)
        commentsDialogLayout.tvTitle.text = getString(R.string.sdp_change_status_comments)
        commentsDialogLayout.positiveButton.setText(R.string.update_title)
        commentsDialogLayout.positiveButton.setOnClickListener {
            val validation = !commentsDialogLayout.etComments.text.isNullOrBlank()
            if (validation) {
                val addRequestData = AddRequestData(string = commentsDialogLayout.etComments.text.toString())
                viewModel.updateValuesInForms(fieldKey, addRequestData)
                // Clear previously selected status
                viewModel.previouslySelectedRequestStatus = null
                // When the dialog was raised during submit, the form is submitted again once the
                // comment is stored.
                if (onFormSubmit) viewModel.submitForm()
                dialog.dismiss()
            } else {
                commentsDialogLayout.etComments.error = getString(R.string.sdp_msp_comment_empty_message)
            }
        }
        commentsDialogLayout.negativeButton.setOnClickListener {
            // Cancelling puts back the status held before the change and clears that saved value.
            viewModel.updateValuesInForms("status", viewModel.previouslySelectedRequestStatus)
            viewModel.previouslySelectedRequestStatus = null
            dialog.dismiss()
        }
        dialog.setView(commentsDialogLayout.root)
        dialog.show()
    }

    private fun populateFormFields() {
        // Asset-details launches already set the account in getIntentValues.
        if (!intent.getBooleanExtra("is_from_asset_details", false)) {
            setAccountField(appDelegate.addRequestSelectedAccount)
        }

        // Sections are built in list order, so their headers and fields appear in that order.
        for (section in viewModel.requestFieldsList)
            populateSections(section)

        // The resource area and its header are shown only when the template has resource sections.
        if (viewModel.resourceFieldsList.isNotEmpty()) {
            binding.resourceDetailsLayout.visibility = View.VISIBLE
            binding.resourceLayout.visibility = View.VISIBLE
            for (resource in viewModel.resourceFieldsList) {
                populateSections(resource, true)
            }
        }
        // The adapter is refilled from the view model list so attachments that the list already
        // holds appear after a reload.
        if (::attachmentAdapter.isInitialized) attachmentAdapter.setItems(viewModel.attachmentsList)
        if (viewModel.isEdit) {
            // The reason field appears only in edit mode, and only if the template defines
            // update_reason. It starts with the field's default value.
            val fieldMetaData = viewModel.getFieldProperties("update_reason")
            if (fieldMetaData != null) {
                binding.updateReasonLayout.visibility = View.VISIBLE
                binding.updateReasonTextInputLayout.hint = fieldMetaData.displayName
                binding.updateReasonEditText.setText(fieldMetaData.defaultValue?.getStringValue() ?: "")
                fieldMetaData.constraints?.apply {
                    // maxLength is used when set, otherwise exactLength. If neither is set, no
                    // length limit is applied.
                    val maxLength = maxLength ?: exactLength
                    if (maxLength != null)
                        binding.updateReasonEditText.setMaxLength(maxLength?.toInt()!!)
                }
                binding.updateReasonEditText.maxLines = 5
            }
        }

        // Set when the account was switched, so the new account's first site is applied to the
        // form.
        if (viewModel.isAccountChanged) {
            fetchSites()
        }
    }

    private fun fetchSites() {
        viewModel.getSitesList().observe(this) {
            // The first site in the list, if any, becomes the account's default site.
            if (it.state != ResourceState.SUCCESS) return@observe
            // A non-success state or a missing list leaves the site as it is.
            val sites = (it.data as? SitesListResponse)?.sites ?: return@observe
            val defaultSite = sites.firstOrNull() as? SDPSiteObject ?: return@observe
            setAccountsDefaultSite(defaultSite)
        }
    }

    /**
     * Adds the section header, then the section's fields sorted by column and then by row. Fields
     * at (col 1, row 2), (col 0, row 5) and (col 1, row 0) come out as (0,5), (1,0), (1,2), so a
     * whole column is placed before the next in the single vertical list.
     */
    @SuppressLint("InflateParams")
    private fun populateSections(section: RequestTemplate.Layout.Section, isResource: Boolean = false) {
        inflateSectionView(section, isResource)

        val sortedFields = section.fields.sortedWith { k1, k2 ->
            var col1 = k1.position.col.toInt()
            var col2 = k2.position.col.toInt()
            val row1 = k1.position.row.toInt()
            val row2 = k2.position.row.toInt()
            col1.compareTo(col2).let {
                return@sortedWith if (it == 0) row1.compareTo(row2) else it
            }
        }

        for (field in sortedFields) {
            // In a resource section the section name is passed as the resource key, which selects
            // the resource field properties and layout.
            inflateInputViews(field, if (isResource) section.name else null)
        }
    }

    private fun inflateSectionView(section: RequestTemplate.Layout.Section, isResource: Boolean = false) {
        val sectionBinding = LayoutRobotoTextviewBinding.inflate(layoutInflater)
        sectionBinding.textView.apply {
            // A section named "-1" gets no header text. Resource headers show the title and
            // request headers show the name.
            if (section.name != "-1")
                text = (if (isResource) section.title else section.name)
            // The tag holds the section name, which getSectionViewByApiId looks up. The id is
            // derived from the name's hash.
            id = section.name.hashCode()
            tag = section.name
        }

        // An 8dp top margin separates a header from earlier content. The test uses
        // requestDetailsLayout's child count even for resource headers.
        if (binding.requestDetailsLayout.childCount != 0) {
            sectionBinding.root.layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = convertDpToPx(8F).toInt()
                }
        }
        sectionBinding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_bg_color))
        if (isResource) addResourceDetailsView(sectionBinding.root)
        else addRequestDetailsView(sectionBinding.root)
    }

    /**
     * By default a field counts as a resource when its properties have fieldGroup "resources".
     * Keys starting with "qstn_" or "res_" are looked up in the resource layout too.
     * findViewWithTag searches the layout and its children and returns null when no view has the
     * tag.
     */
    private fun getViewByApiId(apiId: String, isResource: Boolean = viewModel.getFieldProperties(apiId)?.fieldGroup == "resources"): LinearLayout? {
        return if (apiId.startsWith("qstn_") || apiId.startsWith("res_") || isResource) {
            binding.resourceDetailsLayout.findViewWithTag(apiId)
        } else binding.requestDetailsLayout.findViewWithTag(apiId)
    }

    /**
     * Only the "res_" prefix sends the lookup to the resource layout.
     */
    internal fun getSectionViewByApiId(apiId: String): TextView? {
        return if (apiId.startsWith("res_")) {
            binding.resourceDetailsLayout.findViewWithTag(apiId)
        } else {
            binding.requestDetailsLayout.findViewWithTag(apiId)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun inflateInputViews(field: RequestTemplate.Layout.Section.Field, resourceKey: String? = null) {
        Log.d("requestTemplateField", field.toString())
        // Fields whose properties cannot be found are skipped entirely, so no view is inflated for
        // them.
        val fieldProperties = viewModel.getFieldProperties(field.name, resourceKey)

        if (fieldProperties != null) {
            // The initial value is set in the view model before the view is built, so the builder
            // shows that value.
            viewModel.setInitialValueForForm(field.name, resourceKey)
            when (field.name) {
                "description" ->
                    if (!viewModel.isEdit)
                        // The description field is built only when adding; in edit mode it gets no
                        // view.
                        createEditTextField(field, fieldMetaData = fieldProperties)
                "subject",
                "resolution.content",
                "email_ids_to_notify",
                "impact_details" -> {
                    createEditTextField(field, fieldMetaData = fieldProperties)
                }
                "on_behalf_of" -> createPickList(field, fieldMetaData = fieldProperties,
                    isReadOnly = viewModel.requestId.isBlank() && !Permissions.isRequesterLogin)
                "technician",
                "editor",
                "impact",
                "status",
                "urgency",
                "item",
                "mode",
                "category",
                "group",
                "service_approvers",
                "level",
                "subcategory",
                "request_type",
                "service_category" -> createPickList(field, fieldMetaData = fieldProperties)
                "assets" -> createPickList(field, fieldMetaData = fieldProperties, isReadOnly = viewModel.isFromAssetDetails)
                "site" -> createPickList(field, fieldMetaData = fieldProperties, isReadOnly = (viewModel.isFromAssetDetails || Permissions.isRequesterLogin))
                "requester" -> {
                    // The requester picker is read-only for requester logins.
                    createPickList(field, fieldMetaData = fieldProperties, isReadOnly = (Permissions.isRequesterLogin))
                }
                "priority" -> createPickList(field, fieldMetaData = fieldProperties, isReadOnly = !viewModel.isRequestPriorityEditedByUser)
                in viewModel.sdpDateArray -> {
                    createDateTimeField(field, fieldMetaData = fieldProperties)
                }
                else -> populateDynamicView(field, resourceKey, fieldProperties)
            }
            // Applies the starting mandatory mark. Later rule changes go through
            // updateMandatoryStatus.
            if (viewModel.mandatoryStateOfFields[field.name]?.initialMandatoryState == true) {
                updateMandatoryFieldStatusUi(field.name, true)
            }
        }
    }

    private fun createEditTextField(field: RequestTemplate.Layout.Section.Field, resourceKey: String? = null, fieldMetaData: FieldProperties) {
        // The text comes from the form value: the string of AddRequestData or
        // AddRequestResourcesData, or a list joined with commas, so ["one", "two"] becomes
        // "one,two". Other types give an empty field.
        val value = when(val valueInForm = viewModel.getValuesInFormForField(field.name)) {
            is AddRequestData -> valueInForm.string
            is AddRequestResourcesData -> valueInForm.string
            is ArrayList<*> -> valueInForm.joinToString(",")
            else -> null
        }
        val binding = requestUIUtils.getInputFieldView(field.name, fieldMetaData, value)
        // setUpEditTextField runs in a coroutine tied to the activity lifecycle, so the view is
        // added to the layout below before that setup finishes.
        lifecycleScope.launch {
            setUpEditTextField(binding, field, this@AddRequestActivity)
        }
        // A resource key or a "qstn_" name places the field in the resource layout.
        if (!resourceKey.isNullOrBlank() || field.name.startsWith("qstn_")) {
            addResourceDetailsView(binding.root)
        } else {
            if (field.name == "email_ids_to_notify") {
                binding.requestTemplateHelperTextView.apply {
                    visibility = View.VISIBLE
                    setText(R.string.email_id_to_notify_field_helper_text)
                }
            }
            addRequestDetailsView(binding.root)
        }
    }

    private fun createPickList(field: RequestTemplate.Layout.Section.Field, fieldKey: String = field.name, resourceKey: String? = null, fieldMetaData: FieldProperties, isReadOnly: Boolean = false) {
        // The field can be edited if all four checks pass: not in nonEditableFields, not read-only
        // for this caller, not requester or site for a requester login, and not assets or site
        // when opened from asset details.
        val canEditable = !viewModel.nonEditableFields.contains(fieldKey) && !isReadOnly &&
                ((fieldKey != "requester" && fieldKey != "site") || !Permissions.isRequesterLogin) &&
                (!viewModel.isFromAssetDetails || (fieldKey != "assets" && fieldKey != "site"))
        val binding = requestUIUtils.getPickListField(fieldKey, fieldMetaData = fieldMetaData, isReadOnly = !canEditable)
        // Multi-select and check-box fields tag their item list with the field key followed by
        // "multiselect_list_view", for example "tagsmultiselect_list_view" for a key "tags".
        if (DisplayType.isMultiSelect(fieldMetaData.displayType) || DisplayType.isCheckBox(fieldMetaData.displayType)) {
            binding.multiSelectListItemsLayout.tag = "${fieldKey}multiselect_list_view"
        }
        // Shows the current value in the new row before the row is added to a layout, using the
        // row binding in place of a tag lookup.
        populateValueInForm(fieldKey, itemBindView = binding, displayType = fieldMetaData.displayType)
        binding.contentTextView.setOnClickListener {
            // Clearing focus ends any open text edit before the chooser opens.
            currentFocus?.clearFocus()
            if (canEditable) {
                // Rule add-option and remove-option entries for this field are passed on so each
                // chooser can filter its values.
                val valuesToAddOrRemove = viewModel.optionsToAddOrRemove.filter { it.field == field.name }
                when (fieldKey) {
                    "status" -> {
                        // The status sheet is shown first and then given its current value, the
                        // callback and the rule options.
                        val statusDetailsBottomSheet = StatusChooserFragment.newInstance(fieldMetaData, viewModel.templateId, logoutCallback = logoutCallback)
                        // An unset status is passed as an SDPObject with an empty id and name.
                        val dataObject = SDPObject(viewModel.requestStatus?.id ?: "", viewModel.requestStatus?.name ?: "")
                        statusDetailsBottomSheet.show(supportFragmentManager, null)
                        statusDetailsBottomSheet.setDataFetchCallback(dataObject, PickListStatusCallback(this, fieldKey))
                        statusDetailsBottomSheet.setValuesToAddOrRemove(valuesToAddOrRemove)
                    }
                    "service_approvers" -> showServiceApproverFragment(valuesToAddOrRemove)
                    "technician" -> showTechnicianChooserFragment(fieldKey, fieldMetaData, valuesToAddOrRemove)
                    "group" -> showGroupChooserFragment(fieldKey, fieldMetaData, valuesToAddOrRemove)
                    "requester" -> showUsersValuesBottomSheet(fieldKey, valuesToAddOrRemove, fieldMetaData)
                    else -> {
                        // Resource fields and questions open the resource chooser
                        if (!resourceKey.isNullOrBlank() || field.name.startsWith("qstn_") || fieldMetaData.isResourceQuestion) {
                            // Builds whose sdpUtil.buildNumber is at least 14900 use the UDF-based
                            // resource sheet; lower builds use the older resource picker.
                            if (sdpUtil.buildNumber >= 14900)
                                showResourceChooserFragmentForRafBuilds(fieldKey, fieldMetaData, valuesToAddOrRemove)
                            else showResourceChooserFragment(fieldKey, fieldMetaData, valuesToAddOrRemove)
                        } else {
                            // Other fields use the generic value sheet. Its search input depends
                            // on related fields, as built in getSelectFieldValuesFragment.
                            val selectFieldValuesFragment = this.getSelectFieldValuesFragment(field.name, fieldMetaData)
                            selectFieldValuesFragment.setDataFetchCallback(viewModel.getValuesInFormForField(field.name).toAddRequestData(),
                                PickListDataCallback(this, fieldKey))
                            selectFieldValuesFragment.setValuesToAddOrRemove(valuesToAddOrRemove)
                            selectFieldValuesFragment.show(supportFragmentManager, null)
                        }
                    }
                }
            }
        }
        if (!resourceKey.isNullOrBlank() || field.name.startsWith("qstn_")) {
            addResourceDetailsView(binding.root)
        } else {
            addRequestDetailsView(binding.root)
        }
    }

    /**
     * Read-only by default when the key is in nonEditableFields. The shown text is the stored
     * millisecond value formatted with toDateString.
     */
    private fun createDateTimeField(field: RequestTemplate.Layout.Section.Field, resourceKey: String? = null, tagValue: String = field.name, fieldMetaData: FieldProperties, isReadOnly: Boolean = viewModel.nonEditableFields.contains(tagValue)) {
        val binding = requestUIUtils.getDateTimeField(field.name, viewModel.getValuesInFormForField(field.name).toAddRequestData().udfDataItem?.value?.toDateString(),
            fieldMetaData = fieldMetaData, isReadOnly)
        // The click opens the date picker, which then chains to the time picker.
        binding.contentTextView.setOnClickListener {
            showDatePickerFragment(field.name, binding.contentTextView)
        }
        if (!resourceKey.isNullOrBlank()) {
            addResourceDetailsView(binding.root)
        } else {
            addRequestDetailsView(binding.root)
        }
    }

    private fun populateDynamicView(field: RequestTemplate.Layout.Section.Field, resourceKey: String?, fieldProperties: FieldProperties) {
        // Chooses a view by display type: picker-style types become pick lists, text and number
        // types become edit texts, and date-time becomes a date field.
        when {
            DisplayType.isPickList(fieldProperties.displayType) ||
            DisplayType.isDecisionBox(fieldProperties.displayType) ||
            DisplayType.isRadioButton(fieldProperties.displayType) ||
            DisplayType.isCheckBox(fieldProperties.displayType) ||
            DisplayType.isMultiSelect(fieldProperties.displayType) -> {
                createPickList(field, resourceKey = resourceKey, fieldMetaData = fieldProperties)
            }
            DisplayType.isSingleLine(fieldProperties.displayType) ||
            DisplayType.isMultiLine(fieldProperties.displayType) ||
            DisplayType.isDecimal(fieldProperties.displayType) ||
            DisplayType.isCurrency(fieldProperties.displayType) ||
            DisplayType.isPercent(fieldProperties.displayType) ||
            DisplayType.isWebUrl(fieldProperties.displayType) ||
            DisplayType.isPhone(fieldProperties.displayType) ||
            DisplayType.isEmail(fieldProperties.displayType) ||
            DisplayType.isNumericField(fieldProperties.displayType) -> {
                createEditTextField(field, fieldMetaData = fieldProperties)
            }
            DisplayType.isDateTime(fieldProperties.displayType) -> {
                createDateTimeField(field, resourceKey, fieldMetaData = fieldProperties)
            }
            else -> sdpUtil.handleException("Type : ${fieldProperties.displayType} was not handled in populateDynamicView")
        }
    }

    /**
     * attachments and update_reason are fixed views; any other key is found by its tag through
     * getViewByApiId.
     */
    private fun updateMandatoryFieldStatusUi(fieldKey: String, isMandatory: Boolean) {
        if (fieldKey == "attachments") {
            binding.attachmentLayoutTextView.setMandatory(isMandatory)
        }
        else if (fieldKey == "update_reason") {
            binding.updateReasonEditText.setMandatory(isMandatory)
        }
        else requestUIUtils.updateMandatoryFieldStatus(getViewByApiId(fieldKey), isMandatory)
    }

    private fun getAttachmentAdapter(uriList: ArrayList<AttachmentUIObject>) =
        AttachmentAdapter(uriList, this)

    /**
     * The byte size from UploadUtil is formatted as a megabyte string for display.
     */
    private fun getFileSizeInMB(uri: Uri): String {
        return UploadUtil.getImageSize(uri).toFileSizeInMB()
    }

    private fun getMultiPartBody(uri: Uri): MultipartBody.Part {
        // Reads the whole file into memory when the attachment is created, so memory use grows
        // with file size. A null stream from the resolver throws at the !! operator.
        val file = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        val mediaType = sdpUtil.getUriType(uri, this)
        // toMediaTypeOrNull gives null when the type string cannot be parsed, and the body is then
        // created without a media type.
        val requestFile : RequestBody = file.toRequestBody(mediaType.toMediaTypeOrNull())
        val imageName = UploadUtil.getImageName(uri)
        // The file is sent as the multipart part "input_file" with its display name as the
        // filename.
        return MultipartBody.Part.createFormData("input_file", imageName, requestFile)
    }

    private fun selectAttachments() {
        // With no network a network snackbar is shown and no picker opens.
        if (!sdpUtil.checkNetworkConnection()) {
            showSnackBar(isNetworkError = true)
            return
        }
        // Without storage permission, the permission is requested and the menu opens later from
        // onRequestPermissionsResult.
        if (sdpUtil.isStoragePermissionGranted(this)) {
            UploadUtil.onUpdateMenuHandle(this, binding.root)
        } else sdpUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
    }

    internal fun scrollAndDisplayError(fieldKey: String, message: Int) {
        showSnackBar(message = getString(message))
        // Keys starting with "resource." or "qstn_" are scrolled to within the resource layout.
        scrollToPositionAndAnimate(fieldKey, fieldKey.startsWith("resource.") || fieldKey.startsWith("qstn_"))
    }

    private fun scrollToPositionAndAnimate(fieldKey: String, isResourcesLayout: Boolean) {
        // attachments and update_reason are scrolled to by their fixed views; other keys use the
        // tagged field view.
        if (fieldKey == "attachments") {
            // fling(0) stops any running fling so the smooth scroll that follows is not
            // overridden.
            binding.requestTemplateNestedScrollView.fling(0)
            val attachmentLayoutPosition = binding.attachmentLayout.y
            binding.requestTemplateNestedScrollView.smoothScrollTo(0, attachmentLayoutPosition.toInt())
            sdpUtil.shakeAnimation(this, binding.attachmentLayout)
        }
        else if(fieldKey == "update_reason") {
            binding.requestTemplateNestedScrollView.fling(0)
            val updateReasonLayoutPosition = binding.updateReasonTextInputLayout.y
            binding.requestTemplateNestedScrollView.smoothScrollTo(0, updateReasonLayoutPosition.toInt())
            sdpUtil.shakeAnimation(this, binding.updateReasonTextInputLayout)
        }else {
            getViewByApiId(fieldKey)?.let {
                // The field is made visible even if a rule hid it, so the user can see the error.
                it.visibility = View.VISIBLE
                if (isResourcesLayout) {
                    binding.requestTemplateNestedScrollView.fling(0)
                    // Child positions are relative to their parent layout, so the resource
                    // layout's y is added to the field's bottom to get a scroll offset in the
                    // content.
                    binding.requestTemplateNestedScrollView.smoothScrollTo(0, (binding.resourceDetailsLayout.y + it.bottom).toInt())
                }
                else {
                    binding.requestTemplateNestedScrollView.fling(0)
                    binding.requestTemplateNestedScrollView.smoothScrollTo(0, it.top)
                }
                sdpUtil.shakeAnimation(this, it)
            }
        }
    }

    /**
     * Turns a failed submit into a message. The first server message is used, and display names of
     * the fields it mentions are appended.
     */
    private fun getSubmitFormErrorMessage(exceptionObject: ResponseFailureException?): String {
        // With no exception, no response list or no messages, the exception text is used, falling
        // back to the generic error when that text is blank or null.
        if (exceptionObject == null || exceptionObject.responseObjectList.isNullOrEmpty() || exceptionObject.responseObjectList!![0].messages.isEmpty()) {
            return exceptionObject?.message?.ifBlank { getString(R.string.requestDetails_error) } ?: getString(R.string.requestDetails_error)
        }
        val statusObject = exceptionObject.responseObjectList!![0]
        var exceptionMsg = statusObject.messages[0].message!!
        // This server text is replaced by the local valid-input string.
        if (exceptionMsg == "Unable to parse the given data") {
            exceptionMsg = getString(R.string.sdp_msp_valid_input)
        }
        // Field keys become display names joined by ", ". Keys without properties are capitalized,
        // so ["subject", "udf_x"] with a "Subject" display name gives "Subject, Udf_x", which is
        // added on a new line.
        val associatedFields = statusObject.messages[0].fields
        if (associatedFields != null) {
            var associatedFieldsString = ""
            for (fieldKey in associatedFields) {
                val fieldName = viewModel.getFieldProperties(fieldKey)?.displayName ?: fieldKey.capitalize(Locale.current)
                associatedFieldsString =
                    if (associatedFieldsString.isBlank()) fieldName
                    else "$associatedFieldsString, $fieldName"
            }
            exceptionMsg += "\n" + String.format(getString(R.string.field_in_error_message), associatedFieldsString)
        }
        // A single field reported in "field" is added as one more line in the same format.
        statusObject.messages[0].field?.let {
            val fieldName = viewModel.getFieldProperties(it)?.displayName
                    ?: it.capitalize(Locale.current)
            exceptionMsg += "\n" + String.format(getString(R.string.field_in_error_message), fieldName)
        }
        // A blank result falls back to the exception text and then to the generic error.
        if (exceptionMsg.isNotBlank()) return exceptionMsg
        return exceptionObject.message?.ifBlank { getString(R.string.requestDetails_error) } ?: getString(R.string.requestDetails_error)
    }

    /**
     * Adds the view as the last child, so views appear in the order they were built.
     */
    private fun addRequestDetailsView( requestDetailView: View) {
        binding.requestDetailsLayout.addView(requestDetailView)
    }

    private fun addResourceDetailsView(requestDetailView: View) {
        binding.resourceDetailsLayout.addView(requestDetailView)
    }

    private fun showResourceChooserFragment(fieldKey: String, fieldMetaData: FieldProperties, optionToAddOrRemove: List<FafrAddOptionRemoveOption>) {
        val templateId = viewModel.templateId
        // Search input for this resource picker uses the template id and the field key.
        val resourcesSearchInputData = RequestTemplateInputDataUtil.getSearchInputData(templateId, fieldKey)
        PickResourcesBottomSheetFragment.newInstance(fieldKey, fieldMetaData, templateId, resourcesSearchInputData, viewModel.isCostEnabled, logoutCallback).apply {
            // The current resources value is preselected. A selection writes back through
            // updateValuesInForms with the flag set to true.
            setDataFetchCallback(viewModel.getValuesInFormForField(fieldKey) as AddRequestResourcesData?) { resourcesData ->
                viewModel.updateValuesInForms(fieldKey, resourcesData, true)
            }
            setValuesToAddOrRemove(optionToAddOrRemove)
            // Resources with images get a details view. Selections made there go to a
            // ResourceChooserSelectionListener holding this sheet.
            if (fieldMetaData.hasImage) {
                setViewDetailsCallBack { apiUrl, checkedItem, checkedItems, isImageAvailable ->
                    val searchInputData = RequestTemplateInputDataUtil.getSearchInputData(templateId, fieldKey)
                    val fragment = ResourceDetailsViewFragment.newInstance(fieldKey, apiUrl, checkedItem.id,
                        isImageAvailable, searchInputData)
                    fragment.setSelectDataCallBack(checkedItems!!, ResourceChooserSelectionListener(this@AddRequestActivity, fieldKey, this@apply))
                    fragment.show(supportFragmentManager, null)
                }
            }
            show(supportFragmentManager, null)
        }
    }

    private fun showResourceChooserFragmentForRafBuilds(fieldKey: String, fieldMetaData: FieldProperties, optionToAddOrRemove: List<FafrAddOptionRemoveOption>) {
        val templateId = viewModel.templateId
        // Unlike the older picker, the search input here uses only the template id, and values are
        // read as AddRequestData.
        PickResourceUdfBottomSheet.newInstance(fieldKey, fieldMetaData, templateId, RequestTemplateInputDataUtil.getSearchInputData(templateId), viewModel.isCostEnabled, logoutCallback).apply {
            setDataFetchCallback(viewModel.getValuesInFormForField(fieldKey) as AddRequestData?) { requestData ->
                viewModel.updateValuesInForms(fieldKey, requestData, true)
            }
            setValuesToAddOrRemove(optionToAddOrRemove)
            if (fieldMetaData.hasImage) {
                setViewDetailsCallBack { apiUrl, checkedItem, checkedItems, isImageAvailable ->
                    val searchInputData = RequestTemplateInputDataUtil.getSearchInputData(templateId)
                    val fragment = ViewResourceDetailsFragment.newInstance(fieldKey, apiUrl, checkedItem.id,
                        isImageAvailable, searchInputData, false)
                    // A selection made in the details view goes to a
                    // RafBuildResourceChooserSelectionListener holding this sheet.
                    fragment.setSelectDataCallBack(checkedItems, RafBuildResourceChooserSelectionListener(this@AddRequestActivity, fieldKey, this@apply))
                    fragment.show(supportFragmentManager, null)
                }
            }
            show(supportFragmentManager, null)
        }
    }

    private fun showServiceApproverFragment(optionToAddOrRemove: List<FafrAddOptionRemoveOption>) {
        val requestId = viewModel.requestId
        val templateId = viewModel.templateId
        // newInstance can return null, in which case no sheet is shown.
        PickServiceApproverFragment.newInstance(requestId, templateId, logoutCallback)?.apply {
            // Expects the stored approvers value to be a non-null ServiceApprover.
            setDataFetchCallback(viewModel.getValuesInFormForField("service_approvers") as ServiceApprover) { serviceApproversData ->
                viewModel.updateValuesInForms("service_approvers", serviceApproversData, true)
            }
            setValuesToAddOrRemove(optionToAddOrRemove)
            show(supportFragmentManager, null)
        }
    }

    private fun showUsersValuesBottomSheet(fieldKey: String, optionToAddOrRemove: List<FafrAddOptionRemoveOption>, fieldMetaData: FieldProperties) {

        // Requests the first page of 100 users, starting at index 1, with no search filters.
        val listInfo = mutableMapOf<String, Any?>(
            "start_index" to 1,
            "row_count" to 100,
            "search_fields" to mapOf<String, Any>()
        )

        // Names the user fields the sheet asks for. The map is sent as JSON text through Gson.
        val inputData = mutableMapOf<String, Any>(
            "list_info" to listInfo,
            "fields_required" to arrayOf(
                "id",
                "name",
                "department",
                "mobile",
                "phone",
                "is_vip_user",
                "email_id",
                "jobtitle",
                "is_technician",
                "account"
            )
        )

        val valuesBottomSheet = SDPUserValuesBottomSheet.newInstance(fieldKey, fieldMetaData, viewModel.templateId, Gson().toJson(inputData), logoutCallback)
        // The current requester is preselected when the stored value is an SDPUserModel, and null
        // otherwise.
        valuesBottomSheet.setDataFetchCallback(viewModel.getValuesInFormForField(fieldKey) as? SDPUserModel) { requestObject ->
            viewModel.updateValuesInForms(fieldKey, requestObject, true)
            // The site name of the new requester's department is compared with the site in the
            // form. They differ when exactly one side is null, so a requester without a site next
            // to a set site still raises the alert.
            if (requestObject?.department?.site?.name != (viewModel.getValuesInFormForField("site") as? AddRequestData)?.addRequestObjectItem?.name) {
                // Missing site id or name parts become empty strings.
                val selectedSite = SDPSiteObject(
                    requestObject?.department?.site?.id ?: "",
                    requestObject?.department?.site?.name ?: ""
                )
                showCanUpdateSiteAlert(selectedSite)
            }
        }
        valuesBottomSheet.setValuesToAddOrRemove(optionToAddOrRemove)
        valuesBottomSheet.show(supportFragmentManager, null)
    }

    private fun showCanUpdateSiteAlert(selectedSite: SDPSiteObject) {
        val alertDialogBuilder = getAlertDialog(
            R.string.sdp_msp_confirmation_message,
            R.string.update_requester_site_alert_message
        )
        // Yes applies the requester's site through the same rule path used for an account's
        // default site.
        alertDialogBuilder.setPositiveButton(R.string.sdp_msp_yes) { _, _ ->
            setAccountsDefaultSite(selectedSite)
        }
        alertDialogBuilder.setNegativeButton(R.string.sdp_msp_no) { dialog, _ ->
            dialog.dismiss()
        }
        showDialog(alertDialogBuilder)
    }

    private fun showTechnicianChooserFragment(fieldKey: String, fieldMetaData: FieldProperties, optionToAddOrRemove: List<FafrAddOptionRemoveOption>) {
        // The current site and group limit which technicians are listed.
        val site = (viewModel.getValuesInFormForField("site") as? AddRequestData)?.addRequestObjectItem
        val group = (viewModel.getValuesInFormForField("group") as? AddRequestData)?.addRequestObjectItem
        TechnicianChooserFragment.newInstance(requestId = viewModel.requestId, siteId = site?.id, siteName= site?.name,
            groupId = group?.id, displayName = fieldMetaData.displayName)
            .apply {
                // The current technician is preselected as an SDPObject, with empty strings
                // standing in for a missing id or name.
                val checkedValue = (viewModel.getValuesInFormForField(fieldKey) as? AddRequestData)?.run {
                    SDPObject(addRequestObjectItem?.id ?: "", addRequestObjectItem?.name ?: "")
                }
                // The chosen technician is stored as AddRequestData wrapping a RequestFormItem of
                // its id and name.
                setDataFetchCallback(checkedValue) { technician ->
                    viewModel.updateValuesInForms(fieldKey, AddRequestData(addRequestObjectItem = RequestFormItem(technician?.id, technician?.name)), true)
                }
                setValuesToAddOrRemove(optionToAddOrRemove)
                show(supportFragmentManager, null)
            }
    }

    private fun showGroupChooserFragment(fieldKey: String, fieldMetaData: FieldProperties, optionToAddOrRemove: List<FafrAddOptionRemoveOption>) {
        val site = (viewModel.getValuesInFormForField("site") as? AddRequestData)?.addRequestObjectItem
        // The group list is limited by the current site; a missing id or name is passed as an
        // empty string.
        GroupChooserFragment.newInstance(requestId = viewModel.requestId, siteId = site?.id.orEmpty(), siteName= site?.name.orEmpty(),
            displayName = fieldMetaData.displayName)
            .apply {
                val checkedValue = (viewModel.getValuesInFormForField(fieldKey) as? AddRequestData)?.run {
                    SDPObject(addRequestObjectItem?.id ?: "", addRequestObjectItem?.name ?: "")
                }
                setDataFetchCallback(checkedValue) { group ->
                    viewModel.updateValuesInForms(fieldKey, AddRequestData(addRequestObjectItem = RequestFormItem(group?.id, group?.name)), true)
                }
                setValuesToAddOrRemove(optionToAddOrRemove)
                show(supportFragmentManager, null)
            }
    }

    /**
     * Used for updates after the form is built: the row is found by its tag and its display type
     * is read from the properties, then the value is shown.
     */
    internal fun populateValueInForm(fieldKey: String, tagValue: Boolean? = null) {
        val itemView = getViewByApiId(fieldKey)
        val displayType = viewModel.getFieldProperties(fieldKey)?.displayType
        populateValueInForm(fieldKey, itemView, displayType = displayType, tag = tagValue)
    }

    /**
     * Please don't change the parameter's displayType to any default values other than null.
     */
    private fun populateValueInForm(fieldKey: String, itemView: LinearLayout? = null, itemBindView: LayoutRequestTemplateTechnicianLayoutListItemBinding? = null, displayType: String? = null, tag: Boolean? = null) {
        // In edit mode the update reason is written straight into its edit text. Every other field
        // goes to RequestFormUIUtils with a DeleteItemCallback for long presses.
        val valuesInForm = viewModel.getValuesInFormForField(fieldKey)
        if (fieldKey == "update_reason" && viewModel.isEdit && valuesInForm is AddRequestData) {
                binding.updateReasonEditText.setText(valuesInForm.string ?: "")
        }
        else {
            val onLongClickActionCallback = DeleteItemCallback(fieldKey, valuesInForm, this)
            // A row binding is used when the row was just built; otherwise the view found by tag
            // is used.
            if (itemBindView != null) {
                requestUIUtils.setValueForFormFields(fieldKey, null, itemBindView, displayType, valuesInForm, tag, onLongClickActionCallback)
            } else {
                requestUIUtils.setValueForFormFields(fieldKey, itemView, null, displayType, valuesInForm, tag, onLongClickActionCallback)
            }
        }
    }

    private fun getSelectFieldValuesFragment(fieldKey: String, itemProperties: FieldProperties): PickValuesBottomSheet {
        // Search input depends on related field values: technicians on site and group, items on
        // subcategory, groups on site, subcategories on category. Other fields use the generic
        // search input.
        val inputData: String? = when (fieldKey) {
            "technician" -> {
                val site = (viewModel.getValuesInFormForField("site") as? AddRequestData)?.addRequestObjectItem
                val group = (viewModel.getValuesInFormForField("group") as? AddRequestData)?.addRequestObjectItem
                getTechniciansV3InputData(site?.id, group?.id)
            }
            "item" -> {
                val subcategory = (viewModel.getValuesInFormForField("subcategory") as? AddRequestData)?.addRequestObjectItem
                getItemInputData(subCategoryId = subcategory?.id, subCategoryName = subcategory?.name)
            }
            "group" -> {
                val site = (viewModel.getValuesInFormForField("site") as? AddRequestData)?.addRequestObjectItem
                getGroupsV3InputData(siteId = site?.id, groupNameQuery = null)
            }
            "subcategory" -> {
                val category = (viewModel.getValuesInFormForField("category") as? AddRequestData)?.addRequestObjectItem
                getSubCategoryInputData(category?.id, category?.name)
            }
            else -> {
                RequestTemplateInputDataUtil.getSearchInputData()
            }
        }
        // The sheet is created here but not shown; createPickList sets its callback and rule
        // options first and then shows it.
        return PickValuesBottomSheet.newInstance(fieldKey, itemProperties, viewModel.templateId, inputData, logoutCallback)
    }

    private fun showDatePickerFragment(fieldKey: String, contentTextView: RobotoTextView) {
        val dateField = viewModel.getValuesInFormForField(fieldKey)
        // The stored millisecond value seeds the picker, and 0 is used when there is none.
        val deadlineForDateField = dateField.toAddRequestData().udfDataItem?.value?.toLong() ?: 0L
        DatePickerFragment(this, deadlineForDateField).apply {
            // After a date is chosen, the time picker opens with that date.
            getDateValueFromDatePicker = { dateInMilliSeconds ->
                showTimePickerFragment(fieldKey, dateInMilliSeconds, contentTextView)
            }
            this.show(this@AddRequestActivity.supportFragmentManager, "date_picker")
        }
    }

    private fun showTimePickerFragment(fieldKey: String, selectedDateValue: Long?, contentTextView: RobotoTextView) {
        // A null date seeds the time picker with 0.
        TimePickerFragment(this, selectedDateValue ?: 0L).apply {
            // Stores both the formatted text and the raw milliseconds in UdfData, as
            // createDateTimeField and showDatePickerFragment read them back.
            getTimeValueFromTimePicker = { dateValueInMilliSeconds ->
                val udfData = UdfData(dateValueInMilliSeconds.toDateString(), dateValueInMilliSeconds.toString())
                viewModel.updateValuesInForms(fieldKey, AddRequestData(udfDataItem = udfData), true)
            }
            // Cancelling the time picker hands the chosen date to TimePickerDateSelectionAction
            // for this field.
            onTimePickerCancelled = TimePickerDateSelectionAction(selectedDateValue, this@AddRequestActivity, fieldKey)
            show(this@AddRequestActivity.supportFragmentManager, "date_picker")
        }
    }

    private fun addAttachmentFromClipData(mClipData: ClipData?, result: String) {
        if (mClipData != null) {
            // The whole batch is checked against the cap before any file is added. With 8 files
            // already present, 3 new ones make 11 and none are added.
            if (!attachmentLimitExceeded(mClipData.itemCount)) {
                var errorString = ""
                // Files within the size limit are added. Each oversized file adds one formatted
                // line with its name and Permissions.attachmentMaxSize, and clip items without a
                // uri are skipped.
                for (i in 0 until mClipData.itemCount) {
                    val uriItem = mClipData.getItemAt(i)
                    if (uriItem.uri != null) {
                        val fileSize = UploadUtil.getImageSize(uriItem.uri)
                        if (sdpUtil.isFileSizeNotExceedLimit(fileSize)) {
                            val attachmentUIObject = toAttachmentUIObject(uriItem.uri)
                            viewModel.attachmentsList.add(attachmentUIObject)
                            attachmentAdapter.add(attachmentUIObject)
                            continue
                        }
                        val fileName = UploadUtil.getImageName(uriItem.uri)
                        errorString =
                            if (errorString.isBlank()) String.format(getString(R.string.file_size_is_greater_error_message),
                                fileName,
                                Permissions.attachmentMaxSize.toString())
                            else errorString + "\n" + String.format(getString(R.string.file_size_is_greater_error_message),
                                fileName,
                                Permissions.attachmentMaxSize.toString())
                    }
                }
                // All the size errors are shown together in one snackbar after the loop.
                if (errorString.isNotBlank()) {
                    showSnackBar(message = errorString)
                }
            } else showSnackBar(message = getString(R.string.file_count_exceeded_message))
        } else showSnackBar(message = result)
        // Posted so the scroll to the bottom runs after the new items are laid out.
        binding.requestTemplateNestedScrollView.post {
            binding.requestTemplateNestedScrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun setClickActionForExpandCollapseIcon() {

        // Tapping a header collapses or expands its layout. The arrow turns from 180 to 0 degrees
        // when collapsing and from 0 to 180 when expanding.
        binding.requestDetailsLayoutHolder.setOnClickListener {
            if (binding.requestDetailsLayout.visibility == View.VISIBLE) {
                animateView(binding.requestDetailLayoutArrowDownImageView, 180f, 0f)
                binding.requestDetailsLayout.visibility = View.GONE
            } else {
                animateView(binding.requestDetailLayoutArrowDownImageView, 0f, 180f)
                binding.requestDetailsLayout.visibility = View.VISIBLE
            }
        }

        binding.resourceLayout.setOnClickListener {
            if (binding.resourceDetailsLayout.visibility == View.VISIBLE) {
                animateView(binding.resourceLayoutArrowDownImageView, 180f, 0f)
                binding.resourceDetailsLayout.visibility = View.GONE
            } else {
                animateView(binding.resourceLayoutArrowDownImageView, 0f, 180f)
                binding.resourceDetailsLayout.visibility = View.VISIBLE
            }
        }

    }

    private fun animateView(imageView: ImageView, vararg values: Float) {
        // Animates the view's rotation property through the given values over 500 ms.
        ObjectAnimator.ofFloat(imageView, "rotation", *values).apply {
            duration = 500
            start()
        }
    }

    /**
     * The cap is 10 attachments, counted from the adapter, or 0 before it exists. With 9 present,
     * adding 1 gives 10 and is allowed; with 10 present, adding 1 gives 11 and is refused.
     */
    private fun attachmentLimitExceeded(selectedAttachmentCount: Int = 1): Boolean {
        val addedCountInList = if (::attachmentAdapter.isInitialized) attachmentAdapter.itemCount else 0
        return addedCountInList + selectedAttachmentCount > 10
    }

    private fun showSnackBar(isNetworkError: Boolean = false, message: String? = null, duration: Int? = null) {
        // Does nothing before the binding exists.
        if (::binding.isInitialized) {
            if (isNetworkError) sdpUtil.showNetworkErrorSnackbar(binding.root)
            else if (duration != null) {
                // With an explicit duration the message goes through a string template, so a null
                // message shows as "null".
                Snackbar.make(binding.root, "$message", duration).show()
            } else sdpUtil.showSnackbar(binding.root, message)
        }
    }

    /**
     * Name, size and multipart body are all built when the file is picked, so the file is read at
     * that point and not at submit.
     */
    private fun toAttachmentUIObject(uri: Uri): AttachmentUIObject {
        return AttachmentUIObject(uri, UploadUtil.getImageName(uri), getFileSizeInMB(uri), getMultiPartBody(uri))
    }

}
