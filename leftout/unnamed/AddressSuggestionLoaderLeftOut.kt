/*
 * AddressSuggestionLoader.resolveAddress: its one caller is ConnectionStateLambda, which nothing builds or names;
 * it reads AddressSource.dispatcher/loadAddress, CachedAddress, AddressStore and toSuggestion, which exist nowhere
 * (DECISION 2, s8-misc). Moved verbatim; imports: kotlinx.coroutines.flow.update, kotlinx.coroutines.withContext.
 */
package unnamed

class AddressSuggestionLoaderLeftOut {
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
