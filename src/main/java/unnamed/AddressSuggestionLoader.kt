/*
 * Resolves an address into a suggestion result. The lookup and store come from DependencyLookup on
 * first use. A found address is loaded on the lookup's dispatcher, stored into the store state,
 * and returned as Success; otherwise the result is Failure(null).
 */
package unnamed

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class AddressSuggestionLoader(
    sourceProvider: LocationSource,
    storeProvider: LocationSource
) {

    val addressSource: Lazy<*> = lazy(DependencyLookup(sourceProvider, 12))

    val addressStore: Lazy<*> = lazy(DependencyLookup(storeProvider, 13))

    suspend fun resolveAddress(): Any {
        val source = addressSource.value as AddressLookup
        val address = withContext(source.dispatcher) { source.loadAddress() }
        if (address != null) {
            val store = addressStore.value as AddressStore
            store.state.update { address }
            return Success(toSuggestion(address))
        }
        return Failure(null)
    }
}
