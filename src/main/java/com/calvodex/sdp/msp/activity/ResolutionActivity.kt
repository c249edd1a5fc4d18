/*
 * Shows, adds and edits the resolution text of one request. onCreate reads the intent into the
 * view model, registers observers and then asks the view model to load resolutions. The resolution
 * observer switches between an empty layout with the add button and a read-only text field. The
 * menu may be built before or after the first result arrives, so both the observer and
 * onCreateOptionsMenu set the menu items, with the observer checking that they exist. The edit
 * item only unlocks the field, and the save item sends the text through performAction to
 * addResolutions.
 */
package com.calvodex.sdp.msp.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutResolutionBinding
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.viewmodel.ResolutionViewModel

class ResolutionActivity : BaseActivity() {

    private lateinit var binding: LayoutResolutionBinding
    /**
     * Created on first access; ViewModelProvider keyed to this activity returns the same instance
     * after the activity is recreated, so the request id and account fields survive.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ResolutionViewModel::class.java]
    }
    /**
     * These three are assigned only in onCreateOptionsMenu; reading them earlier throws, which is
     * why the observer checks ::menuedit.isInitialized first.
     */
    private lateinit var save: MenuItem
    private lateinit var menuadd: MenuItem
    private lateinit var menuedit: MenuItem

    companion object {
        const val EDIT = "Edit"
        const val ADD = "Add"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutResolutionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // readIntent must run before runGetResolutionTask, because the request id sent to
        // getResolutions comes from the intent.
        readIntent()
        setObservers()
        runGetResolutionTask()
    }

    private fun runGetResolutionTask() {
        binding.loading.visibility = View.VISIBLE
        viewModel.getResolutions(viewModel.currentRequestId.toString())
    }

    override fun getBinding(): ViewBinding {
        return binding
    }

    private fun readIntent() {
        // The extras arrive as strings and are parsed with toInt, so "42" becomes 42; a missing
        // extra falls back to 1, and non-numeric text throws NumberFormatException.
        viewModel.currentRequestId = intent.getStringExtra("workerOrderId")?.toInt() ?: 1
        viewModel.currentAccountId = intent.getStringExtra("current_account_ids")?.toInt() ?: 1
        // Calling toString on a null extra yields the text "null", so a missing name becomes that
        // subtitle.
        viewModel.currentAccountName = intent.extras?.getString("current_account_name").toString()

        // initScreen runs after initActionBar and sets the add button's visibility again from
        // appDelegate's permission, so its result is the one that holds.
        initActionBar()
        initScreen()
    }

    fun initScreen() {
        viewModel.addResPermission = appDelegate.hasAddResolutionPermission
        binding.idAddresFab.visibility =
            if (viewModel.addResPermission && !Permissions.isRequesterLogin) View.VISIBLE else View.GONE
    }

    fun addClicked(view: View) {
        updateActionBarTitle("#" + viewModel.currentRequestId + " - " + getString(R.string.sdp_msp_add_resolution))
        binding.emptyLayout.visibility = View.GONE
        binding.resolutionText.visibility = View.VISIBLE
        binding.idAddresFab.visibility = View.GONE
        save.isVisible = true
    }

