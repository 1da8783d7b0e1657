/*
 * Loads key/value options for the configured location. The location.userId from the
 * CredentialsStore settings selects the items, and each one is copied into a KeyValue.
 */
package unnamed

import unnamed.PromoRepository as ItemRepository

class ItemOptionsLoader(
    configProviderSource: DependencyProvider<CredentialsStore>,
    repoProviderSource: DependencyProvider<ItemRepository>,
) {

    private val configProvider: CredentialsStore by lazy { configProviderSource.get() }
    private val repoProvider: ItemRepository by lazy { repoProviderSource.get() }

    suspend fun loadItemOptions(): List<KeyValue> {
        // With no location or no userId, the result is an empty list and the repository is never
        // called.
        val orgCode = configProvider.getSettings().location?.userId ?: return emptyList()
        return repoProvider.loadItems(orgCode).map {
            KeyValue(it.key, it.value)
        }
    }

}
