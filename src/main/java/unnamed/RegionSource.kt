package unnamed

/** The device's region (the mobile network's), as the host lookup keys bundled hosts by it. */
interface RegionSource {
    fun getRegionId(): String?
}
