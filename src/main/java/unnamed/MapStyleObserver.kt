package unnamed

/** Observer over MapStyleCache, run by BonusController kind 1; no first-commit class found (SP id 275). */
class MapStyleObserver(
    private val mapStyleCache: LocationSource,
)
