package unnamed

import org.maplibre.android.geometry.LatLng

/** GeoPoint to the map's LatLng and back, and the empty-location test (no point, or the zero point). */
object GeoConversions {
    @JvmStatic
    fun toLatLng(point: GeoPoint): LatLng = LatLng(point.latitude, point.longitude)

    /** The map's LatLng back to a GeoPoint (JointTripInfoActivity's route geometry). */
    @JvmStatic
    fun toGeoPoint(point: LatLng): GeoPoint = GeoPoint(point.latitude, point.longitude)

    /** The name JointTripClickListener converts the rider's position by. */
    @JvmStatic
    fun toMapPoint(point: LatLng): GeoPoint = toGeoPoint(point)

    @JvmStatic
    fun isEmpty(point: GeoPoint?): Boolean = point == null || (point.latitude == 0.0 && point.longitude == 0.0)

    /** A map point (TripSuspendTask 20's driver position) to LatLng, and its empty test. */
    @JvmStatic
    fun toLatLng(point: LocationPoint): LatLng = LatLng(point.latitude, point.longitude)

    @JvmStatic
    fun isEmpty(point: LocationPoint?): Boolean = point == null || (point.latitude == 0.0 && point.longitude == 0.0)
}

/** A stored location point as a GeoPoint (SettingKeyFactory.findNearestZone, through GeoUtils). */
fun GeoConversions.toGeoCoordinate(point: LocationPoint): GeoPoint = GeoPoint(point.latitude, point.longitude)
