/*
 * Stores a date picked for a user-defined field under fieldKey as a field change, wrapped in
 * AddRequestData.
 */
package com.calvodex.sdp.msp.request.addrequest.activity

import com.calvodex.sdp.msp.model.AddRequestData
import com.calvodex.sdp.msp.model.UdfData
import com.calvodex.sdp.msp.util.toDateString

internal class TimePickerDateSelectionAction(
    private val selectedDateValue:Long?,
    private val activity: AddRequestActivity,
    private val fieldKey:String
):()->Unit{
    override fun invoke() {
        val selectedDate= selectedDateValue.toDateString()
        // UdfData gets the formatted date string first and the raw Long value, as text, second.
        val data = UdfData(selectedDate,selectedDateValue.toString())
        activity.viewModel.updateValuesInForms(fieldKey,AddRequestData(udfDataItem = data),onFieldChange = true)
    }
}
