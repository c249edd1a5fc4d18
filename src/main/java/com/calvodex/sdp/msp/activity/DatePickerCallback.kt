/*
 * Validates a date chosen in a picker against the other end of the work log range. An accepted
 * date is stored in the activity's view model, shown in the matching date field, marks the date as
 * changed and triggers a recalculation of time taken. A rejected date only shows a snackbar and
 * leaves the model and fields untouched.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

class DatePickerCallback(private val isEndTime: Boolean, private val activity: AddWorkLogActivity) : (Long) -> Unit {
    override fun invoke(selectedDate: Long) {
        if (isEndTime) {
            // When no start time is set yet, the chosen end date is checked against the current
            // form time instead.
            val startTime = (activity.workLogViewModel.startTime ?: SDPUtil.currentTimeMillisForForm())!!
            if (startTime > selectedDate) {
                activity.showSnackBar(message = activity.getString(R.string.worklog_date_validation_error_message))
            } else {
                activity.workLogViewModel.endTime = selectedDate
                activity.binding?.endDate?.setText(activity.getDateStringWithoutTime(selectedDate))
                activity.workLogViewModel.dateChanged = true
                activity.calculateTimeTaken()
            }
        } else {
            val endTime = activity.workLogViewModel.endTime!!
            if (selectedDate > endTime) {
                activity.showSnackBar(message = activity.getString(R.string.worklog_date_validation_error_message))
            } else {
                activity.workLogViewModel.startTime = selectedDate
                activity.binding?.startDate?.setText(activity.getDateStringWithoutTime(selectedDate))
                activity.workLogViewModel.dateChanged = true
                activity.calculateTimeTaken()
            }
        }
    }
}
