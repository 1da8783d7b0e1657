package unnamed

/** The tracking service as its presenter sees it. */
interface TrackingView {
    fun isRunning(): Boolean
}
