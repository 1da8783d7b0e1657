/*
 * Forwards an OrderMapViewModel's initial location load, waits for a value from its state flow,
 * and passes each item from its state store to label.
 */
package unnamed

class SharedFlowObserverLambda(private val owner: OrderMapViewModel) {
    suspend fun loadInitialLocation() {
        owner.loadInitialLocation()
    }

    suspend fun collectStateFlow(): Any? =
        awaitFlowValue(StateFlowProjection(owner.stateFlow, 8))

    suspend fun observeSharedFlow(): Nothing {
        // Suspends for as long as the store's flow keeps emitting.
        collectEvents((owner.stateStore as StateStoreImpl).asFlow()) { owner.label(it) }
        // The shared flow never completes, so getting here is an error.
        error("SharedFlow never completes, this call should never return.")
    }
}
