/*
 * Copies every edit in a template text field into the view model's form values and converts the
 * text to the value type that the field uses. Each update is forced and flagged as coming from an
 * edit text.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import android.text.Editable
import android.text.TextWatcher

import com.calvodex.sdp.msp.databinding.LayoutRequestTemplateTechnicianLayoutListItemBinding
import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.AddRequestResourcesData
import com.calvodex.sdp.msp.model.RequestTemplate

fun setUpEditTextField(
    binding: LayoutRequestTemplateTechnicianLayoutListItemBinding,
    fieldData: RequestTemplate.Layout.Section.Field,
    activity: AddRequestActivity
) {
    binding.contentEditText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // count > 0 means characters were inserted; a change that only deletes has count 0 and
            // goes to the else branch.
            if (count > 0) {
                // Text that is blank after an insertion is stored as null rather than as an empty
                // wrapper.
                val data = if (s == null || s.isBlank()) {
                    null
                } else if (fieldData.name == "email_ids_to_notify") {
                    arrayListOf<String>().apply { addAll(s.split(",")) }
                } else if (fieldData.name.startsWith("qstn_")) {
                    AddRequestResourcesData(string = s.toString())
                } else {
                    AddRequestData(string = s.toString())
                }
                activity.viewModel.updateValuesInForms(fieldData.name, data, true, isEditText = true)
            } else {
                // After a deletion the text is wrapped even if it is blank, so a cleared field
                // stores an empty string rather than null, and email_ids_to_notify gets
                // AddRequestData here instead of a list.
                val data = if (fieldData.name.startsWith("qstn_")) {
                    AddRequestResourcesData(string = s.toString())
                } else {
                    AddRequestData(string = s.toString())
                }
                activity.viewModel.updateValuesInForms(fieldData.name, data, true, isEditText = true)
            }
        }
    })
}
