package com.calvodex.sdp.msp

import android.net.ConnectivityManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The start command (README, start.sh): launches the app from its launcher under Robolectric, prints what the
 * screen shows, then takes a person's commands from standard input, one a line, and prints the screen after each:
 *   type ID TEXT | click ID | tap TEXT | menu ID | back | wait SECONDS | screen | quit
 *   | drag ID DX DY (a finger from the view's middle) | scan CODE (on a scanner) | pick PATH (the file for a picker)
 *   | notification [TITLE] (taps the shown notification of that title, else the latest)
 *   | push TEXT [COUNT] (a push message from the server) | location LAT LNG (a fix from the device's location provider)
 *   | icon ID (a finger's tap on the icon at the end of the field ID, printed after it as <name>)
 *   | touch ID (a finger's tap on the view ID, `home` the toolbar's button: it fails on a view of 0 px, off the screen or covered)
 *   | places (the screen, with where each view lies: @x,y width x height px) | photo FILE (a PNG of the screen)
 * ID is a view's id name as the screen shows it (#name, or #name[2] for the 2nd shown view of that name). The screen
 * shows, and commands reach, what a person sees: the top window only (the latest dialog, else the screen), not a
 * pager's page that is turned away; what is not there prints "! ... no view ...". The device's
 * clock moves with the time that passes while the app is waited for (after each command, and in `wait`). Back from
 * the first screen leaves the app and ends the start. Not a test: surefire's name patterns leave it out.
 * Permission prompts are allowed; what the app hands to another app (an e-mail, a call) prints "(to another app) ...".
 * The device runs the services that the app starts (a download); each notification that the app posts prints
 * "(notification) TITLE: TEXT", and a file saved to the device's Downloads "(saved) PATH".
 * The device has Play services, with the push token that the platform hands the app after install. It is a phone of
 * 360 by 740 dp (720 by 1480 px), drawn with native graphics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class, FusedLocationPresent::class], qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun run() {
        // The networks carry the type names that a phone reports, as in AppTest (Robolectric's have none; the app reads them).
        for (info in RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).allNetworkInfo) {
            ReflectionHelpers.setField(info, "mTypeName", if (info.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
        }
        val app = AppDriver().pushToken("fcm-token-1").launch()
        app.await(3000) { false }
        println(app.screen())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val words = line.split(Regex("\\s+"), limit = 3)
            ShadowToast.reset() // a toast lasts a moment: the screen shows only those of this command
            try {
                when (words[0]) {
                    "type" -> app.type(words[1], words.getOrElse(2) { "" })
                    "click" -> app.click(words[1])
                    "tap" -> app.clickText(line.substringAfter(' '))
                    "menu" -> app.menu(words[1])
                    "back" -> app.back()
                    "wait" -> app.await((words.getOrElse(1) { "2" }.toDouble() * 1000).toLong()) { false }
                    "screen" -> {}
                    "quit" -> return
                    "drag" -> line.split(Regex("\\s+")).let { app.drag(it[1], it[2].toFloat(), it[3].toFloat()) }
                    "scan" -> app.scan(words[1])
                    "pick" -> app.pick(java.io.File(line.substringAfter(' ')))
                    "notification" -> app.notification(words.getOrNull(1)?.let { line.substringAfter(' ') })
                    "push" -> Regex("push\\s+(.+?)(?:\\s+(\\d+))?").matchEntire(line)!!.destructured.let { (text, count) -> app.push(text, count.ifEmpty { null }) }
                    "location" -> app.location(words[1].toDouble(), words[2].toDouble())
                    "icon" -> app.icon(words[1])
                    "touch" -> app.touch(words[1])
                    "places" -> { println(app.screen(true)); continue }
                    "photo" -> app.photo(java.io.File(line.substringAfter(' ')))
                    else -> { println("commands: type ID TEXT | click ID | tap TEXT | menu ID | back | wait S | screen | quit | drag ID DX DY | scan CODE | pick PATH | push TEXT [COUNT] | location LAT LNG | notification [TITLE] | icon ID | touch ID | places | photo FILE"); continue }
                }
                app.await(2000) { false }
            } catch (e: Throwable) {
                println("! ${generateSequence(e) { it.cause }.last().toString().lineSequence().first()}")
            }
            println(app.screen())
            if (app.closed) return
        }
    }
}
