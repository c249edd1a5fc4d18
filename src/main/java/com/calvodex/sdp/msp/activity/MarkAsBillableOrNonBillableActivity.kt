/*
 * Lets the user switch a request between billable and non-billable. readIntent copies the request
 * id and current billability from the launching Intent into the shared view model, and keeps the
 * account label and plan type in fields. initActionBar then builds the title and decides whether
 * the acknowledgement checkbox is shown. The save menu item calls markAsBillableOrNonBillable,
 * which checks the comment and starts viewModel.markBillability behind a progress dialog. The two
 * observers set up in onCreate dismiss that dialog when a response or an error arrives; a
 * "success" status shows a message, returns RESULT_OK and finishes.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutMarkAsBillableOrNonbillableBinding
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.viewmodel.RequestViewPageViewModel

class MarkAsBillableOrNonBillableActivity : BaseActivity() {

    private val viewModel: RequestViewPageViewModel by lazy {
        ViewModelProvider(this)[RequestViewPageViewModel::class.java]
    }
    private lateinit var binding:LayoutMarkAsBillableOrNonbillableBinding
    /**
     * First entry of the "current_account_name_Id" string-list extra, or empty when that extra is
     * absent; it is shown as the subtitle for non-requester logins only.
     */
    var currentAccountAndId = ""
    var planType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutMarkAsBillableOrNonbillableBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initScreen, because the title and checkbox read requestId,
        // isRequestBillable and planType, which are set here.
        readIntent()
        initScreen()
        setupObservers()
    }

    override fun getBinding(): ViewBinding = binding

    private fun readIntent() {
        viewModel.requestId = intent.getStringExtra("workerOrderId") ?: ""
        currentAccountAndId =
            intent.getStringArrayListExtra("current_account_name_Id")?.get(0) ?: ""
        viewModel.isRequestBillable = intent.getBooleanExtra("isBillable",false)
        planType = intent.getStringExtra("plantype") ?: ""
    }

    private fun initScreen() {
        initActionBar()
    }

    private fun initActionBar() = supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setHomeButtonEnabled(true)
        setDisplayShowHomeEnabled(true)
        // The title names the opposite of the current state: a billable request offers "mark as
        // non-billable". The checkbox appears only for billable requests whose plan type equals
        // "charge per hour" ignoring case, so "Charge Per Hour" shows it and any other plan hides
        // it.
        val title = if (viewModel.isRequestBillable!!) {
            binding.cbCloseAck.setVisibility(if (planType.equals(
                    "charge per hour",
                    ignoreCase = true
                )
            ) View.VISIBLE else View.GONE)
            "#${viewModel.requestId} - ${getString(R.string.sdp_msp_mark_as_non_billable)}"
        } else {
            binding.cbCloseAck.setVisibility(View.GONE)
            "#${viewModel.requestId} - ${getString(R.string.sdp_msp_mark_as_billable)}"
        }
        setTitle(title)
        if (!Permissions.isRequesterLogin) {
            subtitle = currentAccountAndId
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.action_done_menu, menu)
        val save = menu.findItem(R.id.save_done_menu)
        // The save item is forced visible here because it is the only way to trigger
        // markAsBillableOrNonBillable.
        save?.let {
            it.isVisible = true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.save_done_menu) {
            markAsBillableOrNonBillable()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupObservers() {
        viewModel.billabilityLiveData.observe(this) {
            // Only responses that carry a responseStatus are acted on. A status other than
            // "success" dismisses the dialog but leaves the screen open.
            it.responseStatus?.let { responseStatus ->
                dismissProgressDialog()
                if (responseStatus.status.equals(
                        "success",
                        ignoreCase = true
                    )
                ) {
                    // The confirmation text is chosen from viewModel.isRequestBillable.
                    if (viewModel.isRequestBillable!!) {
                        sdpUtil.displayMessage(R.string.sdp_msp_billable_status_changed_message)
                    } else {
                        sdpUtil.displayMessage(R.string.sdp_msp_non_billable_status_changed_message)
                    }
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        }
        viewModel.errorMessageLiveData.observe(this) {
            dismissProgressDialog()
            displayMessagePopup(it)
        }
    }

    fun markAsBillableOrNonBillable() {
        // The text is trimmed of spaces and control characters at both ends before the length
        // check. A 251-character comment therefore shows the limit popup and sends nothing.
        val closeComment = binding.comment.text.toString().trim { it <= ' ' }
        if (closeComment.length > 250) {
            displayMessagePopup(getString(R.string.sdp_msp_close_comment_limit_exceed))
            return
        }
        showProgressDialog()
        // The acknowledgement is sent as the checkbox state only while the box is visible.
        // Otherwise it is sent as null, so non-billable requests and other plan types never send a
        // value.
        viewModel.markBillability(
            closeComment,
            if (binding.cbCloseAck.visibility == View.VISIBLE) binding.cbCloseAck.isChecked else null
        )
    }
}
