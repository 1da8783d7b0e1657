package unnamed

/** The driver's waiting time on the trip screen: still free, or past the free minutes and paid. */
enum class WaitTimeState {
    WAIT_FREE,
    WAIT_PAID,
}
