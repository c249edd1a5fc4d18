/*
 * Collects a reply to a request as recipient chips (To, Cc, Bcc), a subject, a rich-text
 * description and attachments, then passes them to ReplyViewModel, which uploads each attachment
 * and posts the reply. LiveData from the view model fills the form, feeds e-mail suggestions and
 * moves the upload chain forward. The description goes through a WebView running a local rich-text
 * editor page: HTML is pushed in with setHtml and read back with getResultHtml before it is shown.
 * Chip rows in three LinearLayouts hold the recipients, and validate copies them into the view
 * model. Attachment URIs are turned into multipart parts when save passes validation.
 */
package com.calvodex.sdp.msp.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebSettings
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding

import com.google.android.material.snackbar.Snackbar
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.ActivityReplyBinding
import com.calvodex.sdp.msp.fragment.ReplyTemplateChooserFragment
import com.calvodex.sdp.msp.richtexteditor.RichTextEditorActivity
import com.calvodex.sdp.msp.util.OnDebouncedTextWatcher
import com.calvodex.sdp.msp.util.IntentKeys
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.UploadUtil
import com.calvodex.sdp.msp.viewmodel.ReplyViewModel

import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ReplyActivity: BaseActivity() {

    private val commaString = ","

    /**
     * Assigned in onCreate before any other setup; showSnackBar and showToast check isInitialized,
     * so calling them earlier does nothing.
     */
    lateinit var binding: ActivityReplyBinding

    /**
     * Returns the lateinit field, so calling this before onCreate inflates the binding throws
     * UninitializedPropertyAccessException.
     */
    override fun getBinding(): ViewBinding {
        return binding
    }
    /**
     * Created on first access through ViewModelProvider with this activity as owner, so a
     * recreated activity gets back the same instance and the state held in it.
     */
    val viewModel: ReplyViewModel by lazy {
        ViewModelProvider(this)[ReplyViewModel::class.java]
    }

    lateinit var addMenu: MenuItem

    /**
     * Passed to requestStoragePermission and matched in onRequestPermissionsResult, which opens
     * the attachment picker once access is granted.
     */
    private val ATTACHMENT_BUTTON_REQUEST_CODE = 400

    /**
     * Holds the picked attachment URIs; its item count drives the ten-file limit, and
     * getAttachmentsMultipartBody reads it at send time.
     */
    lateinit var attachmentAdapter: RecyclerViewAdapter<Uri>

    /**
     * Rebuilt on every emailSuggestionList emission and shared by whichever field has focus; the
     * item-click listeners read this field when clicked, so they use the latest suggestions.
     */
    lateinit var emailAddressAdapter: ArrayAdapter<String>

     var mailPattern: Pattern = Pattern.compile("^(\\s?[^\\s,]+@[^\\s,]+\\.[^\\s,]+\\s?,)*(\\s?[^\\s,]+@[^\\s,]+\\.[^\\s,]+)$")
    /**
     * Running byte total of camera, gallery and file picks, passed to UploadUtil.onActivityResult
     * as the size to compare on older server builds.
     */
    var totalFileSize = 0L


    /**
     * The order matters: binding must exist before initView, and attachmentAdapter must be set by
     * inflateAttachmentsLayout before the observers or onActivityResult use it. The initial-data
     * request is sent before the observers attach, but LiveData hands its latest value to an
     * observer when it subscribes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        callReplyTemplateInitialDataAPI()
        inflateAttachmentsLayout()
        initObserver()
        initListener()
    }

    /**
     * Turns the JSON-encoded string that evaluateJavascript delivers into plain HTML: escapes are
     * undone first, then one pair of surrounding double quotes is dropped, so "\"<p>x</p>\""
     * becomes <p>x</p>. Blank input is returned unchanged.
     */
    private fun getCleanedHtmlString(impureHtml : String) : String{
        if(impureHtml.isBlank()){
            return impureHtml
        }
        var tmpString = unescapeScriptResult(impureHtml)
        val endIndex = tmpString.length - 1
        // Strips only when both ends are quotes, so an unquoted result such as null passes through
        // and setDescriptionText handles it.
        if(tmpString[0] == '"' && endIndex >= 0 && tmpString[endIndex] == '"'){
            tmpString = tmpString.substring(1, endIndex)
        }
        return tmpString
    }

    /**
     * Builds and runs a script of the form
     * javascript:try{richeditor.setHtml('arg1','arg2')}catch(error){Android.onError(error.message);}.
     * Each String argument is escaped and wrapped in single quotes, and only String arguments are
     * written. Errors thrown in the page go to Android.onError. The null callback discards the
     * result.
     */
    private fun callJavaScriptForGetHtmlContent(vararg string: Any){
        val builder = StringBuilder()
        builder.append("javascript:try{")
            .append("richeditor.setHtml(")
        for (i in string.indices) {
            val compareString = string[i]
            if(compareString is String) {
                builder.append("'")
                    .append(escapeJavaScriptString(compareString))
                    .append("'")
            }
            // Puts a comma between arguments but not after the last: with two arguments, i = 0
            // adds one and i = 1 does not.
            if(i < string.size - 1) {
                builder.append(",")
            }
        }
        builder.append(")}")
            .append("catch(error){Android.onError(error.message);}")
        binding.webView.evaluateJavascript(builder.toString(), null)
    }

    private fun unescapeScriptResult(value: String): String {
        val out = StringBuilder(value.length)
        var i = 0
        while (i < value.length) {
            val c = value[i]
            if (c == '\\' && i + 1 < value.length) {
                val n = value[i + 1]
                when (n) {
                    'n' -> out.append('\n')
                    't' -> out.append('\t')
                    'r' -> out.append('\r')
                    'b' -> out.append('\b')
                    'f' -> out.append('\u000C')
                    'u' -> {
                        val code = if (i + 6 <= value.length) value.substring(i + 2, i + 6).toIntOrNull(16) else null
                        if (code != null) {
                            out.append(code.toChar())
                            // Skips the four digits here; the shared i += 2 below skips the
                            // backslash and the u, six characters in all.
                            i += 4
                        } else out.append(n)
                    }
                    else -> out.append(n)
                }
                i += 2
            } else {
                out.append(c)
                i++
            }
        }
        return out.toString()
    }

    private fun escapeJavaScriptString(value: String): String {
        val escaped = StringBuilder(value.length)
        for (c in value) {
            when {
                c == '\\' -> escaped.append("\\\\")
                c == '\'' -> escaped.append("\\'")
                c == '"' -> escaped.append("\\\"")
                c < ' ' || c == '\u2028' || c == '\u2029' ->
                    escaped.append(String.format("\\u%04x", c.code))
                else -> escaped.append(c)
            }
        }
        return escaped.toString()
    }

    /**
     * Each observer uses this activity as lifecycle owner, so callbacks arrive only while it is
     * started and are removed when it is destroyed.
     */
    private fun initObserver() {
       viewModel.progressLiveData.observe(this){
           if(it){
               showProgressDialog()
           }else{
               dismissProgressDialog()
           }
       }

        // A null message falls back to the generic request error string, and the progress dialog
        // is closed so a failed call does not leave it showing.
        viewModel.errorMessageLiveData.observe(this){
            displayMessagePopup(it?:viewModel.sdpUtil.getString(R.string.requestDetails_error),
                false)
            dismissProgressDialog()
        }

        // Fills the form from the first notification in the response: each To and Cc address
        // becomes a chip, and missing pieces fall back to empty lists or strings.
        viewModel.replyInitialDataResponse.observe(this){
            val toData = it?.notification?.get(0)?.to?: listOf()
            toData.forEach {to->
                inflateViewDynamicView(binding.toEmailItemsLayout,to.emailId)
            }

            val ccData = it?.notification?.get(0)?.cc?: listOf()
            ccData.forEach {cc->
                inflateViewDynamicView(binding.ccEmailItemsLayout, cc.emailId)
            }

            // Replaces the subject taken from the intent in initView, with an empty string if the
            // response has none.
            val subject = it?.notification?.get(0)?.subject?:""
            binding.subjectEditText.setText(subject)

            val description =  it?.notification?.get(0)?.description?:""
            // The raw description is stored for the rich-text editor launch in initView, while
            // setDescriptionText shows the editor's version of it.
            viewModel.description = description
            setDescriptionText(description)

            // Shows the clear button only when the new subject is not empty.
            binding.subjectClearImageView.visibility =
                if(binding.subjectEditText.text.toString().isEmpty()
                    .not()) View.VISIBLE
                else View.GONE

            dismissProgressDialog()
        }
        
        // Shows the chosen template's name and requests its details for this request id; they
        // arrive in replyTemplateDetailResponse.
        viewModel.selectedReplyTemplate.observe(this){
            binding.templateTextView.text = it.name
            viewModel.getReplyTemplateDataBasedOnId(viewModel.workerOrderId, it.id)
        }
        
        // Template details replace the current description, both in the view model and on screen.
        viewModel.replyTemplateDetailResponse.observe(this){

           val description = it?.replayTemplateDetails?.description?:""
            viewModel.description = description
            setDescriptionText(description)

            dismissProgressDialog()
        }
        // The emitted value is not read: each emission shows the focused field's progress bar, or
        // Bcc's when neither To nor Cc has focus.
        viewModel.emailListProgressStatus.observe(this){
            if(binding.toAutoCompleteTextView.isFocused){
                binding.toAutoCompleteProgressBar.visibility = View.VISIBLE
            }else if(binding.ccAutoCompleteTextView.isFocused){
                binding.ccAutoCompleteProgressBar.visibility = View.VISIBLE
            }else{
                binding.bccAutoCompleteProgressBar.visibility = View.VISIBLE
            }
        }

        // Hides all three suggestion progress bars, since the failed request could belong to any
        // field.
        viewModel.emailListErrorMessage.observe(this){
            displayMessagePopup(it?:viewModel.sdpUtil.getString(R.string.requestDetails_error),
                false)
            binding.toAutoCompleteProgressBar.visibility = View.GONE
            binding.bccAutoCompleteProgressBar.visibility = View.GONE
            binding.ccAutoCompleteProgressBar.visibility = View.GONE
        }

        // Rebuilds the suggestion dropdown for the focused field, with the same steps for To, Cc
        // and Bcc (Bcc when neither of the others has focus).
        viewModel.emailSuggestionList.observe(this){ emailListSet->

            val emailList : List<String> = emailListSet?.toMutableList() ?: emptyList()

            emailAddressAdapter =
                ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, emailList)

            if (binding.toAutoCompleteTextView.isFocused) {
                val returnMatcher = mailPattern.matcher( binding.toAutoCompleteTextView.text.toString())
                // When the server offers no match but the typed text is a valid address, that text
                // becomes the only suggestion, so the user can still pick it from the dropdown.
                if (emailAddressAdapter.isEmpty  && returnMatcher.matches()) {
                    emailAddressAdapter.add(binding.toAutoCompleteTextView.text.toString())
                }

                // Drops suggestions already present as chips, then filters by the current text
                // before the adapter is attached.
                filterAlreadyAddedEmails(binding.toEmailItemsLayout)
                emailAddressAdapter.filter.filter( binding.toAutoCompleteTextView.text, null)
                binding.toAutoCompleteTextView.setAdapter(emailAddressAdapter)

                // Choosing a suggestion adds it as a chip and clears the input; getItem reads the
                // filtered contents of emailAddressAdapter at click time.
                binding.toAutoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
                    inflateViewDynamicView(  binding.toEmailItemsLayout,
                        emailAddressAdapter.getItem(position) ?: ""
                    )
                    binding.toAutoCompleteTextView.setText("")
                }

                binding.toAutoCompleteProgressBar.visibility = View.GONE

            } else if (binding.ccAutoCompleteTextView.isFocused) {

                val returnMatcher =
                    mailPattern.matcher(binding.ccAutoCompleteTextView.text.toString())

                if (emailAddressAdapter.isEmpty && returnMatcher.matches()) {
                    emailAddressAdapter.add(binding.ccAutoCompleteTextView.text.toString())
                }
                filterAlreadyAddedEmails(binding.ccEmailItemsLayout)
                emailAddressAdapter.filter.filter(binding.ccAutoCompleteTextView.text, null)
                binding.ccAutoCompleteTextView.setAdapter(emailAddressAdapter)
                binding.ccAutoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
                    inflateViewDynamicView(binding.ccEmailItemsLayout,
                        emailAddressAdapter.getItem(position) ?: "")
                    binding.ccAutoCompleteTextView.setText("")
                }
                binding.ccAutoCompleteProgressBar.visibility = View.GONE

            } else {

                val returnMatcher =
                    mailPattern.matcher(binding.bccAutoCompleteTextView.text.toString())

                if (emailAddressAdapter.isEmpty && returnMatcher.matches()) {
                    emailAddressAdapter.add(binding.bccAutoCompleteTextView.text.toString())
                }

                filterAlreadyAddedEmails(binding.bccEmailItemsLayout)
                emailAddressAdapter.filter.filter(binding.bccAutoCompleteTextView.text, null)
                binding.bccAutoCompleteTextView.setAdapter(emailAddressAdapter)
                binding.bccAutoCompleteTextView.setOnItemClickListener { _, _, position, _ ->
                    inflateViewDynamicView(binding.bccEmailItemsLayout,
                        emailAddressAdapter.getItem(position) ?: ""
                    )
                    binding.bccAutoCompleteTextView.setText("")
                }
               binding.bccAutoCompleteProgressBar.visibility = View.GONE
            }
        }

        // Reply posted: a toast with the request id, RESULT_OK for the caller, then the screen
        // closes.
        viewModel.replyPostContentResponse.observe(this) {
            showToast("${getString(R.string.sdp_msp_request_replied_successfully)} ${viewModel.workerOrderId}")
            dismissProgressDialog()
            setResult(RESULT_OK)
            finish()
        }

        // Moves the upload chain forward: while position points inside the parts array, the first
        // attachment in each response goes into uploadedAttachments, then
        // runAddAttachmentOrPostReplyData is called for the next step. For example, with 2 parts
        // the dialog closes once position is greater than 1.
        viewModel.attachmentResponse.observe(this) {
            if (viewModel.position < viewModel.attachmentMultipartBody.size && it != null) {
                it.attachments?.get(0)?.let { it1 -> viewModel.uploadedAttachments.add(it1) }
            }

            viewModel.runAddAttachmentOrPostReplyData()
            if (viewModel.position > viewModel.attachmentMultipartBody.size - 1) {
                dismissProgressDialog()
            }
        }
    }

    /**
     * Requests the initial recipients, subject and description when a network is available;
     * otherwise a message is shown and the form keeps the subject from the intent.
     */
    private fun callReplyTemplateInitialDataAPI() {
        if (sdpUtil.checkNetworkConnection()) {
            viewModel.getReplyTemplateInitialData()
        } else {
            sdpUtil.displayMessage(getString(R.string.sdp_msp_no_network_connectivity))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_request_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Shows the attach and save items every time the menu is prepared and keeps a reference to the
     * attach item.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        addMenu = menu.findItem(R.id.action_add_attachment)
        menu.findItem(R.id.action_add_attachment)?.isVisible = true
        menu.findItem(R.id.save_done_menu)?.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_add_attachment -> {
                // With its default, getAttachmentCount() counts one more file. With 9 attached it
                // returns 10, which hides the item while this pick still goes ahead because 10 is
                // within the limit. With 10 attached it returns 11, and only the count-exceeded
                // message is shown.
                item.isVisible = getAttachmentCount() != 10
                if (getAttachmentCount() <= 10) {
                    if (!sdpUtil.checkNetworkConnection()) {
                        showSnackBar(isNetworkError = true)
                    } else {
                        if (sdpUtil.isStoragePermissionGranted(this)) {
                            // Picks are handled in onActivityResult under IntentKeys' camera,
                            // gallery and file request codes.
                            UploadUtil.onUpdateMenuHandle(this, binding.root)
                        } else {
                            sdpUtil.requestStoragePermission(this, ATTACHMENT_BUTTON_REQUEST_CODE)
                        }
                    }
                }else {
                    showSnackBar( message = getString(R.string.sdp_msp_file_count_exceeded_message))
                }

            }
            R.id.save_done_menu -> {
                // validate copies recipients and subject into the view model. The attachment bytes
                // are then read into parts, and uploadAttachments starts the chain that the
                // attachmentResponse observer continues.
                if (validate()) {
                    viewModel.attachmentMultipartBody = getAttachmentsMultipartBody()
                    if (sdpUtil.checkNetworkConnection()) {
                        viewModel.uploadAttachments()
                    } else {
                        sdpUtil.displayMessage(getString(R.string.sdp_msp_no_network_connectivity))
                    }
                }
            }
        }
        // Every item, handled or not, is passed on to the superclass, and its return value is
        // used.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Sets the request id, subject and toolbar title from the intent, marks required fields, hides
     * the template and recipient fields for requester logins, and loads the local rich-text editor
     * page into the WebView.
     */
    private fun initView() {

        // A missing extra becomes an empty id; the id is used in the title, the template lookup
        // and the success toast.
        viewModel.workerOrderId = intent.getStringExtra("workerOrderId")?:""
        val requestSubject = intent.getStringExtra("request_subject")
        binding.subjectEditText.setText(requestSubject)
        val toolbarTitle = getString(R.string.sdp_msp_reply)
        val requestId = viewModel.workerOrderId
        val toolbar = binding.toolbar.toolbar
        // For example, request id 42 gives #42, then " - ", then the localized reply label.
        toolbar.title = "#$requestId - $toolbarTitle"
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)

        }

        // A red asterisk appended as HTML marks the field as required; legacy mode renders the
        // font colour tag.
        binding.subjectTextInputLayout.hint = HtmlCompat.fromHtml(
            getString(R.string.sdp_msp_subject_hint) + "<font color=\"#C92A2A\"> *</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY)

        binding.toTextViewLabel.text = HtmlCompat.fromHtml(
            getString(R.string.sdp_msp_to) + "<font color=\"#C92A2A\"> *</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Requester logins get no template picker and no To, Cc or Bcc fields, which matches
        // validate skipping the To check for them.
        if (Permissions.isRequesterLogin){
            binding.categoryTemplateLabel.visibility = View.GONE
            binding.templateTextView.visibility = View.GONE
            binding.selectReplyTemplateBorderView.visibility = View.GONE
            binding.subjectTextInputLayout.hint = HtmlCompat.fromHtml(
                getString(R.string.sdp_msp_subject) + "<font color=\"#C92A2A\"> *</font>",
                HtmlCompat.FROM_HTML_MODE_LEGACY)

            binding.toTextViewLabel.visibility = View.GONE
            binding.toAutoCompleteTextView.visibility = View.GONE
            binding.toScrollView.visibility = View.GONE
            binding.toBorderLineView.visibility = View.GONE
            binding.ccTextViewLabel.visibility = View.GONE
            binding.ccAutoCompleteTextView.visibility = View.GONE
            binding.ccScrollView.visibility = View.GONE
            binding.ccBorderLineView.visibility = View.GONE
            binding.bccTextViewLabel.visibility = View.GONE
            binding.bccAutoCompleteTextView.visibility = View.GONE
            binding.bccScrollView.visibility = View.GONE
            binding.bccBorderLineView.visibility = View.GONE
        }
        binding.templateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_arrow, 0)

        // Suggestions start after one typed character.
        binding.toAutoCompleteTextView.threshold = 1
        binding.ccAutoCompleteTextView.threshold = 1
        binding.bccAutoCompleteTextView.threshold = 1

        // commafilter keeps commas out of each recipient field.
        binding.toAutoCompleteTextView.filters = arrayOf(commafilter)
        binding.ccAutoCompleteTextView.filters = arrayOf(commafilter)
        binding.bccAutoCompleteTextView.filters = arrayOf(commafilter)

        // Opens the rich-text editor with the stored HTML; onActivityResult matches request code
        // 26662 to read back result_html_string.
        binding.descriptionEditText.setOnClickListener {
            startActivityForResult(RichTextEditorActivity.getIntent(this
                ,viewModel.description
                ,true
                ,getString(R.string.sdp_msp_rich_text_editor_label)
                ,false
                ,false
                ,viewModel.workerOrderId), 26662)
        }

        // These settings serve the editor page loaded below, which setDescriptionText drives
        // through richeditor.setHtml and getResultHtml; those calls need JavaScript enabled.
        val webViewSettings = binding.webView.settings

        webViewSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        webViewSettings.loadsImagesAutomatically = true
        webViewSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webViewSettings.useWideViewPort = true
        webViewSettings.loadWithOverviewMode = true
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        webViewSettings.javaScriptEnabled = true

        binding.webView.loadUrl("file:///android_asset/richtext/RichTextEditor.html")
    }

    /**
     * Wires user input: the template picker, the subject clear button, debounced suggestion
     * lookups, focus tinting and the keyboard Done action for each recipient field.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {

        binding.templateTextView.setOnClickListener {
            // The chooser opens only when a network is available, with is_search_needed set to
            // true in its arguments.
            if( sdpUtil.checkNetworkConnection()) {

                val replyTemplateFragment = ReplyTemplateChooserFragment()
                val bundle = Bundle()
                bundle.putBoolean("is_search_needed", true)
                replyTemplateFragment.arguments = bundle
                replyTemplateFragment.show(supportFragmentManager, null)
            }else{
                sdpUtil.displayMessage(getString(R.string.sdp_msp_no_network_connectivity))
            }

        }


        // Shows the clear icon whenever the subject has text.
        binding.subjectEditText.doOnTextChanged { text, start, before, count ->
            val length = text?.length?:0
            binding.subjectClearImageView.visibility = if (length>0) View.VISIBLE else View.GONE
        }

        binding.subjectClearImageView.setOnClickListener {
            binding.subjectEditText.setText("")
        }

        // Each recipient field's text watcher is wrapped in OnDebouncedTextWatcher with the
        // activity lifecycle.
        binding.toAutoCompleteTextView.addTextChangedListener(OnDebouncedTextWatcher(lifecycle,
            ToEmailSuggestionListener(binding, this)))

        binding.toTextViewLabel.setOnClickListener {
            binding.toAutoCompleteTextView.requestFocus()
        }

        // The line under each field turns to the accent colour on focus and back to the disabled
        // colour when focus leaves; invalidate redraws it with the new filter.
        binding.toAutoCompleteTextView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.toBorderLineView.background.colorFilter = sdpUtil.createColorFilterCompat(this@ReplyActivity,
                        R.color.accent_color)
                    binding.toBorderLineView.invalidate()
                } else {
                    binding.toBorderLineView.background.colorFilter = sdpUtil.createColorFilterCompat(this@ReplyActivity,
                        R.color.disabled_text_color)
                    binding.toBorderLineView.invalidate()
                }
            }

        binding.ccAutoCompleteTextView.addTextChangedListener(OnDebouncedTextWatcher(lifecycle,
            CcEmailSuggestionListener(binding, this)))

        binding.ccTextViewLabel.setOnClickListener {
            binding.ccAutoCompleteTextView.requestFocus()
        }

        binding.ccAutoCompleteTextView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.ccBorderLineView.background.colorFilter = sdpUtil.createColorFilterCompat(this@ReplyActivity,
                        R.color.accent_color)
                    binding.ccBorderLineView.invalidate()
                } else {
                    binding.ccBorderLineView.background.colorFilter = sdpUtil.createColorFilterCompat(this@ReplyActivity,
                        R.color.disabled_text_color)
                    binding.ccBorderLineView.invalidate()
                }
            }

        binding.bccAutoCompleteTextView.addTextChangedListener(OnDebouncedTextWatcher(lifecycle,
            BccEmailSuggestionListener(binding, this)))

        binding.bccTextViewLabel.setOnClickListener {
            binding.bccAutoCompleteTextView.requestFocus()
        }

        binding.bccAutoCompleteTextView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.bccBorderLineView.background.colorFilter = sdpUtil.createColorFilterCompat(this@ReplyActivity,
                        R.color.accent_color)
                    binding.bccBorderLineView.invalidate()
                } else {
                    binding.bccBorderLineView.background.colorFilter = sdpUtil.createColorFilterCompat(this@ReplyActivity,
                        R.color.disabled_text_color)
                    binding.bccBorderLineView.invalidate()
                }
            }
        // The same Done handling is set for all three fields, each adding chips to its own layout.
        addOnEditTextAction(binding.toAutoCompleteTextView, binding.toEmailItemsLayout)
        addOnEditTextAction(binding.ccAutoCompleteTextView, binding.ccEmailItemsLayout)
        addOnEditTextAction(binding.bccAutoCompleteTextView, binding.bccEmailItemsLayout)


    }

    /**
     * On the keyboard's Done action, a valid new address becomes a chip and the field is cleared;
     * a duplicate or invalid entry only shows a message, and the text stays. Returning true marks
     * Done as handled in each of these cases; other actions return false, so default handling
     * runs.
     */
    private fun addOnEditTextAction(
        autoCompleteTextView: AutoCompleteTextView,
        emailItemsLayout: LinearLayout
    ) {
        autoCompleteTextView.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val myString = autoCompleteTextView.text.toString()

                if (mailPattern.matcher(myString).matches()) {
                    if (!isAlreadyAddedEmail(emailItemsLayout, myString)) {
                        inflateViewDynamicView(emailItemsLayout, myString)
                        autoCompleteTextView.setText("")
                    } else {
                        showSnackBar(message = getString(R.string.sdp_msp_mail_id_already_added))
                    }
                } else {
                    showSnackBar(message = getString(R.string.sdp_msp_valid_mail_id_error))
                }
                true
            } else {
                false
            }

        }
    }

    /**
     * Reads the address text of every chip row in the layout, in display order.
     */
    private fun getValueFromDynamicViewData(rootLayout: LinearLayout): MutableList<String> {
        val listOfInputValue: ArrayList<String> = ArrayList<String>()
        // The range includes childCount itself; getChildAt returns null for that index, and let
        // skips it.
        for (i: Int in 0..rootLayout.childCount) {
            rootLayout.getChildAt(i)?.let {
                listOfInputValue.add(it.findViewById<TextView>(R.id.item_name).text.toString())
            }
        }
        return listOfInputValue
    }

    /**
     * Removes addresses already shown as chips from the current suggestion adapter;
     * ArrayAdapter.remove ignores an address the adapter does not hold.
     */
    private fun filterAlreadyAddedEmails(rootLayout: LinearLayout){
        val addedEmail = getValueFromDynamicViewData(rootLayout)
        addedEmail.forEach {
            emailAddressAdapter.remove(it)
        }
    }

    private fun isAlreadyAddedEmail(rootLayout: LinearLayout, emailId: String) : Boolean{
        return getValueFromDynamicViewData(rootLayout).contains(emailId)
    }

    /**
     * Adds one removable chip row holding the address to the given layout. Tapping the row focuses
     * the matching input, and any layout other than To or Cc is treated as Bcc.
     */
    private fun inflateViewDynamicView(
        linearLayout: LinearLayout,
        item: String
    ) {
        val rowView =
            LayoutInflater.from(this).inflate(R.layout.auto_complete_text_view_row, null)
        val deleteItem = rowView.findViewById<ImageView>(R.id.item_delete)
        rowView.findViewById<TextView>(R.id.item_name).text = item
        rowView.setOnClickListener {
            if (linearLayout == binding.toEmailItemsLayout) {
                binding.toAutoCompleteTextView.requestFocus()
            } else if (linearLayout == binding.ccEmailItemsLayout) {
                binding.ccAutoCompleteTextView.requestFocus()
            } else {
                binding.bccAutoCompleteTextView.requestFocus()
            }
        }
        linearLayout.addView(rowView)
        // The row slides down by its own height and is removed 500 ms later, followed by a removal
        // message; the delay gives the animation time to run before the view disappears.
        deleteItem.setOnClickListener {
            rowView.animate().translationY(rowView.height.toFloat()).alpha(1.0f)
            linearLayout.postDelayed(Runnable {
                linearLayout.removeView(rowView)
                showSnackBar(message = getString(R.string.sdp_msp_mail_address_removed))
            }, 500)
        }

    }

    /**
     * Copies recipients and subject into the view model first, so they are stored even when a
     * check fails. Requester logins need only a subject; others also need at least one To chip,
     * and when none exists the To line turns red and shakes.
     */
    private fun validate(): Boolean {
        viewModel.toMail = getValueFromDynamicViewData(binding.toEmailItemsLayout)
        viewModel.ccMail = getValueFromDynamicViewData(binding.ccEmailItemsLayout)
        viewModel.bccMail = getValueFromDynamicViewData(binding.bccEmailItemsLayout)
        viewModel.subject = binding.subjectEditText.text.toString()

        return   if (Permissions.isRequesterLogin) {
            checkReplyFields()
        } else if (viewModel.toMail.isEmpty()) {
            showSnackBar(message = getString(R.string.sdp_msp_reply_invalid_email_message))
            val unwrappedDrawable: Drawable = binding.toBorderLineView.background
            unwrappedDrawable.colorFilter = sdpUtil.createColorFilterCompat(this@ReplyActivity, R.color.red_theme_primary)
            sdpUtil.shakeAnimation(this@ReplyActivity, binding.toBorderLineView)
            false
        } else {
            checkReplyFields()
        }

    }

    /**
     * A blank or whitespace-only subject is rejected with a message, a red tint,
     * sdpUtil.setEditTextListener on the field and a shake.
     */
    private fun checkReplyFields(): Boolean {
        if (binding.subjectEditText.text.isNullOrBlank()) {
            showSnackBar(message = getString(R.string.sdp_msp_subject_empty_message))
            val unwrappedDrawable: Drawable = binding.subjectEditText.background
            unwrappedDrawable.colorFilter = sdpUtil.createColorFilterCompat(this@ReplyActivity, R.color.red_theme_primary)
            sdpUtil.setEditTextListener(binding.subjectEditText)
            sdpUtil.shakeAnimation(this@ReplyActivity, binding.subjectEditText)
            return false
        } else {
            return true
        }
    }

    /**
     * Only the first grant result is checked. A grant for the attachment request reopens the
     * picker; a denial shows a message whatever the request was.
     */
    override fun onRequestPermissionsResult( requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (requestCode == ATTACHMENT_BUTTON_REQUEST_CODE) {
                UploadUtil.onUpdateMenuHandle(this, binding.root)
            }
        } else {
            sdpUtil.displayMessage(getString(R.string.sdp_msp_permission_denied))
        }
    }

    /**
     * Handles the rich-text editor's HTML and attachment picks; results other than RESULT_OK are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                26662->{

                    // The returned HTML becomes the stored description and is shown rendered in
                    // the description field; a missing extra clears both.
                    val returnStringExtra = data?.getStringExtra("result_html_string")?:""
                    viewModel.description = returnStringExtra
                    binding.descriptionEditText.setText(HtmlCompat.fromHtml(returnStringExtra, 0))

                }
                IntentKeys.REQ_CAMERA_CODE, IntentKeys.REQ_GALLERY_CODE, IntentKeys.REQ_FILE_CODE -> {
                    // From server build 11307 onward, 0 is passed instead of the running total.
                    val sizeToCompare =
                        if (sdpUtil.buildNumber >= 11307) 0L
                        else totalFileSize

                    val result = UploadUtil.onActivityResult(this@ReplyActivity,
                        requestCode,
                        resultCode,
                        data,
                        null,
                        sizeToCompare)

                    // Goes ahead on success, or on a size-exceeded result for a multi-select pick
                    // (clipData set, data null). In that second case addAttachmentFromClipData
                    // checks each file's size and keeps those within the limit.
                    if ((result == getString(R.string.sdp_common_success)
                        || (result == sdpUtil.attachmentSizeExceededString && data?.clipData != null && data?.data == null))
                        && attachmentAdapter != null && this::binding.isInitialized) {
                        val currentFileSize = UploadUtil.getCurrentFileSize()
                        // The size UploadUtil recorded for this pick is added to the running total
                        // before the files are added.
                        totalFileSize += currentFileSize
                        val mClipData = data?.clipData
                        // Multi-select picks arrive as clipData with data null and take the
                        // per-item path; the return skips the single-file branch.
                        if (data?.data == null && mClipData != null) {
                            addAttachmentFromClipData(mClipData, result)
                            return
                        } else {
                            // Camera captures use the URI UploadUtil holds for the photo rather
                            // than one carried in data.
                            val photoURI: Uri? =
                                if (requestCode == IntentKeys.REQ_CAMERA_CODE) UploadUtil.getPhotoURI() else data?.data

                            if (photoURI != null) {
                                attachmentAdapter?.add(photoURI)
                                binding.tvAttachmentLayout.visibility = View.VISIBLE
                                // The scroll is posted so it runs after the new row is laid out,
                                // bringing the attachment list into view.
                                binding.scrollViewReplyActivity.post(Runnable {
                                    binding.scrollViewReplyActivity.fullScroll(View.FOCUS_DOWN)
                                })
                            } else {
                                showSnackBar(message = getString(R.string.requestDetails_error))
                            }
                        }
                    } else {
                        // Any other result string, such as a size error on a single file, is shown
                        // as it is.
                        showSnackBar(message = result)
                    }

                }
            }
        }
    }

    /**
     * Existing attachments plus the number about to be added, 1 by default. With 7 attached and 4
     * picked it returns 11, which callers reject as over the limit of ten.
     */
    private fun getAttachmentCount(selectedAttachmentCount: Int = 1): Int {
        val existingAttachmentsCount = attachmentAdapter?.itemCount ?: 0
        return selectedAttachmentCount + existingAttachmentsCount
    }

    // Add attachment using clipdata
    private fun addAttachmentFromClipData(mClipData: ClipData?, result: String) {
        // A null clip data only shows the result string passed in.
        if (mClipData != null) {
            // The ten-file limit applies to the whole batch, so nothing is added if it would be
            // exceeded. Otherwise each URI within sdpUtil's size limit is added, and each rejected
            // file adds one line, naming the file and Permissions.attachmentMaxSize, to a combined
            // message.
            if (getAttachmentCount(mClipData.itemCount) <= 10) {
                val count = mClipData.itemCount
                var errorMessage = ""
                for (i in 0 until count) {
                    // adding the uri
                    val clipData = mClipData.getItemAt(i)
                    if (clipData.uri != null) {
                        val fileSize = UploadUtil.getImageSize(clipData.uri)
                        if (sdpUtil.isFileSizeNotExceedLimit(fileSize)) attachmentAdapter?.add(clipData.uri)
                        else {
                            val imageName = UploadUtil.getImageName(clipData.uri)
                            errorMessage = if (errorMessage.isBlank()) getString(R.string.sdp_msp_file_size_is_greater_error_message).format(
                                imageName,
                                Permissions.attachmentMaxSize.toString()
                            ) else "$errorMessage\n${
                                getString(R.string.sdp_msp_file_size_is_greater_error_message).format(
                                    imageName,
                                    Permissions.attachmentMaxSize.toString()
                                )
                            }"
                        }
                    }
                }
                if (errorMessage.isNotBlank()) {
                    showSnackBar(message = errorMessage)
                }
            } else {
                showSnackBar(message = getString(R.string.sdp_msp_file_count_exceeded_message))
            }
        } else {
            showSnackBar(message = result)
        }
        // The list is shown and scrolled even when the batch added nothing.
        binding.tvAttachmentLayout.visibility = View.VISIBLE
        binding.scrollViewReplyActivity.post(Runnable {
            binding.scrollViewReplyActivity.fullScroll(View.FOCUS_DOWN)
        })
    }


    /**
     * A one-column grid of attachment rows, backed by the view model's attachmentsList.
     */
    private fun inflateAttachmentsLayout() {
        binding.rvAttachmentLayout.layoutManager =
            GridLayoutManager(this, 1)
        attachmentAdapter = getAttachmentAdapter(viewModel.attachmentsList)
        binding.rvAttachmentLayout.adapter = attachmentAdapter
    }

    private fun getAttachmentAdapter(uriList: ArrayList<Uri>) = ReplyAttachmentAdapter(uriList, this)


    // Create multipartBody for attachments
    private fun getAttachmentsMultipartBody(): Array<MultipartBody.Part> {
        // Reads each attached URI fully into memory and wraps it as an input_file form part named
        // after the file. The media type comes from sdpUtil.getUriType; if toMediaTypeOrNull
        // cannot parse it, the body has no content type.
        val count = attachmentAdapter!!.itemCount
        return Array(count) {
            val uri = attachmentAdapter!!.getItem(it)
            val inputStream = contentResolver.openInputStream(uri)!!
            // use closes the stream after reading, even if reading throws.
            val signatureBytes = inputStream.use { it.readBytes() }
            val fileType = sdpUtil.getUriType(uri, this)
            val requestFile = signatureBytes.toRequestBody(fileType.toMediaTypeOrNull())
            MultipartBody.Part.createFormData(
                "input_file",
                UploadUtil.getImageName(uri),
                requestFile
            )
        }
    }

    /**
     * Pushes the description into the editor page, with newlines turned into <br /> so line breaks
     * survive in HTML, then reads back the editor's HTML and renders it in the description field.
     * If the page returns an empty string or null, the original description is rendered instead.
     */
    private fun setDescriptionText(initialDescription : String){

        callJavaScriptForGetHtmlContent(initialDescription.replace("\n","<br />"))

        binding.webView.evaluateJavascript("javascript:richeditor.getResultHtml()") { rawHtml ->
            val cleanedHtmlString = getCleanedHtmlString(rawHtml)
            binding.descriptionEditText.setText(HtmlCompat.fromHtml(
                if (cleanedHtmlString.isEmpty() || cleanedHtmlString == "null") initialDescription
                else cleanedHtmlString, HtmlCompat.FROM_HTML_MODE_LEGACY
            ))
        }
    }

    /**
     * Does nothing before binding is set. A network error uses sdpUtil's network snackbar; a given
     * duration builds a Snackbar directly, and otherwise sdpUtil.showSnackbar is used.
     */
    private fun showSnackBar(isNetworkError: Boolean = false, message: String? = null, duration: Int? = null) {
        if (!this::binding.isInitialized) return
        if (isNetworkError) sdpUtil.showNetworkErrorSnackbar(binding.root)
        else {
            if (duration != null) Snackbar.make(binding.root, "$message", duration).show()
            else sdpUtil.showSnackbar(binding.root, message)
        }
    }

    /**
     * The default duration 0 is Toast.LENGTH_SHORT.
     */
    private fun showToast(message: String? = null, duration: Int = 0) {
        if (!this::binding.isInitialized) return
        Toast.makeText(this, message, duration).show()
    }



    // Strips commas typed or pasted into the e-mail fields
    val commafilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source != null && source.toString().contains(commaString)) {
                return@InputFilter source.toString().replace(commaString, "")
            }
            return@InputFilter null
    }

}
