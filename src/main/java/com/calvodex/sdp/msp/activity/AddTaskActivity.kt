/*
 * Runs the add-or-edit task screen: it reads the launching Intent into AddTaskViewModel, fills the
 * form, collects the user's changes and saves them through viewmodel.addTask. A taskId extra
 * switches the screen into edit mode. The app build number picks one of two loading paths. At
 * 14000 or above, meta info and task detail load first, and each picker fetches its options when
 * tapped. Below that, one form-values call fills every option list up front. Picker choices go
 * into viewmodel.selectedSpinnerValue, and date/time dialogs route their result through
 * viewmodel.datePickerDialogTextViewId. On save, dates and efforts are gathered into
 * viewmodel.dateTimeFields before constructAddTaskInputData reads them, the form is validated, and
 * the screen either finishes with RESULT_OK (edit) or opens the task list (add).
 */
package com.calvodex.sdp.msp.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TimePicker
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.gson.internal.LinkedTreeMap
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.AddTaskLayoutBinding
import com.calvodex.sdp.msp.fragment.SelectFilterBottomSheetFragment
import com.calvodex.sdp.msp.model.Account
import com.calvodex.sdp.msp.model.AddTaskResponse
import com.calvodex.sdp.msp.model.AllowedValues
import com.calvodex.sdp.msp.model.SDPDateValueObject
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.Task
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.util.constructAddTaskInputData
import com.calvodex.sdp.msp.view.RobotoEditText
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.viewmodel.AddTaskViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as the listener for both picker dialogs, so every date and time result comes back through
 * onDateSet and onTimeSet, where the stored picker id decides which field is written.
 */
