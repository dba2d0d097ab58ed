// The start: plays the Dart UI and the device around the app under Robolectric. It starts MainActivity,
// then reads the file named by -Dcalls line by line and prints what each line gave (see README.md).
package dart

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import dz.fissa.app.MainActivity
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {

    // JSON lists and objects become List and Map, numbers stay Int or Long, as Flutter's codec hands them over.
    private fun decode(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { decode(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { decode(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    private fun notification(words: List<String>) =
        Intent(words[1]).apply { if (words.size > 2) putExtra("payload", words[2]) }

    @Test
    fun run() {
        val lines = File(System.getProperty("calls")).readLines().map { it.trim() }.filter { it.isNotEmpty() }
        val first = lines.firstOrNull()?.split(" ", limit = 3)?.takeIf { it[0] == "intent" }
        val controller = Robolectric.buildActivity(MainActivity::class.java, first?.let(::notification)).setup()
        val activity = controller.get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val keyguard = shadowOf(activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
        lines.forEachIndexed { index, line ->
            val words = line.split(" ", limit = 3)
            print("$line\n  ")
            when (words[0]) {
                "intent" -> if (index == 0) print("launched with it") else controller.newIntent(notification(words)).also { print("delivered") }
                "lock", "unlock" -> keyguard.setKeyguardLocked(words[0] == "lock").also { print("keyguard ${words[0]}ed") }
                "stop" -> controller.pause().stop().restart().start().resume().also { print("left the screen and came back") }
                "home" -> controller.userLeaving().also { print("left through Home") }
                "install" -> shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = words[1] })
                    .also { print("installed ${words[1]}") }
                else -> {
                    val arguments = words.getOrNull(2)?.let { decode(JSONTokener(it).nextValue()) }
                    print("-> ${activity.callDart(words[0], words.getOrElse(1) { "" }, arguments)}")
                    app.nextStartedActivity?.let { print("\n  launched: ${it.toUri(0)}") }
                }
            }
            println("\n  screen forced on: ${activity.screenOnForced}")
        }
    }
}
