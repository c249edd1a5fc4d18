package com.calvodex.sdp.msp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.fensaza.scanner_library.view.ScannerFragment
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections
import java.util.IdentityHashMap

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
            } else if (outside(top.get(), next)) continue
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

    // What a finger, the camera, the device and other apps do: the start's drag, scan and pick; the tests use them too.

    /**
     * A finger pressed on the middle of the view [name] (held as long as a long press takes: a list row's drag starts
     * so), moved by [dx], [dy] pixels and lifted; the window hands the events on to its views.
     */
    fun drag(name: String, dx: Float, dy: Float): AppDriver = drag(view(name), dx, dy)

    fun drag(view: View, dx: Float, dy: Float): AppDriver {
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        for (step in 0..11) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val f = minOf(step, 10) / 10f
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * f, y + dy * f, 0))
            // the finger rests for a long press after touching down, and a frame passes between its moves
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (step == 0) ViewConfiguration.getLongPressTimeout() + 100L else 16))
        }
        idle()
        return this
    }

    /**
     * Scans [code] on the shown scanner. The camera is a device that is not there, so the code is drawn as a barcode
     * image for ML Kit; its results enter where the scanner library hands ML Kit's results on (handleImageResult).
     * Where ML Kit does not run (its context and native decoder are not there under Robolectric), the library's
     * result path takes the code as ML Kit would have handed it on.
     */
    fun scan(code: String): AppDriver {
        val scanner = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ScannerFragment>().single()
        val decoded = runCatching { BarcodeScanning.getClient().process(InputImage.fromBitmap(code39(code), 0)) }.getOrNull()
        decoded?.let { task -> await { task.isComplete } }
        scanner.handleImageResult(decoded?.takeIf { it.isSuccessful && it.result.isNotEmpty() }?.result ?: listOf(Barcode(source(code))))
        idle()
        return this
    }

    /** [text] as a Code 39 barcode: per character 5 bars and 4 spaces, three of them wide, between narrow gaps. */
    private fun code39(text: String): Bitmap {
        val groups = listOf("1234567890" to 2, "ABCDEFGHIJ" to 3, "KLMNOPQRST" to 4, "UVWXYZ-. *" to 1)
        val wideBars = listOf("15", "25", "12", "35", "13", "23", "45", "14", "24", "34")
        val widths = "*${text.uppercase()}*".flatMap { c ->
            val (chars, wideSpace) = groups.first { c in it.first }
            List(9) { e -> if (if (e % 2 == 0) "${e / 2 + 1}" in wideBars[chars.indexOf(c)] else e / 2 + 1 == wideSpace) 3 else 1 } + 1
        }
        val row = ArrayList<Int>(List(20) { Color.WHITE })
        widths.forEachIndexed { i, w -> repeat(w * 2) { row.add(if (i % 10 % 2 == 0) Color.BLACK else Color.WHITE) } }
        row.addAll(List(20) { Color.WHITE })
        val pixels = IntArray(row.size * 60) { row[it % row.size] }
        return Bitmap.createBitmap(pixels, row.size, 60, Bitmap.Config.ARGB_8888)
    }

    private fun source(code: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeSource::class.java)) { _, method, _ ->
        when (method.name) {
            "getRawValue", "getDisplayValue" -> code
            "getFormat" -> Barcode.FORMAT_CODE_39
            "getValueType" -> Barcode.TYPE_TEXT
            else -> null
        }
    } as BarcodeSource

    private val answered = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    private var picker: Pair<Activity, Intent>? = null
    private val pickers = setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT,
        MediaStore.ACTION_PICK_IMAGES, MediaStore.ACTION_IMAGE_CAPTURE)

    /**
     * What the device and other apps do for [activity]: a permission prompt is answered as a person who allows; a
     * picker or camera that it [started] waits for [pick]; what it hands to another app is printed as that app gets it.
     */
    private fun outside(activity: Activity, started: Intent?): Boolean {
        val asked = shadowOf(activity).lastRequestedPermission
        if (asked != null && answered.add(asked)) {
            // the camera library's default setup, which its manifest gives a device (the build merges no manifests)
            runCatching { ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig()) }
            shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }, asked.deviceId)
            return true
        }
        val intent = unwrap(started ?: return false)
        if (intent.action in pickers) picker = activity to started
        else println("(to another app) ${intent.action}" + (intent.data?.let { " $it" } ?: "") + (intent.type?.let { " type=$it" } ?: "") +
            (intent.extras?.let { b -> b.keySet().joinToString("") { k -> " ${k.removePrefix("android.intent.extra.")}=" +
                @Suppress("DEPRECATION") b.get(k).let { if (it is Array<*>) it.contentToString() else it } } } ?: ""))
        return true
    }

    private fun unwrap(intent: Intent) =
        if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: intent else intent

    /** Answers the picker or camera that the app started with [file], as a person picks it (or takes it as the photo). */
    fun pick(file: File): AppDriver {
        val (asker, started) = picker ?: throw AssertionError("no picker open on ${activity.javaClass.simpleName}")
        picker = null
        val output = unwrap(started).getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        output?.let { asker.contentResolver.openOutputStream(it)!!.use { out -> out.write(file.readBytes()) } }
        shadowOf(asker).receiveResult(started, Activity.RESULT_OK, if (output != null) Intent() else Intent().setData(Uri.fromFile(file)))
        idle()
        return this
    }
}
