/*
 * Checks that the app's layouts inflate under Robolectric with the app theme. The first test
 * derives each layout's binding class from its resource name, inflates it through that binding
 * into a throwaway FrameLayout, and collects every failure so that a single assertion reports them
 * all. The second test inflates the request view's action bar and checks its buttons.
 */
package com.calvodex.sdp.msp

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every layout that a binding class inflates inflates through that binding: its views are there, of its types. */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val failures = ArrayList<String>()
        var inflated = 0
        for (field in R.layout::class.java.fields) {
            // For example, activity_main becomes ActivityMainBinding: each underscore-separated
            // part gets a capital first letter.
            val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            // A layout with no binding class is skipped and not counted.
            val binding = runCatching { Class.forName("com.calvodex.sdp.msp.databinding.$name") }.getOrNull() ?: continue
            try {
                val inflate = binding.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 }
                if (inflate != null) {
                    inflate.invoke(null, inflater, FrameLayout(context), false)
                } else {
                    // A binding with no three-argument inflate is called through inflate(inflater,
                    // parent) instead.
                    binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                }
                inflated++
            } catch (e: Throwable) {
                // Reflection wraps the inflation error in an InvocationTargetException, so its
                // cause holds the real message. Only the first line of that message is kept.
                failures += "${field.name}: ${(e.cause ?: e).toString().lineSequence().first()}"
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
        // A naming mismatch that skips every layout would still pass the failure check, so this
        // count makes the test fail in that case.
        assertTrue(inflated > 100)
    }

    /** The request view's action bar shows an image on each of its buttons (they have no text of their own). */
    @Test
    fun requestViewActionsShowAnImage() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val bar = LayoutInflater.from(context).inflate(R.layout.actionbar_req_view_opt, FrameLayout(context), false)
        val buttons = bar.findViewById<ViewGroup>(R.id.req_toolbar_child)
        // The cast also fails the test if any child is not an ImageView.
        for (i in 0 until buttons.childCount) assertNotNull((buttons.getChildAt(i) as ImageView).drawable)
        assertEquals(8, buttons.childCount)
    }
}
