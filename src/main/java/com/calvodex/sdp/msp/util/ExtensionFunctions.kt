/*
 * Gathers standalone extension helpers: pixel and file-size conversion, string parsing and checks,
 * date formatting, a debounced Flow of SearchView text, and a red asterisk for mandatory fields.
 * The CharSequence toDateString parses to Long and defers to the Long overload, which logs
 * failures through SDPUtil and returns null.
 */
package com.calvodex.sdp.msp.util

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.google.android.material.textfield.TextInputLayout
import com.calvodex.sdp.msp.R
import com.fensaza.scanner_library.utils.ScannerMode

import java.text.SimpleDateFormat

import kotlin.Pair
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import com.calvodex.sdp.msp.util.SDPUtil.INSTANCE as SDPUtil

/**
 * At density 3.0, 10 dp gives 30 px.
 */
fun Context.convertDpToPx(dp: Float): Float = dp * (resources.displayMetrics.density)

/**
 * Scales against the 160 dpi baseline: at 480 dpi, 10 dp gives 30 px.
 */
fun Context.dpToPixel(dp: Float): Float = dp * (resources.displayMetrics.densityDpi / 160f)

/**
 * Falls back to the alternate, or to an empty string if that is null too.
 */
infix fun CharSequence?.replaceIfNullOrBlank(alternateString: CharSequence?): CharSequence = if (this.isNullOrBlank()) alternateString ?: "" else this

fun EditText.setMaxLength(maxLength : Int) {
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

fun CharSequence?.toDateString(): String? =
    if (!this.isNullOrBlank() && this != "0") {
        // Reached only for non-blank text other than "0"; non-numeric text throws here, before the
        // Long overload's try block.
        this.toString().toLong().toDateString()
    } else {
        null
    }

/**
 * Keeps each distinct second value once, in first-seen order: seconds "x", "y", "x" give ["x",
 * "y"].
 */
fun ArrayList<Pair<ScannerMode, String>>.toStringList() : ArrayList<String> {
    return arrayListOf<String>().apply {
        for (i in 0 until this@toStringList.size) {
            if (!this.contains(this@toStringList[i].second)) {
                this@apply.add(this@toStringList[i].second)
            }
        }
    }
}

fun String?.isValidEmailId() : Boolean {
    return this?.let {
        Patterns.EMAIL_ADDRESS
            .matcher(it.trim())
            .matches()
    } ?: false
}

fun String.toIntArrayList() : ArrayList<Int> {
    return arrayListOf<Int>().apply {
        this@toIntArrayList.split(",").forEach {
            // Spaces are stripped first, so "1, 2,3" gives [1, 2, 3]; an empty piece or a
            // non-integer throws NumberFormatException.
            this.add(it.replace(" ", "").toInt())
        }
    }
}

fun Long.toFileSizeInMB(): String {
    // Divides by 2^20 = 1,048,576 bytes, so 5,242,880 becomes "5.00 MB".
    val fileSizeInMB = ((this.toDouble() / (2.0).pow((10.0 * 2.0))))
    return "%.2f MB".format(fileSizeInMB)
}

fun String.toFileSizeInMB(): String {
    return (this.toLongOrNull() ?: 0L).toFileSizeInMB()
}

/**
 * Replaces any existing query listener on the view; submit is ignored, and text is emitted after
 * 1000 ms unchanged, skipping repeats.
 */
fun SearchView.onSearchQueryChanged(): Flow<String> {
    val searchQuery = MutableStateFlow("")

    setOnQueryTextListener(object : SearchView.OnQueryTextListener {

        override fun onQueryTextSubmit(query: String?): Boolean {
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            searchQuery.value = newText.orEmpty()
            return true
        }
    })

    return searchQuery
        .debounce(1000)
        .distinctUntilChanged()
        .flowOn(Dispatchers.Default)
}

fun Long?.toDateString(): String? {
    return try {
        val dateFormat = SDPUtil.getString(R.string.sdp_msp_date_time_format)
        // A null receiver makes format throw, so it reaches the catch and also yields null.
        SimpleDateFormat(dateFormat).format(this)
    } catch (e: Exception) {
        SDPUtil.handleException(e)
        null
    }
}

fun TextView.setMandatory(isMandatory: Boolean) {
    val hint = text?.toString() ?: ""
    // Returns when the trailing " *" already matches the wanted state, so repeated calls never
    // stack markers.
    if (hint.endsWith(" *") == isMandatory) return

    text = if (isMandatory) {
        val mandatoryColor = Color.RED
        SpannedString(
            SpannableStringBuilder().apply {
                append(hint)
                // length is read before append, so the red span covers exactly the appended " *".
                setSpan(
                    ForegroundColorSpan(mandatoryColor),
                    length,
                    append(" *").length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        )
    } else {
        hint.replaceFirst(" *", "")
    }
}

val String.isDemoServer: Boolean
    get() = contains("demo.helpdesk.example")

fun TextInputLayout.setMandatory(isMandatory: Boolean) {
    val hint = hint?.toString() ?: ""
    if (hint.endsWith(" *") == isMandatory) return

    if (isMandatory) {
        val mandatoryColor = Color.RED
        this.hint = SpannedString(
            SpannableStringBuilder().apply {
                append(hint)
                setSpan(
                    ForegroundColorSpan(mandatoryColor),
                    length,
                    append(" *").length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        )
    } else {
        this.hint = hint.replaceFirst(" *", "")
        // Unmarking also clears the helper text.
        helperText = null
    }
}
