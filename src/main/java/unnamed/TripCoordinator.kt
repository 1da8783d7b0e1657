package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class TripCoordinator(
    private val logger: TripLogger,
    val service: TripService
) {

    private val counters = ConcurrentHashMap<Int, Long>()

}
