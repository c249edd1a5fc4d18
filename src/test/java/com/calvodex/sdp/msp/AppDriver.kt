package com.calvodex.sdp.msp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Drives the app as a person would, from its launcher: it starts the activities that the app starts, types into
 * and clicks the views that the screen shows (by their id names), lets the main looper run while the app waits for
 * the server, and prints what the screen shows. The tests and the start command (AppStart) use it.
 */
class AppDriver {
    private val stack = ArrayList<ActivityController<out Activity>>()
    val activity: Activity get() = stack.last().get()

    /** Starts the launcher activity as a device would. */
    fun launch(): AppDriver {
        // Retrofit hands a call's answer to the main thread, as the app expects, only on a device's VM ("Dalvik");
        // it picks its platform once, when the class loads.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform")
        System.setProperty("java.vm.name", vm)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent)
        return this
    }

    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(controller)
        idle()
        return controller.get()
    }

    /** Runs the main looper (and the app's background work) until [done] holds or [millis] pass. */
    fun await(millis: Long = 30000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Lets what is queued run, follows the activities the app started and drops the ones that finished. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val top = stack.lastOrNull() ?: break
            val next = shadowOf(top.get()).nextStartedActivity
            if (next != null && next.component != null) {
                stack.add(Robolectric.buildActivity(
                    Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup())
                shadowOf(Looper.getMainLooper()).idle()
                continue
            }
            if (top.get().isFinishing && stack.size > 1) {
                stack.removeAt(stack.size - 1)
                val below = stack.last()
                val result = shadowOf(top.get())
                below.get().let { shadowOf(it).receiveResult(top.intent, result.resultCode, result.resultIntent ?: Intent()) }
                top.pause().stop().destroy()
                below.resume()
                shadowOf(Looper.getMainLooper()).idle()
                continue
            }
            break
        }
    }

    private fun roots(): List<View> {
        val views = ArrayList<View>()
        views.add(activity.window.decorView)
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { fragment ->
            (fragment as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView?.let(views::add)
        }
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEach { d -> d.window?.decorView?.let(views::add) }
        return views.distinct().reversed()
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id < 0x01000000) null
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** The shown view whose id is named [name] (a dialog's first, then the activity's). */
    fun view(name: String): View {
        for (root in roots()) {
            find(root) { idName(it) == name && it.isShown }?.let { return it }
        }
        for (root in roots()) {
            find(root) { idName(it) == name }?.let { return it }
        }
        throw AssertionError("no view '$name' on ${activity.javaClass.simpleName}:\n${screen()}")
    }

    /** The shown view that shows [text]. */
    fun viewWithText(text: String): View {
        for (root in roots()) {
            find(root) { it is TextView && it.isShown && it.text.toString() == text }?.let { return it }
        }
        throw AssertionError("no view showing '$text' on ${activity.javaClass.simpleName}:\n${screen()}")
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    fun type(name: String, text: String): AppDriver {
        (view(name) as EditText).setText(text)
        idle()
        return this
    }

    fun click(name: String): AppDriver = click(view(name))

    fun clickText(text: String): AppDriver = click(viewWithText(text))

    fun click(view: View): AppDriver {
        var target: View? = view
        while (target != null && !target.isClickable && target.parent is View) target = target.parent as View
        (target ?: view).performClick()
        idle()
        return this
    }

    fun menu(name: String): AppDriver {
        shadowOf(activity).clickMenuItem(activity.resources.getIdentifier(name, "id", activity.packageName))
        idle()
        return this
    }

    fun back(): AppDriver {
        activity.onBackPressed()
        idle()
        return this
    }

    fun text(name: String): String = (view(name) as TextView).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** What the screen shows: one line a shown view that has an id, text or a click, indented by depth. */
    fun screen(): String {
        val out = StringBuilder("== ${activity.javaClass.simpleName}")
        activity.title?.takeIf { it.isNotEmpty() }?.let { out.append(" - ").append(it) }
        out.append('\n')
        for (root in roots()) dump(root, 0, out)
        ShadowToast.getTextOfLatestToast()?.let { out.append("(toast) ").append(it).append('\n') }
        return out.toString()
    }

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        if (!view.isShown) return
        val name = idName(view)
        val words = when (view) {
            is EditText -> "[${view.text}]" + (view.hint?.let { " ($it)" } ?: "")
            is CompoundButton -> (if (view.isChecked) "[x] " else "[ ] ") + view.text
            is TextView -> view.text.toString()
            else -> ""
        }
        if (name != null || words.isNotBlank()) {
            out.append("  ".repeat(depth)).append(name?.let { "#$it " } ?: "")
                .append(view.javaClass.simpleName).append(' ').append(words.replace('\n', ' ')).append('\n')
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }
}
