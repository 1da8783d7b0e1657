package unnamed

/** Whether the app's location center is running. */
enum class LocationState {
    STARTED,
    STOPPED,
    /** The suggest controller's reset state (InitialStateLambda's locateAll). */
    IDLE
}
