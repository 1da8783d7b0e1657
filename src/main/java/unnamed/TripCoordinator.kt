package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class TripCoordinator(
    private val logger: TripLogger,
    val service: TripService
) {

    private val counters = ConcurrentHashMap<Int, Long>()

    // inferred from TripInfoFunctionAdapter/2: what is left of each order's trip is kept
    // by the service (TripInfoFunctionAdapter2 reads it there).
    suspend fun saveRemainingTripInfo(orderId: Long, remaining: Int, point: GeoPoint) =
        service.saveRemainingTripInfo(orderId, remaining, point)

    /** The saved remaining info of an order, or null when none was saved. */
    suspend fun getRemainingTripInfo(orderId: Long): Pair<Int, GeoPoint>? = service.getRemainingTripInfo(orderId)

    // LogoutInteractor (LoginApiService.mapper): the kept trip data goes at logout.
    fun clear() {
        counters.clear()
        service.clearRemainingTripInfo()
    }


    suspend fun processTrips() {
        withContext(Dispatchers.IO) {
            service.dispatchTrips()
        }
        dispatchTrips(arrayOf(TripType.COMMON_TRIP, TripType.SHORT_JOINT_TRIP))
    }

    suspend fun initCounter(counterId: Int) {
        // The local counter is reset before the service call, so it stays at zero even if that
        // call fails.
        counters[counterId] = 0
        withContext(Dispatchers.IO) {
            service.initCounter(counterId)
        }
    }

    suspend fun refresh() {
        withContext(Dispatchers.IO) {
            service.refresh()
        }
    }

    suspend fun checkExpired(id: Long): Boolean {
        val order = withContext(Dispatchers.IO) {
            service.findOrder(id)
        }
        // An order with this id takes precedence over a trip, and its expiry is the one reported.
        // An id matching neither gives false.
        if (order != null) {
            return withContext(Dispatchers.IO) {
                service.isExpired(order)
            }
        }

        val trip = withContext(Dispatchers.IO) {
            service.findTrip(id)
        }

        if (trip == null) {
            return false
        }

        return withContext(Dispatchers.IO) {
            service.isExpired(trip)
        }
    }

    suspend fun dispatchTrips(types: Array<TripType>) {
        var dispatched = false
        for (type in types) {
            when (type) {
                TripType.COMMON_TRIP -> {
                    withContext(Dispatchers.IO) {
                        service.dispatchCommonTrips()
                    }
                    dispatched = true
                }

                TripType.SHORT_JOINT_TRIP -> {
                    withContext(Dispatchers.IO) {
                        service.dispatchShortJointTrips()
                    }
                    dispatched = true
                }

                else -> {}
            }
        }
        // Logs once per call, and only if at least one array entry was COMMON_TRIP or
        // SHORT_JOINT_TRIP. Repeated types dispatch again.
        if (dispatched) {
            logger.log("Trips")
        }
    }

    suspend fun sumCounts(counterId: Int?): Int {
        val a = withContext(Dispatchers.IO) {
            service.calculateCount(counterId)
        }
        val b = withContext(Dispatchers.IO) {
            service.getShortJointTripCount()
        }
        return a + b
    }

    suspend fun lookupTrip(id: Long): Trip? {
        val order = withContext(Dispatchers.IO) {
            service.findOrder(id)
        }
        // An order wins over a trip sharing the same id.
        if (order != null) return order

        return withContext(Dispatchers.IO) {
            service.findTrip(id)
        }
    }

    suspend fun fetchTrips(counterId: Int?): TripList {
        // Falls back to all actives when no counter is given or nothing is found for it
        val actives = counterId?.let {
            withContext(Dispatchers.IO) {
                service.getActives(it)
            }
        } ?: withContext(Dispatchers.IO) {
            service.getActives()
        }

        val servicing = withContext(Dispatchers.IO) {
            service.getServicingShortJointTrips()
        }

        // sortedBy is stable, so the second sort decides the main order and rank only orders
        // within a type. Example: (type 2, rank 1), (type 1, rank 3), (type 1, rank 2) becomes
        // (1,2), (1,3), (2,1).
        return TripList((servicing + actives!!).sortedBy { it.rank }.sortedBy { it.type.rank })
    }

    suspend fun submitTrip(order: TrackOrder?) {
        order ?: return
        withContext(Dispatchers.IO) {
            service.dispatchOrder(order)
        }
    }

    suspend fun dispatchBatch(trips: List<Trip>?) {
        trips?.filter { it.type == TripType.COMMON_TRIP }?.let { commonTrips ->
            val orders = commonTrips.filterIsInstance<OrderStatus>()
            withContext(Dispatchers.IO) {
                service.dispatchBatch(orders)
            }
        }

        // Entries of this type that are not ShortJointTrip are dropped, and no reschedule call is
        // made when none remain.
        trips?.filter { it.type == TripType.SHORT_JOINT_TRIP }?.let { shortTrips ->
            val orders = shortTrips.filterIsInstance<ShortJointTrip>()
            if (orders.isNotEmpty()) {
                withContext(Dispatchers.IO) {
                    service.rescheduleBatch(orders)
                }
            }
        }
    }
}

/*
 * the names TripCoordinator's trip members read (nothing in the tree holds them; inferred from the calls):
 * the trips in the order their types rank (common trips, then short joint trips) and, within a type, newest first.
 */
class TripList(val trips: List<Trip>)

val TripType.rank: Int get() = ordinal

val Trip.type: TripType get() = getType()

val Trip.rank: Long get() = -getCreatedTimestamp()
