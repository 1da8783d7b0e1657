package unnamed

import com.priravik.priravik.struct.TripExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.OrderSuspendTask

class DeliveryRunner(val repository: TripService) {
    // The joint trips' extras as submitted, by trip id (OrderRepository reads them back through dao).
    private val stored = java.util.concurrent.ConcurrentHashMap<Long, TripExtras>()
    val dao get() = this
    fun getCancellationInfo(tripId: Long): TripExtras? = stored[tripId]

    suspend fun submit(extras: TripExtras?) {
        // Null extras make this a no-op.
        if (extras == null) {
            return
        }
        extras.id?.let { stored[it] = extras }
        val repository = this.repository
        // Suspends until the block finishes on the IO dispatcher.
        withContext(Dispatchers.IO, OrderSuspendTask(extras, repository, null, 4))
    }
}
