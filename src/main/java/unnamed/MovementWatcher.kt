package unnamed

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.watchMovement(
    manager: OrdersNotificationManager,
    orderId: Long,
) {
    if (!isActive) return

    // Position and order state are taken once before the loop, then refreshed after each wait.
    var lastTimeMs = SystemClock.elapsedRealtime()
    var lastPoint = manager.locale.currentLocation()
    var (moveCount, prevPoint) = manager.orderUi(orderId)
    while (true) {
        val shouldMove = 16.66f
        val distance = prevPoint.distanceTo(lastPoint)
        logDebug("Moved $distance meters from last update, should move at least $shouldMove meters")
        if (distance > shouldMove) {
            // The count only advances on a move past the threshold. A missing current location is
            // sent as an empty GeoPoint.
            manager.orderNotifier.notifyMoved(orderId, ++moveCount, lastPoint ?: GeoPoint())
        }

        logDebug("Previous location: [$prevPoint], current location [$lastPoint]")
        // Check the location at most once every 20 seconds.
        val awaitTime = 20000L - (SystemClock.elapsedRealtime() - lastTimeMs)
        // A non-positive wait returns at once, so slow rounds are not delayed further.
        delay(awaitTime)

        if (!isActive) break
        lastTimeMs = SystemClock.elapsedRealtime()
        lastPoint = manager.locale.currentLocation()
        val (nextCount, nextPoint) = manager.orderUi(orderId)
        moveCount = nextCount
        prevPoint = nextPoint
    }
}

// the watcher's reads over the built classes: the center's last fix, a distance in metres (to an
// empty point when no fix is known, as notifyMoved sends it), the save of the count and point, a debug line.
private fun LocationCenter.currentLocation(): GeoPoint? = getLocation()

private fun GeoPoint.distanceTo(other: GeoPoint?): Float = GeoMath.distance(this, other ?: GeoPoint()).toFloat()

private suspend fun TripInfoFunctionAdapter.notifyMoved(orderId: Long, count: Int, point: GeoPoint) = invoke(orderId, count, point)

private fun CoroutineScope.logDebug(message: String) = AppLog.logDebug(this, message)
