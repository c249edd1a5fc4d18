/*
 * Configures an EditText for one UdfField according to its displayType, through a data-binding
 * adapter. Text, multi-line and numeric types become editable inputs. Date/Time and Pick List
 * types become non-focusable tap targets that open a date picker or a pick-list bottom sheet. The
 * picked value is written back into the item's defaultValue and shown in the field. Dates are kept
 * as epoch-millisecond strings and formatted with the date_format string.
 */
@file:JvmName("AssetUdfFieldsAdapterKt")

package com.calvodex.sdp.msp.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentActivity
import com.calvodex.sdp.msp.R
import com.calvodex.sdp.msp.activity.BaseActivity
import com.calvodex.sdp.msp.fragment.PickListChooserFragment
import com.calvodex.sdp.msp.model.UdfField
import com.calvodex.sdp.msp.util.SDPUtil
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil
import com.calvodex.sdp.msp.util.commonSearchInputData
import com.calvodex.sdp.msp.view.DatePickerFragment
import java.text.SimpleDateFormat
import java.util.Locale

private val sdpUtil = SDPUtil

@BindingAdapter("udfFieldProperty")
fun EditText.udfFieldProperty(item: UdfField) {
    // Resets the tag, text, click listener and end drawable first, because a recycled row may
    // rebind this EditText to a different field type. Without the reset, a text field could keep a
    // picker's icon or click handler.
    this.tag = item.fieldName
    setText(null)
    setOnClickListener(null)
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    isCursorVisible = true
    // Any type other than the three text kinds gets TYPE_NULL, so no text input type is set.
    this.inputType = when (item.displayType) {
        "Single Line" -> InputType.TYPE_CLASS_TEXT
        "Multi Line" -> InputType.TYPE_CLASS_TEXT.or(
            InputType.TYPE_TEXT_FLAG_MULTI_LINE
        )
        "Numeric Field" -> InputType.TYPE_CLASS_NUMBER
        else -> InputType.TYPE_NULL
    }

    if (item.displayType == "Single Line" || item.displayType == "Multi Line" ||
        item.displayType == "Numeric Field"
    ) {
        this.isFocusableInTouchMode = true
    }

    // These two types show the select prompt and cannot take focus, so a tap only reaches the
    // click listeners set below.
    if (item.displayType == "Date/Time Field" || item.displayType == "Pick List") {
        setText(R.string.sdp_msp_select_message)
        isCursorVisible = false
        isFocusable = false
    }

    if (item.displayType == "Date/Time Field") {
        setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            R.drawable.ic_calandar, 0
        )
        this.setOnClickListener {
            // The callback stores the picked value's string form as defaultValue and displays it
            // formatted through getDate.
            openDatePickerFragment(it.context, item.defaultValue).getDateValueFromDatePicker = {
                item.defaultValue = it.toString()
                setText(getDate(it))
            }
        }
    }
    if (item.displayType == "Pick List") {
        setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            R.drawable.ic_arrow_down_line_icon, 0
        )
        this.setOnClickListener {
            openPickListChooserFragment(item, it.context!!).setDataFetchCallback(
                selectedItem = item.defaultValue
            ) { selection ->
                if (selection != null) {
                    // Choosing the select prompt itself clears defaultValue to null but still
                    // shows the prompt. A null selection leaves both the item and the text
                    // unchanged.
                    item.defaultValue =
                        if (selection == sdpUtil.getString(R.string.sdp_msp_select_message)) {
                            null
                        } else {
                            selection
                        }
                    setText(selection)
                }
            }
        }
    }
    // Runs last so that a stored value replaces the select prompt. For Date/Time fields the value
    // must parse as a Long, or toLong throws NumberFormatException.
    item.defaultValue?.let {
        if (item.displayType == "Date/Time Field") {
            setText(getDate(it))
        } else {
            setText(it)
        }
    }
}

private fun getDate(time: String): String = getDate(time.toLong())

@SuppressLint("SimpleDateFormat")
private fun getDate(time: Long) =
    SimpleDateFormat(
        sdpUtil.getString(R.string.date_format),
        Locale.getDefault()
    ).format(time)

private fun openPickListChooserFragment(
    dataItem: UdfField,
    context: Context
): PickListChooserFragment {
    val bottomSheetFragment = PickListChooserFragment(null)
    // Appends the item's href to the server URL and "/api/v3". For example, href "/x" gives
    // serverUrl + "/api/v3/x".
    val fullApiUrl = sdpUtil.serverUrl + "/api/v3" + dataItem.href
    val args = Bundle()
    args.putString("input_data", commonSearchInputData)
    args.putString("api", fullApiUrl)
    args.putBoolean("is_search_needed", true)
    args.putBoolean("is_pick_list", true)
    bottomSheetFragment.arguments = args
    // The cast requires the hosting activity to be a BaseActivity. A null error falls back to the
    // session-timeout message.
    bottomSheetFragment.setLogoutCallback { error ->
        val activity = context.getActivity() as BaseActivity?
        if (activity != null) {
            val logoutMessage = error
                ?: context.getString(R.string.session_timeout_error_msg)
            activity.showLogOutErrorDialog(logoutMessage)
        }
    }
    bottomSheetFragment.show((context.getActivity() as FragmentActivity).supportFragmentManager, null)
    return bottomSheetFragment
}

private fun openDatePickerFragment(
    context: Context,
    defaultValue: String?
): DatePickerFragment {
    // A missing defaultValue opens the picker at 0L. A non-numeric value throws
    // NumberFormatException.
    val epochTime = defaultValue?.toLong() ?: 0L
    val datePickerFrag =
        DatePickerFragment(context.getActivity(), epochTime)
    datePickerFrag.show((context.getActivity() as FragmentActivity).supportFragmentManager, null)
    return datePickerFrag
}

// Unwraps context wrappers until the hosting activity is found.
private fun Context.getActivity(): Activity {
    if (this is Activity) {
        return this
    }
    if (this is ContextWrapper) {
        // Recurses through each wrapper's baseContext. A chain that ends in a context that is
        // neither an Activity nor a wrapper reaches the throw below.
        return baseContext.getActivity()
    }
    throw IllegalStateException("Non Activity based context")
}
