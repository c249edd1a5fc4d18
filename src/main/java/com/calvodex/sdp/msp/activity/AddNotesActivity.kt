/*
 * Lets the user add a note to a request or view and edit an existing one, keeping all screen state
 * in NotesViewModel. readIntent copies the intent extras into the view model first, since
 * initActionBar, getNotesDetails and the menu all read those values. In edit mode the note is
 * loaded and the text field is locked for requester logins and approval views. Saving may first
 * ask whether the note counts as the first response. It then posts through the view model and
 * returns a result with the first-response and saved flags.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutAddRequestNotesBinding
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.viewmodel.NotesViewModel

class AddNotesActivity : BaseActivity() {

    /**
     * Lazy, so ViewModelProvider runs on first use after the activity is attached, and the same
     * instance is returned across configuration changes.
     */
    private val notesViewModel: NotesViewModel by lazy {
        ViewModelProvider(this).get(NotesViewModel::class.java)
    }

    lateinit var binding: LayoutAddRequestNotesBinding

    /**
     * binding is lateinit and only assigned in initView, so calling this before onCreate throws
     * UninitializedPropertyAccessException.
     */
    override fun getBinding(): androidx.viewbinding.ViewBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        binding = LayoutAddRequestNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before the title and the edit check below, which read the values it stores.
        readIntent()
        initActionBar()
        if (notesViewModel.isEditNotes) {
            getNotesDetails()
        }
        binding.showToRequesterCheckBox.setOnCheckedChangeListener { _, isChecked ->
            notesViewModel.showToRequester = isChecked
        }
    }

    fun readIntent() {
        // A missing extra becomes the literal string "null" through toString(), which
        // isFirstResponse relies on for respondedTime.
        notesViewModel.currentRequestId = intent.extras?.getString("workerOrderId").toString()
        notesViewModel.notesId = intent.extras?.getString("notesid").toString()
        notesViewModel.isEditNotes = intent.getBooleanExtra("isEditNotes", false)
        notesViewModel.currentAccountName = intent.extras?.getString("current_account_name").toString()
        notesViewModel.respondedTime = intent.extras?.getString("responded_date").toString()
        notesViewModel.isFirstResponseAdded = intent.getBooleanExtra("firstrespondedtime", false)
        notesViewModel.isFromApproval = intent.getBooleanExtra("is_from_approval", false)
        notesViewModel.approvalKey = intent.getStringExtra("approval_key")
    }

    private fun getNotesDetails() {
        val response = notesViewModel.getNotesDetails(notesViewModel.currentRequestId, notesViewModel.notesId)
        // The text is replaced, focused and the cursor moved to the end each time the observed
        // data emits.
        response.observe(this) {
            toggleShowRequester(it.note.showToRequester)
            binding.notes.setText(parseDescription(it.note.description.orEmpty()).trim())
            binding.notes.requestFocus()
            binding.notes.setSelection(binding.notes.length())
            // Matches the save-item rule in onCreateOptionsMenu, so a locked note never shows a
            // save action.
            binding.notes.isEnabled = if (Permissions.isRequesterLogin || notesViewModel.isFromApproval) false else true
        }
    }

    /**
     * Html.fromHtml strips markup, e.g. "<p>Hi</p>" gives "Hi" plus trailing newlines, which the
     * caller trims; the fallback text is used only if fromHtml returns null.
     */
    private fun parseDescription(description: String): String {
        val spannedText = Html.fromHtml(description)

        return (spannedText ?: getString(R.string.sdp_msp_no_description)).toString()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.worklog_modify_menu, menu)
        // Save shows for every new note, and for edits only when the user is neither a requester
        // nor viewing from an approval.
        menu.findItem(R.id.save).isVisible = !notesViewModel.isEditNotes || (!Permissions.isRequesterLogin && !notesViewModel.isFromApproval)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.save) {
            showFirstRespDialog()
            true
        } else {
            // Any non-save item, such as the up arrow, closes the screen through back handling
            // before the default menu handling runs.
            super.onBackPressed()
            super.onOptionsItemSelected(item)
        }
    }

    private fun isFirstResponse(): Boolean {
        val respondedTime = notesViewModel.respondedTime
        // True when no first response is flagged and the time is blank, or when the time is the
        // string "null"; e.g. a missing responded_date extra yields "null", so this returns true
        // even if the flag is set.
        return (!(notesViewModel.isFirstResponseAdded) && respondedTime.isNullOrBlank()) || (respondedTime.equals("null", ignoreCase = true))
    }

    private fun showFirstRespDialog() {
        // Only new notes are offered as a first response; edits always save with false.
        if (isFirstResponse() && !notesViewModel.isEditNotes) {
            val builder = getAlertDialog(R.string.sdp_msp_confirmation_message, R.string.sdp_consider_this_as_first_response)
            builder.setPositiveButton(R.string.sdp_msp_yes) { _, _ -> saveNotes(true) }
            builder.setNegativeButton(R.string.sdp_msp_no) { _, _ -> saveNotes(false) }
            showDialog(builder)
        } else {
            saveNotes(false)
        }
    }

    private fun saveNotes(isFirstResp: Boolean) {
        // If checkNetworkConnection returns false, no save request is made here.
        if (sdpUtil.checkNetworkConnection()) {
            val response = notesViewModel.saveNotes(
                    notesViewModel.currentRequestId, binding.notes.text.toString(),
                    isFirstResp, notesViewModel.showToRequester, notesViewModel.mailToTech
            )
            response.observe(this) {
                val intent = Intent()
                // The flag can only go from false to true, so a later "No" answer never clears an
                // earlier first response.
                if (!notesViewModel.isFirstResponseAdded) notesViewModel.isFirstResponseAdded = isFirstResp
                onSaveNotesSuccess()
            }
        }
    }

    private fun onSaveNotesSuccess() {
        // Waits 500 ms before sending the result and closing.
        Handler().postDelayed({
            val resultIntent = Intent()
            resultIntent.putExtra("add_first_response", notesViewModel.isFirstResponseAdded)
            // Tells the caller that the note was saved
            resultIntent.putExtra("note_saved", true)
            setResult(RESULT_OK, resultIntent)
            finish()
        }, 500)
    }

    private fun initActionBar() {
        if (notesViewModel.isEditNotes) {
            if (Permissions.isRequesterLogin) {
                supportActionBar?.title = "#${notesViewModel.currentRequestId} - ${getString(R.string.notes_detail)}"
            } else {
                supportActionBar?.title = "#${notesViewModel.currentRequestId} - ${getString(R.string.sdp_msp_edit_note)}"
            }
        } else {
            supportActionBar?.title = "#${notesViewModel.currentRequestId} - ${getString(R.string.sdp_msp_add_note)}"
        }
        if (!Permissions.isRequesterLogin) {
            supportActionBar?.subtitle = notesViewModel.currentAccountName
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The view model flag is the source of truth; the checkbox is set from it after flipping, so
     * two calls restore the original state.
     */
    fun toggleMailTech(view: View) {
        notesViewModel.mailToTech = !(notesViewModel.mailToTech)
        binding.mailToTechnicianCheckBox.isChecked = notesViewModel.mailToTech
    }

    /**
     * Keeps the checkbox and the view model in step when a loaded note sets the value without user
     * input.
     */
    private fun toggleShowRequester(isChecked: Boolean) {
        binding.showToRequesterCheckBox.isChecked = isChecked
        notesViewModel.showToRequester = isChecked
    }
}
