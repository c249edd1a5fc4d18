/*
 * Builds and fills the input rows of a request form, where each row is one inflated list-item
 * binding whose root is tagged with the field key. Text, numeric, email, URL and phone fields use
 * the edit text inside the row, while date and picklist fields hide it and show a tappable content
 * text with an icon. setValueForFormFields picks a writer from the field key, or else from the
 * display type, and multi-select values are drawn as removable chips in the row's item layout.
 * Enable and mandatory state are applied by looking up child views by id, so they work on any row
 * built here. Chip delete buttons follow the content text's enabled flag, so enableOrDisableField
 * should run before values are set.
 */
package com.calvodex.sdp.msp.request.addrequest

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.databinding.LayoutListItemDeleteBinding
import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateTechnicianLayoutListItemBinding
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.Fields
import com.calvodex.sdp.msp.model.RequestFormItem
import com.calvodex.sdp.msp.model.RequestStatusObject
import com.calvodex.sdp.msp.model.ResourceData
import com.calvodex.sdp.msp.model.SDPUserModel
import com.calvodex.sdp.msp.model.ServiceApprover
import com.calvodex.sdp.msp.model.isNotNullOrEmpty
import com.calvodex.sdp.msp.request.DisplayType
import com.calvodex.sdp.msp.util.replaceIfNullOrBlank
import com.calvodex.sdp.msp.util.setMandatory
import com.calvodex.sdp.msp.util.setMaxLength
import com.calvodex.sdp.msp.util.toDateString
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.view.RobotoTextView
import javax.inject.Inject

/**
 * UI Utils to build the request form, so reusable UIs are handled in this utils class.
 */
class RequestFormUIUtils @Inject constructor(private val layoutInflater: LayoutInflater) {

    /**
     * Shared SDPUtil instance, used here only to read string resources for prompts and helper
     * text.
     */
    private val sdpUtil = SDPUtil

    /**
     * Inflates a new row with no parent on every call, so each field gets its own independent view
     * tree that the caller must attach.
     */
    private fun getInputView() =
        LayoutRequestTemplateTechnicianLayoutListItemBinding.inflate(layoutInflater)

