/*
 * Runs one order-store call on the IO dispatcher, chosen by index, and suspends until it finishes.
 * Indexes 0 and 1 return what the rides and full-refresh calls return. Any other index runs the
 * status call and returns Unit, whatever that call produced.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun periodicTaskCoroutine(i: Int,
                                  manager: OrdersNotificationManager,
                                  timeMillis: Long): Any? {
    return when(i) {
        0 -> withContext(Dispatchers.IO) {
            manager.orderStore.observeRidesStorage(timeMillis)
        }
        1 -> withContext(Dispatchers.IO) {
            manager.orderStore.observeOrdersFullRefresh(timeMillis)
        }
        else -> {
            withContext(Dispatchers.IO) {
                manager.orderStore.observerOrderStoreStatus(timeMillis)
            }
            Unit
        }
    }
}

// The order store's calls under the names the coroutine uses: the stored rides, a full refresh of them
// from the backend, and the store's status (whether a ride is active), each over OrderRepository's own members.
private suspend fun OrderRepository.observeRidesStorage(timeMillis: Long) = loadTrips()
private suspend fun OrderRepository.observeOrdersFullRefresh(timeMillis: Long) = refreshTrips(force = true)
private suspend fun OrderRepository.observerOrderStoreStatus(timeMillis: Long) = hasActiveTrips(true)
