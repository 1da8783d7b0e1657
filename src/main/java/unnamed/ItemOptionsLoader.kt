/*
 * Loads key/value options for the configured location. The location.userId from the
 * CredentialsStore settings selects the items, and each one is copied into a KeyValue.
 */
package unnamed


class ItemOptionsLoader(
    configProviderSource: LocationSource,
    repoProviderSource: LocationSource,
) {

    private val configProvider: CredentialsStore by lazy { configProviderSource.get() as CredentialsStore }
    private val repoProvider: PromoRepository by lazy { repoProviderSource.get() as PromoRepository }

    suspend fun loadItemOptions(): List<KeyValue> {
        // With no location or no userId, the result is an empty list and the repository is never
        // called.
        val orgCode = configProvider.getCredentials().location?.userId ?: return emptyList()
        return repoProvider.loadItems(orgCode).map {
            KeyValue(it.key, it.value)
        }
    }

}
