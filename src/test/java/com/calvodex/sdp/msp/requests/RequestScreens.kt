package com.calvodex.sdp.msp.requests

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvodex.sdp.msp.AppDriver
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** What a person does on the request screens, in the words of AppDriver. */

fun AppDriver.on(screen: String) = await { activity.javaClass.simpleName == screen }

/** Whether a shown text view (screen or dialog) shows [text]. */
fun AppDriver.shows(text: String) = runCatching { viewWithText(text) }.isSuccess

fun AppDriver.waitFor(text: String): AppDriver {
    val shown = await { shows(text) }
    assertTrue("no '$text':\n${screen()}", shown)
    return this
}

/** Opens the navigation drawer and taps its item. */
fun AppDriver.drawer(item: String): AppDriver {
    menu("home").await { shown(item) } // the toolbar's Menu button; the drawer slides in
    return click(item)
}

/** Scrolls the list [list] (an id name) until a row shows [text], as a finger would. */
fun AppDriver.scrollTo(list: String, text: String): AppDriver {
    await { shown(list) } // a sheet shows its list once loaded
    val rv = view(list) as RecyclerView
    for (i in 0 until (rv.adapter?.itemCount ?: 0)) {
        if (shows(text)) return this
        rv.scrollToPosition(i)
        await(100) { false } // the list is laid out again on the next frame
    }
    return waitFor(text)
}

/** Taps the row of a list that shows [text]. */
fun AppDriver.tapRow(list: String, text: String): AppDriver = scrollTo(list, text).clickText(text)

/** The texts that the rows of [list] show in the view [field] (the rows laid out). */
fun AppDriver.rowTexts(list: String, field: String): List<String> {
    val rv = view(list) as RecyclerView
    val id = activity.resources.getIdentifier(field, "id", activity.packageName)
    return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
}

/** Pulls the list down: the swipe layout starts refreshing and tells its listener. */
fun AppDriver.pullToRefresh(layout: String): AppDriver {
    val swipe = view(layout) as SwipeRefreshLayout
    swipe.isRefreshing = true
    ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
    idle()
    return this
}

/** Taps the button of the shown alert dialog that reads [text]. */
fun AppDriver.answer(text: String): AppDriver {
    val dialog = ShadowDialog.getLatestDialog()
    val buttons = if (dialog is AlertDialog) listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).map { dialog.getButton(it) }
    else (0 until 3).mapNotNull { (dialog as androidx.appcompat.app.AlertDialog).getButton(-1 - it) }
    val button = buttons.firstOrNull { it != null && it.text.toString().equals(text, true) }
    assertTrue("no button '$text':\n${screen()}", button != null)
    return click(button!!)
}

/** The text of the latest snackbar (Material's snackbar text view). */
fun AppDriver.snackbar(): String? {
    fun find(v: View): TextView? {
        if (v.id == com.google.android.material.R.id.snackbar_text && v is TextView && v.text.isNotEmpty()) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    return find(activity.window.decorView)?.text?.toString()
}

/** The action bar's title and subtitle. */
fun AppDriver.barTitle() = (activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.title?.toString()

fun AppDriver.barSubtitle() = (activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.subtitle?.toString()

/** The ids of all the requests that the request list holds, scrolling through it. */
fun AppDriver.listedIds(): Set<String> {
    val list = view("request_list") as RecyclerView
    val ids = HashSet<String>()
    for (i in 0 until list.adapter!!.itemCount) {
        list.scrollToPosition(i)
        idle()
        ids += rowTexts("request_list", "request_id")
    }
    return ids
}

/**
 * Shows the request list of the filter [name] (picked from the title's filter list unless it is the current one): a
 * first start shows the app's default filter or the first fetched one, as the filters land in time.
 */
fun AppDriver.showFilter(name: String): AppDriver {
    settle() // the first lists that the start asked for are in (a late one would replace the list picked)
    if (text("filter_title") != name) click("filter_title").tapRow("recycler_view", name)
    assertTrue(screen(), await { text("filter_title") == name })
    return settle() // its list is in
}

/** The view [name] of the request page that the request view shows (its pager keeps the neighbours laid out too). */
fun AppDriver.pageView(name: String): TextView {
    val pager = view("details_view_pager") as androidx.viewpager.widget.ViewPager
    val page = (pager.adapter!!.instantiateItem(pager, pager.currentItem) as androidx.fragment.app.Fragment).requireView()
    return page.findViewById(activity.resources.getIdentifier(name, "id", activity.packageName))
}

/** Waits until the shown request page's view [name] reads [text]. */
fun AppDriver.pageShows(name: String, text: String): AppDriver {
    val shown = await { pageView(name).text.toString() == text }
    assertTrue("'$name' is not '$text':\n${screen()}", shown)
    return this
}

/** Lets [millis] of the app's clock pass (what the app posts with a delay runs). */
fun AppDriver.later(millis: Long): AppDriver {
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))
    idle()
    return this
}

/** Waits until no call of the app to the server has run for a while (what their answers started has run too). */
fun AppDriver.settle(): AppDriver {
    val calls = (com.calvodex.sdp.msp.rest.ApiClient.client.callFactory() as okhttp3.OkHttpClient).dispatcher
    var quiet = 0
    await { quiet = if (calls.runningCallsCount() == 0) quiet + 1 else 0; quiet >= 10 }
    return this
}
