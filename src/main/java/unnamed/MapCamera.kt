package unnamed

import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

/** The camera of a MapController's map: where it looks and the moves it is told to make. */
class MapCamera(private val map: MapLibreMap) {

    fun position(): MapCameraPoint {
        val camera = map.cameraPosition
        val target = camera.target
        return MapCameraPoint(LocationPoint(target?.latitude ?: 0.0, target?.longitude ?: 0.0, camera.bearing), camera.zoom.toFloat())
    }

    // Without a duration the camera jumps; without a zoom it keeps the current one.
    fun animateTo(command: MapCameraCommand) {
        val (target, zoom, duration) = when (command) {
            is SearchRequest -> Triple(LatLng(command.location.latitude, command.location.longitude), command.zoom, command.durationMilliseconds)
            is MapCameraPoint -> Triple(LatLng(command.location.latitude, command.location.longitude), command.zoom, null)
            is MoveToPointCommand -> Triple(LatLng(command.location.latitude, command.location.longitude), null, 1000L)
            // bounds (CallbackDispatcher's trip map) are fitted as they are.
            is FitBoundsCommand -> return map.animateCamera(CameraUpdateFactory.newLatLngBounds(command.bounds, 0))
        }
        val update = if (zoom != null) CameraUpdateFactory.newLatLngZoom(target, zoom.toDouble()) else CameraUpdateFactory.newLatLng(target)
        if (duration == null) map.moveCamera(update) else map.animateCamera(update, duration.toInt())
    }
}
