/*
 * Shows the notes of one request in a paged list, lets the user delete a note after a confirmation
 * dialog and opens AddNotesActivity to add or edit one. onCreate inflates the binding, copies the
 * launching intent's extras into NotesViewModel, registers error observers and loads the first
 * page. The adapter's footer asks for later pages through runGetNotesTask, while a confirmed
 * delete or a successful return from AddNotesActivity reloads from index 1. The view model holds
 * the shared state: the request id, the approval flag that hides editing controls and the
 * first-response flag that changes what Back does.
 */
package com.calvodex.sdp.msp.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.adapter.RecyclerViewAdapter
import com.calvodex.sdp.msp.databinding.LayoutNotesBinding
import com.calvodex.sdp.msp.model.NoteModel
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.viewmodel.NotesViewModel

class NotesActivity : BaseActivity() {

    lateinit var binding: LayoutNotesBinding
    private lateinit var notesListAdapter: RecyclerViewAdapter<NoteModel>

    /**
     * Created on first access; ViewModelProvider scopes it to this activity, so the same instance
     * survives configuration changes.
     */
    private val notesViewModel : NotesViewModel by lazy {
        ViewModelProvider(this)[NotesViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before initScreen and readIntent, since both use the lateinit binding.
        binding = LayoutNotesBinding.inflate(layoutInflater)

        initScreen()
        readIntent()
        setObservers()

        // The callback hides the full-screen loading view once the first page, empty or not, has
        // arrived.
        runGetNotesTask(callBack = { binding.loading.visibility = View.GONE })

        notesViewModel.showErrorMessage.observe(this) { displayMessagePopup(it) }
    }

    /**
     * Calling this before onCreate has assigned binding throws
     * UninitializedPropertyAccessException.
     */
    override fun getBinding(): ViewBinding {
        return binding
    }

    private fun initScreen() {
        setContentView(binding.root)
        // The adapter starts with no items and is only attached to the RecyclerView when a
        // non-empty page arrives.
        notesListAdapter = getNotesListAdapter(listOf())
    }

    private fun readIntent() {
        // Calling toString on a null String? gives the text "null", so a missing extra becomes
        // that literal rather than null.
        notesViewModel.currentRequestId = intent.extras?.getString("workerOrderId").toString()
        notesViewModel.currentAccountId = intent.extras?.getString("current_account_ids").toString()
        notesViewModel.currentAccountName = intent.extras?.getString("current_account_name").toString()
        notesViewModel.respondedTime = intent.extras?.getString("responded_date").toString()
        notesViewModel.approvalKey = intent.getStringExtra("approval_key")
        notesViewModel.isFirstResponseAdded = intent.getBooleanExtra("firstrespondedtime",false)
        notesViewModel.isFromApproval = intent.getBooleanExtra("is_from_approval", false)

        initActionBar()

        // In the approval flow the add-note button is hidden, and the row binder also hides the
        // delete icons.
        if (notesViewModel.isFromApproval) {
            binding.idAddrequestFab.visibility = View.GONE
        } else {
            binding.idAddrequestFab.visibility = View.VISIBLE
        }
    }

    private fun initActionBar() {
        supportActionBar?.title = "#${notesViewModel.currentRequestId} - Notes"
        // Requester logins get no subtitle; every other login sees the account name under the
        // title.
        if (!Permissions.isRequesterLogin)
            supportActionBar?.subtitle = notesViewModel.currentAccountName
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun startReqViewActivity() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing RequestViewActivity to the front and finishes
        // the activities above it instead of stacking a new copy.
        if (sdpUtil.checkNetworkConnection()) {
            val intent = Intent(this, RequestViewActivity::class.java)
            intent.putExtra("workerOrderId", notesViewModel.currentRequestId)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
        }
    }

    // After a first response was added, go back to a refreshed request view instead of the previous screen
    override fun onBackPressed() {
        if (notesViewModel.isFirstResponseAdded) {
            startReqViewActivity()
        } else {
            super.onBackPressed()
        }
    }

    private fun setObservers() {
        notesViewModel.errorLiveData.observe(this) {
            displayMessagePopup(it)
            binding.loading.visibility = View.GONE
        }
    }

    /**
     * startIndex is 1 for a fresh load; load-more passes itemCount, so with 10 notes plus the
     * footer row the next request starts at 11. Each call observes the LiveData that
     * getNotesListTask returns.
     */
    fun runGetNotesTask(startIndex: Int = 1, callBack: (() -> Unit)? = null) {
        showProgressDialog()
        notesViewModel.getNotesListTask(startIndex).observe(this) {
            dismissProgressDialog()
            // Each non-empty result is passed to setItems and the layout manager and adapter are
            // set again on the RecyclerView.
            if (it != null && it.isNotEmpty()) {
                showEmptyView(false)
                notesListAdapter.setItems(it)
                binding.rv.layoutManager = LinearLayoutManager(this)
                binding.rv.adapter = notesListAdapter
            } else {
                // A null or empty result clears the list and switches to the empty view.
                notesListAdapter.setItems(listOf())
                showEmptyView(true)
            }
            // Runs after either branch, so callers can update their UI whatever the result.
            callBack?.invoke()
        }
    }

    private fun showEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            binding.rv.visibility = View.GONE
            binding.emptyViewInclude.emptyView.visibility = View.VISIBLE
            binding.emptyViewInclude.emptyImage.visibility = View.VISIBLE
            // The image and message are set each time the empty view is shown, not once in the
            // layout.
            binding.emptyViewInclude.emptyImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_no_approvals))
            binding.emptyViewInclude.noItems.text = getString(R.string.sdp_msp_no_notes_message)
            binding.emptyViewInclude.noItems.visibility = View.VISIBLE
        } else {
            binding.emptyViewInclude.emptyView.visibility = View.GONE
            binding.rv.visibility = View.VISIBLE
        }
    }

    private fun getNotesListAdapter(notesList: List<NoteModel>): RecyclerViewAdapter<NoteModel> {
        return object : RecyclerViewAdapter<NoteModel>(
            R.layout.list_item_request_notes,
            notesList,
            true
        ) {
            override fun getViewHolder(view: View, viewType: Int): ViewHolder {
                return ViewHolder(view)
            }

            /**
             * Read from the view model each time, so the footer reflects the state after the
             * latest fetch.
             */
            override fun hasMoreRows(): Boolean {
                return notesViewModel.hasMoreRows
            }

            override fun handleTapToLoadMore(holder: FooterViewHolder) {
                super.handleTapToLoadMore(holder)
                // itemCount counts the footer row, so subtracting one gives the number of notes,
                // e.g. 11 rows means 10 notes.
                holder.listItemCountTextView.text = String.format(getString(R.string.notes_found),(itemCount - 1))
            }

            /**
             * Fetches the next page from the current item count, then refreshes the footer count
             * and hides the tap-to-load control when the view model reports no more rows.
             */
            override fun handleLoadMore(holder: FooterViewHolder) {
                runGetNotesTask(itemCount) {
                    holder.listItemCountTextView.text = String.format(getString(R.string.notes_found),(itemCount - 1))
                    holder.tapToLoadMore.visibility = if (hasMoreRows()) View.VISIBLE else View.GONE
                }
            }

            inner class ViewHolder(v: View)
                : RecyclerView.ViewHolder(v), Binder<NoteModel> {

                private val isPublicNote: TextView = v.findViewById(R.id.is_public_note)
                private val userName: TextView = v.findViewById(R.id.user_name)
                private val notesDescription: TextView = v.findViewById(R.id.notes_description)
                private val notesTime: TextView = v.findViewById(R.id.notes_time)
                private val deleteNotesIcon: ImageView = v.findViewById(R.id.delete_note)

                override fun onBind(item: NoteModel, position: Int) {
                    try {
                        // Prefers the last-updated time, falls back to the added time and finally
                        // to the not-assigned text.
                        notesTime.text = (item.lastUpdatedTime?.displayValue ?: (item.addedTime?.displayValue
                            ?: getString(R.string.sdp_msp_not_assigned)))
                        // Same preference as the time: the last editor's name, else the creator's,
                        // possibly null.
                        userName.text = (item.lastUpdatedBy?.name ?: item.addedBy?.name)
                        // The description text is always hidden in the list row.
                        notesDescription.visibility = View.GONE
                        isPublicNote.text = if (item.showToRequester) getString(R.string.note_public) else getString(R.string.note_private)
                    } catch (e: Exception) {
                        SDPUtil.handleException(e)
                    }

                    // Requesters and the approval flow cannot delete notes from this list.
                    if (Permissions.isRequesterLogin || notesViewModel.isFromApproval)
                        deleteNotesIcon.visibility = View.GONE

                    // A tap on the row opens the note in AddNotesActivity in edit mode.
                    itemView.setOnClickListener {
                        onClickActions(item, false, true)
                    }

                    deleteNotesIcon.setOnClickListener {
                        onClickActions(item, true, false)
                    }
                }

                private fun showSnackBarMessage(message: Int) {
                    sdpUtil.showSnackbar(binding.root, message)
                }

                private fun showNetworkError() {
                    sdpUtil.showNetworkErrorSnackbar(binding.root)
                }

                /**
                 * Both checks run before any action: no network shows a snackbar, and a requester
                 * may not act on a note not shown to requesters. Any tap that is not a delete
                 * opens edit mode.
                 */
                private fun onClickActions(note: NoteModel, isDelete: Boolean, isEdit: Boolean) {
                    if (!SDPUtil.checkNetworkConnection()) {
                        showSnackBarMessage(R.string.sdp_msp_no_network_available)
                        return
                    }

                    if (Permissions.isRequesterLogin && !note.showToRequester) {
                        showSnackBarMessage(R.string.sdp_msp_permission_denied)
                        return
                    }

                    if (isDelete) {
                        deleteNote(note.id)
                    } else if (isEdit) {
                        openAddNotesIntent(note.id, true)
                    } else {
                        openAddNotesIntent(note.id, true)
                    }
                }

                private fun getDate(time: String?): String? {
                    // A blank value or the text "null" gives the not-available string; anything
                    // else is parsed as a Long timestamp.
                    return if (time?.isNotBlank() == true && time != "null") {
                        getDate(time.toLong())
                    } else {
                        sdpUtil.getString(R.string.sdp_msp_not_available)
                    }
                }

                /**
                 * Returns null when sdpUtil.getDate throws, so callers must accept a null date.
                 */
                private fun getDate(time: Long): String? {
                    return try {
                        sdpUtil.getDate(time)
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation first; the note is deleted only when the positive button is pressed.
     */
    fun deleteNote(notesId:String) {
        val builder = AlertDialog.Builder(this)
        // The font tag renders the title and message in black through Html.fromHtml.
        builder.setTitle(
            Html.fromHtml(
                "<font color=#000000>" + getString(R.string.sdp_msp_confirm) + "</font>"
            )
        )
        builder.setMessage(
            Html.fromHtml(
                "<font color=#000000>" + getString(R.string.sdp_delete_confirmation) + "</font>"
            )
        )
        // After the delete call's LiveData emits, the list reloads from index 1 whatever the
        // emitted value is; the dialog is dismissed right after the request starts.
        builder.setPositiveButton(R.string.sdp_msp_yes) { di, i ->
            val data = notesViewModel.deleteNotes(notesViewModel.currentRequestId,notesId)
            data.observe(this,) { item->
                runGetNotesTask()
            }
            di.dismiss()
        }
        builder.setNegativeButton(R.string.sdp_msp_no) { di, i -> //When negative button clicked
            di.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The Up button goes through onBackPressed, so it follows the same first-response rule as the
     * Back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * noteId defaults to "0" when adding a new note. The extras forwarded from the view model give
     * AddNotesActivity the same request context this screen was opened with.
     */
    fun openAddNotesIntent(noteId: String = "0",isEdit:Boolean) {
        val intent = Intent(this, AddNotesActivity::class.java)
        // The request id comes from this activity's own launching intent, not from the view model.
        intent.putExtra("workerOrderId", this.intent.getStringExtra("workerOrderId"))
        intent.putExtra("isEditNotes", isEdit)
        intent.putExtra("notesid", noteId)
        intent.putExtra("is_from_approval", notesViewModel.isFromApproval)
        intent.putExtra("current_account_name", notesViewModel.currentAccountName)
        intent.putExtra("responded_date", notesViewModel.respondedTime)
        intent.putExtra("firstrespondedtime", notesViewModel.isFirstResponseAdded)
        intent.putExtra("approval_key", notesViewModel.approvalKey)
        startActivityForResult(intent, REQUESTCODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for this request code is handled: the first-response flag is taken
        // from the returned extra, defaulting to false when the extra or the data intent is
        // missing, and the list reloads.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            notesViewModel.isFirstResponseAdded = data?.getBooleanExtra("add_first_response", false) ?: false
            runGetNotesTask()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Takes a View so it can serve as a click handler, and always opens the add screen with the
     * default note id.
     */
    fun addNotes(view: View) {
        openAddNotesIntent(isEdit = false)
    }

    companion object {
        /**
         * Identifies results coming back from AddNotesActivity in onActivityResult.
         */
        private const val REQUESTCODE = 100
    }
}
