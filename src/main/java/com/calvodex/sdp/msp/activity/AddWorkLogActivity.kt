/*
 * Drives a form for adding or editing a work log on a request or other module, keeping all form
 * state in a WorkLogViewModel that is filled from intent extras. onCreate runs readIntent,
 * initScreen, setObserver and setOnClickListeners in that order. initScreen picks a loading path
 * by edit mode and server build number, and every path ends in setFieldProperties, which binds
 * view-model values to the views and wires the listeners. For billable "charge per hour"
 * contracts, a time-split request and then a cost-details request fill four hour buckets and their
 * hourly rates; billing cost, time spent and total cost are recomputed whenever bucket fields,
 * checkboxes, dates or chooser picks change. On submit, billing fields are checked, view values
 * are copied into the view model and add or edit is called, and the view model's LiveData reports
 * the outcome back.
 */
package com.calvodex.sdp.msp.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutAddWorklogV3Binding
import com.calvodex.sdp.msp.fragment.ContractChooserFragment
import com.calvodex.sdp.msp.fragment.ItemChooserFragment
import com.calvodex.sdp.msp.fragment.TechnicianChooserFragment
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPUser
import com.calvodex.sdp.msp.model.WorkLogDetailsModel
import com.calvodex.sdp.msp.model.WorklogContractsModel
import com.calvodex.sdp.msp.model.WorklogMetaInfoModel
import com.calvodex.sdp.msp.persistence.DatabaseManager
import com.calvodex.sdp.msp.util.JSONUtil
import com.calvodex.sdp.msp.util.JSONUtil.INSTANCE as JSONUtil
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SDPWebClient
import com.calvodex.sdp.msp.util.setMandatory
import com.calvodex.sdp.msp.view.DatePickerFragment
import com.calvodex.sdp.msp.view.RobotoEditText
import com.calvodex.sdp.msp.view.RobotoTextView
import com.calvodex.sdp.msp.view.TimePickerFragment
import com.calvodex.sdp.msp.viewmodel.RequestTemplateViewModel
import com.calvodex.sdp.msp.viewmodel.WorkLogViewModel
import java.io.Serializable
import java.util.Locale
import org.json.JSONObject

/**
 * Holds only view-level state: the binding, the done menu item, the last chooser pick and a
 * billing-loaded flag. Everything that is submitted or used in cost math lives in
 * workLogViewModel.
 */
class AddWorkLogActivity : BaseActivity() {

    /**
     * Inflated in onCreate and returned to BaseActivity through getBinding; it is null before
     * that, so the many binding?.let blocks do nothing until inflation.
     */
    internal var binding : LayoutAddWorklogV3Binding? = null
    /**
     * Guards the one-time push of the four bucket flags into their checkboxes when the billable
     * box is first checked. It is also set to true by setFieldProperties when the work log is
     * already billable, which stops the listener from pushing the flags again.
     */
    private var isBillingLoaded: Boolean = false
    /**
     * Created on first access; readIntent is the first caller, after super.onCreate, so the
     * provider is used only once the activity is set up.
     */
    internal val workLogViewModel : WorkLogViewModel by lazy {
        ViewModelProvider(this).get(WorkLogViewModel::class.java)
    }
    /**
     * Used only by updateRequestRespondedTimeInDB, to store a request's responded time after a
     * first-response work log is saved.
     */
    private val dataBaseManager: DatabaseManager? = DatabaseManager.getInstance(this)

    val jsonUtil: JSONUtil = JSONUtil

    /**
     * Last value picked in the item chooser. The work log type, bill mode and billing status
     * fields all share it, so whichever field was picked last becomes the preselection the next
     * time any of them opens.
     */
    private var selectedItem: SDPObject? = null
    /**
     * Set in onCreateOptionsMenu. Until then it is null, so the visibility changes made by
     * disableEditWorkLog, enableEditWorkLog and the error observer do nothing.
     */
    private var doneMenu: MenuItem? = null


    /**
     * readIntent must run before initScreen, because initScreen and setActionBarTitle read isEdit,
     * moduleName, contractPlanType and the account list from the view model that readIntent fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            LayoutAddWorklogV3Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        readIntent()
        initScreen()
        setObserver()
        setOnClickListeners()
    }

    /**
     * Done starts visible. Below build 14200 it stays hidden for "charge per hour" plans, matching
     * the read-only state that initScreen applies to edits in that case.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_done_menu, menu)
        doneMenu = menu.findItem(R.id.save_done_menu)?.apply { isVisible = true }
        if(sdpUtil.buildNumber < 14200 && workLogViewModel.contractPlanType.equals("charge per hour",true)){
            doneMenu?.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home behaves like back and done submits the form. Both cases still fall through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                onBackPressed()
            }
            R.id.save_done_menu ->{
                onFormSubmit()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies every launch extra into the view model. Edit mode depends only on a non-blank
     * "worklog_id"; a missing id reads as empty and leaves add mode in place.
     */
    private fun readIntent() {
        with(workLogViewModel) {
            workLogId = intent.getStringExtra("worklog_id").orEmpty()
            if (workLogId.isNotBlank()) {
                isEdit = true
            }
            currencySymbol = intent.getStringExtra("currencySymbol")
            // Covers both a missing extra and the literal text "null", and falls back to the
            // default currency string in either case.
            if (currencySymbol == null || currencySymbol == "null") {
                currencySymbol = getString(R.string.sdp_msp_default_currency)
            }
            // The non-null assertion throws if the caller omits this extra. Element 0 is later
            // used as the action bar subtitle.
            currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id")!!
            moduleName = intent.getStringExtra("module").orEmpty()
            moduleId = intent.getStringExtra("module_id").orEmpty()
            baseHrefUrl = intent.getStringExtra("parent_url").orEmpty()
            siteName = intent.getStringExtra("siteName").orEmpty()
            siteId = intent.getStringExtra("siteID").orEmpty()

            // Missing booleans read as false, so first response, contract status and contract
            // applicability are off unless the caller sets them.
            isFirstResponse = intent.getBooleanExtra("is_first_response", false)
            reqContractStatus = intent.getBooleanExtra("contract_status", false)
            isReqContractApplicable = intent.getBooleanExtra("is_request_contract_applicable", false)
            contractPlanType = intent.getStringExtra("plantype").orEmpty()
        }
    }

    /**
     * Sets the title, then chooses how to load data. Edits fetch the details first. New work logs
     * either load the technician and bind at once (below build 14200) or fetch the meta info,
     * which ends in setFieldProperties.
     */
    private fun initScreen() {
        setActionBarTitle()
        // For modules whose name contains "request", site id and name are replaced by the
        // request's own site whenever request details arrive. When a response has no site, the
        // intent values are kept through the elvis fallbacks.
        if(workLogViewModel.moduleName.contains("request")) {
            val viewModel = ViewModelProvider(this)[RequestTemplateViewModel::class.java]
            viewModel.apply {
                currentRequestId = workLogViewModel.moduleId
                requestDetailsV3Response.observe(
                    this@AddWorkLogActivity
                ) { response ->
                    workLogViewModel.siteId = response?.response?.request?.getAsJsonObject("site")?.get("id")?.asString?:workLogViewModel.siteId
                    workLogViewModel.siteName = response?.response?.request?.getAsJsonObject("site")?.get("name")?.asString?:workLogViewModel.siteName
                }
            }
        }

        // Edits show the saved description in the read-only web view, while new entries get the
        // editable text field.
        if (workLogViewModel.isEdit) {
            binding?.description?.visibility = View.VISIBLE
            binding?.descriptionEt?.visibility = View.GONE
            // Below build 14200 the read-only state is decided from the plan type alone, before
            // the details arrive; from 14200 on it comes later from the edit meta info's readOnly
            // flag.
            if(sdpUtil.buildNumber < 14200) {
                if (workLogViewModel.contractPlanType.equals("charge per hour",true))
                    disableEditWorkLog()
                else
                    enableEditWorkLog()
            }
            runWorkLogDetailsTask()
        } else {
            binding?.description?.visibility = View.GONE
            binding?.descriptionEt?.visibility = View.VISIBLE
            // Below build 14200 nothing waits on meta info: the signed-in technician is fetched
            // while the fields are bound right away.
            if(sdpUtil.buildNumber < 14200) {
                runGetUsersTask()
                setFieldProperties()
            }else{
                runGetWorklogMetaInfo()
            }
        }
    }

