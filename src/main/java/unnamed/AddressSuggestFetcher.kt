package unnamed

import com.priravik.core.database.room.OnboardingDao as AddressStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.OnboardingRoomEntity as AddressSuggestion

class AddressSuggestFetcher(
    private val addressSource: AddressStore
) {
    suspend fun fetchAddress(query: String): AddressSuggestion? {
        // Only the local database is queried. A null result gives null.
        val cached = withContext(Dispatchers.IO) { addressSource.getByType(query) }
        return cached?.let { AddressSuggestion(it.type, it.isShown, it.onboardingJson) }
    }
}
