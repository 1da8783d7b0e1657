package unnamed

/** Install tracker of PushController (id 307); no first-commit class found (SP id 308). */
class InstallTracker(
    private val applicationScope: LocationSource,
    private val ioDispatcher: LocationSource,
    private val analytics: LocationSource,
)
