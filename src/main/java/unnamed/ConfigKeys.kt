package unnamed

/** The keys of the app's settings store (DebugSettings) that DelayedAction reads. */
object ConfigKeys {
    const val DELAY_SECONDS = "DELAY_SECONDS"
    // CoroutineStep 5's driver chat poll interval in seconds (inferred key).
    const val pollingInterval = "pollingInterval"
}
