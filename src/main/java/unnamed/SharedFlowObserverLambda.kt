/*
 * Forwards an OrderMapViewModel's initial location load, waits for a value from its state flow,
 * and passes each order state from its state store to its handleOrder.
 */
package unnamed

import kotlinx.coroutines.flow.first

class SharedFlowObserverLambda(private val owner: OrderMapViewModel) {
    suspend fun loadInitialLocation() {
        owner.loadInitialLocation()
    }

    suspend fun collectStateFlow(): Any? =
        FlowMapper(owner.stateFlow, 8).first()

    suspend fun observeSharedFlow(): Nothing {
        // Suspends for as long as the store's flow keeps emitting.
        (owner.stateStore as OrderFlowViewModel).order.collect { owner.handleOrder(it) }
        // The shared flow never completes, so getting here is an error.
        error("SharedFlow never completes, this call should never return.")
    }
}
