package unnamed

import javax.inject.Provider
import unnamed.NetworkRouter as ApiService
import unnamed.AccountRepository as InstallInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class RemoteConfigRepository(
    apiClient: Provider<*>,
    requestClient: Provider<*>,
    localeProvider: Provider<*>
) {
    /**
     * Dependencies are resolved on first load, not at construction.
     */
    val apiClient: Lazy<Any?> = lazy { apiClient.get() }
    val requestClient: Lazy<Any?> = lazy { requestClient.get() }
    val localeProvider: Lazy<Any?> = lazy { localeProvider.get() }

    /**
     * Both flows start empty and are updated independently.
     */
    val itemsState: MutableStateFlow<List<Any?>> = MutableStateFlow(emptyList())
    val localItemsState: MutableStateFlow<List<Any?>> = MutableStateFlow(emptyList())
}
