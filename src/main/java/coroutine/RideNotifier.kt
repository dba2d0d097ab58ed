package coroutine

// What the caller hands in: called once each round.
fun interface RideNotifier {
    fun notifyRides()
}