class AddTaskActivity : BaseActivity(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Assigned first in onCreate; every other method reads views through it, so nothing may touch
     * it before inflation.
     */
    private  lateinit var binding : AddTaskLayoutBinding
    /**
     * Resolved lazily through ViewModelProvider, so the lists, selections and ids it holds outlive
     * a configuration change of this activity.
     */
    val viewmodel : AddTaskViewModel by lazy {
        ViewModelProvider(this).get(AddTaskViewModel::class.java)
    }

    override fun getBinding(): ViewBinding = binding

    /**
     * Order matters: the binding must exist before readIntent, because readIntent ends in
     * updateUiChanges, which changes view visibility; initScreen then sets the content view and
     * starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddTaskLayoutBinding.inflate(layoutInflater)
        readIntent()
        initScreen()
        liveDataObservers()
        convertEstimatedEffortMinutesToHours()
    }

    private fun convertEstimatedEffortMinutesToHours() {
        binding.taskTimeLayout.taskMinsView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Converts only when the field is non-empty and holds 60 or more. Each keystroke
                // that meets this posts its own delayed conversion.
                if (s.isNullOrEmpty().not() && s.toString().trim().toLong() >= 60L) {
                    // A Handler made this way uses the calling thread's looper, so the conversion
                    // runs back on the UI thread.
                    val handler = Handler()
                    val delay = 1000L //milliseconds
                    // The lambda reads s when it runs, one second later, not when it is posted.
                    handler.postDelayed({
                        minutesToHours(s.toString())
                    }, delay)
                }
            }
        })
    }

    /**
     * @param min , it will contain minutes value.
     * method convert minutes to relative hours and update the value for time in hour and minute view.
     */
    private fun minutesToHours(min: String) {
        // Adds whole hours to what is already in the hours field and leaves the remainder as
        // minutes. Example: hours "1" and minutes "135" become hours 1 + 135/60 = 3 and minutes
        // 135 % 60 = 15. Writing 15 fires the watcher again, but 15 is below 60, so nothing more
        // is posted.
        if (binding.taskTimeLayout.taskHrsView.text?.length == 0) {
            binding.taskTimeLayout.taskHrsView.setText("${(min.toLong() / 60)}")
        } else {
            binding.taskTimeLayout.taskHrsView.setText("${(binding.taskTimeLayout.taskHrsView.text.toString().trim().toLong()) + (min.toLong() / 60)}")
        }
        binding.taskTimeLayout.taskMinsView.setText("${min.toLong() % 60}")
    }

    /**
     * A null taskid extra means add mode, and a non-null one means edit mode; initScreen,
     * getMetaInfo and getFormValues all branch on this.
     */
    private fun readIntent() {
        viewmodel.taskId = intent.getStringExtra("taskid")
        viewmodel.requestId = intent.getStringExtra("workerOrderId")
        // The string template turns a missing extra into the text "null" rather than a null value;
        // the same holds for taskHrefUrl below.
        viewmodel.accountId =  "${intent.getStringExtra("current_account_name_Id")}"
        viewmodel.isGeneralTask =  intent.getBooleanExtra("is_general_tasks", false)
        viewmodel.taskHrefUrl = "${intent.getStringExtra("parent_url")}"
        viewmodel.isFromEntity = intent.getBooleanExtra("is_from_entity", false)
        updateUiChanges()
    }

    /**
     * Visibility changes apply only at build 14000 and above. Accounts are hidden for tasks that
     * are not general, and the comment section is hidden.
     */
    private fun updateUiChanges() {
        if (appDelegate.buildNumber.toInt() >= 14000) {

            if (viewmodel.isGeneralTask.not()){
                binding.taskAccountSpinner.visibility = View.GONE
                binding.accountsLayout.visibility = View.GONE
            }

            if (appDelegate.buildNumber.toInt()  >= 14000){
                binding.taskCommentLayout.visibility = View.GONE
            }else{
                binding.taskCommentLayout.visibility = View.VISIBLE
            }

            // The three nested checks hide the group picker only when the parent URL contains none
            // of the problems, requests or changes keys.
            if(viewmodel.taskHrefUrl.contains(getString(R.string.problems_api_key)).not()){
                if(viewmodel.taskHrefUrl.contains(getString(R.string.requests_api_key)).not()){
                    if(viewmodel.taskHrefUrl.contains(getString(R.string.changes_api_key)).not()){
                        binding.taskGroupSpinner.visibility = View.GONE
                        binding.taskGrpTitle.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Date fields use picker ids 0 to 3 and time fields use 4 to 7; displaySelectedDate and
     * displaySelectedTime match on the same numbers. The spinner ids 0 to 5 below are a separate
     * numbering that only openBottomSheet uses.
     */
    private fun setDataAndTimePicker() {
        binding.taskTimeLayout.apply {
            taskScheduledStartDate.setOnClickListener {
                // The current text is passed so the dialog opens on the date already shown, or on
                // today when the placeholder is shown.
                setDatePicker(0, taskScheduledStartDate.text.toString())
            }

            taskScheduledEndDate.setOnClickListener {
                setDatePicker(1, taskScheduledEndDate.text.toString())
            }

            taskActualStartDate.setOnClickListener {
                setDatePicker(2, taskActualStartDate.text.toString())
            }

            taskActualEndDate.setOnClickListener {
                setDatePicker(3, taskActualEndDate.text.toString())
            }

            taskScheduledStartTime.setOnClickListener {
                setTimePicker(4)
            }

            taskScheduledEndTime.setOnClickListener {
                setTimePicker(5)
            }

            taskActualStartTime.setOnClickListener {
                setTimePicker(6)
            }

            taskActualEndTime.setOnClickListener {
                setTimePicker(7)
            }
        }

        // Each spinner passes three things: the API key used to look up its field href, the
        // uniqueId that openBottomSheet switches on, and the view model list that holds its
        // options. Only the status picker is sorted instead of getting a placeholder row.
        binding.taskPrioritySpinner.setOnClickListener {
            getMetaInfoListDetails(binding.taskPrioritySpinner, getString(R.string.priority_api_key), 4, viewmodel.priorityList)
        }

        binding.taskStatusSpinner.setOnClickListener {
            getMetaInfoListDetails(binding.taskStatusSpinner, getString(R.string.status_api_key), 2, viewmodel.statusList, true)
        }

        binding.taskAccountSpinner.setOnClickListener {
            getMetaInfoListDetails(binding.taskAccountSpinner, getString(R.string.account_name_api_key), 5, viewmodel.accountList)
        }

        binding.taskTypeSpinner.setOnClickListener {
            getMetaInfoListDetails(binding.taskTypeSpinner, getString(R.string.task_type_key), 0, viewmodel.taskTypeList)
        }

        binding.taskGroupSpinner.setOnClickListener {
            getMetaInfoListDetails(binding.taskGroupSpinner, getString(R.string.group_name_api_key), 3, viewmodel.groupList)
        }

        binding.taskOwnerSpinner.setOnClickListener {
            getMetaInfoListDetails(binding.taskOwnerSpinner, getString(R.string.owner_history_api_key), 1, viewmodel.ownerList)
        }

    }

    private fun getMetaInfoListDetails(
        spinner: RobotoTextView,
        key: String,
        uniqueId: Int,
        defaultList: ArrayList<SDPObject>,
        isStatusSpinner: Boolean = false
    ) {
        // At build 14000 and above, options are fetched on every tap from the href stored under
        // the same key, or from an empty href when none is stored. Below that, the list already
        // filled by setBottomSheetFieldValues is shown as is.
        if (appDelegate.buildNumber.toInt() >= 14000) {
            // The sheet opens from inside the observer, so it appears only after the values
            // arrive.
            viewmodel.getFieldsDetails(viewmodel.fieldHrefList[key] ?: "")
                .observe(this) { fieldList ->
                    // Refresh the local list with the fetched values before showing the picker
                    defaultList.clear()
                    if (isStatusSpinner) {
                        defaultList.addAll(sortStatusSpinner(fieldList))
                    } else {
                        defaultList.addAll(fieldList)
                        // The "-1" placeholder at index 0 lets the user clear a choice;
                        // openBottomSheet stores null for it. Status gets no placeholder, so its
                        // first real entry, moved to the top by sortStatusSpinner, is the default.
                        defaultList.add(0, SDPObject("-1", getString(R.string.sdp_msp_select_message)))
                    }
                    // The passed list is the view model's own list object refilled in place, so a
                    // position in the sheet indexes the same entry that openBottomSheet reads from
                    // the view model.
                    openBottomSheet(spinner, defaultList.toStringList(), uniqueId)
                }

        } else {
            openBottomSheet(spinner, defaultList.toStringList(), uniqueId)
        }
    }

    /**
     * Method to open BottomSheet for the AddTask Spinners
     */
    fun openBottomSheet(titleTextView: RobotoTextView, dataList: ArrayList<String>, uniqueId: Int) {
        // The sheet opens on the row that matches the spinner's current text.
        val filterBottomSheetFragment = SelectFilterBottomSheetFragment.newInstance(6, getDefaultPosition(titleTextView, dataList), dataList)
        filterBottomSheetFragment.show(supportFragmentManager, filterBottomSheetFragment.tag)
        // The callback gets a position in dataList and reads the view model list for uniqueId at
        // that index. This works only because dataList was built from that same list in the same
        // order.
        filterBottomSheetFragment.setOnLocalFilterSelectedCallback { position ->
            when (uniqueId) {
                0 -> {
                    // A "-1" id means the placeholder was picked, so the selection is set to null
                    // instead of an object.
                    viewmodel.selectedSpinnerValue[getString(R.string.task_type_key)] =
                        if (viewmodel.taskTypeList[position].id != "-1") viewmodel.taskTypeList[position]
                        else null
                }

                1 -> {
                    viewmodel.selectedSpinnerValue[getString(R.string.owner_history_api_key)] =
                        if (viewmodel.ownerList[position].id != "-1") viewmodel.ownerList[position]
                        else null
                }

                2 -> {
                    viewmodel.selectedSpinnerValue[getString(R.string.status_api_key)] =
                        if (viewmodel.statusList[position].id != "-1") viewmodel.statusList[position]
                        else null
                }

                3 -> {
                    // Choosing a real group stores it and its id. When an owner is already shown,
                    // the owner is reset to the first entry of ownerList. Once that list has been
                    // filled, its first entry is the "-1" placeholder, so the stored owner becomes
                    // that placeholder object, not null. With an empty list, a new placeholder
                    // object is stored.
                    if (viewmodel.groupList[position].id != "-1") {
                        viewmodel.selectedSpinnerValue[getString(R.string.group_name_api_key)] = viewmodel.groupList[position]
                        viewmodel.selectedGroupId = viewmodel.groupList[position].id

                        if (binding.taskOwnerSpinner.text.equals(getString(R.string.sdp_msp_select_message)).not()) {
                            if (viewmodel.ownerList.size > 0) {
                                viewmodel.selectedSpinnerValue[getString(R.string.owner_history_api_key)] = viewmodel.ownerList[0]
                                binding.taskOwnerSpinner.setText(viewmodel.ownerList[0].name)
                            } else {
                                viewmodel.selectedSpinnerValue[getString(R.string.owner_history_api_key)] =
                                    SDPObject("-1", getString(R.string.sdp_msp_select_message))
                                binding.taskOwnerSpinner.setText(getString(R.string.sdp_msp_select_message))
                            }
                        }
                    } else {
                        viewmodel.selectedSpinnerValue[getString(R.string.group_name_api_key)] = null
                        viewmodel.selectedGroupId = null
                    }
                }

                4 -> {
                    viewmodel.selectedSpinnerValue[getString(R.string.priority_api_key)] =
                        if (viewmodel.priorityList[position].id != "-1") viewmodel.priorityList[position]
                        else null
                }

                5 -> {
                    if (viewmodel.accountList[position].id != "-1") {
                        // The account value changes type by build: the whole SDPObject at 14000
                        // and above, only its name below. A placeholder pick clears the value and
                        // sets the account id to "0".
                        viewmodel.selectedAccountSpinnerValue[getString(R.string.account_input_api_key)] =
                            if (appDelegate.buildNumber.toInt() >= 14000) {
                                viewmodel.accountList[position]
                            } else {
                                viewmodel.accountList[position].name
                            }
                        viewmodel.selectedAccountId = viewmodel.accountList[position].id
                    } else {
                        viewmodel.selectedAccountSpinnerValue[getString(R.string.account_input_api_key)] = null
                        viewmodel.selectedAccountId = "0"
                    }
                }
            }
            // Update the textView with the selected value
            titleTextView.text = dataList[position]
        }
    }

    private fun getDefaultPosition(
        titleTextView: RobotoTextView,
        dataList: ArrayList<String>
    ): Int {
        // Example: with the text "High" and the list ["Select", "Low", "High"], the result is 2.
        // Text that is not in the list falls back to row 0.
        return if (dataList.contains(titleTextView.text.toString())) {
            dataList.indexOf(titleTextView.text.toString())
        } else {
            0
        }
    }
    private fun setTimePicker(value: Int) {
        // The stored id (4 to 7) tells onTimeSet which field to fill. The dialog is 24-hour and
        // always starts at the current time, not at the field's text.
        viewmodel.datePickerDialogTextViewId =  value
        TimePickerDialog(
            this@AddTaskActivity,
            R.style.MyDatePickerStyle,
            this,
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
            Calendar.getInstance().get(Calendar.MINUTE),
            true
        ).show()
    }

    private fun initScreen() {
        // The content view is set before anything that shows dialogs or fills views.
        setContentView(binding.root)

        // The seekbar listener is attached before any loading, so setProgress in
        // populateOtherFields also rewrites the percentage text.
        updateSeekbarValue()

        if (appDelegate.buildNumber.toInt() >= 14000) {
             getMetaInfo()
            // In edit mode at build 14000 and above, the task detail is loaded in addition to meta
            // info.
            if(viewmodel.taskId != null ){
                fetchTaskDetail()
            }
        } else {
            if (viewmodel.taskId != null) {
                // Before the form loads in either mode, the selection map is emptied.
                viewmodel.selectedSpinnerValue.clear()
                getEditFormValues()
                initActionBar(getString(R.string.sdp_msp_edit_task))
            }
            else {
                viewmodel.selectedSpinnerValue.clear()
                getAddFormValues()
                initActionBar(getString(R.string.sdp_msp_add_task))
            }
        }

        setDataAndTimePicker()
    }

    private fun fetchTaskDetail() {
        viewmodel.getTasksDetails().observe(this){
            // Fills the form from the tasks field of the detail response.
            populateOtherFields(it.tasks)
        }
    }

    private fun populateOtherFields(tasks: Task?) {
        // A null task leaves the form untouched.
        tasks?.let { task ->
            binding.taskTimeLayout.apply {
                setDateAndTimeFields( task.actualStartTime,  taskActualStartDate, taskActualStartTime)
                setDateAndTimeFields( task.actualEndTime, taskActualEndDate, taskActualEndTime )
                setDateAndTimeFields(task.scheduledStartTime,  taskScheduledStartDate, taskScheduledStartTime)
                setDateAndTimeFields( task.scheduledEndTime, taskScheduledEndDate, taskScheduledEndTime )
                // At build 14000 and above, effort comes from the estimatedEffort object. Below
                // that, it comes from plain strings with the hours or minutes hint text removed,
                // so a value made of a number and the hint leaves only the number.
                if (appDelegate.buildNumber.toInt() >= 14000) {
                    setEditTextFields( task.estimatedEffort.days, taskDaysView )
                    setEditTextFields( task.estimatedEffort.hours,  taskHrsView )
                    setEditTextFields( task.estimatedEffort.minutes,  taskMinsView )
                } else {
                    setEditTextFields( task.estimatedEffortHours,  taskHrsView, getString(R.string.sdp_msp_working_hours_hint) )
                    setEditTextFields( task.estimatedEffortMinutes,  taskMinsView, getString(R.string.sdp_msp_working_mins_hint) )
                    setEditTextFields( task.estimatedEffortDays,  taskDaysView )
                }
            }

            setEditTextFields( task.additionalCost,  binding.taskAddCost )
            if (task.description != null) {
                // The raw description goes into this web view with no base URL, separate from the
                // styled copy in descriptionWebView.
                binding.taskDetailDescriptionWebView.loadDataWithBaseURL(null, task.description!!, "text/html", "utf-8", null)
            }
            // let runs on null too; isNullOrEmpty sends both null and empty text to the hint
            // branch, which also disables the text view.
            task.description.let {
                if(!it.isNullOrEmpty()){
                    setTaskDetailDescription(it)
                }else{
                    binding.tvTaskDescription.hint = getString(R.string.sdp_msp_no_worklog_description)
                    binding.tvTaskDescription.isEnabled = false
                }
            }
            // The description is also placed in tvTaskDescription, which getFormValues reads back
            // when saving; a null description leaves the text unchanged.
            setEditTextFields(task.description,binding.tvTaskDescription)
            setEditTextFields( task.comment?.comment,  binding.taskComment )
            setEditTextFields( task.title,  binding.addTaskTitleView )
            // The percentage string is shown as text and parsed to an Int for the seekbar.
            task.percentageCompletion?.let {
                binding.taskPercentage.setText(it)
                binding.taskPercentageSeekbar.setProgress(it.toInt())
            }

            // These calls set only the shown text; the selections in
            // viewmodel.selectedSpinnerValue are not changed here.
            setBottomSheetSelectedValue(task.group,  binding.taskGroupSpinner, viewmodel.groupList )
            setBottomSheetAccountSelectedValue(parseAccount(task.account),  binding.taskAccountSpinner, viewmodel.accountList )
            setBottomSheetSelectedValue(task.priority,  binding.taskPrioritySpinner, viewmodel.priorityList )
            setBottomSheetSelectedValue(task.status,  binding.taskStatusSpinner, viewmodel.statusList )
            setBottomSheetSelectedValue(task.taskType,  binding.taskTypeSpinner, viewmodel.taskTypeList )
            setBottomSheetSelectedValue(task.owner,  binding.taskOwnerSpinner, viewmodel.ownerList )
        }
    }

    /**
     * The account can be a String, an SDPObject or a Gson LinkedTreeMap, which Gson yields when
     * JSON is read into Any. For a map, the name key is read, and a missing key becomes the text
     * "null". Any other type shows the select message.
     */
    private fun parseAccount(account: Any?): String {
        return when (account) {
            is String -> account
            is SDPObject -> account.name
            is LinkedTreeMap<*, *> -> account[getString(R.string.name_api_key)].toString()
            else -> getString(R.string.sdp_msp_select_message)
        }
    }


    private fun setBottomSheetAccountSelectedValue(
        account: String?,
        taskAccountSpinner: RobotoTextView,
        accountList: ArrayList<SDPObject>
    ) {
        // At build 14000 and above, any non-empty name is shown. Below that, the name must match
        // an entry in accountList, or the select message is shown.
        if (appDelegate.buildNumber.toInt() >= 14000) {
            if (account.isNullOrEmpty().not()) {
                taskAccountSpinner.text = account
            } else {
                taskAccountSpinner.text = getString(R.string.sdp_msp_select_message)
            }
        } else {
            if (accountList.toStringList().contains(account)) {
                taskAccountSpinner.text = account
            } else {
                taskAccountSpinner.text = getString(R.string.sdp_msp_select_message)
            }
        }
    }

    private fun setBottomSheetSelectedValue(
        selectedValue: SDPObject?,
        spinners: RobotoTextView,
        dataLists: ArrayList<SDPObject>
    ) {
        // At build 14000 and above, the object's name is shown when present. Below that, the
        // object must be found in dataLists by SDPObject's equals, or the placeholder text is
        // used.
        if (appDelegate.buildNumber.toInt() >= 14000) {
            if (selectedValue?.name.isNullOrEmpty().not()) {
                spinners.text = selectedValue?.name
            } else {
                spinners.text = getString(R.string.sdp_msp_select_message)
            }
        } else {
            if (dataLists.contains(selectedValue)) {
                spinners.text = selectedValue?.name
            } else {
                spinners.text = getString(R.string.sdp_msp_select_message)
            }
        }
    }

    private fun setTaskDetailDescription(description: String) {
        // Shows the HTML view and hides the plain text view for the description.
        binding.apply {
            descriptionWebView.visibility = View.VISIBLE
            tvTaskDescription.visibility = View.GONE
            setWebView(descriptionWebView, description, null)
        }
    }

    private fun setWebView(webView: WebView, descriptionHtml: String, progressBar: View?) {
        // Wide viewport and overview mode fit the page to the screen width, and JavaScript stays
        // off.
        webView.settings.setLoadWithOverviewMode(true)
        webView.settings.useWideViewPort = true
        webView.settings.javaScriptEnabled = false
        webView.settings.supportZoom()

        // The client gets this activity, the optional progress view (null in this file) and the
        // view model's image token.
        webView.webViewClient = SDPWebClient(
            this@AddTaskActivity,
            progressBar,
            viewmodel.imageToken
        )

        // The template's single %s receives the description HTML inside a body with a fixed font
        // and a device-width viewport.
        val headerData =
            "<html><style type='text/css'>body{font-family: Helvetica;}</style><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head><body>%s</body></html>"
        val data = String.format(headerData, descriptionHtml)
        // The server URL as base lets relative image and link paths in the description resolve
        // against the server.
        webView.loadDataWithBaseURL(SDPUtil.getServerUrl(), data, "text/html", "UTF-8", null)
    }

    private fun setDateAndTimeFields(
        dateValue: SDPDateValueObject?,
        dateView: RobotoTextView,
        timeView: RobotoTextView
    ) {
        // The value is epoch milliseconds as a string, formatted in the device's default time
        // zone. Example: "0" shows 00:00 and 01/01/1970 when that zone is UTC. These are the same
        // patterns that convertDateAndTimeToMillis parses back.
        dateValue?.let {
            timeView.text = it.value.toDate("HH:mm")
            dateView.text = it.value.toDate("dd/MM/yyyy")
        }
    }

    private fun setEditTextFields(value: String?, editText: RobotoEditText, additionalString: String? = null ) {
        // A null value leaves the field unchanged. When a suffix is given, every occurrence of it
        // is removed and the rest is trimmed.
        value?.let {
            if (additionalString != null){
                editText.setText(value.replace(additionalString,"").trim().toString())
            } else{
                editText.setText(it)
            }

        }
    }


    private fun setDatePicker(uniqueId: Int, pDate: String) {
        // The stored id (0 to 3) tells onDateSet which field to fill.
        viewmodel.datePickerDialogTextViewId = uniqueId
        val dateList = splitDate(pDate)

        // The field text is day/month/year, so the parts are read in reverse. The month is reduced
        // by one because DatePickerDialog months start at zero: month 7 in the text becomes 6.
        DatePickerDialog(
            this@AddTaskActivity,
            R.style.MyDatePickerStyle,
            this,
            dateList[2].toInt(),
            dateList[1].toInt() - 1,
            dateList[0].toInt()
        ).show()
    }

    private fun splitDate(date: String): List<String> {
        // Empty text or the select-date placeholder falls back to today, built without zero
        // padding.
        val value = if (date.isEmpty() || (date == getString(R.string.sdp_msp_select_date))) {
            val calendar = Calendar.getInstance()

            "${calendar.get(Calendar.DAY_OF_MONTH)}/${calendar.get(Calendar.MONTH) + 1}/${calendar.get(Calendar.YEAR)}"
        } else {
            date
        }
        return value.split("/".toRegex())
    }

    private fun updateSeekbarValue() {
        // Every progress change, whether from the user or from setProgress, is copied into the
        // percentage field that getFormValues reads.
        binding.taskPercentageSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.taskPercentage.setText(progress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    private fun initActionBar(title: String) {
        // Sets the title and shows the up arrow, which onOptionsItemSelected treats as back.
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun getAddFormValues() {
        // Below build 14000 in add mode, only the option lists are loaded; there are no existing
        // task values.
        viewmodel.getTaskFormValues().observe(this) {
            setBottomSheetFieldValues(it.allowedValues)
        }
    }

    private fun getMetaInfo() {
        // Add mode queries the parent URL, and edit mode queries the parent URL with "/" and the
        // task id appended. The action bar title is chosen here on this path.
        if(viewmodel.taskId == null){
            initActionBar(getString(R.string.sdp_msp_add_task))
            viewmodel.getTasksMetaInfo(viewmodel.taskHrefUrl)
        } else{
            initActionBar(getString(R.string.sdp_msp_edit_task))
            viewmodel.getTasksMetaInfo(viewmodel.taskHrefUrl+"/"+viewmodel.taskId)
        }
    }

    private fun getEditFormValues() {
        // The option lists are filled before the task values, so the older-build lookups in
        // setBottomSheetSelectedValue have lists to match against.
        viewmodel.getEditTaskFormValues().observe(this) {
            setBottomSheetFieldValues(it.allowedValues)
            populateOtherFields(it.task)
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_action, menu)

        // The menu's add item is reused as the save button, with a tick icon and the save title.
        val item = menu.findItem(R.id.menuAdd)
        item.setIcon(R.drawable.ic_select_tickgrey)
        item.title = resources.getString(R.string.sdp_msp_save)
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both up and any unknown item go back; only the save item returns true without
            // calling super.
            android.R.id.home -> {
                onBackPressed()
                return super.onOptionsItemSelected(item)
            }
            R.id.menuAdd -> {
                getFormValues()
                return true
            }
            else -> {
                onBackPressed()
                return super.onOptionsItemSelected(item)
            }
        }
    }

    private fun getFormValues() {
        // These two calls must run first: they write viewmodel.dateTimeFields, which
        // constructAddTaskInputData reads next.
        getDateAndTimeValues()
        getEstimatedTimeValues()
        val addTaskInputData = constructAddTaskInputData(
            viewmodel.selectedSpinnerValue,
            "${binding.taskComment.text}",
            "${binding.tvTaskDescription.text}",
            viewmodel.dateTimeFields,
            binding.taskPercentage.text.toString(),
            "${binding.taskAddCost.text}",
            "${binding.addTaskTitleView.text}",
            viewmodel.selectedAccountSpinnerValue,
        )
        // The input is built before validation, but nothing is sent unless validation passes. A
        // progress dialog is shown only in edit mode; both this observer and the error observer
        // dismiss it.
        if (isValidFormValues()) {
            if(viewmodel.taskId != null){
                showProgressDialog("Loading Please Wait...")
            }
            viewmodel.addTask(addTaskInputData, appDelegate.currentAccountId).observe(this){
                dismissProgressDialog()
                // Edit mode hands RESULT_OK back to the caller, and add mode opens the task list
                // with the new task's id.
                if (viewmodel.taskId!= null) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    redirectToTaskActivity(it)
                }
            }
        }
    }

    private fun redirectToTaskActivity(taskResponse: AddTaskResponse) {
        // The list screen depends on the build number, and both receive the same extras.
        val intent = if (appDelegate.buildNumber.toInt() >= 14000) {
            Intent(this, TasksListActivity::class.java)
        } else {
            Intent(this, Tasks::class.java)
        }
        intent.apply {
            putExtra("taskid", taskResponse.task?.id)
            putExtra("TaskAdded", true)
            putExtra("is_from_entity", viewmodel.isFromEntity)
            putExtra("module_id", viewmodel.requestId)
            // The module extra is forwarded only when the screen was opened from an entity.
            if (viewmodel.isFromEntity) {
                putExtra("module", getIntent().getStringExtra("module"))
            }
            putExtra("parent_url", viewmodel.taskHrefUrl)
            // CLEAR_TOP makes an existing copy of the target in the back stack come forward with
            // the activities above it removed; this activity then finishes as well.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }

    private fun isValidFormValues(): Boolean {

        // A null title skips this check; a title made only of whitespace fails it.
        binding.addTaskTitleView.text?.let {
            if (it.trim().isEmpty()){
                displayMessagePopup(getString(R.string.sdp_msp_empty_task_title_message))
                return false
            }
        }

        // A lone "." is not a valid additional cost
        if (binding.taskAddCost.text?.trim().toString() == ".") {
            displayMessagePopup(
                getString(R.string.sdp_msp_valid_input) + " " + getString(R.string.task_additional_cost)
            )
            return false
        }

        return true
    }

    private fun liveDataObservers() {
        // Any error message dismisses an open progress dialog and shows a popup.
        viewmodel.errorMessage.observe(this) {
            dismissProgressDialog()
            displayMessagePopup(it)
        }
    }

    private fun setBottomSheetFieldValues(allowedValues: AllowedValues) {
        //Priority Field Values Added
        setBottomSheetFieldValueList(allowedValues.priority ?: arrayListOf(), binding.taskPrioritySpinner, viewmodel.priorityList)

        //Group Field Values Added
        setBottomSheetFieldValueList(allowedValues.group ?: arrayListOf(), binding.taskGroupSpinner, viewmodel.groupList)

        //Status Field Values Added
        setBottomSheetFieldValueList(
            allowedValues.status ?: arrayListOf(),
            binding.taskStatusSpinner,
            viewmodel.statusList,
            true
        )


        //Owner Field Values Added
        setBottomSheetFieldValueList(allowedValues.owner ?: arrayListOf(), binding.taskOwnerSpinner, viewmodel.ownerList)

        //TaskType Field Values Added
        setBottomSheetFieldValueList(allowedValues.taskType ?: arrayListOf(), binding.taskTypeSpinner, viewmodel.taskTypeList)

        //Account Field Values
        setAccountSpinnerValue(toSDPObjectArray(appDelegate.accountList))
    }

    /**
     * Refills the local list in place. Non-status lists get the "-1" placeholder at index 0. The
     * status list is sorted, and its first entry is preselected in viewmodel.selectedSpinnerValue.
     * The spinner text always shows index 0.
     */
    private fun setBottomSheetFieldValueList(dataListFromApi: ArrayList<SDPObject>,textView: RobotoTextView, dataListLocal :  ArrayList<SDPObject>, isStatusField: Boolean = false) {
       dataListLocal.clear()
        if(!isStatusField){
            dataListLocal.addAll(dataListFromApi)
            dataListLocal.add(0, SDPObject("-1", getString(R.string.sdp_msp_select_message)))
        }else{
            dataListLocal.addAll(sortStatusSpinner(dataListFromApi))
            viewmodel.selectedSpinnerValue[getString(R.string.status_api_key)] = sortStatusSpinner(dataListFromApi)[0]
        }
        textView.text = dataListLocal[0].name
    }

    /**
     * Refills the existing viewmodel.accountList in place rather than a new list. A missing id or
     * name falls back to a default string. A null or empty input returns the emptied list.
     */
    private fun toSDPObjectArray(accounts: ArrayList<Account>?): ArrayList<SDPObject> {
        // The returned list is viewmodel.accountList itself, not a copy.
        viewmodel.accountList.clear()
        if(!accounts.isNullOrEmpty()){
            for (i in accounts.indices){
                viewmodel.accountList.add(
                    SDPObject(
                        id = accounts[i].accountid ?: getString(R.string.sdp_msp_default_fetch_account_id),
                        name = accounts[i].accountname ?: getString(R.string.sdp_msp_default_fetch_account)
                    )
                )
            }
        }
        return viewmodel.accountList
    }


    /**
     * Moves entries named with the open string to the front, in place, and returns the same list.
     * Example: [Closed, Open, Pending]: at i = 1 a match is removed and reinserted at 0, giving
     * [Open, Closed, Pending].
     */
    fun sortStatusSpinner(status: ArrayList<SDPObject>):  ArrayList<SDPObject> {
        if(status.isNotEmpty()) {
            for (i in status.indices) {
                if (status[i].name == getString(R.string.sdp_msp_open)){
                    val item = status[i]
                    status.removeAt(i)
                    status.add(0,item)
                }
            }
        }
        return status
    }

    private fun setAccountSpinnerValue(accountList: ArrayList<SDPObject>) {
        // The incoming list is the object toSDPObjectArray already stored, so the placeholder is
        // added to viewmodel.accountList itself. Because the placeholder is then in the list, both
        // build branches of setBottomSheetSelectedValue show the select message.
        viewmodel.accountList = accountList
        viewmodel.accountList.add(0, SDPObject(id = "-1", name = getString(R.string.sdp_msp_select_message)))
        setBottomSheetSelectedValue(viewmodel.accountList[0], binding.taskAccountSpinner, accountList)
    }

    fun ArrayList<SDPObject>.toStringList(): ArrayList<String> {
        // The names keep the list's order, which is what lets sheet positions index the source
        // list.
        val stringList = arrayListOf<String>()
        for (i in this.indices) {
            stringList.add(this[i].name)
        }
        return stringList
    }


    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePickerDialog gives a month that starts at zero, so one is added before display.
        displaySelectedDate(year, month + 1, day)
    }

    private fun displaySelectedDate(year: Int, month: Int, day: Int) {
        binding.taskTimeLayout.apply {
            when {
                checkIsIdMatches(0) -> {
                    // Dates are shown unpadded as day/month/year. SimpleDateFormat parsing ignores
                    // the letter count when separators are present, so "dd/MM/yyyy" still reads
                    // them.
                    taskScheduledStartDate.setText("${day}/${month}/${year}")
                }

                checkIsIdMatches(1) -> {
                    taskScheduledEndDate.setText("${day}/${month}/${year}")
                }

                checkIsIdMatches(2) -> {
                    taskActualStartDate.setText("${day}/${month}/${year}")
                }

                checkIsIdMatches(3) -> {
                    taskActualEndDate.setText("${day}/${month}/${year}")
                }
            }
        }
    }

    private fun checkIsIdMatches(id: Int): Boolean {
        // Compares against the id stored by the last setDatePicker or setTimePicker call; an id
        // outside 0 to 7 fills no field.
        return id == viewmodel.datePickerDialogTextViewId
    }

    override fun onTimeSet(view: TimePicker?, hour: Int, min: Int) {
        // Both parts are zero-padded so the text matches the "HH:mm" parse pattern.
        displaySelectedTime(validate(hour), validate(min))
    }

    private fun displaySelectedTime(hour: String, min: String) {
        binding.taskTimeLayout.apply {
            when {
                checkIsIdMatches(4) -> {
                    taskScheduledStartTime.setText("${hour}:${min}")
                }

                checkIsIdMatches(5) -> {
                    taskScheduledEndTime.setText("${hour}:${min}")
                }

                checkIsIdMatches(6) -> {
                    taskActualStartTime.setText("${hour}:${min}")
                }

                checkIsIdMatches(7) -> {
                    taskActualEndTime.setText("${hour}:${min}")
                }
            }
        }

    }

    private fun validate(value: Int): String {
        // Example: 7 becomes "07" and 12 stays "12".
        return if (value < 10) "0$value" else "$value"
    }


    private fun toMillis(dateTime: String, format: String): Long {
        // Uses the default locale and time zone; text that does not match the pattern makes parse
        // throw ParseException.
        val dateFormat = SimpleDateFormat(format)
        return dateFormat.parse(dateTime).time
    }

    fun String.toDate(format: String): String {
        // The receiver must be epoch milliseconds as digits, or toLong throws.
        val date = Date(this.toLong())
        val sdf = SimpleDateFormat(format)
        return sdf.format(date)
    }

    private fun convertDateAndTimeToMillis(
        dateTextView: RobotoTextView,
        timeTextView: RobotoTextView
    ): Long {
        // The date part is the picked date, or today's date when only a time was picked, or empty
        // when neither was picked.
        val date = if ((dateTextView.text.toString() == getString(R.string.sdp_msp_select_date)).not())
            dateTextView.text.toString()
        else if ((timeTextView.text.toString() != getString(R.string.sdp_msp_select_time))) {
            val format = SimpleDateFormat("dd/MM/yyyy")
            format.format(Date())
        } else ""

        // The time part is the picked time, or the current time when only a date was picked, or
        // empty when neither was picked.
        val time = when {
            (timeTextView.text.toString() != getString(R.string.sdp_msp_select_time)) -> {
                timeTextView.text.toString()
            }
            (dateTextView.text.toString() != getString(R.string.sdp_msp_select_date)) -> {
                val format = SimpleDateFormat("HH:mm")
                format.format(Date())
            }
            else -> ""
        }

        // Only a missing date gives 0. Example: a picked date with the time placeholder parses as
        // that date at the current hour and minute.
        return when {
            date.isNotEmpty() -> toMillis(date + " " + time, "dd/MM/yyyy HH:mm")
            else -> 0L
        }

    }

    private fun getDateAndTimeValues() {
        // Each date/time pair is stored under its own key in viewmodel.dateTimeFields.
        binding.taskTimeLayout.apply {
            constructDateAndTimeValues(
                taskScheduledStartDate,
                taskScheduledStartTime,
                getString(R.string.sch_start_task_key)
            )
            constructDateAndTimeValues(
                taskScheduledEndDate,
                taskScheduledEndTime,
                getString(R.string.sch_end_task_key)
            )
            constructDateAndTimeValues(
                taskActualStartDate,
                taskActualStartTime,
                getString(R.string.task_actual_start_time_key)
            )
            constructDateAndTimeValues(
                taskActualEndDate,
                taskActualEndTime,
                getString(R.string.task_actual_end_time_key)
            )

        }
    }

    private fun getEstimatedTimeValues() {
        // Hours, days and minutes are stored as raw text.
        constructEstimatedTimeValues(
            binding.taskTimeLayout.taskHrsView,
            getString(R.string.task_estimated_effort_hrs_key)
        )

        constructEstimatedTimeValues(
            binding.taskTimeLayout.taskDaysView,
            getString(R.string.task_estimated_effort_days_key)
        )

        constructEstimatedTimeValues(
            binding.taskTimeLayout.taskMinsView,
            getString(R.string.task_estimated_effort_mins_key)
        )
    }

    private fun constructEstimatedTimeValues(
        dateEditText: EditText,
        key: String
    ) {
        // Blank text stores an explicit null under the key, so the key is present with no value.
        if(dateEditText.text.toString().trim().isNotEmpty()) {
            viewmodel.dateTimeFields[key] = (dateEditText.text.toString())
        } else {
            viewmodel.dateTimeFields[key] = null
        }
    }


    private fun constructDateAndTimeValues(
        dateTextView: RobotoTextView,
        timeTextView: RobotoTextView,
        key: String
    ) {
        val time = convertDateAndTimeToMillis(dateTextView, timeTextView)
        // Zero means nothing was picked. The key is then left as it was, so a value from an
        // earlier save attempt stays in viewmodel.dateTimeFields.
        if (time != 0L)
            viewmodel.dateTimeFields[key] = (time.toString())
    }
}
