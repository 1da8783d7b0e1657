package unnamed

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.DependencyLookup as LazyProvider
import unnamed.LocationSource as DependencyProvider
import unnamed.AddressLookup as AddressSource

class AddressSuggestionLoader(
    sourceProvider: DependencyProvider,
    storeProvider: DependencyProvider
) {

    /**
     * Both dependencies are resolved on first access, not at construction.
     */
    val addressSource: Lazy<*> = lazy(LazyProvider(sourceProvider, 12))

    val addressStore: Lazy<*> = lazy(LazyProvider(storeProvider, 13))

    suspend fun resolveAddress(): Any {
        val source = addressSource.value as AddressSource
        // A null address makes the result Failure(null) and leaves the store untouched.
        val address = withContext(source.dispatcher) { source.loadAddress() } as CachedAddress?
        if (address != null) {
            val store = addressStore.value as AddressStore
            // The store is updated before Success is returned.
            store.state.update { address }
            return Success(toSuggestion(address))
        }
        return Failure(null)
    }
}
