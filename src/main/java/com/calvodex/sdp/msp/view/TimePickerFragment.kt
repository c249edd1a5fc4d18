/*
 * Shows a time picker dialog that starts on a millisecond timestamp, in the device's 12- or
 * 24-hour style, and returns the chosen time as milliseconds through getTimeValueFromTimePicker.
 * Cancelling the dialog calls onTimePickerCancelled instead. The caller must set both callbacks
 * before the dialog appears.
 */
package com.calvodex.sdp.msp.view

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class TimePickerFragment(
    private val context: Activity? = null,
    private val time: Long = 0,
    private val initialValue: Long = 0,
    private val endValue: Long = 0,
) : DialogFragment(),
    TimePickerDialog.OnTimeSetListener {
    /**
     * Receives the chosen time as epoch milliseconds, on the starting timestamp's date or on
     * today's date.
     */
    var getTimeValueFromTimePicker: ((timeValue: Long) -> Unit)? = null
    var onTimePickerCancelled: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A picker the system re-creates (device turned, process restored) has lost its caller's
        // callback and values, so it closes instead of asking for a time nobody receives.
        if (savedInstanceState != null) return super.onCreateDialog(savedInstanceState).also { dismiss() }
        val calendar = Calendar.getInstance()
        // Zero means there is no starting time, so the picker opens at the current time.
        if (time != 0L) {
            calendar.timeInMillis = time
        }
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        val currentMinute = calendar.get(Calendar.MINUTE)
        // Follows the device's clock setting rather than a fixed format.
        val is24HourFormat = DateFormat.is24HourFormat(context)

        val timePicker = TimePickerDialog(context!!, this, currentHour, currentMinute, is24HourFormat)

        return timePicker
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val selectedTime = getTime(hourOfDay, minute)
        getTimeValueFromTimePicker?.invoke(selectedTime)
    }

    /**
     * Keeps the date of the starting timestamp, or today, replaces the hour and minute, and sets
     * seconds to zero. For example, a start of 3 May 09:15:42 and a pick of 18:05 gives 3 May
     * 18:05:00.
     */
    private fun getTime(hourOfDay: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        if (time != 0L) {
            calendar.timeInMillis = time
        }
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Runs when the dialog is cancelled, for example by back or by tapping outside, and not after
     * a time is set.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onTimePickerCancelled?.invoke()
    }
}