    private fun initActionBar() {
        // For request 42 the title reads "#42 - " followed by the resolution label.
        supportActionBar?.title =
            "#" + viewModel.currentRequestId + " - " + getString(R.string.sdp_msp_resolution)
        val requesterLogin = Permissions.isRequesterLogin
        if (!requesterLogin) {
            supportActionBar?.subtitle = viewModel.currentAccountName
            binding.idAddresFab.visibility = if (viewModel.addResPermission) View.VISIBLE else View.GONE
        } else {
            binding.idAddresFab.visibility = View.GONE
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun updateActionBarTitle(title: String) {
        supportActionBar?.title = title
        // The subtitle comes from appDelegate.currentAccount here, not from the account name in
        // the intent.
        supportActionBar?.subtitle = appDelegate.currentAccount
    }

    private fun setObservers() {
        viewModel.resolutionLiveData.observe(this)
        {
            binding.loading.visibility = View.GONE
            if (it.content.isNullOrEmpty()) {
                binding.emptyLayout.visibility = View.VISIBLE
                if (!Permissions.isRequesterLogin) {
                    binding.idAddresFab.visibility = if (viewModel.addResPermission) View.VISIBLE else View.GONE
                }
                if (::menuedit.isInitialized) {
                    menuedit.isVisible = false
                    // Save stays visible only if the field already holds typed text, so reloading
                    // after a failed add keeps that unsaved text savable.
                    save.isVisible = binding.resolutionText.getText().toString().isNotEmpty()
                }
            } else {
                // Legacy mode converts the stored HTML to plain text, so "<b>Done</b>" is shown as
                // "Done".
                val resolutionString = HtmlCompat.fromHtml(
                    it.content.toString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ).toString()
                setResolution(resolutionString)
            }
        }

        // Any error clears the spinner and shows the message in a popup.
        viewModel.errorLiveData.observe(this) {
            binding.loading.visibility = View.GONE
            displayMessagePopup(it)
        }
    }

    /**
     * Puts the text in read-only mode; requesters see neither edit nor save, and other users see
     * only edit.
     */
    private fun setResolution(resolutionString: String) {
        binding.resolutionText.visibility = View.VISIBLE
        binding.idAddresFab.visibility = View.GONE
        binding.resolutionText.setText(resolutionString)

        if (::menuedit.isInitialized) {
            if (!Permissions.isRequesterLogin) {
                menuedit.setVisible(true)
                save.setVisible(false)
            } else {
                menuedit.setVisible(false)
                save.setVisible(false)
            }
            menuedit.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        binding.resolutionText.setEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.resolution_addmodifydel_menu, menu)
        // save must be assigned before the resolution check below, which sets its visibility.
        save = menu.findItem(R.id.menuSave)
        save.setIcon(R.drawable.ic_select_tickgrey)
        save.setTitle(R.string.sdp_msp_save)
        save.isVisible = true

        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        MenuItemCompat.getActionProvider(save)

        // The menu item with id "save" serves as the edit action
        menuedit = menu.findItem(R.id.save);
        menuedit.setIcon(R.drawable.ic_edit_act_icon)
        menuedit.setTitle(R.string.sdp_msp_edit)
        menuedit.setVisible(false)

        // The delete item is held as menuadd and is only ever hidden.
        menuadd = menu.findItem(R.id.menuDelete);
        menuadd.setVisible(false)

        // A resolution that arrived before the menu existed sets the menu state here.
        viewModel.resolutionLiveData.value?.let {
            if (it.content.isNullOrEmpty()) {
                menuedit.isVisible = false
                save.isVisible = binding.resolutionText.getText().toString().isNotEmpty()
            } else {
                menuedit.isVisible = !Permissions.isRequesterLogin
                save.isVisible = false
                menuedit.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item other than the two actions, including the home/up button, goes back; every
        // selection returns true as handled.
        when (item.getItemId()) {
            R.id.menuSave -> {
                performAction(ADD)
            }

            R.id.save -> {
                performAction(EDIT)
            }

            else -> {
                onBackPressed()
            }
        }
        return true
    }

    private fun performAction(action: String) {
        if (action.equals(ADD)) {
            // Text that is empty after trimming, such as "   ", shows the no-resolution popup
            // instead of calling the view model.
            if (binding.resolutionText.getText().toString().trim().length > 0) {
                addResolutions()
            } else {
                displayMessagePopup(getString(R.string.sdp_msp_no_resolution_message))
            }
        } else if (action.equals(EDIT)) {
            if (binding.resolutionText.getText().toString().trim().length > 0) {
                editResolution()
            } else {
                displayMessagePopup(getString(R.string.sdp_msp_no_resolution_message))
            }
        }
    }

    private fun addResolutions() {
        binding.loading.visibility = View.VISIBLE

        // Both new and edited text are sent here, since editing only unlocks the field. The result
        // pairs the saved text with a status string compared against the failure string.
        viewModel.addResolutions(
            viewModel.currentRequestId.toString(),
            binding.resolutionText.getText().toString().trim()
        ).observe(this) {
            binding.loading.visibility = View.GONE
            if (it.second.equals(getString(R.string.sdp_status_failure))) {
                // On failure the resolutions are fetched again, so the screen returns to the state
                // the server holds.
                viewModel.getResolutions(viewModel.currentRequestId.toString())
            } else {
                showSnackbar(
                    binding.root,
                    getString(R.string.sdp_msp_add_resolution_success_message),
                    null,
                    null
                )
                hideKeyboard()
                binding.resolutionText.setEnabled(false)
                updateActionBarTitle("#" + viewModel.currentRequestId + " - " + getString(R.string.sdp_msp_resolution))
                // The text in the result's first value replaces the field's contents and the
                // screen locks again.
                setResolution(it.first)
            }
        }
    }

    private fun editResolution() {
        updateActionBarTitle("#" + viewModel.currentRequestId + " - " + getString(R.string.sdp_msp_edit_resolution))
        binding.resolutionText.setEnabled(true)
        binding.resolutionText.requestFocus()
        // Places the cursor after the last character, for example at 120 for a 120-character
        // resolution; a null text gives 0.
        binding.resolutionText.setSelection(binding.resolutionText.getText()?.length ?: 0)
        save.isVisible = true
        menuedit.isVisible = false;
        menuadd.isVisible = false;
        // Save is shown as the only action while editing, and pressing it routes through
        // performAction(ADD).
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }


    private fun hideKeyboard() {
        val imm = (getSystemService(INPUT_METHOD_SERVICE)) as InputMethodManager
        // Uses the text field's window token with no extra hide flags.
        imm.hideSoftInputFromWindow(binding.resolutionText.getWindowToken(), 0);
    }

}
