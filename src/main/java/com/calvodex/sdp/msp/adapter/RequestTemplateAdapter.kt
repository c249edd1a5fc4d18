/*
 * Renders a request form in a RecyclerView from a list of RequestTemplateDataSet rows. Rows with a
 * header string are drawn as grey text; other rows become text, numeric, pick-list, multi-select,
 * date/time or requester inputs according to their displayType. Typing and chooser-dialog
 * callbacks write the chosen value back into the row's defaultValue, and constructInputData turns
 * it into an entry of the shared inputData map, with UDF values nested under "udf_fields". The
 * set*Property methods find a row by jsonKey, update its value and inputData entry, and redraw
 * only that row; the group and subcategory setters also clear the technician and item rows. Rows
 * must be supplied through swapDataSet before anything is shown, and siteObject is shared state
 * that binding, choosers and the site alert all read and overwrite.
 */
package com.calvodex.sdp.msp.adapter

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.fragment.AccountsListBottomSheet
import com.calvodex.sdp.msp.fragment.GroupChooserFragment
import com.calvodex.sdp.msp.fragment.PickListChooserFragment
import com.calvodex.sdp.msp.fragment.RequesterChooserFragment
import com.calvodex.sdp.msp.fragment.SearchDialogFragment
import com.calvodex.sdp.msp.fragment.StatusChooserFragment
import com.calvodex.sdp.msp.fragment.TechnicianChooserFragment
import com.calvodex.sdp.msp.model.RequestTemplateDataSet
import com.calvodex.sdp.msp.model.SDPContentObject
import com.calvodex.sdp.msp.model.SDPDateObject
import com.calvodex.sdp.msp.model.SDPNameObject
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.model.SDPStatusObject
import com.calvodex.sdp.msp.util.AppDelegate
import com.calvodex.sdp.msp.util.Permissions
import com.calvodex.sdp.msp.util.RequestTemplateInputDataUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SimpleTextWatcher
import com.calvodex.sdp.msp.viewmodel.RequestTemplateViewModel
import com.zoho.utils.datepicker.DatePickerListener
import com.zoho.utils.timepickerdial.TimePickerListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The activity serves as the dialog host, the fragment manager owner and the LifecycleOwner for
 * the LiveData observers attached below. siteObject is the current site and is reassigned by
 * binding, setProperty and the requester-site alert. isEdit changes how the site row and the asset
 * list are handled.
 */
