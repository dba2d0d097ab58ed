package coroutine

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DelayedNotifierTest {

    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun notifiesOnceARoundOnTheMainThreadAfterTheDelay() {
        var calls = 0
        val job = CoroutineScope(Dispatchers.Main).launch {
            DelayedNotifier(1000) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                calls++
            }()
        }
        looper.idleFor(Duration.ofMillis(999))
        assertEquals(0, calls)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(1, calls)
        looper.idleFor(Duration.ofMillis(2000))
        assertEquals(3, calls)
        job.cancel()
    }

    @Test
    fun zeroDelayRunsRoundsBackToBack() {
        var calls = 0
        lateinit var job: Job
        job = CoroutineScope(Dispatchers.Main).launch {
            DelayedNotifier(0) { if (++calls == 3) job.cancel() }()
        }
        looper.idle()
        assertEquals(3, calls)
        assertTrue(job.isCancelled)
    }
}
