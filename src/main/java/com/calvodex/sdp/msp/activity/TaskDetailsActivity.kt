/*
 * Shows one task's details and lets the user edit it, open its work log or delete it. initScreen
 * inflates the binding, copies the intent extras into the AddTaskViewModel, observes the task
 * details to fill the views, and sets up the action bar. It then hides fields by server build and
 * parent module. If the task was opened from an unviewed notification, MarkAsReadTask marks that
 * notification read in the background and lowers the stored notification count. The view model
 * holds the ids, URLs and flags that the menu actions later forward to other activities.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.gson.internal.LinkedTreeMap
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.TaskDetailsBinding
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.Task
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.ResponseFailureException
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.rest.ApiResult
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.viewmodel.AddTaskViewModel
import java.util.Locale

class TaskDetailsActivity : BaseActivity() {

    /**
     * Assigned first thing in initScreen; every other method reads it, so none may run before
     * onCreate.
     */
    lateinit var binding: TaskDetailsBinding

    override fun getBinding(): ViewBinding = binding

    val viewModel: AddTaskViewModel by lazy {
        ViewModelProvider(this).get(AddTaskViewModel::class.java)
    }
    /**
     * The same SDPUtil singleton that MarkAsReadTask uses; shared for network checks, messages and
     * task execution.
     */
    val sdpUtil = SDPUtil

    /**
     * Kept so a second mark-as-read request is not started while one is still running.
     */
    private var markAsReadTask: MarkAsReadTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }

    private fun initScreen() {
        // The binding must exist before readIntent, because readIntent can show a snackbar on
        // binding.root.
        binding = TaskDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // readIntent runs before getTaskDetails, so the view model fields it sets are in place
        // when the details are requested.
        readIntent()
        getTaskDetails()
        initActionBar()
        updateUiChanges()
        markNotificationAsRead()
    }

    private fun markNotificationAsRead() {
        if (viewModel.markNotificationAsRead) {
            // A present notification_id becomes a one-element list; if it is absent, null is
            // passed on, and runMarkAsReadTask reports that no notification was selected.
            val ids = if (intent.getStringExtra("notification_id") != null)
                arrayListOf(intent.getStringExtra("notification_id").toString())
            else
                null

            runMarkAsReadTask(ids)
        }
    }

    private fun runMarkAsReadTask(idList: ArrayList<String>?) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }

        // Elvis binds tighter than the comparison, so a null list counts as size 0 and shows the
        // same message as an empty one.
        if (idList?.size ?: 0 < 1)
            sdpUtil.displayMessage(R.string.sdp_no_notification_sel_message)
        else {
            // A new task starts only if none exists or the last one has FINISHED; a call made
            // while one is running is dropped silently.
            if (markAsReadTask == null || markAsReadTask?.status == AsyncTask.Status.FINISHED) {
                val task = MarkAsReadTask(idList, this)
                markAsReadTask = task
                sdpUtil.executeAsyncTask(task)
            }
        }
    }

    private fun updateUiChanges() {

        val buildNo = appDelegate.buildNumber
        // When the build number is 14000 or more, the comment value and its label are both hidden.
        if (buildNo.toInt() >= 14000) {
            binding.taskDetailComment.visibility = View.GONE
            binding.commentTv.visibility = View.GONE;
        }

        // The group row stays visible only when the parent URL contains the problems, requests or
        // changes key; for any other parent, all three group views are hidden.
        if (!(viewModel.taskHrefUrl.contains(getString(R.string.problems_api_key)) || viewModel.taskHrefUrl.contains(
                getString(R.string.requests_api_key)
            ) || viewModel.taskHrefUrl.contains(getString(R.string.changes_api_key)))
        ) {
            binding.taskDetailGrp.visibility = View.GONE
            binding.taskDetailGrpTv.visibility = View.GONE
            binding.taskDetailGrpView.visibility = View.GONE
        }
    }

    private fun readIntent() {
        viewModel.taskId = intent.getStringExtra("taskid")
        viewModel.requestId = intent.getStringExtra("workerOrderId")
        // Provisional value; it is overwritten at the end of this method from the trimmed URL.
        viewModel.taskHrefUrl =
            intent.getStringExtra("parent_url") ?: getString(R.string.tasks_api_key)
        if (intent.getStringExtra("current_account_name_Id") != null)
            viewModel.accountId = intent.getStringExtra("current_account_name_Id").toString()

        // TaskAdded is set by the caller after a successful add, so the success snackbar is shown
        // once the screen opens.
        if (intent.getBooleanExtra("TaskAdded",false))
            showSnackbar(binding.root,getString(R.string.sdp_msp_add_task_success_message),null,null)

        viewModel.siteId = intent.getStringExtra("siteID") ?: ""
        viewModel.siteName = intent.getStringExtra("siteName") ?: ""
        // The URL is trimmed here, whereas the value assigned above was not.
        var url = intent.getStringExtra("parent_url")?.trim() ?: getString(R.string.tasks_api_key)

        viewModel.isFromNotification = intent.getBooleanExtra("is_from_notification", false)

        if (viewModel.isFromNotification) {
            // Notification URLs carry a leading slash and end with the task id. For example,
            // "/a/b/9" with taskId "9" becomes "a/b".
            viewModel.taskHrefUrl = url.removePrefix("/").removeSuffix("/" + viewModel.taskId)
        } else {
            viewModel.taskHrefUrl = url
        }

        // The extra defaults to true, so a missing notification_viewed never triggers a
        // mark-as-read.
        viewModel.markNotificationAsRead = !intent.getBooleanExtra("notification_viewed", true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.layout_drop_down_task, menu)
        // The worklog item is made visible only for builds of 14000 or more, using SDPUtil's build
        // number instead of appDelegate's.
        if (SDPUtil.getBuildNumber() >= 14000 && menu != null) {
            val worklog = menu.findItem(R.id.worklog)
            if (worklog != null)
                worklog.isVisible = true
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun initActionBar() {
        supportActionBar?.title = "Task #${viewModel.taskId}"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun getTaskDetails() {

        // Each call adds an observer on the LiveData returned here. The fields are filled only
        // when a non-null task arrives.
        viewModel.getTasksDetails().observe(this) { tasksDetails ->
            populateFields(tasksDetails.tasks)
        }

        // The error observer is added only once, so calling this method again after an edit does
        // not duplicate error popups.
        if (!viewModel.errorMessage.hasObservers())
            viewModel.errorMessage.observe(this) { errorMessage ->
                displayMessagePopup(errorMessage)
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.edit) {
            startEditTaskActivity()
        } else if (item.itemId == R.id.worklog) {
            startWorkLogActivity()
        }
        else if (item.itemId == R.id.delete) {
            callConfirmation(R.string.sdp_msp_delete)
        }
        // The superclass handler runs even after one of the branches above has handled the item.
        return super.onOptionsItemSelected(item)
    }

    private fun startWorkLogActivity() {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.root)
            return
        }
        val intent = Intent(this, ContentFrameActivity::class.java)
        intent.putExtra("page_type", "work_log")
        intent.putExtra("module", getString(R.string.task_key))
        intent.putExtra("module_id", viewModel.taskId)
        intent.putExtra("siteName", viewModel.siteName)
        intent.putExtra("siteID", viewModel.siteId)
        // parent_url is sent only for tasks nested under another record. The trailing "/<tasks
        // key>" is removed, so "x/5/<tasks key>" becomes "x/5".
        if (viewModel.taskHrefUrl != getString(R.string.tasks_api_key))
            intent.putExtra(
                "parent_url",
                viewModel.taskHrefUrl.removeSuffix("/${getString(R.string.tasks_api_key)}")
            )
        startActivity(intent)
    }


    /**
     * The same string resource is passed to the dialog helper and used as the positive button
     * label.
     */
    private fun callConfirmation(message: Int) {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.root)
            return
        }
        val dialog = getAlertDialog(
            message,
            R.string.sdp_msp_confirmation_message
        )
        // Deletion starts only after the user confirms. A progress dialog covers the wait and is
        // dismissed on every response.
        dialog.setPositiveButton(message) { _, _ ->
            showProgressDialog()
            viewModel.deleteTask().observe(this) { response ->
                dismissProgressDialog()
                if (response.apiResponseStatus == ApiResult.SUCCESS) {
                    // Both the transport result and the server's own status must be "success"
                    // (case-insensitive) before the activity returns RESULT_OK and closes.
                    if (response.response?.responseStatus?.status.equals("success", true)) {
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        // The first server message is shown if there is one; otherwise a generic
                        // error is shown.
                        val errorMessage = response.response?.responseStatus?.messages?.get(0)?.message
                            ?: getString(R.string.requestDetails_error)
                        displayMessagePopup(errorMessage)
                    }
                } else {
                    // On a transport failure, the exception message is shown, or the generic error
                    // if it has none.
                    val errorMessage =
                        response.exception.message ?: getString(R.string.requestDetails_error)
                    displayMessagePopup(errorMessage)
                }
            }
        }
        dialog.setNegativeButton(R.string.sdp_common_cancel, null)
        showDialog(dialog)
    }

    private fun startEditTaskActivity() {
        if (!sdpUtil.checkNetworkConnection()) {
            sdpUtil.showNetworkErrorSnackbar(binding.root)
            return
        }
        val intent = Intent(this, AddTaskActivity::class.java)
        intent.putExtra("taskid", viewModel.taskId)
        intent.putExtra("workerOrderId", viewModel.requestId)
        intent.putExtra("current_account_name_Id", viewModel.accountId)
        intent.putExtra("is_general_tasks", viewModel.isGeneralTask)
        intent.putExtra("parent_url", getEditTaskUrl())
        // Request code 107 is matched in onActivityResult to refresh the screen after a successful
        // edit.
        startActivityForResult(intent, 107)
    }

    /**
     * Strips "/taskId" from taskHrefUrl and stores the result back in the view model, so the
     * change persists. For example, "a/b/9" with taskId "9" becomes "a/b". The test is contains
     * but the strip is removeSuffix, so an id found only mid-string leaves the URL unchanged.
     */
    private fun getEditTaskUrl(): String {
        if (viewModel.taskHrefUrl.contains("/${viewModel.taskId}"))
            viewModel.taskHrefUrl = viewModel.taskHrefUrl.removeSuffix("/${viewModel.taskId}")
        else
            viewModel.taskHrefUrl
        return viewModel.taskHrefUrl
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 107 && resultCode == RESULT_OK) {
            // Reloads the details so the edited values are shown.
            getTaskDetails()
            showSnackbar(
                binding.root,
                getString(R.string.task_edit_success_message),
                getString(R.string.dismiss_message),
                null
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun populateFields(tasks: Task?) {
        if (tasks == null)
            return
        with(binding) {
            setEntityTitle(tasks, taskDetailEntity)
            // An empty or null description shows a placeholder text; otherwise the HTML goes to
            // the WebView.
            if (tasks.description.isNullOrEmpty())
                binding.taskDetailDescription.text = getString(R.string.sdp_msp_no_worklog_description)
            else
                setTaskDetailDescription(
                    tasks.description
                )
            binding.taskDetailTitle.text = tasks.title
            binding.taskDetailPrty.text = tasks.priority?.name
            binding.taskDetailStatus.text = tasks.status?.name
            binding.taskDetailTaskType.text = tasks.taskType?.name
            // A null percentage is shown as "0 %".
            binding.taskDetailPtage.text = (tasks.percentageCompletion ?: "0") + " %"
            binding.taskDetailGrp.text = tasks.group?.name
            binding.taskDetailOwner.text = tasks.owner?.name
            binding.taskDetailScdlStartTime.text = tasks.scheduledStartTime?.displayValue
            binding.taskDetailScdlEndTime.text = tasks.scheduledEndTime?.displayValue
            binding.taskDetailActualStartTime.text = tasks.actualStartTime?.displayValue
            binding.taskDetailActualEndTime.text = tasks.actualEndTime?.displayValue

            val buildNo = appDelegate.buildNumber
            // Newer builds read a nested estimatedEffort object and print each null unit as "0"
            // with a unit label. Older builds use flat fields, where each null unit is replaced by
            // a preformatted text such as "0 Hour".
            if (buildNo.toInt() >= 14000) {
                binding.taskDetailEstEffort.text =
                    "${tasks.estimatedEffort.days ?: "0"} Day(s) ${tasks.estimatedEffort.hours ?: "0"} Hour(s) ${tasks.estimatedEffort.minutes ?: "0"} Minute(s)"
                var d = "${tasks.estimatedEffort.days} Days"
                d += " ${tasks.estimatedEffort.hours ?: "0 Hrs"} ${tasks.estimatedEffort.minutes ?: "0 Mins"} "

            } else {
                binding.taskDetailEstEffort.text =
                    "${tasks.estimatedEffortDays ?: "0 Day"} ${tasks.estimatedEffortHours ?: "0 Hour"} ${
                        tasks.estimatedEffortMinutes ?: ("0 Minute")
                    } "

            }
            binding.taskDetailAddCost.text = tasks.additionalCost
            binding.taskDetailCreatedBy.text = tasks.createdBy?.name
            binding.taskDetailCreatedDate.text = tasks.createdDate?.displayValue
            // A missing comment is shown as "-".
            binding.taskDetailComment.text = tasks.comment?.comment ?: "-"
            binding.taskDetailAccount.text = getAccountName(tasks).name
        }
    }

    /**
     * The account can arrive as an SDPObject, a plain String, or a Gson LinkedTreeMap from untyped
     * JSON. Each form is turned into an SDPObject. A String becomes the name with a default id. A
     * map value is read by its id and name keys through toString, so a missing key becomes "null".
     * Any other value becomes the "not assigned" text. Only the name is displayed.
     */
    private fun getAccountName(tasks: Task) =
        when (tasks.account) {
            is SDPObject -> SDPObject(
                (tasks.account as SDPObject).id,
                (tasks.account as SDPObject).name
            )
            is String -> SDPObject(
                getString(R.string.sdp_msp_default_fetch_account_id),
                tasks.account as String
            )
            is LinkedTreeMap<*, *> -> SDPObject(
                (tasks.account as Map<*, *>)[getString(R.string.id_api_key)].toString(),
                (tasks.account as Map<*, *>)[getString(R.string.name_api_key)].toString()
            )
            else -> SDPObject(
                getString(R.string.sdp_msp_default_fetch_account_id),
                getString(R.string.sdp_msp_not_assigned)
            )
        }

    /**
     * Each known entity key shows the uppercased entity name with the id of the matching linked
     * object. Any other value, including null, is treated as a general task: it shows the task's
     * own id and sets isGeneralTask, which the edit screen receives.
     */
    private fun setEntityTitle(tasks: Task, taskDetailEntity: RobotoTextView) {
        val associatedEntity = tasks.associatedEntity
        if (associatedEntity == getString(R.string.change_key))
            taskDetailEntity.text =
                "${associatedEntity?.uppercase(Locale.ROOT)} ID #${tasks.change.id}"
        else if (associatedEntity == getString((R.string.project_api_key)))
            taskDetailEntity.text =
                "${associatedEntity?.uppercase(Locale.ROOT)} ID #${tasks.project.id}"
        else if (associatedEntity == getString((R.string.problem_api_key)))
            taskDetailEntity.text =
                "${associatedEntity?.uppercase(Locale.ROOT)} ID #${tasks.problem.id}"
        else if (associatedEntity == getString((R.string.task_req_entity_key)))
            taskDetailEntity.text =
                "${associatedEntity?.uppercase(Locale.ROOT)} ID #${tasks.request.id}"
        else if (associatedEntity == getString((R.string.milestone_api_key)))
            taskDetailEntity.text =
                "${associatedEntity?.uppercase(Locale.ROOT)} ID #${tasks.milestone.id}"
        else {
            taskDetailEntity.text = "${associatedEntity?.uppercase(Locale.ROOT)} ID #${tasks.id}"
            viewModel.isGeneralTask = true
        }
        // A click handler is attached only when the entity is a request; setOnClickListener
        // returns without doing anything otherwise.
        setOnClickListener(tasks)
    }

    fun setOnClickListener(task: Task) {
        // This match ignores case, while setEntityTitle uses an exact comparison.
        if (task.associatedEntity.equals(getString(R.string.task_req_entity_key), true))
            binding.taskDetailEntity.setOnClickListener {
                // When this screen was opened from a request, the click does nothing.
                if (!intent.getBooleanExtra("is_from_request", false))
                    redirectToRequestDetail(task)
            }
        else
            return
    }

    private fun redirectToRequestDetail(tasks: Task) {
        val requestId = tasks.request.id
        // RequestViewActivity receives a one-element id list with current position 0, so only this
        // request can be paged.
        val requestIdArrayList: ArrayList<String?> = ArrayList()
        requestIdArrayList.add(requestId)
        val bundle = Bundle()
        bundle.putString("workerOrderId", requestId)
        bundle.putStringArrayList("workerorderid_list", requestIdArrayList)
        bundle.putInt("current_position", 0)
        bundle.putBoolean("is_from_notification", true)
        val detailsIntent = Intent(this, RequestViewActivity::class.java)
        bundle.putInt("currentItem", 16)
        detailsIntent.putExtras(bundle)
        detailsIntent.putExtra("is_from_tasks", true)
        startActivity(detailsIntent)
    }

    private fun setTaskDetailDescription(description: String?) {
        // The description is shown as HTML in the WebView, and the plain text view is hidden.
        binding.taskDescriptionWebView.visibility = View.VISIBLE
        binding.taskDetailDescription.visibility = View.GONE
        setWebView(
            binding.taskDescriptionWebView,
            description,
            null
        )
    }

    private fun setWebView(webView: WebView, descriptionHtml: String?, progressBar: View?) {
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        // Scripts in the description HTML are not run.
        webView.settings.javaScriptEnabled = false
        webView.settings.supportZoom()
        webView.webViewClient = SDPWebClient(this, progressBar)

        val mimeType = "text/html"
        val encoding = "UTF-8"
        // The description is inserted into the %s slot of a fixed page that sets the font and the
        // device-width viewport.
        val htmlPage = String.format(
            "<html>" +
                    "<style type='text/css'>body{" +
                    "font-family: Helvetica;" +
                    "}" +
                    "</style>" +
                    "<head>" +
                    "<meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'>" +
                    "</head>" +
                    "<body>%s</body>" +
                    "</html>",
            descriptionHtml
        )
        // The server URL is the base, so relative links and images in the description resolve
        // against the server.
        webView.loadDataWithBaseURL(SDPUtil.getServerUrl(), htmlPage, mimeType, encoding, null)

    }

    /**
     * Runs the mark-as-read call off the main thread. The result is the server status string, or
     * null on failure.
     */
    class MarkAsReadTask(
        private val id: ArrayList<String>?,
        private val context: TaskDetailsActivity,
    ) : AsyncTask<String, Void, String>() {

        private var responseFailure: String? = null
        val sdpUtil = SDPUtil


        /**
         * responseFailure is reset before each call. Only a ResponseFailureException is caught; it
         * records the message and returns null, while any other exception is not caught.
         */
        override fun doInBackground(vararg params: String?): String? {
            try {
                responseFailure = null
                return sdpUtil.gcmMarkAsRead(id)

            } catch (e1: ResponseFailureException) {
                responseFailure = e1.message ?: e1.localizedMessage
            }
            return null
        }

        // result is null when doInBackground failed
        override fun onPostExecute(result: String?) {
            // After a recorded failure, nothing is updated and nothing is shown.
            if (responseFailure != null) {
                return
            }
            // The count is lowered only when the delegate's notificationStatus is false and the
            // server replied "success" (case-insensitive).
            if (!AppDelegate.delegate.notificationStatus && result.equals("success", ignoreCase = true)) {
                try {
                    val notificationCount: String = sdpUtil.getNotificationCount()
                    // The stored count is a string. It is parsed, lowered by one and clamped at
                    // zero: "3" becomes "2", and "0" stays "0". A non-numeric value throws, and
                    // the exception is caught and printed below.
                    var numCount: Int = notificationCount.toInt()
                    if (numCount >= 1)
                        numCount -= 1
                    else
                        numCount = 0
                    sdpUtil.setNotificationCount(numCount.toString())
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }

    }

}
