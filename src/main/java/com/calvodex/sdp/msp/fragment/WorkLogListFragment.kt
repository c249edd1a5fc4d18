/*
 * Shows a paged list of work logs for one module record and lets the user add, edit and delete
 * entries. Its state lives in a SDPCommonModuleViewModel scoped to the host activity, so values
 * set here are shared with anything else using that activity's view model. After the view is
 * created, initScreen copies the arguments into the view model, sets up the add button and
 * adapter, and fetches the first page. setObservers then wires messages, progress and header
 * totals. Adapter callbacks lead back into paging, the add/edit activity or the delete dialog, and
 * each successful change reloads the list from the first page.
 */
package com.calvodex.sdp.msp.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.AddWorkLogActivity
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.adapter.WorkLogListAdapter
import com.calvodex.sdp.msp.databinding.LayoutWorklogV3Binding
import com.calvodex.sdp.msp.model.WorkLogDetailsModel
import com.calvodex.sdp.msp.persistence.DatabaseManager
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.viewmodel.SDPCommonModuleViewModel
import java.io.Serializable

class WorkLogListFragment : BaseFragment() {

    /**
     * Created in setWorkLogAdapter, so code that may run before that checks isInitialized first.
     */
    private lateinit var workLogAdapter: WorkLogListAdapter

    private lateinit var workLogBinding: LayoutWorklogV3Binding

    /**
     * Scoped to the activity rather than the fragment, so fields such as contractPlanType,
     * siteName and baseHrefUrl are read here but must be filled in elsewhere.
     */
    private val workLogViewModel: SDPCommonModuleViewModel by lazy {
        ViewModelProvider(requireActivity())[SDPCommonModuleViewModel::class.java]
    }

    var sdpUtil = SDPUtil
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        workLogBinding =
            LayoutWorklogV3Binding.inflate(inflater, container, false)

