package com.calvodex.sdp.msp.requestmodules

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calvodex.sdp.msp.AppDriver
import com.calvodex.sdp.msp.requests.settle
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** What a person does around a request's modules: open a request from the list, answer dialogs. */
fun AppDriver.on(screen: String) = settle { activity.javaClass.simpleName == screen }

fun AppDriver.shows(text: String) = settle { screen().contains(text) }

/** Lets the screen finish what it loads on opening, as a person waits before typing. */
fun AppDriver.pause(millis: Long = 1500): AppDriver {
    await(millis) { false }
    return this
}

/** Like await (the app's delayed work, such as a screen closing after a pause, comes due as time passes). */
fun AppDriver.settle(done: () -> Boolean) = await(done = done)

/** Picks All Requests and taps the request with this subject (one of the newest, or one found by [search]): its view is shown. */
fun AppDriver.openRequest(subject: String, search: String? = null): AppDriver {
    if (shownDialog() != null) answer() // the list's first load may fail on the default filter
    click("filter_title").tapRow("All Requests")
    assertTrue(screen(), settle { shown("request_list") })
    if (search != null) pause().menu("search_menu").type("search_src_text", search)
    assertTrue(screen(), settle { runCatching { viewWithText(subject) }.isSuccess })
    clickText(subject)
    assertTrue(screen(), on("RequestViewActivity"))
    assertTrue(screen(), shows(subject))
    return this
}

/** Opens one of the request view's modules by its icon and waits for its screen and what it loads (a dialog covers it). */
fun AppDriver.module(icon: String, screen: String): AppDriver {
    click(icon)
    assertTrue(screen(), on(screen))
    return settle()
}

/** The view named [child] in the list row that shows [text]. */
fun AppDriver.inRowOf(text: String, child: String): View {
    val id = activity.resources.getIdentifier(child, "id", activity.packageName)
    var row: View? = viewWithText(text)
    while (row != null && row.findViewById<View>(id) == null) row = row.parent as? View
    return row?.findViewById(id) ?: throw AssertionError("no '$child' in the row of '$text':\n${screen()}")
}

private fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

/** Presses a button (DialogInterface.BUTTON_POSITIVE/NEGATIVE) of the dialog on top. */
fun AppDriver.answer(which: Int = DialogInterface.BUTTON_POSITIVE): AppDriver {
    assertTrue(screen(), settle { shownDialog() != null })
    val button = when (val d = shownDialog()) {
        is androidx.appcompat.app.AlertDialog -> d.getButton(which)
        is android.app.AlertDialog -> d.getButton(which)
        else -> throw AssertionError("no alert dialog:\n${screen()}")
    }
    return click(button)
}

/** Taps the row of the open bottom sheet or dialog that shows [text]. */
fun AppDriver.tapRow(text: String): AppDriver {
    var row: View? = null
    assertTrue("no row '$text':\n${screen()}", settle { row = dialogView(text); row != null })
    return click(row!!)
}

private fun AppDriver.dialogView(text: String): View? {
    val roots = ArrayList<View>()
    (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f ->
        (f as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView?.let(roots::add)
    }
    ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d -> d.window?.decorView?.let(roots::add) }
    for (root in roots.reversed()) find(root) { it is TextView && it.isShown && it.text.contains(text) }?.let { return it }
    return null
}

private fun find(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
    return null
}

/** Taps the item that reads [text] in the list of the alert dialog on top (a chooser such as "Upload from"). */
fun AppDriver.pick(text: String): AppDriver {
    assertTrue(screen(), settle { shownDialog() != null && runCatching { viewWithText(text) }.isSuccess })
    return clickText(text)
}
