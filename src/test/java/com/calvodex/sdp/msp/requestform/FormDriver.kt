package com.calvodex.sdp.msp.requestform

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What a person does on the add/edit request form: the form's fields are found by their field key. */
/** Taps the view showing [text] once the screen shows it. */
fun AppDriver.clickShown(text: String): AppDriver {
    assertTrue("no '$text':\n${screen()}", await { runCatching { viewWithText(text) }.isSuccess })
    return clickText(text)
}

/** The form field view for [key] (request or resource section), once the form shows it. */
fun AppDriver.field(key: String): View {
    assertTrue(screen(), await { activity.window.decorView.findViewWithTag<View>(key) != null })
    return activity.window.decorView.findViewWithTag(key)
}

fun AppDriver.fieldText(key: String): String =
    field(key).findViewById<TextView>(R.id.content_text_view).text.toString()

fun AppDriver.typeField(key: String, text: String): AppDriver {
    field(key).findViewById<EditText>(R.id.content_edit_text).setText(text)
    idle()
    return this
}

/** Whether the field's title (a chooser) or hint (a text field) carries the mandatory mark " *". */
fun AppDriver.isMandatory(key: String): Boolean {
    val title = field(key).findViewById<TextView>(R.id.title_text_view)
    val input = field(key).findViewById<TextInputLayout>(R.id.edit_text_input_layout)
    return if (input?.isShown == true) input.hint.toString().endsWith(" *") else title.text.endsWith(" *")
}

/** Opens the field's chooser, searches it for [value] when [search] and taps the row that starts with [value]. */
fun AppDriver.pick(key: String, value: String, search: Boolean = false): AppDriver {
    click(field(key).findViewById<View>(R.id.content_text_view))
    if (search) {
        var box: View? = null
        assertTrue("no search box:\n${screen()}", await { box = dialogView { it is SearchView && it.isShown }; box != null })
        await(1200) { false } // the chooser reads queries typed after its first second
        (box as SearchView).setQuery(value, false)
        idle()
    }
    return tapRow(value)
}

/** Taps the row of the open chooser or dialog whose text starts with [text]. */
fun AppDriver.tapRow(text: String): AppDriver {
    var row: View? = null
    // a row below the sheet's fold is scrolled to, as a finger would
    var next = 0
    assertTrue("no row '$text':\n${screen()}", await {
        row = dialogText(text)
        if (row == null) (dialogView { it is RecyclerView && it.isShown } as RecyclerView?)?.let { it.scrollToPosition(next++ % maxOf(1, it.adapter?.itemCount ?: 1)) }
        row != null
    })
    return click(row!!)
}

private fun AppDriver.dialogText(text: String): View? =
    dialogView { it is TextView && it !is EditText && it.isShown && it.text.startsWith(text) }

private fun AppDriver.dialogView(test: (View) -> Boolean): View? {
    val roots = ArrayList<View>()
    (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f ->
        (f as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView?.let(roots::add)
    }
    ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d -> d.window?.decorView?.let(roots::add) }
    for (root in roots.reversed()) find(root, test)?.let { return it }
    return null
}

private fun find(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
    return null
}

/** Answers the file picker the form opened with a file of [name] holding [content]. */
fun AppDriver.answerPicker(name: String, content: String): AppDriver =
    pick(File.createTempFile("upload", null).resolveSibling(name).apply { writeText(content) })
