/*
 * Keeps one of four hour splits in the view model in step with an hours or minutes field as the
 * user types. Each change rebuilds that split from the edited half plus the half already stored,
 * and the activity converts the pair to seconds. The activity then recalculates billing cost,
 * total cost and time spent in a fixed order.
 */
package com.calvodex.sdp.msp.activity

import android.text.Editable
import android.text.TextWatcher
import com.calvodex.sdp.msp.model.WorklogTimeSplitModel

/**
 * isHrs picks which half the field edits and layout picks the split by key; a key outside the four
 * known ones updates nothing but still triggers the recalculation.
 */
class TimeSplitTextWatcher(
    private val isHrs: Boolean,
    private val layout: String,
    private val activity: AddWorkLogActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Runs on every character change, so the model is updated while the user is still typing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (isHrs) {
            // A cleared field counts as zero, e.g. deleting the last digit turns "" into "0" and
            // hour.toLong() gives 0.
            val hour = s.toString().ifBlank { "0" }
            // The stored minutes are read back as a string and parsed with toLong, so the existing
            // split must already hold a numeric minutes value.
            when (layout) {
                "opr_hours_layout" -> activity.workLogViewModel.operHours =
                    WorklogTimeSplitModel.Worklog.TimeSplit.OperHours(hour, activity.workLogViewModel.operHours?.minutes.toString(), activity.convertHoursMinToSecond(hour.toLong(), activity.workLogViewModel.operHours?.minutes.toString().toLong()))
                "non_opr_hours_layout" -> activity.workLogViewModel.nonOperHours =
                    WorklogTimeSplitModel.Worklog.TimeSplit.NonOperHours(hour, activity.workLogViewModel.nonOperHours?.minutes.toString(), activity.convertHoursMinToSecond(hour.toLong(), activity.workLogViewModel.nonOperHours?.minutes.toString().toLong()))
                "weekend_hours_layout" -> activity.workLogViewModel.weekendHours =
                    WorklogTimeSplitModel.Worklog.TimeSplit.WeekendHours(hour, activity.workLogViewModel.weekendHours?.minutes.toString(), activity.convertHoursMinToSecond(hour.toLong(), activity.workLogViewModel.weekendHours?.minutes.toString().toLong()))
                "holiday_hours_layout" -> activity.workLogViewModel.holidayHours =
                    WorklogTimeSplitModel.Worklog.TimeSplit.HolidayHours(hour, activity.workLogViewModel.holidayHours?.minutes.toString(), activity.convertHoursMinToSecond(hour.toLong(), activity.workLogViewModel.holidayHours?.minutes.toString().toLong()))
            }
        } else {
            val minute = s.toString().ifBlank { "0" }
            // Mirror of the hours branch: the edited minutes are combined with the split's stored
            // hours, which must parse as a number.
            when (layout) {
                "opr_hours_layout" -> activity.workLogViewModel.operHours =
                    WorklogTimeSplitModel.Worklog.TimeSplit.OperHours(activity.workLogViewModel.operHours?.hours.toString(), minute, activity.convertHoursMinToSecond(activity.workLogViewModel.operHours?.hours.toString().toLong(), minute.toLong()))
                "non_opr_hours_layout" -> activity.workLogViewModel.nonOperHours =
                    WorklogTimeSplitModel.Worklog.TimeSplit.NonOperHours(activity.workLogViewModel.nonOperHours?.hours.toString(), minute, activity.convertHoursMinToSecond(activity.workLogViewModel.nonOperHours?.hours.toString().toLong(), minute.toLong()))
                "weekend_hours_layout" -> activity.workLogViewModel.weekendHours =
                    WorklogTimeSplitModel.Worklog.TimeSplit.WeekendHours(activity.workLogViewModel.weekendHours?.hours.toString(), minute, activity.convertHoursMinToSecond(activity.workLogViewModel.weekendHours?.hours.toString().toLong(), minute.toLong()))
                "holiday_hours_layout" -> activity.workLogViewModel.holidayHours =
                    WorklogTimeSplitModel.Worklog.TimeSplit.HolidayHours(activity.workLogViewModel.holidayHours?.hours.toString(), minute, activity.convertHoursMinToSecond(activity.workLogViewModel.holidayHours?.hours.toString().toLong(), minute.toLong()))
            }
        }
        // These calls run after the model update so each one sees the new split, starting with the
        // billing hours cost before the totals and time-spent display are refreshed.
        activity.getBillingHoursCost()
        activity.calculateBillingTotalCostTimeSpent()
        activity.setBillingCost()
        activity.setTotalCost()
        activity.setTimeSpentData()
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
