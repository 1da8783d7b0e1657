package unnamed

/** HelloSender's flush step; no first-commit class found (SP id 290). */
class ReviewObserver(
    private val reviewState: LocationSource,
)
