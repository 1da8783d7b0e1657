package unnamed

/** Reloads a trip into the stored list and tells the listeners (OrderCoroutineTask kind 0, on the IO dispatcher). */
class LoadOrderTask(private val repository: OrderRepository, private val tripId: Long, completion: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = repository.syncTrip(tripId)
}
