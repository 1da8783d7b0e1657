package unnamed

/*
 * The order map's collaborators as OrderMapViewModel reads them (inferred from its calls; the DI graph
 * hands in their implementations).
 */

/** A listener of the order map: the camera target picked on the map and the point under the pin. */
interface MapListener {
    fun applyCameraTarget(source: CameraTarget)

    fun onPointChanged(point: GeoPoint?)
}

/** Where the map camera goes: a position and a zoom. */
data class CameraTarget(val position: GeoPoint, val zoom: Float)

/** The map's location source: the map screens' tracker (ChatController's LocationTracker). */
typealias LocationTracker = MapLocationTracker

/** The map style in use; the city-center fallback is geocoded only off [DefaultStyle]. */
fun interface StyleSource {
    fun currentStyle(): Any
}

object DefaultStyle

/** Whether the first camera goes to the city center instead of the user's last location. */
fun interface CityCenterChecker {
    fun shouldUseCityCenter(): Boolean
}
