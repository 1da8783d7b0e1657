package unnamed

/** Second source of DeviceInfoReporter, run by BonusController kind 1; no first-commit class found (SP id 272). */
class MapStyleLoader(
    private val mapStyleCache: LocationSource,
    private val mapStyleAssets: LocationSource,
    private val mapStyleObserver: LocationSource,
)
