package unnamed

/** HelloSender's profile update step; no first-commit class found (SP id 287). */
class ReviewFlow(
    private val reviewRemoteSource: LocationSource,
    private val reviewState: LocationSource,
) {
    /** Keeps the profile the hello answer carries. */
    fun update(profile: Any?) {
        (reviewState.value as ReviewState).profile.value = profile
    }
}