    /**
     * Stops with a message when offline. Otherwise it opens the additional cost screen with the
     * current list and add/edit flags; the reply comes back in onActivityResult under request code
     * 1018.
     */
    fun openAdditionalCost(v: View) {
        if(!sdpUtil.checkNetworkConnection()){
            sdpUtil.displayMessage(R.string.sdp_msp_no_network_connectivity)
            return
        }
        val intent = Intent(this, AdditionalCostV3::class.java)
        intent.apply {
            putExtra("worklog_id", workLogViewModel.workLogId)
            putExtra("current_account_name_Id",workLogViewModel.currentAccountNameAndId as Serializable)
            // The two flags always carry opposite values that mirror isEdit.
            if(workLogViewModel.isEdit){
                putExtra("isEditAdditionalCost", true)
                putExtra("isAddAdditionalCost",false)
            }else{
                putExtra("isEditAdditionalCost", false)
                putExtra("isAddAdditionalCost", true)
            }
            putExtra("module",workLogViewModel.moduleName)
            putExtra("additionalCostList",workLogViewModel.additionalCostList as Serializable)
        }
        startActivityForResult(intent, 1018)
    }


    /**
     * Only request code 1018 with a data intent is handled here, and resultCode is not looked at.
     * A non-empty list updates the cost through getAdditionalCost; an empty list calls
     * setCostFields("0"), which removes the old additional cost from the total.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         if (requestCode == 1018 && data != null) {
             // The non-null assertion throws if the returned intent lacks "additionalCostList".
             // The list replaces the view model's copy before anything is read from it.
             workLogViewModel.additionalCostList = data.getStringArrayListExtra("additionalCostList")!!
             if(workLogViewModel.additionalCostList.size>0){
                 getAdditionalCost(workLogViewModel.additionalCostList)
             } else {
                 setCostFields("0")
             }
             return
         }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows the starting additional cost when fields are bound. With more than one entry, the last
     * entry is removed from the list, which is the view model's own list, and read as the total
     * object. With one entry, that entry is read and kept. Example: a three-entry list loses its
     * index-2 element and keeps two.
     */
    private fun setAdditionalCost(additionalCostList: ArrayList<String>) {
        additionalCostList.let {
            if (additionalCostList.isNotEmpty()) {
                jsonUtil.parseAdditionalCost(additionalCostList)
                val size = additionalCostList.size
                val json = if(size > 1){
                    val totalCostObj = additionalCostList.removeAt(size-1)
                    totalCostObj
                } else {
                    additionalCostList[size-1]
                }
                val jsonObject = JSONObject(json)
                // When the total key is absent, the default charges string is used, so toFloat on
                // the next line parses that default.
                val totalCost = jsonObject.optString(getString(R.string.additionalcost_totalcost_name_key), getString(R.string.sdp_msp_default_charges))
                // toFloat throws on non-numeric text. Locale.US keeps the dot separator, so 12.5
                // is shown as "12.50"; setCostFields later parses the field text back with
                // toFloat.
                val cost = String.format(Locale.US, "%.2f", totalCost.toFloat())
                binding?.additionalCost?.setText(cost)
                // Only the additional part is stored here. setTotalCost then decides which value
                // the cost field shows.
                workLogViewModel.totalAdditionalCost = totalCost.toFloat()
                setTotalCost()
            }
        }
    }
    /**
     * Reads the total the same way as setAdditionalCost, including removing the trailing total
     * entry from lists longer than one, but passes it to setCostFields so the running total is
     * adjusted by the difference.
     */
    private fun getAdditionalCost(additionalCostList: ArrayList<String>) {
        additionalCostList.let {
            if (additionalCostList.isNotEmpty()) {
                jsonUtil.parseAdditionalCost(additionalCostList)
                val size = additionalCostList.size
                val json = if(size > 1){
                    val totalCostObj = additionalCostList.removeAt(size-1)
                    totalCostObj
                } else {
                    additionalCostList[size-1]
                }
                val jsonObject = JSONObject(json)
                val totalCost = jsonObject.optString(getString(R.string.additionalcost_totalcost_name_key), getString(R.string.sdp_msp_default_charges))
                setCostFields(totalCost)
            }
        }
    }

    /**
     * Swaps the old additional cost out of the total instead of adding on top of it. Example:
     * total 100, field showing "20.00", new value 35 gives 100 - 20 + 35 = 115, and the field then
     * shows "35.00".
     */
    private fun setCostFields(additionalCost: String) {
        val existingCostText = binding?.additionalCost?.text.toString()
        // An empty field counts as 0, which happens before any additional cost was shown. Any
        // other text must parse as a float.
        val existingAdditionalCost = if(existingCostText.isNotEmpty()) existingCostText.toFloat() else 0.00f
        val newAdditionalCost = additionalCost.toFloat()
        val formatedCost = String.format(Locale.US, "%.2f", newAdditionalCost)
        binding?.additionalCost?.setText(formatedCost)
        workLogViewModel.totalAdditionalCost = newAdditionalCost
        workLogViewModel.totalCost = workLogViewModel.totalCost - existingAdditionalCost + newAdditionalCost
        setTotalCost()
    }

