package coroutine

import kotlinx.coroutines.CoroutineScope

// One round of the ride work.
class RideWorker(private val notifier: RideNotifier) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        notifier.notifyRides()
    }
}
