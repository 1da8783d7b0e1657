package unnamed

/** The keys of the app's settings store (DebugSettings) that DelayedAction reads. */
object ConfigKeys {
    const val DELAY_SECONDS = "DELAY_SECONDS"
}