    /**
     * Edits end with the edit title and new entries with the add title. disableEditWorkLog
     * replaces the title with the details title when the form is made read-only.
     */
    private fun setActionBarTitle() {
        supportActionBar?.let {
            if(workLogViewModel.isEdit) {
                if (sdpUtil.buildNumber < 14200) {
                    if (workLogViewModel.contractPlanType.equals("charge per hour",true))
                        getString(R.string.sdp_msp_worklog_details)
                    else
                        getString(R.string.sdp_msp_edit_worklog_title)
                }
                it.title = getString(R.string.sdp_msp_edit_worklog_title)
            }
            else
                it.title = getString(R.string.sdp_msp_add_worklog_title)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only non-requester logins outside the task module get a subtitle, taken from element 0
        // of the account list that readIntent requires.
        if (!Permissions.isRequesterLogin && workLogViewModel.moduleName != getString(R.string.task_key)) {
            supportActionBar?.subtitle = workLogViewModel.currentAccountNameAndId[0]
        }
    }

    /**
     * Makes the form read-only by walking the direct children of lv, and one level into
     * LinearLayouts, disabling each one and greying its text or checkbox tint. The billing status
     * popup, its title and the paid checkbox are skipped, so those stay usable;
     * setOnClickListeners and the chooser callback save those changes at once when the work log is
     * not editable.
     */
    private fun disableEditWorkLog(){
        supportActionBar?.title = getString(R.string.sdp_msp_worklog_details)
        binding?.let {
            val disableColor: ColorStateList? = ContextCompat.getColorStateList(this, R.color.disable_color_button)
            for (i in 0 until it.lv.childCount) {
                val child = it.lv.getChildAt(i)
                if (child == null || child.id == R.id.billing_status_popup || child.id == R.id.wlog_bs_title || child.id == R.id.is_paid) {
                    continue
                } else {
                    //disable the field
                    child.isEnabled = false
                    // The whole billing-details block is hidden instead of greyed out.
                    if (child.id == R.id.layout_billing_details) {
                        child.visibility = View.GONE
                    }
                    //disable the color of the field
                    if (child is RobotoEditText) {
                        child.setTextColor(disableColor)
                    } else if (child is CheckBox) {
                        child.buttonTintList = disableColor
                    } else if (child is RobotoTextView) {
                        child.setTextColor(disableColor)
                    } else if (child is LinearLayout) {
                        // Only the first level of a LinearLayout is handled; deeper descendants
                        // keep their state.
                        for (index in 0 until child.childCount) {
                            val subChild = child.getChildAt(index)
                            subChild.isEnabled = false
                            when (subChild) {
                                is RobotoTextView -> {
                                    subChild.setTextColor(disableColor)
                                }
                                is RobotoEditText -> {
                                    subChild.setTextColor(disableColor)
                                }
                            }
                        }
                    }
                }
            }
            // Hiding done means a read-only form can only be changed through the billing status
            // and paid controls.
            doneMenu?.isVisible = false
        }
    }

    /**
     * Reverses disableEditWorkLog with the same skip list: text goes back to black, checkboxes
     * take the green tint, the billing-details block and the done item are shown again.
     */
    private fun enableEditWorkLog(){
        binding?.let {
            val enableColor: ColorStateList? = ContextCompat.getColorStateList(this, R.color.floating_btn_green)
            val enableTextColor: ColorStateList? = ContextCompat.getColorStateList(this, R.color.black)
            for (i in 0 until it.lv.childCount) {
                val child = it.lv.getChildAt(i)
                if (child == null || child.id == R.id.billing_status_popup || child.id == R.id.wlog_bs_title || child.id == R.id.is_paid) {
                    continue
                } else {
                    //enable the field
                    child.isEnabled = true
                    if (child.id == R.id.layout_billing_details) {
                        child.visibility = View.VISIBLE
                    }
                    //enable the color of the field
                    when (child) {
                        is RobotoEditText -> {
                            child.setTextColor(enableTextColor)
                        }
                        is CheckBox -> {
                            child.buttonTintList = enableColor
                        }
                        is RobotoTextView -> {
                            child.setTextColor(enableTextColor)
                        }
                        is LinearLayout -> {
                            for (index in 0 until child.childCount) {
                                val subChild = child.getChildAt(index)
                                subChild.isEnabled = true
                                when (subChild) {
                                    is RobotoTextView -> {
                                        subChild.setTextColor(enableTextColor)
                                    }
                                    is RobotoEditText -> {
                                        subChild.setTextColor(enableTextColor)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            doneMenu?.isVisible = true
        }
    }

    /**
     * Adds two watchers per hour bucket, one for hours and one for minutes. The layout key routes
     * each edit into the matching view-model bucket.
     */
    private fun initEditTextListener() {
        binding?.let {
            with(it.layoutBillingDetails){
                editTextListener(operationalHours, isHrs = true, isMins = false,"opr_hours_layout")
                editTextListener(operationalMins, isHrs = false, isMins = true,"opr_hours_layout")
                editTextListener(nonOperationalHours, isHrs = true, isMins = false,"non_opr_hours_layout")
                editTextListener(nonOperationalMins, isHrs = false, isMins = true,"non_opr_hours_layout")
                editTextListener(weekendHours, isHrs = true, isMins = false,"weekend_hours_layout")
                editTextListener(weekendMins, isHrs = false, isMins = true,"weekend_hours_layout")
                editTextListener(holidayHours, isHrs = true, isMins = false,"holiday_hours_layout")
                editTextListener(holidayMins, isHrs = false, isMins = true,"holiday_hours_layout")
            }
        }
    }

    /**
     * Writes each edit into the matching bucket's hours or minutes, then reruns the billing chain.
     * setBillingDetails also writes these fields from code, and those writes fire the same
     * watchers.
     */
    private fun editTextListener(
        editText: EditText,
        isHrs: Boolean,
        isMins: Boolean,
        layout: String
    ) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Blank input is stored as "0", so the later toInt calls in the cost and time math
                // do not fail on an empty field.
                val value = s?.toString().orEmpty().ifBlank { "0" }
                // Store the edited hours or minutes in the matching time split
                when (layout) {
                    "opr_hours_layout" -> workLogViewModel.operHours?.apply { if (isHrs) { hours = value } else { minutes = value } }
                    "non_opr_hours_layout" -> workLogViewModel.nonOperHours?.apply { if (isHrs) { hours = value } else { minutes = value } }
                    "weekend_hours_layout" -> workLogViewModel.weekendHours?.apply { if (isHrs) { hours = value } else { minutes = value } }
                    "holiday_hours_layout" -> workLogViewModel.holidayHours?.apply { if (isHrs) { hours = value } else { minutes = value } }
                }
                // The recalculation is skipped until all four buckets exist, because
                // getBillingHoursCost dereferences every one with !!. Per-bucket costs are
                // computed first, because calculateBillingTotalCostTimeSpent sums those results.
                if (workLogViewModel.operHours != null && workLogViewModel.nonOperHours != null &&
                    workLogViewModel.weekendHours != null && workLogViewModel.holidayHours != null) {
                    getBillingHoursCost()
                    calculateBillingTotalCostTimeSpent()
                    setBillingCost()
                    setTotalCost()
                    setTimeSpentData()
                }
            }
        })
    }

    /**
     * Connects the four bucket checkboxes to their enabled flags in the view model.
     */
    private fun initBillingOnCheckedListener(){
        binding?.let {
            onCheckedChangeListener(it.layoutBillingDetails.oprHoursCheckbox,"oprHoursCheckbox")
            onCheckedChangeListener(it.layoutBillingDetails.nonOprHoursCheckbox,"nonOprHoursCheckbox")
            onCheckedChangeListener(it.layoutBillingDetails.weekendHoursCheckbox,"weekendHoursCheckbox")
            onCheckedChangeListener(it.layoutBillingDetails.holidayHoursCheckbox,"holidayHoursCheckbox")
        }
    }

    /**
     * A toggle only changes which per-bucket costs and times are summed; the per-bucket costs are
     * not recomputed. The bucket behind every enabled flag must already be loaded, because the sum
     * dereferences it with !!.
     */
    private fun onCheckedChangeListener(checkbox: CheckBox,checkBoxName: String) {
        checkbox.setOnCheckedChangeListener { compoundButton, isChecked ->
            when(checkBoxName){
                "oprHoursCheckbox"->workLogViewModel.enabledOperTimeSpent=isChecked
                "nonOprHoursCheckbox"->workLogViewModel.enabledNonOperTimeSpent=isChecked
                "weekendHoursCheckbox"->workLogViewModel.enabledWeekendTimeSpent=isChecked
                "holidayHoursCheckbox"->workLogViewModel.enabledHolidayTimeSpent=isChecked
            }
            calculateBillingTotalCostTimeSpent()
            setBillingCost()
            setTotalCost()
            setTimeSpentData()
        }
    }

    /**
     * Only "charge per hour" plans react beyond storing the flag. Unchecking makes hours and
     * minutes editable and resets the total; checking locks them, because they then come from the
     * bucket sum, and applies the overwrite permission to the bucket fields.
     */
    private fun initBillableOnCheckedListener(){
        binding?.let {
            it.isBillable.setOnCheckedChangeListener { compoundButton, isChecked ->
                workLogViewModel.isBillable = isChecked
                if(workLogViewModel.contractPlanType.equals("charge per hour", true)) {
                    showHideBillingDetails(isChecked)
                    if (!isChecked) {
                        enableFields(it.hour)
                        enableFields(it.min)
                        it.nonOprtnHrs.visibility = View.VISIBLE
                        calculateTimeTaken()
                       // setTotalCost runs in both cases; without braces, the else covers only the
                       // zero assignment.
                       if(workLogViewModel.allowTechAddCharges)
                            workLogViewModel.totalCost = workLogViewModel.totalAdditionalCost
                       else
                           workLogViewModel.totalCost = 0.0F

                           setTotalCost()
                    } else {
                        disableFields(it.hour)
                        disableFields(it.min)
                        it.nonOprtnHrs.visibility = View.GONE
                        // With billable now true and a contract present, this starts the
                        // time-split and cost-details requests, which fill the buckets.
                        calculateTimeTaken()
                        setAllowTechOverwriteTime()
                        // The bucket flags are copied into the checkboxes only the first time, so
                        // later toggles keep whatever the user checked.
                        if(!isBillingLoaded) {
                            enableDisableBillingDetails()
                            isBillingLoaded = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds view-model values to the views and wires listeners. It is the common end of every
     * loading path and can run more than once, for example again on each account contract details
     * emission. From build 14200 on, cost, hour and billable fields are set up by plan type; it
     * ends by computing time taken and setting up the date fields.
     */
    internal fun setFieldProperties() {
        binding?.let {
            it.technician.text = workLogViewModel.technician.name
            it.worklogType.text = workLogViewModel.worklogType?.name
            it.technician.setOnClickListener {
                openTechnicianChooserFragment()
            }
            it.worklogType.setOnClickListener {
                openItemChooserFragment("worklog type")
            }
            // setMandatory marks the work log type title according to the meta info's mandatory
            // flag.
            it.wlogTypeTitle.setMandatory(workLogViewModel.isWorklogTypeMandatory)
            workLogViewModel.description?.let {
                setDescription(it)
            }
            it.nonOprtnHrs.isChecked = workLogViewModel.includeNonOperationalHrs
            // Checked means the local start-to-end span is used; unchecked asks the server for
            // time spent. calculateTimeTaken makes that choice.
            it.nonOprtnHrs.setOnCheckedChangeListener { _, isChecked ->
                workLogViewModel.includeNonOperationalHrs = isChecked
                calculateTimeTaken()
            }
            // Shown only when the caller flagged a first response and the module is not a task.
            it.firstResponseCheckbox.visibility =
                if (workLogViewModel.isFirstResponse && workLogViewModel.moduleName != getString(R.string.task_key))
                    View.VISIBLE
                else
                    View.GONE

            // The label uses appDelegate.currency, not the currencySymbol read from the intent.
            it.costTitle.text = getString(R.string.sdp_msp_other_charges) +" ("+ appDelegate.currency +")"

            workLogViewModel.otherCharges?.let { value ->
                it.cost.setText(value)
            }
            // The contract picker appears only for "charge per hour" plans that already have a
            // contract.
            if(workLogViewModel.worklogContract != null && workLogViewModel.contractPlanType.equals("charge per hour", true)){
                it.cphcontracts.setOnClickListener {
                    openContractChooserFragment()
                }
                it.contractNameTv.visibility=View.VISIBLE
                it.cphcontractsPopup.visibility=View.VISIBLE
                it.cphcontracts.text = workLogViewModel.worklogContract?.contractname
            }
            if(sdpUtil.buildNumber >= 14200) {
                initBillableOnCheckedListener()
                if (workLogViewModel.contractPlanType.isNotBlank()) {
                    // The two branches cover every non-blank plan type: "charge per hour",
                    // compared without case, and everything else.
                    when {
                        workLogViewModel.contractPlanType.equals("charge per hour",true) -> {
                            it.isBillable.isChecked = workLogViewModel.isBillable
                            it.isBillable.visibility=View.VISIBLE
                            it.costLayout.visibility=View.VISIBLE
                            // An already-billable work log shows the billing block and locks hours
                            // and minutes at once, and marks billing as loaded so the billable
                            // listener does not copy the flags into the checkboxes again.
                            if(workLogViewModel.isBillable){
                                isBillingLoaded = true
                                showHideBillingDetails(workLogViewModel.isBillable)
                                enableDisableBillingDetails()
                                setAllowTechOverwriteTime()
                                disableFields(it.hour)
                                disableFields(it.min)
                            }else{
                                enableFields(it.hour)
                                enableFields(it.min)
                                it.nonOprtnHrs.visibility = View.VISIBLE
                                calculateTimeTaken()
                            }
                            // Watchers are attached after the initial values above are set, so
                            // those writes do not start the recalculation chain.
                            initEditTextListener()
                            initBillingOnCheckedListener()
                            // For hourly plans the cost field only shows the computed total.
                            disableFields(it.cost)
                        }
                        !workLogViewModel.contractPlanType.equals("charge per hour",true) -> {
                            it.isBillable.visibility = View.GONE
                            it.costLayout.visibility = View.GONE
                            disableFields(it.cost)
                            enableFields(it.hour)
                            enableFields(it.min)
                            it.nonOprtnHrs.visibility = View.VISIBLE
                            // The exact, case-sensitive value "none" makes billable and a
                            // hand-entered cost available again.
                            if(workLogViewModel.contractPlanType == "none"){
                                it.isBillable.visibility = View.VISIBLE
                                enableFields(it.cost)
                            }
                        }
                    }
                    // The stored additional cost is shown only when a plan type is known.
                    setAdditionalCost(workLogViewModel.additionalCostList)
                }
                else{
                    enableFields(it.cost)
                    enableFields(it.hour)
                    enableFields(it.min)
                    it.nonOprtnHrs.visibility = View.VISIBLE
                    it.isBillable.visibility = View.VISIBLE
                    it.isBillable.setOnCheckedChangeListener { _, isChecked ->
                        workLogViewModel.isBillable = isChecked
                    }
                }
                // Order matters: time spent is shown, then setTotalCost decides the cost text,
                // then the additional cost block is shown or hidden by allowTechAddCharges.
                setTimeSpentData()
                setTotalCost()
                setAllowTechEnterAdditionalCost()
            }

            if (workLogViewModel.billMode != null) {
                it.billMode.setText(workLogViewModel.billMode?.name)
            }

            if (workLogViewModel.billingStatus != null) {
                it.billingStatusMode.setText(workLogViewModel.billingStatus?.name)
            }

            // The paid listener in setOnClickListeners ignores this write, because the value
            // already matches the view model.
            it.isPaid.isChecked = workLogViewModel.isPaid

        }
        // For billable hourly plans with a contract and both times set, this starts the time-split
        // request; otherwise it computes time spent locally or through the server.
        calculateTimeTaken()
        setDateFields()

        // Editing a work log that the edit meta info marked read-only locks the form after
        // everything is bound.
        if (workLogViewModel.isEdit && !workLogViewModel.isWorklogEditable) {
            disableEditWorkLog()
        }
    }

    /**
     * Enables a field and switches it to black text; used for time, cost and bucket fields.
     */
    private fun enableFields(editText : RobotoEditText){
        editText.isEnabled = true
        editText.setTextColor(ContextCompat.getColor(this, R.color.black))
    }

    /**
     * Disables a field and switches it to the disabled text colour; used where values are derived
     * or not permitted.
     */
    private fun disableFields(editText : RobotoEditText){
        editText.isEnabled = false
        editText.setTextColor(ContextCompat.getColor(this, R.color.disabled_text_color))
    }

    /**
     * Shows the saved description in the web view. setWebView applies settings, sets the client
     * and loads a page; loadWebView then loads the same HTML wrapper around htmlContent, and that
     * load is the one that stays on screen.
     */
    private fun setDescription(descriptionText: String) {
        binding!!.let {
            val htmlContent =  String.format(
                "<html><style type='text/css'>body{font-family: Helvetica;}</style><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head><body>%s</body></html>",
                descriptionText
            )
            it.description.also { webview ->
                setWebView(webview,htmlContent, null)
            }.also { webview ->
                loadWebView(webview, htmlContent ?: sdpUtil.getString(R.string.sdp_msp_no_description))
            }
        }

    }

    /**
     * Applies overview mode, a wide viewport and disabled JavaScript, and attaches an SDPWebClient
     * with the image token, passing null for the progress view here. Loading with the server URL
     * as base makes relative links and images resolve against that server.
     */
    private fun setWebView(webView: WebView, descriptionHtml: String?, progressBar: View?) {
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.javaScriptEnabled = false
        webView.settings.supportZoom()
        webView.webViewClient = SDPWebClient(this,progressBar, workLogViewModel.imageToken)
        webView.loadDataWithBaseURL(
            sdpUtil.serverUrl, String.format("<html><style type='text/css'>body{font-family: Helvetica;}</style><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head><body>%s</body></html>",
            descriptionHtml),
            "text/html",
            "UTF-8",
            null
        )
    }

    /**
     * Loads the given text inside the fixed HTML wrapper, against the server URL base, with
     * JavaScript off.
     */
    private fun loadWebView(webView: WebView, description: String) {
        webView.settings.javaScriptEnabled = false
        val finalData = String.format("<html><style type='text/css'>body{font-family: Helvetica;}</style><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head><body>%s</body></html>", description)
        webView.loadDataWithBaseURL(sdpUtil.serverUrl, finalData,
            "text/html",
            "UTF-8",
            null
        )
    }

    /**
     * Wires the view model's four outputs: message popups, the progress dialog, successful
     * submission and a load error. The error case swaps the form for the empty view and hides
     * done.
     */
    private fun setObserver() {
        workLogViewModel.apply {
            showMessageLiveData.observe(this@AddWorkLogActivity) {
                dismissProgressDialog()
                displayMessagePopup(it.message ?: getString(R.string.requestDetails_error))
            }
            showProgress.observe(this@AddWorkLogActivity) {
                if (it == true) {
                    showProgressDialog()
                } else {
                    dismissProgressDialog()
                }
            }

            // The pair carries whether the work log was marked as first response and the responded
            // time. After a first-response save, the local request row and the view model get the
            // new time, then the work log list opens and this screen finishes.
            onFormSubmittedLiveData.observe(this@AddWorkLogActivity) {
                val markAsFirstResponse: Boolean = it.first
                val respondedTime = it.second
                val worklogResultIntent: Intent = Intent().apply {
                    putExtra("worklog_actions", isEdit)
                    putExtra("added_first_response", markAsFirstResponse)
                    putExtra("responded_date", Gson().toJson(respondedTime))
                }
                if(markAsFirstResponse) {
                    // If respondedTime is null, both strings become the text "null", because
                    // toString on a null receiver gives that.
                    updateRequestRespondedTimeInDB(respondedTime?.value.toString(), respondedTime?.displayValue.toString(), workLogViewModel.moduleId)
                    workLogViewModel.respondedDate = respondedTime?.value
                }
                startWorklogActivity()
                finish()
            }
            errorMessageLiveData.observe(this@AddWorkLogActivity) {
                binding?.let { binding ->
                    binding.emptyView.visibility = View.VISIBLE
                    dismissProgressDialog()
                    binding.scrollView.visibility = View.GONE
                    doneMenu?.isVisible = false
                    binding.errorMessage.text = it ?: getString(R.string.requestDetails_error)
                }
            }
        }
    }

    /**
     * Does nothing when the database manager or DAO is null.
     */
    private fun updateRequestRespondedTimeInDB(respondedTime: String, respondedTimeDisplayValue: String,requestId: String) {
        dataBaseManager?.requestsDao()?.updateRespondedTime(respondedTime, respondedTimeDisplayValue,requestId)
    }

    /**
     * Opens the work log list with the same module, account, contract and site context this screen
     * got, plus a flag telling whether an edit or an add just finished. FLAG_ACTIVITY_CLEAR_TOP
     * removes any activities above an existing instance of that screen.
     */
    private fun startWorklogActivity() {
        // start worklog screen
        val intent = Intent(this@AddWorkLogActivity, ContentFrameActivity::class.java)
        intent.apply {
            putExtra("page_type", "work_log")
            if (workLogViewModel.isEdit)
                putExtra("is_edit_worklog", true)
            else
                putExtra("is_add_worklog", true)
            putExtra("module_id", workLogViewModel.moduleId)
            putExtra("module", workLogViewModel.moduleName)
            putExtra("parent_url", workLogViewModel.baseHrefUrl)
            putExtra("current_account_name_Id", workLogViewModel.currentAccountNameAndId as Serializable)
            putExtra("contract_status", workLogViewModel.reqContractStatus)
            putExtra("is_request_contract_applicable", workLogViewModel.isReqContractApplicable)
            putExtra("plantype", workLogViewModel.contractPlanType)
            putExtra("siteName", workLogViewModel.siteName)
            putExtra("siteID", workLogViewModel.siteId)

            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }

    /**
     * Loads the stored work log and continues only when the result is true. From build 14200 on it
     * fetches the edit meta info, and also the time split for billable hourly work logs with a
     * contract and both times; these two requests run side by side. Earlier builds bind the fields
     * directly.
     */
    private fun runWorkLogDetailsTask() {
        if (!sdpUtil.checkNetworkConnection()) {
            showSnackBar(true)
            return
        }
        showProgressDialog()
        workLogViewModel.getWorkLogDetails().observe(this,
            Observer {
                if(it == true){
                    dismissProgressDialog()
                    if(sdpUtil.buildNumber >= 14200) {
                        if (workLogViewModel.worklogContract != null &&
                            workLogViewModel.contractPlanType.equals("charge per hour", true) && workLogViewModel.isBillable &&
                            workLogViewModel.startTime != null && workLogViewModel.endTime != null
                        )
                            runGetWorklogTimeSplit()
                        runGetEditWorklogMetaInfo()
                    }
                    else
                        setFieldProperties()
                }
            })
    }

    /**
     * Asks the server for time spent between the chosen times. Only timeTaken is shown afterwards,
     * so this relies on the view model storing the result there.
     */
    private fun runWorkLogTimeSpentTask() {
        if (!sdpUtil.checkNetworkConnection()) {
            showSnackBar(true)
            return
        }
        workLogViewModel.getWorkLogTimeSpentValue().observe(this,
            Observer {
                dismissProgressDialog()
                it?.let {
                    setTimeSpentData()
                }
            })
    }

    /**
     * Does nothing while timeTaken is null; otherwise copies its hour and minute strings into the
     * form.
     */
    internal fun setTimeSpentData() {
        binding?.let {
            workLogViewModel.timeTaken?.apply {
                    it.hour.setText(hours)
                    it.min.setText(minutes)
            }
        }
    }


    /**
     * Wires the start and end date and time pickers and shows any times already set; the end
     * pickers pass true to edit endTime.
     */
    private fun setDateFields() {
        binding?.let {
            it.startDate.setOnClickListener(View.OnClickListener {
                openDatePickerFragment()
            })
            it.startTime.setOnClickListener(View.OnClickListener {
                openTimePickerFragment()
            })
            workLogViewModel.startTime?.let { startTimeMillis ->
                it.startDate.text =  getDateStringWithoutTime(startTimeMillis)
                it.startTime.text = getTimeString(startTimeMillis)
            }

            it.endDate.setOnClickListener(View.OnClickListener {
                openDatePickerFragment(true)
            })
            it.endTime.setOnClickListener(View.OnClickListener {
                openTimePickerFragment(true)
            })
            workLogViewModel.endTime?.let { endTimeMillis ->
                it.endDate.text =  getDateStringWithoutTime(endTimeMillis)
                it.endTime.text = getTimeString(endTimeMillis)
            }
        }
    }

    /**
     * Decides how time spent is computed after any change to times, contract or billable. Without
     * both times it only closes the progress dialog. A billable hourly contract on build 14200 or
     * later uses the time-split chain; otherwise the non-operational checkbox chooses local math
     * or the server.
     */
    internal fun calculateTimeTaken() {
        if ((workLogViewModel.startTime == null || workLogViewModel.endTime == null)) {
            dismissProgressDialog()
            return
        }
        binding?.let {
            if(sdpUtil.buildNumber >= 14200 && workLogViewModel.isBillable &&
                workLogViewModel.worklogContract != null && workLogViewModel.contractPlanType.equals("charge per hour", true))
                runGetWorklogTimeSplit()
            else {
                if (it.nonOprtnHrs.isChecked) {
                    syncTimeTakenNonOperationHours()
                    dismissProgressDialog()
                } else
                    runWorkLogTimeSpentTask()
            }
        }
    }

    /**
     * Computes the whole span locally, with integer division dropping the leftover seconds.
     * Example: 09:00 to 11:45 is 9,900,000 ms, so 165 min, which gives "2" hours and "45" minutes
     * with "9900000" as duration. An end before the start gives negative values.
     */
    private fun syncTimeTakenNonOperationHours() {
        val timeSpentInMillis: Long = workLogViewModel.endTime!! - workLogViewModel.startTime!!
        val timeSpentInMin = timeSpentInMillis / (1000 * 60)
        val timeSpentInHrs = timeSpentInMin / 60
        val spareMin = timeSpentInMin % 60
        workLogViewModel.timeTaken = WorkLogDetailsModel.TimeSpentObject(timeSpentInHrs.toString(), spareMin.toString(),convertHoursMinToSecond(timeSpentInHrs,spareMin))
        setTimeSpentData()
    }

    /**
     * Second stage after the time split. It stores the four hourly rates and then reruns the whole
     * chain, including setBillingDetails, which writes the bucket values into the fields. The
     * chain runs even when the response is null, using the rates already stored; all four buckets
     * must be set, since getBillingHoursCost dereferences them.
     */
    private fun runGetWorklogCostDetails() {
        if (!sdpUtil.checkNetworkConnection()) {
            showSnackBar(true)
            return
        }
        workLogViewModel.getWorklogCostDetails().observe(this,
            Observer {
                dismissProgressDialog()
                it?.response?.apply {
                    val worklogCostDetails = worklog.costDetails
                    workLogViewModel.opCostPerHour = worklogCostDetails.opHourCost
                    workLogViewModel.nonOpCostPerHour = worklogCostDetails.nonOpHourCost
                    workLogViewModel.weekendCostPerHour = worklogCostDetails.weekendHourCost
                    workLogViewModel.holidayCostPerHour = worklogCostDetails.holidayHourCost
                }
                getBillingHoursCost()
                calculateBillingTotalCostTimeSpent()
                setBillingDetails()
                setBillingCost()
                setTotalCost()
                setTimeSpentData()
            })
    }

    /**
     * Adds up only the enabled buckets. Minutes are not carried into hours: 1h40 plus 0h30 gives
     * "1" hour and "70" minutes, with duration (70 + 60) × 60000 = 7,800,000 ms. Example cost:
     * operational 150 plus weekend 50 with additional 20 allowed gives 220.
     */
    internal fun calculateBillingTotalCostTimeSpent() {
        var totalHours = 0
        var totalMin = 0
        var totalCost = 0.0f

        if(workLogViewModel.enabledOperTimeSpent){
            totalCost += workLogViewModel.opHourCost
            totalHours += workLogViewModel.operHours!!.hours.toInt()
            totalMin += workLogViewModel.operHours!!.minutes.toInt()
        }

        if(workLogViewModel.enabledNonOperTimeSpent){
            totalCost += workLogViewModel.nonOpHourCost
            totalHours += workLogViewModel.nonOperHours!!.hours.toInt()
            totalMin += workLogViewModel.nonOperHours!!.minutes.toInt()
        }

        if(workLogViewModel.enabledWeekendTimeSpent){
            totalCost += workLogViewModel.weekendHourCost
            totalHours += workLogViewModel.weekendHours!!.hours.toInt()
            totalMin += workLogViewModel.weekendHours!!.minutes.toInt()
        }

        if(workLogViewModel.enabledHolidayTimeSpent){
            totalCost += workLogViewModel.holidayHourCost
            totalHours += workLogViewModel.holidayHours!!.hours.toInt()
            totalMin += workLogViewModel.holidayHours!!.minutes.toInt()
        }
        workLogViewModel.timeTaken = WorkLogDetailsModel.TimeSpentObject(totalHours.toString(), totalMin.toString(),convertHoursMinToSecond(totalHours.toLong(),totalMin.toLong()))
        // Additional cost counts toward the total only when the contract lets technicians add
        // charges.
        if(workLogViewModel.allowTechAddCharges) {
            workLogViewModel.totalCost = totalCost + workLogViewModel.totalAdditionalCost
        }else{
            workLogViewModel.totalCost =totalCost
        }
    }

    /**
     * Shows the view-model total when a contract applies with a plan other than "none"; otherwise
     * shows otherCharges, or 0 when it is null. When the shown value truncates to 0, for example
     * 0.75, the view-model total is reset to the additional cost while the field still shows the
     * local value.
     */
    internal fun setTotalCost() {
        var totalCost = workLogViewModel.totalCost
        if(!workLogViewModel.isReqContractApplicable || (workLogViewModel.isReqContractApplicable && workLogViewModel.contractPlanType == "none")){
            totalCost = if(workLogViewModel.otherCharges != null) workLogViewModel.otherCharges!!.toFloat() else 0.0f
        }
        if(totalCost.toInt()==0){
            workLogViewModel.totalCost = workLogViewModel.totalAdditionalCost
        }
        binding?.cost.let {
            // Locale.US gives a dot decimal, for example 115.0 becomes "115.00".
            val formatedCost = String.format(Locale.US, "%.2f", totalCost)
            it?.setText(formatedCost)
        }
    }

    /**
     * Shows each bucket's computed cost with two decimals, for example 100.0 as "( $100.00 )".
     */
    internal fun setBillingCost() {
        binding?.let {
            with(it.layoutBillingDetails) {
                this.oprHoursCost.text = "( $".plus(String.format("%.2f", workLogViewModel.opHourCost)).plus(" )")
                this.nonOprHoursCost.text = "( $".plus(String.format("%.2f", workLogViewModel.nonOpHourCost)).plus(" )")
                this.weekendHoursCost.text = "( $".plus(String.format("%.2f", workLogViewModel.weekendHourCost)).plus(" )")
                this.holidayHoursCost.text = "( $".plus(String.format("%.2f", workLogViewModel.holidayHourCost)).plus(" )")
            }
        }
    }

    /**
     * Computes each bucket's cost from its hours, minutes and hourly rate. All four buckets must
     * be set, and their texts must parse as ints; the watchers store blanks as "0".
     */
    internal fun getBillingHoursCost(){
        workLogViewModel.opHourCost = calculateBillingHoursCost(workLogViewModel.operHours!!.hours.toInt(),workLogViewModel.operHours!!.minutes.toInt(),workLogViewModel.opCostPerHour)
        workLogViewModel.nonOpHourCost = calculateBillingHoursCost(workLogViewModel.nonOperHours!!.hours.toInt(),workLogViewModel.nonOperHours!!.minutes.toInt(),workLogViewModel.nonOpCostPerHour)
        workLogViewModel.weekendHourCost = calculateBillingHoursCost(workLogViewModel.weekendHours!!.hours.toInt(),workLogViewModel.weekendHours!!.minutes.toInt(),workLogViewModel.weekendCostPerHour)
        workLogViewModel.holidayHourCost = calculateBillingHoursCost(workLogViewModel.holidayHours!!.hours.toInt(),workLogViewModel.holidayHours!!.minutes.toInt(),workLogViewModel.holidayCostPerHour)
    }

    /**
     * First stage of the billing chain. It replaces all four buckets, with nulls when the response
     * is missing, and then always requests the cost details. No progress dialog is shown here; the
     * cost-details observer closes any open one.
     */
    private fun runGetWorklogTimeSplit(){
        if (!sdpUtil.checkNetworkConnection()) {
            showSnackBar(true)
            return
        }
        workLogViewModel.getWorklogTimeSplit().observe(this, {
            val timeSplit = it?.response?.worklog?.timeSplit
            workLogViewModel.operHours = timeSplit?.operHours
            workLogViewModel.nonOperHours = timeSplit?.nonOperHours
            workLogViewModel.weekendHours = timeSplit?.weekendHours
            workLogViewModel.holidayHours = timeSplit?.holidayHours
            runGetWorklogCostDetails()
        })
    }

    /**
     * Writes the bucket values into the eight fields. With watchers attached, each write reruns
     * the recalculation once all buckets exist.
     */
    private fun setBillingDetails(){
        binding?.let {
            with(it.layoutBillingDetails){
                operationalHours.setText(workLogViewModel.operHours?.hours)
                operationalMins.setText(workLogViewModel.operHours?.minutes)

                nonOperationalHours.setText(workLogViewModel.nonOperHours?.hours)
                nonOperationalMins.setText(workLogViewModel.nonOperHours?.minutes)

                weekendHours.setText(workLogViewModel.weekendHours?.hours)
                weekendMins.setText(workLogViewModel.weekendHours?.minutes)

                holidayHours.setText(workLogViewModel.holidayHours?.hours)
                holidayMins.setText(workLogViewModel.holidayHours?.minutes)
            }
        }
    }

    /**
     * Turns on all four bucket flags in the view model only; the checkboxes change only when
     * enableDisableBillingDetails runs afterwards.
     */
    private fun enableBillingDetailsByDefault(){
       workLogViewModel.apply {
           enabledOperTimeSpent = true
           enabledNonOperTimeSpent = true
           enabledWeekendTimeSpent = true
           enabledHolidayTimeSpent = true
       }
    }

    /**
     * Copies the four flags into their checkboxes. Checkbox listeners that are already attached
     * fire on every changed state and rerun the total chain.
     */
    private fun enableDisableBillingDetails(){
        binding?.let {
            with(it.layoutBillingDetails){
                oprHoursCheckbox.isChecked = workLogViewModel.enabledOperTimeSpent
                nonOprHoursCheckbox.isChecked = workLogViewModel.enabledNonOperTimeSpent
                weekendHoursCheckbox.isChecked = workLogViewModel.enabledWeekendTimeSpent
                holidayHoursCheckbox.isChecked = workLogViewModel.enabledHolidayTimeSpent
            }

        }
    }

    /**
     * Loads edit meta info. readOnly true marks the work log as not editable, and a missing flag
     * leaves it editable. Contract info sets the currency and maps the contract type to a plan
     * type. Fields set the mandatory type, the add-charge permission and the billing field
     * visibility. When the response has no fields, setFieldProperties is not reached from here.
     */
    private fun runGetEditWorklogMetaInfo(){
        if (!sdpUtil.checkNetworkConnection()) {
            showSnackBar(true)
            return
        }
        showProgressDialog()
        workLogViewModel.getEditWorklogMetaInfo().observe(this, {
            dismissProgressDialog()
            workLogViewModel.isWorklogEditable = it?.response?.metainfo?.readOnly != true

            val fields = it?.response?.metainfo?.fields

            it?.response?.metainfo?.apply {
                if(contractInfo != null) {
                    val contractType = contractInfo.contractType
                    workLogViewModel.currencySymbol = contractInfo.currency
                    // "Hour Based" becomes "charge per hour" and "Incident Based" becomes "charge
                    // per incident", both compared without case; any other type becomes "".
                    workLogViewModel.contractPlanType = if (contractType.equals("Hour Based",true)) "charge per hour" else if(contractType.equals("Incident Based",true)) "charge per incident" else ""
                }
            }
            fields?.let {
                workLogViewModel.isWorklogTypeMandatory = it.type.mandatory
                if(it.additionalCostItems != null)
                    // Technicians may add charges exactly when the meta info lists additional cost
                    // items.
                    workLogViewModel.allowTechAddCharges = true
                else
                    workLogViewModel.allowTechAddCharges = false
                showIsBilledAndPaidManuallyFields(it)

                if(it.accountcontract != null){
                    workLogViewModel.apply {
                        // Bucket fields are editable when operational time spent is not read-only.
                        // The contract href is stored without its leading slash, and the contract
                        // chooser later uses it as its URL.
                        allowTechOverwriteTime = !it.operationalTimeSpent.readOnly
                        accountContractHrefUrl = it.accountcontract.href.removePrefix("/")
                    }
                    // setFieldProperties runs on every emission of the contract details, after the
                    // view model has loaded them.
                    workLogViewModel.getAccountContractDetails(workLogViewModel.accountContractHrefUrl!!).observe(this) {
                        setFieldProperties()
                    }
                }
                else
                    setFieldProperties()
            }
        })
    }

    /**
     * Add-path counterpart of the edit meta info. It sets the mandatory type, the add-charge
     * permission and the billing fields, and always ends in setFieldProperties, even when the
     * response has no fields.
     */
    private fun runGetWorklogMetaInfo() {
        val viewModel = workLogViewModel
        if (!sdpUtil.checkNetworkConnection()) {
            showSnackBar(true)
            return
        }
        showProgressDialog()
        viewModel.getWorklogMetaInfo().observe(this) { response ->
            dismissProgressDialog()
            response?.response?.metainfo?.fields?.let { fields ->
                viewModel.isWorklogTypeMandatory = fields.type.mandatory
                viewModel.allowTechAddCharges = fields.additionalCostItems != null
                showIsBilledAndPaidManuallyFields(fields)
            }
            setFieldProperties()
        }
    }

    /**
     * Manual billing counts as on when any of billing status, billed-through or paid is present;
     * validFieldValue checks it before submitting. Each present field is shown, and its href,
     * without the leading slash, is kept for the item chooser.
     */
    internal fun showIsBilledAndPaidManuallyFields(fields: WorklogMetaInfoModel.Metainfo.Fields){
        binding!!.let{
            workLogViewModel.isBilledAndPaidManually = (fields.billingStatus != null || fields.billedThrough != null || fields.isPaid != null)

            if(fields.billingStatus != null){
                it.wlogBsTitle.visibility = View.VISIBLE
                it.billingStatusPopup.visibility = View.VISIBLE
                fields.billingStatus.href?.let { href  ->
                    workLogViewModel.billingStatusHref = href.removePrefix("/")
                }
            }else{
                it.wlogBsTitle.visibility = View.GONE
                it.billingStatusPopup.visibility = View.GONE
            }


            if(fields.billedThrough != null){
                it.wlogBmTitle.visibility = View.VISIBLE
                it.billModePopup.visibility = View.VISIBLE
                fields.billedThrough.href?.let { href  ->
                    workLogViewModel.billModeHref = href.removePrefix("/")
                }
            }else{
                it.wlogBmTitle.visibility = View.GONE
                it.billModePopup.visibility = View.GONE
            }

            if(fields.isPaid != null){
                it.isPaid.visibility = View.VISIBLE
            }else{
                it.isPaid.visibility = View.GONE
            }
        }

    }

    /**
     * Opens a searchable chooser for work log type, bill mode or billing status, with the site and
     * module context. Bill mode and billing status also send their stored href, and edits outside
     * the task module send the work log id. A preselection is built from the last pick of any of
     * these fields.
     */
    private fun openItemChooserFragment(fieldName: String) {
        val fragment = ItemChooserFragment()
        val bundle = Bundle()
        bundle.apply {
            putBoolean("is_search_needed",true)
            putString("site",workLogViewModel.siteName)
            putString("siteID",workLogViewModel.siteId)
            putString("module_id", workLogViewModel.moduleId)
            putString("module", workLogViewModel.moduleName)
            putString("parent_url", workLogViewModel.baseHrefUrl)
            putString("field", fieldName)
            if(fieldName == "bill mode"){
                putString("href",workLogViewModel.billModeHref)
            }else if(fieldName == "billing status"){
                putString("href", workLogViewModel.billingStatusHref)
            }
            if (workLogViewModel.isEdit && workLogViewModel.moduleName != getString(R.string.task_key)) {
                putString("worklog_id", workLogViewModel.workLogId)
            }
        }
        fragment.arguments = bundle
        val selectedObject = if (selectedItem != null) {
            SDPObject(selectedItem!!.id, selectedItem!!.name)
        } else {
            null
        }
        // A picked id of "-1" clears the stored value, while the field still shows the picked
        // name. After every callback, including a null value, billable hourly work logs with a
        // contract and both times fetch the time split again.
        fragment.setDataFetchCallback(selectedObject) { value ->
            value?.let {
                selectedItem = value
                if(fieldName == "worklog type") {
                    workLogViewModel.worklogType = WorkLogDetailsModel.WorkLogType(it.name,it.id)
                    if(it.id == "-1"){
                        workLogViewModel.worklogType = null
                    }
                    binding?.worklogType?.setText(it.name)
                }else if(fieldName == "bill mode") {
                    workLogViewModel.billMode = SDPObject(it.id,it.name)
                    if(it.id == "-1"){
                        workLogViewModel.billMode = null
                    }
                    binding?.billMode?.setText(it.name)
                }else if(fieldName == "billing status"){
                    workLogViewModel.billingStatus = SDPObject(it.id,it.name)
                    if(it.id == "-1"){
                        workLogViewModel.billingStatus = null
                    }
                    // On a read-only work log, changing the billing status to "Not Billed" (case
                    // ignored) saves at once through editWorkLogDetails, because done is hidden
                    // there.
                    if(workLogViewModel.billingStatus?.name.equals("Not Billed",true) && !workLogViewModel.isWorklogEditable){
                        showProgressDialog()
                        workLogViewModel.editWorkLogDetails()
                    }
                    binding?.billingStatusMode?.setText(it.name)
                }
            }
            if(SDPUtil.buildNumber >= 14200) {
                if (workLogViewModel.isBillable && workLogViewModel.worklogContract != null &&
                    workLogViewModel.contractPlanType.equals("charge per hour", true) && workLogViewModel.startTime != null && workLogViewModel.endTime != null) {
                    runGetWorklogTimeSplit()
                 }
            }
        }

        // Shows the server's logout message, or the session timeout text when it is empty.
        fragment.setLogoutCallback { logoutMessage ->
            if (!logoutMessage.isNullOrEmpty())
                showLogOutErrorDialog(logoutMessage)
            else
                showLogOutErrorDialog(getString(R.string.session_timeout_error_msg))
        }

        fragment.show(supportFragmentManager, null)
    }

    /**
     * Opens the billing choosers and handles the paid checkbox. A change on a read-only work log
     * saves at once and sets isPaidStatusChanged; on an editable one the value is only recorded
     * and goes out with the form.
     */
    private fun setOnClickListeners() {
        binding!!.apply {
            billingStatusMode.setOnClickListener {
                openItemChooserFragment("billing status")
            }
            billMode.setOnClickListener{
                openItemChooserFragment("bill mode")
            }
            isPaid.setOnCheckedChangeListener { compoundButton, isChecked ->
                if(workLogViewModel.isPaid != isChecked){
                    workLogViewModel.isPaid = isChecked
                    if(!workLogViewModel.isWorklogEditable){
                        workLogViewModel.isPaidStatusChanged = true
                        showProgressDialog()
                        workLogViewModel.editWorkLogDetails()
                    }
                    else
                        workLogViewModel.isPaidStatusChanged = false
                }
            }
        }
    }

    /**
     * Hours at the full rate plus the minutes' share of an hour. Example: 2h 30m at 40 gives 2 ×
     * 40 + (30 / 60) × 40 = 100.0.
     */
    private fun calculateBillingHoursCost(hrs: Int, mins: Int, cost: Float): Float {
        return (hrs * cost).plus((mins.toDouble() / 60) * cost).toFloat()
    }

    /**
     * Shows or hides the bucket block inside the billing-details layout.
     */
    private fun showHideBillingDetails(isChecked: Boolean){
        binding?.apply {
            if(isChecked)
                layoutBillingDetails.billingDetails?.visibility = View.VISIBLE
            else
                layoutBillingDetails.billingDetails?.visibility = View.GONE
        }
    }

    /**
     * Add path below build 14200: fetches the user for Permissions.requesterTechnicianId and shows
     * that user as technician; when no user comes back, the prompt text is shown and the view
     * model's technician stays as it was.
     */
    private fun runGetUsersTask() {
        val requesterTechnicianId = Permissions.requesterTechnicianId
        if (!sdpUtil.checkNetworkConnection()) {
            showSnackBar(true)
            return
        }
        showProgressDialog()
        workLogViewModel.getUserDetails(requesterTechnicianId).observe(this,
            Observer {
                dismissProgressDialog()
                if(it?.response?.user != null) {
                    workLogViewModel.technician = it.response?.user!!
                    binding?.technician?.text = it.response?.user!!.name
                } else {
                    binding?.technician?.setText(R.string.sdp_msp_select_message)
                }
            })
    }

    /**
     * Opens a searchable technician chooser scoped to the site. The preselection asserts the
     * current technician id is non-null. A pick stores a new user built from its id and name, and
     * toInt throws on a non-numeric id. Billable hourly work logs then fetch the time split again.
     */
    private fun openTechnicianChooserFragment() {
        val fragment = TechnicianChooserFragment()
        val bundle = Bundle()
        bundle.apply {
            putBoolean("is_search_needed",true)
            putString("site",workLogViewModel.siteName)
            putString("siteID",workLogViewModel.siteId)
        }
        fragment.arguments = bundle
        val selectedUser = SDPObject(workLogViewModel.technician.id!!, workLogViewModel.technician.name)
        fragment.setDataFetchCallback(selectedUser) { value ->
            value?.let {
                workLogViewModel.technician = SDPUser.User(value.id,false,null,null,value.name,null,null,null)
                workLogViewModel.technicianId = value.id.toInt()
                binding?.technician?.text = it.name
            }
            if(SDPUtil.buildNumber >= 14200) {
                if (workLogViewModel.isBillable && workLogViewModel.worklogContract != null &&
                    workLogViewModel.contractPlanType.equals("charge per hour", true) && workLogViewModel.startTime != null && workLogViewModel.endTime != null) {
                    runGetWorklogTimeSplit()
                }
            }
        }

        fragment.setLogoutCallback { logoutMessage ->
            if (!logoutMessage.isNullOrEmpty())
                showLogOutErrorDialog(logoutMessage)
            else
                showLogOutErrorDialog(getString(R.string.session_timeout_error_msg))
        }

        fragment.show(supportFragmentManager, null)
    }

    /**
     * Opens the contract chooser against the stored account contract URL. A pick replaces the
     * contract, sets contractId (0 when the id is null), and takes the add-charge and
     * overwrite-time permissions from its service plan (false when absent). It then reapplies
     * field states and recomputes time, which fetches the split for billable work logs.
     */
    private fun openContractChooserFragment() {
        val fragment = ContractChooserFragment()
        val bundle = Bundle()
        bundle.apply {
            putString("module_id", workLogViewModel.moduleId)
            putString("module", workLogViewModel.moduleName)
            putString("parent_url", workLogViewModel.baseHrefUrl)
            putString("url",workLogViewModel.accountContractHrefUrl)
        }
        fragment.arguments = bundle
        val selectedContract = workLogViewModel.worklogContract?.let { WorklogContractsModel.Accountcontract(it.contractname, it.id) }
        fragment.setDataFetchCallback(selectedContract){value ->
            value?.let {
                workLogViewModel.worklogContract=WorklogContractsModel.Accountcontract(it.contractname,it.id)
                workLogViewModel.contractId=it.id?.toInt()?:0
                workLogViewModel.allowTechAddCharges=it.serviceplan?.allowTechAddCharges ?:false
                workLogViewModel.allowTechOverwriteTime=it.serviceplan?.allowTechOverwriteTime?:false
                binding?.cphcontracts?.text=it.contractname
                setAllowTechOverwriteTime()
                setAllowTechEnterAdditionalCost()
                calculateTimeTaken()
            }
        }
        fragment.setLogoutCallback { logoutMessage ->
            if (!logoutMessage.isNullOrEmpty())
                showLogOutErrorDialog(logoutMessage)
            else
                showLogOutErrorDialog(getString(R.string.session_timeout_error_msg))
        }
        fragment.show(supportFragmentManager, null)
    }

    /**
     * Enables or disables all eight bucket fields as one group, based on the overwrite-time
     * permission.
     */
    private fun setAllowTechOverwriteTime(){
        binding?.let {
            with(it.layoutBillingDetails) {
                if (workLogViewModel.allowTechOverwriteTime) {
                    enableFields(operationalHours)
                    enableFields(operationalMins)

                    enableFields(nonOperationalHours)
                    enableFields(nonOperationalMins)

                    enableFields(weekendHours)
                    enableFields(weekendMins)

                    enableFields(holidayHours)
                    enableFields(holidayMins)
                }else {
                    disableFields(operationalHours)
                    disableFields(operationalMins)

                    disableFields(nonOperationalHours)
                    disableFields(nonOperationalMins)

                    disableFields(weekendHours)
                    disableFields(weekendMins)

                    disableFields(holidayHours)
                    disableFields(holidayMins)
                }
            }
        }
    }

    /**
     * Only builds 14200 and later show or hide the additional cost block; earlier builds leave it
     * as the layout defines it.
     */
    private fun setAllowTechEnterAdditionalCost() {
        if(sdpUtil.buildNumber >= 14200){
            val isTechAddingAdditionalCost = workLogViewModel.allowTechAddCharges
            binding?.let {
                if(isTechAddingAdditionalCost)
                    it.additionalCostLayout?.visibility=View.VISIBLE
                else
                    it.additionalCostLayout?.visibility=View.GONE
            }
        }
    }

    /**
     * Each date picker starts at its own stored time, or the current form time when that is null.
     * It also receives the other endpoint in the other slot, with 0 in the remaining one. The
     * picked millis are stored, shown as a date, and time spent is recomputed.
     */
    private fun openDatePickerFragment(isEndTime : Boolean = false){
        val datePickerFragment =
            if(isEndTime){
                DatePickerFragment(this,workLogViewModel.endTime ?: SDPUtil.currentTimeMillisForForm(),workLogViewModel.startTime ?: SDPUtil.currentTimeMillisForForm(),0)
            } else{
                DatePickerFragment(this,workLogViewModel.startTime ?: SDPUtil.currentTimeMillisForForm(),0,workLogViewModel.endTime ?: SDPUtil.currentTimeMillisForForm())
            }

        datePickerFragment.getDateValueFromDatePicker = { calendar ->
            val timeInMillis: Long? = calendar
            if(isEndTime) {
                workLogViewModel.endTime = timeInMillis
                timeInMillis?.let { binding?.endDate?.text = getDateStringWithoutTime(it) }
            }else{
                workLogViewModel.startTime = timeInMillis
                timeInMillis?.let { binding?.startDate?.text = getDateStringWithoutTime(it) }
            }

            calculateTimeTaken()
        }
        datePickerFragment.show(supportFragmentManager, null)
    }

    /**
     * Same flow as the date picker, showing the picked value as a time; calculateTimeTaken returns
     * early while either endpoint is still null.
     */
    private fun openTimePickerFragment(isEndTime : Boolean = false){
        val timePickerFragment =
            let {
                if(isEndTime) {
                    TimePickerFragment(this,workLogViewModel.endTime ?: SDPUtil.currentTimeMillisForForm())
                } else{
                    TimePickerFragment(this,workLogViewModel.startTime ?: SDPUtil.currentTimeMillisForForm())
                }
            }

        timePickerFragment.getTimeValueFromTimePicker = { calendar ->
            val timeInMillis: Long? = calendar
            if(isEndTime) {
                workLogViewModel.endTime = timeInMillis
                timeInMillis?.let { binding?.endTime?.text = getTimeString(it) }
            }else{
                workLogViewModel.startTime = timeInMillis
                timeInMillis?.let { binding?.startTime?.text = getTimeString(it) }
            }
            calculateTimeTaken()
        }
        timePickerFragment.show(supportFragmentManager, null)
    }

    /**
     * Blocks submit only when manual billing fields are shown: when the status is missing or "Not
     * Billed" while a bill mode is set or paid is checked. Each offending field is tinted red,
     * shaken and scrolled to; when both apply, the scroll ends at the paid checkbox.
     */
    private fun validFieldValue(): Boolean {
        val binding = binding!!
        if(workLogViewModel.isBilledAndPaidManually){
            if((workLogViewModel.billingStatus == null || workLogViewModel.billingStatus?.name == "Not Billed") && (workLogViewModel.billMode != null || workLogViewModel.isPaid)){
                showSnackBar(false,"Worklog not yet billed.")
                if(workLogViewModel.billMode != null) {
                    binding.billMode.background
                        .setColorFilter(sdpUtil.createColorFilterCompat(this,
                            R.color.red_theme_primary
                        ))
                    sdpUtil.shakeAnimation(this, binding.billMode)
                    binding.scrollView.smoothScrollTo(0,binding.billMode.top)
                }
                if(workLogViewModel.isPaid) {
                    binding.isPaid.background
                        .setColorFilter(sdpUtil.createColorFilterCompat(this,
                            R.color.red_theme_primary
                        ))
                    sdpUtil.shakeAnimation(this, binding.isPaid)
                    binding.scrollView.smoothScrollTo(0,binding.isPaid.top)
                }
                return false
            }
        }
        return true
    }

    /**
     * Reads hours and minutes back from the form (blank becomes "0"), rebuilds timeTaken, takes
     * otherCharges from the cost field when no contract applies or the plan is "none" (empty
     * becomes "0"), then adds or edits. The outcome arrives through onFormSubmittedLiveData or the
     * message observer.
     */
    private fun onFormSubmit() {
        binding!!.let {
            if(validFieldValue()){
                showProgressDialog()
                workLogViewModel.apply{
                    // toLong on the next lines throws if these fields hold non-numeric text.
                    val hours = if (!it.hour.text?.toString().isNullOrBlank()) it.hour.text.toString() else "0"
                    val minutes = if (!it.min.text?.toString().isNullOrBlank()) it.min.text.toString() else "0"
                    timeTaken = WorkLogDetailsModel.TimeSpentObject(hours,minutes,convertHoursMinToSecond(hours.toLong(),minutes.toLong()))
                    if(!isReqContractApplicable || (isReqContractApplicable && workLogViewModel.contractPlanType == "none")){
                        val cost = it.cost.text?.toString()
                        otherCharges = if(cost == "") "0" else cost
                    }
                    description = it.descriptionEt.text?.toString().orEmpty()
                    // The checkbox counts only when the caller flagged a first response; otherwise
                    // markFirstResponse is false.
                    markFirstResponse = if (isFirstResponse) it.firstResponseCheckbox.isChecked else false
                    if (isEdit) workLogViewModel.editWorkLogDetails() else workLogViewModel.addWorkLog()
                }
            }
        }
    }

    // Returns the duration in milliseconds.
    internal fun convertHoursMinToSecond(hours : Long,minutes : Long) : String{
        // Example: 1 hour 30 minutes gives (30 + 60) × 60 × 1000 = 5,400,000, returned as a
        // string.
        return ((minutes + hours*60) * 60 * 1000).toString()
    }

    /**
     * Uses the network-error snackbar for connectivity failures and the given message otherwise;
     * it does nothing before the binding exists.
     */
    fun showSnackBar(isNetworkError: Boolean = false, message: String? = null) {
        binding?.let { binding ->
            binding.root?.let { view ->
                if (isNetworkError) {
                    sdpUtil.showNetworkErrorSnackbar(view)
                } else {
                    sdpUtil.showSnackbar(view, message)
                }
            }
        }
    }

    /**
     * Gives BaseActivity this screen's binding, which is null until onCreate inflates it.
     */
    override fun getBinding(): ViewBinding?  = binding
}
