/*
 * Hosts an HTML editor page inside a WebView and connects it to native toolbar buttons, spinners,
 * dialogs and color pickers. The starting HTML comes from intent extras, with relative inline
 * image paths rewritten to server URLs. It is pushed into the page once loading finishes and is
 * then kept current in `description` through change callbacks from the JavaScript interface. That
 * interface also reports the formatting at the cursor, so button tints, spinners and the picker's
 * starting colors follow the selection. Every editor command goes through callJavaScript. Saving
 * reads the page's result HTML, makes inline image paths relative again and returns it with the
 * original extras.
 */
package com.calvodex.sdp.msp.richtexteditor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.databinding.ActivityRichTextBinding
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.IntentKeys
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.UploadUtil
import com.calvodex.sdp.msp.viewmodel.ReplyViewModel
import com.calvodex.sdp.ondemand.richtexteditor.RichTextEditorJavaScriptInterface
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONTokener

/**
 * Implements both callback interfaces so that page loading events from the WebView client and
 * editor events from the JavaScript bridge arrive as methods on this activity.
 */
class RichTextEditorActivity : BaseActivity(), View.OnClickListener,
//Adding all callbacks from the WebViewClient Implementation
        RichTextEditorWebViewClient.WebViewLoadingStateHandler,
//Adding all callbacks from the UIHandler Implementation
        RichTextEditorJavaScriptInterface.UiHandler {

    /**
     * Assigned in onCreate before anything reads it. If getBinding or any view access ran earlier,
     * Kotlin would throw because a lateinit property was read before it was set.
     */
    private lateinit var activityBinding: ActivityRichTextBinding

    /**
     * Read once from the intent in onCreate. It decides whether the toolbar, the click listeners
     * and the keyboard are set up, and it is sent to the page after loading.
     */
    private var isEditable = false
    /**
     * When true, saving blank content is refused: the save callback returns early, so the activity
     * stays open and no result is set.
     */
    private var isMandatory = false
    /**
     * Holds the latest HTML: first from the intent or from saved state, then from each
     * onHtmlTextChange. onSaveInstanceState writes it out, so edits survive the activity being
     * recreated.
     */
    private var description = ""
    private val sdpUtil = SDPUtil

    /**
     * Values sent to the page, looked up by the position of the display array the size spinner
     * shows. The two resource arrays must have the same order and length, or a selection sends the
     * wrong size or goes out of bounds.
     */
    private val fontSizeValuesArray by lazy {
        resources.getStringArray(R.array.rich_text_editor_values_font_size)
    }
    /**
     * Values sent to the page for the font spinner, indexed by spinner position like the size
     * values. updateFontFamilySpinner matches against them by prefix rather than by exact
     * equality.
     */
    private val fontFamilyValuesArray by lazy {
        resources.getStringArray(R.array.rich_text_editor_values_font_names)
    }
    /**
     * Controls whether the picker shows an alpha slider and whether getHexString keeps the alpha
     * byte. With it on, colors reach the page as rgba rather than rgb.
     */
    private var showAlphaSliderInColorPicker = false

    /**
     * Maps state names reported by the page to the toolbar buttons that show an active tint. Only
     * these ten buttons react to cursor state; the others keep whatever tint they have.
     */
    private val selectableItemNameAndIdsMap: Map<String, Int> by lazy {
        mapOf(
                "bold" to R.id.ib_action_bold,
                "italic" to R.id.ib_action_italic,
                "underline" to R.id.ib_action_under_line,
                "strikeThrough" to R.id.ib_action_strike_through,
                "orderedList" to R.id.ib_action_numbered_list,
                "unorderedList" to R.id.ib_action_bulleted_list,
                "justifyCenter" to R.id.ib_action_align_center,
                "justifyFull" to R.id.ib_action_align_justify,
                "justifyLeft" to R.id.ib_action_align_left,
                "justifyRight" to R.id.ib_action_align_right
        )
    }

    /**
     * Obtained through ViewModelProvider with this activity as owner, so the same instance
     * outlives configuration changes. It carries the upload calls and the live data observed in
     * initObserver.
     */
    private val viewModel: ReplyViewModel by lazy {
        ViewModelProvider(this).get(ReplyViewModel::class.java)
    }

    //Activity will Implement RichTextEditorWebViewClient.WebViewLoadingStateHandler Protocol
    private val richTextEditorWebViewClient: RichTextEditorWebViewClient by lazy {
        // Created lazily with this activity as its handler; onDestroy clears that reference.
        RichTextEditorWebViewClient(this)
    }
    //Activity will Implement RichTextEditorJavaScriptInterface.UiHandler Protocol
    private val mJavaScriptInterface: RichTextEditorJavaScriptInterface = RichTextEditorJavaScriptInterface(this, Handler())

    /**
     * Hands the inflated binding to the base class, so it is only valid after onCreate has run.
     */
    override fun getBinding(): ViewBinding {
        return activityBinding
    }

    init {
        //Force light mode
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
    }

    /**
     * The order matters. Extras are read before initLayout so the editable flag is known, and
     * description is filled before setUpRichTextEditor starts the page load that will later push
     * it in. Observers are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityBinding = ActivityRichTextBinding.inflate(layoutInflater)
        setContentView(activityBinding.root)

        isEditable = intent.getBooleanExtra(IS_CONTENT_EDITABLE, false)
        isMandatory = intent.getBooleanExtra(IS_MANDATORY, false)
        showAlphaSliderInColorPicker = intent.getBooleanExtra(SHOW_ALPHA_SLIDER, false)
        // An absent request id becomes an empty string rather than null.
        viewModel.workerOrderId = intent.getStringExtra(REQUEST_ID).orEmpty()

        // A missing title extra falls back to the default editor label. The same text goes to both
        // the custom title view and the toolbar.
        val toolBarTitle = intent.getStringExtra(TOOL_BAR_TITLE) ?: getString(R.string.sdp_msp_rich_text_editor_label)
        activityBinding.toolBarTitleView.text = toolBarTitle
        val toolBar = activityBinding.toolbar.toolbar
        toolBar.title = toolBarTitle
        setSupportActionBar(toolBar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Only a fresh launch reads the intent. A recreated activity restores the edited HTML from
        // saved state instead, so changes made since launch are not lost.
        if (savedInstanceState == null) {
            readDescriptionFromIntent()
        } else {
            description = savedInstanceState.getString(HTML_STRING) ?: ""
        }

        activityBinding.backButton.setOnClickListener {
            onBackPressed()
        }
        initLayout(isEditable)
        setUpRichTextEditor()
        // Focus first goes to the placeholder field and only moves to the WebView after the delay.
        // The placeholder is hidden at the same moment, so it never stays visible.
        activityBinding.dummyEt.requestFocus()
        Handler(Looper.getMainLooper()).postDelayed({
            activityBinding.richTextEditorWebView.requestFocus()
            activityBinding.dummyEt.visibility = View.GONE
        }, 200)
        // Observers use this activity as lifecycle owner, so upload results are only delivered
        // while it is active.
        initObserver()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_request_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Forces the save item visible each time the menu is prepared, whatever the menu resource
     * declares.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val attachment = menu?.findItem(R.id.save_done_menu)
        attachment?.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Home opens the same confirmation as the back button. Save asks the page for its HTML, and
     * the work continues asynchronously in the callback. super is still called for every item,
     * including the two handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.save_done_menu -> {
                hideKeyBoard(activityBinding.richTextEditorWebView)
                // evaluateJavascript hands back the script's value JSON-encoded, so a string
                // arrives quoted and escaped. getCleanedHtmlString undoes that before any checks.
                activityBinding.richTextEditorWebView
                        .evaluateJavascript("javascript:richeditor.getResultHtml()",
                                ValueCallback { htmlStringWithEscapeSequence: String ->
                                    val htmlString: String = getCleanedHtmlString(htmlStringWithEscapeSequence)
                                    if (isMandatory && htmlString.isBlank()) {
                                        return@ValueCallback
                                    }
                                    // Reverses the rewrite done in readDescriptionFromIntent. For
                                    // example, src="<serverUrl>/inlineimages/a.png" becomes
                                    // src="/inlineimages/a.png", so the caller gets
                                    // server-relative paths back.
                                    val cleanedHtmlResultString = htmlString
                                            .replace("src=\"${AppDelegate.delegate.serverUrl}/inlineimages", "src=\"/inlineimages")
                                    // Copies every extra the activity was started with and adds
                                    // the result HTML, so the caller can tell which field the
                                    // result belongs to.
                                    val resultIntent = Intent().apply {
                                        putExtras(intent)
                                        putExtra(RESULT_HTML_STRING, cleanedHtmlResultString)
                                    }
                                    setResult(RESULT_OK, resultIntent)
                                    finish()
                                })
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the current HTML under the key that onCreate reads when savedInstanceState is not
     * null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(HTML_STRING, description)
    }

    /**
     * Listeners are attached here, when the fragment attaches, instead of where the dialog is
     * created. This way any RichTextEditorInputDialogFragment that attaches to this activity
     * reports back through them.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is RichTextEditorInputDialogFragment) {
            fragment.setOnCompletionListener { inputType: String, inputText: String, resultText: String ->
                when (inputType) {
                    INPUT_TYPE_IMAGE_FROM_URL -> {
                        val imageURL = if (!inputText.startsWith("http://") && !inputText.startsWith("https://")) {
                            "http://$inputText"
                        } else {
                            inputText
                        }
                        setImageFromUrl(imageURL)
                    }
                    INPUT_TYPE_MAIL_TO -> {
                        // resultText becomes the visible link text, and the typed address is
                        // prefixed with the mailto scheme.
                        val mailToUrl = "mailto:$inputText"
                        callJavaScript("richeditor.insertHyperlink", mailToUrl, resultText)
                    }
                    INPUT_TYPE_HYPER_LINK -> {
                        // Same scheme rule as the image URL, before the link and its display text
                        // are inserted at the cursor.
                        val hyperLinkURL = if (!inputText.startsWith("http://") && !inputText.startsWith("https://")) {
                            "http://$inputText"
                        } else {
                            inputText
                        }
                        callJavaScript("richeditor.insertHyperlink", hyperLinkURL, resultText)
                    }
                }
            }
            // Counts are turned into strings because callJavaScript only writes String arguments
            // into the call.
            fragment.setOnTableRowColumnPickerListener { rowCount, columnCount ->
                callJavaScript("richeditor.insertTable", rowCount.toString(), columnCount.toString())
            }

        }
    }

    /**
     * Always asks for confirmation and never calls super. Confirming finishes with no result set,
     * so the caller receives the cancelled result code. Cancel simply closes the dialog.
     */
    override fun onBackPressed() {
        val alertDialog = getAlertDialog(R.string.sdp_msp_alert, R.string.sdp_msp_rich_text_editor_close_confirmation_message)
        alertDialog.setPositiveButton(R.string.sdp_msp_yes) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        alertDialog.setNegativeButton(R.string.sdp_msp_cancel, null)
        showDialog(alertDialog)
    }

    /**
     * A null extra becomes an empty string. All backslashes are removed, then relative
     * inline-image and /api image sources are made absolute with the server URL so the WebView can
     * load them. For example, src="/inlineimages/a.png" becomes
     * src="<serverUrl>/inlineimages/a.png".
     */
    private fun readDescriptionFromIntent() {
        description = intent.getStringExtra(INPUT_STRING).orEmpty()
                .replace("\\", "")
                .replace("src=\"/inlineimages", "src=\"${AppDelegate.delegate.serverUrl}/inlineimages")
                .replace("<img src=\"/api", "<img src=\"${AppDelegate.delegate.serverUrl}/api")
    }

    /**
     * A blank input is returned unchanged. Only a value that begins and ends with a double quote
     * is decoded as JSON; anything else comes back exactly as given.
     */
    private fun getCleanedHtmlString(impureHtml: String): String {
        return if (impureHtml.isNotBlank()) {
            var htmlString: String = impureHtml
            // A value wrapped in quotes is a JSON string: it is decoded, which drops the quotes and
            // undoes escapes such as \u003C, \n and \\. A value without them is kept as is.
            if (htmlString[0] == '"' && htmlString[htmlString.length - 1] == '"') {
                htmlString = JSONTokener(htmlString).nextValue() as String
            }
            return htmlString
        } else impureHtml
    }

    /**
     * Shared by the image-URL dialog and the upload observer. Both end in the same page call with
     * one string argument.
     */
    private fun setImageFromUrl(url: String) {
        callJavaScript("richeditor.insertImage", url)
    }

    /**
     * In read-only mode the toolbar and done button are hidden, and neither click listeners nor
     * tooltips are attached. The spinners are still set up later in onWebViewLoaded.
     */
    private fun initLayout(isEditable: Boolean) {
        if (isEditable) {
            activityBinding.richTextEditorOptionsToolBar.visibility = View.VISIBLE
            activityBinding.actionDoneButton.visibility = View.VISIBLE
        } else {
            activityBinding.richTextEditorOptionsToolBar.visibility = View.GONE
            activityBinding.actionDoneButton.visibility = View.GONE
        }
        if (isEditable) {
            setClickListeners()
            setToolTip()
        }
    }

    /**
     * Settings, the client and the "Android" interface are all in place before loadUrl. That way
     * the client sees the load start, and page scripts can reach the bridge from their first run.
     */
    private fun setUpRichTextEditor() {
        val richTextEditor: WebView = activityBinding.richTextEditorWebView
        richTextEditor.settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            loadsImagesAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        richTextEditor.setBackgroundColor(Color.TRANSPARENT)
        richTextEditor.settings.javaScriptEnabled = true
        richTextEditor.webViewClient = richTextEditorWebViewClient
        richTextEditor.addJavascriptInterface(mJavaScriptInterface, "Android")
        // Loads the bundled editor page. The rest of the setup waits for onWebViewLoaded, because
        // the page functions called there only exist once it has loaded.
        richTextEditor.loadUrl("file:///android_asset/richtext/RichTextEditor.html")
    }

    /**
     * Turns plain newlines into HTML breaks before handing the text to the page, for example
     * "a\nb" becomes "a<br />b". It also updates description in place.
     */
    private fun setHtmlStringToEditor() {
        description = description.replace("\n", "<br />")
        callJavaScript("richeditor.setHtml", description)
    }

    /**
     * The flag is sent as the text "true" or "false", since callJavaScript only passes strings.
     */
    private fun setEditorEditable(isEditable: Boolean) {
        callJavaScript("editor.setEditable", isEditable.toString())
    }

    /**
     * Every toolbar button routes to onClick. The two spinners get their own listeners later, in
     * onWebViewLoaded.
     */
    private fun setClickListeners() {
        activityBinding.ibActionBold.setOnClickListener(this)
        activityBinding.ibActionItalic.setOnClickListener(this)
        activityBinding.ibActionUnderLine.setOnClickListener(this)
        activityBinding.ibActionStrikeThrough.setOnClickListener(this)
        activityBinding.ibActionNumberedList.setOnClickListener(this)
        activityBinding.ibActionBulletedList.setOnClickListener(this)
        activityBinding.ibActionAlignLeft.setOnClickListener(this)
        activityBinding.ibActionAlignRight.setOnClickListener(this)
        activityBinding.ibActionAlignCenter.setOnClickListener(this)
        activityBinding.ibActionAlignJustify.setOnClickListener(this)
        activityBinding.ibActionIndent.setOnClickListener(this)
        activityBinding.ibActionOutdent.setOnClickListener(this)
        activityBinding.ibActionInsertHorizontalRule.setOnClickListener(this)
        activityBinding.ibActionInsertImage.setOnClickListener(this)
        activityBinding.ibActionInsertHyperLink.setOnClickListener(this)
        activityBinding.ibActionInsertMailToLink.setOnClickListener(this)
        activityBinding.ibActionBlockQuote.setOnClickListener(this)
        activityBinding.ibActionInsertTable.setOnClickListener(this)
        activityBinding.ibFontColor.setOnClickListener(this)
        activityBinding.ibFontBackgroundColor.setOnClickListener(this)
        activityBinding.ibActionLeftToRight.setOnClickListener(this)
        activityBinding.ibActionRightToLeft.setOnClickListener(this)
        activityBinding.ibRemoveFormatting.setOnClickListener(this)
    }

    /**
     * Simple formatting buttons call a page function directly. Insert actions open a dialog or the
     * upload flow, and the color buttons open a picker. A null view or an unknown id matches no
     * branch and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ib_action_bold -> {
                callJavaScript("richeditor.bold")
            }
            R.id.ib_action_italic -> {
                callJavaScript("richeditor.italic")
            }
            R.id.ib_action_under_line -> {
                callJavaScript("richeditor.underline")
            }
            R.id.ib_action_strike_through -> {
                callJavaScript("richeditor.strikeThrough")
            }
            R.id.ib_action_numbered_list -> {
                callJavaScript("richeditor.orderedList")
            }
            R.id.ib_action_bulleted_list -> {
                callJavaScript("richeditor.unorderedList")
            }
            R.id.ib_action_align_left -> {
                callJavaScript("richeditor.justifyLeft")
            }
            R.id.ib_action_align_right -> {
                callJavaScript("richeditor.justifyRight")
            }
            R.id.ib_action_align_center -> {
                callJavaScript("richeditor.justifyCenter")
            }
            R.id.ib_action_align_justify -> {
                callJavaScript("richeditor.justifyFull")
            }
            R.id.ib_action_indent -> {
                callJavaScript("richeditor.indent")
            }
            R.id.ib_action_outdent -> {
                callJavaScript("richeditor.outdent")
            }
            R.id.ib_action_insert_horizontal_rule -> {
                callJavaScript("richeditor.insertHorizontalRule")
            }
            R.id.ib_action_insert_image -> {
                performInsertImageFromLink()
            }
            R.id.ib_action_insert_hyper_link -> {
                insertHyperLink()
            }
            R.id.ib_action_insert_mail_to_link -> {
                insertMailToLink()
            }
            R.id.ib_action_block_quote -> {
                callJavaScript("richeditor.blockquote")
            }
            R.id.ib_action_insert_table -> {
                openTableRowColumnInputDialog()
            }
            R.id.ib_font_color -> {
                openFontColorChooser()
            }
            R.id.ib_font_background_color -> {
                openFontBackgroundColorChooser()
            }
            R.id.ib_action_left_to_right -> {
                callJavaScript("richeditor.leftToRight")
            }
            R.id.ib_action_right_to_left -> {
                callJavaScript("richeditor.rightToLeft")
            }
            R.id.ib_remove_formatting -> {
                callJavaScript("richeditor.removeFormating")
            }
        }
    }

    /**
     * TooltipCompat shows these labels on long press or hover. Only editable mode sets them,
     * because initLayout calls this only then.
     */
    private fun setToolTip() {
        TooltipCompat.setTooltipText(activityBinding.ibActionBold, "Bold")
        TooltipCompat.setTooltipText(activityBinding.ibActionItalic, "Italic")
        TooltipCompat.setTooltipText(activityBinding.ibActionUnderLine, "Underline")
        TooltipCompat.setTooltipText(activityBinding.ibActionStrikeThrough, "Strike Through")
        TooltipCompat.setTooltipText(activityBinding.ibActionNumberedList, "Numbered List")
        TooltipCompat.setTooltipText(activityBinding.ibActionBulletedList, "Bulleted List")
        TooltipCompat.setTooltipText(activityBinding.ibActionAlignLeft, "Align Left")
        TooltipCompat.setTooltipText(activityBinding.ibActionAlignRight, "Align Right")
        TooltipCompat.setTooltipText(activityBinding.ibActionAlignCenter, "Align Center")
        TooltipCompat.setTooltipText(activityBinding.ibActionAlignJustify, "Align Justify")
        TooltipCompat.setTooltipText(activityBinding.ibActionIndent, "Indent")
        TooltipCompat.setTooltipText(activityBinding.ibActionOutdent, "Outdent")
        TooltipCompat.setTooltipText(activityBinding.ibActionInsertHorizontalRule, "Insert Horizontal Rule")
        TooltipCompat.setTooltipText(activityBinding.ibActionInsertImage, "Insert Image")
        TooltipCompat.setTooltipText(activityBinding.ibActionInsertHyperLink, "Insert HyperLink")
        TooltipCompat.setTooltipText(activityBinding.ibActionInsertMailToLink, "Insert Mail To")
        TooltipCompat.setTooltipText(activityBinding.ibActionBlockQuote, "Insert Block Quote")
        TooltipCompat.setTooltipText(activityBinding.ibActionInsertTable, "Insert Table")
        TooltipCompat.setTooltipText(activityBinding.ibFontColor, "Font Color")
        TooltipCompat.setTooltipText(activityBinding.ibFontBackgroundColor, "Background Color")
        TooltipCompat.setTooltipText(activityBinding.ibActionLeftToRight, "Direction Left to Right")
        TooltipCompat.setTooltipText(activityBinding.ibActionRightToLeft, "Direction Right to Left")
        TooltipCompat.setTooltipText(activityBinding.ibRemoveFormatting, "Remove Formatting")
        TooltipCompat.setTooltipText(activityBinding.spinnerFontSize, "Font Size")
        TooltipCompat.setTooltipText(activityBinding.spinnerFontFamily, "Font")
    }

    /**
     * Called from onWebViewLoaded only when the content is editable, so read-only views do not
     * raise the keyboard.
     */
    private fun showKeyBoard() {
        callJavaScript("richeditor.showKeyBoard")
    }

    /**
     * Builds one guarded call, for example ("richeditor.insertTable", "2", "3") gives
     * javascript:try{richeditor.insertTable('2','3')}catch(error){Android.onError(error.message);}.
     * Errors thrown in the page go to the bridge instead of being lost. Non-String arguments are
     * not written, but their commas still are.
     */
    private fun callJavaScript(methodName: String, vararg params: Any) {
        val builder = StringBuilder().append("javascript:try{")
                .append(methodName)
                .append("(")
        for (i in params.indices) {
            val param = params[i]
            // Backslashes are doubled before quotes are escaped. The reverse order would double
            // the backslash just added in front of a quote. For example, it's becomes it\'s and
            // a\b becomes a\\b.
            if (param is String) {
                // Escape backslashes and quotes so the value stays inside the JS string literal
                builder.append("'").append(param.replace("\\", "\\\\").replace("'", "\\'"))
                        .append("'")
            }
            // A separator goes after every argument except the last.
            if (i < params.size - 1) {
                builder.append(",")
            }
        }
        builder.append(")}catch(error){Android.onError(error.message);}")
        // No result callback is passed, so the call's return value is ignored.
        activityBinding.richTextEditorWebView.evaluateJavascript(builder.toString(), null)
    }

    /**
     * The platform URL regex is passed as a string for the dialog to check input against.
     * INPUT_TYPE_HYPER_LINK tells onAttachFragment's completion listener which branch to take.
     */
    private fun insertHyperLink() {
        val hintMessage = getString(R.string.sdp_msp_rich_text_editor_insert_hyper_link_message)
        val errorMessage = getString(R.string.sdp_msp_url)
        val errorMessageToBeShown = getString(R.string.sdp_msp_invalid_url_error_message)
        val initialHintMessage = getString(R.string.sdp_msp_url_helper_text)
        val dialogFragment = RichTextEditorInputDialogFragment.newInstance(
                INPUT_TYPE_HYPER_LINK,
                hintMessage,
                errorMessage,
                Patterns.WEB_URL.toString(),
                errorMessageToBeShown,
                initialHintMessage)
        dialogFragment.show(supportFragmentManager, null)
    }

    /**
     * Stops with a snackbar when there is no network. Otherwise it opens the upload chooser if
     * storage permission is held, or requests permission under ATTACHMENT_BUTTON_REQUEST_CODE. A
     * chosen image comes back through onActivityResult.
     */
    private fun performInsertImageFromLink() {
        val networkAvailable = sdpUtil.checkNetworkConnection()
        if (!networkAvailable) {
            sdpUtil.showNetworkErrorSnackbar(activityBinding.root)
            return
        }
        if (sdpUtil.isStoragePermissionGranted(this@RichTextEditorActivity)) {
            UploadUtil.onUpdateMenuHandle(this@RichTextEditorActivity, activityBinding.root)
        } else {
            sdpUtil.requestStoragePermission(this@RichTextEditorActivity, ATTACHMENT_BUTTON_REQUEST_CODE)
        }
    }

    /**
     * Same dialog as for hyperlinks, but checked against the platform email regex. It is created
     * without the helper-text argument.
     */
    private fun insertMailToLink() {
        val hintMessage = getString(R.string.sdp_msp_rich_text_editor_insert_mail_to_message)
        val errorMessage = getString(R.string.sdp_msp_email)
        val errorMessageToBeShown = getString(R.string.sdp_msp_invalid_email_address_error_message)
        val dialogFragment = RichTextEditorInputDialogFragment.newInstance(
                INPUT_TYPE_MAIL_TO,
                hintMessage,
                errorMessage,
                Patterns.EMAIL_ADDRESS.toString(),
                errorMessageToBeShown)
        dialogFragment.show(supportFragmentManager, null)
    }

    /**
     * Opens the row and column picker, whose counts arrive in the listener set in
     * onAttachFragment.
     */
    private fun openTableRowColumnInputDialog() {
        val toolBarTitle = getString(R.string.sdp_msp_rich_text_editor_insert_table_properties_message)
        val dialogFragment = RichTextEditorInputDialogFragment.createTableRowColumnDialog(toolBarTitle)
        dialogFragment.show(supportFragmentManager, null)
    }

    /**
     * Set up only after the page has loaded, so selections reach a ready editor. The display array
     * fills the spinner, and the same position picks the value to send.
     */
    private fun setFontSizeSpinner() {

        val fontSizeAdapter = ArrayAdapter.createFromResource(this,
                R.array.rich_text_editor_display_font_size,
                android.R.layout.simple_spinner_item
        )
        fontSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        activityBinding.spinnerFontSize.adapter = fontSizeAdapter

        activityBinding.spinnerFontSize.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A programmatic selection change, such as from updateFontSizeSpinner, also
                // reaches this listener and is sent back to the page.
                callJavaScript("richeditor.setFontSize", fontSizeValuesArray[position])
                activityBinding.spinnerFontSize.setSelection(position, true)
            }
        }
    }

    /**
     * Mirrors the size spinner: the display array fills the list, and the values array supplies
     * what is sent to the page.
     */
    private fun setFontFamilySpinner() {

        val fontFamilyAdapter = ArrayAdapter.createFromResource(this,
                R.array.rich_text_editor_display_font_family,
                android.R.layout.simple_spinner_item)
        fontFamilyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        activityBinding.spinnerFontFamily.adapter = fontFamilyAdapter

        activityBinding.spinnerFontFamily.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                callJavaScript("richeditor.setFontFamily", fontFamilyValuesArray[position])
                activityBinding.spinnerFontFamily.setSelection(position, true)
            }
        }
    }

    /**
     * Last font color reported by the page through setFontColor. It stays null until the page
     * reports one, and then the picker starts from 0.
     */
    private var currentFontColor: String? = null
    /**
     * The picker starts from the current color. The chosen int is formatted by getHexString,
     * converted to a CSS color and applied to the selection; the picker's own hex string is
     * ignored.
     */
    private fun openFontColorChooser() {
        openColorPicker(getColorInt(currentFontColor)) { _: String, colorInt: Int ->
            val hexColorString = getHexString(colorInt, showAlphaSliderInColorPicker)
            callJavaScript("richeditor.setFontColor", getHtmlColorString(hexColorString))
        }
    }

    /**
     * Last background color reported by the page, and the picker's starting point in the same way
     * as the font color.
     */
    private var currentBackgroundColor: String? = null
    private fun openFontBackgroundColorChooser() {
        openColorPicker(getColorInt(currentBackgroundColor)) { _: String, colorInt: Int ->
            val hexColorString = getHexString(colorInt, showAlphaSliderInColorPicker)
            callJavaScript("richeditor.setFontBackgroundColor", getHtmlColorString(hexColorString))
        }
    }

    /**
     * Without alpha, the top byte is masked off and six digits are printed, for example 0xFF3366CC
     * gives "#3366CC". With alpha all eight digits remain, giving "#FF3366CC".
     */
    private fun getHexString(color: Int, showAlpha: Boolean): String {
        val alphaMask = if (showAlpha) 0xffffffff.toInt() else 0x00ffffff
        val formatString = if (showAlpha) "#%08X" else "#%06X"
        return String.format(formatString, color and alphaMask).uppercase(Locale.ROOT)
    }


    /**
     * Builds and shows the picker with the alpha slider setting. OK passes a hex string (black for
     * 0) plus the raw int to the caller, and Cancel does nothing.
     */
    @SuppressLint("CheckResult")
    private fun openColorPicker(initialColor: Int, onColorSelected: (String, Int) -> Unit) {
        ColorPickerDialogBuilder
                .with(this, R.style.AppTheme_Dialog)
                .setTitle(R.string.sdp_msp_rich_text_editor_choose_color)
                .initialColor(initialColor).showAlphaSlider(showAlphaSliderInColorPicker)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.sdp_msp_ok) { _: DialogInterface?, selectedColor: Int, _: Array<out Int>? ->
                    val hex = if (selectedColor == 0) "#000000" else "#" + Integer.toHexString(selectedColor)
                    onColorSelected.invoke(hex, selectedColor)
                }
                .setNegativeButton(R.string.sdp_msp_cancel) { _: DialogInterface?, _: Int -> }
                .build()
                .show()
    }

    /**
     * Hex is read as RRGGBB or AARRGGBB. For example, "#3366CC" gives rgb(51, 102, 204) and
     * "#803366CC" gives rgba(51, 102, 204, 0.5), because 128/255 prints as 0.5. Locale.ROOT keeps
     * the decimal point. Any other length yields white.
     */
    private fun getHtmlColorString(hexString: String): String {
        val cleanHexString = hexString.replace("#", "")
        val colorString = when (cleanHexString.length) {
            6 -> {
                val red = cleanHexString.substring(0, 2).toInt(16)
                val green = cleanHexString.substring(2, 4).toInt(16)
                val blue = cleanHexString.substring(4, 6).toInt(16)
                "rgb($red, $green, $blue)"
            }
            8 -> {
                val alpha = cleanHexString.substring(0, 2).toInt(16)
                val red = cleanHexString.substring(2, 4).toInt(16)
                val green = cleanHexString.substring(4, 6).toInt(16)
                val blue = cleanHexString.substring(6, 8).toInt(16)
                String.format(Locale.ROOT, "rgba(%d, %d, %d, %.1f)", red, green, blue, alpha / 255.0)
            }
            else -> "rgb(255, 255, 255)"
        }
        return colorString
    }

    /**
     * Parsing through Long lets eight-digit values above Int.MAX_VALUE keep their bits, for
     * example "FF3366CC" gives 4281558732, which becomes -13408564. Null gives 0, and text that is
     * not hex makes toLong throw.
     */
    private fun getColorInt(hexString: String?): Int {
        if (hexString != null) {
            val cleanHexString = hexString.replace("#", "")
            return cleanHexString.toLong(16).toInt()
        }
        return 0
    }

    /**
     * Detaches the bridge, stops any load and clears both handler references, so the WebView and
     * its client no longer point back at this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        activityBinding.richTextEditorWebView.removeJavascriptInterface("Android")
        activityBinding.richTextEditorWebView.stopLoading()
        mJavaScriptInterface.setUiHandler(null)
        richTextEditorWebViewClient.webViewLoadingStateHandler = null
    }

    /**
     * Only shows the progress dialog when the base class's progressbar exists and is not already
     * showing, so repeated loading events do not stack dialogs.
     */
    override fun onWebViewLoading() {
        if (progressbar != null && !progressbar.isShowing) {
            showProgressDialog()
        }
    }

    /**
     * Runs once the page is ready. It sets up the spinners, then pushes the HTML, then sets
     * editability, so content is in place before editing is allowed. The keyboard is requested
     * only in editable mode.
     */
    override fun onWebViewLoaded() {
        dismissProgressDialog()
        setFontSizeSpinner()
        setFontFamilySpinner()
        setHtmlStringToEditor()
        setEditorEditable(isEditable)
        activityBinding.spinnerFontSize.setSelection(2, true)
        if (isEditable) {
            showKeyBoard()
        }
    }

    /**
     * Load errors close the progress dialog and show the message. The editor setup in
     * onWebViewLoaded does not run for this event.
     */
    override fun onWebViewErrorOccurred(message: String) {
        dismissProgressDialog()
        showToast(message)
    }

    /**
     * Names reported by the page tint their mapped buttons with the active color, and every other
     * mapped button is reset. A null array resets all ten, and duplicate names collapse in the
     * set.
     */
    override fun updateSelectedItemsInToolBar(items: Array<String>?) {
        val itemMap: HashSet<String> = items?.toHashSet() ?: hashSetOf<String>()
        selectableItemNameAndIdsMap.forEach { (itemName, buttonId) ->
            if (itemMap.contains(itemName)) {
                findViewById<AppCompatImageButton>(buttonId).imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorSecondary))
            } else {
                findViewById<AppCompatImageButton>(buttonId).imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this, R.color.iconColor))
            }
        }
    }

    /**
     * Needs an exact match against the values array. An unknown size leaves the spinner where it
     * is.
     */
    override fun updateFontSizeSpinner(fontSize: String) {
        val fontPosition = fontSizeValuesArray.toList().indexOf(fontSize)
        if (fontPosition >= 0) {
            activityBinding.spinnerFontSize.setSelection(fontPosition, true)
            activityBinding.spinnerFontSize.invalidate()
        }
    }

    /**
     * Selects the first value that starts with the reported name, so a report of "X" would match a
     * value such as "X, ...". With no match, the spinner is left alone.
     */
    override fun updateFontFamilySpinner(fontFamily: String) {
        val fontFamilyPosition = fontFamilyValuesArray.indexOfFirst { it.startsWith(fontFamily) }
        if (fontFamilyPosition >= 0) {
            activityBinding.spinnerFontFamily.setSelection(fontFamilyPosition, true)
            activityBinding.spinnerFontFamily.postInvalidate()
        }
    }

    /**
     * Only stored; it becomes the starting color the next time the font color picker opens.
     */
    override fun setFontColor(fontColor: String) {
        currentFontColor = fontColor
    }

    /**
     * Stored as the starting color for the background color picker.
     */
    override fun setBackgroundColor(backgroundColor: String) {
        currentBackgroundColor = backgroundColor
    }

    /**
     * A null error is shown as the text "null", because toString is called on the nullable value.
     */
    override fun onJsError(error: String?) {
        dismissProgressDialog()
        showToast(error.toString())
    }

    /**
     * Keeps description in step with the page, so saved instance state holds the latest edits.
     */
    override fun onHtmlTextChange(newHtml: String) {
        description = newHtml
    }

    /**
     * Public so it can be called with any view. If the service lookup does not return an
     * InputMethodManager, nothing happens.
     */
    fun hideKeyBoard(view: View) {
        (view.context.getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Does nothing when the activity is finishing or destroyed, or when the message is null.
     */
    private fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (isFinishing || isDestroyed || message == null) return
        Toast.makeText(this, message, duration).show()
    }

    /**
     * Only OK results are handled. The camera path uses the photo URI that UploadUtil holds, while
     * gallery and file picks use the returned data. Each path uploads through the view model, and
     * a missing URI shows an error snackbar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                IntentKeys.REQ_CAMERA_CODE -> {
                    if (UploadUtil.getPhotoURI() != null) {
                        val sentImageMultipart = getMultiPartBody(UploadUtil.getPhotoURI()!!)
                        viewModel.uploadInLineImage(sentImageMultipart)
                    } else sdpUtil.showSnackbar(activityBinding.root, getString(R.string.requestDetails_error))
                }
                IntentKeys.REQ_GALLERY_CODE -> {
                    if (intent?.data != null) {
                        val sentImageMultipart = getMultiPartBody(intent.data!!)
                        viewModel.uploadInLineImage(sentImageMultipart)
                    } else {
                        sdpUtil.showSnackbar(activityBinding.root, getString(R.string.requestDetails_error))
                    }
                }
                IntentKeys.REQ_FILE_CODE -> {
                    if (intent?.data != null) {
                        val sentImageMultipart = getMultiPartBody(intent.data!!)
                        viewModel.uploadInLineImage(sentImageMultipart)
                    } else sdpUtil.showSnackbar(activityBinding.root, getString(R.string.requestDetails_error))
                }
            }
        }
    }

    /**
     * Reads the whole stream into memory; an unopenable URI gives an empty body. A null MIME type
     * leaves the part with no media type, and dashes in the name become underscores, for example
     * "my-photo.png" becomes "my_photo.png".
     */
    private fun getMultiPartBody(uri: Uri): MultipartBody {
        val byteArray = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0) //(Default Empty Array)

        val mimeType = sdpUtil.getUriType(uri, this)
        val requestFile = byteArray.toRequestBody(mimeType?.toMediaTypeOrNull())

        val imageFileName = UploadUtil.getImageName(uri)?.replace("-", "_")


        // The form field name "input_image" is what the upload sends.
        return MultipartBody.Builder().addFormDataPart("input_image", imageFileName, requestFile).build()
    }

    /**
     * A progress event shows the dialog. An error closes it and shows the message, or a generic
     * one when null. An upload response builds a server URL and inserts the image at the cursor.
     */
    private fun initObserver() {
        viewModel.progressLiveData.observe(this) {
            showProgressDialog()
        }
        viewModel.errorMessageLiveData.observe(this) { errorText ->
            dismissProgressDialog()
            displayMessagePopup(errorText
                    ?: viewModel.sdpUtil.getString(R.string.requestDetails_error), false)
        }

        viewModel.inLineImageResponse.observe(this) { result ->
            val url = "${AppDelegate.delegate.serverUrl}${result?.image?.contentUrl}"
            setImageFromUrl(url)
            dismissProgressDialog()
        }
    }

    /**
     * Extra keys shared by getIntent, onCreate and saved state, plus input types that the dialog
     * completion listener switches on.
     */
    companion object {
        private const val IS_CONTENT_EDITABLE = "is_editable"
        private const val IS_MANDATORY = "is_mandatory"
        private const val INPUT_STRING = "input_string"
        private const val TOOL_BAR_TITLE = "tool_bar_title"
        private const val SHOW_ALPHA_SLIDER = "show_alpha_slider"
        private const val REQUEST_ID = "request_id"
        private const val HTML_STRING = "html_string_from_save_state"
        private const val INPUT_TYPE_HYPER_LINK = "hyper_link"
        private const val INPUT_TYPE_MAIL_TO = "mail_to"
        const val INPUT_TYPE_IMAGE_FROM_URL = "image_link"
        const val RESULT_HTML_STRING = "result_html_string"
        const val REQUEST_CODE = 26662
        private const val ATTACHMENT_BUTTON_REQUEST_CODE = 400

        /**
         * Packs every launch option as an extra that onCreate reads back. inputHtml may be null,
         * in which case readDescriptionFromIntent treats it as empty, and requestId ends up in the
         * view model.
         */
        fun getIntent(context: Context,
                      inputHtml: String?,
                      isContentEditable: Boolean,
                      toolBarTitle: String,
                      isMandatory: Boolean = false,
                      showAlphaSlider: Boolean = false,
                      requestId: String): Intent {

            return Intent(context, RichTextEditorActivity::class.java).apply {
                putExtra(INPUT_STRING, inputHtml)
                putExtra(IS_CONTENT_EDITABLE, isContentEditable)
                putExtra(TOOL_BAR_TITLE, toolBarTitle)
                putExtra(IS_MANDATORY, isMandatory)
                putExtra(SHOW_ALPHA_SLIDER, showAlphaSlider)
                putExtra(SHOW_ALPHA_SLIDER, showAlphaSlider)
                putExtra(REQUEST_ID, requestId)
            }
        }
    }
}
