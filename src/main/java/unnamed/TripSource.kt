package unnamed

import kotlinx.coroutines.flow.Flow

/** The stored chat messages of an order (DataSourceRepository.hasEntry, ChatMessageProcessor): the first source. */
interface TripSource {
    fun observe(orderId: Long): Flow<List<TripRecord>>
}

interface TripRecord {
    val id: Long
}

/** The second source hasEntry asks when the first has no match. */
interface TripsFlowSource {
    fun observe(orderId: Long): Flow<List<TripFlowRecord>>
}

interface TripFlowRecord {
    val id: Long
}
