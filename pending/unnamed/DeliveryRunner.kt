package unnamed

import com.priravik.priravik.struct.TripExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.OrderSuspendTask as TripServiceBlocks

class DeliveryRunner(val repository: TripService) {
    suspend fun submit(extras: TripExtras?) {
        // Null extras make this a no-op.
        if (extras == null) {
            return
        }
        val repository = this.repository
        // Suspends until the block finishes on the IO dispatcher.
        withContext(Dispatchers.IO, TripServiceBlocks(extras, repository, null, 4))
    }
}
