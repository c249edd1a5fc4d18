/*
 * Hosts a fragment screen, currently the work log list, for a request or task module, driven by
 * values from the launching intent. onCreate inflates the layout and then runs readIntent before
 * initScreen, because the title and fragment choice read the pageType and moduleName that
 * readIntent stores. The values sit in an SDPCommonModuleViewModel scoped to this activity, so
 * anything that gets that view model from this activity sees them. On home, a respondedDate held
 * in the view model is returned to the caller as a result; without one, the activity simply goes
 * back.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutContentFrameBinding
import com.calvodex.sdp.msp.fragment.WorkLogListFragment
import com.calvodex.sdp.msp.viewmodel.SDPCommonModuleViewModel

class ContentFrameActivity : BaseActivity() {

    private val workLogViewModel: SDPCommonModuleViewModel by lazy {
        ViewModelProvider(this)[SDPCommonModuleViewModel::class.java]
    }

    companion object {
        const val WORK_LOG = "work_log"
        const val TASKS = "tasks"
    }

    private lateinit var workLogBinding: LayoutContentFrameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        workLogBinding = LayoutContentFrameBinding.inflate(layoutInflater)
        setContentView(workLogBinding.root)
        readIntent()
        initScreen()
    }

    override fun getBinding(): ViewBinding {
        return workLogBinding
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // With a respondedDate set, the caller gets RESULT_OK with responded_date and
                // added_first_response set to true, and this activity finishes. Either way the
                // superclass handler still runs afterwards.
                val respondedDate: String? = workLogViewModel.respondedDate
                if (respondedDate != null) {
                    val intent = Intent()
                    intent.putExtra("responded_date", respondedDate);
                    intent.putExtra("added_first_response", true);
                    setResult(RESULT_OK, intent);
                    finish()
                } else {
                    onBackPressed()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Missing string extras become empty strings and missing booleans become false.
     */
    private fun readIntent() {
        workLogViewModel.moduleName = intent.getStringExtra("module") ?: ""
        workLogViewModel.moduleId = intent.getStringExtra("module_id") ?: ""
        workLogViewModel.baseHrefUrl = intent.getStringExtra("parent_url") ?: ""
        workLogViewModel.siteName = intent.getStringExtra("siteName") ?: ""
        workLogViewModel.contractPlanType = intent.getStringExtra("plantype") ?: ""
        workLogViewModel.siteId = intent.getStringExtra("siteID") ?: ""
        workLogViewModel.pageType = intent.getStringExtra("page_type") ?: ""
        // For any module other than the task key, current_account_name_Id is required; the !!
        // throws if it is absent. setActionBarTitle later reads element 0 of this list.
        if (workLogViewModel.moduleName != getString(R.string.task_key))
            workLogViewModel.currentAccountNameAndId =
                intent.getStringArrayListExtra("current_account_name_Id")!!
        workLogViewModel.reqContractStatus =
            intent.getBooleanExtra("contract_status", false)
        workLogViewModel.isReqContractApplicable =
            intent.getBooleanExtra("is_request_contract_applicable", false)
    }

    private fun initScreen() {


        // The add and edit flags are checked separately, so a caller that sets both shows two
        // snackbars in turn.
        if (intent.getBooleanExtra("is_add_worklog", false)) {
            showSnackbar(
                workLogBinding.contentFrame,
                getString(R.string.sdp_msp_add_worklog_success_message),
                "Dismiss", null
            )
        }

        if (intent.getBooleanExtra("is_edit_worklog", false))
            showSnackbar(
                workLogBinding.contentFrame,
                getString(R.string.sdp_msp_edit_worklog_success_message),
                "Dismiss", null
            )

        setActionBarTitle()
        // Only the work_log page type loads a fragment; any other value leaves the content frame
        // empty.
        if (workLogViewModel.pageType == WORK_LOG) {
            loadFragment(WorkLogListFragment())
        }
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after the activity state has been
     * saved, but the transaction can then be lost if the state is restored.
     */
    private fun loadFragment(fragment: Fragment) {
        workLogBinding.contentFrame?.id?.let {
            supportFragmentManager.beginTransaction()
                .replace(it, fragment).commitAllowingStateLoss() }
    }

    private fun setActionBarTitle() {
        workLogBinding.toolbar?.toolbar?.let { toolbar ->
            setSupportActionBar(toolbar)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setHomeButtonEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)
                // For example, with moduleId 42, a task shows the work log title with the subtitle
                // "<display name> - #42". Any other module shows "#42 - <worklogs title>" with the
                // first account entry as the subtitle.
                if (workLogViewModel.pageType == WORK_LOG) {
                    if (workLogViewModel.moduleName == getString(R.string.task_key)) {
                        supportActionBar!!.title = getString(R.string.worklogs_title)
                        supportActionBar!!.subtitle =
                            getModuleDisplayName() + " - #" + workLogViewModel.moduleId
                    } else {
                        val titleText = "#" + workLogViewModel.moduleId + " - " + getString(R.string.sdp_msp_worklogs_title)
                        supportActionBar!!.title = titleText
                        supportActionBar!!.subtitle = workLogViewModel.currentAccountNameAndId[0]
                    }
                }
            }
        }
    }

    /**
     * "request" is tested before "task", so a name containing both gets the request label. A name
     * containing neither gives an empty string, which makes the subtitle " - #42".
     */
    private fun getModuleDisplayName(): String {
        return when {
            workLogViewModel.moduleName.contains("request") -> {
                getString(R.string.sdp_msp_request)
            }
            workLogViewModel.moduleName.contains("task") -> {
                getString(R.string.search_task_id)
            }
            else -> {
                ""
            }
        }
    }
}
