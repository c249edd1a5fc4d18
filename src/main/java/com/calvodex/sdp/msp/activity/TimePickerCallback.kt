/*
 * Applies a time chosen in a picker to the work log's start or end and recalculates the time
 * taken; both branches expect the model's start and end times to be set already.
 */
package com.calvodex.sdp.msp.activity

import com.calvodex.sdp.msp.R

class TimePickerCallback(private val isEndTime: Boolean, private val activity: AddWorkLogActivity) : (Long) -> Unit {
    override fun invoke(time: Long) {
        if (isEndTime) {
            val startTime = activity.workLogViewModel.startTime!!
            // An end time equal to the start is accepted; only an earlier one is rejected, leaving
            // the model unchanged.
            if (startTime > time) {
                activity.showSnackBar(message = activity.getString(R.string.worklog_date_validation_error_message))
            } else {
                activity.workLogViewModel.endTime = time
                activity.binding?.endTime?.setText(activity.getTimeString(time))
                activity.calculateTimeTaken()
            }
        } else {
            activity.workLogViewModel.startTime = time
            activity.binding?.startTime?.setText(activity.getTimeString(time))

            val endTime = activity.workLogViewModel.endTime!!
            // Moving the start past the end drags the end along, e.g. start 5000 over end 4000
            // sets both to 5000 and rewrites the end date and time fields.
            if (time > endTime) {
                activity.workLogViewModel.endTime = time
                activity.binding?.endDate?.setText(activity.getDateStringWithoutTime(time))
                activity.binding?.endTime?.setText(activity.getTimeString(time))
            }

            activity.calculateTimeTaken()
        }
    }
}
