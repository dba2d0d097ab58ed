package coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedNotifier(private val delayMillis: Long, private val notifier: RideNotifier) {

    // Waits for the delay, then runs the work on the main dispatcher, forever.
    suspend operator fun invoke() {
        while (true) {
            // A zero or negative delay skips waiting, so the work reruns back to back with no
            // pause.
            if (delayMillis > 0L) {
                delay(delayMillis)
            }
            withContext(Dispatchers.Main, RideWorker(notifier))
        }
    }
}
