package unnamed

/** HelloSender's flush step; no first-commit class found (SP id 290). */
class ReviewObserver(
    private val reviewState: LocationSource,
) {
    /** Drops the profile kept from an earlier session before the new one is stored. */
    fun flush() {
        (reviewState.value as ReviewState).profile.value = null
    }
}