    // This is used to show views like date and picklist field
    private fun getContentTextWithData(
        field: String, name: String, initialValue: String,
        startDrawableRes: Int? = null, endDrawableRes: Int? = null, isReadOnly: Boolean = false
    ) = getInputView().apply {
        // Disabling happens before any content is set, so the content text view is already
        // disabled when later code reads its isEnabled flag to decide whether chips may be
        // deleted.
        if (isReadOnly) {
            enableOrDisableField(this.root, false)
        }
        // The field key is stored as the root tag so the caller can find the row for a field
        // later.
        root.tag = field

        titleTextView.text = name

        // Editview
        editTextInputLayout.visibility = View.GONE

        // Textview
        contentTextView.apply {
            visibility = View.VISIBLE
            text = initialValue
            // Each drawable call replaces all four compound drawables, so a start icon and an end
            // icon are not combined; date fields pass only a start icon and picklists pass only an
            // end icon.
            if (startDrawableRes != null) {
                setCompoundDrawablesWithIntrinsicBounds(startDrawableRes, 0, 0, 0)
            }
            if (endDrawableRes != null) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, endDrawableRes, 0)
            }
        }
    }

    // This method is used for string, decimal, numericField field
    fun getInputFieldView(
        fieldName: String,
        fieldMetaData: Fields.FieldProperties,
        initialValue: String?,
        isReadOnly: Boolean = false
    ) = getInputView().apply {
        // The alias is needed because the nested apply and let blocks below rebind this and it,
        // and the helper text view must still be reached on the binding.
        val binding = this
        if (isReadOnly) {
            enableOrDisableField(binding.root, false)
        }
        titleTextView.visibility = View.GONE
        contentTextView.visibility = View.GONE
        multiSelectScrollView.visibility = View.GONE

        root.tag = fieldName

        editTextInputLayout.apply {
            visibility = View.VISIBLE
            // Keeps the layout's own hint when the display name is null or blank.
            hint = fieldMetaData.displayName.replaceIfNullOrBlank(hint)
        }

        contentEditText.apply {
            visibility = View.VISIBLE
            setText(initialValue.orEmpty())

            // Set constraints for Edit Text
            fieldMetaData.constraints?.let {
                // maxLength takes precedence over exactLength. For example, maxLength null and
                // exactLength 10 gives a limit of 10; maxLength 20 and exactLength 10 gives a
                // limit of 20, and the helper below still shows 10.
                val maxLength = it.maxLength ?: it.exactLength
                if (maxLength != null) {
                    setMaxLength(maxLength)
                }
                it.exactLength?.let {
                    // The helper text appears only when an exact length is set, with the number
                    // filled into the format string.
                    binding.requestTemplateHelperTextView.apply {
                        visibility = View.VISIBLE
                        text = String.format(
                            sdpUtil.getString(R.string.edittext_exact_value_helper_text),
                            it
                        )
                    }
                }
            }

            // The first matching display type wins, so a type that is both decimal and something
            // else is treated as decimal. Any type not listed falls back to plain text.
            inputType = when {
                DisplayType.isDecimal(fieldMetaData.displayType) ||
                        DisplayType.isCurrency(fieldMetaData.displayType) -> {
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }

                DisplayType.isWebUrl(fieldMetaData.displayType) -> {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                }

                DisplayType.isPhone(fieldMetaData.displayType) -> {
                    InputType.TYPE_CLASS_PHONE
                }

                DisplayType.isEmail(fieldMetaData.displayType) -> {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                }

                DisplayType.isNumericField(fieldMetaData.displayType) -> {
                    InputType.TYPE_CLASS_NUMBER
                }

                else -> {
                    InputType.TYPE_CLASS_TEXT
                }
            }

            // The match ignores case, so "single line" also counts. A null display type gives a
            // multi-line edit text.
            setSingleLine(fieldMetaData.displayType?.contains("Single Line", true) ?: false)
            fieldMetaData.displayType?.let {
                if (it.contains("Multi Line", true)) {
                    // Multi-line fields grow to at most five lines before scrolling.
                    maxLines = 5
                }
            }
        }
    }

    // This method is used for date and time type
    fun getDateTimeField(
        fieldName: String, initialValue: String?, fieldMetaData: Fields.FieldProperties,
        isReadOnly: Boolean = false
    ) = getContentTextWithData(
        field = fieldName, name = fieldMetaData.displayName.orEmpty(),
        initialValue = initialValue ?: sdpUtil.getString(R.string.sdp_msp_select_date),
        startDrawableRes = R.drawable.ic_calandar, isReadOnly = isReadOnly
    )

    /**
     * When no value is given, the select prompt is shown in place of a value, and the end arrow
     * marks the row as a picker.
     */
    fun getPickListField(
        fieldName: String, initialValue: String? = null, fieldMetaData: Fields.FieldProperties,
        isReadOnly: Boolean = false
    ) = getContentTextWithData(
        field = fieldName, name = fieldMetaData.displayName.orEmpty(),
        initialValue = initialValue ?: sdpUtil.getString(R.string.sdp_msp_select_message),
        endDrawableRes = R.drawable.ic_search_arrow, isReadOnly = isReadOnly
    )

    /**
     * Works on any row from this class by looking up child ids, so views missing from a row are
     * skipped by the null-safe calls. A null field does nothing.
     */
    fun enableOrDisableField(field: LinearLayout?, isEnable: Boolean) {
        field?.apply {
            // Set enabled state and alpha for the whole layout
            if (isEnable)
                // Disabling sets the root to 65 percent alpha, and enabling restores full alpha.
                enableView(this)
            else
                disableView(this)

            findViewById<TextInputLayout>(R.id.edit_text_input_layout)?.isEnabled = isEnable

            val contentTextView = findViewById<TextView?>(R.id.content_text_view)
            contentTextView?.isEnabled = isEnable
            findViewById<LinearLayout?>(R.id.multi_select_list_items_layout)?.apply {
                // Hide the content text view when the disabled field already shows at least 1 item.
                if (contentTextView?.isVisible == true && children.count() > 0 && !isEnable) {
                    contentTextView.visibility = View.GONE
                }
                // INVISIBLE keeps the delete icon's space, so chip widths stay the same when the
                // row is toggled.
                children.forEach {
                    // Show/Hide item_delete view which is present inside the layout_list_item_delete.
                    it.findViewById<ImageView>(R.id.item_delete)?.visibility =
                        if (isEnable) View.VISIBLE else View.INVISIBLE
                }
            }

        }
    }

    /**
     * Only visible views get the mandatory mark, so an edit-text row marks its input layout and a
     * picker row marks its title.
     */
    fun updateMandatoryFieldStatus(field: LinearLayout?, isMandate: Boolean) {
        field?.apply {
            findViewById<TextInputLayout>(R.id.edit_text_input_layout)?.takeIf { it.isVisible }?.setMandatory(isMandate)
            findViewById<TextView?>(R.id.title_text_view)?.takeIf { it.isVisible }?.setMandatory(isMandate)
        }
    }

    /**
     * Routes a value to the right writer. Known field keys are checked first, and only unmatched
     * keys fall back to the display type. If neither matches, nothing is written. Views are found
     * inside itemView when one is given, otherwise the binding's views are used. tag is the enable
     * flag that gets stored on the target view.
     */
    fun setValueForFormFields(
        fieldKey: String,
        itemView: LinearLayout? = null,
        binding: LayoutRequestTemplateTechnicianLayoutListItemBinding? = null,
        displayType: String?,
        valueInForm: Any?,
        tag: Boolean?,
        onDeleteItemCallback: (id: Any?) -> Unit
    ) {
        // Subject, description and the other keys in this first group are free-text fields, so
        // their values go into the edit text and not the content text.
        when (fieldKey) {
            "impact_details", "subject", "description", "email_ids_to_notify" ->
                setTextFieldValues(
                    itemView = itemView?.findViewById<View>(R.id.content_edit_text)
                        ?: binding?.contentEditText,
                    valueInForm = valueInForm,
                    isEnable = tag
                )

            "scheduled_end_time", "scheduled_start_time", "first_response_due_by_time", "due_by_time",
            "responded_time", "completed_time", "created_time" ->
                setDateViewValues(
                    itemView = itemView?.findViewById<TextView>(R.id.content_text_view) ?: binding?.contentTextView,
                    valueInForm = valueInForm,
                    isEnable = tag
                )

            "assets", "service_approvers" ->
                setValueForMultiSelectField(itemView, binding, valueInForm, tag, onDeleteItemCallback)

            "technician", "impact", "priority", "status", "urgency", "item", "mode", "site", "category", "group",
            "level", "subcategory", "request_type", "service_category" ->
                setTextFieldValues(
                    itemView = itemView?.findViewById<TextView>(R.id.content_text_view) ?: binding?.contentTextView,
                    valueInForm = valueInForm,
                    isEnable = tag
                )

            // Update value as per fieldtype
            else -> {
                // Checkbox and multi-select types are drawn as chips; picklist, decision box and
                // radio button types show a single name; date-time shows a formatted date; and
                // edit-text types write into the input.
                if (DisplayType.isCheckBox(displayType) || DisplayType.isMultiSelect(displayType))
                    setValueForMultiSelectField(
                        itemView = itemView,
                        binding = binding,
                        valueInForm = valueInForm,
                        isEnable = tag,
                        onDeleteItemCallback = onDeleteItemCallback
                    )
                else if (DisplayType.isPickList(displayType)
                    || DisplayType.isDecisionBox(displayType)
                    || DisplayType.isRadioButton(displayType)
                )
                    // Picklist, decision box and radio button types show one chosen value in the
                    // content text.
                    setTextFieldValues(
                        itemView = itemView?.findViewById<TextView>(R.id.content_text_view) ?: binding?.contentTextView,
                        valueInForm = valueInForm, isEnable = tag
                    )
                else if (DisplayType.isDateTime(displayType))
                    // Date-time fields use the date formatter, which reads only the UDF item of
                    // AddRequestData.
                    setDateViewValues(
                        itemView = itemView?.findViewById<TextView>(R.id.content_text_view) ?: binding?.contentTextView,
                        valueInForm = valueInForm,
                        isEnable = tag
                    )
                else if (isEditTextField(displayType))
                    // isEditTextField covers the same display types that getInputFieldView builds
                    // with an edit text.
                    setTextFieldValues(
                        itemView = itemView?.findViewById<View>(R.id.content_edit_text)
                            ?: binding?.contentEditText,
                        valueInForm = valueInForm,
                        isEnable = tag
                    )
            }
        }

    }

    /**
     * This is used to set/Display value to Edittext/textview
     * If the passing valueInForm is null, shows the initial hint values.
     * **/
    private fun setTextFieldValues(
        itemView: View?, valueInForm: Any? = null, isEnable: Boolean? = null
    ) {
        // The EditText check must come first, since EditText is a subclass of TextView and would
        // otherwise get the text-view branch. An edit text gets an empty string for an unknown
        // value, while a text view gets the select prompt.
        itemView?.apply {
            if (this is EditText) this.setText(getStringValueForEditText(valueInForm).orEmpty())
            else if (this is TextView) this.text = getStringValueForTextView(valueInForm)
                ?: sdpUtil.getString(R.string.sdp_msp_select_message)
            // The enable flag is stored as the view's tag, replacing any tag it had; a null flag
            // leaves the tag unchanged.
            isEnable?.let { setTag(it) }
        }
    }

    /**
     * Only AddRequestData carrying a UDF item is formatted as a date. Any other value, including a
     * plain string, shows the select-date prompt.
     */
    private fun setDateViewValues(itemView: TextView?, valueInForm: Any?, isEnable: Boolean?) {
        itemView?.apply {
            this.text = if (valueInForm is AddRequestData)
                if (valueInForm.udfDataItem.isNotNullOrEmpty())
                    // The non-null assertion relies on isNotNullOrEmpty having just checked the
                    // UDF item.
                    valueInForm.udfDataItem!!.value.toDateString()
                else sdpUtil.getString(R.string.sdp_msp_select_date)
            else sdpUtil.getString(R.string.sdp_msp_select_date)
            isEnable?.let { setTag(it) }
        }
    }

    /**
     * Redraws the chips for a multi-select row, then resets the dropdown text to the select
     * prompt, because the chips now show the chosen values.
     */
    private fun setValueForMultiSelectField(
        itemView: LinearLayout? = null, binding: LayoutRequestTemplateTechnicianLayoutListItemBinding? = null,
        valueInForm: Any?, isEnable: Boolean?,
        onDeleteItemCallback: (id: Any?) -> Unit
    ) {
        val value = itemView?.findViewById<LinearLayout>(R.id.multi_select_list_items_layout)
            ?: binding?.multiSelectListItemsLayout
        val dropdwnView = itemView?.findViewById<RobotoTextView>(R.id.content_text_view) ?: binding?.contentTextView
        value?.let {
            // Whether chips can be deleted comes from the dropdown's current enabled state, which
            // enableOrDisableField sets, and not from the isEnable argument. With no dropdown
            // view, chips are not deletable.
            val isViewEnabled = dropdwnView?.isEnabled ?: false
            val valuesUpdated = createChipForMultiSelectValues(
                multiselectView = it, valueInForm = valueInForm,
                isEnable = isViewEnabled,
                onDeleteItemCallback = onDeleteItemCallback
            )
            dropdwnView?.apply {
                // The prompt is hidden only when the row is disabled and at least one chip was
                // added, so an empty disabled row still shows it.
                visibility = if (!isViewEnabled && valuesUpdated) View.GONE else View.VISIBLE
            }
        }
        // Runs even when no item layout was found. It passes a null value on purpose so the
        // dropdown shows the select prompt, and stores the enable flag as its tag.
        setTextFieldValues(
            itemView = dropdwnView, valueInForm = null, isEnable = isEnable
        )
    }

    /** Creates chip items for the multi select values and displays them in the multiselectLayout.
     * Returns true if any chip was added. */
    private fun createChipForMultiSelectValues(
        multiselectView: LinearLayout, valueInForm: Any?, isEnable: Boolean,
        onDeleteItemCallback: (id: Any?) -> Unit
    ) : Boolean {
        // Clearing first means repeated calls replace the chips rather than add duplicates, and an
        // unmatched value leaves the layout empty.
        multiselectView.removeAllViews()
        // ValueInform is a list of [RequestFormItem]
        if (valueInForm is AddRequestData && !valueInForm.addRequestListItem.isNullOrEmpty()) {
            // The checks run in order and the first one that matches returns. An AddRequestData
            // holding both a request item list and a string list shows only the request items.
            return createChipForRequestFormItemList(
                multiselectView = multiselectView, addRequestListItem = valueInForm.addRequestListItem,
                isEnable = isEnable, onDeleteItem = onDeleteItemCallback
            )
        }
        // ValueInform is ArrayList of String
        if (valueInForm is AddRequestData && !valueInForm.listOfStrings.isNullOrEmpty()) {
            return createChipForStringList(
                multiselectView = multiselectView, stringListItem = valueInForm.listOfStrings,
                isEnable = isEnable, onDeleteItem = onDeleteItemCallback
            )
        }

        // Add Resources fields.
        if (valueInForm is AddRequestResourcesData && valueInForm.resourcesListData.isNotEmpty()) {
            return createChipForResourceDataList(
                multiselectView = multiselectView, addRequestListItem = valueInForm.resourcesListData,
                isEnable = isEnable, onDeleteItem = onDeleteItemCallback
            )
        }

        // ValueInform is ServiceApprover object([orgRoles] and [users] are list).
        if (valueInForm is ServiceApprover && !valueInForm.isEmpty()) {
            return createChipForServiceApprovers(
                multiselectView = multiselectView, serviceApprovers = valueInForm,
                isEnable = isEnable, onDeleteItem = onDeleteItemCallback
            )
        }
        return false
    }

    /**
     * This method is used to create the items for the users and org roles
     * present inside the serviceApprovers Object and display them in the multiselectLayout.
     *
     * @param multiselectView The parent view where the chips will be added.
     * @param serviceApprovers The ServiceApprover object containing orgRoles and users.
     * @param isEnable Whether the user chips can be deleted.
     * @param onDeleteItem A function to handle the deletion of a selected item.
     */
    private fun createChipForServiceApprovers(
        multiselectView: LinearLayout, serviceApprovers: ServiceApprover, isEnable: Boolean,
        onDeleteItem: (id: Any?) -> Unit
    ) : Boolean {
        // The result is worked out before the loops: true if there is at least one user or one org
        // role.
        val isUpdated = serviceApprovers.users.isNotEmpty()
                || serviceApprovers.orgRoles.isNotEmpty()
        // Create chips for users
        serviceApprovers.users.forEach { user ->
            LayoutListItemDeleteBinding.inflate(layoutInflater).apply {
                itemName.text = user.name
                // A user chip is tagged with the raw user id, and that tag is what the delete
                // callback receives.
                root.tag = user.id
                itemDelete.visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
                // Set the click listener on the delete view
                itemDelete.setOnClickListener {
                    if (isEnable) {
                        // The delete goes through only when the chip container has a tag. The
                        // suffix-stripped value is used only for this non-null check.
                        val objectType = multiselectView.tag?.toString()?.removeSuffix("multiselect_list_view")
                        if (objectType != null) {
                            onDeleteItem(root.tag)
                            // The chip is removed from the layout after the callback, so the
                            // caller updates its data before the view is gone.
                            multiselectView.removeView(this.root)
                        }
                    }
                }
                // Chips are added in list order, with users before org roles.
                multiselectView.addView(root)
            }
        }

        // Create chips for org roles
        serviceApprovers.orgRoles.forEach { orgRole ->
            LayoutListItemDeleteBinding.inflate(layoutInflater).apply {
                itemName.text = orgRole.name
                // An org role id gets a suffix, for example 42 becomes "42_orgRoleId", so the
                // delete callback can tell it apart from a user with the same id.
                root.tag = "${orgRole.id}_orgRoleId"
                itemDelete.visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
                // Set the click listener on the delete view
                itemDelete.setOnClickListener {
                    if (isEnable) {
                        val objectType = multiselectView.tag?.toString()?.removeSuffix("multiselect_list_view")
                        if (objectType != null) {
                            onDeleteItem(root.tag)
                            multiselectView.removeView(this.root)
                        }
                    }
                }
                multiselectView.addView(root)
            }
        }

        return isUpdated
    }

    /** Create [LayoutListItemDeleteBinding] view for RequestFormItemList and add them to LinearLayout */
    private fun createChipForRequestFormItemList(
        multiselectView: LinearLayout, addRequestListItem: ArrayList<RequestFormItem>?, isEnable: Boolean,
        onDeleteItem: (id: Any?) -> Unit
    ) : Boolean {
        // The flag is set inside the loop, so a null or empty list returns false.
        var isUpdated = false
        addRequestListItem?.forEach {
            isUpdated = true
            LayoutListItemDeleteBinding.inflate(layoutInflater).apply {
                itemName.text = it.name
                // The item id becomes the chip tag and is passed to onDeleteItem when the chip is
                // deleted.
                root.tag = it.id
                itemDelete.visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
                itemDelete.setOnClickListener {
                    if (isEnable) {
                        // A container with no tag ignores the tap, so neither the callback nor the
                        // removal happens.
                        val objectType = multiselectView.tag?.toString()?.removeSuffix("multiselect_list_view")
                        if (objectType != null) {
                            onDeleteItem(root.tag)
                            multiselectView.removeView(this.root)
                        }
                    }
                }
                multiselectView.addView(root)
            }
        }
        return isUpdated
    }

    private fun createChipForStringList(
        multiselectView: LinearLayout, stringListItem: ArrayList<String>?, isEnable: Boolean,
        onDeleteItem: (id: Any?) -> Unit
    ) : Boolean {
        // String values have no separate id, so each string serves as both the label and the tag.
        var isUpdated = false
        stringListItem?.forEach {
            isUpdated = true
            LayoutListItemDeleteBinding.inflate(layoutInflater).apply {
                itemName.text = it
                // With duplicate strings, both chips carry equal tags and the callback cannot tell
                // them apart.
                root.tag = it
                itemDelete.visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
                itemDelete.setOnClickListener {
                    if (isEnable) {
                        val objectType = multiselectView.tag?.toString()?.removeSuffix("multiselect_list_view")
                        if (objectType != null) {
                            onDeleteItem(root.tag)
                            multiselectView.removeView(this.root)
                        }
                    }
                }
                multiselectView.addView(root)
            }
        }
        return isUpdated
    }

    /**
     * Resource chips follow the same tag and delete rules as request-item chips, using the
     * resource's id and name.
     */
    private fun createChipForResourceDataList(
        multiselectView: LinearLayout, addRequestListItem: ArrayList<ResourceData>?, isEnable: Boolean,
        onDeleteItem: (id: Any?) -> Unit
    ) : Boolean {
        var isUpdated = false
        addRequestListItem?.forEach {
            isUpdated = true
            LayoutListItemDeleteBinding.inflate(layoutInflater).apply {
                itemName.text = it.name
                root.tag = it.id
                itemDelete.visibility = if (isEnable) View.VISIBLE else View.INVISIBLE
                itemDelete.setOnClickListener {
                    if (isEnable) {
                        val objectType = multiselectView.tag?.toString()?.removeSuffix("multiselect_list_view")
                        if (objectType != null) {
                            // The callback runs before the view is removed, the same order used by
                            // the other chip builders.
                            onDeleteItem(root.tag)
                            multiselectView.removeView(this.root)
                        }
                    }
                }
                multiselectView.addView(root)
            }
        }
        return isUpdated
    }

    /*** This method is specially used to set the value for Edittext */
    private fun getStringValueForEditText(valueInForm: Any?): String? {
        // Only AddRequestData and AddRequestResourcesData supply their string member. Object items
        // are ignored here because an edit text holds free text.
        return when {
            valueInForm is String -> valueInForm
            valueInForm is AddRequestData -> valueInForm.string
            valueInForm is AddRequestResourcesData -> valueInForm.string
            // Only the first element is checked for being a String, and the list is joined with
            // commas, so ["a", "b"] becomes "a,b".
            valueInForm is ArrayList<*> && valueInForm.isNotEmpty() && valueInForm[0] is String -> valueInForm.joinToString(",")
            else -> null
        }
    }

    /*** This method is specially used to set the value to textview*/
    private fun getStringValueForTextView(valueInForm: Any?): String? {
        // Returns null when nothing usable is found, and setTextFieldValues then shows the select
        // prompt.
        return when {
            valueInForm is String -> valueInForm
            // For AddRequestData, the first non-blank value wins, in this order: object item name,
            // UDF value, plain string.
            valueInForm is AddRequestData -> when {
                !valueInForm.addRequestObjectItem?.name.isNullOrBlank() -> valueInForm.addRequestObjectItem!!.name
                !valueInForm.udfDataItem?.value.isNullOrBlank() -> valueInForm.udfDataItem!!.value
                !valueInForm.string.isNullOrBlank() -> valueInForm.string
                else -> null
            }

            // A resource's name is preferred over its plain string, and blanks are skipped.
            valueInForm is AddRequestResourcesData -> when {
                !valueInForm.resourceData?.name.isNullOrBlank() -> valueInForm.resourceData!!.name
                !valueInForm.string.isNullOrBlank() -> valueInForm.string
                else -> null
            }

            // Status and user objects show their name, and a blank name is treated the same as no
            // value.
            valueInForm is RequestStatusObject -> {
                if (!valueInForm.name.isNullOrBlank()) valueInForm.name
                else null
            }

            valueInForm is SDPUserModel -> {
                if (!valueInForm.name.isNullOrBlank()) valueInForm.name
                else null
            }

            valueInForm is ArrayList<*> && valueInForm.isNotEmpty() && valueInForm[0] is String -> valueInForm.joinToString(",")
            else -> null
        }
    }

    /**
     * Groups every display type shown through the content text as a picker instead of an edit
     * text.
     */
    private fun isDropDownViewField(fieldType: String?) =
        DisplayType.isPickList(fieldType)
            || DisplayType.isDecisionBox(fieldType)
            || DisplayType.isRadioButton(fieldType)
            || DisplayType.isCheckBox(fieldType)
            || DisplayType.isMultiSelect(fieldType)

    /**
     * Lists the display types that setValueForFormFields writes into the edit text.
     */
    private fun isEditTextField(fieldType: String?) = DisplayType.isDecimal(fieldType)
            || DisplayType.isCurrency(fieldType)
            || DisplayType.isWebUrl(fieldType)
            || DisplayType.isPhone(fieldType)
            || DisplayType.isEmail(fieldType)
            || DisplayType.isNumericField(fieldType)
            || DisplayType.isSingleLine(fieldType)
            || DisplayType.isMultiLine(fieldType)

    /**
     * Sets only the view's own state and alpha. Child views and delete icons are handled in
     * enableOrDisableField.
     */
    private fun disableView(view: View) {
        view.apply {
            isEnabled = false
            alpha = 0.65f
        }
    }

    /**
     * Full alpha and the enabled flag undo what disableView set.
     */
    private fun enableView(view: View) {
        view.apply {
            isEnabled = true
            alpha = 1f
        }
    }
}
