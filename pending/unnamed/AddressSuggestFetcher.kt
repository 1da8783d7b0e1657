package unnamed

class AddressSuggestFetcher(
    private val addressSource: AddressStore
) {
    suspend fun fetchAddress(query: String): AddressSuggestion? {
        // Only the local database is queried. A null result gives null.
        val cached = runQuery(addressSource.database, true, false, AddressQuery(query, 0))
        return cached?.let { AddressSuggestion(it.type, it.isShown, it.onboardingJson) }
    }
}
