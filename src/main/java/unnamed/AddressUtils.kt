package unnamed

/** Comparisons of addresses. */
object AddressUtils {
    /**
     * Two addresses name the same place when both carry the same place id, or, lacking ids, when
     * both stand at the same known coordinates.
     */
    @JvmStatic
    fun isSamePlace(a: Address, b: Address): Boolean {
        if (a.placeId != null && b.placeId != null) return a.placeId == b.placeId
        val first = GeoPoints.toGeoPoint(a) ?: return false
        val second = GeoPoints.toGeoPoint(b) ?: return false
        return first.latitude == second.latitude && first.longitude == second.longitude
    }
}