        return workLogBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initScreen()
        setObservers()
    }

    private fun initScreen() {
        // Each argument overwrites the view model value only when present; otherwise the value
        // already held by the shared view model is kept.
        arguments?.getString("module")?.let {
            workLogViewModel.moduleName = it
        }

        arguments?.getString("module_id")?.let {
            workLogViewModel.moduleId = it
        }

        workLogViewModel.hasAddPermission = AppDelegate.delegate.hasAddWorkLogPermission
        // Only an explicit true shows the button, so a null permission hides it.
        workLogBinding.idNoaddrequestFab1.visibility = if (workLogViewModel.hasAddPermission == true)
                View.VISIBLE
            else
                View.GONE


        setWorkLogAdapter()

        // until excludes the upper bound, so build 13500 hides the summary and build 14000 does
        // not.
        if(SDPUtil.getBuildNumber() in 13000 until 14000 ) {
            workLogBinding.worklogHeader.worklogSummary?.visibility = View.GONE
        }

        if(SDPUtil.getBuildNumber() < 14200){

            // On builds below 14200, a plan type of "charge per hour" in any letter case hides the
            // add button whatever the permission; any other plan type repeats the permission rule
            // above.
            if(workLogViewModel.contractPlanType.equals(
                    "charge per hour", true)) {
                workLogBinding.idNoaddrequestFab1.visibility = View.GONE
            } else {
                workLogBinding.idNoaddrequestFab1.visibility =
                    if (workLogViewModel.hasAddPermission == true) View.VISIBLE else View.GONE
            }
        }

        workLogBinding.idNoaddrequestFab1?.setOnClickListener {
            startAddWorkLogActivity()
        }

        // With no arguments this loads from start index 1, the first page.
        runGetWorkLogsTask()

    }


    private fun setObservers() {
        workLogViewModel.showMessageLiveData.observe(viewLifecycleOwner) {

            // Progress is hidden for every emission, including a null message.
            hideProgress()

            it?.let { message ->
                val baseActivity = (activity as BaseActivity?)
                baseActivity?.displayMessagePopup(message.message)
            }
        }

        workLogViewModel.showProgress.observe(viewLifecycleOwner) {
            if (it == true) {
                showProgress()
            } else {
                hideProgress()
            }
        }

        // The pair carries time spent first and total cost second.
        workLogViewModel.stringPairLiveData.observe(viewLifecycleOwner) { response ->

            populateHeaderData(response.first, response.second)
        }
    }

    private fun setWorkLogAdapter() {
        if (!::workLogBinding.isInitialized) {
            return
        }

        // Starts with an empty list; rows arrive later through setAdapterItems.
        workLogAdapter = WorkLogListAdapter(
            requireContext(),
            R.layout.list_item_worklog_v3,
            ArrayList(),
            Permissions.modifyRequests
        )

        // The adapter supplies the start index of the next page and a callback to run once that
        // page has been delivered.
        workLogAdapter.setTapToLoadMoreCallback { startIndex, callback ->
            runGetWorkLogsTask(startIndex, callback)
        }

        workLogAdapter.setOpenWorkLogCallBack { workLogId ->
            startAddWorkLogActivity(workLogId)
        }

        // The position is passed on, but a successful delete reloads the whole list rather than
        // removing that row.
        workLogAdapter.setDeleteCallback { workLogId, position ->
            showWorkLogDeleteDialog(workLogId, position)
        }

        workLogBinding.rv?.adapter = workLogAdapter

    }

    private fun runGetWorkLogsTask(startIndex: Int = 1, callback: (() -> Unit)? = null) {
        showProgress()

        // Each call gets a new LiveData tied to the view lifecycle, so observers stop when the
        // view is destroyed.
        workLogViewModel.getWorkLogListResponse(startIndex)
            .observe(viewLifecycleOwner) {
                Log.d("runGetWorkLogsTask::::", it.toString())
                hideProgress()
                setAdapterItems(it)

                // Runs only after the items have reached the adapter, so the load-more caller sees
                // the updated list.
                if (callback != null) {
                    callback()
                }

            }
    }

    private fun setAdapterItems(workLogData: List<WorkLogDetailsModel>) {
        // An empty list swaps the list for the empty view; a non-empty list only makes the list
        // visible again.
        showEmptyView(workLogData.isEmpty())
        if (::workLogAdapter.isInitialized) {
            workLogAdapter.setListItems(workLogData, workLogViewModel.hasMoreRows)
        }
    }

    private fun populateHeaderData(timeSpent: String?, totalCost: String?) {
        if (!::workLogBinding.isInitialized) {
            return
        }

        workLogBinding.apply {

            // Both values must be null or blank to hide the summary; for example, "2h" with a null
            // cost still shows the summary with the time.
            if (timeSpent.isNullOrBlank() && totalCost.isNullOrBlank()) {

                worklogHeader?.worklogSummary?.visibility = View.GONE
                return

            }

            worklogHeader?.worklogSummary?.visibility = View.VISIBLE
            worklogHeader?.summaryTimeSpent?.text = timeSpent

            worklogHeader?.totalCost?.let {
                val isCostVisible = Permissions.isAllowedToViewCost

                if (isCostVisible) {
                    it.visibility = View.VISIBLE
                    it.text = totalCost
                } else {
                    // INVISIBLE keeps the cost view's space in the layout, unlike GONE.
                    it.visibility = View.INVISIBLE
                }
            }

        }
    }

    private fun showEmptyView(isEmpty: Boolean) {
        if (!::workLogBinding.isInitialized) {
            return
        }

        workLogBinding.apply {
            if (isEmpty) {
                rv.visibility = View.GONE
                emptyViewInclude?.emptyView?.visibility = View.VISIBLE
                emptyViewInclude?.emptyImage?.visibility = View.VISIBLE

                emptyViewInclude?.emptyImage?.setImageResource(R.drawable.ic_no_worklog)

                emptyViewInclude?.noItems?.text =
                    getString(R.string.no_worklogs_message)

                emptyViewInclude?.noItems?.visibility = View.VISIBLE

            } else {
                rv.visibility = View.VISIBLE
            }
        }
    }

    private fun showWorkLogDeleteDialog(workLogId: String, position: Int) {
        // If the fragment is detached or the host is not a BaseActivity, no dialog is shown.
        val baseActivity = activity as BaseActivity?

        baseActivity?.getAlertDialog(
            R.string.sdp_msp_delete,
            R.string.sdp_msp_confirmation_message
        )?.apply {
            setPositiveButton(R.string.sdp_common_ok) { _, _ ->
                runDeleteWorkLogDetails(workLogId, position)
            }

            setNegativeButton(R.string.sdp_common_cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            show()
        }
    }

    private fun runDeleteWorkLogDetails(workLogId: String, position: Int) {

        // A non-null response is the message shown in the snackbar; a null response changes
        // nothing.
        workLogViewModel.deleteWorkLog(workLogId).observe(viewLifecycleOwner) { response ->

            response?.let {
                runGetWorkLogsTask()
                showSnackBar(message = it)
            }

        }

    }

    /**
     * Returns the responded time stored locally for the given id, or an empty string when the
     * database, DAO or value is null.
     */
    fun getRespondedTimeFromDb(id: String): String{
        val dbManager = DatabaseManager.getInstance(requireActivity())
        val respondedTime = dbManager?.requestsDao()?.getRespondedTime(id)
        return  respondedTime?.toString() ?: ""
    }

    private fun startAddWorkLogActivity(workLogId: String? = null) {

        val intent = Intent(context, AddWorkLogActivity::class.java)

        // The cast selects the Serializable overload of putExtra.
        intent.putExtra(
            "current_account_name_Id",
            workLogViewModel.currentAccountNameAndId as Serializable?
        )
        intent.putExtra("module_id", workLogViewModel.moduleId)
        intent.putExtra("module", workLogViewModel.moduleName)
        intent.putExtra("plantype", workLogViewModel.contractPlanType)
        intent.putExtra("parent_url", workLogViewModel.baseHrefUrl)
        // A blank stored responded time marks the next work log as the record's first response.
        workLogViewModel.isFirstResponse = getRespondedTimeFromDb(workLogViewModel.moduleId).isBlank()

        intent.putExtra("is_first_response", workLogViewModel.isFirstResponse)
        intent.putExtra("siteName", workLogViewModel.siteName)
        intent.putExtra("siteID", workLogViewModel.siteId)
        intent.putExtra("contract_status", workLogViewModel.reqContractStatus)
        intent.putExtra("is_request_contract_applicable", workLogViewModel.isReqContractApplicable)

        // The worklog_id extra is added only when editing; without it the activity is opened for a
        // new entry.
        workLogId?.let {
            intent.putExtra("worklog_id", workLogId)
        }

        addWorkLogLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as result
     * registration requires.
     */
    private var addWorkLogLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->

            Log.d("addWorkLogLauncher::::", result.toString())
            if (result.resultCode == Activity.RESULT_OK) {

                Log.d("addWorkLogLauncher::a::", result.toString())

                // The first-response flag is cleared only when the activity reports that it added
                // one.
                if (result.data?.getBooleanExtra("added_first_response", false) == true) {
                    workLogViewModel.isFirstResponse = false
                }

                result.data?.getStringExtra("responded_date").let {
                    it?.let{
                        workLogViewModel.respondedDate = it
                        Log.d("addWorkLogLauncher::b::", result.toString())
                    }
                }

                // getBooleanExtra never returns null, so this block runs whenever result data
                // exists; true selects the added message, while false or a missing key selects the
                // edited message.
                result.data?.getBooleanExtra("worklog_actions", false)?.let {
                    val text = if (it) {
                        R.string.sdp_msp_add_worklog_success_message
                    } else {
                        R.string.sdp_msp_edit_worklog_success_message
                    }
                    Log.d("addWorkLogLauncher:::c", "worklog_actions")
                    runGetWorkLogsTask()
                    showSnackBar(message = getString(text))
                }
            }
        }


    /**
     * Callers here pass only a message, so the network-error branch is taken only when
     * isNetworkError is set explicitly.
     */
    private fun showSnackBar(
        isNetworkError: Boolean = false,
        message: String? = null
    ) {
        workLogBinding.root.let {
            if (isNetworkError) {
                SDPUtil.showNetworkErrorSnackbar(it)
            } else {
                SDPUtil.showSnackbar(it, message)
            }
        }
    }

         /**
          * The dialog is shown only once the binding exists, but hideProgress dismisses it
          * unconditionally.
          */
         private fun showProgress() {
             if(::workLogBinding.isInitialized) {
                 showProgressDialog()
             }
    }

    private fun hideProgress() {
        dismissProgressDialog()
    }

    companion object {

        /**
         * Builds the fragment with the arguments that initScreen later reads into the view model.
         */
        fun newInstance(moduleId: String, moduleName:String) =
            WorkLogListFragment().apply {
                arguments = Bundle().apply {
                    putString("module_id", moduleId)
                    putString("module", moduleName)
                }
            }
    }
}
