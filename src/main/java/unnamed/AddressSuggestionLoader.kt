package unnamed

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.DependencyLookup as LazyProvider
import unnamed.LocationSource as DependencyProvider

class AddressSuggestionLoader(
    sourceProvider: DependencyProvider,
    storeProvider: DependencyProvider
) {

    /**
     * Both dependencies are resolved on first access, not at construction.
     */
    val addressSource: Lazy<*> = lazy(LazyProvider(sourceProvider, 12))

    val addressStore: Lazy<*> = lazy(LazyProvider(storeProvider, 13))

}
