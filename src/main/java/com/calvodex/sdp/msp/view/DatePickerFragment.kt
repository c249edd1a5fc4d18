/*
 * Shows a date picker dialog that starts on a millisecond timestamp, with optional minimum and
 * maximum dates, and returns the chosen day as milliseconds through getDateValueFromDatePicker.
 * The caller passes the Activity and values through the constructor and must set the callback
 * before the picker is shown. A zero value means "unset" for every timestamp.
 */
package com.calvodex.sdp.msp.view

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calvodex.sdp.msp.R
import java.util.Calendar

class DatePickerFragment(
    private val context: Activity? = null,
    private val date: Long = 0,
    private val initialValue: Long = 0,
    private val endValue: Long = 0,
) : DialogFragment(),
    DatePickerDialog.OnDateSetListener {

    /**
     * Receives the picked date as epoch milliseconds; if it is left null, the selection goes
     * nowhere.
     */
    var getDateValueFromDatePicker: ((dateValue: Long) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A picker the system re-creates (device turned, process restored) has lost its caller's
        // callback and values, so it closes instead of asking for a date nobody receives.
        if (savedInstanceState != null) return super.onCreateDialog(savedInstanceState).also { dismiss() }
        val calendar = Calendar.getInstance()
        // Zero means there is no starting date, so the dialog opens on today.
        if (date != 0L) {
            calendar.timeInMillis = date
        }
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val datePicker = DatePickerDialog(context!!, R.style.AlertDialogTheme, this, currentYear, currentMonth, currentDay)
        // Dialog buttons exist only once the dialog is shown, so their text color is set in the
        // show listener.
        datePicker.setOnShowListener {
            val positiveButton = datePicker.getButton(DialogInterface.BUTTON_POSITIVE)
            val negativeButton = datePicker.getButton(DialogInterface.BUTTON_NEGATIVE)
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.floating_btn_green))
            negativeButton.setTextColor(ContextCompat.getColor(context, R.color.floating_btn_green))
        }

        // maxDate is applied only together with a nonzero minDate; an endValue given alone is
        // ignored.
        if (initialValue != 0L && endValue != 0L) {
            datePicker.datePicker.minDate = initialValue
            datePicker.datePicker.maxDate = endValue
        }
        else if (initialValue != 0L) {
            datePicker.datePicker.minDate = initialValue
        }
        return datePicker
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val selectDate = getDate(year, month, dayOfMonth)
        getDateValueFromDatePicker?.invoke(selectDate)
    }

    /**
     * Starts from the starting timestamp, or now, and replaces only the year, month and day, so
     * the time of day carries over. For example, a start of 3 May 14:30 and a pick of 10 June
     * gives 10 June 14:30; month is zero-based, as Calendar expects.
     */
    private fun getDate(year: Int, month: Int, dayOfMonth: Int): Long {
        val calendar = Calendar.getInstance()
        if (date != 0L) {
            calendar.timeInMillis = date
        }
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        return calendar.timeInMillis
    }
}
