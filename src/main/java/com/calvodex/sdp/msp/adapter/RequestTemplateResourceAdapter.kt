/*
 * Renders a list of request template resource questions as a RecyclerView and collects the user's
 * answers. Rows with a header string draw as grey section titles. The other rows draw according to
 * their display type: a single-line text field, a single-choice picker that opens a search dialog,
 * or a check-box multi-select shown as removable chips. Each answer is written back into the row's
 * defaultValue, so it survives rebinding, and mirrored into inputData as resourceKey, then apiKey,
 * then value. Call addResourceInputData before the user edits anything, so that cleared answers
 * are kept as explicit nulls rather than dropped.
 */
package com.calvodex.sdp.msp.adapter

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.fragment.ResourceDetailsPagerFragment
import com.calvodex.sdp.msp.fragment.SearchDialogFragment
import com.calvodex.sdp.msp.model.RequestTemplateResourcesDataSet
import com.calvodex.sdp.msp.model.ResourcesQuestionOptionsModel
import com.calvodex.sdp.msp.model.SDPObject
import com.calvodex.sdp.msp.util.RequestTemplateInputDataUtil
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.SimpleTextWatcher
import com.calvodex.sdp.msp.view.RobotoEditText
import com.calvodex.sdp.msp.view.RobotoTextView

/**
 * The activity supplies strings, colours and the fragment manager for the dialogs; templateId is
 * passed into every search request's input data.
 */
