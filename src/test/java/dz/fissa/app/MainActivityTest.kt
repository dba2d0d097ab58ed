package dz.fissa.app

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val ride = """{"type":"ride_request","id":3}"""

    private fun tap(payload: String, action: String = "SELECT_NOTIFICATION") = Intent(action).putExtra("payload", payload)

    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    private fun assertForced(expected: Boolean, activity: MainActivity) {
        assertEquals(expected, activity.screenOnForced)
        assertEquals(expected, shadowOf(activity).showWhenLocked)
        assertEquals(expected, shadowOf(activity).turnScreenOn)
    }

    private fun lock(activity: MainActivity, locked: Boolean) =
        shadowOf(activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setKeyguardLocked(locked)

    @Test
    fun rideRequestTapAtLaunchForcesTheScreenOn() {
        assertForced(true, launch(tap(ride)).get())
    }

    @Test
    fun otherTapsOrPlainLaunchLeaveTheScreenAlone() {
        assertForced(false, launch(tap("""{"type":"chat"}""")).get())
        assertForced(false, launch(tap(ride, "OTHER")).get())
        assertForced(false, launch().get())
    }

    @Test
    fun rideRequestTapOnRunningAppForcesTheScreenOn() {
        val controller = launch()
        controller.newIntent(tap("""{"type":"chat"}"""))
        assertForced(false, controller.get())
        controller.newIntent(tap(ride))
        assertForced(true, controller.get())
    }

    @Test
    fun stopClearsOnlyOnceTheKeyguardIsUnlocked() {
        val controller = launch(tap(ride))
        lock(controller.get(), true)
        controller.pause().stop()
        assertForced(true, controller.get())
        lock(controller.get(), false)
        controller.restart().start().resume().pause().stop()
        assertForced(false, controller.get())
    }

    @Test
    fun leavingThroughHomeClearsWhileLocked() {
        val controller = launch(tap(ride))
        lock(controller.get(), true)
        controller.userLeaving()
        assertForced(false, controller.get())
    }
}
