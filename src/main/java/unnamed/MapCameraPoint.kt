/*
 * Pairs a map location with a zoom level; toString labels the pair as a Point.
 */
package unnamed

data class MapCameraPoint(
    val location: LocationPoint,
    val zoom: Float,
) : MapCameraCommand {

    override fun toString(): String = "Point(location=$location, zoom=$zoom)"
}
