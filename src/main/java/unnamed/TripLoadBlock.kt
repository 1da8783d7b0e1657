/*
 * Resolves a ride's trip and hands it to the view model, always reading the store's cached copy
 * first. Mode 0 may send a trip update when the cache is empty and then chooses between showing
 * the trip and finishing the screen; mode 1 only re-reads the cache.
 */
package unnamed

/**
 * Loads the trip of a [TripDetailViewModel].
 *
 * Mode 0 falls back to requesting the trip when it is not cached and marks the
 * screen as finished when nothing arrives; mode 1 only refreshes the cached trip.
 */
class TripLoadBlock private constructor(
    private val mode: Int,
    private val source: TripDetailViewModel?,
    private val target: TripDetailViewModel,
) : Function2<Any?, Any?, Any?> {

    // The forms TripDetailViewModel (Java) builds it by, as CoroutineLauncher takes a block from Java
    // (a suspend block's Function2 form); the trailing completion is unused.
    constructor(source: TripDetailViewModel, target: TripDetailViewModel, completion: kotlin.coroutines.Continuation<*>?) : this(0, source, target)

    constructor(target: TripDetailViewModel, completion: kotlin.coroutines.Continuation<*>?) : this(1, null, target)

    private val block: suspend (Any?) -> Unit = { load() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (block as Function2<Any?, Any?, Any?>).invoke(scope, continuation)

    private suspend fun load() {
        when (mode) {
            0 -> {
                // Mode 0 is only set by the three-argument constructor, so source is never null
                // here.
                val viewModel = source!!
                val rideId = viewModel.rideId
                val store = viewModel.store
                var data = store.loadTripById(rideId)
                if (data == null) {
                    data = store.sendTripUpdate(rideId, true)
                }
                // Any result that is not a Trip becomes null, so mode 0 then marks the screen
                // finished and mode 1 clears the trip.
                val trip = data?.let { runCatching { it }.getOrNull() }
                if (trip != null) {
                    viewModel.setTrip(trip)
                    store.setRequestActive(target, true)
                } else {
                    viewModel.mutableFinished.postValue(true)
                }
            }
            else -> {
                val data = target.store.loadTripById(target.rideId)
                val trip = data?.let { runCatching { it }.getOrNull() }
                target.setTrip(trip)
            }
        }
    }
}
