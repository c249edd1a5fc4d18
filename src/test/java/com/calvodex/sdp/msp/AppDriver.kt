package com.calvodex.sdp.msp

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calvodex.sdp.msp.service.MyFirebaseMessagingService
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.fensaza.scanner_library.view.ScannerFragment
import com.google.android.gms.location.LocationResult
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.RemoteMessage
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ContentProviderController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Collections
import java.util.IdentityHashMap
import kotlin.concurrent.thread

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
        open(intent)
        idle()
        return activity
    }

    /** Runs the main looper (and the app's background work) until [done] holds (a view it asks for is shown) or [millis] pass. */
    fun await(millis: Long = 30000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        var last = System.currentTimeMillis()
        while (true) {
            idle()
            if (try { done() } catch (e: AssertionError) { false }) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
            // the device's clock moves with the time that passed: what the app posted with a delay comes due (a tenth
            // of a second at most a round, so that a loaded machine's pause does not pass a message by before it is seen)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(now - last, 100)))
            last = now
            // and the screen is drawn: what moves as it is drawn (a drawer sliding in) moves on
            if (!closed) windows().forEach { it.draw(frame ?: Canvas()) }
        }
    }

    /**
     * What the screen is drawn on with native graphics: a canvas of the screen's size (one with no bitmap clips every view
     * away, and what moves as it is drawn would not move); with Robolectric's legacy graphics a new plain canvas each time.
     */
    private val frame: Canvas? by lazy {
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) null
        else RuntimeEnvironment.getApplication().resources.displayMetrics.let { Canvas(Bitmap.createBitmap(it.widthPixels, it.heightPixels, Bitmap.Config.ARGB_8888)) }
    }

    /** Whether the app has no screen left (a person left it with back). */
    val closed: Boolean get() = stack.isEmpty()

    /** Lets what is queued run, follows the activities the app started and drops the ones that finished. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        background()
        while (true) {
            val top = stack.lastOrNull() ?: break
            val next = shadowOf(top.get()).nextStartedActivity
            if (next != null && next.component != null) {
                open(next)
                shadowOf(Looper.getMainLooper()).idle()
                continue
            } else if (outside(top.get(), next)) continue
            // a screen that finished below the top (one that started the next and closed) goes
            stack.dropLast(1).filter { it.get().isFinishing }.forEach(::close)
            if (top.get().isFinishing) {
                close(top)
                val below = stack.lastOrNull() ?: break
                val result = shadowOf(top.get())
                shadowOf(below.get()).receiveResult(top.intent, result.resultCode, result.resultIntent ?: Intent())
                below.resume()
                shadowOf(Looper.getMainLooper()).idle()
                continue
            }
            break
        }
    }

    /** Starts the activity of [intent] as a device does with its flags (clear the task, clear the top, single top). */
    private fun open(intent: Intent) {
        val name = intent.component!!.className
        val flags = intent.flags
        fun has(flag: Int) = flags and flag != 0
        if (has(Intent.FLAG_ACTIVITY_CLEAR_TASK) && has(Intent.FLAG_ACTIVITY_NEW_TASK)) stack.toList().forEach(::close)
        val at = stack.indexOfLast { it.get().javaClass.name == name }
        if (at >= 0 && has(Intent.FLAG_ACTIVITY_CLEAR_TOP)) {
            while (stack.size > at + 1) close(stack.last())
            if (!has(Intent.FLAG_ACTIVITY_SINGLE_TOP)) close(stack[at]) // a standard screen is made anew
        }
        if (at >= 0 && at == stack.size - 1 && has(Intent.FLAG_ACTIVITY_SINGLE_TOP)) {
            stack[at].newIntent(intent) // the screen on top takes the intent
            return
        }
        stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup())
    }

    private fun close(controller: ActivityController<out Activity>) {
        stack.remove(controller)
        if (!controller.get().isFinishing) controller.get().finish()
        controller.pause().stop().destroy()
    }

    /** The windows that the top screen shows: its dialogs (the latest first), then the screen itself. */
    private fun windows(): List<View> = dialogs().mapNotNull { it.window?.decorView } + activity.window.decorView

    /** The window a person reaches: the latest dialog (it covers the rest), else the screen. */
    private fun roots(): List<View> = windows().take(1)

    /**
     * Whether a person sees [view]: it is shown, and no pager around it has its page turned away or scrolled out of view
     * (something of the page as drawn, with its scale and translation, lies inside the pager), and no open drawer covers it.
     */
    private fun visible(view: View): Boolean = view.isShown && generateSequence(view) { it.parent as? View }.all { page ->
        val pager = page.parent as? View
        if (pager is DrawerLayout) return@all page !== pager.getChildAt(0) || !pager.isDrawerVisible(GravityCompat.START)
        if (pager !is ViewPager && pager?.parent !is ViewPager2) return@all true
        val drawn = RectF(0f, 0f, page.width.toFloat(), page.height.toFloat()).also(page.matrix::mapRect)
        drawn.offset((page.left - pager!!.scrollX).toFloat(), (page.top - pager.scrollY).toFloat())
        Rect.intersects(Rect().also(drawn::round), Rect(0, 0, pager.width, pager.height))
    }

    /** The dialogs that the top screen shows, the latest first. */
    private fun dialogs(): List<Dialog> {
        val dialogs = ArrayList<Dialog>()
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { fragment ->
            (fragment as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.let(dialogs::add)
        }
        dialogs += ShadowDialog.getShownDialogs().filter { it.isShowing && (owner(it) ?: activity) === activity }
        return dialogs.distinct().reversed()
    }

    /** The activity a dialog was made for (a dialog of a screen that is gone or covered is not shown). */
    private fun owner(dialog: Dialog): Activity? {
        var context = dialog.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        return context as? Activity
    }

    private fun idName(view: View): String? = idName(view.id)

    private fun idName(id: Int): String? =
        if (id == View.NO_ID || id < 0x01000000) null
        else runCatching { activity.resources.getResourceEntryName(id) }.getOrNull()

    /** The shown views that have an id name, in the screen's order, with the name that it prints (name[2]: the 2nd). */
    private fun named(): Map<View, String> {
        val names = LinkedHashMap<View, String>() // views are equal only to themselves
        val counts = HashMap<String, Int>()
        fun walk(view: View) {
            if (!visible(view)) return
            idName(view)?.let { val n = counts.merge(it, 1, Int::plus)!!; names[view] = if (n == 1) it else "$it[$n]" }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        roots().forEach(::walk)
        return names
    }

    /** The view that a person sees whose id is named [name], as the screen names it (name[2]: the 2nd of that name). */
    fun view(name: String): View {
        named().entries.firstOrNull { it.value == name }?.let { return it.key }
        throw AssertionError("no view '$name' on ${activity.javaClass.simpleName}:\n${screen()}")
    }

    /** Whether a person sees a view named [name] (as the screen names it). */
    fun shown(name: String): Boolean = named().containsValue(name)

    /** The view that a person sees that shows [text] (a text of several lines as the screen prints it, on one). */
    fun viewWithText(text: String): View {
        for (oneLine in listOf(false, true)) for (root in roots()) {
            find(root) { it is TextView && visible(it) && shownText(it, oneLine) == text }?.let { return it }
        }
        throw AssertionError("no view showing '$text' on ${activity.javaClass.simpleName}:\n${screen()}")
    }

    private fun shownText(view: TextView, oneLine: Boolean) =
        view.text.toString().let { if (oneLine) it.replace('\n', ' ').trim() else it }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** What [find] finds once a person can reach it: a person waits while a dialog (a loading one) covers the screen. */
    private fun <T> reach(find: () -> T): T {
        await(10000) { dialogs().isEmpty() || runCatching(find).isSuccess }
        return find()
    }

    fun type(name: String, text: String): AppDriver {
        (reach { view(name) } as EditText).setText(text)
        idle()
        return this
    }

    fun click(name: String): AppDriver = click(reach { view(name) })

    fun clickText(text: String): AppDriver = click(reach { viewWithText(text) })

    /** Taps [view], where a person sees it (in the top window, not on a page turned away). */
    fun click(view: View): AppDriver {
        if (!visible(view) || view.rootView !== roots().first()) {
            throw AssertionError("no view '${idName(view) ?: view}' to tap on ${activity.javaClass.simpleName}:\n${screen()}")
        }
        var target: View = view
        while (!target.isClickable && target.parent is View) {
            val parent = target.parent as View
            if (parent is AbsListView) { // a row of a list view: the list takes the tap, as a finger's
                val at = parent.getPositionForView(target)
                parent.performItemClick(target, at, parent.getItemIdAtPosition(at))
                idle()
                return this
            }
            target = parent
        }
        (if (target.isClickable) target else view).performClick()
        idle()
        return this
    }

    /**
     * Taps the menu item [name]: one with an action view opens it (a search box) or takes the tap (a badge); `home` is
     * the action bar's up or drawer button (a finger on the toolbar's navigation button).
     */
    fun menu(name: String): AppDriver {
        if (name == "home") {
            return click(reach { homeButton() })
        }
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        val item = toolbarMenus().firstNotNullOfOrNull { it.findItem(id) }
        if (item == null && dialogs().isNotEmpty()) throw AssertionError("no menu item '$name' above the dialog:\n${screen()}")
        val action = item?.actionView
        if (action == null) shadowOf(activity).clickMenuItem(id)
        else if (!item.isActionViewExpanded && !item.expandActionView()) {
            (find(action) { it.isClickable } ?: action).performClick()
        }
        idle()
        return this
    }

    /** The shown toolbar's up or drawer button (the request list's Menu button). */
    private fun homeButton(): View {
        val bar = roots().firstNotNullOfOrNull { root -> find(root) { it is Toolbar && it.isShown && it.navigationIcon != null } as Toolbar? }
        return bar?.let { find(it) { view -> view is ImageView && view.drawable === it.navigationIcon } }
            ?: throw AssertionError("no home button on ${activity.javaClass.simpleName}:\n${screen()}")
    }

    /** The menus of the shown toolbars (the action bar's too). */
    private fun toolbarMenus(): List<Menu> =
        roots().mapNotNull { root -> (find(root) { it is Toolbar && it.isShown } as Toolbar?)?.menu }

    /** The back key: the dialog on top takes it, else an open drawer or search box closes, else the screen goes back. */
    fun back(): AppDriver {
        val dialog = dialogs().firstOrNull()
        val bar = (activity as? AppCompatActivity)?.supportActionBar
        val drawer = roots().firstNotNullOfOrNull { root -> find(root) { it is DrawerLayout && it.isDrawerVisible(GravityCompat.START) } } as DrawerLayout?
        if (dialog != null) dialog.onBackPressed()
        else if (drawer != null) drawer.closeDrawer(GravityCompat.START) // the drawer takes the back key, as on a device
        else if (bar?.collapseActionView() != true) activity.onBackPressed()
        idle()
        return this
    }

    fun text(name: String): String = (view(name) as TextView).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * What the screen shows: one line a shown view that has an id, text or a click, indented by depth; with [places] also
     * where each of those views lies on the device's screen (@x,y width x height px).
     */
    fun screen(places: Boolean = false): String {
        if (closed) return "== (no screen: the app was left)\n"
        val out = StringBuilder("== ${activity.javaClass.simpleName}")
        activity.title?.takeIf { it.isNotEmpty() }?.let { out.append(" - ").append(it) }
        out.append('\n')
        val names = named()
        for (root in roots()) dump(root, 0, names, out, places)
        val items = toolbarMenus().flatMap { (0 until it.size()).map(it::getItem) }.filter { it.isVisible }
        val bar = (activity as? AppCompatActivity)?.supportActionBar
        val up = if (bar != null && dialogs().isEmpty() && bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0) " #home Up" else ""
        val menu = up + items.joinToString("") { " #${idName(it.itemId)} ${it.title}" }
        if (menu.isNotEmpty()) out.append("(menu)").append(menu).append('\n')
        ShadowToast.getTextOfLatestToast()?.let { out.append("(toast) ").append(it).append('\n') }
        return out.toString()
    }

    /** The text input layout around [view] (it shows the field's hint as its label). */
    private fun inputLayout(view: View) =
        generateSequence(view.parent) { it.parent }.take(3).firstOrNull { it is TextInputLayout } as TextInputLayout?

    /** A picture, named by its resource as `<name>` (the placeholders carry their word in the picture). */
    private fun picture(drawable: Drawable?) = drawable?.let { shadowOf(it).createdFromResId }?.let { idName(it) }?.let { "<$it>" }

    private fun dump(view: View, depth: Int, names: Map<View, String>, out: StringBuilder, places: Boolean) {
        if (!visible(view)) return
        val name = names[view]
        val words = when (view) {
            is EditText -> "[${view.text}]" + ((view.hint ?: inputLayout(view)?.hint)?.let { " ($it)" } ?: "") +
                (picture(view.compoundDrawables[2])?.let { " $it" } ?: "") // the icon at its end
            is CompoundButton -> (if (view.isChecked) "[x] " else "[ ] ") + view.text
            is TextView -> view.text.toString()
            // a selector's picture is that of the view's state
            is ImageView -> view.drawable?.let { picture(it.current) ?: picture(it) } ?: ""
            else -> ""
        }
        if (name != null || words.isNotBlank()) {
            out.append("  ".repeat(depth)).append(name?.let { "#$it " } ?: "")
                .append(view.javaClass.simpleName).append(' ').append(words.replace('\n', ' '))
            if (places) box(view).let { out.append(" @${it.left},${it.top} ${it.width()}x${it.height()}") }
            out.append('\n')
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, names, out, places)
    }

    /** Where [view] lies on the device's screen, in pixels. */
    private fun box(view: View): Rect = IntArray(2).also(view::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    /**
     * A finger's tap on the view [name] as a person makes it (where [click] taps the view itself): a scroll view around it
     * first brings it into view, as a finger scrolls; it must be larger than 0 px and lie on the screen, and the window
     * hands the touch at its middle to it (or to the row or button that holds it), not to a view that covers it. `home`
     * is the toolbar's up or drawer button.
     */
    fun touch(name: String): AppDriver = touch(reach { if (name == "home") homeButton() else view(name) })

    fun touch(view: View): AppDriver {
        val name = idName(view) ?: (view as? TextView)?.text ?: view.javaClass.simpleName
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // a frame: the scroll is laid out
        val at = box(view)
        val metrics = view.resources.displayMetrics
        fun fits(from: Int, to: Int, end: Int) = if (to - from <= end) from >= 0 && to <= end else from < end / 2 && to > end / 2
        if (at.isEmpty || !fits(at.left, at.right, metrics.widthPixels) || !fits(at.top, at.bottom, metrics.heightPixels)) {
            throw AssertionError("'$name' lies at $at: 0 px or off the screen (${metrics.widthPixels}x${metrics.heightPixels}):\n${screen(true)}")
        }
        val root = view.rootView
        val origin = box(root)
        val x = at.exactCenterX() - origin.left
        val y = at.exactCenterY() - origin.top
        val down = SystemClock.uptimeMillis()
        val taken = root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // the view that took the touch: down the chain of the groups' touch targets
        val taker = generateSequence(root) { group ->
            (group as? ViewGroup)?.let { ReflectionHelpers.getField<Any?>(it, "mFirstTouchTarget") }?.let { ReflectionHelpers.getField<View>(it, "child") }
        }.last()
        // it is the view, a view inside it, or the one that takes a tap for it: the nearest clickable view or list around it
        val tapper = generateSequence(view) { it.parent as? View }.first { it.isClickable || it is AbsListView || it.parent !is View }
        if (!taken || !(taker === tapper || generateSequence(taker) { it.parent as? View }.any { it === view })) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0))
            throw AssertionError("a touch on '$name' at $at reaches ${if (taken) idName(taker) ?: taker else "nothing"}:\n${screen(true)}")
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        // the tap comes due as on a device (a list's row takes it once its pressed state has shown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getPressedStateDuration() + 50L))
        idle()
        return this
    }

    /** A picture of what the device's screen shows (the screen, and its dialogs over it) as a PNG [file]; native graphics draw it. */
    fun photo(file: File): AppDriver {
        val metrics = activity.resources.displayMetrics
        val picture = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        for (window in windows().reversed()) {
            if (window !== activity.window.decorView) canvas.drawColor(0x66000000) // the dim behind a dialog
            val at = box(window)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return this
    }

    // What a finger, the camera, the device and other apps do: the start's drag, scan and pick; the tests use them too.

    private val services = HashMap<String, Pair<ServiceController<out Service>, Int>>()
    private var starts = 0

    /** The notifications that the device shows, by id, as printed (TITLE: TEXT), the latest posted last. */
    val notifications = LinkedHashMap<Int, String>()

    /**
     * What the device does beside the screen: it runs the services that the app started (one instance a service takes
     * each start, and goes when it stopped itself after its last), and prints each notification that the app posts.
     */
    private fun background() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component?.className ?: continue
            mediaStore // where the device keeps what a service saves (Downloads)
            val service = services[name]?.first ?: Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create()
            services[name] = service to ++starts
            service.withIntent(intent).startCommand(0, starts)
        }
        services.values.removeIf { (service, last) ->
            shadowOf(service.get()).let { it.isStoppedBySelf && it.stopSelfId == last }.also { if (it) service.destroy() }
        }
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).activeNotifications
        notifications.keys.retainAll(shown.map { it.id }.toSet())
        for (posted in shown) {
            val extras = posted.notification.extras
            val line = "${extras.getCharSequence(Notification.EXTRA_TITLE)}: ${extras.getCharSequence(Notification.EXTRA_TEXT)}"
            if (notifications[posted.id] == line) continue
            notifications.remove(posted.id)
            notifications[posted.id] = line
            println("(notification) $line")
        }
    }

    /**
     * The device's media store, as the app uses it: a file inserted with its folder (RELATIVE_PATH) and name lands
     * there on the device's storage (Download/...), and its content uri writes and reads that file.
     */
    private val mediaStore by lazy {
        ContentProviderController.of(object : ContentProvider() {
            var count = 0L
            override fun onCreate() = true
            override fun insert(uri: Uri, values: ContentValues?): Uri {
                val file = File(Environment.getExternalStorageDirectory(),
                    values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
                file.parentFile!!.mkdirs()
                println("(saved) $file")
                val saved = ContentUris.withAppendedId(uri, ++count)
                shadowOf(context!!.contentResolver).registerOutputStreamSupplier(saved) { file.outputStream() }
                shadowOf(context!!.contentResolver).registerInputStreamSupplier(saved) { file.inputStream() }
                return saved
            }
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun getType(uri: Uri): String? = null
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        }).create(MediaStore.AUTHORITY)
    }

    /** Taps the shown notification titled [title] (the latest posted if none): its intent opens, as a tap's does. */
    fun notification(title: String? = null): AppDriver {
        val id = notifications.entries.lastOrNull { title == null || it.value.startsWith("$title: ") }?.key
            ?: throw AssertionError("no notification ${title?.let { "'$it' " } ?: ""}shown")
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).getNotification(id)
        if (posted.flags and Notification.FLAG_AUTO_CANCEL != 0) manager.cancel(id)
        posted.contentIntent?.send()
        idle()
        return this
    }

    /**
     * A finger pressed on the middle of the view [name] (held as long as a long press takes: a list row's drag starts
     * so), moved by [dx], [dy] pixels and lifted; the window hands the events on to its views.
     */
    fun drag(name: String, dx: Float, dy: Float): AppDriver = drag(view(name), dx, dy)

    fun drag(view: View, dx: Float, dy: Float): AppDriver {
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + if (view is DrawerLayout) 1f else view.width / 2f // a drawer is pulled from its edge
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

    /** A finger's tap on the icon at the end of the field [name] (its right drawable): down and up there, through the window. */
    fun icon(name: String): AppDriver {
        val field = view(name) as TextView
        val icon = field.compoundDrawables[2] ?: throw AssertionError("no icon at the end of '$name':\n${screen()}")
        val at = IntArray(2).also(field::getLocationInWindow)
        val x = at[0] + field.width - field.paddingRight - icon.bounds.width() / 2f
        val y = at[1] + field.height / 2f
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            field.rootView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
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

    /** What the app last handed to another app. */
    var handedOn: Intent? = null
        private set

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
            val screen = stack.last { it.get() === activity }
            screen.pause() // the prompt covers the screen; the screen resumes with the answer
            shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }, asked.deviceId)
            screen.resume()
            return true
        }
        val intent = unwrap(started ?: return false)
        handedOn = intent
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

    // What Play services do on a device that has them (PlayServicesPresent, FusedLocationPresent): the start's push and
    // location; the tests use them too.

    /** The platform hands the installed app its push token, as after install (off the main thread, as the platform). */
    fun pushToken(token: String): AppDriver {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        thread { service.onNewToken(token) }.join()
        return this
    }

    /** A push message from the server, [text] with the unread [count] it carries, reaches the app's messaging service. */
    fun push(text: String, count: String? = null): AppDriver {
        val message = RemoteMessage.Builder("sender@fcm").addData("message", text).apply { count?.let { addData("count", it) } }.build()
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        return this
    }

    /** The device's fused location provider hands the app's location callbacks a fix. */
    fun location(latitude: Double, longitude: Double): AppDriver {
        val fix = LocationResult.create(listOf(Location("fused").also { it.latitude = latitude; it.longitude = longitude }))
        FusedLocationPresent.callbacks().forEach { it.onLocationResult(fix) }
        return this
    }
}