class RequestTemplateResourceAdapter(private val context: BaseActivity, private val templateId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned the caller's list instance directly; rows are mutated in place as answers change.
     */
    private var dataSet : MutableList<RequestTemplateResourcesDataSet> = mutableListOf()

    /**
     * Nested map, for example {"res": {"subject": {"value": "abc"}}} after typing "abc" into a
     * single_line row whose resourceKey is "res" and apiKey is "subject".
     */
    val inputData = hashMapOf<String, Any?>()
    /**
     * Once true, constructInputData stores null for a cleared answer instead of removing its key.
     */
    private var isEdit = false

    companion object {
        /**
         * Distinct from the default view type 0 returned by the base adapter.
         */
        const val HEADER = 1
    }

    /**
     * A null list is ignored and the current rows stay shown.
     */
    fun swapDataSet(data : MutableList<RequestTemplateResourcesDataSet>?) {
        if (data != null) {
            dataSet = data
            notifyDataSetChanged()
        }
    }

    /**
     * Existing keys are overwritten by the request's entries; edit mode is switched on even when
     * request is null.
     */
    fun addResourceInputData(request : Map<String, Any?>?) {
        if (request != null) inputData.putAll(request)
        isEdit = true
    }

    /**
     * Any non-empty headerString makes the row a header, whatever its question fields hold.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!dataSet[position].headerString.isNullOrEmpty()) HEADER else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_roboto_textview,
                parent, false
            )
            return HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_request_template_resource_layout_list_item,
                parent, false
            )
            ViewHolder(view)

        }

    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Recycled holders keep views from their previous row, so everything is hidden first and only
     * what the display type needs is shown again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            prepareLayout(holder)
            drawAppropriateViewItem(holder, dataSet[position].displayType)
        } else if (holder is HeaderViewHolder) {
            holder.textView.text = dataSet[position].headerString
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_bg_color))

        }
    }

    private fun prepareLayout(holder: ViewHolder) {
        holder.questionTextView.visibility = View.GONE
        holder.textInputLayout.visibility = View.GONE
        holder.answerEditText.visibility = View.GONE
        holder.answerTextView.visibility = View.GONE
        holder.answerLayout.visibility = View.GONE
        holder.isMandatoryView.visibility = View.GONE
    }

    /**
     * Reads the row through holder.adapterPosition rather than the bound position; an unknown or
     * null displayType leaves only the question label and mandatory marker visible.
     */
    private fun drawAppropriateViewItem(holder: ViewHolder, displayType: String?) {
        val position = holder.adapterPosition
        val dataItem = dataSet[position]
        val question = dataItem.question
        val isMandatory = dataItem.isMandatory
        holder.questionTextView.visibility = View.VISIBLE
        holder.questionTextView.text = question
        holder.isMandatoryView.visibility = if (isMandatory) View.VISIBLE else View.GONE
        when (displayType?.lowercase()) {
            "single_line" -> {
                // For text input the question appears as the field's hint instead of as a separate
                // label.
                holder.questionTextView.visibility = View.GONE
                holder.textInputLayout.visibility = View.VISIBLE
                holder.answerEditText.visibility = View.VISIBLE
                holder.textInputLayout.hint = question
                holder.answerEditText.setSingleLine(true)
                // The old watcher must be detached before setText, or resetting the text on a
                // recycled holder would write into the previous row's data item.
                holder.answerTextWatcher?.let { holder.answerEditText.removeTextChangedListener(it) }
                // Cleared first so the field stays empty unless defaultValue is a String or a
                // JsonObject with a usable "value".
                holder.answerEditText.setText("")
                when(dataItem.defaultValue) {
                    is String -> {
                        holder.answerEditText.setText(dataItem.defaultValue as String)
                    }
                    is JsonObject -> {
                        val jsonObject = dataItem.defaultValue as JsonObject
                        if (jsonObject.has("value")) {
                            // Skips a JSON null, the text "null" and an absent key.
                            if (!checkNull(jsonObject)) {
                                jsonObject.get("value")?.asString?.let {
                                    holder.answerEditText.setText(
                                        it
                                    )
                                }
                            }
                        }
                    }
                }
                // Every keystroke overwrites defaultValue; because the text is a String, even an
                // empty field is stored as {"value": ""} rather than removed.
                holder.answerTextWatcher = object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        dataItem.defaultValue = s?.toString()
                        constructInputData(dataItem, dataItem.defaultValue)
                    }

                }.also { holder.answerEditText.addTextChangedListener(it) }
            }
            "simple_question", "pick_list", "radio" -> {
                holder.answerTextView.visibility = View.VISIBLE
                holder.answerTextView.setText(R.string.sdp_msp_select_message)
                holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_search_arrow,
                    0
                )
                // Each tap opens a new search dialog, preselected with the current SDPObject
                // answer if there is one.
                holder.answerTextView.setOnClickListener {

                    val searchDialogFragment = openSearchFragment(holder)
                    searchDialogFragment.setDataFetchCallback(dataItem.defaultValue as? SDPObject) { item ->
                       if (item != null) {
                           // Choosing the placeholder "select" entry clears the answer, so
                           // constructInputData then removes the key or nulls it, depending on
                           // isEdit.
                           dataItem.defaultValue = if (item.name != context.getString(R.string.sdp_msp_select_message)) item else null
                           constructInputData(dataItem, dataItem.defaultValue)
                           holder.answerTextView.text = item.name
                       }

                    }
                    // Selecting from the details pager applies the same placeholder rule and also
                    // closes the search dialog underneath it.
                    searchDialogFragment.setViewDetailsCallBack { apiUrl, option ->
                        val resourceDetailsPagerFragment = openResourceDetailsFragment(apiUrl, option)
                        resourceDetailsPagerFragment.setSelectDataCallBack(searchDialogFragment.selectedItem) { item ->

                           if (item != null) {
                               dataItem.defaultValue = if (item.name != context.getString(R.string.sdp_msp_select_message)) item else null
                               constructInputData(dataItem, dataItem.defaultValue)
                               holder.answerTextView.text = item.name

                               searchDialogFragment.dismiss()
                           }

                        }
                    }

                }
                // Shows a restored answer: an object's name, a plain string, or the placeholder
                // when there is neither.
                when(dataItem.defaultValue) {
                    is SDPObject -> {
                        holder.answerTextView.text = (dataItem.defaultValue as SDPObject).name
                    }
                    is String -> {
                        holder.answerTextView.text = (dataItem.defaultValue as String)
                    }
                    else -> {
                        holder.answerTextView.setText(R.string.sdp_msp_select_message)
                    }
                }
            }
            "check_box" -> {

                // A row with no answer gets an empty list, so the casts below and the chip delete
                // buttons always have a list to work on.
                if (dataItem.defaultValue == null)
                    dataItem.defaultValue = arrayListOf<SDPObject>()
                inflateViews(holder, dataItem.defaultValue as ArrayList<SDPObject>)
                holder.answerLayout.visibility = View.VISIBLE
                holder.answerTextView.visibility = View.VISIBLE
                holder.answerTextView.setText(R.string.sdp_msp_select_message)
                holder.answerTextView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_search_arrow,
                    0
                )

                holder.answerTextView.setOnClickListener {

                    val searchDialogFragment = openSearchFragment(holder)
                    // The returned list replaces defaultValue; chips are drawn from a copy, while
                    // delete buttons edit whatever list defaultValue holds at click time.
                    searchDialogFragment.setMultiSelectDataFetchCallback(dataItem.defaultValue as ArrayList<SDPObject>) { multiSelectItems ->

                        dataItem.defaultValue = multiSelectItems
                        inflateViews(
                            holder,
                            ArrayList(multiSelectItems)
                        )
                        constructInputData(dataItem, dataItem.defaultValue)

                    }
                    searchDialogFragment.setViewDetailsCallBack { apiUrl, option ->
                        val resourceDetailsPagerFragment = openResourceDetailsFragment(apiUrl, option)
                        resourceDetailsPagerFragment.setMultiSelectDataCallBack(searchDialogFragment.multiSelectList) { multiSelectItems ->

                            dataItem.defaultValue = multiSelectItems
                            inflateViews(
                                holder,
                                ArrayList(multiSelectItems)
                            )
                            constructInputData(dataItem, dataItem.defaultValue)

                            searchDialogFragment.dismiss()

                        }
                    }

                }
            }
        }
    }

    /**
     * Builds one chip for the given item and appends it to the row's answer layout, with a delete
     * button wired to that row's answer.
     */
    private fun inflateView(holder: ViewHolder, input: SDPObject) {

        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_list_item_delete, null).apply {
                val deleteImage : ImageView = findViewById(R.id.item_delete)
                val nameTextView : TextView = findViewById(R.id.item_name)
                nameTextView.text = input.name

                holder.answerLayout.addView(this)

                deleteImage.setOnClickListener {
                    // The row is looked up when the button is clicked, not when the chip was
                    // built.
                    val dataItem = dataSet[holder.adapterPosition]
                    val arrayList = dataItem.defaultValue as ArrayList<SDPObject>
                    arrayList.remove(input)
                    // An emptied list is still a non-null value, so the apiKey entry stays with an
                    // empty list.
                    constructInputData(dataItem, arrayList)
                    // Only this chip is removed; the row is not rebound.
                    holder.answerLayout.removeView(this)
                }
            }
    }

    private fun inflateViews(holder: ViewHolder, input : ArrayList<SDPObject>) {
        // Clears old chips first so redrawing never duplicates them.
        holder.answerLayout.removeAllViews()
        for (data in input) {
            inflateView(holder, data)
        }
    }

    /**
     * Opens the search dialog right away and returns it, so the caller attaches its callbacks
     * after show. Example: with apiKeyId "42" the URL becomes
     * <server>/api/v3/requests/questions/42/options.
     */
    private fun openSearchFragment(holder: ViewHolder) : SearchDialogFragment {
        val dataItem = dataSet[holder.adapterPosition]
        val searchDialogFragment = SearchDialogFragment(null)
        val url = "${SDPUtil.getServerUrl()}/api/v3/requests/questions/${dataItem.apiKeyId}/options"

        val bundle = Bundle().apply {
            putString("api", url)
            putString("title", dataItem.question)
            putString("input_data", RequestTemplateInputDataUtil.getSearchInputData(templateId, dataItem.resourceKey))
            putBoolean("is_search_needed", false)
            putBoolean("is_pick_list", dataItem.displayType == "pick_list")
            putString("template_id", templateId)
            putBoolean("has_images", dataItem.hasImages)
            putBoolean("has_cost", dataItem.hasCost)
        }

        searchDialogFragment.arguments = bundle
        // If the dialog reports no message, the session timeout text is shown instead.
        searchDialogFragment.setLogoutCallback {
            context.showLogOutErrorDialog(it
                ?: context.getString(R.string.session_timeout_error_msg))
        }
        searchDialogFragment.show(context.supportFragmentManager, null)
        return searchDialogFragment
    }

    /**
     * Opens the details pager with the given item marked as checked; its input data is built from
     * the template id alone.
     */
    private fun openResourceDetailsFragment(apiUrl : String, item : ResourcesQuestionOptionsModel) : ResourceDetailsPagerFragment{
        val resourceDetailsPagerFragment = ResourceDetailsPagerFragment()
        val bundle = Bundle().apply {
            putString("api", apiUrl)
            putString("checked_item", item.id)
            putString("input_data", RequestTemplateInputDataUtil.getSearchInputData(templateId))
        }
        resourceDetailsPagerFragment.arguments = bundle
        resourceDetailsPagerFragment.show(context.supportFragmentManager, null)
        return resourceDetailsPagerFragment
    }

    /**
     * Keeps inputData in step with one row's answer. Rows missing a resourceKey or apiKey are
     * ignored. A String is wrapped as {"value": s}. null is stored as null in edit mode and
     * removed otherwise. Any other value, such as an SDPObject or a list, is stored as is.
     */
    private fun constructInputData(dataItem : RequestTemplateResourcesDataSet, data : Any?) {
        val resourceKey = dataItem.resourceKey ?: return
        val apiKey = dataItem.apiKey ?: return
        // Reuses this resource's existing inner map, so other answers under the same resourceKey
        // are kept.
        val resourceData = inputData[resourceKey] as HashMap<String, Any?>? ?: hashMapOf()
        when(data) {
            null -> {
                if (isEdit) resourceData[apiKey] = null
                else resourceData.remove(apiKey)
            }
            is String -> {
                resourceData[apiKey] = mapOf("value" to data)
            }
            else -> {
               resourceData[apiKey] = data
            }
        }
        // The resource entry disappears once its last answer is removed, for example after
        // clearing the only picker outside edit mode.
        if (resourceData.isEmpty())
            inputData.remove(resourceKey)
        else inputData[resourceKey] = resourceData
    }

    /**
     * True for a JSON null, for an absent key (Kotlin's toString on null yields "null") and for
     * any value whose JSON text is "null".
     */
    private fun checkNull(defaultValue : JsonObject): Boolean {
        return defaultValue.get("value") is JsonNull || defaultValue.get("value").toString().equals("null", ignoreCase = true) || defaultValue.get("value") == null
    }

    /**
     * answerTextWatcher remembers the listener attached in single_line mode so the next bind can
     * detach it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val questionTextView : RobotoTextView = itemView.findViewById(R.id.question_text_view)
        val answerEditText : RobotoEditText = itemView.findViewById(R.id.answer_edit_text)
        val answerTextView : TextView = itemView.findViewById(R.id.answer_text_view)
        val answerLayout : LinearLayout = itemView.findViewById<LinearLayout?>(R.id.answer_linear_layout)
        val isMandatoryView : RobotoTextView = itemView.findViewById(R.id.is_mandatory_view)
        val textInputLayout : TextInputLayout = itemView.findViewById(R.id.request_template_resources_text_input_layout)
        var answerTextWatcher : SimpleTextWatcher? = null

    }

    /**
     * Shows a header row's headerString.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textView : TextView = itemView.findViewById(R.id.text_view)

    }

}
