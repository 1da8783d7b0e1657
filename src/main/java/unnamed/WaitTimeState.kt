package unnamed

/** The driver's waiting time on the trip screen: still free, or past the free minutes and paid. */
enum class WaitTimeState {
    WAIT_FREE,
    WAIT_PAID;

    /** TripActivityCallback2 1's names: WAITING is the paid wait, FREE_WAITING the free one. */
    companion object {
        val WAITING = WAIT_PAID
        val FREE_WAITING = WAIT_FREE
    }
}