class RequestTemplateAdapter(val context: BaseActivity, private val templateId: String, var siteObject: SDPObject?, private var isEdit: Boolean, val viewModel: RequestTemplateViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only through setEditRequestProperties. When true, a pick-list accounts row is locked to
     * the view model's selected account, and the status chooser is opened with is_edit_form set.
     */
    private var isEditRequest: Boolean = false
    /**
     * Passed to the status chooser. setStatusProperty also compares the chosen status id with it,
     * and on a match drops both comment entries from inputData.
     */
    private var lastSavedStatusId: String? = null

    companion object {
        /**
         * View type returned for rows whose headerString is non-null. Other rows get the default
         * type from super, which is 0, so the two kinds never collide.
         */
        const val HEADER = 1
    }

    /**
     * Its isRequesterLogin and userName decide whether the requester row is fixed to the signed-in
     * user.
     */
    private val permissions = Permissions
    val sdpUtil = SDPUtil

    /**
     * Indices into this list are the adapter positions used by every lookup, including
     * getDataItemPosition and the holder.adapterPosition reads in the click handlers.
     */
    private var dataSet: MutableList<RequestTemplateDataSet> = ArrayList()
    /**
     * Request payload built up field by field and keyed by jsonKey. UDF values live in a nested
     * HashMap under "udf_fields". A key is removed instead of stored when its value becomes null.
     */
    val inputData: HashMap<String, Any?> = HashMap()
    /**
     * When assetName is non-empty, binding fills the "site" row with assetSite and assetSiteId,
     * and the "assets" row with assetName, instead of leaving them to the chooser.
     */
    var assetName = ""
    var assetSite = ""
    var assetSiteId = ""
    /**
     * Site name last seen by the asset row. In create mode a mismatch with siteObject's name
     * clears the selected assets.
     */
    var defaultSite: String? = ""

    init {
        // Starts as the initial site's name, or null when no site object was given, so the first
        // asset-row bind only resets assets when the site has changed since construction.
        defaultSite = siteObject?.name
    }

    /**
     * Merges the given entries into inputData and overwrites keys that are already present; a null
     * map is ignored. Later constructInputData calls can overwrite or remove these entries.
     */
    fun addRequestInputData(request: Map<String, Any?>?) {
        if (request != null) {
            inputData.putAll(request)
        }
    }

    /**
     * Only stores the values. They take effect at the next bind of the site and assets rows,
     * because nothing is notified here.
     */
    fun setAssetDetails(assetName: String, siteName: String, siteId: String) {
        this.assetName = assetName
        this.assetSite = siteName
        this.assetSiteId = siteId
    }

    /**
     * A row is a header exactly when headerString is non-null. As a side effect, the value "-1" is
     * blanked here before onBindViewHolder reads it, so such a header shows empty text.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataSet[position].headerString != null) {
            if (dataSet[position].headerString.equals("-1")) {
                dataSet[position].headerString = ""
            }
            HEADER
        } else super.getItemViewType(position)
    }

    /**
     * Holds the single text view of the header layout.
     */
    inner class HeaderViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.text_view)
    }

    /**
     * One layout carries every kind of input widget. prepareLayout hides all of them and
     * drawAppropriateInputItem shows only those the row's displayType needs.
     */
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.content_text_view)
        val titleView: TextView = itemView.findViewById(R.id.title_text_view)
        val isMandatoryView: TextView = itemView.findViewById(R.id.is_mandatory_view)
        val contentEditText: EditText = itemView.findViewById(R.id.content_edit_text)
        val multiSelectLayout: HorizontalScrollView = itemView.findViewById(R.id.multi_select_scroll_view)
        val multiSelectListItemsLayout: LinearLayout = itemView.findViewById(R.id.multi_select_list_items_layout)
        val textInputLayout: TextInputLayout = itemView.findViewById(R.id.edit_text_input_layout)
        val helperTextView: TextView = itemView.findViewById(R.id.request_template_helper_text_view)
    }

    /**
     * Header rows inflate the plain text layout; every other view type uses the input-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_roboto_textview, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_request_template_technician_layout_list_item, parent, false)
            ViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Header rows get their text and a grey background. Input rows are reset first and then drawn,
     * because a recycled holder still shows whatever its previous row made visible.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ctx = holder.itemView.context
        if (holder is HeaderViewHolder) {
            holder.textView.text = dataSet[position].headerString
            holder.itemView.setBackgroundColor(ContextCompat.getColor(ctx, R.color.grey_bg_color))
        } else if (holder is ViewHolder) {
            prepareLayout(holder)
            drawAppropriateInputItem(holder, position)
        }
    }

    /**
     * Hides every optional widget of a recycled holder. The title is hidden too, and
     * drawAppropriateInputItem shows it again.
     */
    private fun prepareLayout(holder: ViewHolder) {
        holder.textView.visibility = View.GONE
        holder.titleView.visibility = View.GONE
        holder.isMandatoryView.visibility = View.GONE
        holder.multiSelectLayout.visibility = View.GONE
        (holder.contentEditText.tag as? TextWatcher)?.let { holder.contentEditText.removeTextChangedListener(it) }
        holder.contentEditText.visibility = View.GONE
        holder.textInputLayout.visibility = View.GONE
        holder.helperTextView.visibility = View.GONE
    }

    /**
     * A null list is ignored and the current rows are kept. Otherwise the rows are copied into the
     * adapter's own list and the whole list is redrawn.
     */
    fun swapDataSet(newAdapterDataSet: List<RequestTemplateDataSet>?) {
        if (newAdapterDataSet != null) {
            dataSet.clear()
            dataSet.addAll(newAdapterDataSet)
            notifyDataSetChanged()
        }
    }

    /**
     * Must be called before the rows are bound or the status chooser opens, since both read these
     * values at that moment.
     */
    fun setEditRequestProperties(editRequest: Boolean, lastSavedStatusId: String?) {
        isEditRequest = editRequest
        this.lastSavedStatusId = lastSavedStatusId
    }

    /**
     * Picks the widget from case-insensitive tests on displayType, checked in order so the first
     * match wins. For example "Multi Line" goes to the text branch, and "Date/Time" reaches only
     * the date branch. A null displayType, or one matching no test, leaves just the title and
     * mandatory mark shown.
     */
    private fun drawAppropriateInputItem(holder: ViewHolder, position: Int) {

        val inputItem = dataSet[position]
        val defaultValue = inputItem.defaultValue
        val displayType = inputItem.displayType
        val json_key = inputItem.jsonKey
        val isUDF = inputItem.isUDF

        // The mandatory marker reflects the row's isMandatory flag on every bind, so a recycled
        // holder never keeps the previous row's marker.
        holder.isMandatoryView.visibility = if (dataSet[position].isMandatory) View.VISIBLE else View.GONE
        holder.titleView.visibility = View.VISIBLE
        holder.titleView.text = inputItem.displayName

        // With no display type the row shows only its title; no listener is attached and no
        // inputData entry is written.
        if (displayType == null) return

        // Free-text rows, including the notification email field. The plain title is hidden
        // because the TextInputLayout hint shows the name instead.
        if (displayType.contains("Single Line", true) || displayType.contains("Multi Line", true) || displayType.equals("email_ids_to_notify", true)) {
            //input text field
            holder.titleView.visibility = View.GONE
            holder.textInputLayout.visibility = View.VISIBLE
            holder.textInputLayout.hint = inputItem.displayName
            holder.contentEditText.visibility = View.VISIBLE
            // Single-line text uses the plain text input type; multi-line and email rows add the
            // multi-line flag, and multi-line rows are capped at five visible lines.
            holder.contentEditText.isSingleLine = displayType.contains("Single Line", true)
            holder.contentEditText.inputType = if (displayType.contains("Single Line", true)) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            if (displayType.contains("Multi Line", true)) {
                holder.contentEditText.maxLines = 5
            }
            // The watcher is attached before setText at the end of this branch, so filling in the
            // default text also triggers afterTextChanged and writes that value into inputData on
            // every bind.
            holder.contentEditText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    inputItem.defaultValue = s?.toString()
                    constructInputData(json_key, s?.toString(), isUDF)
                }
            }.also { holder.contentEditText.tag = it })
            val value = getDefaultValueString(defaultValue)
            // Filters left over from a recycled numeric or length-limited row are cleared first.
            // The length filter below is added only after setText, so the default text is set with
            // no limit in place.
            holder.contentEditText.filters = arrayOf<InputFilter>()
            holder.contentEditText.setText(value)
            // The email field gets a helper text and no length filter; other text rows are limited
            // by maxLength only when it is present.
            if (displayType.equals("email_ids_to_notify", true)) {
                holder.helperTextView.visibility = View.VISIBLE
                holder.helperTextView.setText(R.string.email_id_to_notify_field_helper_text)
            } else {
                val maxLength = inputItem.maxLength
                if (maxLength != null) {
                    val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength.toInt()))
                    holder.contentEditText.filters = filters
                }
            }

        } else if (displayType.contains("Numeric", true) || displayType.contains("Decimal", true)) {
            // Numeric and decimal rows share the floating-hint layout used by text rows.
            holder.titleView.visibility = View.GONE
            holder.textInputLayout.visibility = View.VISIBLE
            holder.textInputLayout.hint = inputItem.displayName
            holder.contentEditText.visibility = View.VISIBLE
            // "Decimal" accepts a decimal point and a sign; plain "Numeric" accepts digits only.
            holder.contentEditText.inputType = if (displayType.contains("Decimal", true)) (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED) else InputType.TYPE_CLASS_NUMBER

            // Stored in the tag like the text watcher, so prepareLayout can detach it when the
            // holder is reused.
            holder.contentEditText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    dataSet[position].defaultValue = s?.toString()
                    constructInputData(json_key, s?.toString(), isUDF)
                }
            }.also { holder.contentEditText.tag = it })
            // Uses maxLength when present, otherwise 19 characters for Numeric and 13 for Decimal.
            // For example, a Decimal row with no maxLength takes at most 13 characters, with the
            // point and sign counted.
            val maxNumericLength = inputItem.maxLength?.toInt() ?: if (displayType.contains("Numeric", true)) 19 else 13
            val filter = arrayOf<InputFilter>(InputFilter.LengthFilter(maxNumericLength))
            holder.contentEditText.filters = filter
            // Here the filter is set before setText, so a default value longer than the limit is
            // cut when it is displayed.
            val value = getDefaultValueString(defaultValue)
            holder.contentEditText.setText(value)
        } else if (displayType.contains("Pick list", true) || displayType.contains("Radio", true)) {
            // pick list
            holder.textView.visibility = View.VISIBLE
            // An SDPObject default shows its name, except on the accounts row of an edited
            // request, which is disabled and shows the view model's selected account.
            if (defaultValue is SDPObject) {
                if (json_key != null && json_key == context.getString(R.string.accounts_api_key) && isEditRequest) {
                    holder.textView.setOnClickListener(null)
                    holder.textView.isEnabled = false
                    holder.textView.text = viewModel.selectedAccount.name

                } else {
                    holder.textView.text = defaultValue.name
                }
                // In edit mode a site row adopts its stored value as the adapter's siteObject, and
                // the value is written as a non-UDF entry so later site-dependent choosers use it.
                if (holder.titleView.text.contains("site", true) && isEdit) {
                    siteObject = defaultValue
                    constructInputData(json_key, siteObject, false)
                }
            } else if (defaultValue is String) {
                holder.textView.text = defaultValue
            } else {
                holder.textView.setText(R.string.sdp_msp_select_message)
            }

            if (ArrayList<String>().contains(inputItem.jsonKey)) {
                holder.textView.setOnClickListener(null)
            } else if (json_key == "site" && assetName.isNotEmpty()) {
                holder.textView.text = assetSite
                constructInputData(json_key, SDPObject(assetSiteId, assetSite), isUDF)
            } else {
                // Site rows are matched on the visible title containing "site",
                // case-insensitively, and only when a site object is known.
                if (holder.titleView.text.toString().contains("site", true) && siteObject != null) {
                    // A site whose name is the "select" placeholder means no real site yet. In
                    // create mode the sites for the selected account are fetched, and the first
                    // one becomes the site.
                    if (siteObject!!.name == sdpUtil.getString(R.string.sdp_msp_select_message)) {
                        if (!isEdit) {
                            val response = viewModel.getSitesResponse("api/v3/requests/site", null, viewModel.selectedAccount)
                            // Observed with the activity as lifecycle owner. An empty result
                            // leaves the placeholder; otherwise setProperty stores the first site
                            // and redraws the site row.
                            response.observe(context, Observer { list ->
                                if (list.isEmpty()) return@Observer
                                siteObject = list[0]
                                setProperty("site", siteObject)
                                holder.textView.text = siteObject?.name
                            })
                        }
                    } else {
                        holder.textView.text = siteObject?.name
                        // The view model's site is filled from siteObject only while its id is
                        // still "-1".
                        if (viewModel.selectedSite.id == "-1") {
                            viewModel.selectedSite = siteObject!!
                        }
                    }
                    // Writes the row's own stored value, not siteObject, into inputData.
                    constructInputData(inputItem.jsonKey, inputItem.defaultValue, inputItem.isUDF)
                }
                // Read-only rows in edit mode lose the arrow icon; other rows show it as the
                // chooser hint.
                if (isEdit && dataSet[position].isReadOnly) {
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_arrow, 0)
                }
                // The row object captured here is the one the chooser callbacks update.
                holder.textView.setOnClickListener {
                    handlePickListChooser(inputItem, holder)
                }
            }
        } else if (displayType.contains("MultiSelect", true) || displayType.equals("assets", true) || displayType.contains("CheckBox", true)) {
            holder.textView.visibility = View.VISIBLE
            // A null value is replaced with an empty list so the later casts and the chooser
            // callbacks always have a list to work on. Chips left from a recycled row are removed.
            if (inputItem.defaultValue == null) {
                val list = ArrayList<Any>()
                inputItem.defaultValue = list
                holder.multiSelectListItemsLayout.removeAllViews()
            } else if (isUDF) {
                // UDF multi-select values are plain strings; non-UDF values are SDPObjects.
                inflateViewForUdf(holder, inputItem.defaultValue as ArrayList<String>)
            } else {
                // On the asset row in create mode, a site change since the last bind clears the
                // chosen assets. Example: defaultSite is "A" and the site is switched to "B", so
                // the next bind records "B", empties the list and drops the key from inputData.
                if (holder.titleView.text.contains("asset", true) && (defaultSite != siteObject?.name) && !isEdit) {
                    defaultSite = siteObject?.name ?: null
                    inputItem.defaultValue = ArrayList<Any>()
                    inputData.remove(json_key)
                }
                inflateViews(holder, inputItem.defaultValue as ArrayList<SDPObject>)
            }
            // Asset rows always show the assets title string; other list rows keep their display
            // name.
            holder.titleView.text = if (displayType.equals("assets", true)) context.getString(R.string.sdp_assets_title) else inputItem.displayName


            // A preset asset replaces the chooser: the row shows the name, and inputData gets a
            // one-element list of name objects.
            if (json_key == "assets" && assetName.isNotEmpty()) {
                holder.textView.text = assetName
                val names = ArrayList<SDPNameObject>()
                names.add(SDPNameObject(assetName))
                constructInputData(json_key, names, isUDF)
            } else {
                // The text view always shows the placeholder; the selected values appear only as
                // chips.
                holder.textView.setText(R.string.sdp_msp_select_message)
                holder.multiSelectLayout.visibility = View.VISIBLE
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_arrow, 0)
                holder.textView.setOnClickListener {
                    // UDF lists use the string chooser, and the selected strings are stored as
                    // they are.
                    if (isUDF) {
                        val searchFragment = openStringSearchFragment(holder)
                        searchFragment.setMultiSelectDataFetchCallback(inputItem.defaultValue as ArrayList<String>?) { selectedItems ->
                            inputItem.defaultValue = selectedItems
                            inflateViewForUdf(holder, selectedItems)
                            constructInputData(json_key, selectedItems, isUDF)
                        }
                    } else {
                        // The callback replaces the row's list with the selection and redraws the
                        // chips. Assets are reduced to name-only objects before they are stored.
                        val searchFragment = openSearchFragment(holder, displayType.equals("assets", true))
                        searchFragment.setMultiSelectDataFetchCallback(inputItem.defaultValue as ArrayList<SDPObject>) { selectedItems ->
                            inputItem.defaultValue = selectedItems
                            inflateViews(holder, selectedItems)
                            if (json_key == "assets") {
                                constructInputData(json_key, parseAssetList(selectedItems), isUDF)
                            } else {
                                constructInputData(json_key, selectedItems, isUDF)
                            }
                        }
                    }
                }
            }
        } else if (displayType.contains("Date/Time", true)) {
            // Date rows show a calendar icon and the formatted date, or a "select date" prompt.
            holder.textView.visibility = View.VISIBLE
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_calandar, 0, 0, 0)
            // The stored value is a millisecond timestamp string. The value "0", a missing value
            // or a non-date value counts as no date: the row value becomes null, its inputData key
            // is removed, and the prompt is shown.
            holder.textView.text = if (defaultValue is SDPDateObject && defaultValue.value != "0") {
                val dateFormat = sdpUtil.getString(R.string.sdp_msp_date_time_format)
                // The pattern comes from a string resource and is applied in the device's default
                // locale and time zone.
                val simpleDateFormat = SimpleDateFormat(dateFormat)
                simpleDateFormat.format(Date(defaultValue.value.toLong()))
            } else {
                inputItem.defaultValue = null
                constructInputData(inputItem.jsonKey, inputItem.defaultValue, inputItem.isUDF)
                sdpUtil.getString(R.string.sdp_msp_select_date)
            }
            holder.textView.setOnClickListener {
                showDateTimeDialog(holder, inputItem)
            }
        } else if (displayType.equals("requester", true)) {
            holder.textView.visibility = View.VISIBLE
            // For a requester login the row is fixed to the signed-in user, with the technician id
            // from AppDelegate. When userName is null the value becomes null and the key is
            // removed from inputData.
            if (permissions.isRequesterLogin) {
                holder.textView.text = permissions.userName
                inputItem.defaultValue = permissions.userName?.let { SDPObject(AppDelegate.delegate.technicianId, it) }

                constructInputData(json_key, inputItem.defaultValue, isUDF)
                holder.textView.setOnClickListener(null)
            } else {
                if (defaultValue is SDPObject) {
                    holder.textView.text = defaultValue.name
                } else {
                    holder.textView.setText(R.string.sdp_msp_select_message)
                }
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_arrow, 0)
                holder.textView.setOnClickListener {
                    // The requester chooser reports twice: once with the selected requester,
                    // stored on the row, and once with the requester's site, which starts the
                    // site-update prompt.
                    val requesterSearchFragment = openRequesterChooserFragment(holder, true)
                    requesterSearchFragment.setDataFetchCallback(inputItem.defaultValue as SDPObject?) { requester ->
                        holder.textView.text = requester?.name
                        inputItem.defaultValue = requester
                        constructInputData(json_key, inputItem.defaultValue, isUDF)
                    }
                    requesterSearchFragment.setDataFetchRequesterCallback(inputItem.defaultValue as SDPObject?) { requesterSite ->
                        showCanUpdateSiteAlert(SDPObject(requesterSite.id, requesterSite.name))
                    }
                }
            }

        }

    }

    /**
     * Asks whether the requester's site should become the request's site. "Yes" sets siteObject
     * and the site row through setProperty, which also updates inputData; "No" only closes the
     * dialog.
     */
    fun showCanUpdateSiteAlert(pSiteObject: SDPObject?) {
        val builder = context.getAlertDialog(R.string.sdp_msp_confirmation_message, R.string.update_requester_site_alert_message)
        builder.setPositiveButton(R.string.sdp_msp_yes) { _, _ ->
            siteObject = pSiteObject
            setProperty("site", pSiteObject)
        }
        builder.setNegativeButton(R.string.sdp_msp_no) { di, _ ->
            di.dismiss()
        }
        context.showDialog(builder)
    }

    /**
     * Keeps only the names of the given objects, in order. A null or empty input gives an empty
     * list.
     */
    fun parseAssetList(defaultValue: List<SDPObject>?): ArrayList<SDPNameObject> {
        val list: ArrayList<SDPNameObject> = ArrayList()
        if (defaultValue != null && defaultValue.isNotEmpty()) {
            for (i in 0 until defaultValue.size) {
                val nameObject = SDPNameObject(defaultValue[i].name)
                list.add(nameObject)
            }
        }
        return list
    }

    /**
     * Chooses the dialog by the row's jsonKey. Each callback stores the selection through the
     * matching setter or directly on the row, and then updates inputData.
     */
    private fun handlePickListChooser(dataItem: RequestTemplateDataSet, holder: ViewHolder) {
        when (dataItem.jsonKey) {
            "accounts" -> {
                val list = sdpUtil.getAccountObjectList()
                val listBottomSheet = AccountsListBottomSheet(list)
                // On a change of account, the account-dependent rows are cleared through
                // setProperty(null), which also removes their inputData keys. The sites for the
                // new account are then fetched, and the first one becomes the site.
                listBottomSheet.setDataFetchCallback(viewModel.selectedAccount.id, fun(account: SDPObject) {
                    if (viewModel.selectedAccount != account) {
                        viewModel.selectedAccount = account
                        setProperty("assets", null)
                        setProperty("service_category", null)
                        setProperty("asset", null)
                        setProperty("category", null)
                        setProperty("subcategory", null)
                        setProperty("requester", null)

                        val response = viewModel.getSitesResponse("api/v3/requests/site", null, account)
                        // Both branches store the first site, whether or not it is the
                        // placeholder; an empty list leaves the current site in place.
                        response.observe(context, Observer { list ->
                            if (list.isNotEmpty()) {
                                if (list[0].name == sdpUtil.getString(R.string.sdp_msp_select_message)) {
                                    siteObject = list[0]
                                    setProperty("site", siteObject)
                                } else {
                                    siteObject = list[0]
                                    setProperty("site", siteObject)
                                }
                            }
                        })
                    }
                    // Runs even when the account did not change. Choosing the placeholder entry
                    // stores null rather than the placeholder object.
                    holder.textView.text = account.name
                    dataItem.defaultValue = if (account.name == context.getString(R.string.sdp_msp_select_message)) null else account
                })
                listBottomSheet.show(context.supportFragmentManager, listBottomSheet.tag)
            }
            "status" -> {
                val statusChooserFragment = openStatusChooserFragment(holder)
                // The status setter also records the comment the chooser returns.
                statusChooserFragment.setDataFetchCallback(dataItem.defaultValue as SDPObject?) { status, statusComment ->
                    setStatusProperty(status, statusComment)
                }
            }
            "item" -> {
                // The item chooser is given the subcategory currently held in inputData, and
                // searching is enabled.
                val itemChooserFragment = openItemChooserFragment(holder, true)
                itemChooserFragment.setDataFetchCallback(dataItem.defaultValue as SDPObject?) { item ->
                    setItemProperty(item)
                }
            }
            "technician" -> {
                // The technician chooser reads site and group from inputData when it opens.
                val technicianChooserFragment = openTechnicianChooserFragment(holder)
                technicianChooserFragment.setDataFetchCallback(dataItem.defaultValue as SDPObject?) { technician ->
                    setTechnicianProperty(technician)
                }
            }
            "group" -> {
                // The group chooser is given the site from inputData or the adapter's siteObject.
                val groupChooserFragment = openGroupChooserFragment(holder, true)
                groupChooserFragment.setDataFetchCallback(dataItem.defaultValue as SDPObject?) { group ->
                    setGroupProperty(group)
                }
            }
            "subcategory" -> {
                // The subcategory chooser is given the category held in inputData.
                val subCategoryChooserFragment = openSubCategoryChooserFragment(holder)
                subCategoryChooserFragment.setDataFetchCallback(dataItem.defaultValue as SDPObject?) { subCategory ->
                    setSubCategoryProperty(subCategory)
                }
            }
            else -> {
                // Generic lookup for any other key. A String value is turned into an SDPObject
                // first, because the callback's preselection expects an SDPObject or null.
                val searchDialogFragment = openSearchFragment(holder)
                if (dataItem.defaultValue is String) {
                    dataItem.defaultValue = SDPUtil.getSDPObjectFromString(dataItem.defaultValue as String)
                }
                // The site row preselects the adapter's current siteObject rather than the row's
                // stored value.
                if (dataItem.jsonKey == "site" && siteObject != null) {
                    dataItem.defaultValue = siteObject!!
                }
                searchDialogFragment.setDataFetchCallback(dataItem.defaultValue as SDPObject?) { selectedItem ->
                    holder.textView.text = selectedItem?.name
                    dataItem.defaultValue = selectedItem
                    constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                }
            }
        }

    }

    /**
     * Builds the lookup URL from the server URL, "/api/v3" and the row's href, so an href of
     * "/categories" gives serverUrl + "/api/v3/categories". is_pick_list is true only for the
     * exact, case-sensitive "Pick List" on rows other than "site".
     */
    private fun openSearchFragment(holder: ViewHolder, isSearchNeeded: Boolean = false): SearchDialogFragment {
        val dataItem = dataSet[holder.adapterPosition]
        // The account id for this field comes from the view model by jsonKey, so lookups are
        // scoped to that account.
        val searchDialogFragment = SearchDialogFragment(viewModel.getAccountId(dataItem.jsonKey).id)
        val non_version_string = SDPUtil.serverUrl + "/api/v3"
        val api = non_version_string + dataItem.href
        val inputData = RequestTemplateInputDataUtil.getSearchInputData(templateId, dataItem.jsonKey)
        val isPickList = dataItem.displayType == "Pick List" && dataItem.jsonKey != "site"
        val args = Bundle().also {
            it.putString("api", api)
            it.putString("title", dataItem.displayName)
            it.putString("input_data", inputData)
            it.putString("template_id", templateId)
            it.putBoolean("is_search_needed", true)
            it.putBoolean("is_pick_list", isPickList)
        }
        searchDialogFragment.arguments = args
        // Session errors open the logout dialog, and a null message falls back to the
        // session-timeout text.
        searchDialogFragment.setLogoutCallback { message: String? ->
            context.showLogOutErrorDialog(
                message
                    ?: sdpUtil.getString(R.string.session_timeout_error_msg)
            )
        }
        // The dialog is shown before the caller sets its data callback, so the caller's callback
        // is set on an open dialog.
        searchDialogFragment.show(context.supportFragmentManager, null)
        return searchDialogFragment
    }

    /**
     * Same URL and search input as openSearchFragment, but it returns strings for UDF multi-select
     * rows and passes no title or template id.
     */
    private fun openStringSearchFragment(holder: ViewHolder): PickListChooserFragment {
        val dataItem = dataSet[holder.adapterPosition]
        val stringChooserDialogFragment = PickListChooserFragment(viewModel.getAccountId(dataItem.jsonKey).id)
        val non_version_string = SDPUtil.serverUrl + "/api/v3"
        val api = non_version_string + dataItem.href
        val inputData = RequestTemplateInputDataUtil.getSearchInputData(templateId, dataItem.jsonKey)
        val isPickList = dataItem.displayType == "Pick List" && dataItem.jsonKey != "site"
        val args = Bundle().also {
            it.putString("api", api)
            it.putString("input_data", inputData)
            it.putBoolean("is_search_needed", true)
            it.putBoolean("is_pick_list", isPickList)
        }
        stringChooserDialogFragment.arguments = args
        stringChooserDialogFragment.setLogoutCallback { message: String? ->
            context.showLogOutErrorDialog(
                message
                    ?: context.getString(R.string.session_timeout_error_msg)
            )
        }
        stringChooserDialogFragment.show(context.supportFragmentManager, null)
        return stringChooserDialogFragment
    }

    /**
     * Requester lookups are always flagged as pick lists, and the caller's isSearchNeeded is
     * passed through.
     */
    private fun openRequesterChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = false): RequesterChooserFragment {
        val dataItem = dataSet[holder.adapterPosition]
        val searchDialogFragment = RequesterChooserFragment(viewModel.getAccountId(dataItem.jsonKey).id)
        val non_version_string = SDPUtil.serverUrl + "/api/v3"
        val api = non_version_string + dataItem.href
        val inputData = RequestTemplateInputDataUtil.getSearchInputData(templateId, dataItem.jsonKey)
        val args = Bundle().also {
            it.putString("api", api)
            it.putString("title", dataItem.displayName)
            it.putString("input_data", inputData)
            it.putString("template_id", templateId)
            it.putBoolean("is_search_needed", isSearchNeeded)
            it.putBoolean("is_pick_list", true)
        }
        searchDialogFragment.arguments = args
        searchDialogFragment.setLogoutCallback { message: String? ->
            context.showLogOutErrorDialog(
                message
                    ?: context.getString(R.string.session_timeout_error_msg)
            )
        }
        searchDialogFragment.show(context.supportFragmentManager, null)
        return searchDialogFragment
    }

    /**
     * The group list is given no URL, only the site name and id. Both are empty strings when no
     * site is known.
     */
    private fun openGroupChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = false): GroupChooserFragment {
        val dataItem = dataSet[holder.adapterPosition]
        val groupChooserFragment = GroupChooserFragment()
        // A site already in inputData takes priority over the adapter's siteObject; this local
        // name shadows the field.
        val siteObject = (if (inputData["site"] == null) siteObject else inputData["site"]) as SDPObject?
        val args = Bundle().also {
            it.putString("title", dataItem.displayName)
            it.putString("site", siteObject?.name ?: "")
            it.putString("siteID", siteObject?.id ?: "")
            it.putBoolean("is_search_needed", isSearchNeeded)
            it.putBoolean("is_pick_list", dataItem.displayType == "Pick List")
        }
        groupChooserFragment.arguments = args
        groupChooserFragment.setLogoutCallback { message: String? ->
            context.showLogOutErrorDialog(
                message
                    ?: context.getString(R.string.session_timeout_error_msg)
            )
        }
        groupChooserFragment.show(context.supportFragmentManager, null)
        return groupChooserFragment
    }

    /**
     * Same URL and search input as openSearchFragment, plus the edit flag and the last saved
     * status id that setEditRequestProperties stored.
     */
    private fun openStatusChooserFragment(holder: ViewHolder): StatusChooserFragment {
        val dataItem = dataSet[holder.adapterPosition]
        val statusChooserFragment = StatusChooserFragment()
        val non_version_string = SDPUtil.serverUrl + "/api/v3"
        val api = non_version_string + dataItem.href
        val inputData = RequestTemplateInputDataUtil.getSearchInputData(templateId, dataItem.jsonKey)
        val isPickList = dataItem.displayType == "Pick List" && dataItem.jsonKey != "site"
        val args = Bundle().also {
            it.putString("api", api)
            it.putString("title", dataItem.displayName)
            it.putString("input_data", inputData)
            it.putString("template_id", templateId)
            it.putBoolean("is_search_needed", true)
            it.putBoolean("is_pick_list", isPickList)
            it.putBoolean("is_edit_form", isEditRequest)
            it.putString("last_saved_status_id", lastSavedStatusId)
        }
        statusChooserFragment.arguments = args
        statusChooserFragment.setLogoutCallback { message: String? ->
            context.showLogOutErrorDialog(
                message
                    ?: context.getString(R.string.session_timeout_error_msg)
            )
        }
        statusChooserFragment.show(context.supportFragmentManager, null)
        return statusChooserFragment
    }

    /**
     * Passes the current site (inputData first, then siteObject) and the group id from inputData,
     * with empty strings for whichever is missing.
     */
    private fun openTechnicianChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = false): TechnicianChooserFragment {
        val dataItem = dataSet[holder.adapterPosition]
        val siteObject = (if (inputData["site"] == null) siteObject else inputData["site"]) as SDPObject?
        val groupObject = (if (inputData["group"] == null) null else inputData["group"]) as SDPObject?
        val technicianChooserFragment = TechnicianChooserFragment()
        val args = Bundle().also {
            it.putBoolean("is_search_needed", isSearchNeeded)
            it.putBoolean("is_pick_list", dataItem.displayType == "Pick List")
            it.putString("title", dataItem.displayName)
            it.putString("site", siteObject?.name ?: "")
            it.putString("siteID", siteObject?.id ?: "")
            it.putString("group_id", groupObject?.id ?: "")
        }
        technicianChooserFragment.arguments = args
        technicianChooserFragment.setLogoutCallback { message: String? ->
            context.showLogOutErrorDialog(
                message
                    ?: context.getString(R.string.session_timeout_error_msg)
            )
        }
        technicianChooserFragment.show(context.supportFragmentManager, null)
        return technicianChooserFragment
    }

    /**
     * Stores the status on its row, then keeps one comment entry in inputData. A status whose
     * internal name is "closed" (any case) drops status_change_comments and sets closure_info to a
     * map holding closure_comments. Any other status drops closure_info and sets
     * status_change_comments. Blank comments are not stored.
     */
    fun setStatusProperty(status: SDPStatusObject?, statusComment: String?) {
        val dataSetPosition = getDataItemPosition("status")
        if (dataSetPosition >= 0) {
            val dataItem = dataSet[dataSetPosition]
            // A non-null status must carry both id and name; a missing one throws here. A null
            // status leaves the row's value unchanged but still rewrites it.
            status?.let { dataItem.defaultValue = SDPObject(it.id!!, it.name!!) }
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(dataSetPosition)
        }
        if (status?.internalName != null && status.internalName!!.equals("closed", ignoreCase = true)) {
            constructInputData("status_change_comments", null, false)
            if (!statusComment.isNullOrBlank()) constructInputData("closure_info", mapOf("closure_comments" to statusComment), false)
        } else {
            constructInputData("closure_info", null, false)
            if (!statusComment.isNullOrBlank()) constructInputData("status_change_comments", statusComment, false)
        }

        //Drop closure and status change comments when the status is back to the last saved status.
        if (status?.id == lastSavedStatusId) {
            // Runs last, so it overrides the entries set above. It also matches when the status
            // and lastSavedStatusId are both null.
            constructInputData("status_change_comments", null, false)
            constructInputData("closure_info", null, false)
        }
    }

    /**
     * The subcategory list is scoped by the category id in inputData. hit_api is false while no
     * category has been chosen.
     */
    private fun openSubCategoryChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = false): SearchDialogFragment {
        val dataItem = dataSet[holder.adapterPosition]
        // Read from the adapter's inputData before the local val below shadows that name.
        val categoryObject = inputData["category"] as SDPObject?
        val non_version_string = SDPUtil.serverUrl + "/api/v3"
        val api = non_version_string + dataItem.href
        val inputData = RequestTemplateInputDataUtil.getSubCategoryInputData(templateId, categoryObject?.id)
        val searchDialogFragment = SearchDialogFragment(viewModel.getAccountId(dataItem.jsonKey).id)
        val args = Bundle().also {
            it.putBoolean("is_search_needed", true)
            it.putBoolean("is_pick_list", dataItem.displayType == "Pick List")
            it.putString("api", api)
            it.putString("input_data", inputData)
            it.putBoolean("hit_api", categoryObject != null)
            it.putString("title", dataItem.displayName)
            it.putString("category_id", "")
        }
        searchDialogFragment.arguments = args
        searchDialogFragment.setLogoutCallback { message: String? ->
            context.showLogOutErrorDialog(
                message
                    ?: sdpUtil.getString(R.string.session_timeout_error_msg)
            )
        }
        searchDialogFragment.show(context.supportFragmentManager, null)
        return searchDialogFragment
    }

    /**
     * The item list is scoped by the subcategory id in inputData. hit_api is false while no
     * subcategory has been chosen.
     */
    private fun openItemChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = false): SearchDialogFragment {
        val dataItem = dataSet[holder.adapterPosition]
        // Read from the adapter's inputData before the local val below shadows that name.
        val subCategoryObject = inputData["subcategory"] as SDPObject?
        val non_version_string = SDPUtil.serverUrl + "/api/v3"
        val api = non_version_string + dataItem.href
        val inputData = RequestTemplateInputDataUtil.getItemInputData(templateId, subCategoryObject?.id)
        val searchDialogFragment = SearchDialogFragment(viewModel.getAccountId(dataItem.jsonKey).id)
        val args = Bundle().also {
            it.putBoolean("is_search_needed", isSearchNeeded)
            it.putBoolean("is_pick_list", dataItem.displayType == "Pick List")
            it.putString("api", api)
            it.putString("input_data", inputData)
            it.putBoolean("hit_api", subCategoryObject != null)
            it.putString("title", dataItem.displayName)
            it.putString("category_id", "")
        }
        searchDialogFragment.arguments = args
        searchDialogFragment.setLogoutCallback { message: String? ->
            context.showLogOutErrorDialog(
                message
                    ?: sdpUtil.getString(R.string.session_timeout_error_msg)
            )
        }
        searchDialogFragment.show(context.supportFragmentManager, null)
        return searchDialogFragment
    }

    /**
     * Turns a stored value into edit-text content: HTML content is rendered, strings and numbers
     * pass through, and lists are joined with commas, so ["a","b"] gives "a,b". Null or any other
     * type gives an empty string.
     */
    private fun getDefaultValueString(defaultValue: Any?): CharSequence? {
        return when (defaultValue) {
            is SDPContentObject -> {
                Html.fromHtml(defaultValue.content)
            }
            is String -> defaultValue
            is Number -> defaultValue.toString()
            is ArrayList<*> -> defaultValue.joinToString(",")
            else -> ""
        }
    }

    /**
     * Opens a date picker and then a time picker, both starting from the stored timestamp, or from
     * now when there is none. Only the time callback stores a value, so cancelling the time step
     * changes nothing.
     */
    private fun showDateTimeDialog(holder: ViewHolder, dataItem: RequestTemplateDataSet) {
        // The date branch leaves only an SDPDateObject or null on the row, which this cast relies
        // on.
        val defaultValue: SDPDateObject? = dataItem.defaultValue as SDPDateObject?
        val dateobject = defaultValue?.value?.toLong() ?: Date().time

        val calendar = Calendar.getInstance()
        calendar.time = Date(dateobject)

        sdpUtil.getDatePicker(DatePickerListener { year: Int, month: Int, day: Int ->
            sdpUtil.getTimePicker(TimePickerListener { setTime: String ->
                val values = sdpUtil.parseTime(setTime)
                // Only year, month, day, hour and minute are replaced, so seconds and milliseconds
                // from the starting time stay in the stored timestamp.
                calendar.set(year, month, day, values[0].toInt(), values[1].toInt())

                val value = sdpUtil.getString(R.string.sdp_msp_date_time_format)
                val simpleDateFormat = SimpleDateFormat(value)
                val formattedDateTime = simpleDateFormat.format(calendar.time)

                holder.textView.text = formattedDateTime

                // Holds the shown text and the millisecond string; constructInputData sends only
                // the millisecond part.
                val dateObject = SDPDateObject(formattedDateTime, calendar.timeInMillis.toString())
                dataItem.defaultValue = dateObject

                constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)


            }, context, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]).show()
        }, context, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()

    }

    /**
     * Adds one removable chip for an object. Its delete handler looks up the row by the holder's
     * position at click time, removes the item from that same list, rewrites inputData and drops
     * the chip.
     */
    private fun inflateView(holder: ViewHolder, item: SDPObject) {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a parent, so layout parameters declared on the item layout's root are
        // not applied.
        val multiSelectItem: View? = layoutInflater.inflate(R.layout.layout_list_item_delete, null)
        val deleteView: ImageView? = multiSelectItem?.findViewById(R.id.item_delete)
        val nameView: TextView? = multiSelectItem?.findViewById(R.id.item_name)
        nameView?.text = item.name
        (holder.multiSelectListItemsLayout.addView(multiSelectItem))
        deleteView!!.setOnClickListener {
            val dataItem = dataSet[holder.adapterPosition]
            val items: ArrayList<SDPObject> = dataItem.defaultValue as ArrayList<SDPObject>
            // Removal matches by equals and removes only the first matching entry.
            items.remove(item)
            constructInputData(dataItem.jsonKey, items, dataItem.isUDF)
            (holder.multiSelectListItemsLayout.removeView(multiSelectItem))

        }
    }

    /**
     * String version of inflateView, used for UDF multi-select values.
     */
    private fun inflateViewForUdf(holder: ViewHolder, item: String) {
        val layoutInflater = LayoutInflater.from(context)
        val multiSelectItem: View? = layoutInflater.inflate(R.layout.layout_list_item_delete, null)
        val deleteView: ImageView? = multiSelectItem?.findViewById(R.id.item_delete)
        val nameView: TextView? = multiSelectItem?.findViewById(R.id.item_name)
        nameView?.text = item
        (holder.multiSelectListItemsLayout.addView(multiSelectItem))
        deleteView!!.setOnClickListener {
            val dataItem = dataSet[holder.adapterPosition]
            val items: ArrayList<String> = dataItem.defaultValue as ArrayList<String>
            items.remove(item)
            constructInputData(dataItem.jsonKey, items, dataItem.isUDF)
            (holder.multiSelectListItemsLayout.removeView(multiSelectItem))

        }
    }

    /**
     * Rebuilds the chip strip from scratch, in list order.
     */
    fun inflateViews(holder: ViewHolder, listItems: List<SDPObject>) {
        holder.multiSelectListItemsLayout.removeAllViews()
        for (item in listItems) {
            inflateView(holder, item)
        }
    }

    /**
     * Same rebuild for the string values of UDF rows.
     */
    fun inflateViewForUdf(holder: ViewHolder, listItems: List<String>) {
        holder.multiSelectListItemsLayout.removeAllViews()
        for (item in listItems) {
            inflateViewForUdf(holder, item)
        }
    }

    /**
     * Single writer of inputData. A null key is ignored. A null value removes the key, from the
     * nested UDF map when isUDF. Otherwise the value is converted: dates become a map with only
     * "value", and object lists whose first element has no id become name lists. UDF objects
     * become their names.
     */
    fun constructInputData(jsonKey: String?, value: Any?, isUDF: Boolean) {
        if (jsonKey == null) return

        if (value == null) {
            if (isUDF) {
                // The nested UDF map is touched only when it already exists, so removing a value
                // never creates an empty "udf_fields" entry.
                if (inputData.containsKey("udf_fields")) {
                    val udfData: HashMap<String, Any?> = inputData["udf_fields"] as HashMap<String, Any?>
                    udfData.remove(jsonKey)
                }
            } else {
                inputData.remove(jsonKey)
            }
        } else {

            if (isUDF) {
                val jsonValue: Any?
                jsonValue = when (value) {
                    is SDPObject -> value.name
                    is SDPDateObject -> {
                        val map = HashMap<String, String?>()
                        map["value"] = value.value
                        map
                    }
                    is ArrayList<*> -> {
                        // Only the first element's id is checked. For example,
                        // [SDPObject(null,"A"), SDPObject(null,"B")] becomes ["A","B"], and a list
                        // whose first element has an id is stored unchanged.
                        if (value.isNotEmpty() && value[0] is SDPObject && (value[0] as SDPObject).id == null) {
                            val arrayList = ArrayList<String?>()
                            for (item in value) {
                                arrayList.add((item as SDPObject).name)
                            }
                            arrayList
                        } else {
                            value
                        }
                    }
                    else -> value
                }
                // The nested map is created on the first UDF value and reused afterwards.
                if (inputData.containsKey("udf_fields")) {
                    val udfData: HashMap<String, Any?> = inputData["udf_fields"] as HashMap<String, Any?>
                    udfData[jsonKey] = jsonValue

                } else {
                    val hashMap = HashMap<String, Any?>()
                    hashMap[jsonKey] = jsonValue
                    inputData["udf_fields"] = hashMap
                }
            } else if (assetName != null && jsonKey == "assets") {
                // Asset lists are stored as given, with no date or name conversion.
                inputData[jsonKey] = value

            } else {
                val jsonValue: Any
                jsonValue = if (value is SDPDateObject) {
                    val map = HashMap<String, String?>()
                    map["value"] = value.value
                    map
                } else if (value is ArrayList<*> && value.isNotEmpty() && (value[0] as SDPObject).id == null) {
                    val arrayList = ArrayList<String?>()
                    for (item in value) {
                        arrayList.add((item as SDPObject).name)
                    }
                    arrayList
                } else {
                    value
                }
                // In edit mode a site is written only when its id differs from the view model's
                // selected site. A site equal to the saved one leaves any existing entry
                // untouched.
                if (jsonKey == "site") {
                    if (isEdit) {
                        if (viewModel.selectedSite.id != (value as SDPObject).id) {
                            inputData[jsonKey] = jsonValue
                        }
                    } else {
                        inputData[jsonKey] = jsonValue
                    }
                } else {
                    inputData[jsonKey] = jsonValue
                }
            }
        }
    }

    /**
     * Stores the group, then clears the technician row, because the technician chooser is scoped
     * by the group held in inputData.
     */
    fun setGroupProperty(group: SDPObject?) {
        val dataSetPosition = getDataItemPosition("group")
        if (dataSetPosition >= 0) {
            val dataItem = dataSet[dataSetPosition]
            dataItem.defaultValue = group
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(dataSetPosition)
        }
        setTechnicianProperty(null)
    }

    /**
     * A null technician removes the technician key from inputData. The row is redrawn only when a
     * technician row exists.
     */
    fun setTechnicianProperty(technician: SDPObject?) {
        val dataSetPosition = getDataItemPosition("technician")
        if (dataSetPosition >= 0) {
            val dataItem = dataSet[dataSetPosition]
            dataItem.defaultValue = technician
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(dataSetPosition)
        }
    }

    /**
     * Stores the subcategory, then clears the item row, because the item chooser is scoped by the
     * subcategory held in inputData.
     */
    fun setSubCategoryProperty(sub_category: SDPObject?) {
        val dataSetPosition = getDataItemPosition("subcategory")
        if (dataSetPosition >= 0) {
            val dataItem = dataSet[dataSetPosition]
            dataItem.defaultValue = sub_category
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(dataSetPosition)
        }
        setItemProperty(null)
    }

    /**
     * Sets any row's value by key and redraws it; a null value removes the key from inputData. A
     * non-null value is also stored in siteObject, and the callers here pass non-null values only
     * for "site". In edit mode a site equal to the view model's selected site is not written.
     */
    fun setProperty(key: String, value: Any?) {
        val dataSetPosition = getDataItemPosition(key)
        if (dataSetPosition >= 0) {
            val dataItem = dataSet[dataSetPosition]
            dataItem.defaultValue = value
            if (value != null) {
                siteObject = value as SDPObject?
            }
            if (isEdit) {
                if (key == "site") {
                    if (viewModel.selectedSite.id != siteObject?.id) {
                        constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                    }
                } else {
                    constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                }
            } else {
                constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            }
            notifyItemChanged(dataSetPosition)
        }
    }

    /**
     * Returns null when no row has the key. Otherwise it casts the row's value to a non-null
     * SDPObject.
     */
    fun getProperty(key: String): SDPObject? {
        val dataSetPosition = getDataItemPosition(key)
        if (dataSetPosition >= 0) {
            val dataItem = dataSet[dataSetPosition]
            return dataItem.defaultValue as SDPObject
        }
        return null
    }

    /**
     * Stores the item; null clears it and removes the "item" key from inputData.
     */
    fun setItemProperty(item: SDPObject?) {
        val dataSetPosition = getDataItemPosition("item")
        if (dataSetPosition >= 0) {
            val dataItem = dataSet[dataSetPosition]
            dataItem.defaultValue = item
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(dataSetPosition)
        }
    }

    /**
     * Linear search returning the first row whose jsonKey equals the key, or -1 when there is
     * none. Callers check for a non-negative result before indexing.
     */
    private fun getDataItemPosition(key: String): Int {
        for (i in dataSet.indices) {
            val dataItem = dataSet[i]
            if (key == dataItem.jsonKey) {
                return i
            }
        }
        return -1
    }
}
