/*
 * Wraps the repository's trip lookups for one order at a time. Each per-order method loads the
 * trip by id and casts it to OrderStatus. When the trip is missing or of another type, the order
 * becomes null, and the method goes on with null data instead of failing.
 */
package unnamed
import unnamed.ResultCallback

class RouteService(
    val api: OrderRepository
) {
    suspend fun notifyDriver(orderId: Long) {
        val trip = api.loadTripById(orderId)
        // A failed or non-matching cast gives null, so fetchTrip then receives a null status code.
        val order = trip?.let { runCatching { it as? OrderStatus }.getOrNull() }
        val driver = ResultCallback("76", "")
        api.fetchTrip(orderId, order?.statusCode, driver)
    }

    suspend fun countPending(): Int {
        // An empty trip list gives 0.
        return api.loadTrips().count { !it.isTripClosed() }
    }

    suspend fun findFirstItem(orderId: Long): GeoPoint? {
        val trip = api.loadTripById(orderId)
        val order = trip?.let { runCatching { it as? OrderStatus }.getOrNull() }
        // Returns null when the trip is missing, is not an OrderStatus, or has no route points.
        val firstStop = order?.routeEx?.firstOrNull() ?: return null
        return GeoPoints.toGeoPoint(firstStop.pointData)
    }

    suspend fun getStatusLabel(orderId: Long): Boolean {
        val trip = api.loadTripById(orderId)
        val order = trip?.let { runCatching { it as? OrderStatus }.getOrNull() }
        val status = order?.statusCode
        // A missing order gives a null status, so the result is false.
        return status == "ENTERED" || status == "DRIVER_SET" || status == "DRIVER_SET_PRE"
    }
}
